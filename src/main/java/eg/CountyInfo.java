/*
 * Holds per-county data: a required name, an optional population rank, population, city and metro
 * area, a list of congressional districts, a G vote string and two senator slots. Districts are
 * added one at a time and come back as a sorted array. Senators fill slot 0 and then slot 1,
 * decided by a "00" marker. The getInstance overloads fill omitted trailing fields with 0 or null.
 */
package eg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class CountyInfo implements Serializable {

  private String      name;
  private int         pop_rank         = 0;
  private String      population       = null;
  private String      city             = null;
  private String      msa              = null;
  /**
   * Raw list that holds the CongressionalDistrict objects added by addDistrict.
   */
  private ArrayList   districts        = new ArrayList();
  private String      gVote            = null;
  /**
   * "00" marks slot 0 as empty; addSenator tests only slot 0.
   */
  private String[]    sSince           = { "00", "00" };
  private String[]    sVotes           = new String[2];

  static final long serialVersionUID = -4085388812275569920L;

  CountyInfo(String name,int pop_rank,String population,String city,String msa) {
    if( name == null ) throw new NullPointerException("null CountyInfo name");
    this.name       = name;
    this.pop_rank   = pop_rank;
    this.population = population;
    this.city       = city;
    this.msa        = msa;
  }

  public static CountyInfo getInstance(String name,int pop_rank,String population,
                                       String city,String msa) {
    return new CountyInfo(name,pop_rank,population,city,msa);
  }

  public static CountyInfo getInstance(String name,int pop_rank,String population,
                                       String city) {
    return new CountyInfo(name,pop_rank,population,city,null);
  }

  public static CountyInfo getInstance(String name,int pop_rank,String population) {
    return new CountyInfo(name,pop_rank,population,null,null);
  }

  public static CountyInfo getInstance(String name) {
    return new CountyInfo(name,0,null,null,null);
  }

  public void addDistrict(CongressionalDistrict cd) {
    this.districts.add(cd);
  }

  public CongressionalDistrict[] getDistricts() {
    // Copies the list into a new array and sorts it by district number as strings, so numbers 1, 2
    // and 10 come back as 1, 10, 2.
    CongressionalDistrict[] cds = new CongressionalDistrict[this.districts.size()];
    cds = (CongressionalDistrict[])districts.toArray(cds);
    Arrays.sort(cds);
    return cds;
  } 

  public String getName() {
    return this.name;
  }

  public void setGVote(String gvote) {
    this.gVote = gvote;
  }

  public String getGVote() {
    return this.gVote;
  }

  public int getRank() {
    return this.pop_rank;
  }

  public String getPopulation() {
    return this.population;
  }

  public String getCity() {
    return this.city;
  }

  public String getMSA() {
    return this.msa;
  }

  // The first senator fills slot 0; any later one goes to slot 1
  public void addSenator(String vote,String since) {
    // If a senator's since value is itself "00", slot 0 still looks empty and the next call
    // overwrites it; a third call replaces slot 1.
    if( this.sSince[0].equals("00") ) { this.sSince[0] = since; this.sVotes[0] = vote; }
    else                              { this.sSince[1] = since; this.sVotes[1] = vote; }
  }

  public String getSenatorSince(int index) {
    // The index must be 0 or 1, or ArrayIndexOutOfBoundsException is thrown; a vote slot stays
    // null until addSenator fills it.
    return this.sSince[index];
  }

  public String getSenatorVote(int index) {
    return this.sVotes[index];
  }

  public void debug() {
    System.out.println( new StringBuffer().append("DEBUG name=").append     (this.name).toString());
    System.out.println( new StringBuffer().append("DEBUG pop_rank=").append (this.pop_rank).toString());
    System.out.println( new StringBuffer().append("DEBUG districts size ").append
                        (this.getDistricts().length).toString());
  }

  public String toString() {
    // Appends fields up to the first absent one: rank 0 yields just "name: ", and a null city
    // stops after the population, so msa is shown only when city is also set.
    StringBuffer buf = new StringBuffer(name);
    buf.append(": ");
    if( pop_rank == 0 ) return buf.toString();
    buf.append(pop_rank).append(" ").append(population);
    if( city == null ) return buf.toString();
    buf.append(" ").append(city);
    if( msa == null ) return buf.toString();
    buf.append(" ").append(msa);
    return buf.toString();
  }

}
