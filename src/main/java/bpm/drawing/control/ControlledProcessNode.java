package bpm.drawing.control;

import bpm.control.ControlledProcess;
import bpm.drawing.Node;
import bpm.method.BusinessProcess;

import java.awt.Color;
import java.awt.Graphics;

/**
 * ControlledProcessNode graphic node of a ControlledProcess
 * element.
 */
public class ControlledProcessNode extends ControlledNode {

	static final long serialVersionUID = -6356495707196082739L;

	public ControlledProcessNode (Node node) {
		super(node);
		setControlled(new ControlledProcess());
	}

	public String getType() {
		return "process";
	}

	// Draws the expression of the node.
	protected void drawIcon (Graphics g) {

		Color save = g.getColor();

		// If the element is selected, draws an empty circle.
		if (getSelected()) {
			g.setColor(Color.gray);
			g.drawOval(box.x, box.y, box.width, box.height);
		} else {
			// External processes are filled light grey so they stand apart from internal ones.
			if (((BusinessProcess) element).getExternal())
				g.setColor(Color.lightGray);
			else
				g.setColor(Color.white);

			g.fillOval(box.x, box.y, box.width, box.height);
			g.setColor(Color.black);
			g.drawOval(box.x, box.y, box.width, box.height);
			
			// Draws the actual state of the ControlledProcess.
			if (((ControlledProcess) controlled).isReady())
				drawCharge(g, Color.lightGray);
			// The checks are independent and the charges are drawn at the same spot, so a later
			// state covers an earlier one, with used drawn last.
			if (((ControlledProcess) controlled).isActive())
				drawCharge(g, Color.red);
			if (((ControlledProcess) controlled).isFinished())
				drawCharge(g, Color.yellow);
			if (((ControlledProcess) controlled).isUsed())
				drawCharge(g, Color.green);
		}

		g.setColor(save);
	}
}
