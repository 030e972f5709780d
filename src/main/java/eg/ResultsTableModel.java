/*
 * Table model with one row per region for the first 51 alphabetic keys, showing Democratic and
 * Republican popular votes for the year set by setYear.
 */
package eg;

import javax.swing.table.AbstractTableModel;

class ResultsTableModel extends AbstractTableModel {

       /**
        * Stays 0 until setYear is called; getValueAt looks results up under this year.
        */
       int year = 0;

       public void setYear(int year) { this.year = year; }

       public int getColumnCount() { return 4;}
       public String getColumnName(int col) {
            if (col==0) return "State";
            if (col==1) return "Democrat";
            if (col==2) return "Republican";
            if (col==3) return "Ind.";
            return "";
		}
public Class getColumnClass(int col) {
           if (col==0) return String.class;
           return Number.class;
		}

       /**
        * Row numbers index ElectionGames.alphabeticKeys directly.
        */
       public int getRowCount() { return 51; }

       public boolean isCellEditable(int row, int col) { return true; }

       public Object getValueAt(int row, int col)  {
            if (col==0) return ElectionGames.alphabeticKeys[row];
			StateResult sr = VoteTally.getResult(year, ElectionGames.alphabeticKeys[row] );
            if (col==1) return new Integer(sr.popular_dem);
            if (col==2) return new Integer(sr.popular_rep);
            // Any column after the two parties, including "Ind.", reads as 0.
            return new Integer(0);
       }

       public void setValueAt(Object value, int row, int col) {
            // The new value is not stored: firing the update only makes the table redraw the cell
            // from getValueAt.
            fireTableCellUpdated(row, col);
       }
}
