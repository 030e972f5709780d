/*
 * Holds a simulation's name, description and list of scenario names, plus an unsaved-changes flag
 * read by the editor's close prompt, and writes them out as XML.
 */
package eg;

import java.io.Serializable;
import java.util.ArrayList;

public class SimulationDefinition implements Serializable {
  private String name;

  private String desc;

  private ArrayList scenarios = new ArrayList();

  private boolean unsavedChanges = false;

  static final long serialVersionUID = 5934860922021167506L;

  /**
   * Copies the caller's list element by element, so later changes to that list do not affect this
   * definition.
   */
  public SimulationDefinition(String name, String desc, ArrayList scenarios) {
    this.name = name;
    this.desc = desc;
    for (int i = 0; i < scenarios.size(); i++)
      this.scenarios.add(scenarios.get(i));
  }

  public String getName() {
    return name;
  }

  public String getDesc() {
    return desc;
  }

  /**
   * Returns the stored list itself, so changes made by a caller alter this definition.
   */
  public ArrayList getScenarios() {
    return scenarios;
  }

  public void setUnsaved(boolean unsaved) {
    unsavedChanges = unsaved;
  }

  public boolean isUnsaved() {
    return unsavedChanges;
  }

  /**
   * Each stored name is looked up through VoteTally.getScenario, and the name written out is taken
   * from that definition. For example, name a, description d and scenarios [x] give a simulation
   * element holding a description element and one self-closing scenario element named x.
   */
  public String toXML() {
    StringBuffer xml = new StringBuffer("<simulation name=\"").append(Saver.escape(name)).append("\">\n");
    xml.append("\t<description>\n");
    xml.append("\t\t").append(Saver.escape(desc)).append("\n");
    xml.append("\t</description>\n");
    for (int i = 0; i < scenarios.size(); i++) {
      ScenarioDefinition sd = VoteTally.getScenario((String)scenarios.get(i));
      xml.append("\t<scenario name=\"").append(Saver.escape(sd.getName())).append("\"/>\n");
    }
    xml.append("</simulation>\n");
    return xml.toString();
  }
}
