package bpm.control;

import bpm.app.AppType;
import bpm.drawing.control.ControlledNode;

import java.io.Serializable;

/**
 * Beschreibt ein kontrolliertes Element des Modells.
 *
*/
public interface ControlledElement extends Serializable {

	//Knoten zurückgeben
	public ControlledNode getControlledNode();
	
	//Knoten im kontrollierten Element setzen
	public void setControlledNode(ControlledNode node);
	
	//Typen zurückgeben
	public String getType();
	
	public void charge(AppType app);
	
	public void reset();
}
