package brinovia;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Tabella "Register Renaming": per ogni clock (colonna 0) i nuovi nomi
 * assegnati ai registri R0..R7 (colonne 1..8).
 */
class RegisterTable extends JScrollPane {

	RegisterTable () {

		getViewport ().add (new JTable (myModel));

	}

	// svuoto la tabella
	public void resetTable () {

		myModel.setRowCount (0);

	}

	// modello con una riga per clock, o più se un registro vi è rinominato più volte
	static class RenamingModel extends DefaultTableModel {

		RenamingModel () {

			super (new String[] {"Clock", "R0", "R1", "R2", "R3", "R4", "R5", "R6", "R7"}, 0);

		}

		// scrivo value nella prima riga del clock indicato con la cella vuota, aggiungendola se manca
		public void setDoubleValueAt (Object value, String clock, int column) {

			int row = 0;
			while (row < getRowCount () && !(clock.equals (getValueAt (row, 0)) && getValueAt (row, column) == null))
				row++;

			if (row == getRowCount ())
				addRow (new Object[] {clock});

			setValueAt (value, row, column);

		}

	}

	RenamingModel myModel = new RenamingModel ();

}
