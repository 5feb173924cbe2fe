package bpm.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * An actor connected to a manager.
 */
public interface RemoteEmployee extends Remote {

	public String getActor() throws RemoteException;

	public void verify() throws RemoteException;

	public void update() throws RemoteException;

}
