/*
 * Holds one state's governor as four strings, with getters for name, party and start and a
 * one-line text form; it is Serializable, so instances can go through Java object serialization.
 */
package eg;

import java.io.Serializable;

public class Governor implements Serializable {

    String state = null;
    String name = null;
    String party = null;
    String since = null;

    static final long serialVersionUID = -387276317990866541L;

    public Governor(String state, String name, String party, String since) {
        this.state = state;
        this.name = name;
        this.party = party;
        this.since = since;
    }
    
    public String getName() {
        return name;
    }

    public String getParty() {
        return party;
    }

    public String getSince() {
        return since;
    }

    public String toString() {
        // Gives the state, a space, the name, then party and since in parentheses separated by " -
        // ".
        StringBuffer s = new StringBuffer(state);
        return s.append(" ")
            .append(name)
            .append(" (")
            .append(party)
            .append(" - ")
            .append(since)
            .append(")").toString();
    }

}
