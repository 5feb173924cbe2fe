/*
 * Draws a business process as an oval on a simulation canvas, backed by a SimulatedProcess created
 * in the constructor. When it is not selected, the oval is filled light gray for external
 * processes and white otherwise, then marked with charges from the simulation state.
 */
package bpm.drawing.simulation;

import bpm.drawing.Node;
import bpm.method.BusinessProcess;
import bpm.simulation.SimulatedProcess;

import java.awt.Color;
import java.awt.Graphics;

public class SimulatedProcessNode extends SimulatedNode {
	public SimulatedProcessNode(Node n) {
		super(n);
		setSimulated(new SimulatedProcess());
	}

	public String getType() {
		return "process";
	}

	protected void drawIcon(Graphics g) {
		Color old = g.getColor();

		if(getSelected()) {
			g.setColor(Color.gray);
			g.drawOval(box.x, box.y, box.width, box.height);
		} else  {
			if(((BusinessProcess)element).getExternal()) 
				g.setColor(Color.lightGray);
			else
				g.setColor(Color.white);

			g.fillOval(box.x, box.y, box.width, box.height);

			g.setColor(Color.black);
			g.drawOval(box.x, box.y, box.width, box.height);


			// The three state checks are independent, so several charges can be drawn, each later
			// one after the earlier.
			if(((SimulatedProcess)simulated).isActive())
				drawCharge(g, Color.red);
			if(((SimulatedProcess)simulated).isFinished())
				drawCharge(g, Color.yellow);
			if(((SimulatedProcess)simulated).isUsed())
				drawCharge(g, Color.green);

		}

		g.setColor(old);
	}

}
