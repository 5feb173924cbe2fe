/*
 * Builds a small business-process model in memory, writes it to disk and opens the viewer applet
 * on it, with helpers that tests use to find nodes and components and to send mouse clicks. The
 * method() function creates the named elements first, then fills scenario rows, then adds two
 * pages of each kind "functional", "object" and "coordination", in that order. Nodes and
 * connections go in through element, page, node and connect, which register each object with its
 * owner. The save function serializes the model under DIR/models, and open calls save before it
 * starts a Host on the same directory. Host gives the run applet a stub, then calls init and start
 * through Gui.onEdt.
 */
package bpm.gui.view;

import bpm.Gui;
import bpm.app.view.run;
import bpm.drawing.*;
import bpm.method.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A model as the model editor saves it (two pages of each kind, nodes and connections of every
 * kind), and an applet host for the viewer.
 */
@SuppressWarnings("removal")
public class Shop {

	/** The viewer applet with a stub: code base DIR/, parameters name=value. */
	public static class Host extends run {
		/**
		 * Each parameter is split at its first '=', so "model=shop.mdl" maps "model" to
		 * "shop.mdl"; a parameter without '=' makes substring(0, -1) throw
		 * StringIndexOutOfBoundsException.
		 */
		public Host(File codebase, String... parameters) throws Exception {
			// File.toURI ends the URL with '/' when the directory exists, so URLs resolved against
			// this base fall inside it.
			URL base = codebase.toURI().toURL();
			Map<String, String> map = new HashMap<>();
			for (String p : parameters)
				map.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
			// The stub must be set before init, because Applet's getParameter and getCodeBase
			// answer through it; names not given come back null from the map.
			setStub(new AppletStub() {
				public boolean isActive() { return true; }
				public URL getDocumentBase() { return base; }
				public URL getCodeBase() { return base; }
				public String getParameter(String name) { return map.get(name); }
				public AppletContext getAppletContext() { return null; }
				public void appletResize(int width, int height) { }
			});
		}
		/**
		 * Calls init and start in one Gui.onEdt call and returns this, so open can chain viewer()
		 * after it.
		 */
		public Host started() throws Exception {
			Gui.onEdt(() -> { init(); start(); return null; });
			return this;
		}
		/**
		 * Reads the viewer and status fields inherited from run, so they only hold useful values
		 * after started().
		 */
		public BPViewer viewer() { return viewer; }
		public String status() { return status.getText(); }
	}

