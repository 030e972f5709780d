/*
 * Checks the election data and calculations that VoteTally and ElectionGames hold statically:
 * yearly summaries, the groups printed by PercentDivisions, complete per-state data, simulated
 * swings, group-text parsing and the winner colour. printed captures what a job writes to
 * System.out. These tests change shared static state (the year, registered scenarios and 2008
 * results), which other tests in the same run also see.
 */
package eg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

class VoteTallyTest {

    @Test
    void summaryNamesTheWinnerAndEveryYearSums538Electors() {
        // updateResults reads the static year field, so the field is set before each call.
        ElectionGames.year = 2004;
        assertTrue(ElectionGames.updateResults().startsWith(
                "For the year 2004 the winner was Bush (R) with 286 electoral votes (to 252 for Kerry) "));
        ElectionGames.year = 1976;
        assertTrue(ElectionGames.updateResults().startsWith(
                "For the year 1976 the winner was Carter (D) with 297 electoral votes (to 241 for Ford) "));
        for (int year = 1972; year <= 2004; year += 4) {
            ElectionGames.year = year;
            // Splitting on spaces and parentheses turns "with 286 electoral votes (to 252" into
            // with, 286, electoral, votes, to, 252, so the winner's count is at with + 1 and the
            // loser's at with + 5.
            String[] words = ElectionGames.updateResults().split("[ ()]+");
            int with = java.util.Arrays.asList(words).indexOf("with");
            assertEquals(538, Integer.parseInt(words[with + 1]) + Integer.parseInt(words[with + 5]), "" + year);
        }
    }

    /** What the job prints on System.out. */
    static String printed(Runnable job) {
        // The original stream is restored in finally even if the job throws; the capturing stream
        // flushes on each println.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            job.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    static String run(final String[] args) {
        return printed(new Runnable() { public void run() { PercentDivisions.main(args); } });
    }

    @Test
    void percentDivisionsPrintsTheShippedGroups() {
        String plain = run(new String[0]);
        assertTrue(plain.contains("OH (20) Swing state"));
        assertTrue(plain.contains("TX (34) Republican base"));
        assertTrue(plain.contains("Swing states #9(/Elec. 99) Dem base #15(/Elec. 190) Rep base #27(Elec. 249)"));

        // A margin of 0.0375 is printed as 3.75%, and the "xml" output must contain each
        // registered group's XML exactly.
        String xml = run(new String[] { "0.0375", "xml" });
        assertTrue(xml.contains("a margin of victory less than 3.75% in the 2004"));
        String[] names = { "Swing States", "Democratic base", "Republican base" };
        for (int i = 0; i < names.length; i++)
            assertTrue(xml.contains(VoteTally.getGroup(names[i]).toXML()), names[i]);
    }

    @Test
    void everyRegionResolvesToAStateWithResultsAndOfficials() {
        // Each of the 61 regions must map by name to a state code with results for every election
        // from 1972 to 2008, a governor, and two senator entries whose second is not null.
        assertEquals(61, VoteTally.getRegions().size());
        for (Iterator it = VoteTally.getRegions().values().iterator(); it.hasNext(); ) {
            Region region = (Region) it.next();
            String code = VoteTally.getCode(region.getName());
            assertNotNull(code, region.getName());
            for (int year = 1972; year <= 2008; year += 4)
                assertNotNull(VoteTally.getResult(year, code), code + year);
            assertNotNull(VoteTally.getGovernor(code), code);
            assertEquals(2, VoteTally.getSenators(code).length);
            assertNotNull(VoteTally.getSenators(code)[1], code);
        }
    }

    static SimulationDefinition simulate(String scenario) {
        ArrayList names = new ArrayList();
        names.add(scenario);
        // Computes results from this one scenario alone.
        SimulationDefinition sim = new SimulationDefinition("Test", "", names);
        VoteTally.calculate(sim);
        return sim;
    }

    @Test
    void noSwingKeepsThe2004Electors() {
        // A scenario with a swing of "0" for the Swing States group; the 2008 electors must equal
        // 2004's in every state, e.g. 27 in FL.
        VoteTally.addScenario(new ScenarioDefinition("No swing", "", "2008", "0",
                "Red", "", "Blue", "3", "", "", "Swing States"));
        simulate("No swing");
        assertEquals("Blue", VoteTally.getCandidate(2008, 0));
        assertEquals(27, VoteTally.getResult(2008, "FL").electoral);
        String[] codes = VoteTally.alphabeticKeys();
        for (int i = 0; i < codes.length; i++)
            assertEquals(VoteTally.getResult(2004, codes[i]).electoral,
                    VoteTally.getResult(2008, codes[i]).electoral, codes[i]);
    }

    @Test
    void theIncludedSimulationSwingsOnlyItsGroup() {
        VoteTally.calculate(VoteTally.getSimulation("Swing States lean Democratic in 2008"));
        StateResult oh = VoteTally.getResult(2008, "OH");
        StateResult oh00 = VoteTally.getResult(2000, "OH");
        StateResult oh04 = VoteTally.getResult(2004, "OH");
        // For OH the 2008 Democratic count is expected to be the 2000/2004 average plus two tenths
        // of a tenth of the averaged two-party total; averages of 2,000,000 each give votes =
        // 400,000 and 2,080,000 in all, while the Republican count stays the plain average.
        int base = (oh00.popular_dem + oh04.popular_dem) / 2;
        int votes = ((oh00.popular_dem + oh04.popular_dem) / 2 + (oh00.popular_rep + oh04.popular_rep) / 2) / 10;
        assertEquals(base + votes * 2 / 10, oh.popular_dem);
        assertEquals((oh00.popular_rep + oh04.popular_rep) / 2, oh.popular_rep);
        // FL's Democratic count is expected to stay the plain average, untouched by this swing.
        StateResult fl = VoteTally.getResult(2008, "FL");
        assertEquals((VoteTally.getResult(2000, "FL").popular_dem + VoteTally.getResult(2004, "FL").popular_dem) / 2,
                fl.popular_dem);
        assertEquals("Obama", VoteTally.getCandidate(2008, 0));
        assertEquals("McCain", VoteTally.getCandidate(2008, 1));
    }

    @Test
    void groupTextMayStartWithAParenthesis() {
        // Group text that begins with a parenthesis and ends with a space must yield the union of
        // both groups' states.
        ScenarioDefinition sd = new ScenarioDefinition("Parenthesis", "", "2008", "5", "", "", "", "3", "", "",
                "( Swing States \u222A Democratic base ) ");
        HashSet expected = new HashSet(VoteTally.getGroup("Swing States").getStates());
        expected.addAll(VoteTally.getGroup("Democratic base").getStates());
        assertEquals(expected, new HashSet(Arrays.asList(sd.getStates())));
    }

    @Test
    void purpleIsTheStrictMajorityPartyElseBlack() {
        // The colour of a strictly largest count wins; any tie for the top, even when the third
        // count is lower, gives black, as do all zeros.
        assertEquals(USAMap.RED, new VoteTally(300, 100, 30).purple());
        assertEquals(USAMap.BLUE, new VoteTally(100, 300, 30).purple());
        assertEquals(USAMap.GREEN, new VoteTally(100, 30, 300).purple());
        assertEquals(USAMap.BLACK, new VoteTally(200, 200, 30).purple(), "tie");
        assertEquals(USAMap.BLACK, new VoteTally(30, 200, 200).purple(), "tie");
        assertEquals(USAMap.BLACK, new VoteTally(200, 30, 200).purple(), "tie");
        assertEquals(USAMap.BLACK, new VoteTally(0, 0, 0).purple(), "no votes");
    }
}
