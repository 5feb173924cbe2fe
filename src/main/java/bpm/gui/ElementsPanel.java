/*
 * Shows a caller's vector of process elements as a single-selection list under a title, with a
 * View button beside it. Pressing View or double-clicking a row calls view(app) on the selected
 * element. The list model is a copy of the vector, taken in the constructor and rebuilt in paint
 * whenever the two sizes differ, so elements added or removed elsewhere appear on the next
 * repaint. Only a change in count triggers the rebuild: swapping one element for another leaves
 * the old entry shown.
 */
package bpm.gui;

import bpm.app.AppType;
import bpm.method.ProcessElement;
import bpm.tool.NameCellRenderer;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class ElementsPanel extends JPanel {

	protected AppType app;

	/**
	 * Kept by reference, not copied; paint compares its size with the model to detect changes made
	 * by other code.
	 */
	protected Vector elements;
	protected DefaultListModel model;

	protected JList list;
	protected JScrollPane scroll;

	public ElementsPanel(AppType app, String title, Vector elements) {
		super();

		this.app = app;
		this.elements = elements;

		// Initial copy of the elements into the list model, in vector order.
		model = new DefaultListModel();
		Enumeration e = elements.elements();
		while (e.hasMoreElements())
			model.addElement(e.nextElement());

		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(5, 5, 5, 5));

		JPanel titlePanel = new JPanel(new BorderLayout());
		titlePanel.add("North", new JLabel(title));
		titlePanel.setBorder(new EmptyBorder(5, 0, 5, 0));

		JPanel elementsPanel = new JPanel(new BorderLayout());

		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new NameCellRenderer());
		scroll = new JScrollPane(list);
		elementsPanel.add("Center", scroll);

		JPanel buttonsPanel = new JPanel(new BorderLayout());
		buttonsPanel.setBorder(new EmptyBorder(0, 5, 0, 5));

		JPanel topButtonsPanel = new JPanel(new GridLayout(1, 1, 5, 5));

		JButton view = new JButton(" " + Public.texts.getString("View") + " ");
		topButtonsPanel.add(view);

		buttonsPanel.add("North", topButtonsPanel);

		view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				viewElement();
			}
		});

		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				ElementsPanel.this.mouseClicked(event);
			}
		});

		add("North", titlePanel);
		add("Center", elementsPanel);
		add("East", buttonsPanel);
	}

	/**
	 * Does nothing when no row is selected, and the cast expects every entry to be a
	 * ProcessElement. After view returns, the same element is selected again and scrolled into
	 * view.
	 */
	protected void viewElement() {
		ProcessElement element = (ProcessElement) list.getSelectedValue();
		if (element == null)
			return;
		element.view(app);
		list.setSelectedValue(element, true);
	}

	/**
	 * Only a double click opens the element; single clicks just move the JList selection.
	 */
	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount() == 2) {
			viewElement();
		}
	}

	/**
	 * Resyncs before drawing: with 4 elements in the vector and 3 in the model, the model is
	 * cleared and refilled with all 4, then revalidated so the scroll pane picks up the new size.
	 */
	public void paint(Graphics g) {
		if (elements.size() != model.size()) {
			model.removeAllElements();
			Enumeration e = elements.elements();
			while (e.hasMoreElements())
				model.addElement(e.nextElement());
			list.revalidate();
		}
		super.paint(g);
	}
}
