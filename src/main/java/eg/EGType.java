package eg;

/**
 * The windows' common type: each lists itself in the Windows menus under getEGType() and takes
 * newly defined groups, simulations and scenarios into its own menus.
 */
public interface EGType {
    public String getEGType();
    public void addGroup(GroupDefinition gd);
    public void addSimulation(SimulationDefinition sd);
    public void addScenario(ScenarioDefinition sd);
}
