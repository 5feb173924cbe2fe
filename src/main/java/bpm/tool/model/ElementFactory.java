package bpm.tool.model;

import bpm.drawing.Connection;
import bpm.drawing.Node;
import bpm.method.ProcessElement;

/**
 * Responsável pela construção nós, conexões e <b>elementos</b> do modelo
 * estrutural.
 */
public class ElementFactory {
	
	public ProcessElement createProcessElement() {
		return null;
	}

	public Node createNode(ProcessElement element) {
		return null;
	}

	public Connection createConnection(Node source, Node target) {
		return null;
	}

}
