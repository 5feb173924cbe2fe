package bpm.gui.simulation;

import bpm.Gui;
import bpm.drawing.ActiveNode;
import bpm.drawing.ActivityNode;
import bpm.drawing.Connection;
import bpm.drawing.Flow;
import bpm.drawing.Node;
import bpm.drawing.PassiveNode;
import bpm.drawing.Responsibility;
import bpm.drawing.SubprocessNode;
import bpm.drawing.simulation.SimulationCanvas;
import bpm.drawing.simulation.SimulatedNode;
import bpm.gui.model.BPModel;
import bpm.method.Active;
import bpm.method.Activity;
import bpm.method.BusinessProcess;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.method.Passive;
import bpm.method.ProcessElement;
import bpm.simulation.SimulatedObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Builds models as the model editor's canvases do and drives the simulation view of a BPModel.
 */
class Sim {

	final BPModel model;
	final SimulationPanel panel;

	Sim(BPModel model) throws Exception {
		this.model = model;
		this.panel = find(model.getFrame(), SimulationPanel.class);
	}

	/** A model editor window whose method was drawn by the builder, switched to Window > Simulation. */
	static Sim open(Consumer<Method> builder) throws Exception {
		Gui.texts();
		BPModel model = Gui.onEdt(() -> {
			BPModel m = new BPModel();
			builder.accept(m.getMethod());
			m.getFrame().setSize(900, 700);
			m.getFrame().setVisible(true);
			return m;
		});
		Gui.onEdt(() -> { Gui.item(Gui.menu(model.getFrame().getJMenuBar(), "Window"), "Simulation").doClick(); return null; });
		return new Sim(model);
	}

	void close() throws Exception {
		Gui.onEdt(() -> { model.getFrame().dispose(); return null; });
	}

	/** Clicks the item of a menu of the window's bar. */
	void menu(String menu, String item) throws Exception {
		Gui.onEdt(() -> { Gui.item(Gui.menu(model.getFrame().getJMenuBar(), menu), item).doClick(); return null; });
	}

	void later(String menu, String item) {
		Gui.later(() -> Gui.item(Gui.menu(model.getFrame().getJMenuBar(), menu), item).doClick());
	}

