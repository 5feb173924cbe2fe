package bpm.remote;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * An active object of the model.
 */
public interface RemoteActorActive extends RemoteActorObject {

	public Vector getServices() throws RemoteException;

	public Vector getInstances() throws RemoteException;

}
