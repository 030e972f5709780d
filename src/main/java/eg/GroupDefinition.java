/*
 * Holds a named group of state codes with a description and an electoral value, tracks whether it
 * has unsaved changes, and renders itself as XML or as a one-line string. The states list is
 * stored and returned as given, not copied, so callers that change it change the group.
 */
package eg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ListIterator;

public class GroupDefinition implements Serializable {

    String name;
    String desc;
    String electoral;
    ArrayList states;

    /**
     * Changes only through setUnsaved; nothing else in this class sets it.
     */
    private boolean unsavedChanges = false;

    static final long serialVersionUID = -4648463819419685324L;

    public GroupDefinition(String name, String desc, String electoral, 
                           ArrayList states) {
        this.name = name;
        this.desc = desc;
        this.electoral = electoral;
        this.states = states;
    }

    public boolean hasState(String code) {
        // Uses the list's equals-based contains, so the code must match a stored element exactly,
        // including case.
        if (states.contains(code)) {
            return true;
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getElectoral() {
        return electoral;
    }

    public ArrayList getStates() {
        return states;
    }

    public void setUnsaved(boolean unsaved) {
        unsavedChanges = unsaved;
    }

    public boolean isUnsaved() {
        return unsavedChanges;
    }

    /**
     * Produces a group element with name and electoral attributes, a description, and one state
     * element per list entry. Markup characters in the values are written as entities.
     */
    public String toXML() {
        StringBuffer xml = new StringBuffer("<group name=\"");
        xml.append(Saver.escape(name)).append("\" electoral=\"").append(electoral)
            .append("\">\n");
        xml.append("\t<description>\n");
        xml.append("\t\t").append(Saver.escape(desc)).append("\n");
        xml.append("\t</description>\n");
        xml.append("\t<states>\n");
        // Writes each element through its toString without escaping, one state element per entry,
        // in list order.
        ListIterator iter = states.listIterator();        
        while(iter.hasNext()) {
            xml.append("\t\t<state>")
                .append(iter.next().toString())
                .append("</state>\n");
        }
        xml.append("\t</states>\n");
        xml.append("</group>\n");

        return xml.toString();
    }

    public String toString() {
        // Joins the name, description, electoral value and the list's own bracketed form with
        // single spaces.
        StringBuffer b = new StringBuffer(name).append(" ")
            .append(desc).append(" ");
        b.append(electoral).append(" ").append(states.toString());

        return b.toString();
    }
}
