package bpm.gui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import bpm.Gui;
import bpm.drawing.Connection;
import bpm.drawing.Node;
import bpm.drawing.model.DrawingCanvas;
import bpm.tool.Public;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the model editor's tests: a shown window for each test, and helpers for its tabs, menus,
 * canvas mouse and dialogs.
 */
public abstract class Kit {

	protected BPModel model;

	@Before
	public void openModel() throws Exception {
		model = open();
	}

	@After
	public void closeModel() throws Exception {
		dispose(model);
	}

	/** A shown model editor; Public.WINDOWS keeps a stand-in so closing it never ends the JVM. */
	static BPModel open() throws Exception {
		Gui.texts();
		synchronized (Public.WINDOWS) {
			if (!Public.WINDOWS.contains(Kit.class))
				Public.WINDOWS.addElement(Kit.class);
		}
		return Gui.onEdt(() -> {
			BPModel m = new BPModel();
			m.show();
			return m;
		});
	}

	static void dispose(BPModel m) throws Exception {
		Gui.onEdt(() -> {
			m.getFrame().dispose();
			Public.WINDOWS.removeElement(m);
			return null;
		});
	}

	/** Selects the Models tab (0 functional, 1 object, 2 coordination) and returns its panel. */
	static DrawingPanel tab(BPModel m, int index) throws Exception {
		return Gui.onEdt(() -> {
			m.modelPane.setSelectedIndex(index);
			return (DrawingPanel) m.modelPane.getSelectedComponent();
		});
	}

	/** The menu of the window's bar, as the user sees it now. */
	static JMenu menu(BPModel m, String key) {
		return Gui.menu(m.getFrame().getJMenuBar(), key);
	}

	/** Clicks the menu item now, on the event thread. */
	static void run(JMenu menu, String key) throws Exception {
		Gui.onEdt(() -> {
			Gui.item(menu, key).doClick();
			return null;
		});
	}

	/** Clicks the menu item later, for items that open a modal dialog. */
	static void later(JMenu menu, String key) {
		Gui.later(() -> Gui.item(menu, key).doClick());
	}

	/** Presses, releases and clicks the left button at the point of the canvas. */
	static void click(DrawingCanvas canvas, int x, int y) throws Exception {
		Gui.onEdt(() -> {
			mouse(canvas, x, y);
			return null;
		});
	}

	/** The same on the event thread. */
	static void mouse(DrawingCanvas canvas, int x, int y) {
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			canvas.dispatchEvent(new MouseEvent(canvas, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Waits for the error message with the key's text, checks it and closes it. */
	static void error(String key) throws Exception {
		JDialog d = Gui.dialog(Public.texts.getString("Error") + "!");
		Gui.onEdt(() -> {
			assertEquals(Public.texts.getString(key), ((JOptionPane) d.getContentPane().getComponent(0)).getMessage());
			d.dispose();
			return null;
		});
		Gui.onEdt(() -> null);
	}

	/** Presses the button of the dialog or panel and waits for what opened the dialog to go on. */
	static void press(java.awt.Container c, String key) throws Exception {
		Gui.onEdt(() -> {
			Gui.button(c, key).doClick();
			return null;
		});
		Gui.onEdt(() -> null);
	}

	/** Presses the button later, for buttons that open a modal dialog. */
	static void later(java.awt.Container c, String key) {
		Gui.later(() -> Gui.button(c, key).doClick());
	}

	/** The first text field of the dialog, for a name. */
	static void name(JDialog d, String name) throws Exception {
		Gui.onEdt(() -> {
			find(d.getContentPane(), JTextField.class).setText(name);
			return null;
		});
	}

	/** The first component of the class below the container. */
	static <T> T find(java.awt.Container c, Class<T> type) {
		for (java.awt.Component k : c.getComponents()) {
			if (type.isInstance(k))
				return type.cast(k);
			if (k instanceof java.awt.Container) {
				T t = find((java.awt.Container) k, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * Inserts a node through the Model menu: creates a new element in the select dialog, or picks
	 * the existing one of the name; moves it to the point and returns it.
	 */
	static Node insert(BPModel model, String item, String type, String pick, int x, int y) throws Exception {
		DrawingCanvas canvas = tab(model, model.modelPane.getSelectedIndex()).getCanvas();
		later(menu(model, "Model"), item);
		JDialog select = Gui.dialog(Public.texts.getString(type));
		if (pick == null)
			press(select, "Create");
		else
			pick(select, pick);
		press(select, "Select");
		Node node = (Node) canvas.getDiagram().getNodes().lastElement();
		node.setOrigin(new Point(x, y));
		return node;
	}

	/** Selects the element of the name in the first list below the container; returns the names listed. */
	static String pick(java.awt.Container c, String name) throws Exception {
		return Gui.onEdt(() -> {
			JList list = find(c, JList.class);
			String names = "";
			for (int i = 0; i < list.getModel().getSize(); i++) {
				names += " " + ((bpm.tool.Nameable) list.getModel().getElementAt(i)).getName();
				if (names.endsWith(" " + name))
					list.setSelectedIndex(i);
			}
			return names.trim();
		});
	}

	/** Draws a connection of the menu item from one node to the other. */
	static void connect(BPModel model, String item, Node from, Node to) throws Exception {
		DrawingCanvas canvas = tab(model, model.modelPane.getSelectedIndex()).getCanvas();
		run(menu(model, "Model"), item);
		click(canvas, from.getCenter().x, from.getCenter().y);
		Gui.later(() -> mouse(canvas, to.getCenter().x, to.getCenter().y));
	}

	static Connection connected(BPModel model, String type, Node from, Node to) throws Exception {
		DrawingCanvas canvas = ((DrawingPanel) model.modelPane.getSelectedComponent()).getCanvas();
		int before = canvas.getDiagram().getConnections().size();
		connect(model, type, from, to);
		for (int i = 0; i < 50 && canvas.getDiagram().getConnections().size() == before; i++)
			Thread.sleep(100);
		Connection c = Gui.onEdt(() -> (Connection) canvas.getDiagram().getConnections().lastElement());
		assertEquals(type.toLowerCase(), c.getType());
		assertSame(from, c.getFrom());
		assertSame(to, c.getTo());
		return c;
	}

	static void refused(BPModel model, String type, Node from, Node to) throws Exception {
		DrawingCanvas canvas = ((DrawingPanel) model.modelPane.getSelectedComponent()).getCanvas();
		int before = canvas.getDiagram().getConnections().size();
		connect(model, type, from, to);
		error("WrongNodesSelectedForConnection");
		assertEquals(before, canvas.getDiagram().getConnections().size());
	}
}
