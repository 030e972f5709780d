package eg;

import java.io.Serializable;

/**
 * An immutable point in map coordinates (x = longitude, y = latitude).
 */
public class Point implements Serializable {
    private final double x;
    private final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Reads x, then y.
     */
    public Point(In in) {
        this(in.readDouble(), in.readDouble());
    }

    public double x() { return x; }

    public double y() { return y; }
}
