/*
 * Drawing target for a polygon given its vertices as x and y coordinate arrays, either outlined or
 * filled.
 */
package eg;

/*****************************************************************************
 * @see Polygon
 *****************************************************************************/
public interface PolygonDrawer {
    public void polygon(double[] x, double[] y);
    public void filledPolygon(double[] x, double[] y);
}
