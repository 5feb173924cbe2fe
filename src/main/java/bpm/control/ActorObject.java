package bpm.control;

import bpm.method.ProcessObject;
import bpm.remote.RemoteActorObject;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

/**
 * Eine abstrakte RMI-Empfangsklasse für Prozess-Objekte.
 */
public abstract class ActorObject extends UnicastRemoteObject implements RemoteActorObject {
    
    /** Objekt, das vom RMI-Objekt verwaltet wird */
    protected ProcessObject object;

    /**
     * Konstruktor.
     * @param o ProcessObject
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public ActorObject(ProcessObject o) throws RemoteException {
        // The UnicastRemoteObject constructor exports this object before o is stored. Name, type
        // and attributes are read from o at call time, so setObject changes what callers see.
        object = o;
    }

    public ProcessObject getObject() {
        return object;
    }

    public void setObject(ProcessObject o) {
        object = o;
    }

    public String getName() throws RemoteException {
        return object.getName();
    }

    public String getType() throws RemoteException {
        return object.getType();
    }

    public Vector getAttributes() throws RemoteException {
        return object.getAttributes();
    }

}
