/*
 * Shows, for one controlled activity, which instance is bound to each process object and scenario
 * set, and lets the user edit or swap those instances. The caller's Hashtable is kept by
 * reference. update() rebuilds the row vectors from it, the table model reads those rows, and
 * substituteInstance() writes a new instance back into the same Hashtable, so the caller sees the
 * change. Each row holds the key's node, its scenario index array and the bound instance, in that
 * order.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.control.ActiveInstance;
import bpm.control.ControlledActivity;
import bpm.control.Instance;
import bpm.control.PassiveInstance;
import bpm.drawing.control.ControlledObjectNode;
import bpm.method.ProcessObject;
import bpm.tool.Associates;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.control.InstanceFactory;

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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class ActivityInstancePanel extends JPanel {

    protected AppType app;
    protected Hashtable instances; // Hashtable <Associates,Instance>
    /**
     * Rows of three-element Vectors, replaced as a whole by update(). The model reads this field
     * directly, so the new Vector is seen on the next repaint.
     */
    protected Vector data;
    protected Vector headers;
    protected InstancesDataModel model;
    protected JTable table;
    protected JScrollPane scroll;

    public ActivityInstancePanel(AppType app,final ControlledActivity _activity,
        Hashtable instances,boolean editable) {
        super();
        this.app=app;
        this.instances=instances;
        data=new Vector();
        headers=new Vector();
        headers.addElement(Public.texts.getString("ProcessObject"));
        headers.addElement(Public.texts.getString("Scenarios"));
        headers.addElement(Public.texts.getString("Instance"));
        model=new InstancesDataModel();

        setLayout(new BorderLayout());

        // table
        JPanel workTablePanel=new JPanel(new BorderLayout());
        table=new JTable(model);

        // One renderer serves all three columns and picks the text by the value's type. Scenario
        // index arrays are turned into names taken from the first element of each of the
        // activity's scenario vectors.
        DefaultTableCellRenderer dcr=new DefaultTableCellRenderer() {
            public void setValue(Object object) {
                if (object instanceof Nameable) {
                    setText(((Nameable)object).getName());
                }
                if (object instanceof int[]) {
                    int[] i=(int[])object;
                    String scenario=Public.texts.getString("All");
                    Vector use=new Vector();
                    Enumeration scenarios=_activity.getScenarios().elements();
                    while (scenarios.hasMoreElements()) {
                        Vector in=(Vector)scenarios.nextElement();
                        use.addElement(in.elementAt(0));
                    }
                    // The first index sets the text and later ones are appended with commas. An
                    // out-of-range first index gives an empty start, and out-of-range later ones
                    // are skipped. With scenario names A, B, C: {2,0} shows "C,A", {5,1} shows
                    // ",B", {0,7} shows "A", and an empty array keeps "All".
                    for (int j=0;j<i.length;j++) {
                        int index=i[j];
                        if (j==0) {
                            if ((index>=0)&&(index<use.size())) scenario=
                                (String)use.elementAt(index);
                            else scenario="";
                        }
                        else {
                            if ((index>=0)&&(index<use.size())) scenario+=","+
                                use.elementAt(index);
                        }
                    }
                    setText(scenario);
                }
                if (object instanceof ControlledObjectNode) {
                    setText(((ControlledObjectNode)object).getElement().getName());
                }
            }
        };
        // Columns are looked up by their localized header text, so these keys must stay identical
        // to the strings put into headers.
        table.getColumn(Public.texts.getString("ProcessObject")).setCellRenderer(dcr);
        table.getColumn(Public.texts.getString("Scenarios")).setCellRenderer(dcr);
        table.getColumn(Public.texts.getString("Instance")).setCellRenderer(dcr);
        scroll=new JScrollPane(table);
        workTablePanel.add("Center",scroll);
        workTablePanel.setBorder(new EmptyBorder(5,5,5,5));

        // side panel
        JPanel side=new JPanel(new BorderLayout());
        JPanel p1=new JPanel(new GridLayout(2,1,10,10));
        JButton s=new JButton(" "+Public.texts.getString("Substitute")+" ");
        // Without edit rights only substitution is blocked. Edit and double-click still open the
        // instance editor.
        if (editable==false) s.setEnabled(false);
        JButton edit=new JButton(" "+Public.texts.getString("Edit")+" ");
        p1.add(s);
        p1.add(edit);

        side.add("North",p1);
        side.setBorder(new EmptyBorder(5,5,5,5));

        s.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                substituteInstance();
            }
        });
        edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editInstance();
            }
        });
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                ActivityInstancePanel.this.mouseClicked(e);
            }
        });


        add("Center",workTablePanel);
        add("East",side);
        update();
    }

    protected void substituteInstance() {
        int[] rows=table.getSelectedRows();
        if (rows.length==0) return;
        int row=rows[0];
        // Only the first selected row is used. The casts rely on the column order set up in
        // update().
        ControlledObjectNode ele=(ControlledObjectNode)model.getValueAt(row,0);
        int[] scen=(int[])model.getValueAt(row,1);
        Instance old=(Instance)model.getValueAt(row,2);

        InstanceFactory factory=null;
        // The replacement is of the same kind as the old instance: a type of "active" gets an
        // ActiveInstance factory, and any other type gets a PassiveInstance one.
        if (old.getType().equals("active")) {
            factory=new InstanceFactory() {
                public Instance createInstance() {
                    return new ActiveInstance();
                }
            };
        }
        else {
            factory=new InstanceFactory() {
                public Instance createInstance() {
                    return new PassiveInstance();
                }
            };
        }

        Vector v=new SelectInstanceDialog(app,(ProcessObject)ele.getElement(),
            factory).select();

        // An empty selection leaves the binding unchanged. When several instances are returned,
        // only the first is used.
        if (v.size()==0) return;
        Instance in=(Instance)v.firstElement();
        // now find the association for this instance and change the instance only
        Enumeration keys=instances.keys();
        while (keys.hasMoreElements()) {
            Associates as=(Associates)keys.nextElement();
            // The key is rebuilt from the same node and array objects the row took from it, and
            // matched with Associates.equals. Putting to an existing key only swaps the value, and
            // the loop stops right after.
            Associates cur=new Associates(ele,scen);
            if (cur.equals(as)) { // corresponding record found!
                instances.put(as,in);
                break;
            }
        }
        update();
    }

    protected void editInstance() {
        int[] rows=table.getSelectedRows();
        if (rows.length==0) return;
        int row=rows[0];
        Instance old=(Instance)model.getValueAt(row,2);
        // Edits the bound instance in place; the Hashtable entry itself is not touched.
        old.edit(app);
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount()==2) {
            editInstance();
        }
    }

    public void update() {
        table.clearSelection();
        if (table.isEditing()) table.removeEditor();
        // Row order follows the Hashtable's key enumeration, which has no set order, so rows may
        // come back in a different order after each rebuild. The selection is cleared first
        // because old row indexes no longer apply.
        data=new Vector();
        Enumeration keys=instances.keys();
        while (keys.hasMoreElements()) {
            Vector v=new Vector();
            Associates as=(Associates)keys.nextElement();
            ControlledObjectNode ele=(ControlledObjectNode)as.getKey();
            int[] i=(int[])as.getValue();
            v.addElement(ele);
            v.addElement(i);
            v.addElement(instances.get(as));
            data.addElement(v);
        }
        table.revalidate();
        table.repaint();
    }

    class InstancesDataModel extends AbstractTableModel {
        public int getColumnCount() {
            return headers.size();
        }
        public int getRowCount() {
            return data.size();
        }
        /**
         * Any bad row or column index yields null instead of an exception.
         */
        public Object getValueAt(int row, int column) {
            try {
                return ((Vector)data.elementAt(row)).elementAt(column);
            }
            catch (Exception e) {
                return null;
            }
        }
        public String getColumnName(int col) {
            return (String)headers.elementAt(col);
        }
        public Class getColumnClass(int c) {
            return getValueAt(0,c).getClass();
        }
        /**
         * Cells are read-only and setValueAt ignores input. Changes go through the Substitute and
         * Edit actions instead.
         */
        public boolean isCellEditable(int row, int col) {
            return false;
        }
        public void setValueAt(Object value,int row,int col) {
        }
    }

}
