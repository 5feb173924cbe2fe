package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.drawing.control.ControlledActivityNode;
import bpm.drawing.control.ControlledObjectNode;
import bpm.method.Active;
import bpm.method.Passive;
import bpm.remote.RemoteActorActiveInstance;
import bpm.remote.RemoteActorActivity;
import bpm.remote.RemoteActorInstance;
import bpm.remote.RemoteActorObject;
import bpm.remote.RemoteActorPassiveInstance;
import bpm.tool.Associates;
import bpm.tool.Time;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Eine RMI-Empfangsklasse für Aktivitätsknoten in BPM.
 */
public class ActorActivity extends UnicastRemoteObject implements RemoteActorActivity {
    
    /** Basisdaten des gewählten Typs */
    protected transient AppType app;
    
    /** Serial UID */
    static final long serialVersionUID = 5499878837372980311L;

    /** angekoppelte(r) Grafik-Knoten */
    protected ControlledActivityNode node;

    /** Vector für die aktuellen Aktorobjekte */
    protected Vector actors;

    /** Objektliste für bereits übertragene Objektinstanzen */
    protected transient Hashtable mapping;

    /**
     * Konstruktor.
     * @param app <code>AppType</code>
     * @param node <code>ControlledActivityNode</code>
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public ActorActivity(AppType app, ControlledActivityNode node) throws RemoteException {
        this.app = app;
        this.node = node;

        actors = new Vector();
        // mapping is transient, so after deserialization it is null again. The get methods
        // recreate it before use. actors starts empty and is replaced as a whole by setActors.
        mapping = new Hashtable();
    }

    public AppType getApp() {
        return app;
    }

    public void setApp(AppType a) {
        app = a;
    }

    public ControlledActivityNode getNode() {
        return node;
    }

    public void setNode(ControlledActivityNode n) {
        node = n;
    }

    public Vector getActors() {
        return actors;
    }

    public void setActors(Vector v) {
        actors = v;
    }

    /**
     * Gibt den Namen der Leistung zurück.
     * @return String
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public String getName() throws RemoteException {
        // The name comes from the element of the graphic node, not from the controlled activity.
        return node.getElement().getName();
    }

    /**
     * Setzt den Index der Leistung.
     * @param i int
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Activity
     */
    public void setIndex(int i) throws RemoteException {
        ((ControlledActivity)node.getControlled()).setIndex(i);
    }

    /**
     * Gibt den Index der Leistung zurück.
     * @return int
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Activity
     */
    public int getIndex() throws RemoteException {
        // Every delegating method casts node.getControlled() to ControlledActivity. A node
        // controlling anything else fails with a ClassCastException.
        return ((ControlledActivity)node.getControlled()).getIndex();
    }

    /**
     * Gibt den Kennzeichner der Leistung zurück.
     * @return String
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Activity
     */
    public String getExtern() throws RemoteException {
        return ((ControlledActivity)node.getControlled()).getExtern();
    }

    /**
     * Prüft, ob der Status "idle" gesetzt ist.
     * @return boolean
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Executable
     */
    public boolean isIdle() throws RemoteException {
        return ((ControlledActivity)node.getControlled()).isIdle();
    }

    /**
     * Setzt den Status "idle".
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Executable
     */
    public void setIdle() throws RemoteException {
        ((ControlledActivity)node.getControlled()).setIdle();
    }

    /**
     * Prüft, ob der Status "ready" gesetzt ist.
     * @return boolean
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Executable
     */
    public boolean isReady() throws RemoteException {
        return ((ControlledActivity)node.getControlled()).isReady();
    }

    /**
     * Setzt den Status "ready".
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Executable
     */
    public void setReady() throws RemoteException {
        ((ControlledActivity)node.getControlled()).setReady();
    }

    /**
     * Prüft, ob der Status "active" gesetzt ist.
     * @return boolean
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Executable
     */
    public boolean isActive() throws RemoteException {
        return ((ControlledActivity)node.getControlled()).isActive();
    }

    /**
     * Setzt den Status "active".<br>
     * Zusätzlich wird eine Aktualisierung der lokalen "executables" angestoßen.
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Executable
     * @see bpm.app.ControlType
     */
    public void setActive() throws RemoteException {
        ControlledActivity activity = (ControlledActivity)node.getControlled();
        // The state is set before updateExecutables, so the update already sees this activity as
        // active.
        activity.setActive();
        ((ControlType)app).getControl().updateExecutables();
    }

