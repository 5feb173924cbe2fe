/*
 * Remote view of one activity that the actor program reads and changes over RMI: its name, index
 * and extern text, its state flags, costs, duration, scenarios, and its input and output
 * instances. States come as pairs of an is-method and a setter with no argument, so a caller moves
 * the activity into a state by calling that state's setter. Every call can throw RemoteException.
 */
package bpm.remote;

import bpm.tool.Time;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An activity offered to the actors.
 */
public interface RemoteActorActivity extends Remote {

	public String getName() throws RemoteException;

	public int getIndex() throws RemoteException;

	public void setIndex(int index) throws RemoteException;

	public String getExtern() throws RemoteException;

	public boolean isIdle() throws RemoteException;

	public void setIdle() throws RemoteException;

	public boolean isReady() throws RemoteException;

	public void setReady() throws RemoteException;

	public boolean isActive() throws RemoteException;

	public void setActive() throws RemoteException;

	public boolean isFinished() throws RemoteException;

	public void setFinished() throws RemoteException;

	public boolean isUsed() throws RemoteException;

	public void setUsed() throws RemoteException;

	public String getCosts() throws RemoteException;

	public Time getDuration() throws RemoteException;

	public Vector getScenarios() throws RemoteException;

	public void setScenarios(Vector scenarios) throws RemoteException;

	/**
	 * Hashtables and Vectors are not Remote, so through an RMI stub they travel as copies; a
	 * change to a returned table reaches the activity only through the matching setter.
	 */
	public Hashtable getInputInstances() throws RemoteException;

	public void setInputInstances(Hashtable instances) throws RemoteException;

	public Hashtable getOutputInstances() throws RemoteException;

	public void setOutputInstances(Hashtable instances) throws RemoteException;

	public void updateInformation() throws RemoteException;

}
