/*
 * A modal dialog for editing an active instance's name, attributes and services. It adds a
 * Components tab when the instance is composite. Attribute and service rows are cloned into two
 * TablePanels, so editing changes only the copies until OK. ok() takes the edited rows, drops
 * those whose first cell is empty and writes name, attributes and services back to the instance,
 * then closes the dialog. Cancel just closes it.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.control.ActiveInstance;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Active Instanz editieren.
 * 
 *
 */
public class EditActiveInstance extends ModalDialog {
    protected ActiveInstance active;
    protected Vector components;

    protected JTextField text;
    protected TablePanel attrTable;
    protected TablePanel servTable;


    /**
     * Konstruktor.
     *
     */
    public EditActiveInstance(AppType a, ActiveInstance oi) {
	super(a, Public.texts.getString("EditActiveInstance"));

        active = oi;
	// This components list is handed to the composite panel exactly as the instance returned it.
	components = oi.getComponents();

	setLayout(new BorderLayout(5, 5));

	JPanel p1 = new JPanel(new BorderLayout());
	JLabel l = new JLabel(Public.texts.getString("Name"));
	text = new JTextField(oi.getName());
	new TextEditMenu(text);

	p1.add("North", l);
	p1.add("South", text);

	JPanel p2 = new JPanel(new BorderLayout());
	// Two rows, one column: the attribute table above the service table, each given half the
	// height.
	JPanel pp = new JPanel(new GridLayout(2, 1, 0, 0));
	JTabbedPane tp = new JTabbedPane(JTabbedPane.TOP);
	tp.addTab(Public.texts.getString("Properties"), pp);
	if (oi.isComposite()) {
	    CompositeInstancePanel cp = new CompositeInstancePanel(a, oi, components);
	    tp.addTab(Public.texts.getString("Components"), cp);
	}
	p2.add("Center", tp);

	Vector rows;
	Vector headers;
	Vector data;

	// Eigenschaften,
	// Daten kopieren
	data = new Vector();
	rows = oi.getAttributes();
	// Each row Vector is cloned, which makes a new Vector holding the same cell objects, so
	// adding, removing or replacing cells in the dialog leaves the instance's own rows as they
	// were.
	for (Enumeration e = rows.elements(); e.hasMoreElements(); data.addElement(((Vector) e.nextElement()).clone()));

	headers = new Vector();
	headers.addElement(Public.texts.getString("Attribute"));
	headers.addElement(Public.texts.getString("Value"));

	attrTable = new TablePanel(a, Public.texts.getString("Attributes"), data, headers, true, false);

	// Services,
	// Daten kopieren
	data = new Vector();
	rows = oi.getServices();
	for (Enumeration e = rows.elements(); e.hasMoreElements(); data.addElement(((Vector) e.nextElement()).clone()));

	headers = new Vector();
	headers.addElement(Public.texts.getString("Service"));
	headers.addElement(Public.texts.getString("Description"));

	servTable = new TablePanel(a, Public.texts.getString("Services"), data, headers, true, false);

	pp.add(attrTable);
	pp.add(servTable);

	JPanel p3 = new JPanel(new BorderLayout());
	JPanel pb = new JPanel(new GridLayout(1, 2, 5, 5));
	JButton oKB = new JButton("   " + Public.texts.getString("OK") + "   ");
	setDefaultFocus(oKB);
	JButton cB  = new JButton(" " + Public.texts.getString("Cancel") + " ");
	pb.add(oKB);
	pb.add(cB);
	p3.add("West", pb);
        oKB.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		ok();
	    }
	});
	cB.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		cancel();
	    }
	});

	p1.setBorder(new EmptyBorder(5, 5, 5, 5));
	p2.setBorder(new EmptyBorder(0, 5, 0, 5));
	p3.setBorder(new EmptyBorder(5, 5, 5, 5));
	
	add("North", p1);
	add("Center", p2);
	add("South", p3);

	// The size is set on the dialog window that ModalDialog provides, not on this panel.
	dialog.setSize(450, 480);
    }

    /**
     * Dialog verlassen.
     *
     */
    protected void ok() {
	// Both tables have updateData called on them before getData is read from either.
	attrTable.updateData();
	servTable.updateData();

        active.setName(text.getText());
	
        Vector attr = new Vector();
	// A row is kept only if its first cell, the name, is not the empty string. For example,
	// ("color", "red") and ("", "x") give just the first row. The first cell is cast to String.
	for (Enumeration e = attrTable.getData().elements(); e.hasMoreElements(); ) {
	    Vector v = (Vector) e.nextElement();
	    String  name  = (String) v.firstElement();
	    if (name.length() != 0) attr.addElement(v);
	}
	active.setAttributes(attr);

	Vector serv = new Vector();
	for (Enumeration e = servTable.getData().elements(); e.hasMoreElements(); ) {
	    Vector v = (Vector) e.nextElement();
	    String  name  = (String) v.firstElement();
	    if (name.length() != 0) serv.addElement(v);
	}
	active.setServices(serv);

	// The instance's new name, attributes and services have been set by this point, so closing the
	// dialog ends the edit.
	dialog.dispose();
    }

    /**
     * Dialog abbrechen.
     */
    protected void cancel() {
	dialog.dispose();
    }

}
