/*
 * Lists the simulated objects of one type from the simulation history with their costs and
 * utilization. The user can edit the costs cell and open an object's own view. update takes the
 * rows for type from the history, and the inner table model reads the panel's data and headers
 * fields on every call. Each row is a Vector whose first cell is the object, whose second is its
 * costs and whose third is a Vector that the renderer turns into a utilization ratio through the
 * history.
 */
package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.app.SimulationType;
import bpm.method.ProcessElement;
import bpm.tool.Nameable;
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

public class CostsPanel extends JPanel implements Updateable {

  protected AppType app;
  /**
   * Key passed to getObjects to choose which objects the history returns.
   */
  protected String type;

  protected Vector data, headers;
  protected ObjectCostsDataModel model;

  protected JTable table;
  protected JScrollPane scroll;

  public CostsPanel(AppType app, String type) {

    super();

    this.app = app;
    this.type = type;

    //Design the interface
    data = new Vector();
    headers = new Vector();
    headers.addElement(Public.texts.getString("ProcessObject"));
    headers.addElement(Public.texts.getString("Costs"));
    headers.addElement(Public.texts.getString("Utilization"));

    model = new ObjectCostsDataModel();

    setLayout(new BorderLayout());
    JPanel costsPanel = new JPanel(new BorderLayout());

    table = new JTable(model);
    DefaultTableCellRenderer renderer =
      new DefaultTableCellRenderer() {

      public void setValue(Object obj) {
        if (obj instanceof Nameable) {
          setText(((Nameable)obj).getName());
        }
        // The utilization cell holds a Vector, and the number shown is recomputed from the history
        // by getRatio each time the cell is painted.
        if (obj instanceof Vector) {
          int ratio = ((SimulationType)CostsPanel.this.app).getSimulation().
              getHistory().getRatio((Vector)obj);
          setText((new Integer(ratio)).toString());
        }
      }
    };

    // Costs keeps the default renderer; columns are looked up by their localized titles, which
    // must equal the entries of headers.
    table.getColumn(Public.texts.getString("ProcessObject")).setCellRenderer(renderer);
    table.getColumn(Public.texts.getString("Utilization")).setCellRenderer(renderer);

    scroll = new JScrollPane(table);

    costsPanel.add("Center", scroll);
    costsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    JPanel viewButtonPanel = new JPanel(new BorderLayout());
    JPanel buttons = new JPanel(new GridLayout(1, 1, 10, 10));
    JButton view = new JButton(" " + Public.texts.getString("View") + " ");
    buttons.add(view);
    viewButtonPanel.add("North", buttons);
    viewButtonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

    view.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          CostsPanel.this.viewElement();
        }
      }
    );

    add("Center", costsPanel);
    add("East", viewButtonPanel);

  }

  /**
   * Show the process object in its dialog.
   */
  protected void viewElement() {

    int rows[] = table.getSelectedRows();
    if (rows.length == 0)
      return;

    int row = rows[0];
    //The first column contains the element
    ((ProcessElement)model.getValueAt(row, 0)).view(app);

  }

  public void update() {

    // Selection and any editor are dropped first so no old row index points past the new rows.
    table.clearSelection();
    if (table.isEditing())
      table.removeEditor();

    // Requires app to be a SimulationType.
    data = ((SimulationType)app).getSimulation().getHistory().getObjects(type);

    table.revalidate();
    table.repaint();

  }

  class ObjectCostsDataModel extends AbstractTableModel {

    public int getColumnCount() {
      return headers.size();
    }

    public int getRowCount() {
      return data.size();
    }

    public Object getValueAt(int row, int column) {
      try {
        return ((Vector)data.elementAt(row)).elementAt(column);
      }
      catch (Exception e) {
        return null;
      }
    }

    public String getColumnName(int column) {
      return (String)headers.elementAt(column);
    }

    public Class getColumnClass(int column) {
      return getValueAt(0, column).getClass();
    }

    public boolean isCellEditable(int row, int column) {

      // Only the costs column can be edited in the table.
      return column == 1;

    }

    public void setValueAt(Object value, int row, int column) {

      // Writes to the object column are ignored, and so are rows past the end of data.
      if (column == 0)
        return;
      if (row >= data.size())
        return;
      // Defaults to "0.0" when the text holds no number; each number token overwrites it, so the
      // last one wins: "12.5 EUR" gives "12.5", "3 4" gives "4.0" and "abc" gives "0.0".
      String strFlt = "0.0";
      StringReader sr = null;
      try {
        sr = new StringReader((String)value);
        StreamTokenizer streamTokenizer = new StreamTokenizer(sr);
        while (streamTokenizer.nextToken() != StreamTokenizer.TT_EOF) {
          switch (streamTokenizer.ttype) {
            case StreamTokenizer.TT_NUMBER:
              strFlt = (new Float((float)streamTokenizer.nval)).toString();
              break;
          }
        }
      }
      catch (Exception e) {
        return;
      }
      finally {
        // The finally block also runs after the catch returns, so a failure while tokenizing still
        // stores strFlt as read so far.
        sr.close();
        ((Vector)data.elementAt(row)).setElementAt(strFlt, column);
      }
    }
  }
}
