package bpm.tool.view;

import bpm.drawing.view.DrawingCanvas;
import bpm.method.Diagram;

/**
 * Responsável pela construção dos diagramas e da área de visualização de
 * um tipo de diagrama.
 */
public abstract class DiagramFactory {

	public Diagram createDiagram() {
		return new Diagram();
	}

	public abstract DrawingCanvas createCanvas();

}
