package eg;

/**
 * The windows' common type: each lists itself in the Windows menus under getType_2() and takes
 * newly defined groups, simulations and scenarios into its own menus.
 */
public interface EGType {
    public String getType_2();
    public void addGroup(GroupDefinition gd);
    public void addSimulation(SimulationDefinition sd);
    public void addScenario(ScenarioDefinition sd);
}
