/*
 * Keeps one senator's state, name, party and since value as serializable strings, read back
 * through getters and a one-line text form.
 */
package eg;

import java.io.Serializable;

// this class models a Senator
public class Senator implements Serializable {
		String state	=	null;
		String name		=	null;
		String party	=	null;
		String since	=	null;
		static final long serialVersionUID = -9156057793469340765L;
		
		public Senator(String state,
					String name,
					String party,
					String since)
		{
			this.state = state;
			this.name = name;
			this.party = party;
			this.since = since;
		}
		
		public String getName() { return this.name; }
		
		public String getParty() { return this.party; }
		
		public String getSince() { return this.since; }
		
		public String toString() {
			// State S, name N, party P and since Y give "S N (P-Y)"; a null name, party or since
			// appends "null", but a null state makes the StringBuffer constructor throw
			// NullPointerException.
			return new StringBuffer(this.state).append(" ").append(this.name).append(" (").append(this.party).append("-").append(this.since).append(")").toString();
		}
}
