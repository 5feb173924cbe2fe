package bpm.control;

/**
 * Beschreibt ein kontrolliertes passives Prozessobjekt.
 *
*/
public class ControlledPassive extends ControlledObject {

	static final long serialVersionUID = -270614822863987712L;

	public ControlledPassive() {
		super();
	}

	//Typen zurückgeben
	public String getType() {
		return "passive";
	}
}
