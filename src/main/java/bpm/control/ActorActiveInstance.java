/*
 * Wraps an ActiveInstance as a remote object so that actors can read its components and services
 * and replace the service list. getComponents builds a new remote wrapper for each component
 * instance. setServices writes through to the instance and flags the control as changed.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.remote.RemoteActorActiveInstance;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

public class ActorActiveInstance extends ActorInstance implements RemoteActorActiveInstance {

	public ActorActiveInstance(AppType app, ActiveInstance instance) throws RemoteException {
		super(app, instance);
	}

	public Vector getComponents() throws RemoteException {

		// mapping over actor instances of components
		Vector components = new Vector();
		Enumeration instances = instance.getComponents().elements();

		while (instances.hasMoreElements()) {
			ActiveInstance subInstance = (ActiveInstance) (instances.nextElement());

			try {
				components.addElement(new ActorActiveInstance(app, subInstance));
			}
			catch (Exception e) {
				// Unlike ActorActive, which drops an instance it cannot wrap, any failure here
				// aborts the whole call with a RemoteException.
				throw new RemoteException();
			}
		}

		return components;
	}

	public Vector getServices() throws RemoteException {

		// Returns the instance's own Vector, without making a copy.
		return ((ActiveInstance) instance).getServices();
	}

	public void setServices(Vector value) throws RemoteException {

		((ActiveInstance) instance).setServices(value);

		((ControlType) app).setControlChanged(true);
	}
}
