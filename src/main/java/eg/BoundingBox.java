/*
 * Represents an axis-aligned rectangle as a pair of Interval objects, one per axis. It can be
 * built from two corner points, from two intervals, from two points read from an In source, or
 * from the extremes of a point array. Containment and intersection hold only when both axes agree,
 * union combines each axis separately, and sizes come from interval lengths.
 */
package eg;

public class BoundingBox {
    private Interval intervalX;  
    private Interval intervalY;

    // Construct BoundingBox from 2 points (diagonal corners)
    public BoundingBox(Point p1,Point p2) {
	// Taking the min and max on each axis lets the two opposite corners arrive in either order;
	// for example, (0.8,0.5) and (0.3,0.3) give x [0.3,0.8] and y [0.3,0.5].
	this(new Interval(Math.min(p1.x(),p2.x()),Math.max(p1.x(),p2.x())),
	     new Interval(Math.min(p1.y(),p2.y()),Math.max(p1.y(),p2.y())));
    } 

    // Construct BoundingBox from 1 interval for x and 1 interval for y
    public BoundingBox(Interval x,Interval y) {
	intervalX = x;
	intervalY = y;
    }

    public BoundingBox(In in) {
	// Two points are constructed in sequence from the same source, so its next values must
	// describe both corners.
	Point p1 = new Point(in); 
	Point p2 = new Point(in); 
	intervalX = new Interval(Math.min(p1.x(),p2.x()),Math.max(p1.x(),p2.x()));
	intervalY = new Interval(Math.min(p1.y(),p2.y()),Math.max(p1.y(),p2.y()));
    }

    // Construct Bounding Box from an array of points
    public BoundingBox(Point[] points) {
	// The extremes start at the opposite infinities so that the first point sets all four. An
	// empty array leaves xmin and ymin at positive infinity and xmax and ymax at negative
	// infinity, and these pass straight to Interval.
	double xmin = Double.POSITIVE_INFINITY;
	double ymin = Double.POSITIVE_INFINITY;
	double xmax = Double.NEGATIVE_INFINITY;
	double ymax = Double.NEGATIVE_INFINITY;
	for (int i=0;i<points.length;i++) {
	    if (points[i].x() < xmin)
		xmin = points[i].x();
	    if (points[i].y() < ymin)
		ymin = points[i].y();
	    if (points[i].x() > xmax)
		xmax = points[i].x();
	    if (points[i].y() > ymax)
		ymax = points[i].y();
	}
	intervalX = new Interval(xmin,xmax);
	intervalY = new Interval(ymin,ymax);
    }

    public Point sample() {
	// Each coordinate is drawn independently from its own axis interval.
	double x = intervalX.sample();
	double y = intervalY.sample();
	return new Point(x,y);
    }

    public boolean contains(double x,double y) {
	return intervalX.contains(x) && intervalY.contains(y);
    }

    public boolean intersects(BoundingBox b) {
	return (intervalX.intersects(b.intervalX) && intervalY.intersects(b.intervalY));
    }
    
    public BoundingBox union(BoundingBox b) {
	return new BoundingBox(intervalX.union(b.intervalX),intervalY.union(b.intervalY));
    }

    public double width() {
	return intervalX.length();
    }

    public double height() {
	return intervalY.length();
    }

    public double area() {
	return this.width()*this.height();
    }

    public String toString() {
	return new StringBuffer().append("[ ").append(intervalX).append(" ").append(intervalY)
	    .append(" ]").toString();
    }

    /**
     * Prints whether r0, which spans 0.25 to 0.75 on both axes, intersects each test box; args[0]
     * must parse as an integer or the run stops before any output.
     */
    public static void main(String[] args) {
	Integer.parseInt(args[0]);
	BoundingBox r0 = new BoundingBox(new Point(0.25,0.25),new Point(0.75,0.75));
	BoundingBox r1 = new BoundingBox(new Point(0.4,0.4),new Point(0.6,0.6));
	BoundingBox r2 = new BoundingBox(new Point(0.1,0.1),new Point(0.9,0.9));
	BoundingBox r3 = new BoundingBox(new Point(0.2,0.2),new Point(0.6,0.6));
	BoundingBox r4 = new BoundingBox(new Point(0.2,0.2),new Point(0.6,0.6));
	BoundingBox r5 = new BoundingBox(new Point(0.3,0.3),new Point(0.8,0.5));
	BoundingBox r6 = new BoundingBox(new Point(0.3,0.3),new Point(0.5,0.8));
	BoundingBox r7 = new BoundingBox(new Point(0.3,0.3),new Point(0.5,0.8));
	System.out.println(r0.intersects(r1));
	System.out.println(r0.intersects(r2));
	System.out.println(r0.intersects(r3));
	System.out.println(r0.intersects(r4));
	System.out.println(r0.intersects(r5));
	System.out.println(r0.intersects(r6));
	System.out.println(r0.intersects(r7));
	BoundingBox r8 = new BoundingBox(new Point(0.1,0.1),new Point(0.2,0.2));
	BoundingBox r9 = new BoundingBox(new Point(0.1,0.1),new Point(0.2,0.8));
	BoundingBox r10 = new BoundingBox(new Point(0.1,0.1),new Point(0.8,0.2));
	System.out.println(r0.intersects(r8));
	System.out.println(r0.intersects(r9));
	System.out.println(r0.intersects(r10));
    }
}
