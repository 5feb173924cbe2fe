/*
 * Shows the simulation history as a read-only table with one row per record: the activity's
 * element, scenario, start, finish, predicted time, duration and costs. Beside the table are a
 * View button and a field showing the simulation clock. update rebuilds the row vectors from the
 * history on each call. The inner table model reads the panel's data and headers fields directly,
 * so assigning a new data Vector is enough to change what the table shows.
 */
package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.app.SimulationType;
import bpm.method.ProcessElement;
import bpm.simulation.Record;
import bpm.simulation.Simulation;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.Time;
import bpm.tool.Updateable;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class ActivityTracePanel extends JPanel implements Updateable {

  protected AppType app;

  /**
   * data holds one Vector per table row with cells in the order of headers; headers holds the
   * localized column titles, which also serve as keys for getColumn below.
   */
  protected Vector data, headers;
  protected ActivityTraceDataModel model;

  protected JTable table;
  protected JScrollPane scroll;

  /**
   * Shows the simulation clock time after each update; it starts with the text of a new Time.
   */
  protected JTextField duration;

  public ActivityTracePanel(AppType app) {

    super();

    this.app = app;

    //Design the interface
    data = new Vector();
    headers = new Vector();

    headers.addElement(Public.texts.getString("Activity"));
    headers.addElement(Public.texts.getString("Scenario"));
    headers.addElement(Public.texts.getString("Start"));
    headers.addElement(Public.texts.getString("Finish"));
    headers.addElement(Public.texts.getString("Predicted"));
    headers.addElement(Public.texts.getString("Duration"));
    headers.addElement(Public.texts.getString("Costs"));

    model = new ActivityTraceDataModel();

    setLayout(new BorderLayout());
    JPanel activityTracePanel = new JPanel(new BorderLayout());

    table = new JTable(model);
    DefaultTableCellRenderer renderer =
      new DefaultTableCellRenderer() {

      // Null cells, such as a finish not reached yet, are blanked; Nameable cells show their name
      // and Time cells their toString.
      public void setValue(Object obj) {
        if (obj == null)
          setText("");
        if (obj instanceof Nameable) {
          setText(((Nameable)obj).getName());
        }
        if (obj instanceof Time) {
          setText(obj.toString());
        }
      }
    };
    // getColumn looks columns up by their header value, so these titles must equal the ones added
    // to headers; Scenario and Costs keep the default renderer.
    table.getColumn(Public.texts.getString("Activity")).setCellRenderer(renderer);
    table.getColumn(Public.texts.getString("Start")).setCellRenderer(renderer);
    table.getColumn(Public.texts.getString("Finish")).setCellRenderer(renderer);
    table.getColumn(Public.texts.getString("Predicted")).setCellRenderer(renderer);
    table.getColumn(Public.texts.getString("Duration")).setCellRenderer(renderer);

    scroll = new JScrollPane(table);

    activityTracePanel.add("Center", scroll);
    activityTracePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    JPanel viewButtonPanel = new JPanel(new BorderLayout());
    JPanel buttons = new JPanel(new GridLayout(4, 1, 0, 0));
    JButton view = new JButton(" " + Public.texts.getString("View") + " ");
    JLabel durationLabel = new JLabel(Public.texts.getString("Duration") + ": ");
    duration = new JTextField((new Time()).toString());
    buttons.add(view);
    buttons.add(new JPanel());
    buttons.add(durationLabel);
    buttons.add(duration);
    viewButtonPanel.add("North", buttons);
    viewButtonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

    view.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          ActivityTracePanel.this.viewElement();
        }
      }
    );

    add("Center", activityTracePanel);
    add("East", viewButtonPanel);

  }

  /**
   * Show the activity in its dialog.
   */
  protected void viewElement() {

    // Only the first selected row is used; with nothing selected the button does nothing.
    int rows[] = table.getSelectedRows();
    if (rows.length == 0)
      return;

    int row = rows[0];
    //The first column contains the element
    ((ProcessElement)model.getValueAt(row, 0)).view(app);

  }

  public void update() {

    // A fresh Vector replaces the old rows; the model reads this field on every call, so it sees
    // the new rows without being rebuilt.
    data = new Vector();
    // Selection and any editor are dropped before the rows are replaced, because old row indexes
    // may not exist in the new data.
    table.clearSelection();
    if (table.isEditing())
      table.removeEditor();

    // Requires app to be a SimulationType; any other AppType fails here with a ClassCastException.
    Simulation simulation = ((SimulationType)app).getSimulation();
    duration.setText(simulation.getClock().getTime().toString());
    Enumeration recordsEnum =
        simulation.getHistory().getRecords().elements();
    while (recordsEnum.hasMoreElements()) {
      Record record = (Record)recordsEnum.nextElement();
      Vector rowData = new Vector();
      rowData.addElement(record.getActivity().getElement());
      rowData.addElement(record.getScenario());
      rowData.addElement(record.getStart());
      rowData.addElement(record.getFinish());
      rowData.addElement(record.getPredicted());
      rowData.addElement(record.getDuration());
      // Costs are stored as text, e.g. 12.5f becomes "12.5", so the cell holds a String that the
      // default renderer shows as is.
      rowData.addElement(new Float(record.getCosts()).toString());
      data.addElement(rowData);
    }

    table.revalidate();
    table.repaint();

  }

  class ActivityTraceDataModel extends AbstractTableModel {

    public int getColumnCount() {
      return headers.size();
    }

    public int getRowCount() {
      return data.size();
    }

    public Object getValueAt(int row, int column) {
      try {
        // Out-of-range rows or columns make the lookup throw, and the catch turns that into null,
        // which getColumnClass relies on when there are no rows.
        return ((Vector)data.elementAt(row)).elementAt(column);
      }
      catch (Exception e) {
        return null;
      }
    }

    public String getColumnName(int column) {
      return (String)headers.elementAt(column);
    }

    /**
     * The class comes from the first row's cell, so with an empty table getValueAt returns null
     * and the column is reported as Object.
     */
    public Class getColumnClass(int column) {
      // A finish not reached yet in the first row is null.
      Object value = getValueAt(0, column);
      return value == null ? Object.class : value.getClass();
    }

    public boolean isCellEditable(int row, int column) {
      return false;
    }

    public void setValueAt(Object value, int row, int column) {
      ((Vector)data.elementAt(row)).setElementAt(value, column);
    }
  }
}
