/*
 * Remote view of an active or passive instance, which can be renamed. Its components and
 * attributes are replaced as whole Vectors. It redeclares getName, getType and getAttributes of
 * RemoteActorObject and adds the setters and the composite part.
 */
package bpm.remote;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * An instance of an active or passive object.
 */
public interface RemoteActorInstance extends RemoteActorObject {

	public String getName() throws RemoteException;

	public void setName(String name) throws RemoteException;

	public String getType() throws RemoteException;

	public boolean isComposite() throws RemoteException;

	public Vector getObjects() throws RemoteException;

	public Vector getComponents() throws RemoteException;

	public void setComponents(Vector components) throws RemoteException;

	public Vector getAttributes() throws RemoteException;

	public void setAttributes(Vector attributes) throws RemoteException;

}
