/*
 * Shows a small undecorated window for one county that lists its governor, two senators and House
 * members, each with a marker for how the county voted on them, plus optional population lines and
 * a final score box. The constructor seeds the score with 5 points for the side given by the color
 * argument and sizes the window from the district count and whichever population fields exist. The
 * inner pane does all the drawing, and on its first paint only it also adds points to dscore and
 * rscore. After that, scoreSet freezes both totals and resultScore for later repaints. A mouse
 * press anywhere hides and disposes the window.
 */
package eg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JWindow;

/*
 * This class is the shaded county, with county name, and FF rankings
 * for all the legislature and governor. It has total score, and a color
 * corresponding to the strength of the party that's ahead
 *
 */
class CountyViewer extends JWindow {

    Region region = null;
    boolean painted = false;

    CountyInfo cinfo = null;
    Governor gov;
    Senator[] senators;

    /**
     * Base size in pixels for a county with no districts and no population lines; the constructor
     * adds rows to height before sizing, and the pane fills exactly width by height as its
     * background.
     */
    int width = 280;
    int height = 115;

    int rank;
    String population;
    String city;
    String msa;

    /**
     * False until the pane's first paint finishes; while false, paint steps add points to dscore
     * and rscore, and afterwards they only redraw, so repeated repaints don't count votes twice.
     */
    boolean scoreSet = false;

    int dscore = 0;
    int rscore = 0;
    int resultScore = 0;

    /**
     * Fill colors for margins of 10 or less; larger margins use full blue or red.
     */
    final static Color lightBlue = new Color(0xCCCCFF);
    final static Color lightRed = new Color(0xFFCCCC);

    public CountyViewer(Region r, CountyInfo ci, Governor govn, 
                        Senator[] sens, Color c) {
        region = r;
        cinfo = ci;
        gov = govn;
        senators = sens;
        // starting score goes to red if c is red, otherwise to blue
        if (c.equals(Color.red)) {
            rscore = 5;
        }
        else {
            // Any color not equal to Color.red, including other shades of red, seeds the blue
            // side.
            dscore = 5;
        }

        CountyPane pane = new CountyPane(r.getName());
        setContentPane(pane);

        // the window grows by one row per district and per extra line of county data

        CongressionalDistrict[] districts = ci.getDistricts();
        // With 3 districts, a nonzero rank, a city and no MSA the window is 115 + 36 + 24 + 12 =
        // 187 pixels tall.
        height += 12 * districts.length;
  
        rank = cinfo.getRank();
        population = ci.getPopulation();
        city = ci.getCity();
        msa = ci.getMSA();
        // A nonzero rank adds two rows, the "Population:" label and the rank line; rank 0 means
        // the pane draws no population block at all.
        if (rank != 0) {
            height += 24;
        }
        // City and MSA rows are counted whenever the values are non-null, but the pane only draws
        // them inside the rank block.
        if (city != null) {
            height += 12;
        }
        if (msa != null) {
            height += 12;
        }

        Dimension d = new Dimension(width, height);
        setSize(d);
        setPreferredSize(d);
        setMinimumSize(d);

        // A press anywhere on the window hides it and then disposes it, releasing its native
        // resources.
        addMouseListener(
					 new MouseAdapter() {
						 public void mousePressed(MouseEvent e) {
                             setVisible(false);
                             dispose();
						 }
					 }
        );
    }

    public String getCounty() {
        return region.getName();
    }

    // Displays county data. fillRect draws the small colored box next to each name,
    // for the governor, senators and representatives. Names are colored by party,
    // and spacing is important, to the pixel
    class CountyPane extends JPanel {
        String county = null;

        CountyPane(String name) {
            county = name;
        }

