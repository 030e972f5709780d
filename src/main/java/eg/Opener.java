/*
 * Reads an election XML file with NanoXML and registers each group, top-level scenario and
 * simulation it defines with VoteTally, opening a window for each one it registers. The Builder
 * callbacks run in document order. Opening elements push onto elementTree and reset per-definition
 * lists, attributes and text are routed into Opener's fields by the current element, and each
 * closing group, scenario or simulation builds a definition from whatever those fields hold at
 * that moment. When a definition of the same name already exists, a modal dialog decides whether
 * it is replaced; "Replace all" stops further prompts until </eg>.
 */
package eg;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.n3.nanoxml.IXMLBuilder;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLParserFactory;

 public class Opener implements Constants, Runnable {

    /**
     * Values of candidate: how many <candidate> elements have closed inside the current
     * <candidates>, capped at THIRD.
     */
    private static final int FIRST = 0;
    private static final int SECOND = 1;
    private static final int THIRD = 2;
    /**
     * Indexes into each candidate array, holding the party, name and strength attribute values.
     */
    private static final int PARTY = 0;
    private static final int NAME = 1;
    private static final int STRENGTH = 2;
    /**
     * FIRST from each <candidates> start until the first </candidate>, then SECOND, then THIRD,
     * the independent one, which toXML writes only when it is named.
     */
    private int candidate; // which of the candidates are we processing
    /**
     * Only candidate_third is reset, to empty strings, at each <candidates>; the first two start
     * as nulls and keep their last values until overwritten.
     */
    private String candidate_first[] = new String[3];
    private String candidate_second[] = new String[3];
    private String candidate_third[] = new String[3];
    /**
     * Set from File.getPath in the constructor; used both to open the file and in the error
     * message.
     */
    String path=null;
    JFrame frame;
    
    // for generic parsing of document; each Opener has its own, so a file that failed midway
    // leaves nothing behind for the next one
    Stack elementTree = new Stack();
    /**
     * Name of the most recently started element, not restored when it ends; addAttribute and
     * addPCData use it to decide where a value goes.
     */
    static String currentElement = "ROOT";
    /**
     * Gathered values for the definition being built. Only groupText starts as an empty string,
     * the rest as null, and each keeps its last value until overwritten.
     */
    static String currentParty, name, description, electoral, lastState, year, value, groupText = "";
    /**
     * Filled with the text of each <state> as it closes; a new list is made at each <states>.
     */
    ArrayList states = new ArrayList();
    /**
     * Names of scenarios referenced inside a <simulation>, which become that simulation's scenario
     * list.
     */
    ArrayList scenarios = new ArrayList();
    /**
     * Set by a "Replace all" answer, so later name clashes in the same <eg> are replaced without
     * asking.
     */
    boolean replaceAll = false;

    public Opener(JFrame frame, File f) {
        this.frame = frame;
        path = f.getPath();
    }
    
    /**
     * Any failure, parse errors included, is printed and shown in a message; definitions added
     * before it stay registered.
     */
    public void run() {
        try {
            IXMLReader reader=null;
            IXMLParser parser = XMLParserFactory.createDefaultXMLParser();

            // On Windows the file is wrapped in a buffered FileInputStream for StdXMLReader;
            // elsewhere StdXMLReader opens the path itself.
            if (System.getProperty("os.name").startsWith("Windows")) {
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(path));            
                reader = new StdXMLReader(bis);
            } else {
                reader = StdXMLReader.fileReader(path);
            }
            
            parser.setReader(reader);
            // Builder does all its work as side effects on this Opener, and its getResult is null,
            // so parse's result is not used.
            parser.setBuilder(new Builder());
            // Drives the Builder callbacks in document order; parsing pauses while a name-clash
            // dialog is open.
            parser.parse();
            // parsing complete
        } catch (Throwable tossed) {
            tossed.printStackTrace();
            JOptionPane.showMessageDialog(frame, "The file " + path + " could not be read:\n" + tossed,
                                          "Error", JOptionPane.ERROR_MESSAGE);
        }
    }


    /*****************************************************************************************************/
	/*** inner class Builder                                                                           ***/
	/*****************************************************************************************************/
    class Builder implements IXMLBuilder {

        public void startBuilding(String systemID, int lineNr) {}

        public void newProcessingInstruction(String target, java.io.Reader reader) throws IOException {}

        public void startElement(String name, String nsPrefix, String nsSystemID, String systemID, int lineNr) {
            // Each open element stays on the stack until its end tag, so elementAt(0) is the root
            // element and the size is the nesting depth.
            elementTree.push(name);
            currentElement = name;
            
            // A fresh list rather than a cleared one, so a list already handed to an earlier
            // GroupDefinition is left unchanged.
            if (name.equals("states"))
                states = new ArrayList();
                
            if (name.equals("simulation"))
                scenarios = new ArrayList();
                
            if (name.equals("candidates")) {
                // The third candidate's values are empty strings unless a third <candidate> sets
                // them, so a two-candidate scenario passes "" for the third name and strength.
                candidate = FIRST;
                candidate_third = new String[] { "", "", "" };
            }
            
        }

        public void endElement(String name, String nsPrefix, String nsSystemID) {
            String parent;
            
            // Popping first makes peek return the enclosing element.
            elementTree.pop();
            
            // Closing the root empties the stack, where peek would throw EmptyStackException, so
            // the root's parent is taken as "ROOT".
            if (name.equals("eg"))
                parent = "ROOT";
            else
                parent = (String)elementTree.peek();
            
            if (name.equals("state")) {
                states.add(lastState);
            }
            else if (name.equals("candidate")) {
                // First end tag moves FIRST to SECOND; every later one gives THIRD, so a fourth
                // candidate overwrites the third's values.
                candidate = (candidate == FIRST) ? SECOND : THIRD;
            }
            else if (name.equals("eg")) {
                // Ends the effect of "Replace all" with the <eg> element it was chosen in.
                replaceAll = false;
            }
            else if (name.equals("group")) {
            
                GroupDefinition gd = getGroupDefinition();
                // Qualified because the parameter name shadows the static field, which holds the
                // last name attribute read outside a candidate or a simulation's scenario
                // reference.
                GroupDefinition old_gd = VoteTally.getGroup(Opener.name);
                // The dialog is skipped when "Replace all" was chosen or no group of this name is
                // registered.
                if (replaceAll || old_gd == null) {
                    // replace
                    // WARNING: should be deleting all groups or scenarios or simulation that referenced this group
                    // otherwise will be pointing to wrong group drawer
                }
                else {
                      JOptionPane pane = new JOptionPane("<html><head><style type=\"text/css\">b { font: 13pt \"Lucida Grande\" }" +
                      "p { font: 11pt \"Lucida Grande\"; margin-top: 8px }</style></head>" +
                      "<b>Group Exists</b>" +
                      "<p>A Group named <b>\"" + Opener.name + "\" </b>already exists.<br>" +
                      "Replace existing group?",
                                                        JOptionPane.WARNING_MESSAGE);
                      
                      // Option order matters: options[2], "Replace", is made the default, and the
                      // answer is compared against these strings.
                      Object[] options = {"Cancel", "Replace all", "Replace"};
                      pane.setOptions(options);
                    // Make "Replace" the default.
                   pane.setInitialValue(options[2]);
                    JDialog dialog = pane.createDialog(frame, "Warning: Group exists");
                    // The dialog from createDialog is modal, so this waits until the user answers
                    // or closes it.
                    dialog.show();
                    dialog.dispose();
                    // Cancel, or closing the dialog, drops the parsed group and opens no window;
                    // "Replace" and "Replace all" fall through to add it.
                    if (pane.getValue() == null || ((String)pane.getValue()).equals("Cancel"))
                            return;
                        if (((String)pane.getValue()).equals("Replace all"))
                            replaceAll = true;
                }
                // An open, visible window titled with the group's name is closed before the new
                // group window is shown.
                VoteTally.addGroup(gd);
                hide(gd.getName());
                new Group(gd,false).toFront();
            }
            else if (parent.equals("eg") && name.equals("scenario") ){
                ScenarioDefinition sd = getScenarioDefinition();
                ScenarioDefinition old_sd = VoteTally.getScenario(Opener.name);
                if (replaceAll || old_sd == null) {
                    // replace
                }
                else {
                        JOptionPane pane = new JOptionPane("<html><head><style type=\"text/css\">b { font: 13pt \"Lucida Grande\" }" +
                      "p { font: 11pt \"Lucida Grande\"; margin-top: 8px }</style></head>" +
                      "<b>Scenario Exists</b>" +
                      "<p>A Scenario named <b>\"" + Opener.name + "\" </b>already exists.<br>" +
                      "Replace existing scenario?",
                                                        JOptionPane.WARNING_MESSAGE);
                      
                      Object[] options = {"Cancel", "Replace all", "Replace"};
                      pane.setOptions(options);
                    // Make "Replace" the default.
                   pane.setInitialValue(options[2]);
                    JDialog dialog = pane.createDialog(frame, "Warning: Scenario exists");
                    dialog.show();
                    dialog.dispose();
                    if (pane.getValue() == null || ((String)pane.getValue()).equals("Cancel"))
                            return;
                        if (((String)pane.getValue()).equals("Replace all"))
                            replaceAll = true;
                }
                VoteTally.addScenario(sd);
                hide(sd.getName());
                new Scenario(sd,false).toFront();
            }
            else {
                // The simulation refers to its scenarios by the names gathered in scenarios since
                // the last <simulation> start.
                if (name.equals("simulation")) {
                    SimulationDefinition sd = getSimulationDefinition();
                    SimulationDefinition old_sd = VoteTally.getSimulation(Opener.name);
                    if (replaceAll || old_sd == null) {
                        // replace
                    }
                    else {
                        JOptionPane pane = new JOptionPane("<html><head><style type=\"text/css\">b { font: 13pt \"Lucida Grande\" }" +
                      "p { font: 11pt \"Lucida Grande\"; margin-top: 8px }</style></head>" +
                      "<b>Simulation Exists</b>" +
                      "<p>A Simulation named <b>\"" + Opener.name + "\" </b>already exists.<br>" +
                      "Replace existing simulation?",
                                                        JOptionPane.WARNING_MESSAGE);
                      
                      Object[] options = {"Cancel", "Replace all", "Replace"};
                      pane.setOptions(options);
                    // Make "Replace" the default.
                   pane.setInitialValue(options[2]);
                    JDialog dialog = pane.createDialog(frame, "Warning: Simulation exists");
                    dialog.show();
                    dialog.dispose();
                    if (pane.getValue() == null || ((String)pane.getValue()).equals("Cancel"))
                            return;
                        if (((String)pane.getValue()).equals("Replace all"))
                            replaceAll = true;
                        }
                    VoteTally.addSimulation(sd);
                    hide(sd.getName());
                    new Simulation(sd,false).toFront();
                }
            }
        }
        
        private GroupDefinition getGroupDefinition() {
            // Built from the static fields as they stand when </group> is reached; electoral is
            // passed as the attribute's string.
            return new GroupDefinition(name, description, electoral, states);

        }
        private ScenarioDefinition getScenarioDefinition() {
            
            // When the first candidate's party is exactly "democratic" the two pairs are swapped,
            // so the second candidate's name and strength go into the first slots; otherwise they
            // pass in file order.
            if (candidate_first[PARTY].equals("democratic")) {                
                return new ScenarioDefinition(name, description, year, value,
                                  candidate_second[NAME], candidate_second[STRENGTH],
                                  candidate_first[NAME], candidate_first[STRENGTH],
                                  candidate_third[NAME], candidate_third[STRENGTH], groupText);
            }
            return new ScenarioDefinition(name, description, year, value,
                                  candidate_first[NAME], candidate_first[STRENGTH],
                                  candidate_second[NAME], candidate_second[STRENGTH],
                                  candidate_third[NAME], candidate_third[STRENGTH], groupText);
        }
        private SimulationDefinition getSimulationDefinition() {
            return new SimulationDefinition(name, description, scenarios);
        }
        
        /**
         * Closes at most one window: the first visible frame whose title equals the given name.
         */
        private void hide(String title) {
            Frame f[] = Frame.getFrames();
            for (int i=0; i<f.length; i++) {
                if (f[i].isVisible()  && title.equals(f[i].getTitle())) {
                    f[i].setVisible(false);
                    f[i].dispose();
                    return;
                }
            }
        }

        public void addAttribute(String key,String nsPrefix,String nsSystemID,String value,String type) {
            if (key.equals("name")) {
                if (currentElement.equals("candidate")) {
                    if (candidate == FIRST) {
                        candidate_first[NAME] = value;
                    } else if (candidate == SECOND) {
                        candidate_second[NAME] = value;
                    } else {
                        candidate_third[NAME] = value;
                    }
                }
                else if (currentElement.equals("scenario") && elementTree.size() > 1 &&
                                  elementTree.elementAt(1).equals("simulation")) {
                    scenarios.add(value);
                }
                else
                    name = value;
            }
            else if (key.equals("party")) {
                // Party and strength go to the candidate selected by the counter, whatever element
                // carries the attribute.
                if (candidate == FIRST) {
                    candidate_first[PARTY] = value;
                } else if (candidate == SECOND) {
                    candidate_second[PARTY] = value;
                } else {
                    candidate_third[PARTY] = value;
                }                
            }
            else if (key.equals("strength")) {
                if (candidate == FIRST) {
                    candidate_first[STRENGTH] = value;
                } else if (candidate == SECOND) {
                    candidate_second[STRENGTH] = value;
                } else {
                    candidate_third[STRENGTH] = value;
                }                
            } else
            if (key.equals("electoral")) {
                electoral = value;
            }
            else if (key.equals("year")) {
                year = value;
            } else if (key.equals("value")) {
                // Qualified because the parameter value shadows the static field of the same name.
                Opener.value = value;
            }
        }

        public void elementAttributesProcessed(String name,String nsPrefix,String nsSystemID) {}

        public void addPCData(java.io.Reader reader,String systemID,int lineNr) throws IOException {
            StringBuffer text = new StringBuffer(1024);
            char[] chars = new char[1024];

            // Reads the whole text in 1024-char chunks until read returns -1.
            for(;;) {
                int size = reader.read(chars);

                if (size < 0) break;
                text.append(chars,0,size);
            }
            // Trims the ends and turns each newline into a space, e.g. "  Ohio and\nIowa \n"
            // becomes "Ohio and Iowa".
            String s =  text.toString().trim().replace('\n', ' ');
            // Text inside any element other than these three is read and dropped.
            if (currentElement.equals("description"))
                description = s;
            else if (currentElement.equals("state"))
                lastState = s;
            else if (currentElement.equals("groupText")) {
                groupText = s;
                // Turns the bracket tags into the set symbols, e.g. "A [union] B" becomes "A ∪ B"
                // and "[intersection]" becomes "∩".
                groupText = groupText.replace("[intersection]", "\u2229");
                groupText = groupText.replace("[union]", "\u222a");
            }
                
        }

        public Object getResult() {
            // Definitions are registered with VoteTally as elements close, so there is no object
            // to return.
            return null;
        }
    }

}
