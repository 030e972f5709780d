/*
 * Runs the election viewer either as a standalone window from main or as an applet from init. Both
 * paths load the map bounds from a resource, size the shared map, build the menus and the Past
 * Results panel in prepare, and then color each region for the chosen year on the Swing event
 * thread. Menu choices arrive in actionPerformed, which brings an open window forward, opens an
 * editor, switches the year, or opens a stored group, scenario or simulation by name. Much state
 * is static and shared across these paths: the year, the map, the results text area and the one
 * menu bar, whose menu positions the add methods rely on.
 */
package eg;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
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
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableColumnModel;

import org.renvatec.OSXApplication;

public class ElectionGames extends JApplet implements ActionListener,
		KeyListener, QuitListener, Constants, EGType {

	/**
	 * Set once by main or init. The static methods below cast it to ElectionGames, so one of those
	 * must have run first.
	 */
	static JApplet applet = null;
	JFrame f = null;
	JTable resultsTbl = null;
	/**
	 * Shared text area holding the summary paragraph built by updateResults. Each year change
	 * rewrites it.
	 */
	static JTextArea resultsDisplay = new JTextArea(2, 40);
	private final ResultsTableModel model = new ResultsTableModel();
	static boolean is_applet = false;

	AudioClip chess = null;
	AudioClip playgames = null;
	AudioClip warGames = null;

	/**
	 * Region objects keyed by code. The draw loops walk its keys, so regions are painted in
	 * HashMap key order.
	 */
	static HashMap regions = VoteTally.getRegions();

	/**
	 * Size for maps passed to mapInit(USAMap). The shared map uses the res sizes instead, and
	 * mapInit(In) derives both pairs.
	 */
	static int WIDTH, HEIGHT;
	static int resWIDTH, resHEIGHT;
	static int year;

	static USAMap map = new USAMap();
	static final String[] alphabeticKeys = VoteTally.alphabeticKeys();

	static OSXApplication osxapp = null;

	/**
	 * Map bounds in data units, read from the header of the USA resource and used as the x and y
	 * scales.
	 */
	static double xmin, ymin, xmax, ymax;

	private static JMenuBar menuBar;
	private JMenu groupMenu;
	private JButton ok = new JButton("OK");

	/**
	 * Folder the Open dialog starts in. quit persists it when it differs from the stored
	 * preference.
	 */
	private static String curr_dir;
	private static SerializedPrefs ser_prefs;

	public static void main(String[] args) {

		is_applet = false;

		try {
			// A failed look-and-feel switch is ignored, and the default look stays.
			if (System.getProperty("os.name").equals("Mac OS X"))
				UIManager.setLookAndFeel(
						"ch.randelshofer.quaqua.QuaquaLookAndFeel");
			else
				UIManager.setLookAndFeel(
						UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
		}

		applet = new ElectionGames();

		// Clips are loaded from the class path beside this class, whereas init loads them relative
		// to the applet's page.
		java.net.URL where = ElectionGames.class
				.getResource("sounds/chess.wav");
		((ElectionGames) applet).setChess(java.applet.Applet.newAudioClip(where));

		where = ElectionGames.class.getResource("sounds/playgames.wav");
		((ElectionGames) applet).setPlayGames(
				java.applet.Applet.newAudioClip(where));

		where = ElectionGames.class.getResource("sounds/WarGames.wav");
		((ElectionGames) applet).setWarGames(
				java.applet.Applet.newAudioClip(where));

		Random r = new Random();
		// Shifting the sign bit down leaves 0 or 1 with equal odds, so each startup plays one of
		// the two intro clips.
		if (r.nextInt() >>> 31 == 0)
			((ElectionGames) applet).playgames.play();
		else
			((ElectionGames) applet).warGames.play();
		// The optional first argument picks the year shown first. A non-integer makes parseInt
		// throw, and main ends there before any window is built.
		if (args.length > 0)
			year = Integer.parseInt(args[0]);
		else
			year = 2004;
		// On macOS, the quit handler is registered, and the current directory comes from a
		// serialized preference in the user's Application Support folder. On other systems, the
		// directory starts at the working directory and no preference is read.
		if (System.getProperty("os.name").equals("Mac OS X")) {
			osxapp = new OSXApplication();
			osxapp.registerForQuit((ElectionGames) applet);
			StringBuffer dir_buff = new StringBuffer(
					System.getProperty("user.home"));
			dir_buff.append("/Library/Application Support/Election Games");
			File app_support = new File(dir_buff.toString());
			File prefs = new File(app_support, "prefs.ser");

			// mkdir creates only the last folder, so the Library folder above it must already
			// exist.
			if (!app_support.exists())
				app_support.mkdir();

			if (prefs.exists()) {
				try {
					InputStream is = new BufferedInputStream(
							new FileInputStream(prefs));
					ObjectInputStream ois = new ObjectInputStream(is);
					ser_prefs = (SerializedPrefs) ois.readObject();
					curr_dir = ser_prefs.getCurrentDirectory();
					ois.close();
				} catch (Throwable tossed) {
					tossed.printStackTrace();
					// An unreadable prefs file starts in the folder, as a missing one does.
					curr_dir = app_support.getPath();
				}
			} else
				curr_dir = app_support.getPath();
		}
		else
			curr_dir = System.getProperty("user.dir");
		// Order matters here. mapInit reads the bounds and sizes the map, prepare then uses the
		// map's height for the results table, and frameIt packs the finished content.
		InputStream is = Region.class.getResourceAsStream("USA.txt");
		In in = new In(is);
		mapInit(in);
		((ElectionGames) applet).prepare();
		((ElectionGames) applet).frameIt();
		in.close();

		// Drawing is queued to run after the frame is shown. Each region is filled with the color
		// from its vote tally and then outlined in black over the fill.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				resultsDisplay.setText(updateResults());
				map.clear();
				String[] codes = new String[regions.size()];
				codes = (String[])regions.keySet().toArray(codes);
				for (int i = 0; i < codes.length; i++) {
					Region region = (Region) regions.get(codes[i]);
					VoteTally votes = new VoteTally(region.getName(), null, year);
					map.setPenColor(votes.purple());
					region.fill(map);
					map.setPenColor(Color.black);
					region.draw(map);
				}
			}
		});
	}

	/**
	 * Returns a new File on each call; the stored state is the path string.
	 */
	public static File getCurrentDirectory() {
		return new File(curr_dir);
	}

	public static void setCurrentDirectory(String curr_dir) {
		ElectionGames.curr_dir = curr_dir;
	}

	public static void setCurrentDirectory(File f) {
		ElectionGames.curr_dir = f.getPath();
	}

	/**
	 * Applet entry point. It mirrors main but fixes the year at 2004, plays no intro, skips
	 * frameIt, and builds the interface on the event thread while waiting for it.
	 */
	public void init() {
		applet = this;
		is_applet = true;
		year = 2004;
		InputStream is = Region.class.getResourceAsStream("USA.txt");
		final In in = new In(is);
		try {
			// invokeAndWait blocks until the interface is built. Any failure, including an
			// interrupt, is only reported, and the draw below is still queued.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					ElectionGames.this.chess = getAudioClip(getDocumentBase(),
							"sounds/chess.wav");
					ElectionGames.this.playgames = getAudioClip(
							getDocumentBase(), "sounds/playgames.wav");
					ElectionGames.this.warGames = getAudioClip(
							getDocumentBase(), "sounds/WarGames.wav");
					mapInit(in);
					((ElectionGames) applet).prepare();
				}
			});
		} catch (Exception e) {
			System.err.println("init didn't successfully complete");
		}
		// Closed only after the wait returns, because mapInit reads from this stream inside the
		// Runnable.
		in.close();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				resultsDisplay.setText(updateResults());
				map.clear();
				String[] codes = new String[regions.size()];
				codes = (String[])regions.keySet().toArray(codes);
				for (int i = 0; i < codes.length; i++) {
					Region region = (Region) regions.get(codes[i]);
					VoteTally votes = new VoteTally(region.getName(), null, year);
					map.setPenColor(votes.purple());
					region.fill(map);
					map.setPenColor(Color.black);
					region.draw(map);
				}
			}
		});
	}

	/**
	 * The menu bar built by the latest prepare call. The add methods find menus in it by position.
	 */
	static JMenuBar getMenuBar() {
		return menuBar;
	}

	/**
	 * Sizes a given map to WIDTH and HEIGHT with the same data scales, so it must run after
	 * mapInit(In) has computed them.
	 */
	static void mapInit(USAMap map) {
		map.setCanvasSize(WIDTH, HEIGHT);
		map.setXscale(xmin, xmax);
		map.setYscale(ymin, ymax);
		Dimension d = new Dimension(WIDTH, HEIGHT);
		map.setSize(d);
		map.setPreferredSize(d);
	}

	private static void mapInit(In in) {
		xmin = in.readDouble();
		ymin = in.readDouble();
		xmax = in.readDouble();
		ymax = in.readDouble();
		// skip the remaining header lines
		in.readLine();
		in.readLine();
		double ratio = 1.4, resRatio = ratio;
		WIDTH = 500;
		// Height is width times the data aspect times 1.4. For example, a 60-wide and 25-tall
		// extent gives HEIGHT 25/60*1.4*500 = 291 and resHEIGHT 25/60*1.4*850 = 495.
		HEIGHT = (int) (((ymax - ymin) / (xmax - xmin)) * ratio * WIDTH);
		resWIDTH = 850;
		resHEIGHT = (int) (((ymax - ymin) / (xmax - xmin)) * resRatio
				* resWIDTH);
		// A height of 800 or more is clamped to 800, and the width shrinks by the same factor. A
		// computed 1000 becomes 800, and width 500 becomes 500*800/1000 = 400.
		if (HEIGHT >= 800) {
			WIDTH = WIDTH * 800 / HEIGHT;
			HEIGHT = 800;
		}
		if (resHEIGHT >= 800) {
			resWIDTH = resWIDTH * 800 / resHEIGHT;
			resHEIGHT = 800;
		}
		// The shared map takes the larger res size. WIDTH and HEIGHT are kept for mapInit(USAMap).
		map.setCanvasSize(resWIDTH, resHEIGHT);
		map.setXscale(xmin, xmax);
		map.setYscale(ymin, ymax);
		Dimension d = new Dimension(resWIDTH, resHEIGHT);
		map.setSize(d);
		map.setPreferredSize(d);
	}

	/**
	 * Updates the static year, then the table model. Firing the change makes the results table
	 * reload every row; the caller redraws the map and the summary text separately.
	 */
	public static void setYear(int year) {
		ElectionGames.year = year;
		((ElectionGames) applet).model.setYear(year);
		((ElectionGames) applet).model.fireTableDataChanged();
	}

	private void setChess(AudioClip chess) {
		this.chess = chess;
	}

	private void setPlayGames(AudioClip playgames) {
		this.playgames = playgames;
	}

	private void setWarGames(AudioClip warGames) {
		this.warGames = warGames;
	}

	/**
	 * Hosts the applet inside a JFrameEGTyped, so the addNew methods find it as a visible EGType
	 * frame. The menu bar goes on the frame only on macOS; on other systems, prepare already set
	 * it on the applet.
	 */
	public void frameIt() {
		f = new JFrameEGTyped("Election Games");
		f.getContentPane().add(applet);
		if (System.getProperty("os.name").equals("Mac OS X"))
			f.setJMenuBar(menuBar);
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				// Closing the window exits at once, without the unsaved-changes prompts that quit
				// shows.
				System.exit(0);
			}
		});
		f.setBackground(Color.white);
		((JComponent) f.getContentPane()).setBorder(
				new EmptyBorder(9, 17, 17, 17));
		// pack must run before positionWindow, which centers the window using the packed size.
		f.pack();
		positionWindow(f);
		f.setVisible(true);
		f.requestFocus();
		f.addKeyListener(this);
	}

	/**
	 * Builds the menus, then the Past Results panel. Menu order is fixed, and the add methods
	 * depend on it: standalone has File, Simulations, Groups, Scenarios and Past Results, while an
	 * applet drops File and shifts each index down by one.
	 */
	public void prepare() {

		getContentPane().setBackground(Color.white);
		menuBar = new JMenuBar();

		if (!is_applet) {
			JMenu fileM = new JMenu("File");
			JMenuItem open = new JMenuItem(new AcceleratedAction(
					"Open...",
					KeyStroke.getKeyStroke(
							KeyEvent.VK_O,
							Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
					this)
			);
			fileM.add(open);
			menuBar.add(fileM);
		}

		JMenu simulations = new JMenu("Simulations");

		JMenuItem newSim = new JMenuItem(new AcceleratedAction("New simulation",
				KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit
						.getDefaultToolkit().getMenuShortcutKeyMask()), this));
		simulations.add(newSim);

		JMenu sims = new JMenu("Included Simulations");
		String[] simulationNames = VoteTally.getSimulations();
		// Each included name becomes a plain item whose label is its command. actionPerformed
		// resolves that command by name.
		for (int i = 0; i < simulationNames.length; i++) {
			JMenuItem simulationItem = new JMenuItem(simulationNames[i]);
			simulationItem.addActionListener(this);
			sims.add(simulationItem);
		}
		simulations.add(sims);
		menuBar.add(simulations);

		JMenu groups = new JMenu("Groups");

		JMenuItem newGroup = new JMenuItem(new AcceleratedAction("New group",
				KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit
						.getDefaultToolkit().getMenuShortcutKeyMask()), this));
		groups.add(newGroup);

		JMenu g = new JMenu("Included groups");
		String[] groupNames = VoteTally.getGroups();
		for (int i = 0; i < groupNames.length; i++) {
			JMenuItem groupItem = new JMenuItem(groupNames[i]);
			groupItem.addActionListener(this);
			g.add(groupItem);
		}
		groups.add(g);
		menuBar.add(groups);

		JMenu scenarios = new JMenu("Scenarios");

		JMenuItem newScenario = new JMenuItem(new AcceleratedAction(
				"New scenario", KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit
						.getDefaultToolkit().getMenuShortcutKeyMask()), this));
		scenarios.add(newScenario);

		JMenu s = new JMenu("Included scenarios");
		String[] scenarioNames = VoteTally.getScenarios();
		for (int i = 0; i < scenarioNames.length; i++) {
			JMenuItem scenarioItem = new JMenuItem(scenarioNames[i]);
			scenarioItem.addActionListener(this);
			s.add(scenarioItem);
		}
		scenarios.add(s);

		menuBar.add(scenarios);

		JMenu p = new JMenu("Past Results");

		// The button group keeps one year checked. Each item's label, such as 1996, is the command
		// that actionPerformed parses as a year.
		ButtonGroup pg = new ButtonGroup();

		JRadioButtonMenuItem past2004 = new JRadioButtonMenuItem("2004", true);
		p.add(past2004);
		pg.add(past2004);
		past2004.addActionListener(this);

		JRadioButtonMenuItem past2000 = new JRadioButtonMenuItem("2000");
		p.add(past2000);
		pg.add(past2000);
		past2000.addActionListener(this);

		JRadioButtonMenuItem past1996 = new JRadioButtonMenuItem("1996");
		p.add(past1996);
		pg.add(past1996);
		past1996.addActionListener(this);

		JRadioButtonMenuItem past1992 = new JRadioButtonMenuItem("1992");
		p.add(past1992);
		pg.add(past1992);
		past1992.addActionListener(this);

		JRadioButtonMenuItem past1988 = new JRadioButtonMenuItem("1988");
		p.add(past1988);
		pg.add(past1988);
		past1988.addActionListener(this);

		JRadioButtonMenuItem past1984 = new JRadioButtonMenuItem("1984");
		p.add(past1984);
		pg.add(past1984);
		past1984.addActionListener(this);

		JRadioButtonMenuItem past1980 = new JRadioButtonMenuItem("1980");
		p.add(past1980);
		pg.add(past1980);
		past1980.addActionListener(this);

		JRadioButtonMenuItem past1976 = new JRadioButtonMenuItem("1976");
		p.add(past1976);
		pg.add(past1976);
		past1976.addActionListener(this);

		JRadioButtonMenuItem past1972 = new JRadioButtonMenuItem("1972");
		p.add(past1972);
		pg.add(past1972);
		past1972.addActionListener(this);

		menuBar.add(p);

		// An applet always carries the bar itself. Standalone on macOS, frameIt attaches the bar
		// to the frame instead.
		if (is_applet || !System.getProperty("os.name").equals("Mac OS X"))
			setJMenuBar(menuBar);

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		getContentPane().setLayout(gbl);

		// The heading spans eight columns on row 0. The saved anchor is restored afterward for the
		// panel below.
		c.insets = insets(0, 0, 3, 0);
		int temp = c.anchor;
		c.anchor = GridBagConstraints.CENTER;
		c.gridy = 0;
		c.gridwidth = 8;

		JLabel l = new JLabel("Past Results");
		{ // Display H1 heading
			Font f = l.getFont();
			f = f.deriveFont(18f);
			l.setFont(f);
		}
		l.setForeground(Color.blue);
		getContentPane().add(l, c);

		c.gridy = 1;
		c.anchor = temp;

		JPanel past = new JPanel();
		past.setBackground(Color.white);
		GridBagLayout pgbl = new GridBagLayout();
		GridBagConstraints pc = new GridBagConstraints();
		past.setLayout(pgbl);
		past.setBorder(BorderFactory.createTitledBorder("Past Results"));
		pc.weightx = 1.0;
		pc.weighty = 1.0;
		pc.gridwidth = 5;
		pc.gridheight = 5;
		pc.insets = insets(0, 1, 1, 1);
		pgbl.setConstraints(map, pc);
		map.addKeyListener(this);
		past.add(map);
		// The model must know the year before the table first reads it.
		model.setYear(year);
		resultsTbl = new JTable(model);
		resultsTbl.addKeyListener(this);
		resultsTbl.setBackground(Color.white);
		TableColumnModel tcm = resultsTbl.getColumnModel();
		// Columns 0 and 3 are narrow and columns 1 and 2 wider. The minimum widths keep them from
		// shrinking below these sizes.
		tcm.getColumn(0).setPreferredWidth(8);
		tcm.getColumn(0).setMinWidth(8);
		for (int i = 1; i < 3; i++) {
			tcm.getColumn(i).setPreferredWidth(25);
			tcm.getColumn(i).setMinWidth(25);
		}
		tcm.getColumn(3).setPreferredWidth(10);
		tcm.getColumn(3).setMinWidth(10);
		resultsTbl.setRowHeight(18);
		final JScrollPane resultScroller = new JScrollPane(resultsTbl);
		resultScroller.setBackground(Color.white);
		// The scroller is as tall as the map, which mapInit sized before prepare ran. It is never
		// added to the panel and appears only inside the popup.
		Dimension d = new Dimension(280, map.getSize().height);
		resultScroller.setSize(d);
		resultScroller.setPreferredSize(d);
		resultScroller.setMinimumSize(d);
		pc.gridy = 6;
		pc.gridheight = 1;
		pc.fill = GridBagConstraints.BOTH;
		pc.anchor = GridBagConstraints.WEST;
		pc.gridwidth = 8;
		pc.gridheight = 2;
		resultsDisplay.setBackground(Color.white);
		resultsDisplay.addKeyListener(this);
		resultsDisplay.setLineWrap(true);
		resultsDisplay.setWrapStyleWord(true);
		pgbl.setConstraints(resultsDisplay, pc);
		past.add(resultsDisplay);
		resultsDisplay.setBorder(new LineBorder(Color.black, 1));
		final JButton detail = new JButton(
				"States Results Popular Vote Details");
		detail.setBackground(Color.white);
		detail.addActionListener(new ActionListener() {
			// Shifting up by the scroller's height puts the popup's bottom edge at the button's
			// top. A click on the table or its scroller hides it.
			public void actionPerformed(ActionEvent e) {
				java.awt.Point p = detail.getLocationOnScreen();
				p.y -= resultScroller.getHeight();
				final Popup popup = PopupFactory.getSharedInstance().getPopup(
						detail, resultScroller, p.x, p.y);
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
		pc.gridheight = 1;
		pc.fill = GridBagConstraints.HORIZONTAL;
		pc.gridx = 0;
		pc.gridy = 8;
		past.add(detail, pc);

		c.gridwidth = 5;
		c.gridheight = 9;
		c.anchor = GridBagConstraints.WEST;
		getContentPane().add(past, c);

		// Only the standalone window gets an OK button. As the default button, it makes Enter
		// trigger quit.
		if (!is_applet) {
			c.gridy = 10;
			getRootPane().setDefaultButton(ok);
			getContentPane().add(ok, c);

			ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					quit();
				}
			});
		}

		// Fills the summary for the current year before anything is drawn.
		resultsDisplay.setText(updateResults());
	}

	/**
	 * Dispatches by command string. If a visible frame's title equals the command, that frame is
	 * brought to the front and nothing new is opened.
	 */
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();

		Frame[] f = Frame.getFrames();
		for (int i = 0; i < f.length; i++) {
			if (f[i].isVisible() && cmd.equals(f[i].getTitle())) {
				f[i].toFront();
				return;
			}
		}

		// The chooser opens in curr_dir. The chosen file goes to an Opener on a later event-thread
		// turn, together with the frame made for the dialog.
		if (cmd.equals("Open...")) {
			JFrame frame = new JFrame("Open file");
			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(new File(curr_dir));
			int rc = chooser.showOpenDialog(frame);
			if (rc == JFileChooser.APPROVE_OPTION)
				SwingUtilities.invokeLater(new Opener(frame,
						chooser.getSelectedFile()));
			return;
		}

		// These command strings must equal the labels given to the actions in prepare.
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

		// A command that parses as an integer is treated as a year, and any other command reaches
		// the catch. So a definition named only with digits would be taken as a year.
		try {
			Integer iCmd = new Integer(cmd);
			final int year = iCmd.intValue();
			// The redraw is queued so the menu event finishes first, and it repeats main's draw
			// loop for the new year. Any failure during it is printed rather than thrown.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						ElectionGames.setYear(year);
						resultsDisplay.setText(updateResults());
						map.clear();
						String[] codes = new String[regions.size()];
						codes = (String[])regions.keySet().toArray(codes);
						for (int i = 0; i < codes.length; i++) {
							Region region = (Region) regions.get(codes[i]);
							VoteTally votes = new VoteTally(region.getName(), null, year);
							map.setPenColor(votes.purple());
							region.fill(map);
							map.setPenColor(Color.black);
							region.draw(map);
						}
					} catch (Throwable tossed) {
						tossed.printStackTrace();
					}
				}
			});
		} catch (NumberFormatException nfe) {
			// A name is tried as a group, then a scenario, then a simulation. The first match
			// wins, and an unknown name does nothing.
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
	 * Sums both parties' popular votes and gives each key's electoral votes to whichever side has
	 * more popular votes there; a tie goes to the Republican column. The winner is the side with
	 * more electoral votes, with ties again going Republican.
	 */
	static String updateResults() {
		long tot_pop_dem = 0;
		long tot_pop_rep = 0;
		long tot_electoral_dem = 0;
		long tot_electoral_rep = 0;
		long percent = 0;
		NumberFormat nf = NumberFormat.getInstance();
		// Exactly 51 keys are read, so alphabeticKeys must hold at least that many.
		for (int i = 0; i < 51; i++) {
			StateResult sr = VoteTally.getResult(year, alphabeticKeys[i]);
			tot_pop_dem += sr.popular_dem;
			tot_pop_rep += sr.popular_rep;
			if (sr.popular_dem > sr.popular_rep)
				tot_electoral_dem += sr.electoral;
			else
				tot_electoral_rep += sr.electoral;
		}
		StringBuffer resultTxt = new StringBuffer("For the year ").append(
				new Integer(year).toString());
		resultTxt.append(" the winner was ");
		long other_electoral = 0;
		int other_party = 0;
		// Candidate index 0 is the Democrat and 1 the Republican, matching the (D) and (R) tags.
		// other_party picks the loser's name for the "to ... for" clause.
		if (tot_electoral_dem > tot_electoral_rep) {
			percent = (tot_pop_dem * 100L) / (tot_pop_rep + tot_pop_dem);
			resultTxt.append(VoteTally.getCandidate(year, 0)).append(" (D) ");
			resultTxt.append("with ").append(
					new Long(tot_electoral_dem).toString());
			other_electoral = tot_electoral_rep;
			other_party = 1;
		} else {
			// Integer division truncates. 51,000 of 100,000 gives 51, while 50,999 of 100,000
			// gives 50.
			percent = (tot_pop_rep * 100L) / (tot_pop_rep + tot_pop_dem);
			resultTxt.append(VoteTally.getCandidate(year, 1)).append(" (R) ");
			resultTxt.append("with ").append(
					new Long(tot_electoral_rep).toString());
			other_electoral = tot_electoral_dem;
			other_party = 0;
		}
		resultTxt.append(
				" electoral votes").append(
				" (to ").append(
				new Long(other_electoral).toString());
		resultTxt.append(" for ").append(
				VoteTally.getCandidate(year, other_party)).append(") ");
		resultTxt.append(" and ").append(new Long(percent).toString());
		resultTxt.append(
				"% of the popular vote (total ").
				append(nf.format(tot_pop_rep + tot_pop_dem).toString());
		resultTxt.append(")");
		return resultTxt.toString();
	}

	/**
	 * Prompts for each unsaved group, then scenario, then simulation, then writes the preferences
	 * and exits. Cancel, or closing a prompt, returns at once, so nothing after it is prompted and
	 * the program keeps running.
	 */
	public void quit() {
		ArrayList ug = VoteTally.getUnsavedGroups();
		for (int i = 0; i < ug.size(); i++) {
			GroupDefinition gd = (GroupDefinition) ug.get(i);
			JOptionPane pane = new JOptionPane(
					(new StringBuffer()).append(
					"<html>"+
					"<head>" +
					"<style type=\"text/css\">"+
					"b { font: 13pt \"Lucida Grande\" }"+
					"p { font: 11pt \"Lucida Grande\";"+
					" margin-top: 8px }"+
					"</style>"+
					"</head>"+
					"<b>Unsaved Changes</b>"+
					"<p>" +
					"A Group named \"<b>").append(gd.getName()).
					append("\"</b>" + " has unsaved changes.<br>").
					append("Save changes?").
					toString(),
					JOptionPane.WARNING_MESSAGE);
			Object [] options = {"Don't Save", "Cancel", "Save"};
			pane.setOptions(options);
			pane.setInitialValue(options[2]); // default to 'save'
			JDialog dialog = pane.createDialog(f, // automatically centers on f
					"Warning: Group with unsaved changes");
			dialog.show();
			if (pane.getValue() == null || ((String) pane.getValue()).equals("Cancel"))
				return;
			// Both remaining answers clear the unsaved flag and register the definition again, so
			// it is not asked about twice. Only Save also writes its XML, and that Saver runs
			// directly on this thread.
			gd.setUnsaved(false);
			VoteTally.addGroup(gd);
			if (!((String) pane.getValue()).equals("Don't Save"))
				(new Saver(gd.toXML())).run();
		}

		// Scenarios get the same three-way prompt after every group has been answered.
		ArrayList usc = VoteTally.getUnsavedScenarios();
		for (int i = 0; i < usc.size(); i++) {
			ScenarioDefinition sd = (ScenarioDefinition) usc.get(i);
			JOptionPane pane = new JOptionPane(
					(new StringBuffer()).append(
					"<html>"+
					"<head>" +
					"<style type=\"text/css\">"+
					"b { font: 13pt \"Lucida Grande\" }"+
					"p { font: 11pt \"Lucida Grande\";"+
					" margin-top: 8px }"+
					"</style>"+
					"</head>"+
					"<b>Unsaved Changes</b>"+
					"<p>"+
					"A Scenario named \"").append(sd.getName()).
					append("\" has unsaved changes.<br>").
					append("Save changes?").
					toString(), JOptionPane.WARNING_MESSAGE);
			Object [] options = {"Don't Save", "Cancel", "Save"};
			pane.setOptions(options);
			pane.setInitialValue(options[2]); // default to 'save'
			JDialog dialog = pane.createDialog(f,
					"Warning: Scenario with unsaved changes");
			dialog.show();
			if (pane.getValue() == null || ((String) pane.getValue()).equals("Cancel"))
				return;
			sd.setUnsaved(false);
			VoteTally.addScenario(sd);
			if (!((String) pane.getValue()).equals("Don't Save"))
				(new Saver(sd.toXML())).run();
		}

		// Simulations come last. A Cancel here still leaves the groups and scenarios already
		// answered as saved or marked clean.
		ArrayList usi = VoteTally.getUnsavedSimulations();
		for (int i = 0; i < usi.size(); i++) {
			SimulationDefinition id = (SimulationDefinition) usi.get(i);
			JOptionPane pane = new JOptionPane(
					(new StringBuffer()).append(
					"<html>"+
					"<head>" +
					"<style type=\"text/css\">"+
					"b { font: 13pt \"Lucida Grande\" }"+
					"p { font: 11pt \"Lucida Grande\";"+
					" margin-top: 8px }"+
					"</style>"+
					"</head>"+
					"<b>Unsaved Changes</b>"+
					"<p>"+
					"A Simulation named \"<b>").
					append(id.getName()).append("\"</b>" +
					" has unsaved changes.<br>").
					append("Save changes?").toString(),
					JOptionPane.WARNING_MESSAGE);
			Object [] options = {"Don't Save", "Cancel", "Save"};
			pane.setOptions(options);
			pane.setInitialValue(options[2]); // default to 'save'
			JDialog dialog = pane.createDialog(f,
					"Warning: Simulation with unsaved changes");
			dialog.show();
			if (pane.getValue() == null || ((String) pane.getValue()).equals("Cancel"))
				return;
			id.setUnsaved(false);
			VoteTally.addSimulation(id);
			if (!((String) pane.getValue()).equals("Don't Save"))
				(new Saver(id.toXML())).run();
		}
		/*
		**
		** save preferences
		**
		**    we really only need the current dir, so
		**    just keeping track of that in a string
		**    and just writing data out when
		**    user exits.
		**
		*/
		StringBuffer dir_buff = new StringBuffer(System.getProperty("user.home"));

		dir_buff.append("/Library/Application Support/Election Games");

		File app_support = new File(dir_buff.toString());
		File prefs = new File(app_support, "prefs.ser");
		// Without a loaded preference, one is built from the current directory. On systems other
		// than macOS, main reads none, so this branch runs every time.
		if (ser_prefs == null) {
			ser_prefs = new SerializedPrefs();
			ser_prefs.setCurrentDirectory(curr_dir);
		}

		// The folder path is the same whatever the system. The file is written only when it is
		// missing or the directory has changed; a write failure is printed, and exit still
		// follows.
		if (!prefs.exists() ||
			!curr_dir. equals(ser_prefs.getCurrentDirectory())) {
			ser_prefs.setCurrentDirectory(curr_dir);
			try {
				FileOutputStream fos = new FileOutputStream(prefs);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(ser_prefs);
				oos.flush();
				oos.close();
			} catch (IOException ioex) {
				ioex.printStackTrace();
			}
		}

		System.exit(0);
	}

	public Insets insets(int t, int l, int b, int r) {
		return new Insets(t, l, b, r);
	}

	/**
	 * Centers the window on the screen. A 1280 by 800 screen and a 600 by 500 window give (340,
	 * 150); a window larger than the screen gets a negative offset.
	 */
	private static void positionWindow(Window w) {
		Dimension sSize = w.getToolkit().getScreenSize();
		int sHeight = sSize.height;
		int sWidth = sSize.width;
		Dimension aSize = w.getSize();
		int aHeight = aSize.height;
		int aWidth = aSize.width;
		w.setLocation((sWidth - aWidth) / 2, (sHeight - aHeight) / 2);
	}

	/**
	 * Label identifying this view; JFrameEGTyped returns the same one.
	 */
	public String getEGType() {
		return "Past Results";
	}

	public static void addNewGroup(GroupDefinition gd) {
		// Every visible frame implementing EGType gets the new item. The standalone main window
		// takes part through JFrameEGTyped; an applet is no Frame, so it is handed the item itself.
		Frame [] f = Frame.getFrames();
		for (int i = 0; i < f.length; i++)
			if (f[i] instanceof EGType && f[i].isVisible())
				((EGType)f[i]).addGroup(gd);
		if (is_applet)
			((ElectionGames)applet).addGroup(gd);
	}

	public void addGroup(GroupDefinition gd) {
		// Groups is menu 2 after the File menu, and menu 1 in an applet, which has none. Item 1 is
		// the "Included" submenu, after the "New" item.
		JMenu m = menuBar.getMenu(is_applet ? 1 : 2);
		JMenu im = (JMenu)m.getItem(1);
		JMenuItem item = new JMenuItem(gd.getName());
		item.addActionListener(this);
		im.add(item);
	}

	/**
	 * Same broadcast as addNewGroup, applied to simulations.
	 */
	public static void addNewSimulation(SimulationDefinition sd) {
		Frame [] f = Frame.getFrames();
		for (int i = 0; i < f.length; i++)
			if (f[i] instanceof EGType && f[i].isVisible())
				((EGType)f[i]).addSimulation(sd);
		if (is_applet)
			((ElectionGames)applet).addSimulation(sd);
	}

	public void addSimulation(SimulationDefinition id) {
		// Simulations is menu 1 after the File menu, and menu 0 in an applet. Item 1 is its
		// "Included Simulations" submenu.
		JMenu m = menuBar.getMenu(is_applet ? 0 : 1);
		JMenu im = (JMenu)m.getItem(1);
		JMenuItem item = new JMenuItem(id.getName());
		item.addActionListener((ElectionGames)applet);
		im.add(item);
	}

	public static void addNewScenario(ScenarioDefinition sd) {
		Frame [] f = Frame.getFrames();
		for (int i = 0; i < f.length; i++)
			if (f[i] instanceof EGType && f[i].isVisible())
				((EGType)f[i]).addScenario(sd);
		if (is_applet)
			((ElectionGames)applet).addScenario(sd);
	}

	/**
	 * Scenarios is menu 3 standalone and menu 2 in an applet. Item 1 is its included-scenarios
	 * submenu.
	 */
	public void addScenario(ScenarioDefinition sd) {
		JMenu m = menuBar.getMenu(is_applet ? 2 : 3);
		JMenu im = (JMenu)m.getItem(1);
		JMenuItem item = new JMenuItem(sd.getName());
		item.addActionListener((ElectionGames)applet);
		im.add(item);
	}

/**
 * Acts only on macOS. An event whose modifiers equal META_MASK exactly is re-sourced to the frame
 * and passed to the applet's own dispatchEvent. Command held with Shift or Option does not match
 * and falls to the second branch.
 */
public void keyPressed(KeyEvent e) {
	if (System.getProperty("os.name").equals("Mac OS X") &&
		e.getModifiers() == KeyEvent.META_MASK) {
		e.setSource(this.f);
		super.dispatchEvent(e);
	}
	else if (System.getProperty("os.name").equals("Mac OS X")) {
		// forward other keys to the OK button
		ok.requestFocus();
		e.setSource(ok);
		ok.dispatchEvent(e);
	}
}

/**
 * Released and typed keys are ignored.
 */
public void keyReleased(KeyEvent e) {
}

public void keyTyped(KeyEvent e) {
}

/**
 * Window class that frameIt creates, which only main calls. Its menu indices assume the File menu
 * is present, and its new items report to the applet instance.
 */
class JFrameEGTyped extends JFrame implements EGType {

public JFrameEGTyped(String title) { super(title); }

public String getEGType() { return "Past Results"; }

public void addGroup(GroupDefinition gd) {
	JMenu m = menuBar.getMenu(2);
	JMenu im = (JMenu)m.getItem(1);
	JMenuItem item = new JMenuItem(gd.getName());
	item.addActionListener((ElectionGames) applet);
	im.add(item);
}

public void addSimulation(SimulationDefinition id) {
	JMenu m = menuBar.getMenu(1);
	JMenu im = (JMenu)m.getItem(1);
	JMenuItem item = new JMenuItem(id.getName());
	item.addActionListener((ElectionGames) applet);
	im.add(item);
}

public void addScenario(ScenarioDefinition sd) {
	JMenu m = menuBar.getMenu(3);
	JMenu im = (JMenu)m.getItem(1);
	JMenuItem item = new JMenuItem(sd.getName());
	item.addActionListener((ElectionGames) applet);
	im.add(item);
}

} // end of class JFrameEGTyped

} // end of class
