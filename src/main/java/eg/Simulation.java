/*
 * Builds a window for defining a simulation from a name, a description and a chosen list of saved
 * scenarios, beside a results area with a map, a results table and a text summary. The name field
 * is the key: OK, Save and Run build a SimulationDefinition only when it is non-empty. OK and Save
 * register that definition with VoteTally, and Run computes and paints the outcome. Several
 * methods reach menus by position, so the menu order is part of the contract. Menu items carry
 * definition names or window titles as commands, and actionPerformed resolves each command to a
 * window to raise or an editor to open.
 */
package eg;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("unchecked")
public class Simulation extends JFrame implements ActionListener, KeyListener, EGType {
  /**
   * Its text is the key used to look this simulation up in VoteTally when the window closes and
   * when a definition is built; an empty name makes OK, Save and Run do nothing.
   */
  JTextField name = new JTextField(20);

  private JMenuBar menuBar;

  private JMenu fileMenu;

  /**
   * Applet mode drops the File menu, which moves every later menu one position left;
   * windowActivated and the add methods choose their menu index from this flag.
   */
  private boolean is_applet = false;

  private ScenarioWidget sw;

  private final ResultsTableModel model = new ResultsTableModel();

  private JTable resultsTbl = null;

  private USAMap map = new USAMap();

  private JTextArea resultsDisplay = new JTextArea(2, 20);

  private JTextArea desc = new JTextArea(4, 35);

  /**
   * Client property on the root pane: OK sets it to TRUE and Save sets it to FALSE.
   */
  static final String WINDOW_MODIFIED = "windowModified";

  /**
   * Returns null when the name is empty; otherwise returns a new definition built from the name,
   * the description and the widget's current scenario list. The definition copies that list
   * element by element, so later widget edits do not reach it, and its unsaved flag starts false.
   */
  public SimulationDefinition getSimulationDefinition() {
    if (name.getText() == null || name.getText().equals(""))
      return null;
    return new SimulationDefinition(name.getText(), desc.getText(), sw.getScenarios());
  }

  /**
   * Opens an empty editor: no scenario is included, so every saved scenario is offered as
   * available. pack must run before positionWindow, which centres the window using the packed
   * size.
   */
  public Simulation(boolean is_applet) {
    super("Simulation Definition");
    this.is_applet = is_applet;
    init(new ArrayList());
    ((JComponent)getContentPane()).setBorder(new EmptyBorder(9, 10, 9, 10));
    pack();
    positionWindow();
    this.setVisible(true);
  }

  /**
   * Opens an editor filled from an existing definition. The window title is the definition's name,
   * which the Windows menu lists and actionPerformed matches in order to raise this window.
   */
  public Simulation(SimulationDefinition sd, boolean is_applet) {
    super(sd.getName());
    this.is_applet = is_applet;
    name.setText(sd.getName());
    desc.setText(sd.getDesc());
    init(sd.getScenarios());
    pack();
    positionWindow();
    this.setVisible(true);
  }

  public static void main(String argv[]) {
    new Simulation(false);
  }

