package bpm.tool.control;

import bpm.control.Instance;

/**
 * Responsável pela construção das instâncias de um objeto.
 */
public class InstanceFactory {

	public Instance createInstance() {
		return null;
	}

}
