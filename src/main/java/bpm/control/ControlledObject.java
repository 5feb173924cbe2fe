/*
 * Base for controlled process objects. Their state is a FIFO queue of instances: idle when the
 * queue is empty, ready when it is not. addInstance appends, removeInstance takes from the front,
 * and both lock this object together with charge and reset. Subclasses only supply getType.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.drawing.control.ControlledNode;
import bpm.gui.control.ChargeDialog;

import java.util.Vector;

/**
 * Beschreibt ein kontrolliertes Prozessobjekt.
 *
*/
public abstract class ControlledObject implements ControlledElement {

	static final long serialVersionUID = -270614822863987715L;

	//kontrollierter Knoten
	protected ControlledNode node;
	
	//weitere Daten
	private Vector instances = new Vector();
	
	//Methoden

	//implementiertes Interface (vollständig)
	
	//Knoten zurückgeben
	public ControlledNode getControlledNode() {
		return node;
	}
	
	//Knoten im kontrollierten Element setzen
	public void setControlledNode(ControlledNode node) {
		this.node = node;
	}
	
	//Typen zurückgeben, abstrakt!
	public abstract String getType();
	
	/**
	 * Returns the queue itself, so changes made through it affect isIdle and isReady and skip the
	 * lock.
	 */
	public Vector getInstances() {
		return instances;
	}
	
	public void setInstances(Vector i) {
		instances = i;
	}
	
	public synchronized void charge(AppType app) {
		//Entsprechenden Dialog öffnen
		ChargeDialog chargeDialog = new ChargeDialog(app,this);
		chargeDialog.show();
	}
	
	public synchronized void reset() {
		// Replaces the queue rather than clearing it, so a vector obtained earlier from
		// getInstances keeps its old contents.
		instances = new Vector();
	}
	
	public boolean isIdle() {
		return instances.size() == 0;
	}
	
	public boolean isReady() {
		return instances.size() > 0;
	}
	
	//aus FIFO
	public synchronized Instance removeInstance() {
		// Returns null on an empty queue. Otherwise it removes and returns the oldest instance.
		if (instances.size() > 0) {
			Instance instance = (Instance)instances.firstElement();
			instances.removeElement(instance);
			return instance;
		} else {
			return null;
		}
	}
	
	public synchronized void addInstance(Instance instance) {
		instances.addElement(instance);
	}
}
