package bpm.control;

/**
 * Beschreibt ein kontrolliertes aktives Prozessobjekt.
 *
*/
public class ControlledActive extends ControlledObject {

	static final long serialVersionUID = -270614822863987711L;

	public ControlledActive() {
		super();
	}

	//Typen zurückgeben
	public String getType() {
		return "active";
	}
}
