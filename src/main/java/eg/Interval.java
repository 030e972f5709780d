package eg;

/**
 * The closed interval [min, max].
 */
public class Interval {
    private final double min;
    private final double max;

    public Interval(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public double length() {
        return max - min;
    }

    public boolean contains(double x) {
        return min <= x && x <= max;
    }

    /**
     * Intervals that only touch at an end intersect.
     */
    public boolean intersects(Interval b) {
        return min <= b.max && b.min <= max;
    }

    public Interval union(Interval b) {
        return new Interval(Math.min(min, b.min), Math.max(max, b.max));
    }

    /**
     * A uniform random value inside the interval.
     */
    public double sample() {
        return min + Math.random() * (max - min);
    }

    public String toString() {
        return new StringBuffer("[").append(min).append(", ").append(max).append("]").toString();
    }
}
