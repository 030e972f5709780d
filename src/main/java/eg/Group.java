/*
 * Provides a window for editing one group: a name field, a ScenarioWidget that splits state codes
 * into the group's states and the available ones, and a description. OK turns the form into a
 * GroupDefinition, registers it with VoteTally and ElectionGames, and marks it unsaved. Closing
 * the window then offers to save it. The menu bar holds File (left out in an applet), Simulations,
 * Groups, Scenarios and Windows, so every index into it shifts down by one when is_applet is set.
 * The Windows menu is rebuilt on each activation from the visible EGType frames. actionPerformed
 * handles every menu and Windows item, either raising an existing frame or opening a new window.
 */
package eg;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Editor frame for one group: a name, the states it holds and a description. It implements
 * EGType so the Windows menu of any open frame can list it under "Groups".
 */
@SuppressWarnings("serial")
public class Group extends JFrame implements ActionListener, EGType {

    /**
     * Holds the group's name; getGroupDefinition refuses an empty one.
     */
    JTextField name = new JTextField(20);
    JTextArea desc = new JTextArea(4, 35);
    /**
     * Holds the states split into the group's states and the available ones, built in init.
     */
    ScenarioWidget sw;
    /**
     * Kept so that windowActivated and addIncluded can reach menus by index after init.
     */
    private JMenuBar menuBar;
    private boolean is_applet = false;

    /**
     * The root-pane client property that OK sets to TRUE and Save... sets to FALSE.
     */
    final static String WINDOW_MODIFIED = "windowModified";

    /**
     * Returns null when the name is empty. The electoral votes are the chosen states' electors of
     * 2004.
     */
    public GroupDefinition getGroupDefinition() {
        if (name.getText() == null || name.getText().equals(""))
            return null;
        // Copies the list that the widget returns, so later edits in the widget don't change this
        // definition.
        ArrayList states = new ArrayList(sw.getScenarios());
        int electoral = 0;
        for (int i = 0; i < states.size(); i++)
            electoral += VoteTally.getResult(2004, (String) states.get(i)).electoral;
        return new GroupDefinition(name.getText(), desc.getText(),
                new Integer(electoral).toString(), states);
    }

    /**
     * Use this constructor if creating a new Group.
     */
    public Group(boolean is_applet) {
        // A new group starts with no states, so init makes every code available.
        super("Group Definition");
        this.is_applet = is_applet;
        init(new ArrayList());
        pack();
        positionWindow();
        setVisible(true);
    }

    /**
     * Use this constructor if creating a window for an existing Group.
     */
    public Group(GroupDefinition gd, boolean is_applet) {
        // The window is titled with the group's name. actionPerformed raises a visible frame whose
        // title matches the command, so choosing this name again raises this window instead of
        // opening a second one.
        super(gd.getName());
        this.is_applet = is_applet;
        init(gd.getStates());
        name.setText(gd.getName());
        desc.setText(gd.getDesc());
        pack();
        positionWindow();
        setVisible(true);
    }

