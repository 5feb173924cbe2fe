package bpm.control;

import bpm.app.AppType;
import bpm.remote.RemoteActorPassiveInstance;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Eine RMI-Empfangsklasse für passive Instanzen in BPM.
 */
public class ActorPassiveInstance extends ActorInstance implements RemoteActorPassiveInstance {
    
    /**
     * Konstruktor.
     * @param app Basisdaten des gewählten Typs
     * @param pi Instance
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public ActorPassiveInstance(AppType app, Instance pi) throws RemoteException {
        super(app, pi);
    }

    /**
     * Gibt zu einer Instanz den Vector mit den <code>RemoteActorPassiveInstance</code> zurück.
     * @return Vector, welcher <code>RemoteActorPassiveInstance</code> beinhaltet
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    @Override
    public Vector getComponents() throws RemoteException {
        Vector vector = new Vector();
        // The instance must be composite, since a null component vector fails here. Every
        // component is wrapped as passive, and a failed export becomes a RemoteException.
        Enumeration enumeration = instance.getComponents().elements();
        while (enumeration.hasMoreElements()) {
            Instance instance = (Instance)enumeration.nextElement();
            try {
                vector.addElement(new ActorPassiveInstance(app, instance));
            } catch (Exception e) {
                throw new RemoteException();
            }
        }
        return vector;
    }

}
