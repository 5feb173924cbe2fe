/*
 * Shows a group of elements as a name-sorted list in which several can be selected, and reports
 * which ones the user picked. The constructor copies the given vector into a SortedVector and then
 * into the list model in that order, so the caller's vector is only read. getSelected builds a
 * fresh Vector from the current selection each time it is called.
 */
package bpm.gui.model;

import bpm.tool.NameCellRenderer;
import bpm.tool.Nameable;
import bpm.tool.SortedVector;

import java.awt.BorderLayout;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * 	A panel with sorted list of elements for import
 */
public class ImportElementPanel extends JPanel {

	/** List components */
	protected DefaultListModel model;

	/** Element list */
	protected JList list;
	protected JScrollPane scroll;

	/** Constructor */
	public ImportElementPanel(Vector elements) {
		setLayout(new BorderLayout());

		/* Model */
		model = new DefaultListModel();

		// Sorted list of elements of particular type
		SortedVector v = new SortedVector() {
			// Reports a before b when the default-locale Collator ranks a's name lower; every
			// element must implement Nameable or the cast throws.
			public boolean compare(Object a, Object b) {
				// Compare names
				return Collator.getInstance().compare(
					((Nameable) a).getName(), ((Nameable) b).getName()) < 0;
			}
		};

		// Sort
		Enumeration e1 = elements.elements();
		while (e1.hasMoreElements()) {
			v.insertElement(e1.nextElement());
		}

		// Add
		e1 = v.elements();
		while (e1.hasMoreElements()) {
			model.addElement(e1.nextElement());
		}

		/* List */
		JPanel plis = new JPanel(new BorderLayout());
		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.setCellRenderer(new NameCellRenderer());
		scroll = new JScrollPane(list);
		plis.add(BorderLayout.CENTER, scroll);

		/* Add */
		JPanel temp = new JPanel(new BorderLayout());

		temp.add(BorderLayout.CENTER, plis);
		temp.setBorder(new EmptyBorder(5,5,5,5));

		add(BorderLayout.CENTER, temp);
	}

	/** Get selected elements */
	public Vector getSelected() {
		// Get
		Object[] elements = list.getSelectedValues();

		// Add
		Vector selected = new Vector();
		// The add happens in the loop's update step; an empty selection yields an empty Vector,
		// never null.
		for (int i = 0; i < elements.length; selected.addElement(elements[i++]));

		return selected;
	}
}
