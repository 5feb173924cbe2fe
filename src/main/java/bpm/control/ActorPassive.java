package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.method.Passive;
import bpm.remote.RemoteActorPassive;
import bpm.tool.Nameable;
import bpm.tool.SortedVector;

import java.rmi.RemoteException;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Eine RMI-Empfangsklasse für passive Objekte in BPM.
 */
public class ActorPassive extends ActorObject implements RemoteActorPassive {
    
    /** Basisdaten des gewählten Typs */
    protected AppType app;

    /**
     * Konstruktor.
     * @param app AppType
     * @param p Passive
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public ActorPassive(AppType app, Passive p) throws RemoteException {
        super(p);
        this.app = app;
    }

    /**
     * Gibt den Vector aller passiven Instanzen zurück, die mit diesem
     * Objekt assoziiert werden können.
     * @return Vector, welcher <code>RemoteActorPassiveInstance</code> beinhaltet
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public Vector getInstances() throws RemoteException {
        Control control = ((ControlType)app).getControl();
        Vector vector = new Vector();

        // Orders instances by name with the Collator of the default locale.
        SortedVector sortedVector = new SortedVector() {
            @Override
            public boolean compare(Object o1, Object o2) {
                return Collator.getInstance().compare(((Nameable)o1).getName(), ((Nameable)o2).getName()) < 0;
            }
        };

        // Only passive instances that list this object among their objects are offered.
        Enumeration enumeration = control.getInstances("passive").elements();
        while (enumeration.hasMoreElements()) {
            Instance instance = (Instance)enumeration.nextElement();
            if (instance.getObjects().contains(getObject()))
                sortedVector.insertElement(instance);
        }
            
        Enumeration e = sortedVector.elements();
        while (e.hasMoreElements()) {
            PassiveInstance instance = (PassiveInstance)e.nextElement();
            // An instance whose wrapper cannot be created is left out, so the result may hold
            // fewer entries than matched.
            try {
                vector.addElement(new ActorPassiveInstance(app, instance));
            } catch (Exception ex) {}
        }

        return vector;
    }
    
}
