/*
 * Holds one district's party, representative, vote and number as strings fixed at construction,
 * and orders districts by their number string.
 */
package eg;

import java.io.Serializable;

public class CongressionalDistrict implements Serializable,Comparable {

  private String party      = null;
  private String rep        = null;
  private String vote       = null;
  private String num        = null;

  static final long serialVersionUID = 3137062435742431352L;

  public  CongressionalDistrict(String party,String rep,String vote,String num) {
    this.party = party;
    this.rep   = rep;
    this.vote  = vote;
    this.num   = num;
  }

  public String getParty() {
    return this.party;
  }

  public String getRep() {
    return this.rep;
  }

  public String getVote() {
    return this.vote;
  }

  public String getNumber() {
    return this.num;
  }

  /**
   * Compares number strings lexically, so "10" sorts before "2"; the cast throws
   * ClassCastException when o is not a CongressionalDistrict.
   */
  public int compareTo(Object o) {
    CongressionalDistrict cd = (CongressionalDistrict)o;
    return this.num.compareTo(cd.getNumber());
  }

  public String toString() {
    // Produces, for example, "Num: 3 Party: X Rep: Y Vote: Z", always in this field order.
    StringBuffer buf = new StringBuffer("Num: "); buf.append(this.num);
    buf.append(" Party: ");                       buf.append(this.party);
    buf.append(" Rep: ");                         buf.append(this.rep);
    buf.append(" Vote: ");                        buf.append(this.vote);
    return buf.toString();
  }

}
