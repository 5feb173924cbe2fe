/*
 * Shows the connected employee's activities as rows of name and state, and opens the
 * ControlActivity dialog on a double click. update() rebuilds the rows from the employee's
 * activity list, and chargeActivity() maps the selected row back into that same list by index.
 * Both depend on the list order staying the same between an update and a click. Opening the dialog
 * is guarded by a connection check and the employee's lock, which is released after the dialog's
 * show() call returns.
 */
package bpm.gui.actor;

import bpm.actor.Employee;
import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.remote.RemoteActorActivity;
import bpm.tool.Public;
import bpm.tool.Updateable;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class ActivityPanel extends JPanel implements Updateable {

  protected AppType app;

  protected Vector       data;
  protected Vector       headers;
  protected ActivityDataModel model;
  protected JTable       table;
  protected JScrollPane  scroll;

  // constructor
  public ActivityPanel(AppType application) {
    this.app = application;
    data    = new Vector();
    headers = new Vector();
    headers.addElement(Public.texts.getString("Activity"));
    headers.addElement(Public.texts.getString("State"));
    model = new ActivityDataModel();

    this.setLayout(new BorderLayout());
    JPanel tablePanel = new JPanel(new BorderLayout());
    table = new JTable(model);
    // default renderer
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
      // Only the State column uses this renderer. A READY state is drawn bold and an ACTIVE one
      // plain; any other string, including the empty state, is drawn as empty text.
      public void setValue(Object value) {
        // State
        if (value instanceof String) {
           setText("");
           Font font = getFont(); // current font
           // bold font
           if (value.equals(Public.texts.getString("READY"))) {
              setFont( new Font(font.getName(), font.BOLD, font.getSize()) );
              setText(Public.texts.getString("READY"));
           }
           // plain font
           if (value.equals(Public.texts.getString("ACTIVE"))) {
              setFont( new Font(font.getName(), font.PLAIN, font.getSize()) );
              setText(Public.texts.getString("ACTIVE"));
           }
        }
      }
    };
    table.getColumn(Public.texts.getString("State")).setCellRenderer(renderer);
    scroll = new JScrollPane(table);

    // listener
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        ActivityPanel.this.mouseClicked(e);
      }
    });

    tablePanel.add("Center", scroll);

    this.add("Center", tablePanel);
  }


  // chargeActivity
  protected void chargeActivity() {
    Employee employee = ((ActorType)app).getEmployee();
    // disconnected
    if (! employee.isConnected()) {
      JOptionPane.showMessageDialog(app.getFrame(),
        Public.texts.getString("ApplicationIsDisconnected"),
        Public.texts.getString("Error"),
        JOptionPane.ERROR_MESSAGE
      );
      return;
    }
    // When the lock cannot be taken the method returns without showing anything; once it is held,
    // each path below must call unlock().
    if (!employee.lock()) return; // locked
    // row selected
    int[] rows = table.getSelectedRows();
    if (rows.length == 0) {
      employee.unlock();
      return;
    }
    int row = rows[0];

    // activity
    Vector activities = employee.getActivities();
    // The row index is used directly as an index into the employee's activities, which holds only
    // while the rows were built from the same list in the same order.
    RemoteActorActivity activity = (RemoteActorActivity)activities.elementAt(row);

    // ControlActivity dialog
    ControlActivity d = new ControlActivity(app, activity);
    d.show(); // call modal dialog

    employee.unlock();
  }


  // mouseClicked
  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) // double
      chargeActivity();
  }


  // update
  public void update() {
    table.clearSelection(); // clear selection
    // remove editor
    if (table.isEditing()) table.removeEditor();

    data = new Vector();

    // get model data
    Vector activities = ((ActorType)app).getEmployee().getActivities();
    Enumeration e = activities.elements();
    while (e.hasMoreElements()) {
      RemoteActorActivity act = (RemoteActorActivity)e.nextElement();
      Vector row = new Vector();
      try {
        // A failed remote call still adds a cell, so every row keeps two columns and stays aligned
        // with the activity list.
        row.addElement(act.getName());
      } catch (Exception ex) {
        row.addElement(Public.texts.getString("CommunicationError"));
      }
      try {
        String state = "";
        // ACTIVE is checked after READY, so an activity reporting both shows as ACTIVE; one
        // reporting neither gets an empty state.
        if (act.isReady()) state = Public.texts.getString("READY");
        if (act.isActive()) state = Public.texts.getString("ACTIVE");
        row.addElement(state);
      } catch (Exception ex) {
        row.addElement("");
      }
      data.addElement(row);
    }
    // Firing the change lets the JTable requery the row count and values from the new data Vector.
    model.fireTableDataChanged();
    table.revalidate();
    table.repaint();
  }


  class ActivityDataModel extends AbstractTableModel {
    // AbstractModel methods

    // getColumnCount
    public int getColumnCount() {
      return headers.size();
    }
      // getRowCount
    public int getRowCount() {
      return data.size();
    }
      // getValueAt
    public Object getValueAt(int row, int column) {
      try {
         return ((Vector)data.elementAt(row)).elementAt(column);
      }
      catch (Exception e) { return null; }
    }

    // default methods
    public String getColumnName(int col) {
      return (String)headers.elementAt(col);
    }
    public Class getColumnClass(int col) {
      return getValueAt(0, col).getClass();
    }
    // isCellEditable
    public boolean isCellEditable(int row, int col) {
      // Cells are never edited in place, so the table's own editing never reaches setValueAt.
      return false;
    }
    // setValueAt
    public void setValueAt(Object value, int row, int col) {
      // set value to model
      ((Vector)data.elementAt(row)).setElementAt(value, col);
    }
  } // end of ActivityDataModel class


}
