/*
 * Gives command-line drawing code static calls onto one shared USAMap canvas shown in a single
 * frame. A static block attaches mouse listeners that convert pixel positions to map coordinates
 * and store them in volatile fields, so a drawing loop on another thread can poll them.
 * setCanvasSize must come first, because it creates and shows the frame. The other setters and the
 * polygon calls forward to the canvas.
 */
package eg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.event.MouseInputAdapter;

/**
 * The drawing window of the command-line tools (Region.main, ElectionMap): one map canvas in a
 * frame, drawn in scaled coordinates. A drawing shows at once; it also keeps where the mouse is and
 * whether a button is down.
 */
public class StdDraw {

    public static final Color WHITE = Color.white;

    /**
     * Its click handler is emptied, so clicks here never look up a region or open a StateViewer.
     */
    private static final USAMap canvas = new USAMap() {
        void click(MouseEvent evt) {
        }
    };
    private static JFrame frame = null;
    /**
     * Volatile because Swing's event thread writes these fields while the drawing code reads them
     * from its own thread.
     */
    private static volatile double mouseX, mouseY;
    private static volatile boolean mousePressed = false;

    static {
        MouseInputAdapter mouse = new MouseInputAdapter() {
            public void mousePressed(MouseEvent evt) {
                // A press also records the position, so a click without any prior motion still has
                // coordinates.
                mouseMoved(evt);
                mousePressed = true;
            }
            public void mouseReleased(MouseEvent evt) {
                mousePressed = false;
            }
            public void mouseDragged(MouseEvent evt) {
                mouseMoved(evt);
            }
            public void mouseMoved(MouseEvent evt) {
                // Uses the scale in force at the moment of the event. Before any setXscale or
                // setYscale, the range is 0 to 1.
                mouseX = canvas.userX(evt.getX());
                mouseY = canvas.userY(evt.getY());
            }
        };
        canvas.addMouseListener(mouse);
        canvas.addMouseMotionListener(mouse);
    }

    /**
     * Opens the window on the first call.
     */
    public static void setCanvasSize(int width, int height) {
        // Resizing the canvas replaces its image with a white one, so anything drawn earlier is
        // lost.
        canvas.setCanvasSize(width, height);
        canvas.setPreferredSize(new Dimension(width, height));
        // The frame is created only once. Later calls just resize the canvas and repack. Closing
        // it ends the program.
        if (frame == null) {
            frame = new JFrame("Map");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.getContentPane().add(canvas);
            frame.setResizable(false);
        }
        frame.pack();
        frame.setVisible(true);
    }

    public static void setXscale(double min, double max) { canvas.setXscale(min, max); }
    public static void setYscale(double min, double max) { canvas.setYscale(min, max); }
    public static void setPenColor(Color color) { canvas.setPenColor(color); }
    public static void setPenRadius(double radius) { canvas.setPenRadius(radius); }
    public static void polygon(double[] x, double[] y) { canvas.polygon(x, y); }
    public static void filledPolygon(double[] x, double[] y) { canvas.filledPolygon(x, y); }

    /**
     * Repaints, then waits ms milliseconds.
     */
    public static void show(int ms) {
        canvas.repaint();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ie) {
            // Restores the interrupt flag, so the caller can still see it after the shortened
            // wait.
            Thread.currentThread().interrupt();
        }
    }

    public static double mouseX() { return mouseX; }
    public static double mouseY() { return mouseY; }
    public static boolean mousePressed() { return mousePressed; }
}