	/** Saves the model as DIR/models/shop.mdl, the way BPModel.saveMethod writes it. */
	public static void save(File codebase) throws Exception {
		// mkdirs also succeeds when the folder already exists, and a second save overwrites
		// shop.mdl.
		File models = new File(codebase, "models");
		models.mkdirs();
		// try-with-resources closes the stream even when writeObject throws, and method() builds a
		// fresh model on each call.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(models, "shop.mdl")))) {
			out.writeObject(method());
		}
	}

	/** Opens the viewer on the saved model through the applet. */
	public static BPViewer open(File codebase) throws Exception {
		save(codebase);
		// The model parameter names the file that save has just written.
		return new Host(codebase, "model=shop.mdl", "label=Shop").started().viewer();
	}

	/**
	 * Tests depend on the page order: coordination pages are Order then Shipping, and Pack appears
	 * only on Shipping.
	 */
	public static Method method() {
		Method m = new Method();
		BusinessProcess order = element(m, new BusinessProcess(), "Order");
		BusinessProcess shipping = element(m, new BusinessProcess(), "Shipping");
		Active clerk = element(m, new Active(), "Clerk");
		Active manager = element(m, new Active(), "Manager");
		Passive invoice = element(m, new Passive(), "Invoice");
		Passive item = element(m, new Passive(), "Item");
		Activity take = element(m, new Activity(), "Take");
		Activity bill = element(m, new Activity(), "Bill");
		Activity pack = element(m, new Activity(), "Pack");
		// Only Take gets a second row, "rush" at index 1, which the simulation test selects.
		scenario(take, 0, "default", "00:00:10", "5");
		scenario(take, 1, "rush", "00:00:05", "8");
		scenario(bill, 0, "default", "00:00:20", "10");
		scenario(pack, 0, "default", "00:00:30", "20");

		Diagram d = page(m, "functional", "Main");
		Node o = node(d, new ProcessNode(order), 100, 100), s = node(d, new ProcessNode(shipping), 300, 100);
		Node c = node(d, new ActiveNode(clerk), 100, 300), i = node(d, new PassiveNode(invoice), 300, 300);
		connect(d, new Collaboration(), o, s);
		// A second connection between o and s; it runs through the bend at (250,40) and not along
		// the straight Collaboration.
		connect(d, new Containment(), o, s, new Point(250, 40));
		connect(d, new Customer(), c, o);
		connect(d, new Product(), o, i);
		connect(d, new Owner(), c, s);
		d = page(m, "functional", "Order");
		// Pages reuse the same elements, but each page gets new Node objects.
		connect(d, new Customer(), node(d, new ActiveNode(clerk), 100, 300), node(d, new ProcessNode(shipping), 100, 100));

		d = page(m, "object", "Objects");
		c = node(d, new ActiveNode(clerk), 100, 300);
		Node a = node(d, new ActiveNode(manager), 100, 100);
		i = node(d, new PassiveNode(invoice), 300, 300);
		Node t = node(d, new PassiveNode(item), 300, 100);
		connect(d, new Generalization(), a, c);
		connect(d, new Role(), c, a, new Point(40, 200));
		connect(d, new Composition(), i, t);
		connect(d, new Association(), c, i);
		node(page(m, "object", "Staff"), new ActiveNode(manager), 100, 100);

		d = page(m, "coordination", "Order");
		t = node(d, new ActivityNode(take), 100, 100);
		Node b = node(d, new ActivityNode(bill), 500, 100);
		i = node(d, new PassiveNode(invoice), 300, 100);
		s = node(d, new SubprocessNode(shipping), 300, 300);
		c = node(d, new ActiveNode(clerk), 100, 300);
		connect(d, new Responsibility(), c, t);
		connect(d, new Flow(), t, i);
		connect(d, new Flow(), i, b);
		connect(d, new Flow(), i, s);
		connect(d, new Inhibition(), i, t, new Point(200, 30));
		d = page(m, "coordination", "Shipping");
		t = node(d, new ActivityNode(pack), 300, 100);
		connect(d, new Responsibility(), node(d, new ActiveNode(clerk), 300, 300), t);
		connect(d, new Flow(), node(d, new PassiveNode(invoice), 100, 100), t);
		return m;
	}

	/**
	 * Sets the name before filing e in the vector chosen by e.getType(), and returns it with its
	 * own subtype.
	 */
	static <E extends ProcessElement> E element(Method m, E e, String name) {
		e.setName(name);
		m.getElements(e.getType()).addElement(e);
		return e;
	}

	static void scenario(Activity a, int row, String... values) {
		// The row must already exist; setElementAt fills columns 0, 1, 2, and so on in order, and
		// throws if the row is shorter than values.
		Vector r = (Vector) a.getScenarios().elementAt(row);
		for (int j = 0; j < values.length; j++)
			r.setElementAt(values[j], j);
	}

	static Diagram page(Method m, String kind, String name) {
		Diagram d = new Diagram();
		d.setName(name);
		m.getDiagrams(kind).addElement(d);
		return d;
	}

	/**
	 * Sets the node's origin and back-reference to d before appending it to the diagram's nodes.
	 */
	static Node node(Diagram d, Node n, int x, int y) {
		n.setOrigin(new Point(x, y));
		n.setDiagram(d);
		d.getNodes().addElement(n);
		return n;
	}

	/**
	 * isCorrect is checked after the endpoints and bends are set; if it fails, the build stops
	 * with the connection type as the message, before create or adding it to d.
	 */
	static void connect(Diagram d, Connection c, Node from, Node to, Point... bends) {
		c.setFrom(from);
		c.setTo(to);
		for (Point p : bends)
			c.addPoint(p);
		if (!c.isCorrect())
			throw new AssertionError(c.getType());
		c.create();
		d.getConnections().addElement(c);
	}

	/** The first node of the diagram whose element has the name. */
	public static Node node(Diagram d, String name) {
		// A linear scan that returns the first match in node order; if no node matches, it throws
		// AssertionError with the name.
		for (Object n : d.getNodes())
			if (((Node) n).getElement().getName().equals(name))
				return (Node) n;
		throw new AssertionError(name);
	}

	/** Presses, releases and clicks a mouse button at the point, as a user does on a canvas. */
	public static void click(Component c, Point p, int button, int count) {
		// BUTTON3 uses the button-3 mask and any other button uses button 1; with count 2, each
		// pass sends press, release and click with click counts 1 and then 2, which makes a double
		// click. Only the BUTTON3 release has popupTrigger set. dispatchEvent handles each event
		// on the calling thread.
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		long now = System.currentTimeMillis();
		for (int i = 1; i <= count; i++) {
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, mask, p.x, p.y, i, false, button));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, p.x, p.y, i, button == MouseEvent.BUTTON3, button));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, 0, p.x, p.y, i, false, button));
		}
	}

	/** The components of the class below the container, in order. */
	public static <T> Vector<T> find(Container container, Class<T> type) {
		// A depth-first search: a matching container comes before its own descendants.
		Vector<T> found = new Vector<>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}
}
