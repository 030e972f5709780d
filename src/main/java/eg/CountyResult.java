/*
 * Stores one year's dem and rep figures as strings, together with a county name, and parses the
 * figures to ints when asked.
 */
package eg;

import java.io.Serializable;

public class CountyResult implements Serializable {

  int    year;
  String dem;
  String rep;
  String county = null;

  static final long serialVersionUID = 2929394159716781542L;

  public CountyResult(int year,String dem,String rep,String county) {
    this.year   = year;
    this.dem    = dem;
    this.rep    = rep;
    this.county = county;
  }

  public CountyResult copy() {
    return new CountyResult(this.year,this.dem,this.rep,this.county);
  }

  public String toString() {
    // For example, county "A", year 2000, rep "120" and dem "95" give "A 2000 120(R) 95(D)".
    StringBuffer result = new StringBuffer(this.county); result.append(" ");
    result.append(new Integer(this.year).toString());    result.append(" ");
    result.append(this.rep);                             result.append("(R) ");
    result.append(this.dem);                             result.append("(D)");
    return result.toString();
  }

  public int getDem() {
    // Throws NumberFormatException unless dem holds a decimal integer; getRep behaves the same way
    // for rep.
    return new Integer(this.dem).intValue();
  }

  public int getRep() {
    return new Integer(this.rep).intValue();
  }
}