	/** Selects the simulation tab with the key's title and returns its panel. */
	Component tab(String key) throws Exception {
		return Gui.onEdt(() -> {
			JTabbedPane pane = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, panel);
			pane.setSelectedIndex(pane.indexOfTab(bpm.tool.Public.texts.getString(key)));
			return pane.getSelectedComponent();
		});
	}

	SimulationCanvas canvas() {
		return panel.canvas;
	}

	/** The simulated node of the shown diagram whose element has the name. */
	SimulatedNode node(String name) {
		for (Object o : canvas().getDiagram().getNodes())
			if (((Node) o).getElement().getName().equals(name))
				return (SimulatedNode) o;
		throw new AssertionError("no node " + name);
	}

	int instances(String name) {
		return ((SimulatedObject) node(name).getSimulated()).getInstances();
	}

	void charge(String name, int count) {
		((SimulatedObject) node(name).getSimulated()).setInstances(count);
	}

	/** Presses and releases the mouse on the node (clicks 2: a double click). */
	void click(String name, int clicks) throws Exception {
		Point p = node(name).getCenter();
		mouse(MouseEvent.MOUSE_PRESSED, p, clicks, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, p, clicks, MouseEvent.BUTTON1);
		if (clicks == 2)
			Gui.later(() -> canvas().mouseClicked(event(MouseEvent.MOUSE_CLICKED, p, 2, MouseEvent.BUTTON1)));
	}

	/** Right-clicks the canvas and clicks the popup's item. */
	void popup(String key) throws Exception {
		mouse(MouseEvent.MOUSE_RELEASED, new Point(600, 500), 1, MouseEvent.BUTTON3);
		Gui.onEdt(() -> {
			JPopupMenu menu = null;
			for (Window w : Window.getWindows())
				if (menu == null && w.isShowing())
					menu = find(w, JPopupMenu.class);
			for (Component c : menu.getComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(bpm.tool.Public.texts.getString(key))) {
					((JMenuItem) c).doClick();
					menu.setVisible(false);
					return null;
				}
			throw new AssertionError("no popup item " + key);
		});
	}

	private void mouse(int id, Point p, int clicks, int button) throws Exception {
		Gui.onEdt(() -> {
			MouseEvent e = event(id, p, clicks, button);
			if (id == MouseEvent.MOUSE_PRESSED) canvas().mousePressed(e);
			else canvas().mouseReleased(e);
			return null;
		});
	}

	private MouseEvent event(int id, Point p, int clicks, int button) {
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		return new MouseEvent(canvas(), id, 0, mask, p.x, p.y, clicks, false, button);
	}

	/** Waits until the modal dialog's caller has gone on after show(). */
	static void settle(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 50 && !Gui.onEdt(() -> done.getAsBoolean()); i++)
			Thread.sleep(50);
	}

	/** Clicks the tool bar button whose tool tip is the key's text. */
	static void tool(Vector tools, String key) throws Exception {
		Gui.onEdt(() -> { button(tools, key).doClick(); return null; });
	}

	static AbstractButton button(Vector tools, String key) {
		for (Object o : tools)
			if (o != null && bpm.tool.Public.texts.getString(key).equals(((AbstractButton) o).getToolTipText()))
				return (AbstractButton) o;
		throw new AssertionError("no tool " + key);
	}

	/** The first component of the class below the container. */
	static <T> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && c.isShowing())
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	// Models, built as the model editor's canvases build them

	/** A node for the element, as the canvases' factories make it, put into the diagram. */
	static Node add(Method m, Diagram d, ProcessElement e, int x, int y) {
		String type = e.getType();
		if (!m.getElements(type).contains(e))
			m.getElements(type).addElement(e);
		Node n = type.equals("passive") ? new PassiveNode(e) : type.equals("active") ? new ActiveNode(e)
				: type.equals("activities") ? new ActivityNode(e) : new SubprocessNode(e);
		n.setOrigin(new Point(x, y));
		n.setDiagram(d);
		d.getNodes().addElement(n);
		return n;
	}

	static Connection connect(Diagram d, Connection c, Node from, Node to) {
		c.setFrom(from);
		c.setTo(to);
		c.create();
		d.getConnections().addElement(c);
		return c;
	}

	static Passive passive(String name) {
		Passive p = new Passive();
		p.setName(name);
		return p;
	}

	/** An activity whose scenario rows are {name, time, costs} triples. */
	static Activity activity(String name, String... rows) {
		Activity a = new Activity();
		a.setName(name);
		for (int i = 0; i < rows.length / 3; i++)
			for (int j = 0; j < 3; j++)
				((Vector) a.getScenarios().elementAt(i)).setElementAt(rows[3 * i + j], j);
		return a;
	}

	/** The coordination diagram of the name, else the one the editor's coordination panel made, renamed. */
	static Diagram diagram(Method m, String name) {
		Vector diagrams = m.getDiagrams("coordination");
		for (Object o : diagrams)
			if (((Diagram) o).getName().equals(name))
				return (Diagram) o;
		Diagram d = diagrams.size() == 1 && ((Diagram) diagrams.firstElement()).getName().equals("Noname")
				? (Diagram) diagrams.firstElement() : new Diagram();
		if (!diagrams.contains(d))
			diagrams.addElement(d);
		d.setName(name);
		return d;
	}

	/**
	 * The worked case: OrderForm -> Check -> Checked -> Bill -> Invoice, Clerk responsible for Check.
	 * Check's second scenario "fast" takes 00:00:45.
	 */
	static void workedCase(Method m) {
		Diagram d = diagram(m, "Order");
		Activity check = activity("Check", "default", "00:01:30", "*10", "fast", "00:00:45", "*10");
		Active clerk = new Active();
		clerk.setName("Clerk");
		Node order = add(m, d, passive("OrderForm"), 20, 95);
		Node nCheck = add(m, d, check, 120, 100);
		Node checked = add(m, d, passive("Checked"), 220, 95);
		Node bill = add(m, d, activity("Bill", "default", "00:00:30", "5"), 320, 100);
		Node invoice = add(m, d, passive("Invoice"), 420, 95);
		connect(d, new Flow(), order, nCheck);
		connect(d, new Flow(), nCheck, checked);
		connect(d, new Flow(), checked, bill);
		connect(d, new Flow(), bill, invoice);
		connect(d, new Responsibility(), add(m, d, clerk, 130, 20), nCheck);
	}

	/** A second diagram Main: OrderForm -> process Order -> Invoice, with the same elements. */
	static void mainDiagram(Method m) {
		Diagram d = diagram(m, "Main");
		BusinessProcess p = new BusinessProcess();
		p.setName("Order");
		Node process = add(m, d, p, 160, 90);
		connect(d, new Flow(), add(m, d, element(m, "passive", "OrderForm"), 20, 95), process);
		connect(d, new Flow(), process, add(m, d, element(m, "passive", "Invoice"), 300, 95));
	}

	/** Both diagrams, with Order's OrderForm fed from a process node Main: the two OrderForms are associates. */
	static void linked(Method m) {
		workedCase(m);
		mainDiagram(m);
		Diagram order = diagram(m, "Order");
		BusinessProcess main = new BusinessProcess();
		main.setName("Main");
		connect(order, new Flow(), add(m, order, main, 20, 200), (Node) order.getNodes().elementAt(0));
	}

	static ProcessElement element(Method m, String type, String name) {
		for (Object o : m.getElements(type))
			if (((ProcessElement) o).getName().equals(name))
				return (ProcessElement) o;
		return null;
	}
}
