/*
 * Splits the first 51 regions into swing, Democratic base and Republican base by their 2004
 * popular-vote margin. A region is swing when the gap between the two parties is at most fraction
 * p of their combined vote. Each region is either printed as it is classified, or collected into
 * one of three GroupDefinitions that are printed as XML with counts and electoral totals.
 */
package eg;

import java.util.ArrayList;

public class PercentDivisions
{

   /**
    * Only the first 51 keys are read by the loop below.
    */
   static final String[] alphabeticKeys = VoteTally.alphabeticKeys();

   /**
    * The regions in each group are always sorted alphabetically.
    */
    public static void main(String[] args) {      
        boolean toXML = false;
        ArrayList rep_states = new ArrayList();
        ArrayList dem_states = new ArrayList();
        ArrayList swing_states = new ArrayList();
        int tot_rep=0, tot_dem=0, tot_swing=0;
        // Default margin fraction; a first argument that does not parse as a float leaves it
        // unchanged.
        float p=0.0375f;
        String rep_desc=null, dem_desc=null, swing_desc=null;
        int rep_electoral=0, dem_electoral=0, swing_electoral=0;
        
        if (args.length > 0) {
            try {
                p = new Float(args[0]).floatValue();
            } catch(NumberFormatException nfe) {}
        }
        // Any second argument, whatever its value, switches to XML output.
        if (args.length > 1) {
            toXML = true;
            // The fraction as a percent, e.g. 0.0375 as 3.75, shifted in decimal so no float error shows.
            String margin = new java.math.BigDecimal(Float.toString(p)).movePointRight(2).toString();
            StringBuffer buf = new StringBuffer("Republican base by the criteria of swing states having a margin of victory less than ");
                buf.append(margin).append("% in the 2004 presidential election.");
            rep_desc = buf.toString();
            buf = new StringBuffer("Democratic base by the criteria of swing states having a margin of victory less than ");
            buf.append(margin).append("% in the 2004 presidential election.");
            dem_desc = buf.toString();
            buf = new StringBuffer("Swing States by the criteria of swing states having a margin of victory less than ");
                buf.append(margin).append("% in the 2004 presidential election.");
            swing_desc = buf.toString();
        }

        
        // for annoying percentage win, put in swing state section
        for(int i=0; i<51; i++) {
            // Each key's 2004 result supplies popular votes and electoral count.
            StateResult sr = VoteTally.getResult(2004, alphabeticKeys[i]);
            long tot = sr.popular_dem + sr.popular_rep;
            // Example: 1,000,000 Democratic and 1,050,000 Republican give tot 2,050,000 and
            // percent (long)(2,050,000 × 0.0375) = 76,875; the gap of 50,000 is within it, so the
            // region is swing.
            long percent = (long)(tot * p);
            // A tie always counts as swing, since a gap of 0 is within any non-negative allowance.
            if (Math.abs(sr.popular_dem-sr.popular_rep) <= percent) {
                tot_swing++;
                swing_electoral += sr.electoral;
                if (toXML)
                    swing_states.add(alphabeticKeys[i]);
                else
                    System.out.println(alphabeticKeys[i] + " (" + sr.electoral +  ") Swing state");
            }
            else {
                if (sr.popular_dem > sr.popular_rep) {
                    tot_dem++;
                    dem_electoral += sr.electoral;
                    if (toXML)
                        dem_states.add(alphabeticKeys[i]);
                    else
                        System.out.println(alphabeticKeys[i] + " (" + sr.electoral +  ") Democratic base");
                }
                else {
                    // Reached only when the gap exceeds the allowance and the Democratic vote is
                    // not larger, so here the Republican vote is larger.
                    tot_rep++;
                    rep_electoral += sr.electoral;
                    if (toXML)
                        rep_states.add(alphabeticKeys[i]);
                    else
                        System.out.println(alphabeticKeys[i] + " (" + sr.electoral +  ") Republican base");
                }
            } 
        }
        if (toXML) {
            System.out.println("*** Swing States #" + tot_swing + " ****");
            // The electoral total is passed to GroupDefinition as a decimal string.
            GroupDefinition gd = new GroupDefinition("Swing States", swing_desc, (new Integer(swing_electoral)).toString(), swing_states);
            System.out.println(gd.toXML());
            System.out.println("");
            System.out.println("*** Democratic base #" + tot_dem + " ****");
            gd = new GroupDefinition("Democratic base", dem_desc, (new Integer(dem_electoral)).toString(), dem_states);
            System.out.println(gd.toXML());
            System.out.println("");
            System.out.println("*** Republican base #" + tot_rep + " ****");
            gd = new GroupDefinition("Republican base", rep_desc, (new Integer(rep_electoral)).toString(), rep_states);
            System.out.println(gd.toXML());
                System.out.println("");
        } else { 
            System.out.println("Swing states #" + tot_swing + "(/Elec. " + swing_electoral + ")" + " Dem base #" + tot_dem + "(/Elec. " + dem_electoral + ")" + " Rep base #" + tot_rep + "(Elec. " + rep_electoral + ")");
        }
    }

}
