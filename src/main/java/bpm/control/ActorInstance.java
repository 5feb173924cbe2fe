/*
 * Exposes one local Instance over RMI, keeping the AppType so that it can reach the Control
 * through ControlType. Readers pass straight through to the instance. Writers change the instance
 * and then set the control-changed flag. getObjects wraps each process object of the instance as
 * an ActorActive or ActorPassive. setComponents resolves remote instances by name against the
 * Control's local instances, and subclasses decide in getComponents how components are wrapped.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.method.Active;
import bpm.method.Passive;
import bpm.method.ProcessObject;
import bpm.remote.RemoteActorInstance;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Eine abstrakte RMI-Empfangsklasse für Instanzen von Objekten.
 */
public abstract class ActorInstance extends UnicastRemoteObject implements RemoteActorInstance {
    
    /** Basisdaten des gewählten Typs */
    protected AppType app;
    
    /** Instanz, auf die zugegriffen wird */
    protected Instance instance;

    /**
     * Konstruktor.
     * @param app AppType
     * @param o Instance
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public ActorInstance(AppType app, Instance o) throws RemoteException {
        this.app = app;
        instance = o;
    }

    public Instance getInstance() {
        return instance;
    }

    public void setInstance(Instance o) {
        instance = o;
    }

    public String getName() throws RemoteException {
        return instance.getName();
    }

    public void setName(String s) throws RemoteException {
        instance.setName(s);
        // uniqueNameFor is called only after the new name is set, so it receives the instance
        // already carrying that name, together with its type.
        Control control = ((ControlType)app).getControl();
        control.uniqueNameFor(instance, instance.getType());
        ((ControlType)app).setControlChanged(true);
    }

    public String getType() throws RemoteException {
        return instance.getType();
    }

    /**
     * A non-null but empty components vector still counts as composite.
     */
    public boolean isComposite() throws RemoteException {
        return instance.getComponents() != null;
    }

    /**
     * Gibt zu einer Instanz den Vector mit den instanzierten Objekten zurück.
     * @return Vector, welcher <code>RemoteActorObject</code> beinhaltet
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public Vector getObjects() throws RemoteException {
        Vector vector = new Vector();
        Enumeration enumeration = instance.getObjects().elements();
        while (enumeration.hasMoreElements()) {
            ProcessObject object = (ProcessObject)enumeration.nextElement();
            try {
	            // Every type string other than "active" is wrapped as passive. Any failure, such
	            // as a failed cast, surfaces as a bare RemoteException without its cause.
	            if (object.getType().equals("active"))
	                vector.addElement(new ActorActive(app, (Active)object));
	            else
	                vector.addElement(new ActorPassive(app, (Passive)object));
            } catch (Exception e) {
                throw new RemoteException();
            }
        }
        return vector;
    }

    public abstract Vector getComponents() throws RemoteException;

    public void setComponents(Vector v) throws RemoteException {
        Vector components = new Vector();

        Enumeration enumeration = v.elements();
        while (enumeration.hasMoreElements()) {
            RemoteActorInstance actorInstance = (RemoteActorInstance)enumeration.nextElement();
            
            // Candidates are only the local instances of this instance's own type, and the first
            // one with an equal name wins. For example, remote names "A" and "X" with only "A"
            // known locally give a one-element list, because "X" is skipped silently.
            Enumeration instances = ((ControlType)app).getControl().getInstances(instance.getType()).elements();
            while (instances.hasMoreElements()) {
                Instance i = (Instance)instances.nextElement();
                try {
                    // actorInstance.getName() is a remote call, made again for every candidate it
                    // is compared with.
                    if (i.getName().equals(actorInstance.getName())) {
                        components.addElement(i);
                        break;
                    }
                } catch (Exception e) {
                    throw new RemoteException();
                }
            }
        }

        // The whole component list is replaced, not merged with the previous one.
        instance.setComponents(components);
        ((ControlType)app).setControlChanged(true);
    }

    public Vector getAttributes() throws RemoteException {
        return instance.getAttributes();
    }

    public void setAttributes(Vector v) throws RemoteException {
        instance.setAttributes(v);
        ((ControlType)app).setControlChanged(true);
    }

}
