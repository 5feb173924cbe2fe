/*
 * Builds a modal editor for one remote passive instance. The constructor reads its name, attribute
 * rows and, when it is composite, its components, then lays out a name field, an attribute table
 * tab and an optional components tab. ok() writes back the name, the attribute rows with a
 * non-empty name and the components vector, and closes the dialog only if every remote call
 * succeeds. After a failed read the dialog shows the error text with OK disabled.
 */
package bpm.gui.actor;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.remote.RemoteActorPassiveInstance;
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

/**
 * 
 * <p><b>Title:</b><br/> Edit Passive Instance Dialog</p>
 *
 * <p><b>Description:</b><br/> Dialog to edit a passive instance</p>
 *
 */

public class EditPassiveInstance extends ModalDialog {
	/**
	 * Reference to the app
	 */
	protected AppType app;
	/**
	 * Reference to the passive
	 */
	protected RemoteActorPassiveInstance passive;
	/**
	 * Text field for the object name
	 */
	protected JTextField text;
	/**
	 * Table to edit the attributes
	 */
	protected TablePanel attrTable;
	/**
	 * Vector of the components
	 */
	protected Vector components;

	/**
	 * Constructor
	 *
	 * @param app The app
	 * @param passive The passive to edit
	 */

	public EditPassiveInstance(AppType app, RemoteActorPassiveInstance passive) {
		super(app, Public.texts.getString("EditPassiveInstance"));
		this.app = app;
		this.passive = passive;
		setLayout(new BorderLayout(5, 5));
		JPanel glob = new JPanel(new BorderLayout());
		JLabel lname = new JLabel(Public.texts.getString("Name"));
		// isComp stays false if the failure comes before isComposite returns, and then no
		// Components tab is added.
		boolean error = false;
		boolean isComp = false;
		Vector v = new Vector();
		try {
			text = new JTextField(passive.getName());
			v = passive.getAttributes();
			isComp = passive.isComposite();
			if (isComp) {
				components = passive.getComponents();
			}
		} catch (Exception e) {
			// On a read failure the name field shows the error text and v gains one row of two
			// empty strings; if getAttributes had already returned, that row follows the rows it
			// returned.
			error = true;
			text = new JTextField(Public.texts.getString("CommunicationError"));
			Vector w = new Vector();
			w.addElement("");
			w.addElement("");
			v.addElement(w);
		}
		new TextEditMenu(text);
		glob.add("North", lname);
		glob.add("South", text);
		JPanel panel = new JPanel(new BorderLayout());
		JPanel left = new JPanel(new BorderLayout());
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		tabbedPane.addTab(Public.texts.getString("Properties"), left);
		// The same components vector is handed to the panel and later passed by this class to
		// setComponents in ok().
		if (isComp) {
			CompositeInstancePanel comp =
				new CompositeInstancePanel(app, passive, components);
			tabbedPane.addTab(Public.texts.getString("Components"), comp);
		}
		panel.add("Center", tabbedPane);
		// Each row is cloned so the table holds its own row vectors, and edits in the table do not
		// write into the vectors in v.
		Vector d = new Vector();
		Enumeration e = v.elements();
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
				true,
				false);
		left.add("Center", attrTable);
		JPanel right = new JPanel(new BorderLayout());
		JPanel okcancel = new JPanel(new GridLayout(1, 2, 5, 5));
		JButton ok = new JButton("   " + Public.texts.getString("OK") + "   ");
		// After a read failure OK stays disabled, so nothing can be written back, and Cancel takes
		// the default focus.
		if (error == true) {
			ok.setEnabled(false);
		} else {
			setDefaultFocus(ok);
		}
		JButton cancel =
			new JButton(" " + Public.texts.getString("Cancel") + " ");
		if (error == true) {
			setDefaultFocus(cancel);
		}
		okcancel.add(ok);
		okcancel.add(cancel);
		right.add("West", okcancel);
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
		glob.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.setBorder(new EmptyBorder(0, 5, 0, 5));
		right.setBorder(new EmptyBorder(5, 5, 5, 5));
		add("North", glob);
		add("Center", panel);
		add("South", right);
		dialog.setSize(450, 350);
	}
	/**
	 * Executed ok button
	 */

	protected void ok() {
		attrTable.updateData();
		Vector wa = new Vector();
		Enumeration d = attrTable.getData().elements();

		// Rows whose first cell is an empty string are dropped. For example, rows (color, red) and
		// ("", x) send only (color, red). The first cell must be a String or the cast throws.
		while (d.hasMoreElements()) {
			Vector w = (Vector) d.nextElement();
			if (((String) w.firstElement()).length() != 0) {
				wa.addElement(w);
			}
		}
		// The calls run in order: name, then attributes, then components. If one throws, the
		// earlier ones have already taken effect, a warning is shown and the dialog stays open for
		// another try or Cancel.
		try {
			passive.setName(text.getText());
			passive.setAttributes(wa);
			if (passive.isComposite()) {
				passive.setComponents(components);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(
				app.getFrame(),
				Public.texts.getString("ChangesNotSavedCorrectly"),
				Public.texts.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		dialog.dispose();
	}
	/**
	 * Executed cancel button
	 */

	protected void cancel() {
		dialog.dispose();
	}
}
