/*
 * Lists, for one activity, which instance is bound to each pair of process object and scenario
 * set, and lets the user swap or edit those instances. The instances Hashtable maps Associates
 * keys (a process object and an int array of scenario indexes) to RemoteActorInstance values.
 * update() flattens that table into the data rows served by the inner table model, and one shared
 * renderer turns each remote value into display text. Substitution writes the chosen instance
 * straight back into the same Hashtable, which is held by reference, so the caller sees the
 * change; the rows are then rebuilt.
 */
package bpm.gui.actor;

import bpm.app.AppType;
import bpm.remote.RemoteActorActiveInstance;
import bpm.remote.RemoteActorActivity;
import bpm.remote.RemoteActorInstance;
import bpm.remote.RemoteActorObject;
import bpm.remote.RemoteActorPassiveInstance;
import bpm.tool.Associates;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class ActivityInstancePanel extends JPanel {

  protected AppType app;
  protected Hashtable instances;

  protected Vector       data;
  protected Vector       headers;
  protected InstancesDataModel model;
  protected JTable       table;
  protected JScrollPane  scroll;


  // constructor
  public ActivityInstancePanel(AppType application, RemoteActorActivity activity, Hashtable instances, boolean substitute) {
    this.app = application;
    this.instances = instances;
    data    = new Vector();
    headers = new Vector();
    headers.addElement(Public.texts.getString("ProcessObject"));
    headers.addElement(Public.texts.getString("Scenarios"));
    headers.addElement(Public.texts.getString("Instance"));
    model = new InstancesDataModel();

    this.setLayout(new BorderLayout());

    // table panel
    JPanel tablePanel = new JPanel(new BorderLayout());
    table  = new JTable(model);
    // default renderer
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
      public void setValue(Object value) {
        // process objects as identifier
        if (value instanceof bpm.remote.RemoteActorObject) {
          try {
            setText(((RemoteActorObject)value).getName());
          } catch (Exception e) {
            setText(Public.texts.getString("CommunicationError"));
          }
        }

        // scenario indexes as names separated by ','
        if (value instanceof int[]) {
          int[] scenariosIndex = (int[])value;
          String name = Public.texts.getString("All");
          // scenarios
          Vector scenarios = new Vector();
          Object element = null;
          Enumeration e;
          try {
            // The scenario list is fetched from the remote activity each time a scenario cell is
            // painted.
            e = activity.getScenarios().elements();
          } catch (Exception ex) {
            setText(Public.texts.getString("CommunicationError"));
            return;
          }
          while (e.hasMoreElements()) { // scenarios
             Vector scen = (Vector)e.nextElement();
             element = scen.elementAt(0);
             scenarios.addElement(element);
          }
          // separate names
          for (int i=0; i<scenariosIndex.length; i++) {
            int index = scenariosIndex[i];
            if (i == 0) {
              if ((index>=0) && (index<scenarios.size())) name = (String)scenarios.elementAt(index);
              else name = "";
            } else
            if ((index>=0) && (index<scenarios.size())) name = name + "," +scenarios.elementAt(index);
          }
          setText(name);
        }

        if (value instanceof RemoteActorInstance) {
          try {
            setText(((RemoteActorInstance)value).getName());
          } catch (Exception e) {
            setText(Public.texts.getString("CommunicationError"));
          }
        }

      }
    };
    // Columns are looked up by their header text, which serves as the column identifier, so the
    // three localized headers must differ.
    table.getColumn(Public.texts.getString("ProcessObject")).setCellRenderer(renderer);
    table.getColumn(Public.texts.getString("Scenarios")).setCellRenderer(renderer);
    table.getColumn(Public.texts.getString("Instance")).setCellRenderer(renderer);
    scroll = new JScrollPane(table);

    tablePanel.add("Center", scroll);

    tablePanel.setBorder(new EmptyBorder(5,5,5,5));

    // control panel
    JPanel cntrl = new JPanel(new BorderLayout());
    JPanel buttons = new JPanel(new GridLayout(2,1,10,10));
    JButton instSubstitute = new JButton(" " + Public.texts.getString("Substitute") + " ");
      // The Substitute button stays disabled when the caller does not allow substitution; Edit is
      // always enabled.
      if (! substitute) instSubstitute.setEnabled(false);
    JButton editInst = new JButton(" " + Public.texts.getString("Edit") + " ");
    buttons.add(instSubstitute);
    buttons.add(editInst);

    cntrl.add("North", buttons);
    cntrl.setBorder(new EmptyBorder(5,5,5,5));

    // listeners
    instSubstitute.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        substituteInstance();
      }
    });
    editInst.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editInstance();
      }
    });
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        ActivityInstancePanel.this.mouseClicked(e);
      }
    });


    this.add("Center", tablePanel);
    this.add("East", cntrl);

    update();
  }


  // substituteInstance
  protected void substituteInstance() {
    // table selected row
    int[] rows = table.getSelectedRows();
    // Only the first selected row is used, and nothing happens without a selection.
    if (rows.length == 0) return;
    int row = rows[0];

    // selected inst. key
    RemoteActorObject po = (RemoteActorObject)model.getValueAt(row, 0);
    int[] scen = (int[])model.getValueAt(row, 1);
    RemoteActorInstance obj = (RemoteActorInstance)model.getValueAt(row, 2);

    // select new instance
    SelectInstanceDialog d = new SelectInstanceDialog(app, po);
    Vector newInst = d.select();
    // An empty result means the dialog ended without a choice; otherwise only its first element is
    // used.
    if (newInst.size() == 0) return; // no selected object
    RemoteActorInstance newObj = (RemoteActorInstance)newInst.firstElement();

    // swap node values for given key - may be more keys if each process
    // object is used in more paralel scenarios
    Enumeration keyEnum = instances.keys();
    // Every key equal to this rebuilt Associates gets the new instance; put on an existing key
    // only replaces its value, so the key set is unchanged while it is being enumerated.
    Associates newKey = new Associates(po, scen); // new key for swap
    while (keyEnum.hasMoreElements()) {
      Associates key = (Associates)keyEnum.nextElement();
      if (newKey.equals(key)) instances.put(key, newObj); // swap
    }

    update(); // repaint
  }


  // editInstance
  protected void editInstance() {
    // table selected row
    int[] rows = table.getSelectedRows();
    if (rows.length == 0) return;

    // edit first selected instance
    int row = rows[0];

    // selected instance
    RemoteActorInstance inst = (RemoteActorInstance)model.getValueAt(row, 2);
    // The type is read remotely before choosing the editor; a failed call warns and stops, and any
    // type other than "active" is opened as a passive instance.
    String type = null;
    try {
      type = inst.getType();
    } catch (Exception e) {
      JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("ErrorWhileCommunicating"), Public.texts.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      return;
    }
    // call dialog
    if (type.equals("active"))
      new EditActiveInstance(app, (RemoteActorActiveInstance)inst).show();
    else // passive
      new EditPassiveInstance(app, (RemoteActorPassiveInstance)inst).show();
  }


  // mouseClicked
  public void mouseClicked(MouseEvent e) {
    // A double click on a row opens the same editor as the Edit button.
    if (e.getClickCount() == 2)
      editInstance();
  }


  // update
  public void update() {
    // The selection and any open editor are dropped first because row indexes are rebuilt and may
    // point at different rows afterwards.
    table.clearSelection(); // clear selection
    // remove editor
    if (table.isEditing()) table.removeEditor();

    // Rows are rebuilt from scratch in Hashtable enumeration order, so row numbers are only
    // meaningful until the next update.
    data = new Vector();

    // get model data
    Enumeration e = instances.keys();
    while (e.hasMoreElements()) {
      Vector row = new Vector();
      Associates key = (Associates)e.nextElement();
      RemoteActorObject po = (RemoteActorObject)key.getKey();
      int[] sc = (int[])key.getValue();
      row.addElement(po);
      row.addElement(sc);
      row.addElement(instances.get(key));
      data.addElement(row);
    }
    table.revalidate();
    table.repaint();
  }


  class InstancesDataModel extends AbstractTableModel {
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
      // Out-of-range rows or columns yield null instead of an exception.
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
      // Cells are read-only; changes go through the Substitute and Edit buttons, which is why
      // setValueAt does nothing.
      return false;
    }
    public void setValueAt(Object value, int row, int col) {
    }
  } // end of InstancesDataModel class


} // end of ActivityInstancePanel class
