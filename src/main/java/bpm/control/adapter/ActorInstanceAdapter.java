/*
 * Base for the remote actor adapters: wraps a RemoteActorInstance and gives access to its
 * attributes as [name, value] pairs, fetching the list again on each call. Remote failures never
 * propagate: reads fall back to an empty array or an error string, and writes are dropped. The
 * components vector starts empty and is filled by subclass constructors.
 */
package bpm.control.adapter;

import bpm.remote.RemoteActorInstance;

import java.util.Enumeration;
import java.util.Vector;

public class ActorInstanceAdapter {

	protected RemoteActorInstance instance;
	protected Vector components;

	public ActorInstanceAdapter(final RemoteActorInstance i) {
		instance = i;
		components = new Vector();
	}

	public String getName() {
		try {
			return instance.getName();
		} catch (final Exception e) {
			return "Communication Error!";
		}
	}

	public String[] getAttributes() {
		Vector v = null;
		try {
			v = instance.getAttributes();
		} catch (final Exception ex) {
			return new String[0];
		}

		final String[] res = new String[v.size()];
		int index = 0;
		for (Enumeration e = v.elements(); e.hasMoreElements();) {
			final Vector pair = (Vector) e.nextElement();
			res[index] = (String) pair.elementAt(0);
			index++;
		}

		return res;
	}

	public String getAttributeValue(final String name) {
		Vector v = null;
		try {
			v = instance.getAttributes();
		} catch (final Exception ex) {
			return "Communication Error!";
		}
		for (Enumeration e = v.elements(); e.hasMoreElements();) {
			final Vector pair = (Vector) e.nextElement();
			final String value = (String) pair.elementAt(0);
			// Returns the value of the first matching pair; an unknown name gives a message string
			// rather than null.
			if (value.equals(name)) {
				return (String) pair.elementAt(1);
			}
		}
		return "Attribute " + name + " undefined!";
	}

	public void setAttributeValue(final String name, final String value) {
		Vector v = null;
		try {
			v = instance.getAttributes();
		} catch (final Exception ex) {
			return;
		}

		for (Enumeration e = v.elements(); e.hasMoreElements();) {
			final Vector pair = (Vector) e.nextElement();
			if (((String) pair.elementAt(0)).equals(name)) {
				pair.setElementAt(value, 1);
				// v is a copy fetched remotely, so the edited list is written back too.
				try {
					instance.setAttributes(v);
				} catch (final Exception ex) {
				}
				return;
			}
		}

		// No pair matched, so [name, value] is appended and the whole list is pushed back with
		// setAttributes, ignoring any failure.
		final Vector pair = new Vector();
		pair.addElement(name);
		pair.addElement(value);
		v.addElement(pair);

		try {
			instance.setAttributes(v);
		} catch (final Exception e) {
		}
	}

}
