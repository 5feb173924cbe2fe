package bpm.remote;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * A passive object of the model.
 */
public interface RemoteActorPassive extends RemoteActorObject {

	public Vector getInstances() throws RemoteException;

}
