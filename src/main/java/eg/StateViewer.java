/*
 * Builds and shows a small borderless popup with one state's details: its name, 2008 electoral
 * votes, base group, governor and two senators. The constructor pulls every value from VoteTally's
 * static lookups by the state's code, classifies the state against two named groups, and hands
 * plain values to the inner StatePane, which paints them as fixed lines of text. A mouse press
 * anywhere on the window hides and disposes it.
 */
package eg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * Window that displays a state's results; a mouse press closes it.
 */
class StateViewer extends JWindow {

    Region region = null;
    boolean painted = false;
    
    /**
     * Requires the region's name to map to a state code and that code to have a 2008 result, a
     * governor and a senator array; the two named groups must also exist, since getGroup's results
     * are used without a null check.
     */
    public StateViewer(Region region) {
        
        this.region = region;
        StatePane pane = null;
        String code = VoteTally.getCode(region.getName());
        
        String group = null;
        StateResult sr = VoteTally.getResult(2008, code);
        GroupDefinition gd = VoteTally.getGroup("Republican base");
        // Republican base is checked first, so a state listed in both groups is labelled
        // Republican base; one in neither becomes "Swing state". StatePane later colours the label
        // by these exact strings.
        if (gd.hasState(code)) {
            group = "Republican base";
        } else {
            gd = VoteTally.getGroup("Democratic base");
            if (gd.hasState(code)) {
                group = "Democratic base";
            } else {
                group = "Swing state";
            }
        }
        Governor gov = VoteTally.getGovernor(code);
        Senator[] senators = VoteTally.getSenators(code);
        // getResult for 2008 returns the simulated result once a simulation has been calculated,
        // so the electoral count shown follows the active simulation.
        pane = new StatePane(region.getName(), new Integer(sr.electoral).toString(), group, gov, senators);

        setContentPane(pane);
        // 185 by 90 matches the rectangle StatePane fills, so the whole window gets the background
        // colour.
        Dimension d = new Dimension(185, 90);
        setSize(d);
        setPreferredSize(d);
        setMinimumSize(d);
        // A press hides and then disposes the window, releasing its native resources, so a viewer
        // can't be shown again after it is clicked.
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                setVisible(false);
                dispose();
            }
        });
    }
    
    public String getState() {
        return region.getName();
    }
    
    class StatePane extends JPanel {
        
        String state = null;
        String electoral = null;
        String group = null;
        Governor gov = null;
        Senator[] senators = null;

        
        StatePane(String state, String electoral, String group, Governor gov, Senator[] senators) {
            this.state = state;
            this.electoral = electoral;
            this.group = group;
            this.gov = gov;
            this.senators = senators;
        }
        
        /**
         * Text starts at baseline y = 15 and steps 11 pixels per line in a 10-point plain font.
         * The seven lines land at 15, 26, 37, 48, 59, 70 and 81, all inside the 90-pixel height.
         * The two senator lines are indented a further 9 pixels.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            
            g.setColor(USAMap.lightGreen);
            g.fillRect(0, 0, 185, 90);
            
            Font f = g.getFont().deriveFont(10.0f);
            f = f.deriveFont(Font.PLAIN);
            g.setFont(f);
            int x = 10;
            int y = 15;
            g.setColor(Color.black);
            g.drawString(state, x, y);
            y += 11;
            g.drawString("Electoral: " + electoral, x, y);
            y += 11;
            // Red, blue and magenta match the three labels the constructor can assign.
            if (group.equals("Republican base")) {
                g.setColor(Color.red);
            } else if (group.equals("Democratic base")) {
                g.setColor(Color.blue);
            } else {
                g.setColor(Color.magenta);
            }
            g.drawString(group, x, y);

            g.setColor(Color.black);
            y += 11;
            g.drawString("Governor:" + gov.getName() + " (" + gov.getParty() + ")", x, y);
            y += 11;
            g.drawString("Senators:", x, y);
            y += 11;
            x += 9;
            // Reads exactly indexes 0 and 1, so the senator array must hold at least two entries.
            Senator s = senators[0];
            g.drawString(s.getName() + " (" + s.getParty() + ")", x, y);
            y += 11;
            s = senators[1];
            g.drawString(s.getName() + " (" + s.getParty() + ")", x, y);
        }
    }
}
