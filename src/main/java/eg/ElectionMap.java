package eg;

/**
 *  Draws the regions read from a map file, shaded by their vote tallies.
 *
 */
public class ElectionMap {
    private final int numberOfRegions;   // number of regions
    private final Region[] regions;      // regions in the map
    private final VoteTally[] votes;     // voting information for each state
    private final String electionfile;   // the map file's name, e.g. "USA"
	
    /**
     * File layout: xmin ymin xmax ymax, a line end, the region count, then for each region a name
     * line, a postal code line, a polygon and a separating line.
     */
    public ElectionMap(String electionfile, int year) {
        // read and scale input stream

        this.electionfile = electionfile;
        In in = new In("51stbna/" + electionfile + ".txt");
        double xmin = in.readDouble();
        double ymin = in.readDouble();
        double xmax = in.readDouble();
        double ymax = in.readDouble();
        
        // skip empty line
        in.readLine();
        
        double ratio = 1.4;
        int MAX_WIDTH = 1400;
        int MAX_HEIGHT = 800;
        
        int WIDTH = MAX_WIDTH;
        // Height follows the map's aspect ratio times 1.4. For example, an aspect of 0.5 gives
        // 980, which is over 800, so the width becomes 1400 * 800 / 980 = 1142.
        int HEIGHT =  (int) ((ymax - ymin) / (xmax - xmin) * ratio * WIDTH);          
        if (HEIGHT > MAX_HEIGHT) {
            WIDTH = WIDTH * MAX_HEIGHT / HEIGHT;
            HEIGHT = MAX_HEIGHT;
        }
        StdDraw.setCanvasSize(WIDTH, HEIGHT);
        StdDraw.setXscale(xmin, xmax);
        StdDraw.setYscale(ymin, ymax);
        
        numberOfRegions = in.readInt(); in.readLine();
        regions = new Region[numberOfRegions];
        votes   = new VoteTally[numberOfRegions];
        
        for (int t = 0; t < numberOfRegions; t++) {
            String name = in.readLine();
            String usps = in.readLine();
            System.out.println(name + ", " + usps);
            Polygon polygon = new Polygon(in);
            regions[t] = new Region(name, usps, polygon);
            votes[t]   = new VoteTally(name, usps, year);
            // Consumes the separator line after each polygon so the next name is read correctly.
            in.readLine();
        }
        in.close();
    }
	
    /**
     *  Draw each region (as filled polygon) to the screen.
     */
    public void show() {
        StdDraw.setPenRadius(0.002);
        for (int i = 0; i < numberOfRegions; i++) {
            StdDraw.setPenColor(votes[i].purple());
            regions[i].fill();
        }
    }
	
	
    /**
     * Draw the outlines of the region to the screen.
     */
    public void border() {
        StdDraw.setPenRadius(0.002);
        StdDraw.setPenColor(StdDraw.WHITE);
        // Reads the file that built the map again. It skips two header lines, then draws regions
        // until the input ends.
        In in = new In("51stbna/" + electionfile + ".txt");
        in.readLine();
        in.readLine();
        while (!in.isEmpty()) {
            String name = in.readLine();
            String usps = in.readLine();
            Polygon polygon = new Polygon(in);
            Region region = new Region(name, usps, polygon);
            region.draw();
            // Shows the drawing and pauses 20 ms per region, so outlines appear one at a time.
            StdDraw.show(20);
            in.readLine();
        }
        in.close();
    }
	
    /**
     * Prints the vote tally of the states that contain p.
     * There will be more than one matching state if p is on a boundary.
     */
    public void showRegion(Point p) {
        for (int i = 0; i < numberOfRegions; i++) {
            if (regions[i].contains(p))
                System.out.println(regions[i] + "\n" + votes[i] + "\n");
        }
    }
	
	
    /**
     *  Create an ElectionMap based on a text description.  Show the outlines
     *  of the states and then, if the mouse is pressed, prints detailed
     *  information about election results in each state.
     *
     *  Sample command: Electionmap USA 2004
     */
    public static void main(String[] args) {
        String name = args[0];
        int year = Integer.parseInt(args[1]);
        ElectionMap election = new ElectionMap(name, year);
        
        election.show();
        election.border();
        
        // This loop never exits. While the button is held, the region is printed again on every 50
        // ms frame.
        while (true) {
            Point p = new Point(StdDraw.mouseX(), StdDraw.mouseY());
            if (StdDraw.mousePressed()) election.showRegion(p);
            StdDraw.show(50);
        }
    }
	
}
