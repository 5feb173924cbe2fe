/*
 * Drives the model editor's Edit and Drawing menus through the Kit helpers and checks the diagrams
 * each step leaves behind. A shallow copy reuses the nodes' elements, while a deep copy makes new
 * ones. Clear and Cut drop the selection. Emerge and Submerge move the canvas between a diagram
 * and a page under one of its nodes. Substitute swaps a node for a node of another element. Text
 * visibility and the background colour follow the Drawing menu. Each test builds its nodes on a
 * freshly opened window. restore writes the static Public.BACKGROUND back after every test, so the
 * colour set in textAndBackground does not leak into later tests in the same JVM.
 */
package bpm.gui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.drawing.ActiveNode;
import bpm.drawing.ActivityNode;
import bpm.drawing.Connection;
import bpm.drawing.Node;
import bpm.drawing.model.DrawingCanvas;
import bpm.method.Diagram;
import bpm.tool.Public;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;

import org.junit.After;
import org.junit.Test;

/**
 * Job 4: cut, copy, paste, clear, select all; substitute; emerge and submerge; show and hide text;
 * the background.
 */
public class EditingTest extends Kit {

	@After
	public void restore() {
		Public.BACKGROUND = new Color(210, 210, 210);
	}

	@Test
	public void clipboardAndSelection() throws Exception {
		DrawingCanvas canvas = tab(model, 1).getCanvas();
		Node a = insert(model, "Active", "active", null, 50, 50);
		Node b = insert(model, "Active", "active", null, 200, 50);
		Connection c = connected(model, "Composition", a, b);
		// nodes and conns are the diagram's own vectors, so the size checks below see each paste,
		// clear and cut without fetching them again.
		Vector nodes = canvas.getDiagram().getNodes();
		Vector conns = canvas.getDiagram().getConnections();
		JMenu edit = menu(model, "Edit");

		// Select all takes both nodes and their one composition connection, so the copy carries
		// the connection too.
		run(edit, "SelectAll");
		assertEquals(2, canvas.getSelectedNodes().size());
		assertEquals(1, canvas.getSelectedConnections().size());
		run((JMenu) Gui.item(edit, "Copy"), "Shallow");
		// Pasting two nodes and one connection raises the counts to 4 and 2, and the pasted nodes
		// become the selection.
		run(edit, "Paste");
		assertEquals(4, nodes.size());
		assertEquals(2, conns.size());
		Node a2 = (Node) canvas.getSelectedNodes().firstElement();
		// A shallow copy shares the element: the pasted node points at a's element, and the method
		// still holds only 2 active elements.
		assertSame(a.getElement(), a2.getElement());
		Connection c2 = (Connection) conns.lastElement();
		// The pasted connection is a new object whose start is one of the pasted, selected nodes,
		// so it joins the copies rather than a and b.
		assertTrue(c2 != c && canvas.getSelectedNodes().contains(c2.getFrom()));
		assertEquals(2, model.getMethod().getElements("active").size());

		// Clear removes the selection, which is the pasted pair and their connection, leaving 2
		// nodes and 1 connection.
		run(edit, "Clear");
		assertEquals(2, nodes.size());
		assertEquals(1, conns.size());

		// Clicking a's centre leaves only a selected for the deep copy.
		click(canvas, a.getCenter().x, a.getCenter().y);
		run((JMenu) Gui.item(edit, "Copy"), "Deep");
		run(edit, "Paste");
		Node a3 = (Node) nodes.lastElement();
		// A deep copy makes a new element, named "**Noname", and adds it to the method's active
		// elements.
		assertNotSame(a.getElement(), a3.getElement());
		assertEquals("**Noname", a3.getElement().getName());
		assertTrue(model.getMethod().getElements("active").contains(a3.getElement()));

		// Cut takes the selected copy away, leaving 2 nodes; pasting it back reuses the same
		// element, so the method keeps 3 active elements.
		run(edit, "Cut");
		assertEquals(2, nodes.size());
		run(edit, "Paste");
		assertEquals(3, nodes.size());
		assertSame(a3.getElement(), ((Node) nodes.lastElement()).getElement());
		assertEquals(3, model.getMethod().getElements("active").size());
	}

