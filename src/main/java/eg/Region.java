package eg;

import java.awt.Color;
import java.io.InputStream;
import java.io.Serializable;

/**
 * A named boundary with its postal code; equality uses name and code only, not the polygon.
 */
public class Region implements Serializable {
    private final String name;                  // name of region, e.g., "Alabama"
    private final String usps;                  // e.g., "AL" or "DC"
    private final Polygon polygon;                // region's boundary as a polygon
	static final long serialVersionUID = -4224655802329216520L;


    public Region(String name, String usps, Polygon polygon) {
        this.name    = name;
        this.usps    = usps;
        this.polygon = polygon;
    }
    
    public String getName() { return name; }

    public String toString() { return name + ", " + usps; }
    public void draw() { polygon.draw(); }
    public void draw(PolygonDrawer target) { polygon.draw(target); }
    public void fill() { polygon.fill(); }
    public void fill(PolygonDrawer target) { polygon.fill(target); }

    public boolean contains(Point p) { return polygon.contains(p); }

  

    /*****************************************************************************
     *  Test interactively by displaying state boundaries colored by popular vote
     *  proportions.
     *****************************************************************************/
    public static void main(String[] args) {
        int year=0;
        if (args.length > 0) {
            // Year defaults to 2004; a non-numeric argument throws NumberFormatException.
            year = Integer.parseInt(args[0]);
        } else
            year=2004;
        
        // File layout: four bounding-box numbers, two readLine calls to skip, then per region a
        // name line, a code line, the polygon and a color line.
        InputStream is = Region.class.getResourceAsStream("USA.txt");
        In in = new In(is);

        // extract bounding box
        double xmin = in.readDouble();
        double ymin = in.readDouble();
        double xmax = in.readDouble();
        double ymax = in.readDouble();
        // skip color
        in.readLine();
        in.readLine();
        
        // approximate latitude / longitude conversion for helping 
        // with plot size
        double ratio = 1.4;      
        int WIDTH  = 550;
        // Height follows the box's aspect, stretched by ratio; if it reaches 800 both sides shrink
        // together, e.g. 1000 high gives width 550*800/1000 = 440 and height 800.
        int HEIGHT = (int) ((ymax - ymin) / (xmax - xmin) * ratio * WIDTH);
        if (HEIGHT >= 800) {
            WIDTH = WIDTH * 800 / HEIGHT;
            HEIGHT = 800;
        }
        StdDraw.setCanvasSize(WIDTH, HEIGHT);
        StdDraw.setXscale(xmin, xmax);
        StdDraw.setYscale(ymin, ymax);

        // read in and draw each region
        while (!in.isEmpty() ) {
            String name = in.readLine();
            String usps = in.readLine();
            Polygon  polygon = new Polygon(in);
            Region region = new Region(name, usps, polygon);
            VoteTally votes = new VoteTally(name, usps, year);
            StdDraw.setPenColor(votes.purple());
            // Fill before outline so the black border stays visible on top.
            region.fill();
            StdDraw.setPenColor(Color.black);
            region.draw();
            // skip rgb color
            in.readLine();
        }

    }
   public boolean equals(Object o) {
        if (!(o instanceof Region)) return false;
        return name.equals(((Region)o).name) && usps.equals(((Region)o).usps);
    }

    /**
     * From the same name and code as equals, so equal regions hash alike.
     */
    public int hashCode() {
        return name.hashCode() * 31 + usps.hashCode();
    }

}
