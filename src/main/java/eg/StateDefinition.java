/*
 * Gathers the regions of one state together with a bounding box that grows to cover every box
 * passed to updateDimensions.
 */
package eg;

import java.io.Serializable;
import java.util.ArrayList;

public class StateDefinition implements Serializable {
  /**
   * The bounds start at 99999 and -99999, so the first update replaces all four.
   */
  public double xmin = 99999;

  public double ymin = 99999;

  public double xmax = -99999;

  public double ymax = -99999;

  ArrayList state;

  public StateDefinition() {
    state = new ArrayList();
  }

  /**
   * d is ordered xmin, ymin, xmax, ymax, and each bound can only widen.
   */
  public void updateDimensions(double[] d) {
    if (xmin > d[0])
      xmin = d[0];
    if (ymin > d[1])
      ymin = d[1];
    if (xmax < d[2])
      xmax = d[2];
    if (ymax < d[3])
      ymax = d[3];
  }

  public void addRegion(Region r) {
    state.add(r);
  }

  public double getXMin() {
    return xmin;
  }

  public double getYMin() {
    return ymin;
  }

  public double getXMax() {
    return xmax;
  }

  public double getYMax() {
    return ymax;
  }

  public ArrayList getState() {
    return state;
  }
}
