/*
 * Lists the run history of the application's process control as a table, one row per record, and
 * shows the history's total duration beside it. update() pulls the records from the Control
 * returned by the app, which must also be a ControlType, and rebuilds the row vectors. The
 * constructor does not call it, so the table stays empty until update() runs. Start and finish
 * cells can be edited. A new time is clamped to the row's ready, start and finish times and to the
 * control clock, and then update() reloads every row.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Control;
import bpm.control.Record;
import bpm.method.ProcessElement;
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
        protected Vector data;
        protected Vector headers;
        protected ActivityTraceDataModel model;
        protected JTable table;
        protected JScrollPane scroll;
        /**
         * Shows the history's total duration. The panel only writes to this field, and its first
         * text is a fresh Time's string.
         */
        protected JTextField duration;

        public ActivityTracePanel(AppType app) {
            super();
            this.app=app;
            data=new Vector();
            headers=new Vector();
            headers.addElement(Public.texts.getString("Activity"));
            headers.addElement(Public.texts.getString("Scenario"));
            headers.addElement(Public.texts.getString("Ready"));
            headers.addElement(Public.texts.getString("Start"));
            headers.addElement(Public.texts.getString("Finish"));
            headers.addElement(Public.texts.getString("Predicted"));
            headers.addElement(Public.texts.getString("Duration"));
            headers.addElement(Public.texts.getString("Costs"));
            model=new ActivityTraceDataModel();

            setLayout(new BorderLayout());

            // table
            JPanel workTablePanel=new JPanel(new BorderLayout());
            table=new JTable(model);

            // Null cells become empty text, Nameable values show their name, and Time values use
            // their own string form.
            DefaultTableCellRenderer dcr=new DefaultTableCellRenderer() {
                public void setValue(Object object) {
                    if (object==null) {
                        setText("");
                    }
                    if (object instanceof Nameable) {
                        setText(((Nameable)object).getName());
                    }
                    if (object instanceof Time) {
                        setText(object.toString());
                    }
                }
            };

            // Scenario and Costs keep the table's default renderer. The Costs cell already holds
            // text built in update().
            table.getColumn(Public.texts.getString("Activity")).setCellRenderer(dcr);
            table.getColumn(Public.texts.getString("Ready")).setCellRenderer(dcr);
            table.getColumn(Public.texts.getString("Start")).setCellRenderer(dcr);
            table.getColumn(Public.texts.getString("Finish")).setCellRenderer(dcr);
            table.getColumn(Public.texts.getString("Predicted")).setCellRenderer(dcr);
            table.getColumn(Public.texts.getString("Duration")).setCellRenderer(dcr);
            scroll=new JScrollPane(table);
            workTablePanel.add("Center",scroll);
            workTablePanel.setBorder(new EmptyBorder(5,5,5,5));

            // side panel
            JPanel side=new JPanel(new BorderLayout());
            JPanel p1=new JPanel(new GridLayout(4,1));
            JButton view=new JButton(" "+Public.texts.getString("View")+" ");
            JLabel insertLabel=new JLabel(Public.texts.getString("Duration")+":");
            duration=new JTextField(new Time().toString());
            p1.add(view);
            p1.add(new JPanel());
            p1.add(insertLabel);
            p1.add(duration);

            side.add("North",p1);
            side.setBorder(new EmptyBorder(5,5,5,5));

            view.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    viewElement();
                }
            });

            add("Center",workTablePanel);
            add("East",side);

        }

        protected void viewElement() {
            int[] rows=table.getSelectedRows();
            if (rows.length==0) return;
            int row=rows[0];
            // Column 0 holds the record activity's element, which is cast to ProcessElement to
            // open its view.
            ProcessElement ele=(ProcessElement)model.getValueAt(row,0);
            ele.view(app);
        }

        public void update() {
            table.clearSelection();
            if (table.isEditing()) table.removeEditor();
            data=new Vector();

            // Fails with a ClassCastException if app is not also a ControlType.
            Control control=((ControlType)app).getControl();

            duration.setText(control.getHistory().getDuration().toString());

            Enumeration records=control.getHistory().getRecords().elements();
            while (records.hasMoreElements()) {
                Record record=(Record)records.nextElement();
                Vector v=new Vector();
                v.addElement(record.getActivity().getElement());
                v.addElement(record.getScenario());
                v.addElement(record.getReady());
                v.addElement(record.getStart());
                v.addElement(record.getFinish());
                v.addElement(record.getPredicted());
                v.addElement(record.getDuration());
                // Costs are stored as the Float's string, so the column shows them as text.
                v.addElement(new Float(record.getCosts()).toString());
                data.addElement(v);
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
                // A start or finish not reached yet in the first row is null.
                Object value=getValueAt(0,c);
                return value==null ? Object.class : value.getClass();
            }
            public boolean isCellEditable(int row, int col) {
                // Only Start (3) and Finish (4) accept typing; every other column is read-only.
                if ((col==3)||(col==4)) return true;
                else return false;
            }
            public void setValueAt(Object value,int row,int col) {
                // only the start and finish columns are editable
                switch (col) {
                    case 3: case 4: break;
                    default: return;
                }

                // The Time in the row is changed in place by setTime rather than replaced. A cell
                // that is still empty, such as a start or finish not yet reached, cannot be
                // edited.
                Time t=(Time)((Vector)data.elementAt(row)).elementAt(col);
                if (t==null) return;

                Time ready=((Time)((Vector)data.elementAt(row)).elementAt(2));
                Time start=((Time)((Vector)data.elementAt(row)).elementAt(3));
                // A row without a start is skipped for both columns, because the start is the
                // lower bound for a new finish.
                if (start==null) return;
                Time finish=((Time)((Vector)data.elementAt(row)).elementAt(4));

                // The control clock's current time is the upper bound for both edits, so no time
                // later than now can be entered.
                Time now=((ControlType)app).getControl().getClock().getTime();

                // The typed value is reparsed through its string form, whether the editor hands
                // over a String or another object.
                Time nt=new Time(value.toString());

                switch (col) {
                    // A new start is clamped between ready and the earlier of finish (when set)
                    // and now. With ready at 10, finish at 20 and now at 30, a typed 5 becomes 10,
                    // 25 becomes 20 and 15 is kept. Without a finish, 35 becomes 30.
                    case 3: {
                        if (nt.before(ready)) {
                            t.setTime(ready.getTime());
                        }
                        else if (((finish!=null)&&(nt.after(finish)))) {
                            t.setTime(finish.getTime());
                        }
                        else if (nt.after(now)) {
                            t.setTime(now.getTime());
                        }
                        else t.setTime(nt.getTime());
                        break;
                    }
                    // A new finish is pulled up to start, then up to ready if still earlier, and
                    // down to now. With ready at 10, start at 12 and now at 30, a typed 8 becomes
                    // 12 and 40 becomes 30.
                    case 4: {
                        if (nt.before(start)) {
                            t.setTime(start.getTime());
                        }
                        else if (nt.before(ready)) {
                            t.setTime(ready.getTime());
                        }
                        else if (nt.after(now)) {
                            t.setTime(now.getTime());
                        }
                        else t.setTime(nt.getTime());
                        break;
                    }
                }

                // Reloads every row from the history, so the table shows what the records hold
                // after the edit.
                update();
            }
        }
    }
