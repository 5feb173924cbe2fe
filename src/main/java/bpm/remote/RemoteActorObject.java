package bpm.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * An active or passive object of the model.
 */
public interface RemoteActorObject extends Remote {

	public String getName() throws RemoteException;

	public String getType() throws RemoteException;

	public Vector getAttributes() throws RemoteException;

}
