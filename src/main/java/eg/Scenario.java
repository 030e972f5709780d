/*
 * A Swing window for editing one election scenario: a name, a year, a percentage value, three
 * candidates each with a strength, a group expression and a description. getScenarioDefinition
 * turns the fields into a ScenarioDefinition. OK registers that definition with VoteTally and
 * ElectionGames and marks it unsaved, Save queues its XML to a Saver, and closing the window
 * offers to save it. The menu bar gets a File menu only outside an applet, which shifts every
 * later menu's index; windowActivated and the add* methods depend on that order. actionPerformed
 * routes each button and menu command by its text alone.
 */
package eg;

import java.awt.Color;
import java.awt.Component;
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
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * EGType lets the Windows menu of any open window file this frame under "Scenarios". KeyListener
 * is used only for the Mac key forwarding in keyPressed.
 */
@SuppressWarnings("serial")
public class Scenario extends JFrame implements ActionListener, KeyListener, EGType {

    JTextField name = new JTextField(20);
    JTextField scenario_year = new JTextField(4);
    /**
     * Percentage field, shown with a "%" label; init presets it to "10".
     */
    JTextField scenario_value = new JTextField(3);

    JTextField rCandidate = new JTextField(15);
    JTextField rStrength = new JTextField(3);

    JTextField dCandidate = new JTextField(15);
    JTextField dStrength = new JTextField(3);

    JTextField iCandidate = new JTextField(15);
    JTextField iStrength = new JTextField(3);

    JTextArea groupText = new JTextArea(1, 50);
    JTextArea desc = new JTextArea(4, 50);

    /**
     * The Groups button. actionPerformed compares the event source against it to decide whether to
     * show pop.
     */
    JButton g;

    /**
     * Popup of group names, filled once in init. Its items append to groupText rather than opening
     * a group, because actionPerformed sees that the popup's invoker is a JButton.
     */
    JPopupMenu pop = new JPopupMenu();
    /**
     * Menu order is File (non-applet only), Simulations, Groups, Scenarios, Windows.
     * windowActivated and the add* methods index into this order.
     */
    private JMenuBar menuBar;
    private JMenu fileMenu;
    private boolean is_applet = false;


    /**
     * Used to construct a ScenarioDefinition.
     */
    public ScenarioDefinition getScenarioDefinition() {
        // An empty name yields null, and every caller then does nothing. Blank year and value are
        // written back into the fields before use, so the window shows the defaults it saved; for
        // example, an empty year becomes "2008" and an empty value becomes "10".
        if (name.getText() != null && !name.getText().equals("")) {
            if (scenario_year.getText() == null || scenario_year.getText().equals("")) {
                scenario_year.setText("2008");
            }
            if (scenario_value.getText() == null || scenario_value.getText().equals("")) {
                scenario_value.setText("10");
            }
            return new ScenarioDefinition(
                name.getText(),
                desc.getText(),
                scenario_year.getText(),
                scenario_value.getText(),
                rCandidate.getText(),
                rStrength.getText(),
                dCandidate.getText(),
                dStrength.getText(),
                iCandidate.getText(),
                iStrength.getText(),
                groupText.getText()
            );
        }
        else return null;
    }


    /**
     * Use this constructor if creating a new Scenario.
     */
    public Scenario(boolean is_applet) {
        // init must run before pack so that pack sizes the finished layout. positionWindow needs
        // that packed size to center the window.
        super("Scenario Definition");
        this.is_applet = is_applet;
        init();

        pack();
        positionWindow();
        setVisible(true);
    }

    /**
     * Use this constructor if creating a window for an existing Scenario.
     */
    public Scenario(ScenarioDefinition sd, boolean is_applet) {
        // The title comes from the definition's name. The fields are filled after init, so the
        // stored value replaces the "10" that init presets.
        super(sd.getName());
        this.is_applet = is_applet;
        init();

        name.setText(sd.getName());
        desc.setText(sd.getDesc());
        scenario_year.setText(sd.getYear());
        scenario_value.setText(sd.getValue());
        rCandidate.setText(sd.getRCandidate());
        rStrength.setText(sd.getRStrength());
        dCandidate.setText(sd.getDCandidate());
        dStrength.setText(sd.getDStrength());
        iCandidate.setText(sd.getICandidate());
        iStrength.setText(sd.getIStrength());
        groupText.setText(sd.getGroupText());

        pack();
        positionWindow();
        setVisible(true);
    }

