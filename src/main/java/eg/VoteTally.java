/*
 * Holds the election data behind the map and runs the what-if simulation for 2008. A static
 * initializer deserializes per-year state results, groups, scenarios, simulations and regions from
 * data.ser in a fixed order, plus governors and senators from their own resources; update writes
 * data.ser back in that same order. calculate builds a baseline from the 2000 and 2004 results
 * once, copies it into activeSim, then shifts popular votes per scenario; getResult and the
 * constructors then read 2008 from activeSim. An instance only holds three vote counts and turns
 * them into a colour.
 */
package eg;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Instances carry per-party counts for colouring; all data and lookups live in static maps shared
 * by the whole program.
 */
public class VoteTally implements Constants {

    /**
     * Set once per instance by either constructor; the independent count is 0 for any tally built
     * from stored results.
     */
    private final int democrat;
    private final int republican;
    private final int independent;
    
    /**
     * Maps a full state name to the code that keys every result map.
     */
    private static HashMap state_abbrev = new HashMap();
    static HashMap state_code = new HashMap();

    /** stateCode -> StateResult */
    private static HashMap general72 = new HashMap();
    private static HashMap general76 = new HashMap();
    private static HashMap general80 = new HashMap();
    private static HashMap general84 = new HashMap();
    private static HashMap general88 = new HashMap();
    private static HashMap general92 = new HashMap();
    private static HashMap general96 = new HashMap();
    private static HashMap general00 = new HashMap();
    private static HashMap general04 = new HashMap();
    private static HashMap general08 = new HashMap();
    private static HashMap primary00 = new HashMap();
    private static HashMap primary04 = new HashMap();
    private static HashMap primary08 = new HashMap();
    private static HashMap primaries = new HashMap();
    
    private static HashMap groups = new HashMap();
    private static HashMap scenarios = new HashMap();
    private static HashMap simulations = new HashMap();

    private static HashMap regions = new HashMap();
    private static HashMap governors = new HashMap();
    private static HashMap senators = new HashMap();
    
    /** active simulation state -> state result */
    private static HashMap activeSim = new HashMap();
    /**
     * The averaged 2000/2004 baseline, built once by calculate and never changed after; activeSim
     * gets fresh copies from it on each run.
     */
    private static HashMap baseSim = new HashMap();
    
    /**
     * Set after baseSim is filled, so the baseline is computed only on the first calculate.
     */
    private static boolean base_init = false;
    
    /**
     * Filled by calculate from the first scenario naming a candidate; empty until then, and
     * getCandidate returns them for 2008.
     */
    private static String dCandidate = "";
    private static String rCandidate = "";
    
    static {
        // Reads must follow the exact order update writes, or a cast would receive the wrong map.
        try {

            InputStream is = VoteTally.class.getResourceAsStream("data.ser");
            ObjectInputStream ois = new ObjectInputStream(is);
            state_abbrev = (HashMap) ois.readObject();
            state_code = (HashMap) ois.readObject();
            general72 = (HashMap) ois.readObject();
            general76 = (HashMap) ois.readObject();
            general80 = (HashMap) ois.readObject();
            general84 = (HashMap) ois.readObject();
            general88 = (HashMap) ois.readObject();
            general92 = (HashMap) ois.readObject();
            general96 = (HashMap) ois.readObject();
            general00 = (HashMap) ois.readObject();
            general04 = (HashMap) ois.readObject();
            general08 = (HashMap) ois.readObject();
            primary00 = (HashMap) ois.readObject();
            primary04 = (HashMap) ois.readObject();
            primary08 = (HashMap) ois.readObject();
            groups = (HashMap) ois.readObject();
            scenarios = (HashMap) ois.readObject();
            simulations = (HashMap) ois.readObject();
            regions = (HashMap) ois.readObject();
            ois.close();
            
            is = VoteTally.class.getResourceAsStream("governors.ser");
            ois = new ObjectInputStream(is);
            governors = (HashMap) ois.readObject();
            ois.close();
            
            is = VoteTally.class.getResourceAsStream("senators.ser");
            ois = new ObjectInputStream(is);
            senators = (HashMap) ois.readObject();
            ois.close();
            
        } catch (Throwable tossed) {
            tossed.printStackTrace();
        }
    }

    /**
     * Note the argument order: republican first, then democrat.
     */
    public VoteTally(int republican, int democrat, int independent) {
        this.democrat = democrat;
        this.republican = republican;
        this.independent = independent;
    }

