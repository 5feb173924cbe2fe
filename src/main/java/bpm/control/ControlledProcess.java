package bpm.control;

import bpm.app.AppType;
import bpm.drawing.control.ControlledNode;

/**
 * Beschreibt einen kontrollierten Prozess.
 *
*/
public class ControlledProcess implements ControlledElement,
ControlledExecutable {

	static final long serialVersionUID = -2766479819866254704L;

	//kontrollierter Knoten
	protected ControlledNode node;
	
	//mögliche Zustände
	private static final int IDLE = 0; //unvorbereitet
	/**
	 * Same state codes as ControlledActivity; a process tracks nothing but its state.
	 */
	private static final int READY = 1; //vorbereitet
	private static final int ACTIVE = 2; //laufend
	private static final int FINISHED = 3; //abgeschlossen
	private static final int USED = 4; //auf Ausgabe
	
	//Festlegen weiterer möglicher Daten
	
	//Statuscode
	protected int state = IDLE;
	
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
	
	//Typen zurückgeben
	public String getType() {
		return "process";
	}
	
	/**
	 * Does nothing; a process has no charge dialog.
	 */
	public void charge(AppType app) {
		//dummy
	}
	
	/**
	 * Only the state returns to IDLE; a new process starts there too.
	 */
	public void reset() {
		setIdle();
	}
	
	public boolean isIdle() {
		return state == IDLE;
	}
	
	public void setIdle() {
		state = IDLE;
	}
	
	public boolean isReady() {
		return state == READY;
	}
	
	public void setReady() {
		state = READY;
	}
	
	public boolean isActive() {
		return state == ACTIVE;
	}
	
	public void setActive() {
		state = ACTIVE;
	}
	
	public boolean isFinished() {
		return state == FINISHED;
	}
	
	public void setFinished() {
		state = FINISHED;
	}
	
	//Spezial
	public boolean isUsed() {
		return state == USED;
	}
	
	public void setUsed() {
		state = USED;
	}
}
