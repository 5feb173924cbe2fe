package bpm.tool.model;

import bpm.drawing.model.DrawingCanvas;
import bpm.method.Diagram;

/**
 * Responsável pela construção dos diagramas e da área de desenho de um
 * tipo de diagrama.
 */
public abstract class DiagramFactory {

	public Diagram createDiagram() {
		return new Diagram();
	}

	public abstract DrawingCanvas createCanvas();

}
