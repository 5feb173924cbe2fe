package bpm.gui.model;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.method.Method;
import bpm.method.ProcessElement;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * 	"Import Model Import Element" Dialog
 */
public class ImportElementDialog extends ModalDialog {

	/** Imported method */
	protected Method method;

	/** Element panels */
	protected ImportElementPanel[] panels;

	/** Constructor */
	public ImportElementDialog(AppType app, Method method) {
		// Title and Import button text share the "Import" resource key.
		super(app, Public.texts.getString("Import"));
		setLayout(new BorderLayout(5,5));

		this.method = method;

		/* Tabs (Elements) */
		JPanel tab = new JPanel(new BorderLayout());
		JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP);

		// Processes
		panels = new ImportElementPanel[4];
		// Tab order fixes panel indexes 0 to 3, which insert() maps back to "processes", "active",
		// "passive" and "activities"; both orders must change together.
		panels[0] = new ImportElementPanel(method.getElements("processes"));
		tabs.addTab(Public.texts.getString("Processes"), panels[0]);

		// Active
		panels[1] = new ImportElementPanel(method.getElements("active"));
		tabs.addTab(Public.texts.getString("Active"), panels[1]);

		// Passive
		panels[2] = new ImportElementPanel(method.getElements("passive"));
		tabs.addTab(Public.texts.getString("Passive"), panels[2]);

		// Activities
		panels[3] = new ImportElementPanel(method.getElements("activities"));
		tabs.addTab(Public.texts.getString("Activities"), panels[3]);

		tab.add(BorderLayout.CENTER, tabs);

		/* Buttons */
		JPanel buttpan = new JPanel(new BorderLayout());
		JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 5));

		JButton importbtn = new JButton(" "+Public.texts.getString("Import")+" ");
		// Import has default focus, so the confirming button is the one that starts focused.
		setDefaultFocus(importbtn);
		JButton cancelbtn = new JButton(" "+Public.texts.getString("Cancel")+" ");

		buttons.add(importbtn);
		buttons.add(cancelbtn);

		buttpan.add(BorderLayout.WEST, buttons);

		/* Listeners */
		importbtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {insert();}
		});
		cancelbtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {cancel();}
		});

		/* Add */
		JPanel temp = new JPanel(new BorderLayout());
		temp.add(BorderLayout.CENTER, tab);
		temp.setBorder(new EmptyBorder(5,5,5,5));
		buttpan.setBorder(new EmptyBorder(5,5,5,5));

		add(BorderLayout.CENTER, temp);
		add(BorderLayout.SOUTH, buttpan);

		/* Resize */
		dialog.setSize(450, 350);
	}

	/** Insert */
	protected void insert() {
		// Diagrams
		for (String t = null, x = null, y = null, z = null; ;) {
			// Diagram type
			if (t == null) {t = x = "functional";}
			else if (t.equals(x)) {t = y = "object";}
			else if (t.equals(y)) {t = z = "coordination";}
			else break;

			// Remove all diagrams of this type
			Vector diags = method.getDiagrams(t);
			// Iterates a clone so removeElement on diags does not shift the enumeration; iterating
			// diags itself would skip every second diagram.
			Enumeration e1 = ((Vector)diags.clone()).elements(); 
			while (e1.hasMoreElements()) {
				// Every diagram of the three listed types is removed from the vector getDiagrams
				// returned, whatever the user selected.
				diags.removeElement(e1.nextElement());
			}
		}

		// Elements
		for (int index = 0, x = 0, y = 1, z = 2, v = 3; ;) {
			// Type
			String t = null;
			// index runs 0 to 3 and must match the panels indexes set in the constructor; at 4 the
			// loop ends.
			if (index == x) {t = "processes";}
			else if (index == y) {t = "active";}
			else if (index == z) {t = "passive";}
			else if (index == v) {t = "activities";}
			else break;

			// Elements
			Vector all = method.getElements(t);
			// The post-increment advances the loop; no other statement changes index.
			Vector selected = panels[index++].getSelected();

			// Filter those not selected
			Enumeration e1 = ((Vector)all.clone()).elements(); 
			while (e1.hasMoreElements()) {
				ProcessElement e = (ProcessElement) e1.nextElement();
				// An element is kept only if contains() finds it in the selection; a tab with
				// nothing selected leaves that type's vector empty.
				if (!selected.contains(e)) {all.removeElement(e);}
			}
		}

		/* Close Dialog */
		dialog.dispose();
	}

	/** Cancel */
	protected void cancel() {
		/* Close Dialog */
		dialog.dispose();

		/* Result */
		method = null;
	}

	/** Get method with the selected elements, or null if cancelled */
	public Method select() {
		// The return value is set by whichever handler ran: filtered by insert(), or null after
		// cancel().
		show();

		return method;
	}
}
