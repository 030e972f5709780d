package eg;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * The election map. It keeps its drawing in an image of the canvas size, draws polygons into it in
 * map coordinates (x = longitude, y = latitude) and paints that image. A click on a state shows the
 * state's StateViewer at the pointer; a click outside every state shows nothing.
 */
public class USAMap extends JPanel implements PolygonDrawer {

    public static final Color RED = Color.red;
    public static final Color BLUE = Color.blue;
    public static final Color GREEN = Color.green;
    public static final Color BLACK = Color.black;
    public static final Color lightGreen = new Color(0xCCFFCC);

    private BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    private double xmin = 0, xmax = 1, ymin = 0, ymax = 1;
    private Color penColor = BLACK;
    private float penWidth = 1;

    public USAMap() {
        setBackground(Color.white);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                click(evt);
            }
        });
    }

    /**
     * A size below one pixel gives a one-pixel canvas, so a map sized before the bounds are known
     * still works.
     */
    public void setCanvasSize(int width, int height) {
        image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
        clear();
    }

    public void setXscale(double min, double max) {
        xmin = min;
        xmax = max;
    }

    public void setYscale(double min, double max) {
        ymin = min;
        ymax = max;
    }

    public void setPenColor(Color color) {
        penColor = color;
    }

    /**
     * The radius is a fraction of the canvas width; outlines are drawn twice as wide.
     */
    public void setPenRadius(double radius) {
        penWidth = (float) (2 * radius * image.getWidth());
    }

    public void clear() {
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        repaint();
    }

    public void polygon(double[] x, double[] y) {
        draw(x, y, false);
    }

    public void filledPolygon(double[] x, double[] y) {
        draw(x, y, true);
    }

    private void draw(double[] x, double[] y, boolean fill) {
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < x.length; i++) {
            double px = (x[i] - xmin) / (xmax - xmin) * image.getWidth();
            double py = (ymax - y[i]) / (ymax - ymin) * image.getHeight();
            if (i == 0)
                path.moveTo(px, py);
            else
                path.lineTo(px, py);
        }
        path.closePath();
        Graphics2D g = image.createGraphics();
        g.setColor(penColor);
        if (fill) {
            g.fill(path);
        } else {
            g.setStroke(new BasicStroke(penWidth));
            g.draw(path);
        }
        g.dispose();
        repaint();
    }

    /** The map x of pixel column px. */
    double userX(int px) {
        return xmin + px * (xmax - xmin) / image.getWidth();
    }

    /** The map y of pixel row py. */
    double userY(int py) {
        return ymax - py * (ymax - ymin) / image.getHeight();
    }

    void click(MouseEvent evt) {
        Region region = VoteTally.getRegion(new Point(userX(evt.getX()), userY(evt.getY())));
        if (region == null)
            return;
        StateViewer viewer = new StateViewer(region);
        viewer.setLocation(evt.getLocationOnScreen());
        viewer.setVisible(true);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(image, 0, 0, null);
    }
}
