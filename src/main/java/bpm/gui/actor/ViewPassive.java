/*
 * Shows a remote passive object's name and attribute rows in a dialog whose only action is Close.
 * Values are read once in the constructor and nothing is written back to the object.
 */
package bpm.gui.actor;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.remote.RemoteActorPassive;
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
 * <p><b>Title:</b><br/> View Passive Object Dialog</p>
 *
 * <p><b>Description:</b><br/> Dialog to show a passive object</p>
 *
 */

public class ViewPassive extends ModalDialog {
	/**
	 * Reference to the passive
	 */
	protected RemoteActorPassive passive;
	/**
	 * Text field for the object name
	 */
	protected JTextField text;
	/**
	 * Table to show the attributes
	 */
	protected TablePanel table;

	/**
	 * Constructor
	 *
	 * @param app The app
	 * @param passive The passive to view
	 */

	public ViewPassive(AppType app, RemoteActorPassive passive) {
		super(app, Public.texts.getString("ViewPassiveObject"));
		this.passive = passive;
		setLayout(new BorderLayout(5, 5));
		JPanel glob = new JPanel(new BorderLayout());
		JLabel lname = new JLabel(Public.texts.getString("Name"));
		Vector attr = new Vector();
		try {
			// getAttributes is the last call, so any failure leaves attr empty. The table then
			// shows only one row of two empty strings, and the name field shows the error text.
			text = new JTextField(passive.getName());
			attr = passive.getAttributes();
		} catch (Exception e) {
			text = new JTextField(Public.texts.getString("CommunicationError"));
			Vector w = new Vector();
			w.addElement("");
			w.addElement("");
			attr.addElement(w);
		}
		new TextEditMenu(text);
		glob.add("North", lname);
		glob.add("South", text);
		JPanel panel = new JPanel(new BorderLayout());
		// Each row is cloned, so the table gets its own row vectors and never holds those returned
		// by getAttributes.
		Vector d = new Vector();
		Enumeration e = attr.elements();
		while (e.hasMoreElements()) {
			d.addElement(((Vector) e.nextElement()).clone());
		}
		Vector h = new Vector();
		h.addElement(Public.texts.getString("Attribute"));
		h.addElement(Public.texts.getString("Value"));
		table =
			new TablePanel(
				app,
				Public.texts.getString("Attributes"),
				d,
				h,
				false,
				false);
		panel.add("Center", table);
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
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		bottom.setBorder(new EmptyBorder(5, 5, 5, 5));
		add("North", glob);
		add("Center", panel);
		add("South", bottom);
		dialog.setSize(450, 350);
	}
	/**
	 * Executed close button
	 */

	protected void close() {
		dialog.dispose();
	}
}
