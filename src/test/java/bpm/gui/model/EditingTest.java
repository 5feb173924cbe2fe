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
import org.junit.Before;
import org.junit.Test;

/**
 * Job 4: cut, copy, paste, clear, select all; substitute; emerge and submerge; show and hide text;
 * the background.
 */
public class EditingTest {

	BPModel model;

	@Before
	public void open() throws Exception {
		model = Kit.open();
	}

	@After
	public void close() throws Exception {
		Public.BACKGROUND = new Color(210, 210, 210);
		Kit.dispose(model);
	}

	@Test
	public void clipboardAndSelection() throws Exception {
		DrawingCanvas canvas = Kit.tab(model, 1).getCanvas();
		Node a = Kit.insert(model, "Active", "active", null, 50, 50);
		Node b = Kit.insert(model, "Active", "active", null, 200, 50);
		Connection c = Kit.connected(model, "Composition", a, b);
		Vector nodes = canvas.getDiagram().getNodes();
		Vector conns = canvas.getDiagram().getConnections();
		JMenu edit = Kit.menu(model, "Edit");

		Kit.run(edit, "SelectAll");
		assertEquals(2, canvas.getSelectedNodes().size());
		assertEquals(1, canvas.getSelectedConnections().size());
		Kit.run((JMenu) Gui.item(edit, "Copy"), "Shallow");
		Kit.run(edit, "Paste");
		assertEquals(4, nodes.size());
		assertEquals(2, conns.size());
		Node a2 = (Node) canvas.getSelectedNodes().firstElement();
		assertSame(a.getElement(), a2.getElement());
		Connection c2 = (Connection) conns.lastElement();
		assertTrue(c2 != c && canvas.getSelectedNodes().contains(c2.getFrom()));
		assertEquals(2, model.getMethod().getElements("active").size());

		Kit.run(edit, "Clear");
		assertEquals(2, nodes.size());
		assertEquals(1, conns.size());

		Kit.click(canvas, a.getCenter().x, a.getCenter().y);
		Kit.run((JMenu) Gui.item(edit, "Copy"), "Deep");
		Kit.run(edit, "Paste");
		Node a3 = (Node) nodes.lastElement();
		assertNotSame(a.getElement(), a3.getElement());
		assertEquals("**Noname", a3.getElement().getName());
		assertTrue(model.getMethod().getElements("active").contains(a3.getElement()));

		Kit.run(edit, "Cut");
		assertEquals(2, nodes.size());
		Kit.run(edit, "Paste");
		assertEquals(3, nodes.size());
		assertSame(a3.getElement(), ((Node) nodes.lastElement()).getElement());
		assertEquals(3, model.getMethod().getElements("active").size());
	}

	@Test
	public void substituteEmergeSubmerge() throws Exception {
		DrawingCanvas canvas = Kit.tab(model, 0).getCanvas();
		Node p = Kit.insert(model, "Process", "processes", null, 50, 50);
		Node q = Kit.insert(model, "Process", "processes", null, 300, 50);
		Connection c = Kit.connected(model, "Collaboration", p, q);
		JMenu edit = Kit.menu(model, "Edit");
		Kit.run(edit, "InsertPage");
		Diagram sub = canvas.getDiagram();
		assertEquals(q.getElement().getName(), sub.getName());

		Kit.run(edit, "Emerge");
		assertSame(p.getDiagram(), canvas.getDiagram());
		Kit.click(canvas, q.getCenter().x, q.getCenter().y);
		Kit.run(edit, "Submerge");
		assertSame(sub, canvas.getDiagram());
		Kit.run(edit, "Emerge");
		assertSame(p.getDiagram(), canvas.getDiagram());

		Kit.click(canvas, q.getCenter().x, q.getCenter().y);
		Kit.later((JMenu) Gui.item(Kit.menu(model, "Model"), "Substitute"), "byActive");
		Kit.error("SubstitutionNotAllowed");
		Kit.click(canvas, q.getCenter().x, q.getCenter().y);
		Kit.later((JMenu) Gui.item(Kit.menu(model, "Model"), "Substitute"), "byProcess");
		JDialog select = Gui.dialog(Public.texts.getString("processes"));
		Kit.pick(select, "Noname");
		Kit.press(select, "Select");
		Node q2 = (Node) canvas.getDiagram().getNodes().lastElement();
		assertNotSame(q, q2);
		assertSame(p.getElement(), q2.getElement());
		assertSame(q2, c.getTo());
		assertEquals(q.getCenter(), q2.getCenter());

		Kit.tab(model, 2);
		DrawingCanvas coordination = Kit.tab(model, 2).getCanvas();
		Node t = Kit.insert(model, "Process", "processes", "Noname", 50, 50);
		Kit.click(coordination, t.getCenter().x, t.getCenter().y);
		Kit.later((JMenu) Gui.item(Kit.menu(model, "Model"), "Substitute"), "byActivity");
		JDialog activities = Gui.dialog(Public.texts.getString("activities"));
		Kit.press(activities, "Create");
		Kit.press(activities, "Select");
		assertTrue(coordination.getDiagram().getNodes().firstElement() instanceof ActivityNode);
	}

	@Test
	public void textAndBackground() throws Exception {
		DrawingCanvas canvas = Kit.tab(model, 1).getCanvas();
		Node a = Kit.insert(model, "Active", "active", null, 50, 50);
		Node b = Kit.insert(model, "Active", "active", null, 200, 50);
		Connection c = Kit.connected(model, "Association", a, b);
		JMenu drawing = Kit.menu(model, "Drawing");
		Kit.click(canvas, a.getCenter().x, a.getCenter().y);
		Kit.run(drawing, "ShowText");
		assertTrue(a.getVisibility());
		Kit.run(Kit.menu(model, "Edit"), "SelectAll");
		Kit.run(drawing, "HideText");
		assertFalse(a.getVisibility() || b.getVisibility() || c.getVisibility());

		Kit.run((JMenu) Gui.item(drawing, "Background"), "White");
		Gui.onEdt(() -> {
			canvas.paint(canvas.getGraphics());
			return null;
		});
		assertEquals(Color.white, canvas.getBackground());
		Kit.run((JMenu) Gui.item(drawing, "Background"), "Gray");
		assertEquals(new Color(210, 210, 210), Public.BACKGROUND);
		assertTrue(a instanceof ActiveNode);
	}
}