  /**
   * Builds the close handling, the Windows menu refresh, the scenario and results panels, the
   * buttons and the menu bar. included lists the scenario names already in the simulation; the
   * remaining saved scenarios become the widget's available list.
   */
  private void init(ArrayList included) {
    final Simulation s = this;
    // Closing is left to the listener below so that the save prompt can stop it.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        // The prompt depends on the registered definition with this name, not on the fields on
        // screen; a name never registered by OK or Save closes without asking.
        SimulationDefinition id = VoteTally.getSimulation(name.getText());
        if (id != null && id.isUnsaved()) {
          JOptionPane pane =
            new JOptionPane(
              "<html><head><style type=\"text/css\">b "
                + "{ font: 13pt \"Lucida Grande\" }p { font: 11pt \"Lucida Grande\"; margin-top: 8px }"
                + "</style></head><b>Unsaved Changes</b>"
                + "<p>A Simulation named \"<b>"
                + id.getName()
                + "\"</b> has unsaved changes.<br>"
                + "Save changes?",
              JOptionPane.WARNING_MESSAGE);
          Object options[] = { "Don't Save", "Cancel", "Save" };
          pane.setOptions(options);
          pane.setInitialValue(options[2]);
          JDialog dialog = pane.createDialog(s, "Warning: Simulation with unsaved changes");
          dialog.show();
          // Cancel, or closing the dialog, returns before dispose, so the window stays open.
          if (pane.getValue() == null || ((String)pane.getValue()).equals("Cancel")) {
            return;
          }
          // Don't Save and Save both clear the flag and re-register the definition, so a later
          // close does not ask again. Only Save also writes it out, and it does so synchronously
          // here rather than through invokeLater as the Save menu does.
          id.setUnsaved(false);
          VoteTally.addSimulation(id);
          if (!((String)pane.getValue()).equals("Don't Save")) {
            (new Saver(id.toXML())).run();
          }
        }
        setVisible(false);
        dispose();
      }

