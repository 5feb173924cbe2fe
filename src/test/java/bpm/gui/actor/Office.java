/*
 * Builds a model and registers it with a control program's Manager. The constructor builds a
 * Method with two diagrams. The coordination diagram has Clerk responsible for Answer, and Letter
 * flowing into Answer and Answer into Reply. The object diagram has Letter composed of Page. The
 * Method goes to a Control, and then a Manager is connected on a port that the operating system
 * reported free. The object is also the application that the Control and Manager call back into;
 * of those callbacks, only update does anything, and it counts its calls. The remaining methods
 * look up or add nodes and instances in the Control, and close releases the manager, its registry
 * and the frame.
 */
package bpm.gui.actor;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.app.MethodType;
import bpm.control.ActiveInstance;
import bpm.control.Control;
import bpm.control.ControlDiagram;
import bpm.control.ControlledActivity;
import bpm.control.ControlledObject;
import bpm.control.Instance;
import bpm.control.Manager;
import bpm.control.PassiveInstance;
import bpm.drawing.ActiveNode;
import bpm.drawing.ActivityNode;
import bpm.drawing.Composition;
import bpm.drawing.Connection;
import bpm.drawing.Flow;
import bpm.drawing.Node;
import bpm.drawing.PassiveNode;
import bpm.drawing.Responsibility;
import bpm.drawing.control.ControlledNode;
import bpm.method.Active;
import bpm.method.Activity;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.method.Passive;
import bpm.method.ProcessObject;

import java.awt.Point;
import java.net.ServerSocket;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * The control program's side as BPControl joins it: a model with the coordination diagram
 * Clerk -responsibility-> Answer, Letter -flow-> Answer -flow-> Reply (a Letter consists of Pages),
 * its Control and a Manager
 * bound in a registry on a free port under a process ID (as the control ConnectivityDialog does).
 */
public class Office implements AppType, MethodType, ControlType {

	public final JFrame frame = new JFrame("Control");
	public final Method method = new Method();
	public final Control control = new Control();
	public final Manager manager;
	public final int port;
	/**
	 * Incremented by each update() callback, so a test can check whether and how often the control
	 * asked the application to refresh.
	 */
	public int updates;

	public Office(String processID) throws Exception {
		// The standard RMI host-name property is set before the manager is exported, so the stubs
		// it hands out name the loopback address.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		Diagram d = new Diagram();
		d.setName("Office");
		Active clerk = element(new Active(), "Clerk");
		// pairs gives a one-row table, so Clerk offers a single service named "answer", the name
		// Stamp later rewrites through setServiceDescription.
		clerk.setServices(pairs("answer", "writes replies"));
		Passive letter = element(new Passive(), "Letter");
		Passive reply = element(new Passive(), "Reply");
		Activity answer = new Activity();
		// The lines below overwrite the three entries of the second scenario row in place. They
		// rely on a new Activity already holding at least two rows of three entries; with fewer,
		// elementAt or setElementAt would throw.
		answer.setName("Answer");
		((Vector) answer.getScenarios().elementAt(1)).setElementAt("urgent", 0);
		((Vector) answer.getScenarios().elementAt(1)).setElementAt("00:10:00", 1);
		((Vector) answer.getScenarios().elementAt(1)).setElementAt("5", 2);
		// Each element is appended to the method's list for its kind. Page is registered further
		// down, together with the object diagram that uses it.
		method.getElements("active").addElement(clerk);
		method.getElements("passive").addElement(letter);
		method.getElements("passive").addElement(reply);
		method.getElements("activities").addElement(answer);
		// All four nodes sit at y = 50. Their x values 20, 100, 200 and 300 lay them out left to
		// right in one row.
		Node c = node(d, new ActiveNode(clerk), 20), l = node(d, new PassiveNode(letter), 100);
		Node a = node(d, new ActivityNode(answer), 200), r = node(d, new PassiveNode(reply), 300);
		// Responsibility links the Clerk node to the Answer node, while the two Flow links carry
		// Letter into Answer and Answer out to Reply.
		connect(d, new Responsibility(), c, a);
		connect(d, new Flow(), l, a);
		connect(d, new Flow(), a, r);
		method.getDiagrams("coordination").addElement(d);
		Passive page = element(new Passive(), "Page");
		method.getElements("passive").addElement(page);
		Diagram o = new Diagram();
		// Letter gets a second, separate PassiveNode here, so that the object diagram holds its
		// own node for the same element as the coordination diagram.
		connect(o, new Composition(), node(o, new PassiveNode(letter), 20), node(o, new PassiveNode(page), 200));
		method.getDiagrams("object").addElement(o);
		control.setApplication(this);
		control.setMethod(method);
		manager = new Manager();
		manager.setApplication(this);
		// Port 0 makes the operating system choose a free port. The socket is closed again by
		// try-with-resources, leaving only the number for the manager to use.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		manager.setPort("" + port);
		manager.setProcessID(processID);
		// Connecting comes last, after the application, the port and the process ID have all been
		// set on the manager.
		manager.connect();
	}

