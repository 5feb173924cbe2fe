/*
 * Editable table over a vector of row vectors and a header vector, with optional row and column
 * buttons. The second constructor also adds a text area showing a per-row description. Row edits
 * go through the DefaultTableModel, while column edits change the row vectors and headers directly
 * and then reset the model's identifiers. The code checks row counts with data.size(), so it
 * treats data as the model's row store. Column 0 is drawn gray and can be neither deleted nor
 * renamed. descriptions stays parallel to the rows, and indexOfDescription names the row whose
 * text is in the area.
 */
package bpm.gui;

import bpm.app.AppType;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class TablePanel extends JPanel {

	protected AppType app;

	protected Vector data;
	protected Vector headers;
	/**
	 * One string per row, kept aligned: every row insert, delete or filler row adds or removes an
	 * entry here as well.
	 */
	protected Vector descriptions;

	protected DefaultTableModel model;

	protected JTable table;
	protected JScrollPane scroll;

	protected JTextArea text;
	/**
	 * Row that owns the text area's contents; edits belong to that row until changeDescription or
	 * getDescriptions stores them.
	 */
	protected int indexOfDescription;

	public TablePanel(AppType app, String title, Vector data, Vector headers, boolean editRows, boolean editColumns) {
		super();
		this.app = app;
		this.data = data;
		this.headers = headers;

		// Without a description area each row still gets an empty string, so row inserts and
		// deletes keep the vectors aligned; text stays null.
		descriptions = new Vector();
		for (int i = 0; i < data.size(); i++)
			descriptions.addElement("");

		setLayout(new BorderLayout());
		add("Center", buildTable(editRows, editColumns));

		setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), title));
		setPreferredSize(new Dimension(450, 230));
	}

	public TablePanel(AppType app, String title, Vector data, Vector headers, Vector descriptions, boolean editRows, boolean editColumns) {
		super();
		this.app = app;
		this.data = data;
		this.headers = headers;
		this.descriptions = descriptions;

		setLayout(new GridLayout(2, 1, 5, 5));

		JPanel tablePanel = buildTable(editRows, editColumns);
		// buildTable has to run first: buildDescription adds a listener to table, and
		// ensureAtLeastOne there gives an empty table one row and one description for firstElement
		// to read.
		JPanel descriptionPanel = buildDescription();

		add(tablePanel);
		add(descriptionPanel);

		setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), title));
		setPreferredSize(new Dimension(450, 330));
	}

	public JPanel buildTable(boolean editRows, boolean editColumns) {
		model = new DefaultTableModel(data, headers);

		JPanel tablePanel = new JPanel(new BorderLayout());
		JPanel centerPanel = new JPanel(new BorderLayout());

		table = new JTable(model);
		scroll = new JScrollPane(table);
		centerPanel.add("Center", scroll);

		JPanel buttonsPanel = new JPanel(new BorderLayout());

		JPanel topPanel = new JPanel(new GridLayout(3, 1, 2, 2));

		// The three-cell grid holds insert, delete and the checkbox in that order; without
		// editRows the checkbox takes the first cell.
		if (editRows) {
			JButton rowAppend = new JButton("  " + Public.texts.getString("InsertRow") + "   ");
			JButton rowDelete = new JButton("  " + Public.texts.getString("DeleteRow") + "   ");

			topPanel.add(rowAppend);
			topPanel.add(rowDelete);

			rowAppend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertRow();
				}
			});
			rowDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					deleteRow();
				}
			});
		}

		JCheckBox autofit = new JCheckBox(Public.texts.getString("AutoArrange"), true);
		topPanel.add(autofit);

		buttonsPanel.add("North", topPanel);

		autofit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (((JCheckBox) e.getSource()).isSelected())
					table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				else
					table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

				table.repaint();
			}
		});

		if (editColumns) {
			JPanel bottomPanel = new JPanel(new GridLayout(3, 1, 2, 2));

			JButton colAppend = new JButton(" " + Public.texts.getString("InsertColumn") + " ");
			JButton colDelete = new JButton(" " + Public.texts.getString("DeleteColumn") + " ");

			JButton rename = new JButton(" " + Public.texts.getString("Rename") + " ");

			bottomPanel.add(colAppend);
			bottomPanel.add(colDelete);
			bottomPanel.add(rename);

			colAppend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertCol();
				}
			});
			colDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					deleteCol();
				}
			});

			rename.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					renameCol();
				}
			});

			// Lets a selected cell also mark a column, which the column buttons then act on.
			table.setColumnSelectionAllowed(true);
			buttonsPanel.add("South", bottomPanel);
		}

		buttonsPanel.setBorder(new EmptyBorder(0, 5, 0, 5));

		tablePanel.add("Center", centerPanel);
		tablePanel.add("East", buttonsPanel);

		colorColumn();

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.getTableHeader().setReorderingAllowed(false);

		// Must come before selecting row 0, because selecting a row in a table with no rows
		// throws.
		ensureAtLeastOne();
		table.setRowSelectionInterval(0, 0);

		return tablePanel;
	}

	public JPanel buildDescription() {
		JPanel descriptionPanel = new JPanel(new BorderLayout());

		// Shows row 0's description, matching indexOfDescription's initial 0 and the row selected
		// in buildTable.
		text = new JTextArea((String) descriptions.firstElement(), 50, 5);
		text.setFont(getFont());
		new TextEditMenu(text);
		JScrollPane scroll = new JScrollPane(text);

		JLabel label = new JLabel(Public.texts.getString("Description") + ":");

		// On each release over a row, the previous row's text is stored and the clicked row's text
		// is loaded.
		table.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				changeDescription(e);
			}
		});

		descriptionPanel.add("North", label);
		descriptionPanel.add("Center", scroll);

		return descriptionPanel;
	}

	public Vector getData() {
		return data;
	}

	public Vector getHeaders() {
		return headers;
	}

	/**
	 * Stores the area's text into its row before returning; only for panels built with
	 * descriptions, since text is null otherwise.
	 */
	public Vector getDescriptions() {
		descriptions.setElementAt(text.getText(), indexOfDescription);
		return descriptions;
	}

	public int getSelectedRow() {
		return table.getSelectedRow();
	}

	public int getSelectedColumn() {
		return table.getSelectedColumn();
	}

	public JTable getTable() {
		return table;
	}

	/**
	 * The new blank row goes below the selection, or at the top when none; with row 2 selected it
	 * lands at 3. The shown description moves with its row, so it is saved there.
	 */
	protected void insertRow() {
		int row = table.getSelectedRow();
		if (row < 0)
			row = 0;
		else
			row++;
		Vector v = new Vector();
		for (int i = 0; i < headers.size(); i++)
			v.addElement("");
		model.insertRow(row, v);
		descriptions.insertElementAt("", row);
		if (indexOfDescription >= row)
			indexOfDescription++;
		table.setRowSelectionInterval(row, row); // for selecting new row
		if (text != null)
			changeDescription(row);
	}

	/**
	 * Example: with 3 rows and row 2 deleted, data.size() becomes 2, so the selection moves up to
	 * row 1. If the only row is deleted, ensureAtLeastOne adds a blank row and row 0 stays
	 * selectable.
	 */
	protected void deleteRow() {
		int row = table.getSelectedRow();
		if (row < 0)
			return;
		model.removeRow(row);
		descriptions.removeElementAt(row);
		ensureAtLeastOne();
		if (row == data.size())
			row--; // not to select deleted row
		table.setRowSelectionInterval(row, row); // for selecting new row
		if (text != null) {
			text.setText((String) descriptions.elementAt(row));
			indexOfDescription = row;
		}
	}

	/**
	 * The new column goes right of the selected column, or at 1 when none is selected, so it never
	 * comes before column 0; with column 2 selected it lands at 3. setColumnIdentifiers with the
	 * longer header vector makes the model rebuild its columns.
	 */
	protected void insertCol() {
		int row = table.getSelectedRow();
		int col = table.getSelectedColumn();
		if (col < 0)
			col = 1;
		else
			col++;
		Enumeration e = data.elements();
		while (e.hasMoreElements()) {
			Vector v = (Vector) e.nextElement();
			v.insertElementAt("", col);
		}
		headers.insertElementAt("Noname", col);
		model.setColumnIdentifiers(headers);
		colorColumn();
		table.setColumnSelectionInterval(col, col); // for selecting new column
		table.setRowSelectionInterval(row, row); // not to change selected row
	}

	/**
	 * col < 1 covers both no selection (-1) and the protected first column. Example: with 3
	 * headers and column 2 deleted, 2 headers remain and the selection moves to column 1.
	 */
	protected void deleteCol() {
		int row = table.getSelectedRow();
		int col = table.getSelectedColumn();
		if (col < 1)
			return;
		Enumeration e = data.elements();
		while (e.hasMoreElements()) {
			Vector v = (Vector) e.nextElement();
			v.removeElementAt(col);
		}
		headers.removeElementAt(col);
		model.setColumnIdentifiers(headers);
		if (col >= headers.size())
			col--; // not to select deleted column
		colorColumn();
		table.setColumnSelectionInterval(col, col); // for selecting column
		table.setRowSelectionInterval(row, row); // not to change selected row
	}

	protected void renameCol() {
		int row = table.getSelectedRow();
		int col = table.getSelectedColumn();
		if (col < 1)
			return;
		// The dialog writes into headers itself. The identifiers are reset from that vector, and
		// the gray column is applied again because resetting identifiers recreates the JTable
		// columns and their renderers.
		new RenameHeader(app, headers, col).show();
		model.setColumnIdentifiers(headers);
		colorColumn();
		table.setColumnSelectionInterval(col, col);
		table.setRowSelectionInterval(row, row);
	}

	protected void changeDescription(MouseEvent e) {
		int row = table.rowAtPoint(e.getPoint());
		if (row < 0)
			return;
		changeDescription(row);
	}

	/**
	 * Stores before loading: when moving from row 0 to row 2, the area's text goes into slot 0,
	 * then slot 2's text is shown and becomes the current row.
	 */
	public void changeDescription(int row) {
		descriptions.setElementAt(text.getText(), indexOfDescription);
		text.setText((String) descriptions.elementAt(row));
		indexOfDescription = row;
	}

	/**
	 * Finds the first column by its header value. It must be called after each
	 * setColumnIdentifiers, since the recreated columns lose this renderer.
	 */
	protected void colorColumn() {
		TableColumn c = table.getColumn(headers.firstElement());
		DefaultTableCellRenderer r = new DefaultTableCellRenderer();
		r.setBackground(Color.lightGray);
		c.setCellRenderer(r);
	}

	/**
	 * Adds a blank row with a matching empty description only when there are no rows, so a row to
	 * select always exists.
	 */
	protected void ensureAtLeastOne() {
		if (data.size() == 0) {
			Vector v = new Vector();
			for (int i = 0; i < headers.size(); i++)
				v.addElement("");
			model.addRow(v);
			descriptions.addElement("");
		}
	}

	/**
	 * Commits a cell edit still in progress so its value reaches the model, and so data, before
	 * the caller reads it.
	 */
	public void updateData() {
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}
}
