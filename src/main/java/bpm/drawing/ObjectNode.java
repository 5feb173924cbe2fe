package bpm.drawing;

import bpm.method.ProcessElement;

/**
 * Node of an active or passive object.
 */

public abstract class ObjectNode extends Node {

	// ========================================================================

	public ObjectNode() {
		super();
	}

	public ObjectNode(final ProcessElement e) {
		super(e);
	}

}
