/*
 * Shows every element of one type from the app's method in a name-sorted list that allows several
 * selections, and returns the ones the user chooses. The type string serves both as the text key
 * for the title and border and as the key passed to getElements. Create and Edit change the method
 * itself: new elements go into the method's list for their type, and every change sets the
 * model-changed flag even if the dialog is later cancelled. select shows the dialog and returns
 * the selected Vector, which insert fills when Select is pressed.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.gui.ModalDialog;
import bpm.method.Method;
import bpm.method.ProcessElement;
import bpm.tool.NameCellRenderer;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.SortedVector;
import bpm.tool.model.ElementFactory;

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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * 	"Select Process Element" Dialog
 */
public class SelectElementDialog extends ModalDialog {

	/** App */
	protected AppType app;

	/** Elements */
	protected SortedVector elements;

	/** Selected elements */
	protected Vector selected;

	/** List model */
	protected DefaultListModel model;

	/** Element list */
	protected JList list;
	protected JScrollPane scroll;

	/** Element Factory */
	protected ElementFactory factory;

	/** Constructor */
	public SelectElementDialog(AppType app, String type, ElementFactory factory) {
		super(app, Public.texts.getString(type));
		this.app = app;
		this.factory = factory;
		setLayout(new BorderLayout(5,5));

		// Created up front so that select returns an empty Vector, not null, after Cancel or an
		// empty selection.
		selected = new Vector();

		/* Model */
		model = new DefaultListModel();

		// Sorted list of elements of particular type
		elements = new SortedVector() {
			// Orders by name with the default-locale Collator; every element must be Nameable.
			public boolean compare(Object a, Object b) {
				// Compare names
				return Collator.getInstance().compare(
					((Nameable) a).getName(), ((Nameable) b).getName()) < 0;
			}
		};

		// Sort
		Enumeration e1 = ((MethodType)app).getMethod().getElements(type).elements();
		// The app must be a MethodType; the method's own vector is only read here.
		while (e1.hasMoreElements()) {
			elements.insertElement(e1.nextElement());
		}

		// Add
		e1 = elements.elements();
		// The model is filled from the sorted vector, so list indexes follow the name order.
		while (e1.hasMoreElements()) {
			model.addElement(e1.nextElement());
		}

		/* List */
		JPanel plis = new JPanel(new BorderLayout());
		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.setCellRenderer(new NameCellRenderer());
		scroll = new JScrollPane(list);

		/* Add/Edit */
		// Buttons
		JPanel peditbardem = new JPanel(new BorderLayout());
		peditbardem.setBorder(new EmptyBorder(0,5,0,5));
		JPanel peditbar = new JPanel(new GridLayout(2,1, 5,5));
		JButton add = new JButton(" "+Public.texts.getString("Create")+" ");
		JButton edit = new JButton(" "+Public.texts.getString("Edit")+" ");
		peditbar.add(add);
		peditbar.add(edit);
		peditbardem.add(BorderLayout.NORTH, peditbar);

		// Add
		plis.add(BorderLayout.CENTER, scroll);
		plis.add(BorderLayout.EAST, peditbardem);
		plis.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
			Public.texts.getString(type)));

		// Listeners
		add.addActionListener(new ActionListener() {
			// Qualified with the outer class so that the dialog's own no-argument add method is
			// called.
			public void actionPerformed(ActionEvent e) {SelectElementDialog.this.add();}
		});
		edit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {SelectElementDialog.this.editElement();}
		});

		/* Buttons */
		JPanel buttpan = new JPanel(new BorderLayout());
		JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 5));

		JButton select = new JButton(" "+Public.texts.getString("Select")+" ");
		setDefaultFocus(select);
		JButton cancel = new JButton(" "+Public.texts.getString("Cancel")+" ");

		buttons.add(select);
		buttons.add(cancel);

		buttpan.add(BorderLayout.WEST, buttons);

		/* Listeners */
		select.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {insert();}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {cancel();}
		});
		// Listeners
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {SelectElementDialog.this.mouseClicked(e);}
		});


		/* Add */
		JPanel temp = new JPanel(new BorderLayout());

		temp.add(BorderLayout.CENTER, plis);
		temp.setBorder(new EmptyBorder(5,5,5,5));
		buttpan.setBorder(new EmptyBorder(5,5,5,5));

		add(BorderLayout.CENTER, temp);
		add(BorderLayout.SOUTH, buttpan);

		/* Resize */
		dialog.setSize(300, 300);
	}

	/** Insert */
	protected void insert() {
		/* Put selections */
		Object[] elements = list.getSelectedValues();
		// getSelectedValues returns items in list order, and they are appended after anything
		// already in selected.
		for(int i = 0; i < elements.length; i++) {
			selected.addElement(elements[i]);
		}

		/* Close Dialog */
		dialog.dispose();
	}

	/** Cancel */
	protected void cancel() {
		/* Close Dialog */
		dialog.dispose();
	}

	/** Add */
	protected void add() {
		ProcessElement element = factory.createProcessElement();
		/* Add */
		elements.addElement(element);
		// Appended to the end of both elements and the model rather than placed by name, so a
		// created element shows last until the dialog is built again.
		model.addElement(element);
		// To method
		Method method = ((MethodType)app).getMethod();
		// Registering the element in the method keeps it even if the dialog is then cancelled.
		method.getElements(element.getType()).addElement(element);
		// Unique name
		method.uniqueNameFor(element, element.getType());
		list.revalidate();
		// Selects the new element alone and scrolls it into view, so pressing Select right after
		// Create returns just that element.
		list.setSelectedValue(element, true);
		/* Method changed */
		((MethodType) app).setModelChanged(true);
	}

	/** Edit */
	protected void editElement() {
		/* Get element */
		ProcessElement element = (ProcessElement)list.getSelectedValue();
		// Nothing selected gives null; with several selected, the first selected entry is the one
		// edited.
		if (element == null) {return;}

		/* Edit */
		element.edit(app);

		/* Unique name */
		((MethodType)app).getMethod().uniqueNameFor(element, element.getType());
		// Reselects the element and scrolls to it; its list position stays the same even if its
		// name changed.
		list.setSelectedValue(element, true);

		/* Method changed */
		((MethodType) app).setModelChanged(true);
	}

	/** Handle double click */
	public void mouseClicked(MouseEvent e) {
		// Only a click count of exactly two starts editing; a single click just selects, and a
		// third rapid click does nothing.
		if (e.getClickCount() == 2) {
			editElement();
		}
	}

	/** Select element */
	public Vector select() {
		/* Get user input */
		show();

		/* Return selected */
		return selected;
	}
}