    private void init(ArrayList included) {
        final Group gw = this;
        // With DO_NOTHING_ON_CLOSE, windowClosing alone decides whether the window goes away, so
        // choosing Cancel in the dialog keeps it open.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // As in Scenario, the group is looked up by the name currently typed.
                GroupDefinition gd = VoteTally.getGroup(name.getText());
                // The dialog appears only if a registered group with that name is flagged unsaved.
                // Otherwise the window closes at once.
                if (gd != null && gd.isUnsaved()) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("<html><head><style type=\"text/css\">");
                    sb.append("b { font: 13pt \"Lucida Grande\" }");
                    sb.append("p { font: 11pt \"Lucida Grande\"; margin-top: 8px }");
                    sb.append("</style></head><b>Unsaved Changes</b>");
                    sb.append("<p>A Group named \"<b>");
                    sb.append(gd.getName());
                    sb.append("\"</b> has unsaved changes.<br>");
                    sb.append("Save changes?");

                    JOptionPane pane = new JOptionPane(sb.toString(), JOptionPane.WARNING_MESSAGE);
                    Object[] options = { "Don't Save", "Cancel", "Save" };
                    pane.setOptions(options);
                    pane.setInitialValue(options[2]);
                    JDialog dialog = pane.createDialog(gw, "Warning: Group with unsaved changes");
                    // The dialog from createDialog is modal, so show() returns only after a
                    // choice. Closing it without choosing leaves the value null, which is handled
                    // like Cancel.
                    dialog.show();

                    if (pane.getValue() == null || ((String)pane.getValue()).equals("Cancel")) {
                        return;
                    }
                    // Both Don't Save and Save clear the flag and register the group again. Only
                    // Save also runs Saver, and it runs directly, so its file dialog finishes
                    // before the window is disposed.
                    gd.setUnsaved(false);
                    VoteTally.addGroup(gd);
                    if (! ((String)pane.getValue()).equals("Don't Save")) {
                        new Saver(gd.toXML()).run();
                    }
                }
                setVisible(false);
                dispose();
            }

            public void windowActivated(WindowEvent evt) {
                // Windows is the last menu: index 3 without the File menu, 4 with it.
                JMenu wM;
                if (is_applet)
                    wM = (JMenu)menuBar.getComponent(3);
                else
                    wM = (JMenu)menuBar.getComponent(4);
                // Emptied and refilled on each activation, so frames closed since the last time no
                // longer appear.
                wM.removeAll();

                JMenuItem past = new JMenuItem("Past Results");
                past.addActionListener(gw);
                wM.add(past);

                JMenu simulationsM = new JMenu("Simulations");
                wM.add(simulationsM);
                JMenu scenariosM = new JMenu("Scenarios");
                wM.add(scenariosM);
                JMenu groupsM = new JMenu("Groups");
                wM.add(groupsM);

                // Each visible EGType frame is listed by its title under the submenu that matches
                // its getEGType. Other type strings are skipped. Each item reports to this window,
                // and actionPerformed's title match then raises that frame.
                Frame f[] = Frame.getFrames();
                for (int i = 0; i < f.length; i++) {
                    if (f[i] instanceof EGType && f[i].isVisible()) {
                        String type = ((EGType)f[i]).getEGType();
                        JMenuItem mi = new JMenuItem(f[i].getTitle());
                        mi.addActionListener(gw);
                        if (type.equals("Group"))
                            groupsM.add(mi);
                        else if (type.equals("Scenario"))
                            scenariosM.add(mi);
                        else if (type.equals("Simulation"))
                            simulationsM.add(mi);
                    }
                }
            }
        });

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        ((JComponent)getContentPane()).setBorder(new EmptyBorder(9, 17, 17, 17));
        Container content = getContentPane();
        content.setBackground(Color.white);
        content.setLayout(gbl);
        // A GridBag column, four cells wide, holding rows 0 to 3: name, states, description and
        // buttons.
        c.insets = new Insets(3, 3, 1, 3);

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 4;
        JPanel nameField = new JPanel();
        nameField.setBackground(Color.white);
        nameField.add(new JLabel("Name:"));
        nameField.add(name);
        content.add(nameField, c);

        // The states not in the group are available, each code in one of the two lists.
        String[] codes = VoteTally.alphabeticKeys();
        // Every code from alphabeticKeys that is not in the group becomes available, kept in
        // alphabetical order. For example, a group of [CA] leaves every other code available.
        ArrayList available = new ArrayList();
        for (int i = 0; i < codes.length; i++)
            if (!included.contains(codes[i]))
                available.add(codes[i]);
        sw = new ScenarioWidget(included, available);
        JPanel states = new JPanel();
        states.setBackground(Color.white);
        states.setBorder(BorderFactory.createTitledBorder("States"));
        states.add(sw);
        c.gridy = 1;
        content.add(states, c);

        c.gridy = 2;
        desc.setBackground(Color.white);
        desc.setBorder(BorderFactory.createTitledBorder("Description"));
        desc.setLineWrap(true);
        desc.setWrapStyleWord(true);
        content.add(desc, c);

        c.gridy = 3;
        c.anchor = GridBagConstraints.WEST;
        JPanel buttons = new JPanel();
        buttons.setBackground(Color.white);
        content.add(buttons, c);
        JButton ok = new JButton("OK");
        ok.setBackground(Color.white);
        buttons.add(ok);
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An empty name does nothing. Otherwise the group is registered and flagged
                // unsaved, so closing later prompts for a save. The window stays open.
                GroupDefinition gd = getGroupDefinition();
                if (gd == null) return;
                VoteTally.addGroup(gd);
                ElectionGames.addNewGroup(gd);
                gd.setUnsaved(true);
                getRootPane().putClientProperty(WINDOW_MODIFIED, Boolean.TRUE);
            }
        });
        // Enter in the window triggers OK.
        getRootPane().setDefaultButton(ok);
        JButton cancel = new JButton("Cancel");
        cancel.setBackground(Color.white);
        buttons.add(cancel);
        // Closes without prompting and without registering anything.
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });

        // Menu order is File (not in applets), Simulations, Groups, Scenarios, Windows.
        menuBar = new JMenuBar();
        // The platform's menu shortcut modifier, used for every accelerator below.
        int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        if (!is_applet) {
            JMenu fileM = new JMenu("File");
            fileM.add(new JMenuItem(new AcceleratedAction("Open...", KeyStroke.getKeyStroke(KeyEvent.VK_O, mask), this)));
            fileM.add(new JMenuItem(new AcceleratedAction("Save...", KeyStroke.getKeyStroke(KeyEvent.VK_S, mask), this)));
            menuBar.add(fileM);
        }
        menuBar.add(definitionsMenu("Simulations", new AcceleratedAction("New simulation",
                KeyStroke.getKeyStroke(KeyEvent.VK_I, mask), this), "Included Simulations", VoteTally.getSimulations()));
        menuBar.add(definitionsMenu("Groups", new AcceleratedAction("New group",
                KeyStroke.getKeyStroke(KeyEvent.VK_G, mask), this), "Included groups", VoteTally.getGroups()));
        // New scenario takes Shift, because the menu shortcut with S alone is Save.
        menuBar.add(definitionsMenu("Scenarios", new AcceleratedAction("New scenario",
                KeyStroke.getKeyStroke(KeyEvent.VK_S, mask | KeyEvent.SHIFT_MASK), this), "Included scenarios", VoteTally.getScenarios()));
        // The Windows menu is refreshed whenever the window gets activated.
        menuBar.add(new JMenu("Windows"));
        setJMenuBar(menuBar);
    }

    /**
     * A menu holding the "New ..." action, then the "Included ..." submenu of the names.
     */
    private JMenu definitionsMenu(String title, AcceleratedAction newAction, String included, String[] names) {
        // The submenu is empty when names is empty. Each name's item reports here, so choosing it
        // goes through actionPerformed's name lookup.
        JMenu m = new JMenu(title);
        m.add(new JMenuItem(newAction));
        JMenu im = new JMenu(included);
        for (int i = 0; i < names.length; i++) {
            JMenuItem item = new JMenuItem(names[i]);
            item.addActionListener(this);
            im.add(item);
        }
        m.add(im);
        return m;
    }

    /**
     * A visible frame titled with the command is raised first, and "Past Results" raises the
     * main window. Other names are opened as group, then scenario, then simulation.
     */
    public void actionPerformed(ActionEvent evt) {
        // The frame search comes first. "Past Results" raises the frame titled "Election Games"
        // whether or not it is visible.
        String cmd = evt.getActionCommand();
        Frame f[] = Frame.getFrames();
        for (int i = 0; i < f.length; i++) {
            if (f[i].isVisible() && cmd.equals(f[i].getTitle())) {
                f[i].toFront();
                return;
            } else if (cmd.equals("Past Results") && f[i].getTitle().equals("Election Games")) {
                f[i].toFront();
                return;
            }
        }
        if (cmd.equals("Open...")) {
            // A separate frame serves as the chooser's parent and is handed on to Opener.
            JFrame frame = new JFrame("Open file");
            JFileChooser chooser = new JFileChooser();
            chooser.setCurrentDirectory(ElectionGames.getCurrentDirectory());
            int rc = chooser.showOpenDialog(frame);
            if (rc == JFileChooser.APPROVE_OPTION) {
                // The file is opened later on the event queue. The chosen directory is remembered
                // only when it differs from the current one.
                SwingUtilities.invokeLater(new Opener(frame, chooser.getSelectedFile()));
                if (!chooser.getCurrentDirectory().equals(ElectionGames.getCurrentDirectory()))
                    ElectionGames.setCurrentDirectory(chooser.getCurrentDirectory());
            }
        } else if (cmd.equals("Save...")) {
            // Saver is queued, so its file dialog appears after this event returns. The modified
            // marker is cleared and the group registered at once.
            GroupDefinition gd = getGroupDefinition();
            if (gd == null) return;
            SwingUtilities.invokeLater(new Saver(gd.toXML()));
            getRootPane().putClientProperty(WINDOW_MODIFIED, Boolean.FALSE);
            VoteTally.addGroup(gd);
        } else if (cmd.equals("New group")) {
            // A new window inherits this window's applet flag, so its menu layout matches.
            new Group(is_applet);
        } else if (cmd.equals("New scenario")) {
            new Scenario(is_applet);
        } else if (cmd.equals("New simulation")) {
            new Simulation(is_applet);
        } else {
            // Any other command is a name, tried as a group, then a scenario, then a simulation.
            // The first match opens, and a name found nowhere does nothing.
            GroupDefinition gd = VoteTally.getGroup(cmd);
            if (gd != null)
                new Group(gd, is_applet);
            else {
                ScenarioDefinition sd = VoteTally.getScenario(cmd);
                if (sd != null)
                    new Scenario(sd, is_applet);
                else {
                    SimulationDefinition id = VoteTally.getSimulation(cmd);
                    if (id != null)
                        new Simulation(id, is_applet);
                }
            }
        }
    }

    public String getEGType() {
        // The string the Windows menus use to list this frame under Groups.
        return "Group";
    }

    /**
     * Adds the name to the "Included ..." submenu (item 1) of the Groups, Simulations or Scenarios
     * menu, counted with the File menu first; an applet's window has none, so one index lower.
     */
    public void addGroup(GroupDefinition gd) {
        addIncluded(2, gd.getName());
    }

    public void addSimulation(SimulationDefinition id) {
        // Simulations is menu 1, so in an applet the index is 0.
        addIncluded(1, id.getName());
    }

    public void addScenario(ScenarioDefinition sd) {
        // Scenarios is menu 3, so an applet uses 2.
        addIncluded(3, sd.getName());
    }

    private void addIncluded(int menu, String name) {
        // Item 0 of each definitions menu is the New action, and item 1 is the Included submenu.
        JMenu im = (JMenu)menuBar.getMenu(is_applet ? menu - 1 : menu).getItem(1);
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(this);
        im.add(item);
    }

    /**
     * This centers the window.
     */
    public void positionWindow() {
        Dimension sSize = getToolkit().getScreenSize();
        Dimension aSize = getSize();
        // Called after pack so that the size is real. For example, a 400x300 window on a 1280x800
        // screen lands at (440, 250).
        setLocation((sSize.width - aSize.width) / 2, (sSize.height - aSize.height) / 2);
    }
}