      // Rebuilds the Windows menu each time this window gains focus, so it lists the frames open
      // at that moment. The menu is found by position: index 3 in applet mode and index 4
      // otherwise, because File comes first only outside applet mode.
      public void windowActivated(WindowEvent evt) {
        JMenu wM;
        if (is_applet)
          wM = (JMenu)menuBar.getComponent(3);
        else 
          wM = (JMenu)menuBar.getComponent(4);
        wM.removeAll();

        JMenuItem past = new JMenuItem("Past Results");
        past.addActionListener(s);
        wM.add(past);

        JMenu simulationsM = new JMenu("Simulations");
        wM.add(simulationsM);
        JMenu scenariosM = new JMenu("Scenarios");
        wM.add(scenariosM);
        JMenu groupsM = new JMenu("Groups");
        wM.add(groupsM);
        // Only visible frames implementing EGType are listed, each under the submenu for its type.
        // Each item's text is the frame title, which actionPerformed later matches to raise that
        // frame.
        Frame[] f = Frame.getFrames();
        for (int i = 0; i < f.length; i++) {
          if (f[i] instanceof EGType && f[i].isVisible()) {
            String type = ((EGType)f[i]).getEGType();
            JMenuItem mi = new JMenuItem(f[i].getTitle());
            mi.addActionListener(s);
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
    resultsDisplay.setLineWrap(true);
    resultsDisplay.setWrapStyleWord(true);
    ElectionGames.mapInit(map);
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    Container content = getContentPane();
    content.setLayout(gbl);
    content.setBackground(Color.white);

    c.gridy = 0;
    c.gridx = 0;
    c.gridwidth = 5;
    c.insets = new Insets(1, 3, 1, 3);
    JPanel namePanel = new JPanel();
    namePanel.setBackground(Color.white);
    JLabel nameLbl = new JLabel("Name:");
    namePanel.add(nameLbl);
    namePanel.add(name, c);
    content.add(namePanel, c);
    int temp = c.anchor;
    c.anchor = GridBagConstraints.CENTER;
    c.gridy = 1;
    JLabel l = new JLabel("Scenarios");
    Font f = l.getFont();
    f = f.deriveFont(18.0f);
    l.setFont(f);
    l.setForeground(Color.blue);
    content.add(l, c);
    c.anchor = temp;
    JPanel scenarios = new JPanel();
    GridBagLayout gbls = new GridBagLayout();
    GridBagConstraints cs = new GridBagConstraints();
    scenarios.setLayout(gbls);
    scenarios.setBorder(BorderFactory.createTitledBorder("Scenarios"));
    scenarios.setBackground(Color.white);
    cs.gridy = 0;
    cs.insets = new Insets(3, 3, 3, 3);
    cs.gridwidth = 5;
    cs.gridheight = 3;
    // For example, saved scenarios A, B and C with included [B] give available [A, C].
    String[] savedScenarios = VoteTally.getScenarios();
    ArrayList available = new ArrayList();
    for (int i = 0; i < savedScenarios.length; i++)
      if (!included.contains(savedScenarios[i]))
        available.add(savedScenarios[i]);
    sw = new ScenarioWidget(included, available);
    scenarios.add(sw, cs);
    cs.gridx = 0;
    cs.gridy = 3;
    cs.gridwidth = 5;
    cs.gridheight = 4;
    cs.anchor = GridBagConstraints.WEST;
    Dimension dsw = sw.getSize();
    dsw.width = sw.getWidth();
    desc.setSize(dsw);
    desc.setPreferredSize(dsw);
    desc.setMinimumSize(dsw);
    desc.setBackground(Color.white);
    desc.setBorder(BorderFactory.createTitledBorder("Description"));
    desc.setLineWrap(true);
    desc.setWrapStyleWord(true);
    scenarios.add(desc, cs);
    c.gridy = 2;
    c.gridheight = 7;
    content.add(scenarios, c);
    JPanel results = new JPanel();
    GridBagLayout res_gbl = new GridBagLayout();
    results.setLayout(res_gbl);
    results.setBackground(Color.white);
    results.setBorder(BorderFactory.createTitledBorder("Results"));
    GridBagConstraints res_c = new GridBagConstraints();
    res_c.insets = new Insets(3, 3, 3, 3);
    res_c.gridy = 0;
    res_c.gridx = 0;
    res_c.weightx = 1.0;
    res_c.weighty = 1.0;
    res_c.gridwidth = 5;
    res_c.gridheight = 5;
    // The key listeners on the map, the table and the summary area let keyPressed forward Mac
    // command keys that arrive while these components have focus.
    map.addKeyListener(this);
    results.add(map, res_c);
    // Results are shown for 2008, and Run sets the same year before it computes.
    model.setYear(2008);
    resultsTbl = new JTable(model);
    resultsTbl.addKeyListener(this);
    resultsTbl.setBackground(Color.white);
    // Needs a model with at least four columns: column 0 and column 3 are kept narrow, and columns
    // 1 and 2 are wider.
    TableColumnModel tcm = resultsTbl.getColumnModel();
    tcm.getColumn(0).setPreferredWidth(3);
    tcm.getColumn(0).setMinWidth(3);
    for (int i = 1; i < 3; i++) {
      tcm.getColumn(i).setPreferredWidth(25);
      tcm.getColumn(i).setMinWidth(25);
    }
    tcm.getColumn(3).setPreferredWidth(8);
    tcm.getColumn(3).setMinWidth(8);
    resultsTbl.setRowHeight(18);
    JScrollPane resultScroller = new JScrollPane(resultsTbl);
    // The scroller is 280 pixels wide and as tall as the map. It is never added to a panel, so it
    // appears only inside the popup opened by the detail button.
    Dimension d = new Dimension(280, map.getSize().height);
    resultScroller.setSize(d);
    resultScroller.setPreferredSize(d);
    resultScroller.setMinimumSize(d);
    res_c.gridx = 0;
    res_c.gridy = 6;
    res_c.gridheight = 3;
    res_c.gridwidth = 8;
    res_c.fill = GridBagConstraints.BOTH;
    res_c.anchor = GridBagConstraints.WEST;
    resultsDisplay.setBackground(Color.white);
    resultsDisplay.addKeyListener(this);
    resultsDisplay.setBorder(new LineBorder(Color.black, 1));
    results.add(resultsDisplay, res_c);
    c.fill = GridBagConstraints.NONE;
    final JButton detail = new JButton("States Results Popular Vote Details");
    detail.setBackground(Color.white);
    detail.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The popup's top edge is placed one scroller height above the button's top, so the popup
        // opens just over the button; a click in the scroller or the table hides it.
        java.awt.Point p = detail.getLocationOnScreen();
        p.y -= resultScroller.getHeight();
        final Popup popup =
          PopupFactory.getSharedInstance().getPopup(detail, resultScroller, p.x, p.y);
        resultScroller.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
            popup.hide();
          }
        });
        resultsTbl.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
            popup.hide();
          }
        });
        popup.show();
      }
    });
    res_c.gridy = 9;
    results.add(detail, res_c);
    c.gridy = 1;
    c.gridx = 6;
    c.gridheight = 1;
    c.gridwidth = 8;
    c.anchor = GridBagConstraints.CENTER;
    JLabel lr = new JLabel("Results");
    lr.setFont(f);
    lr.setForeground(Color.blue);
    content.add(lr, c);
    c.gridy = 2;
    c.gridwidth = 8;
    c.gridheight = 6;
    content.add(results, c);
    c.gridx = 0;
    c.gridy = 9;
    c.gridwidth = 4;
    c.gridheight = 1;
    JPanel buttons = new JPanel();
    buttons.setBackground(Color.white);
    c.anchor = GridBagConstraints.WEST;
    content.add(buttons, c);
    JButton ok = new JButton("OK");
    ok.setBackground(Color.white);
    buttons.add(ok);
    // OK registers the definition and marks it unsaved, so closing the window later brings up the
    // save prompt; with an empty name it does nothing. Save resets the root pane mark to FALSE.
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        SimulationDefinition sd = getSimulationDefinition();
        if (sd == null) return;
        VoteTally.addSimulation(sd);
        ElectionGames.addNewSimulation(sd);
        sd.setUnsaved(true);
        rootPane.putClientProperty(WINDOW_MODIFIED, Boolean.TRUE);
      }
    });
    // Pressing Enter anywhere in the window triggers OK.
    getRootPane().setDefaultButton(ok);
    c.gridx = 1;
    JButton cancel = new JButton("Cancel");
    cancel.setBackground(Color.white);
    buttons.add(cancel);
    // Cancel closes without the save prompt, because hiding and disposing the window does not fire
    // windowClosing.
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
      }
    });
    c.gridx = 2;
    JButton run = new JButton("Run");
    run.setBackground(Color.white);
    buttons.add(run);
    run.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The work is queued to run later on the event thread, after the click has been handled.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // As OK and Save, Run does nothing while the name is empty.
            SimulationDefinition sd = getSimulationDefinition();
            if (sd == null) return;
            // VoteTally.calculate runs first; the summary text and each region's colour are read
            // only after it.
            VoteTally.calculate(sd);
            ElectionGames.setYear(2008);
            resultsDisplay.setText(ElectionGames.updateResults());
            // The map is cleared, then each region is filled with the colour VoteTally.purple
            // gives for its 2008 tally and outlined in black over the fill.
            map.clear();
            String[] codes = new String[ElectionGames.regions.size()];
            codes = (String[])ElectionGames.regions.keySet().toArray(codes);
            for (int i = 0; i < codes.length; i++) {
              Region region = (Region)ElectionGames.regions.get(codes[i]);
              VoteTally votes = new VoteTally(region.getName(), null, 2008);
              map.setPenColor(votes.purple());
              region.fill(map);
              map.setPenColor(Color.black);
              region.draw(map);
            }
          }
        });
      }
    });
    // Menus are added in the order File (outside applet mode), Simulations, Groups, Scenarios,
    // Windows. Each of Simulations, Groups and Scenarios holds its New item at index 0 and its
    // Included submenu at index 1, which the add methods rely on.
    menuBar = new JMenuBar();
    setJMenuBar(menuBar);
    if (!is_applet) {
      JMenu fileM = new JMenu("File");
      JMenuItem open =
        new JMenuItem(
          new AcceleratedAction(
            "Open...",
            KeyStroke.getKeyStroke(
              KeyEvent.VK_O,
              Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
            this));
      fileM.add(open);
      JMenuItem save =
        new JMenuItem(
          new AcceleratedAction(
            "Save...",
            KeyStroke.getKeyStroke(
              KeyEvent.VK_S,
              Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
            this));
      fileM.add(save);
      menuBar.add(fileM);
    }
    JMenu simulations = new JMenu("Simulations");
    JMenuItem newSim =
      new JMenuItem(
        new AcceleratedAction(
          "New simulation",
          KeyStroke.getKeyStroke(
            KeyEvent.VK_I,
            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
          this));
    simulations.add(newSim);
    JMenu sims = new JMenu("Included Simulations");
    String[] simulationNames = VoteTally.getSimulations();
    for (int i = 0; i < simulationNames.length; i++) {
      JMenuItem item = new JMenuItem(simulationNames[i]);
      item.addActionListener(this);
      sims.add(item);
    }
    simulations.add(sims);
    menuBar.add(simulations);
    JMenu groups = new JMenu("Groups");
    JMenuItem newGroup =
      new JMenuItem(
        new AcceleratedAction(
          "New group",
          KeyStroke.getKeyStroke(
            KeyEvent.VK_G,
            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
          this));
    groups.add(newGroup);
    JMenu g = new JMenu("Included groups");
    String[] groupNames = VoteTally.getGroups();
    for (int i = 0; i < groupNames.length; i++) {
      JMenuItem item = new JMenuItem(groupNames[i]);
      item.addActionListener(this);
      g.add(item);
    }
    groups.add(g);
    menuBar.add(groups);
    JMenu scenariosM = new JMenu("Scenarios");
    JMenuItem newScenario =
      new JMenuItem(
        new AcceleratedAction(
          "New scenario",
          // Shift, because the menu shortcut with S alone is Save.
          KeyStroke.getKeyStroke(
            KeyEvent.VK_S,
            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | KeyEvent.SHIFT_MASK),
          this));
    scenariosM.add(newScenario);
    JMenu scM = new JMenu("Included scenarios");
    String[] scenarioNames = VoteTally.getScenarios();
    for (int i = 0; i < scenarioNames.length; i++) {
      JMenuItem item = new JMenuItem(scenarioNames[i]);
      item.addActionListener(this);
      scM.add(item);
    }
    scenariosM.add(scM);
    menuBar.add(scenariosM);
    JMenu windowsM = new JMenu("Windows");
    menuBar.add(windowsM);
    // The name field forwards command keys only on Mac OS X outside applet mode, while the map,
    // table and summary listeners are always registered.
    if (System.getProperty("os.name").equals("Mac OS X") && !is_applet) {
      name.addKeyListener(this);
    }
  }

  /**
   * Resolves a command in this order. A visible frame whose title equals the command is raised, or
   * the frame titled Election Games for Past Results. Next come the fixed menu commands. Last, the
   * command is looked up as a group, a scenario and then a simulation name, and an editor opens
   * for the first match. Because titles are checked first, a visible window titled New group is
   * raised instead of a new group being made. A name that matches nothing does nothing.
   */
  public void actionPerformed(ActionEvent evt) {
    String cmd = evt.getActionCommand();
    Frame[] f = Frame.getFrames();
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
      JFrame frame = new JFrame("Open file");
      JFileChooser chooser = new JFileChooser();
      chooser.setCurrentDirectory(ElectionGames.getCurrentDirectory());
      // The chooser starts in the shared current directory, and a different directory chosen there
      // becomes the new shared one. The selected file is opened later on the event queue.
      int rc = chooser.showOpenDialog(frame);
      if (rc == JFileChooser.APPROVE_OPTION) {
        SwingUtilities.invokeLater(new Opener(frame, chooser.getSelectedFile()));
        if (!chooser.getCurrentDirectory().equals(ElectionGames.getCurrentDirectory()))
          ElectionGames.setCurrentDirectory(chooser.getCurrentDirectory());
      }
      return;
    } else if (cmd.equals("Save...")) {
      // Unlike OK, Save registers a definition whose unsaved flag is false and clears the window's
      // modified mark. The XML is built now but written later by Saver on the event queue.
      SimulationDefinition new_id = getSimulationDefinition();
      if (new_id == null) return;
      String xml = new_id.toXML();
      SwingUtilities.invokeLater(new Saver(xml));
      this.getRootPane().putClientProperty(WINDOW_MODIFIED, Boolean.FALSE);
      VoteTally.addSimulation(new_id);
      return;
    } else if (cmd.equals("New group")) {
      new Group(is_applet);
    } else if (cmd.equals("New scenario")) {
      new Scenario(is_applet);
    } else if (cmd.equals("New simulation")) {
      new Simulation(is_applet);
    } else {
      GroupDefinition gd = VoteTally.getGroup(cmd);
      if (gd != null)
        new Group(VoteTally.getGroup(cmd), is_applet);
      else {
        ScenarioDefinition sd = VoteTally.getScenario(cmd);
        if (sd != null)
          new Scenario(VoteTally.getScenario(cmd), is_applet);
        else {
          SimulationDefinition id = VoteTally.getSimulation(cmd);
          if (id != null)
            new Simulation(id, is_applet);
        }
      }
    }
  }

  /**
   * This type string files the frame under Simulations in every Windows menu.
   */
  public String getEGType() {
    return "Simulation";
  }

  public void addGroup(GroupDefinition gd) {
    // Appends the group to the Included groups submenu, which is item 1 of menu 1 in applet mode
    // or of menu 2 otherwise.
    JMenu m = menuBar.getMenu(is_applet ? 1 : 2);
    JMenu im = (JMenu)m.getItem(1);
    JMenuItem item = new JMenuItem(gd.getName());
    item.addActionListener(this);
    im.add(item);
  }

  public void addSimulation(SimulationDefinition id) {
    // Appends the simulation to the Included Simulations submenu, which is item 1 of menu 0 in
    // applet mode or of menu 1 otherwise.
    JMenu m = menuBar.getMenu(is_applet ? 0 : 1);
    JMenu im = (JMenu)m.getItem(1);
    JMenuItem item = new JMenuItem(id.getName());
    item.addActionListener(this);
    im.add(item);
  }

  public void addScenario(ScenarioDefinition sd) {
    // Appends the scenario to the Included scenarios submenu, which is item 1 of menu 2 in applet
    // mode or of menu 3 otherwise.
    JMenu m = menuBar.getMenu(is_applet ? 2 : 3);
    JMenu im = (JMenu)m.getItem(1);
    JMenuItem item = new JMenuItem(sd.getName());
    item.addActionListener(this);
    im.add(item);
  }

  //FORWARD COMMAND KEYS ON MAC
  public void keyPressed(KeyEvent e) {
    // Only events whose modifiers are exactly the meta mask pass, so meta plus S is forwarded but
    // meta plus Shift plus S is not. A passing event has its source changed to this frame and is
    // dispatched to it.
    if (System.getProperty("os.name").equals("Mac OS X") && e.getModifiers() == InputEvent.META_MASK) {
      e.setSource(this);
      dispatchEvent(e);
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  /**
   * Centres the window from its current size, so it must run after pack. For example, a 1000 by
   * 600 window on a 1440 by 900 screen is placed at (220, 150).
   */
  public void positionWindow() {
    Dimension sSize = getToolkit().getScreenSize();
    int sHeight = sSize.height;
    int sWidth = sSize.width;
    Dimension aSize = getSize();
    int aHeight = aSize.height;
    int aWidth = aSize.width;
    this.setLocation(new java.awt.Point((sWidth - aWidth) / 2, (sHeight - aHeight) / 2));
  }
}
