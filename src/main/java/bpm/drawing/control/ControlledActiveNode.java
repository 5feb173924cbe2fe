/*
 * Draws an "active" controlled element as a figure icon with a state charge, plus a text box
 * listing its attributes and services. The constructor builds from an existing drawing Node, then
 * attaches a new ControlledActive, and setControlled links the two both ways. drawIcon draws the
 * figure gray when selected. Otherwise it draws it black and adds a yellow charge when the
 * controlled object is ready. drawSpecs collects the non-empty attribute and service names and
 * draws them centered, with separator lines between sections.
 */
package bpm.drawing.control;

import bpm.control.ControlledActive;
import bpm.control.ControlledObject;
import bpm.drawing.Node;
import bpm.method.Active;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * ControlledActiveNode graphic node of a ControlledActive
 * element.
 */
public class ControlledActiveNode extends ControlledObjectNode {

	static final long serialVersionUID = 5872556821257061039L;

	public ControlledActiveNode (Node node) {
		super(node);
		// Runs after super so the box and visibility are already taken from the wrapped node;
		// setControlled also gives the ControlledActive a back-reference to this node.
		setControlled(new ControlledActive());
	}

	public String getType() {
		return "active";
	}

	// Draws the expression of the node.
	protected void drawIcon (Graphics g) {
		Color save = g.getColor();

		// A selected node shows only the gray figure, with no charge.
		if (getSelected()) {
			g.setColor(Color.gray);
			g.fillRoundRect(box.x+3, box.y+8, 16, 14, 2, 2);
			g.fillRect(box.x+6, box.y+22, 4, 14);
			g.fillRect(box.x+12, box.y+22, 4, 14);
			g.fillOval(box.x+8, box.y, 6, 6);
		}
		else {
			g.setColor(Color.black);
			g.fillRoundRect(box.x+3, box.y+8, 16, 14, 2, 2);
			g.fillRect(box.x+6, box.y+22, 4, 14);
			g.fillRect(box.x+12, box.y+22, 4, 14);
			g.fillOval(box.x+8, box.y, 6, 6);

			// drawCharge resolves to ControlledObjectNode's version, which also shows the instance
			// count when there is more than one.
			if (((ControlledObject) controlled).isReady())
				drawCharge(g, Color.yellow);
		}

		g.setColor(save);
	}

	// Draws specifs of the node.
	protected void drawSpecs (Graphics g) {

		Color save = g.getColor();
		Vector lines = new Vector();
		Vector attributes = new Vector();
		Vector services = new Vector();
		Enumeration e;
		String item;

		// The name sits at index 0 so that lines.size()==1 below means "nothing but the name"; the
		// drawing loop starts at 1 and never draws it.
		lines.addElement(element.getName());

		e = ((Active) getElement()).getAttributes().elements();
		while(e.hasMoreElements()) {
			// Each attribute is a Vector whose first element is the shown text; empty texts are
			// skipped and kept out of both lists.
			item = (String) ((Vector) e.nextElement()).firstElement();
			if (!item.equals("")){
				attributes.addElement(item);
				lines.addElement(item);
			}
		}

		e = ((Active) getElement()).getServices().elements();
		while(e.hasMoreElements()) {
			item = (String) ((Vector) e.nextElement()).firstElement();
			if (!item.equals("")){
				services.addElement(item);
				lines.addElement(item);
			}
		}

		if (lines.size()==1)
			return;

		g.setFont(bpm.tool.Public.FONT);
		FontMetrics fm = g.getFontMetrics();

		Rectangle bTxt = textBox(lines, fm);
		int height = fm.getMaxAscent()+fm.getMaxDescent();

		// With no attributes, a double line one row below the top marks the empty attribute
		// section, and the services follow right after it.
		if (attributes.size()==0){
			g.drawLine(bTxt.x, bTxt.y+height-1, bTxt.x+bTxt.width, bTxt.y+height-1);
			g.drawLine(bTxt.x, bTxt.y+height+1, bTxt.x+bTxt.width, bTxt.y+height+1);
		}
		else {
			g.drawLine(bTxt.x, bTxt.y+height, bTxt.x+bTxt.width, bTxt.y+height);
			// The second line falls after the attribute rows: with a row height of 15 and 2
			// attributes it is at bTxt.y+15+30 = bTxt.y+45.
			if (services.size()>0)
				g.drawLine(bTxt.x, bTxt.y+height+height*attributes.size(), bTxt.x+bTxt.width, bTxt.y+height+height*attributes.size());
		}

		for(int i=1; i<lines.size(); i++) {
			item = (String) lines.elementAt(i);
			// Each line is centered; a box 100 wide and a 60-wide string give x = bTxt.x+20, and
			// line i has its baseline i rows below the first.
			g.drawString(item, bTxt.x+(int)Math.round((bTxt.width-fm.stringWidth(item))/2.0), bTxt.y+fm.getMaxAscent()+height*i);
		}

		g.setColor(save);
	}
}
