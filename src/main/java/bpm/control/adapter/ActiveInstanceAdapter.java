/*
 * Wraps a local ActiveInstance as a BPActive, adding service access to the attribute access
 * inherited from InstanceAdapter. Services are held as a vector of two-element vectors, with the
 * name at index 0 and the description at index 1, and each method scans that list in order. A
 * composite instance is mirrored at construction as a tree of nested adapters.
 */
package bpm.control.adapter;

import bpm.control.ActiveInstance;
import bpm.control.api.BPActive;

import java.util.Enumeration;
import java.util.Vector;

public class ActiveInstanceAdapter extends InstanceAdapter implements BPActive {

	public ActiveInstanceAdapter(final ActiveInstance instance) {
		super(instance);

		// Component adapters are built once, recursively, here, so getComponents reports the
		// components that existed at construction.
		if (instance.isComposite()) {
			for (Enumeration e = instance.getComponents().elements(); e
					.hasMoreElements();) {
				final ActiveInstance component = (ActiveInstance) e
						.nextElement();
				components.addElement(new ActiveInstanceAdapter(component));
			}
		}
	}

	public BPActive[] getComponents() {
		final BPActive[] res = new BPActive[components.size()];
		components.copyInto(res);
		return res;
	}

	public String[] getServices() {
		final Vector v = ((ActiveInstance) instance).getServices();

		final String[] res = new String[v.size()];
		int index = 0;
		for (Enumeration e = v.elements(); e.hasMoreElements();) {
			final Vector pair = (Vector) e.nextElement();
			res[index] = (String) pair.elementAt(0);
			index++;
		}

		return res;
	}

	public String getServiceDescription(final String name) {
		for (Enumeration e = ((ActiveInstance) instance).getServices()
				.elements(); e.hasMoreElements();) {
			final Vector pair = (Vector) e.nextElement();
			final String value = (String) pair.elementAt(0);
			// The first pair with a matching name wins; an unknown name yields a message string
			// rather than null.
			if (value.equals(name)) {
				return (String) pair.elementAt(1);
			}
		}
		return "Service " + name + " undefined!";
	}

	public void setServiceDescription(final String name, final String value) {
		// Changes the matching pair inside the vector returned by getServices, or appends a new
		// pair to it; no separate write-back call follows.
		final Vector services = ((ActiveInstance) instance).getServices();

		for (Enumeration e = services.elements(); e.hasMoreElements();) {
			final Vector pair = (Vector) e.nextElement();
			if (((String) pair.elementAt(0)).equals(name)) {
				pair.setElementAt(value, 1);
				return;
			}
		}

		final Vector pair = new Vector();
		pair.addElement(name);
		pair.addElement(value);
		services.addElement(pair);
	}

}
