/*
 * Starts the application once through ElectionGames.main, then drives its shared map and menus
 * through the Swing event thread. Helpers turn a longitude/latitude pair into a map pixel using
 * ElectionGames' bounds and resolution. colorAt paints the map into an offscreen image and reads
 * one pixel, and clickAt dispatches a synthetic click and collects the StateViewer it opened.
 * idle() is called after each action so that work queued on the event thread has finished before
 * the assertions run. Every test shares the one running application, so a test that changes the
 * year sets it back to 2004.
 */
package eg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ElectionGamesTest {

    /**
     * Longitude/latitude pairs, x first, of points inside three states and of one sea point that
     * lies in no state.
     */
    static final double[] KANSAS = { -98, 38.5 }, ILLINOIS = { -89.2, 40 }, TEXAS = { -99, 31.5 },
            ATLANTIC = { -70, 28 };

    @BeforeAll
    static void start() throws Exception {
        // Runs once for the whole class; the static bounds, resolution, map and applet fields read
        // by the helpers are available only after this start.
        ElectionGames.main(new String[0]);
        idle();
    }

    /**
     * Posts an empty task and waits for it; the event queue is first-in first-out, so every event
     * queued earlier has been processed when this returns.
     */
    static void idle() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    static int[] pixel(double[] lonLat) {
        // Linear scaling in which x grows with longitude from xmin and y grows as latitude falls
        // from ymax, because screen y points down; with bounds -100..-90 and a width of 100, for
        // example, longitude -98 gives (2/10)*100 = 20, and the casts truncate toward zero.
        return new int[] {
            (int) ((lonLat[0] - ElectionGames.xmin) / (ElectionGames.xmax - ElectionGames.xmin) * ElectionGames.resWIDTH),
            (int) ((ElectionGames.ymax - lonLat[1]) / (ElectionGames.ymax - ElectionGames.ymin) * ElectionGames.resHEIGHT) };
    }

    /** The colour the shared map shows at a place. */
    static Color colorAt(double[] lonLat) throws Exception {
        // Paints into a fresh image instead of reading the screen, so the colour does not depend
        // on the window being visible or uncovered.
        final BufferedImage img = new BufferedImage(ElectionGames.resWIDTH, ElectionGames.resHEIGHT,
                BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { ElectionGames.map.paint(img.getGraphics()); }
        });
        int[] p = pixel(lonLat);
        return new Color(img.getRGB(p[0], p[1]));
    }

    static StateViewer clickAt(final double[] lonLat) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                int[] p = pixel(lonLat);
                // A MOUSE_CLICKED event with a click count of 1 and no modifiers; dispatchEvent
                // delivers it at once to the map's listeners, on the event thread.
                ElectionGames.map.dispatchEvent(new MouseEvent(ElectionGames.map, MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, p[0], p[1], 1, false));
            }
        });
        // Every visible StateViewer is disposed so that none stays open for later tests; the last
        // one seen is returned, or null when the click opened none.
        Window[] w = Window.getWindows();
        StateViewer shown = null;
        for (int i = 0; i < w.length; i++)
            if (w[i] instanceof StateViewer && w[i].isVisible()) {
                shown = (StateViewer) w[i];
                shown.dispose();
            }
        return shown;
    }

    @Test
    void mapIsColouredByWinnerAndRecolouredForAnotherYear() throws Exception {
        assertEquals(USAMap.RED, colorAt(KANSAS));
        assertEquals(USAMap.BLUE, colorAt(ILLINOIS));
        assertEquals(USAMap.RED, colorAt(TEXAS));
        ((ElectionGames) ElectionGames.applet).actionPerformed(new ActionEvent(this, 0, "1976"));
        idle();
        assertEquals(USAMap.BLUE, colorAt(TEXAS));
        ((ElectionGames) ElectionGames.applet).actionPerformed(new ActionEvent(this, 0, "2004"));
        idle();
    }

    @Test
    void clickOnAStateOpensItsViewerAndTheSeaNone() throws Exception {
        StateViewer viewer = clickAt(KANSAS);
        assertNotNull(viewer);
        assertEquals("Kansas", viewer.getState());
        assertNull(clickAt(ATLANTIC));
    }

    @Test
    void newScenarioIsListedUnderScenarios() throws Exception {
        // The main window's bar, then a Scenario window's bar and a Simulation window's bar, which
        // are filled in on the event thread below.
        final JMenuBar[] bars = { ElectionGames.getMenuBar(), null, null };
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Simulation other = new Simulation(false);
                Scenario s = new Scenario(false);
                s.name.setText("Menu test");
                // The default button confirms the named scenario and registers it.
                s.getRootPane().getDefaultButton().doClick();
                bars[1] = s.getJMenuBar();
                bars[2] = other.getJMenuBar();
                s.dispose();
                other.dispose();
            }
        });
        // On each bar, menu 3 must list the new scenario and menu 2 must not; the index in the
        // message tells which bar failed.
        for (int i = 0; i < bars.length; i++) {
            assertTrue(included(bars[i], 3).contains("Menu test"), "" + i);
            assertFalse(included(bars[i], 2).contains("Menu test"), "" + i);
        }
    }

    /**
     * Depth-first search that tests each child before descending into it, returning the first
     * JButton whose text matches exactly, or null.
     */
    static JButton button(Container c, String text) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JButton && text.equals(((JButton) children[i]).getText()))
                return (JButton) children[i];
            JButton found = children[i] instanceof Container ? button((Container) children[i], text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    void simulationWithoutANameIsNeitherRegisteredNorSavedNorRun() throws Exception {
        int before = VoteTally.getSimulations().length;
        final Throwable[] thrown = new Throwable[1];
        // Records any exception that escapes a thread's run method during the clicks below,
        // instead of letting it only be printed; the handler is removed once the queue has
        // drained.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) { thrown[0] = e; }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Simulation s = new Simulation(false);
                // OK, Save... and Run on a simulation without a name must neither throw nor add a
                // simulation.
                s.getRootPane().getDefaultButton().doClick();
                s.actionPerformed(new ActionEvent(s, 0, "Save..."));
                button(s.getContentPane(), "Run").doClick();
                s.dispose();
            }
        });
        idle();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(thrown[0]);
        assertEquals(before, VoteTally.getSimulations().length);
    }

    @Test
    void closingTheUnsavedPromptOfASimulationKeepsItOpen() throws Exception {
        // One-element arrays let the anonymous Runnables hand values back, since they can capture
        // only final locals.
        final Simulation[] s = new Simulation[1];
        final Throwable[] thrown = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                s[0] = new Simulation(false);
                s[0].name.setText("Unsaved simulation");
                s[0].getRootPane().getDefaultButton().doClick();
            }
        });
        // invokeLater rather than invokeAndWait: the closing handler is expected to show a modal
        // prompt that blocks this task, so the test thread must stay free to close that prompt;
        // any error is kept for the assertion.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    WindowListener[] l = s[0].getWindowListeners();
                    for (int i = 0; i < l.length; i++)
                        l[i].windowClosing(new WindowEvent(s[0], WindowEvent.WINDOW_CLOSING));
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            }
        });
        GroupTest.closeDialog();
        // After the prompt is dismissed by its close box, the window must still be visible and the
        // simulation still registered and unsaved.
        boolean open = s[0].isVisible();
        s[0].dispose();
        assertNull(thrown[0]);
        assertTrue(open);
        assertTrue(VoteTally.getSimulation("Unsaved simulation").isUnsaved());
    }

    /** The names in the "Included ..." submenu of menu i of the bar. */
    static String included(JMenuBar bar, int i) {
        return names((JMenu) bar.getMenu(i).getItem(1));
    }

    /**
     * Flattens a menu into "text;" for each item, and writes a submenu's items in brackets after
     * its text, e.g. "Simulations[Simulation Definition;];".
     */
    static String names(JMenu m) {
        StringBuffer names = new StringBuffer();
        for (int j = 0; j < m.getItemCount(); j++) {
            names.append(m.getItem(j).getText());
            if (m.getItem(j) instanceof JMenu)
                names.append("[").append(names((JMenu) m.getItem(j))).append("]");
            names.append(";");
        }
        return names.toString();
    }

    @Test
    void windowsMenuListsTheOpenWindowsByType() throws Exception {
        final StringBuffer menu = new StringBuffer();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Opens one window of each definition type; sending the Scenario window an
                // activation event is expected to rebuild its menus.
                Window[] open = { new Group(false), new Simulation(false), new Scenario(false) };
                Scenario s = (Scenario) open[2];
                WindowListener[] l = s.getWindowListeners();
                for (int i = 0; i < l.length; i++)
                    l[i].windowActivated(new WindowEvent(s, WindowEvent.WINDOW_ACTIVATED));
                // Menu 4 of the bar is expected to list past results, then each window type with
                // the title of its open window.
                menu.append(names(s.getJMenuBar().getMenu(4)));
                for (int i = 0; i < open.length; i++)
                    open[i].dispose();
            }
        });
        assertEquals("Past Results;Simulations[Simulation Definition;];Scenarios[Scenario Definition;];"
                + "Groups[Group Definition;];", menu.toString());
    }

    @Test
    void quitWithAnUnsavedGroupAsksAndCancelKeepsItRunning() throws Exception {
        // A registered unsaved group is what makes quit ask before exiting.
        GroupTest.makeGroup("Unsaved group", new String[] { "OH" });
        final boolean[] returned = { false };
        // quit runs later on the event thread because its prompt is modal; returned becomes true
        // only once quit has returned, which means Cancel did not end the application.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((ElectionGames) ElectionGames.applet).quit();
                returned[0] = true;
            }
        });
        final JOptionPane pane = (JOptionPane) GroupTest.showing(JOptionPane.class);
        assertEquals("[Don't Save, Cancel, Save]", Arrays.asList(pane.getOptions()).toString());
        SwingUtilities.invokeAndWait(new Runnable() {
            // Setting the pane's value to "Cancel" closes it as if that button had been pressed.
            public void run() { pane.setValue("Cancel"); }
        });
        idle();
        assertTrue(returned[0]);
        assertTrue(VoteTally.getGroup("Unsaved group").isUnsaved());
    }
}
