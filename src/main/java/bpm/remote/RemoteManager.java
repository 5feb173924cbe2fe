/*
 * Remote interface of the manager. Actors join with connect and leave with disconnect, and pass
 * their own RemoteEmployee to identify themselves when they ask for their activities and for the
 * lock. The remaining calls answer questions about objects, their instances, children and
 * components. Any call can throw RemoteException.
 */
package bpm.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The control program's manager, which actors reach through RMI.
 */
public interface RemoteManager extends Remote {

	public void connect(RemoteEmployee employee) throws RemoteException;

	public void disconnect(RemoteEmployee employee) throws RemoteException;

	public void verify() throws RemoteException;

	public void update() throws RemoteException;

	public Vector getActivitiesFor(RemoteEmployee employee) throws RemoteException;

	public boolean lock(RemoteEmployee employee) throws RemoteException;

	public boolean unlock(RemoteEmployee employee) throws RemoteException;

	public Vector getInstances(RemoteActorObject object) throws RemoteException;

	public RemoteActorInstance createInstance(RemoteActorObject object) throws RemoteException;

	public Vector searchAllChildren(RemoteActorObject object) throws RemoteException;

	public Vector searchAllComponents(RemoteActorObject object) throws RemoteException;

}
