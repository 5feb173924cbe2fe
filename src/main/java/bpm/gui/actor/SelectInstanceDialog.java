/*
 * Lists the instances of one remote actor object by name and lets the user pick several, create
 * new ones or edit one. The constructor fetches the instances through the employee's manager into
 * a SortedVector and fills the list model in that stored order. A list index therefore names the
 * instance at the same index in instances, and insert, instantiate and editInstance all rely on
 * that alignment. Create either instantiates the object directly or first offers a popup of
 * candidate objects. select() shows the dialog and returns what Select collected.
 */
package bpm.gui.actor;

import bpm.actor.Employee;
import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.remote.RemoteActorActiveInstance;
import bpm.remote.RemoteActorInstance;
import bpm.remote.RemoteActorObject;
import bpm.remote.RemoteActorPassiveInstance;
import bpm.tool.Public;
import bpm.tool.SortedVector;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * 
 * <p><b>Title:</b><br/> Select Instance Dialog</p>
 *
 * <p><b>Description:</b><br/> Dialog to select actor instances</p>
 *
 */

public class SelectInstanceDialog extends ModalDialog {
	/**
	 * The application
	 */
	protected AppType app;
	/**
	 * The sorted vector of instances
	 */
	protected SortedVector instances;
	/**
	 * The list model
	 */
	protected DefaultListModel model;
	/**
	 * The list
	 */
	protected JList list;
	/**
	 * The scroll pane
	 */
	protected JScrollPane scroll;
	/**
	 * The vector of selected objects
	 */
	protected Vector selected;
	/**
	 * Reference to the remote actor object
	 */
	protected RemoteActorObject object;

	/**
	 * Constructor
	 *
	 * @param app AppType
	 * @param object RemoteActorObject
	 */

	public SelectInstanceDialog(AppType app, RemoteActorObject object) {
		super(app, Public.texts.getString("Instances"));
		this.app = app;
		this.object = object;
		setLayout(new BorderLayout(5, 5));
		// selected is the result of select(); only insert() adds to it, so closing with Cancel
		// returns it empty.
		selected = new Vector();
		model = new DefaultListModel();
		instances = new SortedVector() {
			// Reports whether o1's name orders before o2's under the default-locale Collator; if
			// reading either name throws, it answers true.
			public boolean compare(Object o1, Object o2) {
				Collator col = Collator.getInstance();
				try {
					return col.compare(
						((RemoteActorInstance) o1).getName(),
						((RemoteActorInstance) o2).getName())
						< 0;
				} catch (Exception e) {
					return true;
				}
			}
		};
		Vector v = new Vector();
		boolean error = false;
		Employee e = ((ActorType) app).getEmployee();
		// On failure v stays empty, so the list opens blank and the error flag later disables
		// Create, Edit and Select.
		try {
			v = e.getManager().getInstances(object);
		} catch (Exception ex) {
			error = true;
			JOptionPane.showMessageDialog(
				app.getFrame(),
				Public.texts.getString("ErrorWhileCommunicating"),
				Public.texts.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
		}
		Enumeration x = v.elements();
		while (x.hasMoreElements()) {
			instances.insertElement(x.nextElement());
		}
		Enumeration en = instances.elements();
		// The model is filled by walking instances in stored order, which gives the index
		// alignment. An unreadable name shows the error text, but its row still takes its slot.
		while (en.hasMoreElements()) {
			RemoteActorInstance ins = (RemoteActorInstance) en.nextElement();
			String n = Public.texts.getString("CommunicationError");
			try {
				n = ins.getName();
			} catch (Exception ex) {
			}
			model.addElement(n);
		}
		JPanel glob = new JPanel(new BorderLayout());
		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		scroll = new JScrollPane(list);
		JPanel right = new JPanel(new BorderLayout());
		right.setBorder(new EmptyBorder(0, 5, 0, 5));
		JPanel manage = new JPanel(new GridLayout(2, 1, 5, 5));
		JButton create = new JButton(" " + Public.texts.getString("Create") + " ");
		JButton edit = new JButton(" " + Public.texts.getString("Edit") + " ");
		manage.add(create);
		manage.add(edit);
		right.add("North", manage);
		glob.add("Center", scroll);
		glob.add("East", right);
		String n = "";
		// The border title is the object's name, or empty if the name cannot be read.
		try {
			n = object.getName();
		} catch (Exception exc) {
		}
		glob.setBorder(
			new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), n));