    /**
     * Only name is used to look up the state; usps is ignored. For 2008 this reads activeSim only,
     * so it has no entry until calculate has run; a year with no result throws.
     */
    public VoteTally(String name, String usps, int year) {
        StateResult result = null;
        String state_code = (String) state_abbrev.get(name);
        if (state_code == null) {
            throw new IllegalArgumentException("Invalid state: " + name);
        }
        if (year == 1972) {
            result = (StateResult) general72.get(state_code);
        } else if (year == 1976) {
            result = (StateResult) general76.get(state_code);
        } else if (year == 1980) {
            result = (StateResult) general80.get(state_code);
        } else if (year == 1984) {
            result = (StateResult) general84.get(state_code);
        } else if (year == 1988) {
            result = (StateResult) general88.get(state_code);
        } else if (year == 1992) {
            result = (StateResult) general92.get(state_code);
        } else if (year == 1996) {
            result = (StateResult) general96.get(state_code);
        } else if (year == 2000) {
            result = (StateResult) general00.get(state_code);
        } else if (year == 2004) {
            result = (StateResult) general04.get(state_code);
        } else if (year == 2008) {
            result = (StateResult) activeSim.get(state_code);
        }
        if (result == null) {
            throw new IllegalArgumentException("VoteTally: no result for " + year + " " + state_code);
        }
        republican = result.popular_rep;
        democrat = result.popular_dem;
        independent = 0;
    }
    
    /**
     * Returns null for a name not in the table.
     */
    public static String getCode(String name) {
        return (String) state_abbrev.get(name);
    }
    
    public static Governor getGovernor(String code) {
        return (Governor) governors.get(code);
    }

    public static Senator[] getSenators(String code) {
        return (Senator[]) senators.get(code);
    }

    /**
     * Same year dispatch as the constructor, but a year outside the list throws here, while an
     * unknown code only yields null.
     */
    public static StateResult getResult(int year, String state_code) {
        if (year == 1972) {
            return (StateResult) general72.get(state_code);
        } else if (year == 1976) {
            return (StateResult) general76.get(state_code);
        } else if (year == 1980) {
            return (StateResult) general80.get(state_code);
        } else if (year == 1984) {
            return (StateResult) general84.get(state_code);
        } else if (year == 1988) {
            return (StateResult) general88.get(state_code);
        } else if (year == 1992) {
            return (StateResult) general92.get(state_code);
        } else if (year == 1996) {
            return (StateResult) general96.get(state_code);
        } else if (year == 2000) {
            return (StateResult) general00.get(state_code);
        } else if (year == 2004) {
            return (StateResult) general04.get(state_code);
        } else if (year == 2008) {
            // Until calculate has run, activeSim is empty and the stored 2008 results are served
            // instead.
            if (activeSim.size() == 0) {
                return (StateResult) general08.get(state_code);
            } else {
                return (StateResult) activeSim.get(state_code);
            }
        } else {
            throw new IllegalArgumentException("VoteTally: no result for " + year + " " + state_code);
        }
    }
    
    /**
     * Returns the 2000 result keys, which are state codes, sorted; calculate relies on this order
     * for both its baseline and its copy loops.
     */
    public static String[] alphabeticKeys() {
        String[] result = new String[general00.size()];
        result = (String[]) general00.keySet().toArray(result);
        Arrays.sort(result);
        return result;
    }
    
    // party: 0 = Democrat, 1 = Republican
    public static String getCandidate(int year, int party) {
        
        // For 2008 this returns an empty string until calculate finds a scenario naming a
        // candidate.
        if (year == 2008) {
            if (party == 0) {
                return dCandidate;
            } else if (party == 1) {
                return rCandidate;
            }
        }
        
        if (year == 2004) {
            if (party == 0) {
                return "Kerry";
            } else if (party == 1) {
                return "Bush";
            }
        } else if (year == 2000) {
            if (party == 0) {
                return "Gore";
            } else if (party == 1) {
                return "Bush";
            }
        } else if (year == 1996) {
            if (party == 0) {
                return "Clinton";
            } else if (party == 1) {
                return "Dole";
            }
        } else if (year == 1992) {
            if (party == 0) {
                return "Clinton";
            } else if (party == 1) {
                return "Bush";
            }
        } else if (year == 1988) {
            if (party == 0) {
                return "Dukakis";
            } else if (party == 1) {
                return "Bush";
            }
        } else if (year == 1984) {
            if (party == 0) {
                return "Mondale";
            } else if (party == 1) {
                return "Reagan";
            }
        } else if (year == 1980) {
            if (party == 0) {
                return "Carter";
            } else if (party == 1) {
                return "Reagan";
            }
        } else if (year == 1976) {
            if (party == 0) {
                return "Carter";
            } else if (party == 1) {
                return "Ford";
            }
        } else if (year == 1972) {
            if (party == 0) {
                return "McGovern";
            } else if (party == 1) {
                return "Nixon";
            }
        }
        throw new IllegalArgumentException("VoteTally: candidate not found");
    }
    
