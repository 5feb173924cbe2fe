/*
 * Exposes an Active process object to remote actors. It offers the object's services and the
 * active instances that contain the object. getInstances filters the control's "active" instances
 * by membership, orders them by name with the locale Collator through a SortedVector, and wraps
 * each one in a new ActorActiveInstance. An instance whose wrapper cannot be created is silently
 * left out.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.method.Active;
import bpm.remote.RemoteActorActive;
import bpm.tool.Nameable;
import bpm.tool.SortedVector;

import java.rmi.RemoteException;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

public class ActorActive extends ActorObject implements RemoteActorActive {

	protected AppType app;

	public ActorActive(AppType app, Active object) throws RemoteException {
		super(object);

		this.app = app;
	}

	public Vector getServices() throws RemoteException {

		return ((Active) object).getServices();
	}

	public Vector getInstances() throws RemoteException {

		Control control = ((ControlType) app).getControl();

		// get all active instances containing the object
		Vector active = new Vector();

		SortedVector sorted = new SortedVector() {
			public boolean compare(Object x, Object y) {
				// Returns true when x's name collates before y's name under the default locale's
				// rules.
				return Collator.getInstance().compare(((Nameable) x).getName(), ((Nameable) y).getName()) < 0;
			}
		};

		Enumeration contained = control.getInstances("active").elements();
		while (contained.hasMoreElements()) {
			Instance instance = (Instance) (contained.nextElement());

			// Membership uses the objects Vector's contains, which compares with equals.
			if (instance.getObjects().contains(getObject()))
				sorted.insertElement(instance);
		}

		Enumeration instances = sorted.elements();
		while (instances.hasMoreElements()) {
			// The cast relies on the "active" list holding only ActiveInstance objects.
			ActiveInstance instance = (ActiveInstance) (instances.nextElement());

			try {
				// Each call creates and exports new remote wrappers rather than reusing earlier
				// ones.
				active.addElement(new ActorActiveInstance(app, instance));
			}
			catch (Exception e) {
			}
		}

		return active;
	}
}
