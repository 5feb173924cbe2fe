/*
 * A Swing panel that lists the instances of one type from the control's history in a three-column
 * table of instance, costs and utilization, with an Edit button that opens the editor of the
 * selected instance. Each row is a Vector read by column index through the inner table model,
 * which looks up the current data field on every call. update() swaps in fresh rows from the
 * history, so the table stays empty until it is first called. Only the costs column can be edited,
 * and the text typed there is reduced to a single number.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Instance;
import bpm.tool.Public;
import bpm.tool.Updateable;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Panel Full Control - Costs Panel.
 *
 */
public class CostsPanel extends JPanel
	implements Updateable {

    protected AppType app;
    protected String type;

    /**
     * Rows shown by the table; each element is a Vector whose entries 0, 1 and 2 are the instance,
     * its costs and its utilization data.
     */
    protected Vector data;
    protected Vector headers;

    protected InstanceCostsDataModel model;
    protected JTable table;
    protected JScrollPane scroll;

	protected Vector modelTools;

    /**
     * Konstruktor.
     *
     */
    public CostsPanel(AppType app, String type) {
	super();
	this.app = app;
	this.type = type;

	data = new Vector();

	headers = new Vector();
	headers.addElement(Public.texts.getString("Instance"));
	headers.addElement(Public.texts.getString("Costs"));
	headers.addElement(Public.texts.getString("Utilization"));

	model = new InstanceCostsDataModel();

	setLayout(new BorderLayout());

	JPanel mp = new JPanel(new BorderLayout());

	table = new JTable(model);
	// One renderer serves two columns: an Instance cell shows its name, and a Vector cell in the
	// utilization column shows the integer ratio that the history computes from it.
	DefaultTableCellRenderer r = new DefaultTableCellRenderer() {
	    public void setValue(Object value) {
		if (value instanceof Instance) {
		    setText(((Instance) value).getName());
		}
		if (value instanceof Vector) {
		    int utilization = ((ControlType) CostsPanel.this.app).getControl().getHistory().getRatio((Vector) value);
		    setText((new Integer(utilization)).toString());
		}
	    }
	};
	// getColumn finds columns by identifier, which here is the localized header text, so these
	// lookups must use the same keys as the headers vector above.
	table.getColumn(Public.texts.getString("Instance")).setCellRenderer(r);
	table.getColumn(Public.texts.getString("Utilization")).setCellRenderer(r);

	scroll = new JScrollPane(table);
	mp.add("Center", scroll);
	mp.setBorder(new EmptyBorder(5, 5, 5, 5));

	JPanel bp = new JPanel(new BorderLayout());
	JPanel bb = new JPanel(new GridLayout(1, 1, 10, 10));
	JButton b;

	b = new JButton(" " + Public.texts.getString("Edit") + " ");
	bb.add(b);

	bp.add("North", bb);
	bp.setBorder(new EmptyBorder(5, 5, 5, 5));
	b.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		editInstance();
	    }
	});

        // Tabelle fr Modelltools
	createModelTools();

	add("Center", mp);
	add("East", bp);
    }

    /**
     * Erzeugt die Tabellen fr Modelltools.
     */
    protected void createModelTools() {
	// The list holds one null entry and is handed out unchanged by getModelTools.
	modelTools = new Vector();
	modelTools.addElement(null);
    }

    /**
     * Liefert die Tabellen fr Modelltools.
     */
    public Vector getModelTools() {
	return modelTools;
    }

    /**
     * Editiert eine Instanz.
     *
     */
    protected void editInstance() {
	int[] rows = table.getSelectedRows();
	// Nothing selected means nothing to edit; with several rows selected, only the first one is
	// used.
	if (rows.length == 0) return;
	int row = rows[0];
        // Column 0 of each row holds the Instance object itself, not its name.
        Instance instance = (Instance) model.getValueAt(row, 0);
        instance.edit(app);
    }

    /**
     * Aktualisiert die Kosten & Auslastungen der Instanzen.
     *
     */
    public void update() {	
	// Selection and any open cell editor are dropped first so that neither points at a row index
	// from the old data after the swap.
	table.clearSelection();
        if (table.isEditing()) table.removeEditor();
        // The model reads the data field on each call, so replacing the reference is enough for
        // row count and cell values to follow.
        data = ((ControlType) app).getControl().getHistory().getInstances(type);
        table.revalidate();
	table.repaint();
    }

    class InstanceCostsDataModel extends AbstractTableModel {
	/**
	 * Konstruktor.
	 *
	 */
	public InstanceCostsDataModel() {
	    super();
	}

	/**
	 * Anzahl Spalten.
	 *
	 */
	public int getColumnCount() {
	    return headers.size();
	}

	/**
	 * Anzahl Reihen.
	 *
	 */
	public int getRowCount() {
	    return data.size();
	}

	/**
	 * Zelle fr Reihe und Spalte.
	 *
	 */
	public Object getValueAt(int row, int col) {
	    // Any failure, such as a row past the end, gives null instead of an exception.
	    try {
		Vector v = (Vector) data.elementAt(row);
		return v.elementAt(col);
	    } catch (Exception exc) {
		return null;
	    }
	}

	/**
	 * Name einer Spalte.
	 *
	 */
	public String getColumnName(int col) {
	    return (String) headers.elementAt(col);
	}

	/**
	 * Klasse einer Spalte.
	 *
	 */
	public Class getColumnClass(int col) {
	    return getValueAt(0, col).getClass();
	}

	/**
	 * Testet, ob Zelle Fr Reihe & Spalte verndert werden kann.
	 *
	 */
	public boolean isCellEditable(int row, int col) {
	    // Only the costs column (index 1) is editable.
	    return (col == 1);
	}

	/**
	 * Setzt den Wert fr Reihe & Spalte.
	 *
	 */
	public void setValueAt(Object o, int row, int col) {
	    if (col == 0) return;
	    if (row >= data.size()) return;

	    // Defaults to 0.0 when the input has no number token.
	    String value = "0.0";

	    StringReader sr = null;

	    try {
		sr = new StringReader((String) o);

		StreamTokenizer st = new StreamTokenizer(sr);

		// Every number token overwrites value, so the last one wins: for "12 abc 3.5" the tokens
		// are 12.0, a word and 3.5, and the cell gets "3.5"; "12" alone gives "12.0".
		while (st.nextToken() != StreamTokenizer.TT_EOF) {
		    switch (st.ttype) {
		    case StreamTokenizer.TT_NUMBER:
			value = (new Float((float) st.nval)).toString();
			break;
		    default:
			break;
		    }
		}
	    } catch (Exception exc) {
		return;
	    } finally {
		sr.close();
		((Vector) data.elementAt(row)).setElementAt(value, col);
	    }
	}
    }

}
