/*
 * Edits the name, attributes and services of a remote active instance, plus its components when it
 * is composite. The constructor reads everything from the instance. On any remote error it shows
 * an error text in the name field, puts a blank row in each table and disables OK. The tables work
 * on cloned rows. ok writes back the name, the non-blank attribute and service rows, and the
 * components, in that order; if any call fails, it keeps the dialog open with a warning. cancel
 * only closes the dialog.
 */
package bpm.gui.actor;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.remote.RemoteActorActiveInstance;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class EditActiveInstance extends ModalDialog {
    protected AppType app;
    protected RemoteActorActiveInstance active;

    protected JTextField text;

    protected TablePanel attrTable;
    protected TablePanel servTable;

    protected Vector components;

    public EditActiveInstance(AppType app, RemoteActorActiveInstance active) {
        super(app, Public.texts.getString("EditActiveInstance"));
        this.app = app;
        this.active = active;

        setLayout(new BorderLayout(5, 5));

        JPanel main = new JPanel(new BorderLayout());
        JLabel l = new JLabel(Public.texts.getString("Name"));
        // Set to 1 when loading fails; it disables OK so that a dialog built from partial data
        // cannot be confirmed.
        int failed = 0;
        boolean isComposite = false;
        Vector attributes = new Vector();
        Vector services = new Vector();
        try {
            text = new JTextField(active.getName());
            isComposite = active.isComposite();
            attributes = active.getAttributes();
            services = active.getServices();
            if (isComposite) components = active.getComponents();
        } catch (Exception e1) {
            // Rows already read before the failure stay, and one blank two-column row is appended
            // to each list; both lists share that same line Vector.
            failed = 1;
            text = new JTextField(Public.texts.getString("CommunicationError"));
            Vector line = new Vector();
            line.addElement("");
            line.addElement("");
            attributes.addElement(line);
            services.addElement(line);
        }
        new TextEditMenu(text);
        main.add("North", l);
        main.add("South", text);

        JPanel center = new JPanel(new BorderLayout());
        JPanel data = new JPanel(new GridLayout(2, 1, 0, 0));
        JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
        tabs.addTab(Public.texts.getString("Properties"), data);
        // The components vector given to this panel is the same one that ok later passes to
        // setComponents.
        if (isComposite) {
            CompositeInstancePanel composite = new CompositeInstancePanel(app, active, components);
            tabs.addTab(Public.texts.getString("Components"), composite);
        }
        center.add("Center", tabs);

        Vector data1 = new Vector();
        Enumeration en = attributes.elements();

        // Each row is cloned, so the table gets its own row Vectors rather than the ones read from
        // the instance.
        while (en.hasMoreElements()) {
            data1.addElement(((Vector) en.nextElement()).clone());
        }

        Vector top1 = new Vector();
        top1.addElement(Public.texts.getString("Attribute"));
        top1.addElement(Public.texts.getString("Value"));

        attrTable = new TablePanel(app, Public.texts.getString("Attributes"), data1, top1, true, false);
        Vector data2 = new Vector();
        Enumeration en1 = services.elements();

        while (en1.hasMoreElements()) {
            data2.addElement(((Vector) en1.nextElement()).clone());
        }

        Vector top2 = new Vector();
        top2.addElement(Public.texts.getString("Service"));
        top2.addElement(Public.texts.getString("Description"));
        servTable = new TablePanel(app, Public.texts.getString("Services"), data2, top2, true, false);

        data.add(attrTable);
        data.add(servTable);

        JPanel bottom = new JPanel(new BorderLayout());
        JPanel ok_cancelPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        JButton ok = new JButton("   " + Public.texts.getString("OK") + "   ");
        // After a failed load, OK stays disabled and the default focus goes to Cancel instead.
        if (failed != 0) ok.setEnabled(false);
        else setDefaultFocus(ok);

        JButton cancel = new JButton(" " + Public.texts.getString("Cancel") + " ");
        if (failed != 0) setDefaultFocus(cancel);

        ok_cancelPanel.add(ok);
        ok_cancelPanel.add(cancel);
        bottom.add("West", ok_cancelPanel);

        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });

        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });

        main.setBorder(new EmptyBorder(5, 5, 5, 5));
        center.setBorder(new EmptyBorder(0, 5, 0, 5));
        bottom.setBorder(new EmptyBorder(5, 5, 5, 5));

        add("North", main);
        add("Center", center);
        add("South", bottom);

        dialog.setSize(450, 480);
    }

    protected void ok() {
        // Both tables run updateData before their rows are read.
        this.attrTable.updateData();
        this.servTable.updateData();
        Enumeration en;
        Vector attributes = new Vector();
        en = attrTable.getData().elements();
        while (en.hasMoreElements()) {
            Vector v = (Vector) en.nextElement();
            // Rows whose first cell is an empty string are dropped, so clearing a name removes
            // that row. The first cell must be a String, or the cast throws.
            if (((String) v.firstElement()).length() != 0) attributes.addElement(v);
        }
        Vector services = new Vector();
        en = servTable.getData().elements();
        while (en.hasMoreElements()) {
            Vector v = (Vector) en.nextElement();
            if (((String) v.firstElement()).length() != 0) services.addElement(v);
        }
        try {
            // The name is sent as typed, without trimming. The calls run in order, so a failure
            // partway leaves the earlier calls already applied to the instance.
            active.setName(text.getText());
            active.setAttributes(attributes);
            active.setServices(services);
            if (active.isComposite()) active.setComponents(components);
        } catch (Exception e1) {
            JOptionPane.showMessageDialog(app.getFrame(),
                    Public.texts.getString("ChangesNotSavedCorrectly"),
                    Public.texts.getString("Warning"),
                    JOptionPane.WARNING_MESSAGE);
            // The dialog stays open after the warning, so the user can retry with OK or leave with
            // Cancel.
            return;
        }
        dialog.dispose();
    }

    protected void cancel() {
        // Nothing is written back to the instance.
        dialog.dispose();
    }
}