    /**
     * Prüft, ob der Status "finished" gesetzt ist.
     * @return boolean
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Executable
     */
    public boolean isFinished() throws RemoteException {
        return ((ControlledActivity)node.getControlled()).isFinished();
    }

    /**
     * Setzt den Status "finished" und beendet das lokale "executable".<br>
     * Zusätzlich wird eine Aktualisierung der lokalen "executables" angestoßen.
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Executable
     * @see bpm.app.ControlType
     */
    public void setFinished() throws RemoteException {
        ControlledActivity activity = (ControlledActivity)node.getControlled();
        activity.setFinished();

        // app must be a ControlType here; any other AppType fails with a ClassCastException.
        Control control = ((ControlType)app).getControl();
        // The executable is finished before updateExecutables runs, so the update already sees it
        // as finished.
        control.finishExecutable((ControlledExecutable)node.getControlled());
        control.updateExecutables();
    }

    /**
     * Prüft, ob der Status "used" gesetzt ist.
     * @return boolean
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Executable
     */
    public boolean isUsed() throws RemoteException {
        return ((ControlledActivity)node.getControlled()).isUsed();
    }

    /**
     * Setzt den Status "used".
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Executable
     */
    public void setUsed() throws RemoteException {
        ((ControlledActivity)node.getControlled()).setUsed();
    }

    /**
     * Gibt den Text der Kostenrate zurück.
     * @return String
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Activity
     */
    public String getCosts() throws RemoteException {
        return ((ControlledActivity)node.getControlled()).getCosts();
    }

    /**
     * Gibt die gesamte Dauer der Leistung zurück.
     * @return Time
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     * @see bpm.method.Activity
     * @see bpm.tool.Distribution
     */
    public Time getDuration() throws RemoteException {
        return ((ControlledActivity)node.getControlled()).getDuration();
    }

