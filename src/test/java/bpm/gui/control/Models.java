package bpm.gui.control;

import bpm.Gui;
import bpm.control.ActiveInstance;
import bpm.control.ControlledObject;
import bpm.control.Instance;
import bpm.control.PassiveInstance;
import bpm.drawing.control.ControlCanvas;
import bpm.drawing.control.ControlledNode;
import bpm.drawing.ActiveNode;
import bpm.drawing.ActivityNode;
import bpm.drawing.Composition;
import bpm.drawing.Connection;
import bpm.drawing.Flow;
import bpm.drawing.Node;
import bpm.drawing.PassiveNode;
import bpm.drawing.Responsibility;
import bpm.drawing.SubprocessNode;
import bpm.method.Active;
import bpm.method.Activity;
import bpm.method.BusinessProcess;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.method.Passive;
import bpm.method.ProcessElement;
import bpm.method.ProcessObject;
import bpm.tool.Public;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * A model as the model editor saves it, and a control window that opened it: in the
 * coordination diagram "Sales" the Clerk is responsible for Receive and Bill, an Order flows into
 * Receive, Receive gives an Invoice and the Clerk back, the Invoice flows into Bill and into the
 * subprocess Billing; in the diagram "Billing" the Invoice comes from Sales and flows into Pay.
 * A Team consists of Clerks.
 */
public class Models {

	public static Method method() {
		Gui.texts();
		Method m = new Method();
		Active clerk = (Active) element(m, new Active(), "Clerk");
		((Vector) clerk.getAttributes().get(0)).set(0, "Room");
		((Vector) clerk.getServices().get(0)).set(0, "Sign");
		Passive order = (Passive) element(m, new Passive(), "Order");
		((Vector) order.getAttributes().get(0)).set(0, "Amount");
		ProcessElement invoice = element(m, new Passive(), "Invoice");
		Activity receive = (Activity) element(m, new Activity(), "Receive");
		((Vector) receive.getScenarios().get(0)).set(2, "5");
		((Vector) receive.getScenarios().get(1)).set(0, "rush");
		((Vector) receive.getScenarios().get(1)).set(2, "20");
		ProcessElement bill = element(m, new Activity(), "Bill");
		ProcessElement pay = element(m, new Activity(), "Pay");
		ProcessElement team = element(m, new Active(), "Team");
		ProcessElement sales = element(m, new BusinessProcess(), "Sales");
		ProcessElement billing = element(m, new BusinessProcess(), "Billing");
		Diagram d = new Diagram();
		d.setName("Sales");
		m.getDiagrams("coordination").add(d);
		Node c = node(d, new ActiveNode(clerk), 250, 40);
		Node o = node(d, new PassiveNode(order), 40, 200);
		Node r = node(d, new ActivityNode(receive), 250, 200);
		Node i = node(d, new PassiveNode(invoice), 450, 200);
		Node b = node(d, new ActivityNode(bill), 650, 200);
		connect(d, new Responsibility(), c, r);
		connect(d, new Flow(), o, r);
		connect(d, new Flow(), r, i);
		connect(d, new Flow(), r, c);
		connect(d, new Flow(), i, b);
		connect(d, new Responsibility(), c, b);
		connect(d, new Flow(), i, node(d, new SubprocessNode(billing), 450, 350));
		d = new Diagram();
		d.setName("Billing");
		m.getDiagrams("coordination").add(d);
		i = node(d, new PassiveNode(invoice), 250, 200);
		connect(d, new Flow(), node(d, new SubprocessNode(sales), 40, 200), i);
		connect(d, new Flow(), i, node(d, new ActivityNode(pay), 450, 200));
		d = new Diagram();
		d.setName("Staff");
		m.getDiagrams("object").add(d);
		connect(d, new Composition(), node(d, new ActiveNode(team), 40, 40), node(d, new ActiveNode(clerk), 250, 40));
		return m;
	}

	static ProcessElement element(Method m, ProcessElement e, String name) {
		e.setName(name);
		m.getElements(e.getType()).add(e);
		return e;
	}