	/**
	 * Sets the name and a single attribute, "size" with value "1", then returns the same object
	 * typed as passed, so a call can be assigned directly.
	 */
	static <T extends ProcessObject> T element(T o, String name) {
		o.setName(name);
		o.setAttributes(pairs("size", "1"));
		return o;
	}

	/**
	 * Builds a table with one row: pairs("size", "1") gives [[size, 1]], the row shape used here
	 * for both attributes and services.
	 */
	static Vector pairs(String name, String value) {
		Vector pair = new Vector();
		pair.addElement(name);
		pair.addElement(value);
		Vector v = new Vector();
		v.addElement(pair);
		return v;
	}

	/**
	 * Places the node at the given x with a fixed y of 50, appends it to the diagram and returns
	 * it for use in connect.
	 */
	static Node node(Diagram d, Node n, int x) {
		n.setOrigin(new Point(x, 50));
		d.getNodes().addElement(n);
		return n;
	}

	/**
	 * Both ends are set before create() is called, and the connection joins the diagram only after
	 * it has been created.
	 */
	static void connect(Diagram d, Connection c, Node from, Node to) {
		c.setFrom(from);
		c.setTo(to);
		c.create();
		d.getConnections().addElement(c);
	}

	/** The controlled node of the element named so. */
	public ControlledNode controlled(String name) {
		// Searches the Control's diagrams in order and returns the first node whose element has
		// that name, or null when none matches. Each node is cast to ControlledNode.
		for (Object diagram : control.getDiagrams())
			for (Object n : ((ControlDiagram) diagram).getNodes())
				if (((ControlledNode) n).getElement().getName().equals(name))
					return (ControlledNode) n;
		return null;
	}

	public ControlledActivity activity() {
		// Throws a NullPointerException when no node named "Answer" is found in the Control's
		// diagrams.
		return (ControlledActivity) controlled("Answer").getControlled();
	}

	/** Charges a new instance with the name on the object's node, as the ChargeDialog does. */
	public Instance charge(String object, String name) {
		ControlledNode n = controlled(object);
		// A node of type "active" gets an ActiveInstance; any other type gets a PassiveInstance.
		Instance i = n.getType().equals("active") ? new ActiveInstance() : new PassiveInstance();
		i.assignObject(this, (ProcessObject) n.getElement());
		i.setName(name);
		// The instance is recorded in two places: in the Control's list for its type and on the
		// node's controlled object, which therefore holds it as waiting.
		control.getInstances(i.getType()).addElement(i);
		((ControlledObject) n.getControlled()).addInstance(i);
		return i;
	}

	public Instance instance(String type, String name) {
		// Linear search that returns the first instance of that type with an equal name, or null.
		for (Enumeration e = control.getInstances(type).elements(); e.hasMoreElements();) {
			Instance i = (Instance) e.nextElement();
			if (i.getName().equals(name))
				return i;
		}
		return null;
	}

	public void close() throws Exception {
		// The registry is read before disconnecting so that it can be unexported afterwards.
		// Passing true to unexportObject forces removal even while calls are in progress.
		java.rmi.registry.Registry registry = manager.getRegistry();
		manager.disconnect();
		UnicastRemoteObject.unexportObject(manager, true);
		if (registry != null)
			UnicastRemoteObject.unexportObject(registry, true);
		frame.dispose();
	}

	public JFrame getFrame() { return frame; }
	public Method getMethod() { return method; }
	/**
	 * Change flags and the model home are not tracked: the setters do nothing and getModelHome
	 * returns null.
	 */
	public void setModelChanged(boolean changed) { }
	public String getModelHome() { return null; }
	public void setModelHome(String path) { }
	public Control getControl() { return control; }
	public void setControlChanged(boolean changed) { }
	public Manager getManager() { return manager; }
	public void update() { updates++; }
}
