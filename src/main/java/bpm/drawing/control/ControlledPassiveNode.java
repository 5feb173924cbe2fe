/*
 * Draws a "passive" controlled element as a document icon with a folded corner, plus a text box of
 * its attribute names. The constructor attaches a new ControlledPassive after the base constructor
 * has taken the wrapped node's box and visibility. When not selected, drawIcon fills the page
 * white, outlines it, draws the fold and adds a yellow charge if the controlled object is ready.
 * drawSpecs lists the non-empty attributes under a separator line.
 */
package bpm.drawing.control;

import bpm.control.ControlledObject;
import bpm.control.ControlledPassive;
import bpm.drawing.Node;
import bpm.method.Passive;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * ControlledPassiveNode graphic node of a ControlledPassive
 * element.
 */
public class ControlledPassiveNode extends ControlledObjectNode {

	static final long serialVersionUID = -2474645038501350118L;

	public ControlledPassiveNode (Node node) {
		super(node);
		setControlled(new ControlledPassive());
	}

	public String getType() {
		return "passive";
	}

	// Draws the expression of the node.
	protected void drawIcon (Graphics g) {

		Color save = g.getColor();

		// A closed outline with the bottom-right corner cut off; the two drawLine calls then draw
		// the fold inside that corner.
		Polygon doc = new Polygon();
		doc.addPoint(box.x+3 , box.y+4);
		doc.addPoint(box.x+3 , box.y+32);
		doc.addPoint(box.x+12, box.y+32);
		doc.addPoint(box.x+19, box.y+25);
		doc.addPoint(box.x+19, box.y+4);
		doc.addPoint(box.x+3 , box.y+4);

		if (getSelected()) {
			g.setColor(Color.gray);
			g.drawPolygon(doc);
			g.drawLine(box.x+12, box.y+32, box.x+12, box.y+25);
			g.drawLine(box.x+12, box.y+25, box.x+19, box.y+25);
		} else {
			g.setColor(Color.white);
			g.fillPolygon(doc);
			g.setColor(Color.black);
			g.drawPolygon(doc);
			g.drawLine(box.x+12, box.y+32, box.x+12, box.y+25);
			g.drawLine(box.x+12, box.y+25, box.x+19, box.y+25);

			// ControlledObjectNode's drawCharge also shows the instance count when there is more
			// than one.
			if (((ControlledObject) controlled).isReady())
				drawCharge(g, Color.yellow);
		}

		g.setColor(save);
	}

	// Draws specifs of the node.
	protected void drawSpecs (Graphics g) {

		Color save = g.getColor();
		Vector lines = new Vector();
		Enumeration e;
		String item;

		// The name is index 0, so a size of 1 below means there is no attribute to show; the loop
		// starts at 1 and does not draw it.
		lines.addElement(element.getName());

		e = ((Passive) getElement()).getAttributes().elements();
		while(e.hasMoreElements()) {
			// Only the first element of each attribute Vector is shown; empty strings are skipped.
			item = (String) ((Vector) e.nextElement()).firstElement();
			if (!item.equals(""))
				lines.addElement(item);
		}

		if (lines.size()==1)
			return;

		g.setFont(bpm.tool.Public.FONT);
		FontMetrics fm = g.getFontMetrics();

		Rectangle bTxt = textBox(lines, fm);
		int height = fm.getMaxAscent()+fm.getMaxDescent();

		g.drawLine(bTxt.x, bTxt.y+height, bTxt.x+bTxt.width, bTxt.y+height);

		for(int i=1; i<lines.size(); i++) {
			item = (String) lines.elementAt(i);
			// Centered horizontally, with attribute i's baseline i rows down, just under the
			// separator drawn one row from the top.
			g.drawString(item, bTxt.x+(int)Math.round((bTxt.width-fm.stringWidth(item))/2.0), bTxt.y+fm.getMaxAscent()+height*i);
		}

		g.setColor(save);
	}
}
