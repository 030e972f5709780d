package eg;

import java.io.Serializable;

/**
 * A closed polygon given by its vertices in map coordinates.
 */
public class Polygon implements Serializable {
    private final double[] x;
    private final double[] y;

    /**
     * Reads a point count N, then N points.
     */
    public Polygon(In in) {
        int n = in.readInt();
        x = new double[n];
        y = new double[n];
        for (int i = 0; i < n; i++) {
            Point p = new Point(in);
            x[i] = p.x();
            y[i] = p.y();
        }
    }

    public void draw() { StdDraw.polygon(x, y); }
    public void fill() { StdDraw.filledPolygon(x, y); }
    public void draw(PolygonDrawer target) { target.polygon(x, y); }
    public void fill(PolygonDrawer target) { target.filledPolygon(x, y); }

    /**
     * Inside by the even-odd rule: a ray from p to the right crosses the boundary an odd number of
     * times.
     */
    public boolean contains(Point p) {
        boolean inside = false;
        for (int i = 0, j = x.length - 1; i < x.length; j = i++) {
            if ((y[i] > p.y()) != (y[j] > p.y())
                && p.x() < (x[j] - x[i]) * (p.y() - y[i]) / (y[j] - y[i]) + x[i])
                inside = !inside;
        }
        return inside;
    }
}