        /**
         * Draws top to bottom with a baseline y that starts at 15 and grows 12 per row, and a left
         * x of 10 that each row resets; markers sit 5 pixels left of x. Scoring happens in the
         * same pass, so the final box is drawn only after every row has been visited.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            g.setColor(USAMap.lightGreen);
            g.fillRect(0, 0, width, height);

            // Every row uses 10-point bold, and fm below is taken from this font.
            Font f = g.getFont().deriveFont(10.0f);
            f = f.deriveFont(Font.BOLD);
            g.setFont(f);

            int x = 10;
            int y = 15;

            g.setColor(Color.black);
            g.drawString(county, x, y);

            y += 12;
            // Any governor vote other than "R" counts as blue. A vote for the governor's own party
            // adds 5, and a vote against it adds 6 to the side voted for: an R county under a D
            // governor gives rscore 6.
            String v = cinfo.getGVote();
            if (v.equals("R")) {
                g.setColor(Color.red);
                g.fillRect(x - 5, y - 5, 5, 5);
                if (! scoreSet) {
                    if (gov.getParty().equals("R")) {
                        rscore += 5;
                    }
                    else {
                        rscore += 6;
                    }
                }
            }
            else {
                g.setColor(Color.blue);
                g.fillRect(x - 5, y - 5, 5, 5);
                if (! scoreSet) {
                    if (gov.getParty().equals("D")) {
                        dscore += 5;
                    }
                    else {
                        dscore += 6;
                    }
                }
            }
            g.setColor(Color.black);
            x += 7;

            FontMetrics fm = g.getFontMetrics(f);            

            // The width measured is of "Governor: " with its trailing space while the drawn label
            // has none, which leaves a gap of one space before the name.
            String gs = "Governor: ";
            String gns = gov.getName();
            g.drawString("Governor:", x, y);
            if (gov.getParty().equals("R")) {
                g.setColor(Color.red);
            }
            else {
                g.setColor(Color.blue);
            }
            x += fm.stringWidth(gs);
            g.drawString(gns, x, y);
            g.setColor(Color.black);
            x += fm.stringWidth(gns) + 2;
            // The governor's since value is shown as stored, unlike the senators' values, which
            // get "20" prepended.
            g.drawString("since (" + gov.getSince() + ")" , x, y);

            x = 10;
            y += 12;

            g.drawString("Senators:", x, y);
            y += 12;
            String sv;
            String sns;

            // Matches the county's two senator vote slots to the senator objects by start value:
            // if slot 0's since equals that of senators[0], slot 0 pairs with senators[0] and slot
            // 1 with senators[1]; otherwise the pairing is crossed and senators[1] is listed
            // first. Both branches score each row the same way.
            if (senators[0].getSince().equals(cinfo.getSenatorSince(0))) {
                sv = cinfo.getSenatorVote(0);
                // A "U" vote draws the letter in the senator's party color and adds 3 to that
                // side. A senator with party "I" gets a black "I" and no points. Otherwise an "R"
                // vote adds 5 to rscore if the senator is R and 6 if not, and any other vote
                // scores dscore the same way against "D".
                if (sv.equals("U")) {
                    if (senators[0].getParty().equals("R")) {
                        g.setColor(Color.red);
                        if (! scoreSet) {
                            rscore += 3;
                        }
                    }
                    else {
                        g.setColor(Color.blue);
                        if (! scoreSet) {
                            dscore += 3;
                        }
                    }
                    g.drawString("U",x - 5, y);
                }
                else if (senators[0].getParty().equals("I")) {
                    g.drawString("I",x - 5, y);
                }
                else if (sv.equals("R")) {
                    g.setColor(Color.red);
                    g.fillRect(x - 5, y - 5, 5, 5);
                    if (! scoreSet) {
                        if (senators[0].getParty().equals("R")) {
                            rscore += 5;
                        }
                        else {
                            rscore += 6;
                        }
                    }
                }
                else {
                    g.setColor(Color.blue);
                    g.fillRect(x - 5, y - 5, 5, 5);
                    if (! scoreSet) {
                        if (senators[0].getParty().equals("D")) {
                            dscore += 5;
                        }
                        else {
                            dscore += 6;
                        }
                    }
                }
   
                x += 7;
                sns = senators[0].getName();
                if (senators[0].getParty().equals("R")) {
                    g.setColor(Color.red);
                }
                else {
                    g.setColor(Color.blue);
                }
                g.drawString(sns, x, y);
                g.setColor(Color.black);
                x += fm.stringWidth(sns) + 2;
                // The since value gets "20" prepended in the text, so a stored 12 shows as since
                // (2012).
                g.drawString("since (20" + senators[0].getSince() + ")" , x, y);
            
                x = 10;
                y += 12;
                sv = cinfo.getSenatorVote(1);
                if (sv.equals("U")) {
                    if (senators[1].getParty().equals("R")) {
                        g.setColor(Color.red);
                        if (! scoreSet) {
                            rscore += 3;
                        }
                    }
                    else {
                        g.setColor(Color.blue);
                        if (! scoreSet) {
                            dscore += 3;
                        }
                    }
                    g.drawString("U",x - 5, y);
                }
                else if (senators[1].getParty().equals("I")) {
                    g.drawString("I",x - 5, y);
                }
                else if (sv.equals("R")) {
                    g.setColor(Color.red);
                    g.fillRect(x - 5, y - 5, 5, 5);
                    if (! scoreSet) {
                        if (senators[1].getParty().equals("R")) {
                            rscore += 5;
                        }
                        else {
                            rscore += 6;
                        }
                    }
                }
                else {
                    g.setColor(Color.blue);
                    g.fillRect(x - 5, y - 5, 5, 5);
                    if (! scoreSet) {
                        if (senators[1].getParty().equals("D")) {
                            dscore += 5;
                        }
                        else {
                            dscore += 6;
                        }
                    }
                }
   
                x += 7;
                sns = senators[1].getName();
                if (senators[1].getParty().equals("R")) {
                    g.setColor(Color.red);
                }
                else {
                    g.setColor(Color.blue);
                }
                g.drawString(sns, x, y);
                g.setColor(Color.black);
                x += fm.stringWidth(sns) + 2;
                g.drawString("since (20" + senators[1].getSince() + ")" , x, y);
                x = 10;
                y += 12;
            }
            else {
                // Crossed pairing: vote slot 0 is scored against senators[1], and that senator's
                // row is drawn first.
                sv = cinfo.getSenatorVote(0);
                if (sv.equals("U")) {
                    if (senators[1].getParty().equals("R")) {
                        g.setColor(Color.red);
                        if (! scoreSet) {
                            rscore += 3;
                        }
                    }
                    else {
                        g.setColor(Color.blue);
                        if (! scoreSet) {
                            dscore += 3;
                        }
                    }
                    g.drawString("U",x - 5, y);
                }
                else if (senators[1].getParty().equals("I")) {
                    g.drawString("I",x - 5, y);
                }
                else if (sv.equals("R")) {
                    g.setColor(Color.red);
                    g.fillRect(x - 5, y - 5, 5, 5);
                    if (! scoreSet) {
                        if (senators[1].getParty().equals("R")) {
                            rscore += 5;
                        }
                        else {
                            rscore += 6;
                        }
                    }
                }
                else {
                    g.setColor(Color.blue);
                    g.fillRect(x - 5, y - 5, 5, 5);
                    if (! scoreSet) {
                        if (senators[1].getParty().equals("D")) {
                            dscore += 5;
                        }
                        else {
                            dscore += 6;
                        }
                    }
                }
   
                x += 7;
                sns = senators[1].getName();
                if (senators[1].getParty().equals("R")) {
                    g.setColor(Color.red);
                }
                else {
                    g.setColor(Color.blue);
                }
                g.drawString(sns, x, y);
                g.setColor(Color.black);
                x += fm.stringWidth(sns) + 2;
                g.drawString("since (20" + senators[1].getSince() + ")" , x, y);
                x = 10;
                y += 12;
                sv = cinfo.getSenatorVote(1);
                if (sv.equals("U")) {
                    if (senators[0].getParty().equals("R")) {
                        g.setColor(Color.red);
                        if (! scoreSet) {
                            rscore += 3;
                        }
                    }
                    else {
                        g.setColor(Color.blue);
                        if (! scoreSet) {
                            dscore += 3;
                        }
                    }
                    g.drawString("U",x - 5, y);
                }
                else if (senators[0].getParty().equals("I")) {
                    g.drawString("I",x - 5, y);
                }
                else if (sv.equals("R")) {
                    g.setColor(Color.red);
                    g.fillRect(x - 5, y - 5, 5, 5);
                    if (! scoreSet) {
                        if (senators[0].getParty().equals("R")) {
                            rscore += 5;
                        }
                        else {
                            rscore += 6;
                        }
                    }
                }
                else {
                    g.setColor(Color.blue);
                    g.fillRect(x - 5, y - 5, 5, 5);
                    if (! scoreSet) {
                        if (senators[0].getParty().equals("D")) {
                            dscore += 5;
                        }
                        else {
                            dscore += 6;
                        }
                    }
                }
   
                x += 7;
                sns = senators[0].getName();
                if (senators[0].getParty().equals("R")) {
                    g.setColor(Color.red);
                }
                else {
                    g.setColor(Color.blue);
                }
                g.drawString(sns, x, y);
                g.setColor(Color.black);
                x += fm.stringWidth(sns) + 2;
                g.drawString("since (20" + senators[0].getSince() + ")" , x, y);
                x = 10;
                y += 12;
            }

            // After the two senator rows y is 75 here in either branch, so district rows start at
            // 87.
            g.drawString("Congress:", x, y);
            y += 12;

            CongressionalDistrict[] districts = cinfo.getDistricts();
            String cns;

            // One row per district, matching the 12 pixels per district the constructor added.
            // Scoring follows the senator rule, except that the "I" test here reads the vote, not
            // the party: "U" gives 3 to the representative's party side, "I" draws a black letter
            // and scores nothing, and R or other votes add 5 or 6 as above.
            for (int i = 0; i < districts.length; i++) {
                String cv = districts[i].getVote();
                if (cv.equals("U")) {
                    if (districts[i].getParty().equals("R")) {
                        g.setColor(Color.red);
                        if (! scoreSet) {
                            rscore += 3;
                        }
                    }
                    else {
                        g.setColor(Color.blue);
                        if (! scoreSet) {
                            dscore += 3;
                        }
                    }
                    g.drawString("U",x - 5, y);
                }
                else if (cv.equals("I")) {
                    g.drawString("I",x - 5, y);
                }
                else if (cv.equals("R")) {
                    g.setColor(Color.red);
                    g.fillRect(x - 5, y - 5, 5, 5);
                    if (! scoreSet) {
                        if (districts[i].getParty().equals("R")) {
                            rscore += 5;
                        }
                        else {
                            rscore += 6;
                        }
                    }
                }
                else {
                    g.setColor(Color.blue);
                    g.fillRect(x - 5, y - 5, 5, 5);
                    if (! scoreSet) {
                        if (districts[i].getParty().equals("D")) {
                            dscore += 5;
                        }
                        else {
                            dscore += 6;
                        }
                    }
                }
            
                x += 7;
                g.setColor(Color.black);
                String num = districts[i].getNumber();
                g.drawString(num, x, y);
                x += fm.stringWidth(num) + 2;
                cns = districts[i].getRep();
                if (districts[i].getParty().equals("R")) {
                    g.setColor(Color.red);
                }
                else {
                    g.setColor(Color.blue);
                }
                g.drawString(cns, x, y);
                y += 12;
                x = 10;
            }

            // With 3 districts y arrives here at 123, so the label sits at 123, the rank line at
            // 135 and a city line at 147.
            if (rank != 0) {
                g.setColor(Color.black);
                g.drawString("Population: ", x, y);
                y += 12;
                String pop = "State County Rank: " + rank + " Pop. " + population;
                g.drawString(pop, x, y);
                if (city != null) {
                    y += 12;
                    g.drawString("City: " + city, x, y);
                }
                if (msa != null) {
                    y += 12;
                    g.drawString(msa, x, y);
                }
                y += 12;

            }

            // An 18-pixel gap before the score baseline; with no districts and no rank, y becomes
            // 105 and the box below spans 85 to 110 inside the 115-pixel window.
            y += 18;
            f = f.deriveFont(18.0f);
            g.setFont(f);

            Color resultColor = null;

            // Ties fall to the else branch and give a red-side score of 0 in light red. For
            // example, dscore 15 against rscore 6 gives a blue margin of 9 in light blue; a margin
            // of 11 or more uses full blue.
            if (dscore > rscore) {
                if (! scoreSet) {
                    // Computed only on the first paint; later paints reuse the stored margin and
                    // pick the side from the frozen dscore and rscore.
                    resultScore = dscore - rscore;
                }
                if (resultScore <= 10) {
                    resultColor = lightBlue;
                }
                else {
                    resultColor = Color.blue;
                }
            }
            else {
                if (! scoreSet) {
                    resultScore = rscore - dscore;
                }
                if (resultScore <= 10) {
                    resultColor = lightRed;
                }
                else {
                    resultColor = Color.red;
                }
            }
            // From here on every repaint skips all score additions, so the totals reflect the
            // first paint only.
            scoreSet = true;

            x = 20;

            g.setColor(Color.white);
            // A 30 by 25 white box outlined in black, with its top 20 pixels above the baseline so
            // the 18-point digits fit inside.
            g.fillRect(x - 3, y - 20, 30, 25);
            g.setColor(Color.black);
            g.drawRect(x - 3, y - 20, 30, 25);
            g.setColor(resultColor);
            
            // Single-digit margins start further right by the width of "0" as measured by fm,
            // which holds the 10-point metrics rather than the 18-point font now set.
            if (resultScore < 10) {
                x += fm.stringWidth("0");
            }
            g.drawString(new Integer(resultScore).toString(), x, y);
        }
    }
}