		JPanel bottom = new JPanel(new BorderLayout());
		JPanel okcancel = new JPanel(new GridLayout(1, 2, 5, 5));
		JButton insert = new JButton(" " + Public.texts.getString("Select") + " ");
		if (error == true) {
			create.setEnabled(false);
			edit.setEnabled(false);
			insert.setEnabled(false);
		} else {
			setDefaultFocus(insert);
		}
		JButton cancel =
			new JButton(" " + Public.texts.getString("Cancel") + " ");
		if (error == true) {
			setDefaultFocus(cancel);
		}
		okcancel.add(insert);
		okcancel.add(cancel);
		bottom.add("West", okcancel);
		insert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insert();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		create.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createInstance();
			}
		});
		edit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editInstance();
			}
		});
		
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				SelectInstanceDialog.this.mouseClicked(e);
			}
		});
		JPanel panel = new JPanel(new BorderLayout());
		panel.add("Center", glob);
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		bottom.setBorder(new EmptyBorder(5, 5, 5, 5));
		add("Center", panel);
		add("South", bottom);
		dialog.setSize(300, 300);
	}
	/**
	 * Method executed if the select button is pressed
	 */

	protected void insert() {
		// getSelectedIndices is ascending, so the chosen instances are appended in list order;
		// with no selection the dialog just closes.
		int[] indices = list.getSelectedIndices();
		for (int i = 0; i < indices.length; i++) {
			selected.addElement(instances.elementAt(indices[i]));
		}
		dialog.dispose();
	}
	/**
	 * Method executed if the cancel button is pressed
	 */

	protected void cancel() {
		dialog.dispose();
	}
	/**
	 * Method executed if the create button is pressed
	 */

	protected void createInstance() {
		Employee e = ((ActorType) app).getEmployee();
		Vector v = new Vector();
		try {
			v = e.getManager().searchAllChildren(object);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(
				app.getFrame(),
				Public.texts.getString("ErrorWhileCommunicating"),
				Public.texts.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The user is asked to choose only when there is more than one candidate. With zero or one
		// result, the dialog's own object is instantiated rather than the element in v.
		if (v.size() > 1) {
			selectObject(v);
		} else {
			instantiate(object);
		}
	}
	/**
	 * Instantiate a remote object
	 *
	 * @param o RemoteActorObject
	 */

	protected void instantiate(RemoteActorObject o) {
		Employee e = ((ActorType) app).getEmployee();
		RemoteActorInstance ins = null;
		try {
			ins = e.getManager().createInstance(o);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(
				app.getFrame(),
				Public.texts.getString("ErrorWhileCommunicating"),
				Public.texts.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		// A null result is reported with its own message, separate from a communication failure.
		if (ins == null) {
			JOptionPane.showMessageDialog(
				app.getFrame(),
				Public.texts.getString("InstanceNotCreated"),
				Public.texts.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The new instance is appended at the end of both instances and the model, so the indices
		// stay aligned, but it is not sorted into place. setSelectedValue selects the first row
		// equal to n, which may be an older instance with the same name.
		instances.addElement(ins);
		String n = Public.texts.getString("CommunicationError");
		try {
			n = ins.getName();
		} catch (Exception ex) {
		}
		model.addElement(n);
		list.revalidate();
		list.setSelectedValue(n, true);
	}
	/**
	 * Lets the user select one object
	 *
	 * @param v Vector of objects
	 */

	protected void selectObject(Vector v) {
		JPopupMenu popup = new JPopupMenu();
		Enumeration en = v.elements();
		while (en.hasMoreElements()) {
			final RemoteActorObject o = (RemoteActorObject) en.nextElement();
			// Objects whose name cannot be read get no menu item. Each item captures its own final
			// o, so choosing it instantiates that object.
			String n = "";
			try {
				n = o.getName();
			} catch (Exception e) {
				continue;
			}
			JMenuItem item = new JMenuItem(n);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					instantiate(o);
				}
			});
			popup.add(item);
		}
		popup.show(this, 50, 50);
	}
	/**
	 * Method to edit an instance in the list
	 */

	protected void editInstance() {
		// With several rows selected, getSelectedIndex returns the lowest, so only that instance
		// is edited; with no selection nothing happens.
		int i = list.getSelectedIndex();
		if (i < 0) {
			return;
		}
		RemoteActorInstance o = (RemoteActorInstance) instances.elementAt(i);
		String type = "";
		try {
			type = o.getType();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(
				app.getFrame(),
				Public.texts.getString("ErrorWhileCommunicating"),
				Public.texts.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Any type other than "active" takes the passive branch and is cast to
		// RemoteActorPassiveInstance.
		if (type.equals("active")) {
			new EditActiveInstance(app, (RemoteActorActiveInstance) o).show();
		} else {
			new EditPassiveInstance(app, (RemoteActorPassiveInstance) o).show();
		}
		// The name is read again after the edit dialog and written into the same row i, so a
		// renamed instance shows its new name without moving in the list.
		String n = Public.texts.getString("CommunicationError");
		try {
			n = o.getName();
		} catch (Exception ex) {
		}
		model.setElementAt(n, i);
		list.setSelectedIndex(i);
	}
	/**
	 * Method executed if the mouse clicked event occurs on the list
	 */
	
	public void mouseClicked(MouseEvent e) {
		// A double click edits the lowest selected instance, just as the Edit button does.
		if (e.getClickCount() == 2) {
			editInstance();
		}
	}
	/**
	 * Public method to call the dialog
	 *
	 * @return Vector of selected objects
	 */

	public Vector select() {
		// The returned vector is the dialog's own selected field, filled by insert().
		show();
		return selected;
	}
}
