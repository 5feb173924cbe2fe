/*
 * Base for the local instance adapters: wraps an Instance and reads or edits its attributes, held
 * as a vector of [name, value] pairs scanned in order. The components vector starts empty, and
 * subclass constructors fill it with adapters for composite parts.
 */
package bpm.control.adapter;

import bpm.control.Instance;

import java.util.Enumeration;
import java.util.Vector;

public class InstanceAdapter {

	protected Instance instance;
	protected Vector components;

	public InstanceAdapter(final Instance i) {
		instance = i;
		components = new Vector();
	}

	public String getName() {
		return instance.getName();
	}

	public String[] getAttributes() {
		final Vector v = instance.getAttributes();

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
		for (Enumeration e = instance.getAttributes().elements(); e
				.hasMoreElements();) {
			final Vector pair = (Vector) e.nextElement();
			final String value = (String) pair.elementAt(0);
			if (value.equals(name)) {
				return (String) pair.elementAt(1);
			}
		}
		return "Attribute " + name + " undefined!";
	}

	/**
	 * Changes the matching pair inside the vector returned by getAttributes, or appends a new pair
	 * to it; no other call is made, so the edit lands only in that vector.
	 */
	public void setAttributeValue(final String name, final String value) {
		final Vector attributes = instance.getAttributes();

		for (Enumeration e = attributes.elements(); e.hasMoreElements();) {
			final Vector pair = (Vector) e.nextElement();
			if (((String) pair.elementAt(0)).equals(name)) {
				pair.setElementAt(value, 1);
				return;
			}
		}

		final Vector pair = new Vector();
		pair.addElement(name);
		pair.addElement(value);
		attributes.addElement(pair);
	}

}
