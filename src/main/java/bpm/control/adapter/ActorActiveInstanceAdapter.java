/*
 * Remote counterpart of ActiveInstanceAdapter: wraps a RemoteActorActiveInstance as a BPActive,
 * with services held as [name, description] pairs. Every remote call sits in a try block, and a
 * failure becomes a fallback instead of an exception: an empty name array, a "Communication
 * Error!" string, or a silently skipped update. Edits are made on the fetched vector and then sent
 * back through setServices.
 */
package bpm.control.adapter;

import bpm.control.api.BPActive;
import bpm.remote.RemoteActorActiveInstance;

import java.util.Enumeration;
import java.util.Vector;

public class ActorActiveInstanceAdapter extends ActorInstanceAdapter implements
		BPActive {

	public ActorActiveInstanceAdapter(final RemoteActorActiveInstance instance) {
		super(instance);

		// If a remote call fails partway through the loop, the exception is swallowed, and
		// components keeps whatever adapters were added before the failure, possibly none.
		try {
			if (instance.isComposite()) {
				for (Enumeration e = instance.getComponents().elements(); e
						.hasMoreElements();) {
					final RemoteActorActiveInstance component = (RemoteActorActiveInstance) e
							.nextElement();
					components
							.addElement(new ActorActiveInstanceAdapter(
									component));
				}
			}
		} catch (final Exception ex) {
		}
	}

	public BPActive[] getComponents() {
		final BPActive[] res = new BPActive[components.size()];
		components.copyInto(res);
		return res;
	}

	public String[] getServices() {
		Vector v = null;
		try {
			v = ((RemoteActorActiveInstance) instance).getServices();
		} catch (final Exception ex) {
			// To callers, a failed fetch looks the same as an instance with no services.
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

	public String getServiceDescription(final String name) {
		Vector v = null;
		try {
			v = ((RemoteActorActiveInstance) instance).getServices();
		} catch (final Exception ex) {
			return "Communication Error!";
		}
		for (Enumeration e = v.elements(); e.hasMoreElements();) {
			final Vector pair = (Vector) e.nextElement();
			final String value = (String) pair.elementAt(0);
			if (value.equals(name)) {
				return (String) pair.elementAt(1);
			}
		}
		return "Service " + name + " undefined!";
	}

	public void setServiceDescription(final String name, final String value) {
		Vector v = null;
		try {
			v = ((RemoteActorActiveInstance) instance).getServices();
		} catch (final Exception ex) {
			return;
		}

		for (Enumeration e = v.elements(); e.hasMoreElements();) {
			final Vector pair = (Vector) e.nextElement();
			if (((String) pair.elementAt(0)).equals(name)) {
				pair.setElementAt(value, 1);
				// v is a copy fetched remotely, so the edited list is written back too.
				try {
					((RemoteActorActiveInstance) instance).setServices(v);
				} catch (final Exception ex) {
				}
				return;
			}
		}

		// No pair matched, so a new one is appended; both this path and the update path push the
		// whole list back, and a failed push is ignored.
		final Vector pair = new Vector();
		pair.addElement(name);
		pair.addElement(value);
		v.addElement(pair);

		try {
			((RemoteActorActiveInstance) instance).setServices(v);
		} catch (final Exception e) {
		}
	}

}
