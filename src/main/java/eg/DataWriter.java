/*
 * Turns the text inputs into the serialized maps that VoteTally loads. main reads results.csv into
 * name and code lookups and into one map of StateResults per election. It then reads
 * definitions.xml into groups, scenarios and simulations, the map file (through In) into Region
 * objects, and officials.csv into governors and senator pairs. The election, region, governor and
 * senator maps are keyed by state code, and the definition maps by name. write streams each
 * array's objects one after another, so the array order is the order in which a reader must take
 * them back.
 */
package eg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLParserFactory;

/**
 * Run by the build right after compiling: makes VoteTally's data.ser, governors.ser and
 * senators.ser from the text files. Arguments: the data folder (results.csv, officials.csv and
 * definitions.xml), the map file and the output folder.
 */
public class DataWriter {

    public static void main(String[] args) throws Exception {
        File data = new File(args[0]);
        // Both lookups are filled from the same rows: state_abbrev maps a state's name (column 2)
        // to its code (column 1), and state_code maps the code back to the name. A repeated row
        // just puts the same pair again.
        HashMap state_abbrev = new HashMap();
        HashMap state_code = new HashMap();
        // general72 ... general04, then general08
        HashMap[] general = new HashMap[10];
        for (int i = 0; i < general.length; i++)
            general[i] = new HashMap();

        // year,code,name,electoral,dem,rep
        ArrayList rows = readCSV(new File(data, "results.csv"));
        for (int i = 0; i < rows.size(); i++) {
            String[] r = (String[]) rows.get(i);
            int year = Integer.parseInt(r[0]);
            int electoral = Integer.parseInt(r[3]);
            state_abbrev.put(r[2], r[1]);
            state_code.put(r[1], r[2]);
            // The slot is (year - 1972) / 4, so 1972 gives 0, 1988 gives 4 and 2004 gives 8. Years
            // must be 1972 or later to keep the index in range, and slot 9 is the 2008 copy below.
            general[(year - 1972) / 4].put(r[1], new StateResult(year,
                    Integer.parseInt(r[4]), Integer.parseInt(r[5]), r[1], electoral));
            // 2008 keeps the 2004 apportionment, with no votes until a simulation runs.
            if (year == 2004)
                general[9].put(r[1], new StateResult(2008, 0, 0, r[1], electoral));
        }

        HashMap groups = new HashMap();
        HashMap scenarios = new HashMap();
        HashMap simulations = new HashMap();
        readDefinitions(new File(data, "definitions.xml"), groups, scenarios, simulations);

        // A state drawn in several rings has several entries: the first is keyed by its code,
        // the later ones by the code and their number, e.g. CA, CA2, CA3.
        HashMap regions = new HashMap();
        // args[1] names the map file. Its first four numbers are read and discarded before the
        // region count.
        In in = new In(args[1]);
        for (int i = 0; i < 4; i++)
            in.readDouble();
        int count = in.readInt();
        // Finishes the count's line, so the next readLine returns the first region's name instead
        // of an empty remainder.
        in.readLine();
        for (int i = 0; i < count; i++) {
            String name = in.readLine();
            String code = in.readLine();
            Region region = new Region(name, code, new Polygon(in));
            // Consumes the rest of the polygon's last line, so the next pass starts at the
            // following region's name.
            in.readLine();
            String key = code;
            // Tries the code, then code2, code3 and so on, until a key is free.
            for (int n = 2; regions.containsKey(key); n++)
                key = code + n;
            regions.put(key, region);
        }
        in.close();

        // code,office,name,party,since; office G is the governor, S a senator
        HashMap governors = new HashMap();
        HashMap senators = new HashMap();
        rows = readCSV(new File(data, "officials.csv"));
        for (int i = 0; i < rows.size(); i++) {
            String[] r = (String[]) rows.get(i);
            if (r[1].equals("G")) {
                governors.put(r[0], new Governor(r[0], r[2], r[3], r[4]));
            } else {
                Senator[] pair = (Senator[]) senators.get(r[0]);
                if (pair == null)
                    senators.put(r[0], pair = new Senator[2]);
                // A state's first senator fills slot 0, and any later one goes to slot 1.
                pair[pair[0] == null ? 0 : 1] = new Senator(r[0], r[2], r[3], r[4]);
            }
        }

        // The order VoteTally reads them in.
        File out = new File(args[2]);
        out.mkdirs();
        // data.ser holds nineteen objects in this order: the two lookups, the ten election maps,
        // three empty maps, then groups, scenarios, simulations and regions.
        write(new File(out, "data.ser"), new Object[] { state_abbrev, state_code,
                general[0], general[1], general[2], general[3], general[4], general[5],
                general[6], general[7], general[8], general[9],
                new HashMap(), new HashMap(), new HashMap(),
                groups, scenarios, simulations, regions });
        write(new File(out, "governors.ser"), new Object[] { governors });
        write(new File(out, "senators.ser"), new Object[] { senators });
    }

