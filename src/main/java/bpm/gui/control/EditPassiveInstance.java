/*
 * A modal dialog for editing a passive instance's name and attributes, with a Components tab for
 * composite instances. Attribute rows are cloned into one TablePanel, so edits stay local until
 * OK. ok() takes the table data, drops rows whose first cell is empty, and sets name and
 * attributes on the instance. It then passes the components list it got at construction back
 * through setComponents and closes the dialog. Cancel only closes it.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.control.PassiveInstance;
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
 * Passive Instanz editieren.
 * 
 *
 */
public class EditPassiveInstance extends ModalDialog {
    protected PassiveInstance passive;
    protected Vector components;

    protected JTextField text;
    protected TablePanel table;


    /**
     * Konstruktor.
     *
     */
    public EditPassiveInstance(AppType a, PassiveInstance oi) {
	super(a, Public.texts.getString("EditPassiveInstance"));

        passive = oi;
	// This is the same list that is given to the composite panel and later passed to setComponents
	// in ok().
	components = passive.getComponents();

	setLayout(new BorderLayout(5, 5));

	JPanel p1 = new JPanel(new BorderLayout());
	JLabel l = new JLabel(Public.texts.getString("Name"));
	text = new JTextField(oi.getName());
	new TextEditMenu(text);

	p1.add("North", l);
	p1.add("South", text);

	JPanel p2 = new JPanel(new BorderLayout());
	JPanel pp = new JPanel(new BorderLayout());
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
	// Each row is cloned into a new Vector with the same cells, so the table works on its own rows
	// and not on the instance's.
	for (Enumeration e = rows.elements(); e.hasMoreElements(); data.addElement(((Vector) e.nextElement()).clone()));

	headers = new Vector();
	headers.addElement(Public.texts.getString("Attribute"));
	headers.addElement(Public.texts.getString("Value"));

	table = new TablePanel(a, Public.texts.getString("Attributes"), data, headers, true, false);

	pp.add("Center", table);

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
	p2.setBorder(new EmptyBorder(5, 5, 5, 5));
	p3.setBorder(new EmptyBorder(5, 5, 5, 5));
	
	add("North", p1);
	add("Center", p2);
	add("South", p3);

	// Lower than the active-instance dialog, since there is one table instead of two.
	dialog.setSize(450, 350);
    }

    /**
     * Dialog verlassen.
     *
     */
    protected void ok() {
	// updateData is called before getData is read below.
	table.updateData();

        passive.setName(text.getText());
	
        Vector attr = new Vector();
	for (Enumeration e = table.getData().elements(); e.hasMoreElements(); ) {
	    Vector v = (Vector) e.nextElement();
	    String  name  = (String) v.firstElement();
	    // A row with an empty first cell is dropped, so ("", "5") is discarded while ("size", "5")
	    // is kept.
	    if (name.length() != 0) attr.addElement(v);
	}
	passive.setAttributes(attr);

	// The list given here is the one obtained at construction and shared with the composite panel.
	passive.setComponents(components);

	dialog.dispose();
    }

    /**
     * Dialog abbrechen.
     */
    protected void cancel() {
	dialog.dispose();
    }

}
