package eg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Two one-column tables side by side. Selecting a row in either table moves that entry to the
 * other one.
 */
public class ScenarioWidget extends JPanel {
	ScenarioTable included;
	ScenarioTable available;
	ScenarioTableModel inctm;
	ScenarioTableModel availtm;
	ArrayList sv_included;
	ArrayList sv_available;
	
	public ScenarioWidget(ArrayList included, ArrayList available) {
		// create the ScenarioTableModel based on arguments
		ArrayList included_copy = new ArrayList();
		for(int i = 0; i < included.size(); i++)
			included_copy.add(included.get(i));
		this.inctm = new ScenarioTableModel("Included", included_copy);
		
		ArrayList available_copy = new ArrayList();
		for(int i = 0; i < available.size(); i++)
			available_copy.add(available.get(i));		
		this.availtm = new ScenarioTableModel("Available", available_copy);
		
		this.init();
		
		// keep references to the row lists
		this.sv_included = this.inctm.getRows();
		this.sv_available = this.availtm.getRows();
	}
	
	// returns the included scenarios
	public ArrayList getScenarios() {
		// This is the live model list, not a copy.
		return this.inctm.getRows();
	}
	
	private void init() {
		this.setBackground(Color.white);
		this.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = 5;
		c.gridheight = 10;
		c.gridx = 1;
		c.gridy = 1;
		this.included = new ScenarioTable(this.inctm);
		TableColumnModel tcm = included.getColumnModel();
		tcm.getColumn(0).setPreferredWidth(40);
		tcm.getColumn(0).setMinWidth(40);
		// a selected row moves from included to available
		ListSelectionListener includedListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// A press, and any drag before the release, only adjusts the selection; the row
				// moves once, when it settles.
				if(e.getValueIsAdjusting())
					return;
				int row = included.getSelectedRow();
				int column = included.getSelectedColumn();
				// Removing a row clears the selection, which fires this listener again with row
				// -1. getValueAt returns null for that, so the second event does nothing.
				Object value = included.getValueAt(row, column);
				if(value == null)
					return;
				((ScenarioTableModel)included.getModel()).remove(row);
				((ScenarioTableModel)available.getModel()).add(value);
			}
		};
		this.included.getSelectionModel().addListSelectionListener(includedListener);
		JScrollPane spinc = new JScrollPane(this.included);
		Dimension d = new Dimension(220, 260);
		spinc.setSize(d);
		spinc.setPreferredSize(d);
		spinc.setMinimumSize(d);
		this.add(spinc, c);
		
		// Same constraints shifted right past the first table's five columns. Both scroll panes
		// share the one size object.
		c.gridx = 6;
		this.available = new ScenarioTable(this.availtm);
		tcm = available.getColumnModel();
		tcm.getColumn(0).setPreferredWidth(40);
		tcm.getColumn(0).setMinWidth(40);
		// a selected row moves from available to included
		ListSelectionListener availableListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if(e.getValueIsAdjusting())
					return;
				int row = available.getSelectedRow();
				int column = available.getSelectedColumn();
				Object value = available.getValueAt(row, column);
				if(value == null)
					return;
				((ScenarioTableModel)available.getModel()).remove(row);
				((ScenarioTableModel)included.getModel()).add(value);
			}
		};
		this.available.getSelectionModel().addListSelectionListener(availableListener);
		JScrollPane availinc = new JScrollPane(this.available);
		availinc.setSize(d);
		availinc.setPreferredSize(d);
		availinc.setMinimumSize(d);
		this.add(availinc, c);
	}
	
	// models the data for a scenario table
	class ScenarioTableModel extends AbstractTableModel {
		ArrayList rows; // the String elements below the colname
		String colname; // the col name of this widget
		
		// creates the table model for a scenario table using the name and ArrayList
		ScenarioTableModel(String colname, ArrayList elements) {
			this.colname = colname;
			this.rows = elements;
		}
		
		// methods to implement from the interface
		public String getColumnName(int column)
		{
			return this.colname;
		}
		
		public Class getColumnClass(int column)
		{
			return String.class;
		}
		
		public int getColumnCount()
		{
			return 1;
		}
		
		public int getRowCount()
		{
			return this.rows.size();
		}
		
		// removes the element at the given row
		public void remove(int row) {
			// Out-of-range rows are ignored rather than thrown.
			if((row < 0) || (row >= this.rows.size()))
				return;
			this.rows.remove(row);
			this.fireTableRowsDeleted(row, row);
		}
		
		// adds the given Object in sorted order
		public void add(Object value) {
			// Values must be Strings. Each one is inserted before the first larger entry, or
			// appended if none is larger. With [A, C], adding B gives [A, B, C] and adding C gives
			// [A, B, C, C].
			boolean added = false;
			String svalue = (String)value;
			if(this.rows.size() != 0) {
				for(int i = 0; i < this.rows.size(); i++) {
					// strictly less than, so that duplicates go after
					// the existing equal values
					if(svalue.compareTo((String)this.rows.get(i)) < 0) { 
						if(i == 0)
							this.rows.add(0, value);
						else
							this.rows.add(i, value);
						added = true;
						break; // added it in, break the inner for loop
					}
				}// for through each element
			}
			else {
				this.rows.add(value);
				added = true;
			}
			if(!added)
				this.rows.add(svalue);
			// A full refresh is fired, not a single-row insert.
			this.fireTableDataChanged();
		}
		
		public ArrayList getRows() {
			return this.rows;
		}
		
		public void setRows(ArrayList rows) {
			// No change event is fired here, so the table redraws only after some later event.
			this.rows = rows;
		}
	
		public Object getValueAt(int row, int column)
		{
			if((row < 0) || (row >= this.rows.size()))
				return null;
			else
			{
				return this.rows.get(row);
			}
		}
	}
	
	// a JTable that ignores the Enter key on
	// KEY_PRESSED, KEY_TYPED and KEY_RELEASED
	// and does not process any key bindings
	class ScenarioTable extends JTable {
		public ScenarioTable(TableModel model)
		{
			super(model);
		}

		/**
		 * Enter is dropped here before JTable can act on it.
		 */
		public void processComponentKeyEvent(KeyEvent evt) {
			switch (evt.getID()) {
			case KeyEvent.KEY_PRESSED:
			case KeyEvent.KEY_RELEASED:
				if (evt.getKeyCode() == KeyEvent.VK_ENTER)
					return;
				break;
			case KeyEvent.KEY_TYPED:
				if ((evt.getKeyChar() == '\r') ||
				    (evt.getKeyChar() == '\n'))
					return;
				break;
			}
			super.processComponentKeyEvent(evt);
		}

		protected boolean processKeyBinding(KeyStroke ks,
		                                    KeyEvent e,
		                                    int condition,
		                                    boolean pressed)
		{
			// With no key bindings, neither arrows nor typing change the selection or start an
			// edit. Only the mouse moves rows.
			return false;
		}
	}
}
