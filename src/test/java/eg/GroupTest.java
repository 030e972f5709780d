/*
 * Tests Group windows and the saving and opening of definition files inside a temporary folder
 * that is made the application's current directory. makeGroup fills in and confirms a Group window
 * on the event thread, and showing polls the visible windows for a component of a given type. save
 * and closeDialog use showing to reach modal choosers and prompts from the test thread. Each Saver
 * and Opener is started with invokeLater so that a modal dialog it opens does not block the test
 * thread that must answer it.
 */
package eg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GroupTest {

    @TempDir
    static File dir;

    @BeforeAll
    static void folder() {
        // File dialogs of the application start in the temporary folder, so saved files land
        // there.
        ElectionGames.setCurrentDirectory(dir);
    }

    /** A new Group window with the given name and states, confirmed with OK. */
    static void makeGroup(final String name, final String[] states) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Group g = new Group(false);
                g.name.setText(name);
                for (int i = 0; i < states.length; i++) {
                    // Each state's row is looked up and selected on its own; the tests below
                    // expect a selection to move that state into the group.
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
        // The states are expected in alphabetical order whatever the order of selection, and "41"
        // as their summed electors.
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

    /**
     * Depth-first: returns c itself when it matches, otherwise the first match among its
     * descendants, or null.
     */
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
        // Checks every 100 ms, at most 100 times (about 10 s), and returns null if nothing shows;
        // the first visible window that holds a match wins.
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
        // The chooser is modal, so the Saver runs later and the test thread finds the chooser and
        // approves the file.
        SwingUtilities.invokeLater(new Saver(xml));
        final JFileChooser found = (JFileChooser) showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                found.setSelectedFile(file);
                found.approveSelection();
            }
        });
        // Waits for the work queued by the approval, such as writing the file, before returning.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    @Test
    void savedDefinitionsOpenAgain() throws Exception {
        ArrayList states = new ArrayList(Arrays.asList(new String[] { "IA", "NM" }));
        // The names hold &, quotes and angle brackets, so the round trip checks that XML escaping
        // is applied and then undone; the group text uses the union sign U+222A.
        GroupDefinition gd = new GroupDefinition("Saved & group", "Two <states>", "12", states);
        ScenarioDefinition sd = new ScenarioDefinition("Saved \"scenario\"", "A swing & more", "2008", "5",
                "Rep & Co", "3", "Dem", "", "Ind", "2", "Saved & group \u222A Swing States");
        ArrayList scenarios = new ArrayList();
        scenarios.add("Swing States lean Democratic");
        SimulationDefinition id = new SimulationDefinition("Saved \"simulation\" & more", "One & only", scenarios);
        File file = new File(dir, "saved.xml");
        save(gd.toXML() + sd.toXML() + id.toXML(), file);
        // Saving is expected to make the saved file's folder the current directory.
        assertEquals(dir, ElectionGames.getCurrentDirectory());

        SwingUtilities.invokeLater(new Opener(new JFrame("Open"), file));
        ElectionGamesTest.idle();
        GroupDefinition gd2 = VoteTally.getGroup("Saved & group");
        assertEquals(gd.toString(), gd2.toString());
        ScenarioDefinition sd2 = VoteTally.getScenario("Saved \"scenario\"");
        assertEquals("Saved & group \u222A Swing States", sd2.getGroupText());
        assertEquals(sd.toXML(), sd2.toXML());
        // The reopened scenario's states, computed from its group text, must include the saved
        // group's states.
        assertTrue(Arrays.asList(sd.getStates()).containsAll(states), "the saved definition still computes");
        assertEquals(id.toXML(), VoteTally.getSimulation("Saved \"simulation\" & more").toXML());
    }

    static File write(String name, String xml) throws Exception {
        File file = new File(dir, name);
        FileWriter w = new FileWriter(file);
        w.write(xml);
        w.close();
        return file;
    }

    /** Waits for the next dialog and closes it with its close box. */
    static void closeDialog() throws Exception {
        // The pane's window ancestor is the dialog, and a WINDOW_CLOSING event acts like its close
        // box.
        final Window dialog = SwingUtilities.getWindowAncestor(showing(JOptionPane.class));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)); }
        });
        ElectionGamesTest.idle();
    }

    @Test
    void closingTheReplacePromptSkipsThatGroupAndReadsOn() throws Exception {
        // "Kept group" is registered with the description "Before", and the file holds the same
        // name with "After", followed by a new group.
        VoteTally.addGroup(new GroupDefinition("Kept group", "Before", "3", new ArrayList()));
        File file = write("twice.xml", "<eg>\n" + new GroupDefinition("Kept group", "After", "3", new ArrayList()).toXML()
                + new GroupDefinition("Next group", "New", "3", new ArrayList()).toXML() + "</eg>\n");
        SwingUtilities.invokeLater(new Opener(new JFrame("Open"), file));
        closeDialog();
        assertEquals("Before", VoteTally.getGroup("Kept group").getDesc());
        assertNotNull(VoteTally.getGroup("Next group"));
    }

    @Test
    void aFileThatFailsMidwayLeavesTheNextOneWhole() throws Exception {
        // The group element is never closed, so reading fails and a dialog is shown; the next file
        // must still be read completely, with no leftover state from the failed read.
        File broken = write("broken.xml", "<eg>\n<group name=\"Broken\" electoral=\"3\">\n");
        SwingUtilities.invokeLater(new Opener(new JFrame("Open"), broken));
        closeDialog();
        ArrayList scenarios = new ArrayList();
        scenarios.add("Swing States lean Democratic");
        File file = write("next.xml", "<eg>\n" + new SimulationDefinition("Next simulation", "", scenarios).toXML() + "</eg>\n");
        SwingUtilities.invokeLater(new Opener(new JFrame("Open"), file));
        ElectionGamesTest.idle();
        assertEquals(scenarios, VoteTally.getSimulation("Next simulation").getScenarios());
    }

    @Test
    void aPressThatDragsBeforeItsReleaseMovesOneState() throws Exception {
        final ArrayList moved = new ArrayList();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Group g = new Group(false);
                Object first = g.sw.availtm.getRows().get(0);
                ListSelectionModel sm = g.sw.available.getSelectionModel();
                // Two changeSelection calls on row 0 within one adjusting sequence imitate a press
                // and a drag before the release; exactly the first state must be moved.
                sm.setValueIsAdjusting(true);
                g.sw.available.changeSelection(0, 0, false, false);
                g.sw.available.changeSelection(0, 0, false, false);
                sm.setValueIsAdjusting(false);
                moved.add(first);
                // A copy taken before dispose, so later changes to the window's list cannot alter
                // what is compared.
                moved.add(new ArrayList(g.sw.getScenarios()));
                g.dispose();
            }
        });
        assertEquals(Arrays.asList(new Object[] { moved.get(0) }), moved.get(1));
    }
}
