/*
 * Holds one state's result for a year in one of two forms: a general form with popular votes and
 * an electoral count, or a primary form with a winner string per party. A popular_rep above -1
 * marks the general form, and both copy and toString branch on it.
 */
package eg;

import java.io.Serializable;

public class StateResult implements Serializable {
  int year;

  /**
   * A value of -1 means no popular vote was given, which is how the primary form is recognised.
   */
  int popular_dem = -1;

  int popular_rep = -1;

  String primary_dem;

  String primary_rep;

  int electoral = 0;

  String state = null;

  static final long serialVersionUID = 6741580508015917510L;

  public StateResult(int year, int popular_dem, int popular_rep, String state, int electoral) {
    this.year = year;
    this.popular_dem = popular_dem;
    this.popular_rep = popular_rep;
    this.state = state;
    this.electoral = electoral;
  }

  public StateResult(int year, String primary_dem, String primary_rep, String state) {
    this.year = year;
    this.primary_dem = primary_dem;
    this.primary_rep = primary_rep;
    this.state = state;
  }

  public StateResult copy() {
    if (popular_rep > -1)
      return new StateResult(year, popular_dem, popular_rep, state, electoral);
    else
      return new StateResult(year, primary_dem, primary_rep, state);
  }

  /**
   * Republican figures come before Democratic ones. For example, state S, 2008, rep 120, dem 100
   * and electoral 5 give "S 2008 120 100 5"; with electoral 0 the count is left off after a
   * trailing space.
   */
  public String toString() {
    StringBuffer result = new StringBuffer(state).append(" ");
    result.append(new Integer(year).toString()).append(" ");
    if (popular_rep > -1) {
      result.append(new Integer(popular_rep).toString()).append(" ");
      result.append(new Integer(popular_dem).toString()).append(" ");
      if (electoral != 0)
        result.append(new Integer(electoral).toString());
    } else {
      result.append(primary_rep).append(" ");
      result.append(primary_dem);
    }
    return result.toString();
  }
}