    /**
     * Setzt einen Vector mit Änderungen der Eingabe- und Ausgabeobjekte der Leistung.
     * @param v Vector
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public void setScenarios(Vector v) throws RemoteException {
        ((ControlledActivity)node.getControlled()).setScenarios(v);
    }

    /**
     * Gibt den Vector der Änderungen der Eingabe- und Ausgabeobjekte der Leistung zurück.
     * @return Vector
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public Vector getScenarios() throws RemoteException {
        return ((ControlledActivity)node.getControlled()).getScenarios();
    }

    /**
     * Gibt eine Objektliste zurück, welche für die auf der
     * Aktivität ausgeführten Objektaktionen die verwendeten Instanzen beinhaltet.
     * @return Hashtable, welche <Key=<code>Associates</code> (<code>RemoteActorObject</code>, <code>int[]</code>), Value=<code>RemoteActorInstance</code>>
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public Hashtable getInputInstances() throws RemoteException {
        // This is needed because mapping is transient and is null after deserialization.
        if (mapping == null)
            mapping = new Hashtable();

        Hashtable hashtable = new Hashtable();
        ControlledActivity activity = (ControlledActivity)node.getControlled();
        // Keys are Associates of a graphic object node and its multiplicity array. Values are the
        // local instances chosen for them.
        Enumeration enumeration = activity.getInputInstances().keys();
        while (enumeration.hasMoreElements()) {
            Associates associates = (Associates)enumeration.nextElement();
            ControlledObjectNode node = (ControlledObjectNode)associates.getKey();
            int[] mult1 = (int[])associates.getValue();
            Instance instance = (Instance)activity.getInputInstances().get(associates);

            // Only the type "active" selects the active wrappers; every other type is treated as
            // passive.
            if (node.getType().equals("active")) {
                try {
                    // A fresh ActorActive is created for the key on every call. Only the instance
                    // wrappers are reused.
                    ActorActive a = new ActorActive(app, (Active)node.getElement());
                    RemoteActorActiveInstance ai;
                    // Reusing the wrapper from mapping hands callers the same remote instance on
                    // every call, for both input and output lists, instead of exporting a new
                    // object each time.
                    if (mapping.get(instance) == null) {
	                    ai = new ActorActiveInstance(app, (ActiveInstance)instance);
	                    mapping.put(instance, ai);
                    } else {
                        ai = (RemoteActorActiveInstance)mapping.get(instance);
                    }
                    hashtable.put(new Associates(a, mult1), ai);
                } catch (Exception e) {
                    // Any failure, such as a wrong cast or a failed export, reaches the caller
                    // only as a RemoteException without a message.
                    throw new RemoteException();
                }
            } else {
                try {
                    ActorPassive p = new ActorPassive(app, (Passive)node.getElement());
                    RemoteActorPassiveInstance pi;
                    if (mapping.get(instance) == null) {
	                    pi = new ActorPassiveInstance(app, (PassiveInstance)instance);
	                    mapping.put(instance, pi);
                    } else {
                        pi = (RemoteActorPassiveInstance)mapping.get(instance);
                    }
                    hashtable.put(new Associates(p, mult1), pi);
                } catch (Exception e) {
                    throw new RemoteException();
                }
            }
        }
        // Example: two input keys that share one local instance give two entries with different
        // object keys but the same instance wrapper.
        return hashtable;
    }

    /**
     * Setzt eine Objektliste mit Instanzen als Eingabeobjekte der Aktivität.<br>
     * Die Instanzen werden dabei aus der lokalen Beschreibung übernommen und gesetzt,
     * sofern sie mit mit den übermittelten Instanzen übereinstimmen.
     * @param lastResult Hashtable, welche <Key=<code>Associates</code> (<code>RemoteActorObject</code>, <code>int[]</code>), Value=<code>RemoteActorInstance</code>>
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public void setInputInstances(Hashtable lastResult) throws RemoteException {
        // lastResult is changed in place. Each entry that matches an input key is removed, so one
        // entry serves at most one key and the caller keeps only the unmatched entries.
        ControlledActivity activity = (ControlledActivity)node.getControlled();
        Enumeration inputInstances = activity.getInputInstances().keys();
        while (inputInstances.hasMoreElements()) {
            Associates associatesInput = (Associates)inputInstances.nextElement();
            ControlledObjectNode node = (ControlledObjectNode)associatesInput.getKey();
            int[] mult1 = (int[])associatesInput.getValue();

            Enumeration sceneInstance = lastResult.keys();
            while (sceneInstance.hasMoreElements()) {
                Associates associatesScene = (Associates)sceneInstance.nextElement();
                RemoteActorObject object = (RemoteActorObject)associatesScene.getKey();
                int[] mult2 = (int[])associatesScene.getValue();
                String name = null;

                try {
                    // A failing remote name call counts as no match, because the element name
                    // never equals null.
                    name = object.getName();
                } catch (Exception e) {
                    name = null;
                }

                if (node.getElement().getName().equals(name)) {
                    // Multiplicities must have the same length and equal values at each position.
                    // For example, {1,2} matches {1,2} but not {2,1} or {1}.
                    if (mult1.length == mult2.length) {
                        // Prüfung der Multiplicity
                        boolean go = true;
                        for (int i = 0; i < mult1.length; i++) {
                            if (mult1[i] != mult2[i]) {
                                go = false;
                                break;
                            }
                        }

                        if (go) {
                    		// Mapping auf Objekte und Instanzen setzen
                            RemoteActorInstance scene = (RemoteActorInstance)lastResult.get(associatesScene);
                            String sceneName = null;
		                    try {
		                        // If the scene name cannot be read, no local instance matches and
		                        // the input keeps its current instance.
		                        sceneName = scene.getName();
		                    } catch (Exception e) {
		                        sceneName = null;
		                    }
                            // The local instance is looked up by name among instances of the
                            // element's type. The first one with an equal name wins.
                            Enumeration instances = ((ControlType)app).getControl().getInstances(node.getElement().getType()).elements();
                            while (instances.hasMoreElements()) {
                                Instance i = (Instance)instances.nextElement();
			                    if (i.getName().equals(sceneName)) {
			                        // This key is already in the table, so put only replaces its
			                        // value and the outer key enumeration runs over the same keys.
			                        activity.getInputInstances().put(associatesInput, i);
			                        break;
			                    }
                            }
                            // The scene entry is removed even when no local instance had its name.
                            // The inner loop stops right after, so the removal does not disturb
                            // its enumeration.
                            lastResult.remove(associatesScene);
                            break;
                        }
                    }
                }
            }       
        }
    }

    /**
     * Gibt eine Objektliste zurück, welche für die auf der
     * Aktivität ausgeführten Objektaktionen die verwendeten Instanzen beinhaltet.
     * @return Hashtable, welche <Key=<code>Associates</code> (<code>RemoteActorObject</code>, <code>int[]</code>), Value=<code>RemoteActorInstance</code>>
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public Hashtable getOutputInstances() throws RemoteException {
        // Same conversion as getInputInstances, over the output table. The mapping cache is
        // shared, so an instance used as both input and output gets one wrapper.
        if (mapping == null)
            mapping = new Hashtable();

        Hashtable hashtable = new Hashtable();
        ControlledActivity activity = (ControlledActivity)node.getControlled();
        Enumeration enumeration = activity.getOutputInstances().keys();
        while (enumeration.hasMoreElements()) {
            Associates associates = (Associates)enumeration.nextElement();
            ControlledObjectNode node = (ControlledObjectNode)associates.getKey();
            int[] mult1 = (int[])associates.getValue();
            Instance instance = (Instance)activity.getOutputInstances().get(associates);

            if (node.getType().equals("active")) {
                try {
                    ActorActive a = new ActorActive(app, (Active)node.getElement());
                    RemoteActorActiveInstance ai;
                    if (mapping.get(instance) == null) {
	                    ai = new ActorActiveInstance(app, (ActiveInstance)instance);
	                    mapping.put(instance, ai);
                    } else {
                        ai = (RemoteActorActiveInstance)mapping.get(instance);
                    }
                    hashtable.put(new Associates(a, mult1), ai);
                } catch (Exception e) {
                    throw new RemoteException();
                }
            } else {
                try {
                    ActorPassive p = new ActorPassive(app, (Passive)node.getElement());
                    RemoteActorPassiveInstance pi;
                    if (mapping.get(instance) == null) {
	                    pi = new ActorPassiveInstance(app, (PassiveInstance)instance);
	                    mapping.put(instance, pi);
                    } else {
                        pi = (RemoteActorPassiveInstance)mapping.get(instance);
                    }
                    hashtable.put(new Associates(p, mult1), pi);
                } catch (Exception e) {
                    throw new RemoteException();
                }
            }
        }

        return hashtable;
    }

    /**
     * Setzt eine Objektliste mit Instanzen als Ausgabeobjekte der Aktivität.<br>
     * Die Instanzen werden dabei aus der lokalen Beschreibung übernommen und gesetzt,
     * sofern sie mit mit den übermittelten Instanzen übereinstimmen.
     * @param lastResult Hashtable, welche <Key=<code>Associates</code> (<code>RemoteActorObject</code>, <code>int[]</code>), Value=<code>RemoteActorInstance</code>>
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public void setOutputInstances(Hashtable lastResult) throws RemoteException {
        // Same matching as setInputInstances, applied to the output table. Matched entries are
        // removed from lastResult here as well.
        ControlledActivity activity = (ControlledActivity)node.getControlled();
        Enumeration outputInstances = activity.getOutputInstances().keys();
        while (outputInstances.hasMoreElements()) {
            Associates associatesOutput = (Associates)outputInstances.nextElement();
            ControlledObjectNode node = (ControlledObjectNode)associatesOutput.getKey();
            int[] mult1 = (int[])associatesOutput.getValue();

            Enumeration sceneInstance = lastResult.keys();
            while (sceneInstance.hasMoreElements()) {
                Associates associatesScene = (Associates)sceneInstance.nextElement();
                RemoteActorObject object = (RemoteActorObject)associatesScene.getKey();
                int[] mult2 = (int[])associatesScene.getValue();
                String name = null;

                try {
                    name = object.getName();
                } catch (Exception e) {
                    name = null;
                }

                if (node.getElement().getName().equals(name)) {
                    if (mult1.length == mult2.length) {
                        // Prüfung der Multiplicity
                        boolean go = true;
                        for (int i = 0; i < mult1.length; i++) {
                            if (mult1[i] != mult2[i]) {
                                go = false;
                                break;
                            }
                        }

                        if (go) {
                    		// Mapping auf Objekte und Instanzen setzen
                            RemoteActorInstance scene = (RemoteActorInstance)lastResult.get(associatesScene);
                            String sceneName = null;
		                    try {
		                        sceneName = scene.getName();
		                    } catch (Exception e) {
		                        sceneName = null;
		                    }
                            Enumeration instances = ((ControlType)app).getControl().getInstances(node.getElement().getType()).elements();
                            while (instances.hasMoreElements()) {
                                Instance i = (Instance)instances.nextElement();
			                    if (i.getName().equals(sceneName)) {
			                        activity.getOutputInstances().put(associatesOutput, i);
			                        break;
			                    }
                            }
                            lastResult.remove(associatesScene);
                            break;
                        }
                    }
                }
            }       
        }
    }

    /**
     * Löst auf der Aktivität ein Updaten der lokalen Information aus
     * während die Leistung bearbeitet wird.
     * @exception RemoteException, wenn ein RMI-Fehler auftritt
     */
    public void updateInformation() throws RemoteException {
        ((ControlledActivity)node.getControlled()).updateInformation();
    }

}
