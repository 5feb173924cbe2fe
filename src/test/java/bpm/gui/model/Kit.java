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
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Helpers for the model editor's tests: a shown window, its tabs, menus, canvas mouse and dialogs.
 */
class Kit {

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
	static void click(DrawingCanvas canvas, int x, int y, int count, boolean ctrl) throws Exception {
		Gui.onEdt(() -> {
			mouse(canvas, x, y, count, ctrl);
			return null;
		});
	}

	/** The same on the event thread. */
	static void mouse(DrawingCanvas canvas, int x, int y, int count, boolean ctrl) {
		int mod = InputEvent.BUTTON1_DOWN_MASK | (ctrl ? InputEvent.CTRL_DOWN_MASK : 0);
		long t = System.currentTimeMillis();
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, t, mod, x, y, count, false, MouseEvent.BUTTON1));
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, t, mod, x, y, count, false, MouseEvent.BUTTON1));
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, t, mod, x, y, count, false, MouseEvent.BUTTON1));
	}

	static void click(DrawingCanvas canvas, int x, int y) throws Exception {
		click(canvas, x, y, 1, false);
	}

	/** Waits for the message dialog with the key's text, checks it and closes it. */
	static void message(String title, String key) throws Exception {
		JDialog d = Gui.dialog(title);
		Gui.onEdt(() -> {
			JOptionPane pane = (JOptionPane) d.getContentPane().getComponent(0);
			assertEquals(Public.texts.getString(key), pane.getMessage());
			d.dispose();
			return null;
		});
		Gui.onEdt(() -> null);
	}

	static void error(String key) throws Exception {
		message(Public.texts.getString("Error") + "!", key);
	}

	/** Presses the button of the dialog and waits for the action that opened it to go on. */
	static void press(JDialog d, String key) throws Exception {
		Gui.onEdt(() -> {
			Gui.button(d.getContentPane(), key).doClick();
			return null;
		});
		Gui.onEdt(() -> null);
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
		DrawingCanvas canvas = Kit.tab(model, model.modelPane.getSelectedIndex()).getCanvas();
		Kit.later(Kit.menu(model, "Model"), item);
		JDialog select = Gui.dialog(Public.texts.getString(type));
		if (pick == null)
			press(select, "Create");
		else
			pick(select, pick);
		press(select, "Select");
		Vector nodes = canvas.getDiagram().getNodes();
		Node node = (Node) nodes.lastElement();
		node.setOrigin(new Point(x, y));
		return node;
	}

	/** Selects the element of the name in the dialog's list. */
	static void pick(JDialog select, String name) throws Exception {
		Gui.onEdt(() -> {
			JList list = find(select.getContentPane(), JList.class);
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (name.equals(((bpm.tool.Nameable) list.getModel().getElementAt(i)).getName()))
					list.setSelectedIndex(i);
			return null;
		});
	}

	/** Draws a connection of the menu item from one node to the other. */
	static void connect(BPModel model, String item, Node from, Node to) throws Exception {
		DrawingCanvas canvas = Kit.tab(model, model.modelPane.getSelectedIndex()).getCanvas();
		Kit.run(Kit.menu(model, "Model"), item);
		Kit.click(canvas, from.getCenter().x, from.getCenter().y);
		Gui.later(() -> Kit.mouse(canvas, to.getCenter().x, to.getCenter().y, 1, false));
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
		Kit.error("WrongNodesSelectedForConnection");
		assertEquals(before, canvas.getDiagram().getConnections().size());
	}

}