	@Test
	public void substituteEmergeSubmerge() throws Exception {
		DrawingCanvas canvas = tab(model, 0).getCanvas();
		Node p = insert(model, "Process", "processes", null, 50, 50);
		Node q = insert(model, "Process", "processes", null, 300, 50);
		Connection c = connected(model, "Collaboration", p, q);
		JMenu edit = menu(model, "Edit");
		// InsertPage switches the canvas to a new page named after q's element, the last node
		// inserted.
		run(edit, "InsertPage");
		Diagram sub = canvas.getDiagram();
		assertEquals(q.getElement().getName(), sub.getName());

		// Emerge goes back to the diagram holding p and q; Submerge with q selected returns to the
		// same page, so the link between q and sub outlives the round trip.
		run(edit, "Emerge");
		assertSame(p.getDiagram(), canvas.getDiagram());
		click(canvas, q.getCenter().x, q.getCenter().y);
		run(edit, "Submerge");
		assertSame(sub, canvas.getDiagram());
		run(edit, "Emerge");
		assertSame(p.getDiagram(), canvas.getDiagram());

		click(canvas, q.getCenter().x, q.getCenter().y);
		later((JMenu) Gui.item(menu(model, "Model"), "Substitute"), "byActive");
		error("SubstitutionNotAllowed");
		click(canvas, q.getCenter().x, q.getCenter().y);
		// Picking "Noname", which is p's element, replaces q with a new node on p's element at q's
		// centre, and the collaboration connection now ends at the new node.
		later((JMenu) Gui.item(menu(model, "Model"), "Substitute"), "byProcess");
		JDialog select = Gui.dialog(Public.texts.getString("processes"));
		pick(select, "Noname");
		press(select, "Select");
		Node q2 = (Node) canvas.getDiagram().getNodes().lastElement();
		assertNotSame(q, q2);
		assertSame(p.getElement(), q2.getElement());
		assertSame(q2, c.getTo());
		assertEquals(q.getCenter(), q2.getCenter());

		tab(model, 2);
		DrawingCanvas coordination = tab(model, 2).getCanvas();
		// On the coordination page, a process node on the existing "Noname" element is swapped for
		// a newly created activity, so the page's first node becomes an ActivityNode.
		Node t = insert(model, "Process", "processes", "Noname", 50, 50);
		click(coordination, t.getCenter().x, t.getCenter().y);
		later((JMenu) Gui.item(menu(model, "Model"), "Substitute"), "byActivity");
		JDialog activities = Gui.dialog(Public.texts.getString("activities"));
		press(activities, "Create");
		press(activities, "Select");
		assertTrue(coordination.getDiagram().getNodes().firstElement() instanceof ActivityNode);
	}

	@Test
	public void textAndBackground() throws Exception {
		DrawingCanvas canvas = tab(model, 1).getCanvas();
		Node a = insert(model, "Active", "active", null, 50, 50);
		Node b = insert(model, "Active", "active", null, 200, 50);
		Connection c = connected(model, "Association", a, b);
		JMenu drawing = menu(model, "Drawing");
		// Show text with only a selected turns a's texts on; Hide text with everything selected
		// turns them off for both nodes and the connection.
		click(canvas, a.getCenter().x, a.getCenter().y);
		run(drawing, "ShowText");
		assertTrue(a.getVisibility());
		run(menu(model, "Edit"), "SelectAll");
		run(drawing, "HideText");
		assertFalse(a.getVisibility() || b.getVisibility() || c.getVisibility());

		run((JMenu) Gui.item(drawing, "Background"), "White");
		// The canvas is painted once on the event thread before its background colour is read.
		Gui.onEdt(() -> {
			canvas.paint(canvas.getGraphics());
			return null;
		});
		assertEquals(Color.white, canvas.getBackground());
		// Gray sets Public.BACKGROUND to (210, 210, 210), the same value restore writes.
		run((JMenu) Gui.item(drawing, "Background"), "Gray");
		assertEquals(new Color(210, 210, 210), Public.BACKGROUND);
		assertTrue(a instanceof ActiveNode);
	}
}
