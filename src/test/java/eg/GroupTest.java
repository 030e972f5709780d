package eg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GroupTest {

    @TempDir
    static File dir;

    @BeforeAll
    static void folder() {
        ElectionGames.setCurrentDirectory(dir);
    }

    /** A new Group window with the given name and states, confirmed with OK. */
    static void makeGroup(final String name, final String[] states) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Group g = new Group(false);
                g.name.setText(name);
                for (int i = 0; i < states.length; i++) {
                    int row = g.sw.availtm.getRows().indexOf(states[i]);
                    g.sw.available.setRowSelectionInterval(row, row);
                }
                g.getRootPane().getDefaultButton().doClick();
                g.dispose();
            }
        });
    }

    @Test
    void okRegistersTheGroupWithItsStatesAndElectors() throws Exception {
        makeGroup("Test group", new String[] { "PA", "OH" });
        GroupDefinition gd = VoteTally.getGroup("Test group");
        assertEquals(Arrays.asList(new String[] { "OH", "PA" }), gd.getStates());
        assertEquals("41", gd.getElectoral());
        assertTrue(gd.isUnsaved());
    }

    @Test
    void okWithoutANameRegistersNothing() throws Exception {
        int before = VoteTally.getGroups().length;
        makeGroup("", new String[] { "OH" });
        assertEquals(before, VoteTally.getGroups().length);
    }

    static Component find(Component c, Class type) {
        if (type.isInstance(c))
            return c;
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component found = find(children[i], type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Waits for a visible window holding a component of the type, and returns that component. */
    static Component showing(Class type) throws Exception {
        Component found = null;
        for (int tries = 0; found == null && tries < 100; tries++) {
            Thread.sleep(100);
            Window[] w = Window.getWindows();
            for (int i = 0; found == null && i < w.length; i++)
                if (w[i].isVisible())
                    found = find(w[i], type);
        }
        return found;
    }

    /** Runs a Saver and picks the file in its dialog. */
    static void save(String xml, final File file) throws Exception {
        SwingUtilities.invokeLater(new Saver(xml));
        final JFileChooser found = (JFileChooser) showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                found.setSelectedFile(file);
                found.approveSelection();
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    @Test
    void savedDefinitionsOpenAgain() throws Exception {
        ArrayList states = new ArrayList(Arrays.asList(new String[] { "IA", "NM" }));
        GroupDefinition gd = new GroupDefinition("Saved group", "Two states", "12", states);
        ScenarioDefinition sd = new ScenarioDefinition("Saved scenario", "A swing", "2008", "5",
                "Rep", "3", "Dem", "", "", "", "Saved group \u222A Swing States");
        ArrayList scenarios = new ArrayList();
        scenarios.add("Swing States lean Democratic");
        SimulationDefinition id = new SimulationDefinition("Saved simulation", "One scenario", scenarios);
        File file = new File(dir, "saved.xml");
        save(gd.toXML() + sd.toXML() + id.toXML(), file);
        assertEquals(dir, ElectionGames.getCurrentDirectory());

        SwingUtilities.invokeAndWait(new Opener(new JFrame("Open"), file));
        GroupDefinition gd2 = VoteTally.getGroup("Saved group");
        assertEquals(gd.toString(), gd2.toString());
        ScenarioDefinition sd2 = VoteTally.getScenario("Saved scenario");
        assertEquals("Saved group \u222A Swing States", sd2.getGroupText());
        assertEquals(sd.toXML(), sd2.toXML());
        assertEquals(id.toXML(), VoteTally.getSimulation("Saved simulation").toXML());
    }
}