    /**
     * A group with an existing name replaces the earlier one.
     */
    static void addGroup(GroupDefinition group) {
        groups.put(group.getName(), group);
    }

    static GroupDefinition getGroup(String name) {
        return (GroupDefinition) groups.get(name);
    }
    
    /**
     * Names come in HashMap order, not sorted.
     */
    static String[] getGroups() {
        String[] result = new String[groups.size()];
        result = (String[]) groups.keySet().toArray(result);
        return result;
    }
    
    /**
     * Collects groups whose isUnsaved is true, in HashMap order; the list is empty when none are.
     */
    static ArrayList getUnsavedGroups() {
        ArrayList result = new ArrayList();
        GroupDefinition[] g = new GroupDefinition[groups.size()];
        g = (GroupDefinition[]) groups.values().toArray(g);
        for (int i = 0; i < g.length; ++i) {
            if (g[i].isUnsaved()) {
                result.add(g[i]);
            }
        }
        return result;
    }    
    
    static void addScenario(ScenarioDefinition scenario) {
        scenarios.put(scenario.getName(), scenario);
    }
    
    static ScenarioDefinition getScenario(String name) {
        return (ScenarioDefinition) scenarios.get(name);
    }
    
    static String[] getScenarios() {
        String[] result = new String[scenarios.size()];
        result = (String[]) scenarios.keySet().toArray(result);
        return result;
    }
    
    static ArrayList getUnsavedScenarios() {
        ArrayList result = new ArrayList();
        ScenarioDefinition[] s = new ScenarioDefinition[scenarios.size()];
        s = (ScenarioDefinition[]) scenarios.values().toArray(s);
        for (int i = 0; i < s.length; ++i) {
            if (s[i].isUnsaved()) {
                result.add(s[i]);
            }
        }
        return result;
    }
    
    static void addSimulation(SimulationDefinition simulation) {
        simulations.put(simulation.getName(), simulation);
    }
    
    static SimulationDefinition getSimulation(String name) {
        return (SimulationDefinition) simulations.get(name);
    }
    
    static String[] getSimulations() {
        String[] result = new String[simulations.size()];
        result = (String[]) simulations.keySet().toArray(result);
        return result;
    }
    
    static ArrayList getUnsavedSimulations() {
        ArrayList result = new ArrayList();
        SimulationDefinition[] s = new SimulationDefinition[simulations.size()];
        s = (SimulationDefinition[]) simulations.values().toArray(s);
        for (int i = 0; i < s.length; ++i) {
            if (s[i].isUnsaved()) {
                result.add(s[i]);
            }
        }
        return result;
    }
    
    /**
     * Returns the live map itself, so changes by callers affect every later lookup.
     */
    static HashMap getRegions() {
        return regions;
    }
    
    /**
     * Returns the first region containing the point in HashMap iteration order, or null when none
     * does.
     */
    static Region getRegion(Point p) {
        Region region;
        for (Iterator iter = regions.values().iterator(); iter.hasNext(); ) {
            region = (Region) iter.next();
            if (region.contains(p)) {
                return region;
            }
        }
        return null;
    }
    