    /**
     * Opens an empty scenario window.
     */
    public static void main(String[] args) {
        new Scenario(false);
    }

    /**
     * Client property key on the root pane: OK sets it to TRUE and Save sets it back to FALSE.
     */
    final static String WINDOW_MODIFIED = "windowModified";

    private void init() {
        final Scenario s = this;
        // Without this, the default close operation would hide the frame even when the user picks
        // Cancel in the unsaved-changes prompt.
        s.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                // The lookup uses the current name field, not the window title. A scenario never
                // registered through OK has no entry, so its window closes without a prompt.
                ScenarioDefinition sd = VoteTally.getScenario(name.getText());
                if (sd != null && sd.isUnsaved()) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("<html><head><style type=\"text/css\">");
                    sb.append("b { font: 13pt \"Lucida Grande\" }");
                    sb.append("p { font: 11pt \"Lucida Grande\"; margin-top: 8px }");
                    sb.append("</style></head><b>Unsaved Changes</b>");
                    sb.append("<p>A Scenario named \"");
                    sb.append(sd.getName());
                    sb.append("\" has unsaved changes.<br>");
                    sb.append("Save changes?");

                    final JOptionPane pane = new JOptionPane(sb.toString(), JOptionPane.WARNING_MESSAGE);
                    Object[] options = { "Don't Save", "Cancel", "Save" };
                    pane.setOptions(options);
                    pane.setInitialValue(options[2]);
                    JDialog dialog = pane.createDialog(s,"Warning: Scenario with unsaved changes");
                    // The dialog from createDialog is modal, so pane.getValue is read only after
                    // the user has chosen. It is null if the dialog was closed without a choice,
                    // which is treated like Cancel.
                    dialog.show();

                    if (pane.getValue() == null || ((String)pane.getValue()).equals("Cancel")) {
                        return;
                    }

                    // Both "Don't Save" and "Save" reach this point. Either way the scenario is
                    // marked saved and re-registered, so it will not prompt again.
                    sd.setUnsaved(false);
                    VoteTally.addScenario(sd);

                    if (! ((String)pane.getValue()).equals("Don't Save")) {
                        // Unlike the Save... menu command, this runs the Saver directly on the
                        // event thread before the window is disposed.
                        new Saver(sd.toXML()).run();
                    }
                }
                setVisible(false);
                dispose();
            }

            @Override
            public void windowActivated(WindowEvent evt) {
                JMenu wM;
                if (is_applet) {
                    // Index 3 or 4 is the Windows menu, the last one added in init.
                    wM = (JMenu)menuBar.getComponent(3);
                }
                else {
                    wM = (JMenu)menuBar.getComponent(4);
                }
                // The menu is cleared and rebuilt on every activation so that closed windows drop
                // out and entries do not pile up.
                wM.removeAll();

                // actionPerformed answers "Past Results" by bringing the frame titled "Election
                // Games" to the front.
                JMenuItem past = new JMenuItem("Past Results");
                past.addActionListener(s);
                wM.add(past);

                JMenu simulationsM = new JMenu("Simulations");
                wM.add(simulationsM);
                JMenu scenariosM = new JMenu("Scenarios");
                wM.add(scenariosM);
                JMenu groupsM = new JMenu("Groups");
                wM.add(groupsM);

                /*
                 * Rebuild the list of open windows by type.
                 */
                Frame f[] = Frame.getFrames();
                for (int i = 0; i < f.length; i++) {
                    // Only visible EGType frames are listed, and a type other than the three names
                    // is skipped. Each item's text is the frame title, which the title check at
                    // the top of actionPerformed matches.
                    if (f[i] instanceof EGType && f[i].isVisible()) {
                        String type = ((EGType)f[i]).getEGType();
                        JMenuItem mi = new JMenuItem(f[i].getTitle());
                        mi.addActionListener(s);
                        if (type.equals("Group")) {
                            groupsM.add(mi);
                        }
                        else if (type.equals("Scenario")) {
                            scenariosM.add(mi);
                        }
                        else if (type.equals("Simulation")) {
                            simulationsM.add(mi);
                        }
                    }
                }
            }
        });

        GridBagLayout gbl = new GridBagLayout();
        // The same constraints object is reused for every component, so a value set for one panel
        // carries over to later ones until it is changed. For example, gridx 0 and gridwidth 9
        // stay in force from the candidates panel down to the description.
        GridBagConstraints c = new GridBagConstraints();
        ((JComponent)getContentPane()).setBorder(new EmptyBorder(9, 17, 17, 17));

        Container content = getContentPane();
        content.setBackground(Color.white);
        content.setLayout(gbl);
        c.insets = new Insets(3, 3, 1, 3);

        c.gridx = 0;
        c.gridy = 0;
        // The header row spans four columns of the outer grid.
        c.gridwidth = 4;
        JPanel header = new JPanel();
        header.setBackground(Color.white);
            JPanel nameField = new JPanel();
            nameField.setBackground(Color.white);
                JLabel nameLbl = new JLabel("Name:");

            nameField.add(nameLbl);
            nameField.add(name);
            header.add(nameField);

            JPanel yearField = new JPanel();
            yearField.setBackground(Color.white);
                yearField.add(new JLabel("Year"));
                yearField.add(scenario_year);
            header.add(yearField);

            JPanel valueField = new JPanel();
            valueField.setBackground(Color.white);
                valueField.add(new JLabel("Value"));
                // A new scenario starts with a value of 10 percent.
                scenario_value.setText("10");
                valueField.add(scenario_value);
                valueField.add(new JLabel("%"));
            header.add(valueField);
        content.add(header, c);

        c.gridx = 0;
        c.gridy = 1;
        // The candidates panel fills rows 1 to 4. The WEST anchor and NONE fill set here also
        // apply to the groups panel, the description and the buttons.
        c.gridheight = 4;
        c.gridwidth = 9;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        JPanel candidates = new JPanel();
        candidates.setBackground(Color.white);
        candidates.setBorder(BorderFactory.createTitledBorder("Candidates"));
            GridBagLayout cgbl = new GridBagLayout();
            GridBagConstraints cc = new GridBagConstraints();
            candidates.setLayout(cgbl);
            cc.insets = new Insets(3, 3, 1, 3);

            cc.gridx = 2; cc.gridwidth = 2;
            candidates.add(new JLabel("Strength (1 to 10 or -1 to -10)"), cc);
            cc.gridwidth = 1;
            // The rows go Democrat (1), Republican (2), Independent (3). Each row has a label in
            // column 0, a name in column 1 and a strength in column 2, under the strength heading
            // that starts at column 2.
            cc.gridy = 1; cc.gridx = 0;
            candidates.add(new JLabel("Democrat"), cc);
            cc.gridx = 1;
            candidates.add(dCandidate, cc);
            cc.gridx = 2;
            candidates.add(dStrength, cc);

            cc.gridy = 2; cc.gridx = 0;
            candidates.add(new JLabel("Republican"), cc);
            cc.gridx = 1;
            candidates.add(rCandidate, cc);
            cc.gridx = 2;
            candidates.add(rStrength, cc);

            cc.gridy = 3; cc.gridx = 0;
            candidates.add(new JLabel("Independent"), cc);
            cc.gridx = 1;
            candidates.add(iCandidate, cc);
            cc.gridx = 2;
            candidates.add(iStrength, cc);

            cc.gridy = 4; cc.gridx = 0;
            cc.gridwidth = 8;
        content.add(candidates, c);


        c.fill = GridBagConstraints.NONE;
        // The groups panel sits at row 6 with a height of 2 and inherits gridx 0 and gridwidth 9.
        c.gridy = 6; c.gridheight = 2;
        JPanel groups = new JPanel();
        groups.setBackground(Color.white);
        groups.setBorder(BorderFactory.createTitledBorder("Groups"));
            GridBagLayout ggbl = new GridBagLayout();
            GridBagConstraints gc = new GridBagConstraints();
            gc.insets = new Insets(3, 3, 1, 3);
            groups.setLayout(ggbl);

            g = new JButton("Groups");
            g.setBackground(Color.white);
            g.addActionListener(this);
            groups.add(g, gc);
            // The popup lists only the groups VoteTally knows when this window is built.
            String[] groupNames = VoteTally.getGroups();
            for (int i=0; i<groupNames.length; i++) {
                JMenuItem item = new JMenuItem(groupNames[i]);
                item.addActionListener(this);
                pop.add(item);
            }
            pop.setLabel("Groups");

            gc.gridx = 1;
            // The operator and parenthesis buttons all report to actionPerformed. None of their
            // labels names a window, group, scenario or simulation, so the label is appended to
            // groupText as text.
            JButton union = new JButton("\u222A");
            union.setBackground(Color.white);
            union.addActionListener(this);
            groups.add(union, gc);

            gc.gridx = 2;
            JButton intersection = new JButton("\u2229");
            intersection.setBackground(Color.white);
            intersection.addActionListener(this);
            groups.add(intersection, gc);

            gc.gridx = 3;
            JButton lparen = new JButton("(");
            lparen.setBackground(Color.white);
            lparen.addActionListener(this);
            groups.add(lparen, gc);

            gc.gridx = 4;
            JButton rparen = new JButton(")");
            rparen.setBackground(Color.white);
            rparen.addActionListener(this);
            groups.add(rparen, gc);

            // The expression area takes its own row under the buttons and spans 8 columns.
            gc.gridy = 1; gc.gridx = 0; gc.gridwidth = 8;
            groupText.setBorder(new LineBorder(Color.black, 1));
            groupText.setBackground(Color.white);
            groups.add(groupText, gc);
        content.add(groups, c);

        c.gridy = 8; c.gridheight = 1;

        // The description starts at row 9, below the groups panel's rows 6 and 7, and spans 4
        // rows.
        c.gridy = 9; c.gridheight = 4;
        desc.setBackground(Color.white);
        desc.setBorder(BorderFactory.createTitledBorder("Description"));
        desc.setLineWrap(true);
        desc.setWrapStyleWord(true);
        gbl.setConstraints(desc, c);
        content.add(desc);

        c.gridwidth = 1;
        c.gridheight = 1;
        // OK and Cancel share row 13, in columns 0 and 1.
        c.gridy = 13;

        c.gridx = 0;
        final JButton ok = new JButton("OK");
        ok.setBackground(Color.white);
        gbl.setConstraints(ok, c);
        final JRootPane rootPane = getRootPane();
        content.add(ok);
        ok.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Registering the definition and marking it unsaved is what lets the
                    // windowClosing prompt find it later. With an empty name nothing is
                    // registered.
                    ScenarioDefinition sd = getScenarioDefinition();
                    if (sd == null) return;
                    VoteTally.addScenario(sd);
                    ElectionGames.addNewScenario(sd);
                    sd.setUnsaved(true);
                    rootPane.putClientProperty(WINDOW_MODIFIED, Boolean.TRUE);
                }
            }
        );
        // Pressing Enter in a text field fires OK.
        rootPane.setDefaultButton(ok);

        c.gridx = 1;
        JButton cancel = new JButton("Cancel");
        cancel.setBackground(Color.white);
        gbl.setConstraints(cancel, c);
        content.add(cancel);
        cancel.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Closing this way skips the unsaved-changes check that windowClosing makes.
                    setVisible(false);
                    dispose();
                }
            }
        );

        menuBar = new JMenuBar();
        setJMenuBar(menuBar);

        if (!is_applet) {
            JMenu fileM = new JMenu("File");
            // actionPerformed matches the labels "Open..." and "Save..." as commands. This menu
            // exists only outside an applet.
            JMenuItem open = new JMenuItem(new AcceleratedAction("Open...", KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), this));
            fileM.add(open);
            JMenuItem save = new JMenuItem(new AcceleratedAction("Save...", KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), this));
            fileM.add(save);
            menuBar.add(fileM);
        }

        JMenu simulations = new JMenu("Simulations");
        JMenuItem newSim = new JMenuItem(new AcceleratedAction("New simulation", KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), this));
        simulations.add(newSim);

        JMenu sims = new JMenu("Included Simulations");
        // The submenu lists the simulations known at creation; addSimulation appends later ones.
        String simulationNames[] = VoteTally.getSimulations();
        for (int i = 0; i < simulationNames.length; i++) {
            JMenuItem item = new JMenuItem(simulationNames[i]);
            item.addActionListener(this);
            sims.add(item);
        }
        simulations.add(sims);

        menuBar.add(simulations);

        JMenu groupsM = new JMenu("Groups");
        JMenuItem newGroup = new JMenuItem(new AcceleratedAction("New group", KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), this));
        groupsM.add(newGroup);

        // This local menu shadows the field g. The field still refers to the Groups button that
        // actionPerformed checks.
        JMenu g = new JMenu("Included groups");
        String grpNames[] = VoteTally.getGroups();
        for (int i = 0; i < grpNames.length; i++) {
            JMenuItem item = new JMenuItem(grpNames[i]);
            item.addActionListener(this);
            g.add(item);
        }

        groupsM.add(g);
        menuBar.add(groupsM);

        JMenu scenariosM = new JMenu("Scenarios");
        // Shift, because the menu shortcut with S alone is Save.
        JMenuItem newScenario = new JMenuItem(new AcceleratedAction("New scenario", KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | KeyEvent.SHIFT_MASK), this));
        scenariosM.add(newScenario);

        JMenu scM = new JMenu("Included scenarios");
        // Item 0 of this menu is "New scenario" and item 1 is this submenu; addScenario relies on
        // that position.
        String scenarioNames[] = VoteTally.getScenarios();
        for (int i = 0; i < scenarioNames.length; i++) {
            JMenuItem item = new JMenuItem(scenarioNames[i]);
            item.addActionListener(this);
            scM.add(item);
        }
        scenariosM.add(scM);
        menuBar.add(scenariosM);


        /*
         * The windows menu gets completely refreshed whenever the window
         * gets activated.
         */
        JMenu windowsM = new JMenu("Windows");
        // The Windows menu is added last, so its index is 3 with an applet and 4 without.
        menuBar.add(windowsM);

        setJMenuBar(menuBar);


        /*
         * Mac OS X Cut/Copy/Paste-hack
         */
        if (System.getProperty("os.name").equals("Mac OS X") && !is_applet) {
            /*
             * Forward key presses from the text components.
             */
            name.addKeyListener(this);
            // These forwarded components are the ones whose Command-key presses keyPressed
            // re-dispatches to the frame.
            scenario_year.addKeyListener(this);
            scenario_value.addKeyListener(this);
            rCandidate.addKeyListener(this);
            rStrength.addKeyListener(this);
            dCandidate.addKeyListener(this);
            dStrength.addKeyListener(this);
            iCandidate.addKeyListener(this);
            iStrength.addKeyListener(this);
            groupText.addKeyListener(this);
        }

    }

    /**
     * Routing order matters. A visible window whose title equals the command wins first. Then come
     * the fixed commands, then group, scenario and simulation names from VoteTally, and anything
     * left is appended to the group expression.
     */
    public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand();

        Frame f[] = Frame.getFrames();
        for (int i=0; i<f.length; i++) {
            if (f[i].isVisible() && cmd.equals(f[i].getTitle())) {
                f[i].toFront();
                return;
            }
            else if (cmd.equals("Past Results") && f[i].getTitle().equals("Election Games")) {
                f[i].toFront();
                return;
            }
        }

        if (cmd.equals("Open...")) {
            // A throwaway frame serves only as the chooser's parent. The chosen directory is
            // stored only when it differs from the current one.
            JFrame frame = new JFrame("Open file");
            JFileChooser chooser = new JFileChooser();
            chooser.setCurrentDirectory(ElectionGames.getCurrentDirectory());
            int rc = chooser.showOpenDialog(frame);
            if (rc == JFileChooser.APPROVE_OPTION) {
                SwingUtilities.invokeLater(new Opener(frame, chooser.getSelectedFile()));
                if (!chooser.getCurrentDirectory().equals(ElectionGames.getCurrentDirectory())) {
                    ElectionGames.setCurrentDirectory(chooser.getCurrentDirectory());
                }
            }
            return;
        }
        if (cmd.equals("Save...")) {
            ScenarioDefinition sd = getScenarioDefinition();
            if (sd == null) return;
            String xml = sd.toXML();
            // The XML is produced now, but writing it is queued on the event queue. The modified
            // flag is cleared at once.
            SwingUtilities.invokeLater(new Saver(xml));
            getRootPane().putClientProperty(WINDOW_MODIFIED, Boolean.FALSE);
            VoteTally.addScenario(sd);
            return;
        }
        if (cmd.equals("New group")) {
            new Group(is_applet);
            return;
        }
        if (cmd.equals("New scenario")) {
            new Scenario(is_applet);
            return;
        }
        if (cmd.equals("New simulation")) {
            new Simulation(is_applet);
            return;
        }


        /*
         * Group items from a menu (not from the Groups button's popup)
         * open the group.
         */
        if (((Component)evt.getSource()).getParent() instanceof JPopupMenu
            && ! (((JPopupMenu)((Component)evt.getSource()).getParent()).getInvoker() instanceof JButton)) {
            GroupDefinition gd = VoteTally.getGroup(cmd);
            if (gd != null) {
                new Group(VoteTally.getGroup(cmd), is_applet);
                return;
            }
        }
        // Any command equal to a registered scenario name opens a new window for that scenario.
        ScenarioDefinition sd = VoteTally.getScenario(cmd);
        if (sd != null) {
            new Scenario(VoteTally.getScenario(cmd), is_applet);
            return;
        }
        SimulationDefinition id = VoteTally.getSimulation(cmd);
        if (id != null) {
            new Simulation(id, is_applet);
            return;
        }

        if (evt.getSource().equals(g)) {
            // The popup appears directly below the button, at y equal to the button's height.
            pop.show(g, 0, g.getHeight());
        }
        else {
            /*
             * Append the chosen group or operator to the group expression.
             */
            StringBuffer sb = new StringBuffer(cmd).append(" ");
            groupText.append(sb.toString());
        }
    }

    /**
     * windowActivated uses this string to file the window under the Scenarios submenu.
     */
    public String getEGType() {
        return "Scenario";
    }


    /**
     * These add these items to the more visible interface. (Doesn't actually
     * affect what's in the VoteTally, mind you.)
     */
    public void addGroup(GroupDefinition gd) {
        // These menu-bar indexes count the File menu. An applet's window has none, so there every
        // menu sits one index lower.
        JMenu m = menuBar.getMenu(is_applet ? 1 : 2);
        // Item 0 of each of these menus is its "New ..." item and item 1 is the "Included ..."
        // submenu, so the new name joins the submenu.
        JMenu im = (JMenu)m.getItem(1);
        JMenuItem item = new JMenuItem(gd.getName());
        item.addActionListener(this);
        im.add(item);
    }

    public void addSimulation(SimulationDefinition id) {
        // Simulations is the first menu after File, so it sits at index 0 in an applet and 1
        // otherwise.
        JMenu m = menuBar.getMenu(is_applet ? 0 : 1);
        JMenu im = (JMenu)m.getItem(1);
        JMenuItem item = new JMenuItem(id.getName());
        item.addActionListener(this);
        im.add(item);
    }

    public void addScenario(ScenarioDefinition sd) {
        // Scenarios follows Groups, at index 2 or 3.
        JMenu m = menuBar.getMenu(is_applet ? 2 : 3);
        JMenu im = (JMenu)m.getItem(1);
        JMenuItem item = new JMenuItem(sd.getName());
        item.addActionListener(this);
        im.add(item);
    }


    /*
     * Mac OS X Cut/Copy/Paste-hack.
     */
    public void keyPressed(KeyEvent e) {
        // Only a press with exactly the Command modifier is forwarded, so Shift-Command shortcuts
        // such as New scenario are not. The event is re-dispatched with this frame as its source.
        if (System.getProperty("os.name").equals("Mac OS X")
            && e.getModifiers() == KeyEvent.META_MASK
        ) {
            e.setSource(this);
            dispatchEvent(e);
        }
    }
    public void keyReleased(KeyEvent e) { }
    public void keyTyped(KeyEvent e) { }



    /**
     * This centers the window.
     */
    public void positionWindow() {
        // This must run after pack, since it uses the packed size. For example, a 600×500 window
        // on a 1440×900 screen is placed at (420, 200); a window larger than the screen gets
        // negative coordinates.
        Dimension sSize = getToolkit().getScreenSize();
        int sHeight = sSize.height;
        int sWidth  = sSize.width;

        Dimension aSize = getSize();
        int aHeight = aSize.height;
        int aWidth = aSize.width;

        /*
         * Center the application window.
         */

        setLocation((sWidth-aWidth)/2,(sHeight-aHeight)/2);
    }
}