	static Node node(Diagram d, Node n, int x, int y) {
		n.setOrigin(new Point(x, y));
		n.setDiagram(d);
		d.getNodes().add(n);
		return n;
	}

	static void connect(Diagram d, Connection c, Node from, Node to) {
		c.setFrom(from);
		c.setTo(to);
		c.create();
		d.getConnections().add(c);
	}

	/** Saves the model as the model editor does. */
	public static File save(Method m, File file) throws Exception {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(m);
		}
		return file;
	}

	/** A shown control window that opened the model; add a dummy to Public.WINDOWS before closing it. */
	public static BPControl open(File mdl) throws Exception {
		Gui.texts();
		return Gui.onEdt(() -> {
			BPControl c = new BPControl();
			c.show();
			c.openMethod(mdl.toString());
			return c;
		});
	}

	/** The controlled node of the element in the control diagram. */
	public static ControlledNode node(BPControl c, String diagram, String element) {
		for (Object d : c.getControl().getDiagrams())
			if (((Diagram) d).getName().equals(diagram))
				for (Object n : ((Diagram) d).getNodes())
					if (((Node) n).getElement().getName().equals(element))
						return (ControlledNode) n;
		throw new AssertionError("no node " + element);
	}

	/** A new instance of the object, made as the instances view makes it. */
	public static Instance instance(BPControl c, String object) throws Exception {
		return Gui.onEdt(() -> {
			ProcessObject o = (ProcessObject) node(c, "Sales", object).getElement();
			Instance i = o.isActive() ? new ActiveInstance() : new PassiveInstance();
			i.assignObject(c, o);
			c.getControl().getInstances(i.getType()).add(i);
			i.setName(Public.texts.getString("a") + o.getName());
			c.getControl().uniqueNameFor(i, i.getType());
			return i;
		});
	}

	/** The instances waiting at the node. */
	public static Vector waiting(BPControl c, String diagram, String element) {
		return ((ControlledObject) node(c, diagram, element).getControlled()).getInstances();
	}

	/** Presses and releases the mouse on the node, which selects it alone. */
	public static void select(BPControl c, Node n) throws Exception {
		Gui.onEdt(() -> {
			ControlCanvas canvas = ((ControlPanel) c.controlPane.getComponentAt(0)).canvas;
			Point p = n.getCenter();
			canvas.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
			canvas.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	/** Clicks the item of the window's menu (on the event thread, or later when it opens a dialog). */
	public static void menu(BPControl c, String menu, String item, boolean later) throws Exception {
		Runnable click = () -> Gui.item(Gui.menu(c.getFrame().getJMenuBar(), menu), item).doClick();
		if (later)
			Gui.later(click);
		else
			Gui.onEdt(() -> { click.run(); return null; });
	}

	/** Clicks the button of the container on the event thread, or later when it opens a dialog. */
	public static void click(Container container, String key, boolean later) throws Exception {
		Runnable click = () -> Gui.button(container, key).doClick();
		if (later)
			Gui.later(click);
		else
			Gui.onEdt(() -> { click.run(); return null; });
	}

	/** The first component of the class below the container. */
	public static <T> T find(Container container, Class<T> type) {
		for (java.awt.Component c : container.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Container && find((Container) c, type) != null)
				return find((Container) c, type);
		}
		return null;
	}

	/** Moves the control's clock the minutes back, so that now lies after the recorded times. */
	public static void age(BPControl c, int minutes) throws Exception {
		Field init = bpm.control.Clock.class.getDeclaredField("init");
		init.setAccessible(true);
		init.set(c.getControl().getClock(), new java.util.Date(System.currentTimeMillis() - minutes * 60000L));
	}

	/** Disposes the window without reaching System.exit. */
	public static void dispose(BPControl c) throws Exception {
		Gui.onEdt(() -> {
			Public.WINDOWS.removeElement(c);
			c.getControl().stop();
			c.getManager().disconnect();
			c.getFrame().dispose();
			return null;
		});
	}
}