    // write out data
    static void update() {
        try {
            // This path is relative to the working directory, while loading reads data.ser as a
            // class resource beside VoteTally.
            FileOutputStream fos = new FileOutputStream("data.ser");
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(state_abbrev);
            oos.writeObject(state_code);
            oos.writeObject(general72);
            oos.writeObject(general76);
            oos.writeObject(general80);
            oos.writeObject(general84);
            oos.writeObject(general88);
            oos.writeObject(general92);
            oos.writeObject(general96);
            oos.writeObject(general00);
            oos.writeObject(general04);
            oos.writeObject(general08);
            oos.writeObject(primary00);
            oos.writeObject(primary04);
            oos.writeObject(primary08);
            oos.writeObject(groups);
            oos.writeObject(scenarios);
            oos.writeObject(simulations);
            oos.writeObject(regions);
            
            oos.flush();
            oos.close();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }
    
    // do calculation for future simulation
    public static void calculate(SimulationDefinition simd) {
        
        // reset the candidates
        dCandidate = "";
        rCandidate = "";
        
        // get list of states
        String[] states = alphabeticKeys();
        
         // initialize base simulation
        if (! base_init) {
            
            // calculate with a swing of zero
            for (int i = 0; i < 51; i++) {
                StateResult sr00 = (StateResult) general00.get(states[i]);
                StateResult sr04 = (StateResult) general04.get(states[i]);
                // Popular votes are the integer mean of 2000 and 2004, for example Democrat 1001
                // and 1200 give 1100; electoral votes come from 2004.
                StateResult sr = new StateResult(2008, (sr00.popular_dem + sr04.popular_dem)/2, (sr00.popular_rep + sr04.popular_rep)/2, sr00.state, sr04.electoral);
                baseSim.put(states[i], sr);
            }
            
            base_init = true;
        }
        
        // copy base state into active state
        for (int i = 0; i < 51; i++) {
            // Copies are needed because scenarios change results in place; putting the baseline
            // objects directly would alter baseSim and make every later run start from shifted
            // numbers.
            activeSim.put(states[i], ((StateResult) baseSim.get(states[i])).copy());
        }

        // iterate through scenarios and swing vote in specified states
        ArrayList scenarioNames = simd.getScenarios();
        for (int i = 0; i < scenarioNames.size(); i++) {
            
            ScenarioDefinition sd= getScenario((String) scenarioNames.get(i));
            
            // try to transfer the candidates down from the scenario
            if (dCandidate.equals("")) {
                if ((sd.getDCandidate() != null) && (! sd.getDCandidate().equals(""))) {
                    dCandidate = sd.getDCandidate();
                }
            }
            if (rCandidate.equals("")) {
                if ((sd.getRCandidate() != null) && (! sd.getRCandidate().equals(""))) {
                    rCandidate = sd.getRCandidate();
                }
            }

            
            // value is a percentage of the two-party vote; a zero value skips the scenario after
            // its candidates are taken.
            int value = new Integer(sd.getValue());
            if (value == 0) {
                continue;
            }
            String[] scenarioStates = sd.getStates();
            // Reset per scenario, so a scenario only sees the strength it sets itself.
            int dem_strength = 0;
            int rep_strength = 0;
            // A scenario listing no states applies to all 51.
            if (scenarioStates.length > 0) {
                for (int j = 0; j < scenarioStates.length; j++) {
                    
                    StateResult sr = (StateResult) activeSim.get(scenarioStates[j]);
                    if (sr == null) {
                        throw new IllegalStateException("No active simulation entry for " + scenarioStates[j]);
                    }
                    StateResult base_sr = (StateResult) baseSim.get(scenarioStates[j]);
                    if (base_sr == null) {
                        throw new IllegalStateException("No base simulation entry for " + scenarioStates[j]);
                    }
                    
                    // determine two-party vote in state
                    int votes = (base_sr.popular_dem + base_sr.popular_rep) * value / 100;
                    
                    // Only one strength is read per scenario: DStrength when it is non-empty,
                    // otherwise RStrength parsed as an integer.
                    if ((sd.getDStrength() != null) && (! sd.getDStrength().equals(""))) {
                        dem_strength = new Integer(sd.getDStrength());
                    } else {
                        rep_strength = new Integer(sd.getRStrength());
                    }

                    // both strengths positive: the stronger side gains the difference
                    if (dem_strength > 0 && rep_strength > 0) {
                        if (dem_strength > rep_strength) {
                            sr.popular_dem += votes * (dem_strength - rep_strength)/10;
                        } else {
                            sr.popular_rep += votes * (rep_strength - dem_strength)/10;
                        }
                    }
                    // both strengths negative
                    else if (dem_strength < 0 && rep_strength < 0) {
                        if (dem_strength > rep_strength) {
                            sr.popular_rep += votes * (rep_strength - dem_strength)/10;
                        } else {
                            sr.popular_dem += votes * (dem_strength - rep_strength)/10;
                        }
                    }
                    // otherwise apply each strength directly
                    else {
                        // Each strength is applied in tenths of votes, truncated by integer
                        // division; with votes 50 and strength 3 the Democrat total rises by 150 /
                        // 10 = 15, and a negative strength lowers it.
                        sr.popular_dem += votes * dem_strength/10;
                        sr.popular_rep += votes * rep_strength/10;
                    }                    
                    
                    // update result
                    activeSim.put(scenarioStates[j], sr);
                }

            } else {
                // Same shift as above, applied to each of the first 51 state codes.
                for (int j = 0; j < 51; j++) {
                    
                    StateResult sr = (StateResult) activeSim.get(states[j]);
                    if (sr == null) {
                        throw new IllegalStateException("No active simulation entry for " + states[j]);
                    }
                    StateResult base_sr = (StateResult) baseSim.get(states[j]);
                    if (base_sr == null) {
                        throw new IllegalStateException("No base simulation entry for " + states[j]);
                    }
                    
                    // determine two-party vote in state
                    int votes = (base_sr.popular_dem + base_sr.popular_rep) * value / 100;
                    
                    if ((sd.getDStrength() != null) && (! sd.getDStrength().equals(""))) {
                        dem_strength = new Integer(sd.getDStrength());
                    } else {
                        rep_strength = new Integer(sd.getRStrength());
                    }

                    // both strengths positive: the stronger side gains the difference
                    if (dem_strength > 0 && rep_strength > 0) {
                        if (dem_strength > rep_strength) {
                            sr.popular_dem += votes * (dem_strength - rep_strength)/10;
                        } else {
                            sr.popular_rep += votes * (rep_strength - dem_strength)/10;
                        }
                    }
                    // both strengths negative
                    else if (dem_strength < 0 && rep_strength < 0) {
                        if (dem_strength > rep_strength) {
                            sr.popular_rep += votes * (rep_strength - dem_strength)/10;
                        } else {
                            sr.popular_dem += votes * (dem_strength - rep_strength)/10;
                        }
                    }
                    // otherwise apply each strength directly
                    else {
                        sr.popular_dem += votes * dem_strength/10;
                        sr.popular_rep += votes * rep_strength/10;
                    }
                    
                    // update result
                    activeSim.put(states[j], sr);
                }
            }
        }
    }
    
    /**
     * Mixes colour from vote shares: red for Republican, green for Independent, blue for Democrat.
     * For 100, 300 and 30 the total is 430, giving roughly 0.23, 0.07 and 0.70.
     */
    public Color purple2() {
        int total = democrat + republican + independent;
        if (total == 0) {
            return Color.BLACK;
        } else {
            return new Color(1.0f * republican / total, 
                             1.0f * independent / total, 
                             1.0f * democrat / total);
        }
    }
    
    /**
     * A party must strictly beat both others to get its colour; any tie for first, or a zero
     * total, gives black.
     */
    public Color purple() {
        int total = democrat + republican + independent;
        if (total == 0) {
            return Color.BLACK;
        } else if (republican > Math.max(independent, democrat)) {
            return USAMap.RED;
        } else if (democrat > Math.max(independent, republican)) {
            return USAMap.BLUE;
        } else if (independent > Math.max(republican, democrat)) {
            return USAMap.GREEN;
        } else {
            return USAMap.BLACK;
        }
        
    }
    
    /**
     * Three labelled lines, one count each.
     */
    public String toString() {
        return new StringBuffer("Republican = ").append(republican).append("\n")
                            .append("Democrat = ").append(democrat).append("\n")
                            .append("Independent = ").append(independent).toString();
    }
    
    /**
     * Demonstrates both constructors; 100 Republican, 300 Democrat and 30 Independent yields BLUE
     * from purple.
     */
    public static void main(String args[]) {
        VoteTally vt;
        
        vt = new VoteTally(100, 300, 30);
        System.out.println(vt);
        System.out.println(vt.purple());
        System.out.println();
        
        vt = new VoteTally("New Jersey", "NJ", 2004);
        System.out.println(vt);
        System.out.println(vt.purple());
        System.out.println();
        
        vt = new VoteTally("Florida", "FL", 2004);
        System.out.println(vt);
        System.out.println(vt.purple());
        System.out.println();
    }
}
