/*
 * Draws a passive element on a simulation canvas as a document-shaped icon, with a box below
 * listing its name and non-empty attribute values. The constructor attaches a SimulatedPassive,
 * and drawIcon reads its readiness to add a yellow charge mark. A selected node is drawn as a gray
 * outline only, with no fill and no charge.
 */
package bpm.drawing.simulation;

import bpm.drawing.Node;
import bpm.method.Passive;
import bpm.simulation.SimulatedObject;
import bpm.simulation.SimulatedPassive;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class SimulatedPassiveNode extends SimulatedObjectNode {
	public SimulatedPassiveNode(Node e) {
		super(e);
		setSimulated(new SimulatedPassive());
	}

	public String getType() {
		return "passive";
	}

	protected void drawIcon(Graphics g) {
		Color old = g.getColor();
		Polygon p;
        
		// document outline with a folded lower right corner
		p = new Polygon();
        
		p.addPoint(box.x+3, box.y+4);
		p.addPoint(box.x+3, box.y+32);
		p.addPoint(box.x+12, box.y+32);
		p.addPoint(box.x+19, box.y+25);
		p.addPoint(box.x+19, box.y+4);

		p.addPoint(box.x+3, box.y+4);

		// In the selected state only the outline and the fold lines are drawn, in gray, so the
		// charge is not shown.
		if(getSelected()) {
			g.setColor(Color.gray);
			g.drawPolygon(p);

			// These two segments draw the crease of the folded corner, from (12,32) up to (12,25)
			// and then across to (19,25), closing the cut corner.
			g.drawLine(box.x+12, box.y+32, box.x+12, box.y+25);
			g.drawLine(box.x+12, box.y+25, box.x+19, box.y+25);
		} else {
			g.setColor(Color.white);
			g.fillPolygon(p);
            
			g.setColor(Color.black);
			g.drawPolygon(p);

			g.drawLine(box.x+12, box.y+32, box.x+12, box.y+25);
			g.drawLine(box.x+12, box.y+25, box.x+19, box.y+25);		
            
			if(((SimulatedObject)simulated).isReady())
				drawCharge(g, Color.yellow);
		}

		g.setColor(old);
	} 

	protected void drawSpecs(Graphics g) {
		Color old = g.getColor();
        
		Vector texts = new Vector();
		texts.addElement(element.getName());
		// Each attribute is a Vector whose first element holds its text, and empty texts are
		// skipped.
		Enumeration attrs = ((Passive)getElement()).getAttributes().elements();
		while(attrs.hasMoreElements()) {
			String as = (String)(((Vector)(attrs.nextElement())).firstElement());
			if(!as.equals("")) 
				texts.addElement(as);
		}

		// A list holding only the name means there are no attributes to show, so nothing is drawn.
		if(texts.size() == 1) 
			return;

		g.setFont(Public.FONT);
		FontMetrics fm = g.getFontMetrics();

		Rectangle r = textBox(texts, fm);
		int height = fm.getMaxAscent()+fm.getMaxDescent();
		// The separator sits one text row below the top of the box, under the row the name
		// occupies, since the name is kept in texts for sizing.
		g.drawLine(r.x, r.y+height, r.x+r.width, r.y+height);
		for(int i = 1; i < texts.size(); i++) {
			String text = (String)texts.elementAt(i);
			// Each line is centered in the box, and row i has its baseline at r.y+ascent+i*height;
			// with ascent 12 and height 15, row 1 lands at r.y+27.
			g.drawString(text,  r.x+(int)Math.round((r.width-fm.stringWidth(text))/2.0), r.y+fm.getMaxAscent()+i*height);
		}

		g.setColor(old);
	}
}
