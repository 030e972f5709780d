/*
 * Starts the application through AppletHost rather than ElectionGames.main and checks how it
 * behaves there. The menu bar must have no File menu and open with Simulations, and the map must
 * be coloured for 2004. Definitions made in windows of this mode must appear in the Included
 * submenus of the main bar and of other open windows. OSXApplication is used to deliver open-file
 * and quit events.
 */
package eg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvatec.OSXApplication;

import host.AppletHost;

class HostTest {

    @BeforeAll
    static void start() throws Exception {
        AppletHost.main(new String[0]);
        ElectionGamesTest.idle();
    }

    @Test
    void appletHostShowsThe2004MapWithoutFileMenu() throws Exception {
        JMenuBar bar = ElectionGames.getMenuBar();
        assertEquals("Simulations", bar.getMenu(0).getText());
        for (int i = 0; i < bar.getMenuCount(); i++)
            assertNotEquals("File", bar.getMenu(i).getText());
        assertEquals(USAMap.RED, ElectionGamesTest.colorAt(ElectionGamesTest.KANSAS));
        assertEquals(USAMap.BLUE, ElectionGamesTest.colorAt(ElectionGamesTest.ILLINOIS));
    }

    @Test
    void newGroupAndScenarioAreListedByTheAppletAndItsWindows() throws Exception {
        final Group[] open = new Group[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // This window is open before the new definitions exist, so its menus must be
                // updated afterwards.
                open[0] = new Group(true);
                Group g = new Group(true);
                g.name.setText("Applet group");
                g.getRootPane().getDefaultButton().doClick();
                g.dispose();
                Scenario s = new Scenario(true);
                s.name.setText("Applet scenario");
                s.getRootPane().getDefaultButton().doClick();
                s.dispose();
            }
        });
        JMenuBar[] bars = { ElectionGames.getMenuBar(), open[0].getJMenuBar() };
        for (int i = 0; i < bars.length; i++) {
            // In this mode groups sit under menu 1 and scenarios under menu 2, where
            // ElectionGamesTest finds scenarios under menu 3.
            assertTrue(ElectionGamesTest.included(bars[i], 1).contains("Applet group;"), "" + i);
            assertTrue(ElectionGamesTest.included(bars[i], 2).contains("Applet scenario;"), "" + i);
        }
        open[0].dispose();
    }

    @Test
    void openFileAndQuitEventsReachTheApplication(@TempDir File dir) throws Exception {
        File file = new File(dir, "group.xml");
        FileWriter w = new FileWriter(file);
        // A minimal saved group holding the single state VT.
        w.write("<eg>\n<group name=\"Opened group\" electoral=\"3\">\n\t<description>\n\t\tOne\n"
                + "\t</description>\n\t<states>\n\t\t<state>VT</state>\n\t</states>\n</group>\n</eg>\n");
        w.close();
        OSXApplication app = new OSXApplication();
        final int[] quits = { 0 };
        app.registerForQuit(new QuitListener() {
            public void quit() { quits[0]++; }
        });

        // Opening the path must register the group; idle waits for the queued reading to finish.
        app.openFile(file.getPath());
        ElectionGamesTest.idle();
        assertEquals("[VT]", VoteTally.getGroup("Opened group").getStates().toString());

        // The quit event must reach the registered listener exactly once.
        app.quit();
        assertEquals(1, quits[0]);
    }
}