    /**
     * The rows after the header line, split at commas.
     */
    private static ArrayList readCSV(File f) throws IOException {
        ArrayList rows = new ArrayList();
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
        // Skips the header, and blank lines are dropped too. split(",") discards trailing empty
        // fields, so "2004,CA,,," yields only two cells, and no field can contain a comma.
        r.readLine();
        for (String line = r.readLine(); line != null; line = r.readLine())
            if (line.length() > 0)
                rows.add(line.split(","));
        r.close();
        return rows;
    }

    /**
     * Reads groups, scenarios and simulations from a file in the format that Saver writes.
     */
    private static void readDefinitions(File f, HashMap groups, HashMap scenarios,
            HashMap simulations) throws Exception {
        // Parses the whole file with NanoXML. Each child of the root is one definition and needs a
        // description child. A child named group or scenario is read as such, and any other name
        // is read as a simulation.
        IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
        parser.setReader(StdXMLReader.fileReader(f.getPath()));
        IXMLElement root = (IXMLElement) parser.parse();
        for (Enumeration e = root.enumerateChildren(); e.hasMoreElements(); ) {
            IXMLElement def = (IXMLElement) e.nextElement();
            String name = def.getAttribute("name", null);
            String desc = def.getFirstChildNamed("description").getContent().trim();
            if (def.getName().equals("group")) {
                ArrayList states = new ArrayList();
                Enumeration s = def.getFirstChildNamed("states").enumerateChildren();
                while (s.hasMoreElements())
                    states.add(((IXMLElement) s.nextElement()).getContent().trim());
                // The group's electoral attribute is passed on as a string, exactly as it appears
                // in the file.
                groups.put(name, new GroupDefinition(name, desc, def.getAttribute("electoral", null), states));
            } else if (def.getName().equals("scenario")) {
                // name and strength by party
                HashMap candidates = new HashMap();
                Enumeration c = def.getFirstChildNamed("candidates").enumerateChildren();
                while (c.hasMoreElements()) {
                    IXMLElement cand = (IXMLElement) c.nextElement();
                    // Candidates are keyed by their party attribute. A missing name or strength
                    // becomes an empty string, and a repeated party replaces the earlier entry.
                    candidates.put(cand.getAttribute("party", null), new String[] {
                            cand.getAttribute("name", ""), cand.getAttribute("strength", "") });
                }
                String[] d = (String[]) candidates.get("democratic");
                String[] r = (String[]) candidates.get("republican");
                String[] i = (String[]) candidates.get("independent");
                // The independent entry is optional and defaults to an empty name and strength.
                // The democratic and republican entries must be present, because they are indexed
                // directly.
                if (i == null)
                    i = new String[] { "", "" };
                // ScenarioDefinition takes the republican name and strength before the democratic
                // pair, and the groupText child is required.
                scenarios.put(name, new ScenarioDefinition(name, desc,
                        def.getAttribute("year", null), def.getAttribute("value", null),
                        r[0], r[1], d[0], d[1], i[0], i[1],
                        def.getFirstChildNamed("groupText").getContent().trim()));
            } else {
                ArrayList names = new ArrayList();
                // A simulation lists its scenarios by the name attribute of each scenario child,
                // in document order.
                Enumeration s = def.getChildrenNamed("scenario").elements();
                while (s.hasMoreElements())
                    names.add(((IXMLElement) s.nextElement()).getAttribute("name", null));
                simulations.put(name, new SimulationDefinition(name, desc, names));
            }
        }
    }

    private static void write(File f, Object[] objects) throws IOException {
        // All objects go into one ObjectOutputStream, so a reader must take them back in the same
        // sequence from one ObjectInputStream.
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
        for (int i = 0; i < objects.length; i++)
            oos.writeObject(objects[i]);
        oos.close();
    }
}
