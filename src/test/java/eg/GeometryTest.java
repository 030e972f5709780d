/*
 * Tests geometry and map files against in-memory text, read through In over a byte stream. It
 * covers polygon containment, the region file layout, overlap of bounding boxes, and ElectionMap's
 * drawing and printing. The drawing test writes its own two-square map file under target and
 * checks pixels of the painted map.
 */
package eg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class GeometryTest {

    /** An L shape: the square 0..2 with the notch x > 1, y > 1 cut out. */
    static final String L = "6\n0 0\n2 0\n2 1\n1 1\n1 2\n0 2\n";

    /**
     * Reads the text's bytes in the platform default charset.
     */
    static In in(String text) {
        return new In(new ByteArrayInputStream(text.getBytes()));
    }

    @Test
    void polygonContainsByTheEvenOddRule() {
        Polygon p = new Polygon(in(L));
        assertTrue(p.contains(new Point(0.5, 0.5)));
        assertTrue(p.contains(new Point(0.5, 1.5)));
        // (1.5, 1.5) lies within the L's outer square but in the cut-out notch, so it must count
        // as outside.
        assertFalse(p.contains(new Point(1.5, 1.5)), "in the concave notch");
        assertFalse(p.contains(new Point(3, 0.5)));
        assertFalse(p.contains(new Point(-1, 1.5)));
    }

    @Test
    void readsRegionsTheWayRegionMainDoes() {
        // Layout: four bound numbers, a line with the region count, then for each region a name, a
        // code, a vertex count and its vertices.
        In in = in("-1 -2 3.5 4\n2\nEll\nLL\n" + L + "Unit\nUN\n4\n5 5\n6 5\n6 6\n5 6\n");
        assertEquals(-1.0, in.readDouble());
        assertEquals(-2.0, in.readDouble());
        assertEquals(3.5, in.readDouble());
        assertEquals(4.0, in.readDouble());
        // The first readLine ends the bounds line and the second consumes the count line "2".
        in.readLine();
        in.readLine();
        StringBuffer read = new StringBuffer();
        Region last = null;
        while (!in.isEmpty()) {
            String name = in.readLine();
            String usps = in.readLine();
            last = new Region(name, usps, new Polygon(in));
            read.append(last).append(";");
            // Consumes the end of the last vertex line so that the next readLine returns the next
            // name.
            in.readLine();
        }
        assertEquals("Ell, LL;Unit, UN;", read.toString());
        assertTrue(last.contains(new Point(5.5, 5.5)));
    }

    @Test
    void boundingBoxesIntersectOnlyWhenBothAxesOverlap() {
        BoundingBox r0 = new BoundingBox(new Point(0.25, 0.25), new Point(0.75, 0.75));
        assertTrue(r0.intersects(new BoundingBox(new Point(0.4, 0.4), new Point(0.6, 0.6))));
        // Expected to intersect even though this box's corners are given larger-first.
        assertTrue(r0.intersects(new BoundingBox(new Point(0.8, 0.5), new Point(0.3, 0.3))));
        // Boxes that share only the corner (0.75, 0.75) must count as intersecting, so the bounds
        // are inclusive.
        assertTrue(r0.intersects(new BoundingBox(new Point(0.75, 0.75), new Point(0.9, 0.9))), "touching corners");
        // The x ranges 0.1..0.2 and 0.25..0.75 are disjoint, so there is no intersection even
        // though the y ranges overlap; the next case is the same on y.
        assertFalse(r0.intersects(new BoundingBox(new Point(0.1, 0.1), new Point(0.2, 0.8))));
        assertFalse(r0.intersects(new BoundingBox(new Point(0.1, 0.1), new Point(0.8, 0.2))));
    }

    @Test
    void electionMapOutlinesTheRegionsOfItsOwnFile() throws Exception {
        FileWriter w = new FileWriter(new File("target", "squares-map.txt"));
        // Bounds 0..10 with two squares side by side: Kansas spans x 2..5 and Nebraska x 5..8, and
        // they share the edge x = 5.
        w.write("0 0 10 10\n2\nKansas\nKS\n4\n2 2\n5 2\n5 8\n2 8\nNebraska\nNE\n4\n5 2\n8 2\n8 8\n5 8\n");
        w.close();
        ElectionMap map = new ElectionMap("../target/squares-map", 2004);
        map.show();
        map.border();
        final USAMap canvas = (USAMap) GroupTest.showing(USAMap.class);
        final BufferedImage img = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { canvas.paint(img.getGraphics()); }
        });
        // A quarter of the width at mid-height lies inside Kansas, red for 2004; mid-width falls
        // on the shared edge, which border() is expected to draw in white.
        assertEquals(USAMap.RED, new Color(img.getRGB(img.getWidth() / 4, img.getHeight() / 2)));
        assertEquals(Color.white, new Color(img.getRGB(img.getWidth() / 2, img.getHeight() / 2)),
                "the border between the two squares");
    }

    @Test
    void electionMapPrintsTheTallyOfTheStateUnderAPoint() {
        // A point in Kansas prints its name, code and 2004 tallies followed by a blank line; a sea
        // point prints nothing.
        final ElectionMap map = new ElectionMap("USA", 2004);
        assertEquals("Kansas, KS\nRepublican = 736456\nDemocrat = 434993\nIndependent = 0\n\n",
                VoteTallyTest.printed(new Runnable() {
                    public void run() { map.showRegion(new Point(-98, 38.5)); }
                }));
        assertEquals("", VoteTallyTest.printed(new Runnable() {
            public void run() { map.showRegion(new Point(-70, 28)); }
        }));
    }
}
