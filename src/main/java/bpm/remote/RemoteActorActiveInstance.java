package bpm.remote;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * An instance of an active object.
 */
public interface RemoteActorActiveInstance extends RemoteActorInstance {

	public Vector getServices() throws RemoteException;

	public void setServices(Vector services) throws RemoteException;

}
