package bpm.gui.control;

import bpm.Gui;
import bpm.drawing.ActiveNode;
import bpm.drawing.ActivityNode;
import bpm.drawing.Connection;
import bpm.drawing.Flow;
import bpm.drawing.Node;
import bpm.drawing.PassiveNode;
import bpm.drawing.Responsibility;
import bpm.method.Active;
import bpm.method.Activity;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.method.Passive;
import bpm.method.ProcessElement;
import bpm.tool.Public;

import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * A model as the model editor saves it, and a control window that opened it: in the
 * coordination diagram "Sales" the Clerk is responsible for Receive and Bill, an Order flows into
 * Receive, Receive gives an Invoice and the Clerk back, the Invoice flows into Bill.
 */
public class Models {

	public static Method method() {
		Method m = new Method();
		Active clerk = (Active) element(m, new Active(), "Clerk");
		((Vector) clerk.getAttributes().get(0)).set(0, "Room");
		((Vector) clerk.getServices().get(0)).set(0, "Sign");
		ProcessElement order = element(m, new Passive(), "Order");
		ProcessElement invoice = element(m, new Passive(), "Invoice");
		ProcessElement receive = element(m, new Activity(), "Receive");
		ProcessElement bill = element(m, new Activity(), "Bill");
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
