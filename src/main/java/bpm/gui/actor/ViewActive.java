/*
 * Shows a remote active object's name, attributes and services in a dialog whose only action is
 * Close. The constructor reads the three values once and copies the rows into two TablePanels,
 * which GridLayout(2, 1) stacks in equal halves. close() only disposes the dialog; nothing is
 * written back to the object.
 */
package bpm.gui.actor;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.remote.RemoteActorActive;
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
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * 
 * <p><b>Title:</b><br/> View Active Object Dialog</p>
 *
 * <p><b>Description:</b><br/> Dialog to show an active object</p>
 *
 */

public class ViewActive extends ModalDialog {
	/**
	 * Reference to the active
	 */
	protected RemoteActorActive active;
	/**
	 * Text field for the object name
	 */
	protected JTextField text;
	/**
	 * Table to show the attributes
	 */
	protected TablePanel attrTable;
	/**
	 * Table to show the services
	 */
	protected TablePanel servTable;

	/**
	 * Constructor
	 *
	 * @param app The app
	 * @param active The active to view
	 */

	public ViewActive(AppType app, RemoteActorActive active) {
		super(app, Public.texts.getString("ViewActiveObject"));
		this.active = active;
		setLayout(new BorderLayout(5, 5));
		JPanel glob = new JPanel(new BorderLayout());
		JLabel lname = new JLabel(Public.texts.getString("Name"));
		Vector attr = new Vector();
		Vector serv = new Vector();
		// If a read throws, the name field shows the error text and a row of two empty strings is
		// appended to both attr and serv. When only getServices failed, attr keeps the rows
		// already returned, with the blank row after them.
		try {
			text = new JTextField(active.getName());
			attr = active.getAttributes();
			serv = active.getServices();
		} catch (Exception e) {
			text = new JTextField(Public.texts.getString("CommunicationError"));
			Vector w = new Vector();
			w.addElement("");
			w.addElement("");
			// The one vector w goes into both lists; the clone loops below give each table its own
			// copy of that row.
			attr.addElement(w);
			serv.addElement(w);
		}
		new TextEditMenu(text);
		glob.add("North", lname);
		glob.add("South", text);
		JPanel panel = new JPanel(new GridLayout(2, 1, 0, 0));
		// Rows are cloned so each table holds its own row vectors rather than the ones held in
		// attr and serv.
		Vector d = new Vector();
		Enumeration e = attr.elements();
		while (e.hasMoreElements()) {
			d.addElement(((Vector) e.nextElement()).clone());
		}
		Vector h = new Vector();
		h.addElement(Public.texts.getString("Attribute"));
		h.addElement(Public.texts.getString("Value"));
		attrTable =
			new TablePanel(
				app,
				Public.texts.getString("Attributes"),
				d,
				h,
				false,
				false);
		d = new Vector();
		e = serv.elements();
		while (e.hasMoreElements()) {
			d.addElement(((Vector) e.nextElement()).clone());
		}
		h = new Vector();
		h.addElement(Public.texts.getString("Service"));
		h.addElement(Public.texts.getString("Description"));
		servTable =
			new TablePanel(
				app,
				Public.texts.getString("Services"),
				d,
				h,
				false,
				false);
		panel.add(attrTable);
		panel.add(servTable);
		JPanel bottom = new JPanel(new BorderLayout());
		JPanel close = new JPanel(new GridLayout(1, 1, 5, 5));
		JButton but = new JButton(" " + Public.texts.getString("Close") + " ");
		setDefaultFocus(but);
		close.add(but);
		bottom.add("West", close);
		but.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		glob.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.setBorder(new EmptyBorder(0, 5, 0, 5));
		bottom.setBorder(new EmptyBorder(5, 5, 5, 5));
		add("North", glob);
		add("Center", panel);
		add("South", bottom);
		dialog.setSize(450, 480);
	}
	/**
	 * Executed close button
	 */

	protected void close() {
		dialog.dispose();
	}
}
