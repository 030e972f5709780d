package eg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;

public class ScenarioDefinition implements Serializable {
	int year;
	int value;
	String name;
	String desc;
	String rCandidate;
	String dCandidate;
	String iCandidate;
	String dStrength;
	String iStrength;
	String rStrength;
	String groupText;
	private boolean unsavedChanges = false;	// keeps track of if this def has been unsaved
	static final long serialVersionUID = 4070506976451858171L;
	
	public ScenarioDefinition(String name, String desc, String year, 
								String value, String rCandidate, String rstrength,
								String dCandidate, String dstrength, String iCandidate,
								String istrength, String groupText) {
		this.name = name;
		this.desc = desc;
		// Year and value must be decimal integer text; anything else throws NumberFormatException
		// here, so a definition with a blank year or value cannot be built.
		this.year = new Integer(year).intValue();
		this.value = new Integer(value).intValue();
		this.rCandidate = rCandidate;
		this.rStrength = rstrength;
		this.dCandidate = dCandidate;
		this.dStrength = dstrength;
		this.iCandidate = iCandidate;
		this.iStrength = istrength;
		this.groupText = groupText;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getDesc() {
		return this.desc;
	}
	
	public String getYear() {
		return new Integer(this.year).toString();
	}
	
	public String getValue() {
		return new Integer(this.value).toString();
	}
	
	public String getRCandidate() {
		return this.rCandidate;
	}
	
	public String getRStrength() {
		return this.rStrength;
	}
	
	public String getDCandidate() {
		return this.dCandidate;
	}
	
	public String getDStrength() {
		return this.dStrength;
	}
	
	public String getICandidate() {
		return this.iCandidate;
	}
	
	public String getIStrength() {
		return this.iStrength;
	}
	
	public String getGroupText() {
		return this.groupText;
	}
	
	// marks whether there has been a change since this
	// def was last saved
	public void setUnsaved(boolean unsaved) {
		this.unsavedChanges = unsaved;
	}
	
	public boolean isUnsaved() {
		return this.unsavedChanges;
	}
	
	public String toXML() {
		StringBuffer xml = new StringBuffer("<scenario name=\"").append(Saver.escape(this.name)).append("\" year=\"");
		xml.append(new Integer(this.year).toString()).append("\" value=\"").append(new Integer(this.value).toString());
		xml.append("\">\n");
		xml.append("\t<description>\n");
		xml.append("\t\t").append(Saver.escape(this.desc)).append("\n");
		xml.append("\t</description>\n");
		xml.append("\t<candidates>\n");
		xml.append("\t\t<candidate party=\"democratic\" name=\"").append(Saver.escape(this.dCandidate)).append("\" strength=\"");
		xml.append(Saver.escape(this.dStrength)).append("\"/>\n");
		xml.append("\t\t<candidate party=\"republican\" name=\"").append(Saver.escape(this.rCandidate)).append("\" strength=\"");
		xml.append(Saver.escape(this.rStrength)).append("\"/>\n");
		// The independent candidate is written only when one is named; democratic and republican
		// entries are always written.
		if((this.iCandidate != null) && (!this.iCandidate.equals(""))) {
			xml.append("\t\t<candidate party=\"independent\" name=\"").append(Saver.escape(this.iCandidate)).append("\" strength=\"");
			xml.append(Saver.escape(this.iStrength)).append("\"/>\n");
		}
		xml.append("\t</candidates>\n");
		// The symbols are written as bracketed words, which Opener turns back; the field keeps them.
		String groupText = this.groupText.replace("\u222A", "[union]");
		groupText = groupText.replace("\u2229", "[intersection]");
		xml.append("\t<groupText>").append(Saver.escape(groupText)).append("</groupText>\n");
		xml.append("</scenario>\n");
		return xml.toString();
	}
	
	// gets the states from the given groupText
	public String[] getStates() {
		// An empty group text yields no states at all.
		if(this.groupText.length() == 0)
			return new String[0];
		
		ArrayList<String> resultStates = new ArrayList<String>();	// to return in the end
		ArrayList<String> parsed = new ArrayList<String>();// the pieces of the group text between parens
		
		int currIdx = 0;
		int nextGroup = this.groupText.indexOf("(", currIdx);
		if(nextGroup == -1) {
			return (String[])processStates(this.groupText).toArray(new String[0]);
		}
		else { // have more than one group
			while(nextGroup > -1) {
				// Each piece runs up to the character before "(", so text before a group ends with
				// its operator. Example: "A ∪ (B ∩ C)" gives the pieces "A ∪" and "B ∩ C". A "("
				// with nothing before it, as at the start, gives no piece.
				String piece = this.groupText.substring(currIdx, Math.max(currIdx, nextGroup - 1)).trim();
				if(piece.length() > 0)
					parsed.add(piece);
				currIdx = nextGroup + 1;
				nextGroup = this.groupText.indexOf("(", currIdx);
			}
			// add the last one
			String last = this.groupText.substring(currIdx).trim();
			// Only one trailing ")" is stripped from the final piece.
			if(last.endsWith(")"))
				last = last.substring(0, last.length() - 1);
			parsed.add(last);
			// parsed now holds parsed, but unprocessed ops and groups
			// so must sort them out.
			// begin at the end
			resultStates = processStates(parsed.get(parsed.size()-1));
			for(int i = parsed.size() - 2 ; i > -1; i--) {
				String line = parsed.get(i); 
				String lastToken = line.substring(line.length() - 1);
				line = line.substring(0, line.length() - 1).trim();
				// Any final character other than the union sign is treated as intersection.
				if(lastToken.equals("\u222A")) // union
					resultStates = union(processStates(line), resultStates);
				else
					resultStates = intersection(processStates(line), resultStates);
			}
			return resultStates.toArray(new String[0]);
		}// if else (nextGroup == -1)
	}
	
	private ArrayList processStates(String groupText) {
		ArrayList parsed = new ArrayList();

		// check for the case of an empty group text
		if(groupText.length() == 0) {
			return parsed; // simply return an empty list
		}
		// Words between operators and parens are joined with single spaces into one group name.
		// Each name is resolved through VoteTally.getGroup.
		String[] grpTokens = groupText.split("\\s");

		Stack glevel = new Stack(); // the level of stack group
		Stack groupStack = new Stack(); // to hold the groups encountered at that level
		Stack currStates = new Stack();	// to hold the states encountered at that level
		Stack currOps = new Stack();	// to hold the ops encoutered at that level
		
		StringBuffer currName = new StringBuffer();
		for(int i = 0; i < grpTokens.length; i++) {
			// compute op or end of group and set the states
			// to valid or resultant states
			if(grpTokens[i].equals("(") ||
				grpTokens[i].equals(")") ||
				grpTokens[i].equals("\u222A") ||
				grpTokens[i].equals("\u2229")) { // if end of a group reference

				// add the curr group in buffer (if any) to the store
				if(currName.length() > 0) {
					ArrayList<String> grpStates = VoteTally.getGroup(currName.toString()).getStates();
					currName.setLength(0);
					// check for a preceding op
					if(currOps.size() > 0) {
						// An operator needs a list already on the stack to combine with.
						if(currStates.size() == 0)
							throw new IllegalStateException("Scenario: op with no prior states. HANDLE THIS ERROR BETTER");
						ArrayList<String> states = (ArrayList<String>)currStates.pop();
						String op = (String)currOps.pop();
						if(op.equals("\u222A")) // union
							currStates.push(union(states, grpStates));
						else
							currStates.push(intersection(states, grpStates));

					}
					else // add in this group to the stack
						currStates.push(grpStates);
				}
				if(grpTokens[i].equals("(")) {
					ArrayList<String> newStates = new ArrayList<String>();
					currStates.push(newStates);
				}
				else if(grpTokens[i].equals(")")) {
					// A ")" in the middle opens a fresh empty list for what follows; only the very
					// last one is ignored.
					if(i != (grpTokens.length - 1)) { // if we're not on the very last element...
						// ... then start a new group. if it is the last, then we correctly ignoring the ')'
						ArrayList<String> newStates = new ArrayList<String>();
						currStates.push(newStates);
					}
				}
				else // must be "\u222A" (union) or "\u2229" (intersect)
					currOps.push(grpTokens[i]);
			}// if for end of group reference
			else { // not ending of an group reference
				// remove leading or trailing parens
				// may have a mix of espaces or parens
				if(grpTokens[i].startsWith("("))
					grpTokens[i] = grpTokens[i].substring(1);
				else if(grpTokens[i].endsWith(")"))
					grpTokens[i] = grpTokens[i].substring(0, grpTokens[i].length() - 1);

				// first one of this in a row?
				if(currName.length() == 0)
					currName.append(grpTokens[i]);
				else
					currName.append(" ").append(grpTokens[i]);
			}// if-else for end of group reference
		}// for each token
		
		// handle end of iteration
		if(currName.length() != 0)
			currStates.push(VoteTally.getGroup(currName.toString()).getStates());
		
		// Lists left on the stack are folded from the top, one pending operator for each pair.
		while(currStates.size() > 1) {
			ArrayList g1 = (ArrayList<String>)currStates.pop();
			ArrayList g2 = (ArrayList<String>)currStates.pop();
			String op = (String)currOps.pop();
			if(op.equals("\u222A")) // union
				currStates.push(union(g1, g2));
			else
				currStates.push(intersection(g1, g2));
		}
		return (ArrayList)currStates.pop();
	}
	
	// this method returs the union of the two lists passed in
	// it does not guarentee the order of the items in the
	// newly creates list
	private ArrayList union(ArrayList a, ArrayList b) {
		// Duplicates collapse here, because both lists pass through a set.
		HashSet u = new HashSet(a);
		u.addAll(b);

		// convert back to a list
		return new ArrayList(u);
	}
	
	// this return the intersection of the two passed in lists
	// as an ArrayList in the order of the first list
	private ArrayList intersection(ArrayList a, ArrayList b) {
		ArrayList result = new ArrayList();

		// Duplicates in the first list are kept. Each contains call scans b, so the cost grows
		// with the product of the sizes.
		for(int i = 0; i < a.size(); i++) {
			if(b.contains(a.get(i)))
				result.add(a.get(i));
		}
		return result;
	}
}
