/*
 * Draws an activity as three arrow polygons, a badge with the current scenario number, colored
 * state charges, and a text box of its scenarios. The constructor copies the Activity element's
 * scenarios into a new ControlledActivity before attaching it, so the controlled side can step
 * through them. When not selected, drawIcon fills the arrows white, outlines them black, draws the
 * scenario badge, then draws a charge for each state flag that is set. drawSpecs formats each
 * scenario from the first three strings of its Vector.
 */
package bpm.drawing.control;

import bpm.control.ControlledActivity;
import bpm.drawing.Node;
import bpm.method.Activity;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * ControlledActivityNode graphic node of a ControlledActivity
 * element, with visual control of the scenario of an activity.
 */
public class ControlledActivityNode extends ControlledNode {

	static final long serialVersionUID = 4439308444908285418L;
	
	public ControlledActivityNode (Node node) {
		super(node);
		ControlledActivity controlled = new ControlledActivity();
		// The wrapped node's element must be an Activity, or this cast fails.
		controlled.setScenarios(((Activity) node.getElement()).getScenarios());
		setControlled(controlled);
	}

	public String getType() {
		return "activity";
	}

	// Draws the expression of the node.
	protected void drawIcon (Graphics g) {

		Color save = g.getColor();
		Polygon top, middle, bottom;

		top = new Polygon();
		top.addPoint(box.x+2, box.y+2);
		top.addPoint(box.x+16, box.y+2);
		top.addPoint(box.x+16, box.y+0);
		top.addPoint(box.x+20, box.y+4);
		top.addPoint(box.x+16, box.y+8);
		top.addPoint(box.x+16, box.y+6);
		top.addPoint(box.x+2, box.y+6);
		top.addPoint(box.x+2, box.y+2);

		middle = new Polygon();
		middle.addPoint(box.x+8, box.y+8);
		middle.addPoint(box.x+32, box.y+8);
		middle.addPoint(box.x+32, box.y+4);
		middle.addPoint(box.x+40, box.y+10);
		middle.addPoint(box.x+32, box.y+16);
		middle.addPoint(box.x+32, box.y+12);
		middle.addPoint(box.x+8, box.y+12);
		middle.addPoint(box.x+8, box.y+8);

		bottom = new Polygon();
		bottom.addPoint(box.x+2, box.y+16);
		bottom.addPoint(box.x+6, box.y+12);
		bottom.addPoint(box.x+6, box.y+14);
		bottom.addPoint(box.x+26, box.y+14);
		bottom.addPoint(box.x+26, box.y+18);
		bottom.addPoint(box.x+6, box.y+18);
		bottom.addPoint(box.x+6, box.y+20);
		bottom.addPoint(box.x+2, box.y+16);

		// A selected node shows only gray outlines: no fill, scenario badge or charges.
		if (getSelected()) {
			g.setColor(Color.gray);
			g.drawPolygon(top);
			g.drawPolygon(middle);
			g.drawPolygon(bottom);
		}
		else {
			// The white fill comes first so the black outlines drawn after it stay visible.
			g.setColor(Color.white);
			g.fillPolygon(top);
			g.fillPolygon(bottom);
			g.fillPolygon(middle);
			g.setColor(Color.black);
			g.drawPolygon(top);
			g.drawPolygon(middle);
			g.drawPolygon(bottom);
			
			drawScenario(g);
			
			// Draws the actual state of the ControlledActivity.
			if (((ControlledActivity) controlled).isReady())
				drawCharge(g, Color.lightGray);
			// The checks are independent and each draws the same centered polygon. If several
			// flags are set, the last one drawn (green for used) covers the others. The base
			// drawCharge is used here, so no instance count is shown.
			if (((ControlledActivity) controlled).isActive())
				drawCharge(g, Color.red);
			if (((ControlledActivity) controlled).isFinished())
				drawCharge(g, Color.yellow);
			if (((ControlledActivity) controlled).isUsed())
				drawCharge(g, Color.green);
		}

		g.setColor(save);
	}

	// Draws the index of the current scenario.
	protected void drawScenario (Graphics g) {

		Color save = g.getColor();

		// Switches to a bold copy of the shared font; it is switched back to the plain one before
		// returning.
		g.setFont(new Font((bpm.tool.Public.FONT).getName(), Font.BOLD, (bpm.tool.Public.FONT).getSize()));
		
		// index is plus one to keep to output the index with base one.
		int index = ((ControlledActivity) getControlled()).getIndex() + 1;
		String info = new Integer(index).toString();
		
		FontMetrics fm = g.getFontMetrics();
		int width = fm.stringWidth(info);
		int height = fm.getMaxAscent()+fm.getMaxDescent();
		
		// The badge sits at the node's bottom-left, 2 px left of the box, with 2 px padding on
		// each side. With the box at (100,50) and height 40, text width 7 and row height 15, it is
		// Rectangle(98,75,11,15).
		Rectangle bScn = new Rectangle(box.x-2, box.y+box.height-height, width+4, height);
		g.setColor(Color.black);
		g.fillRect(bScn.x, bScn.y, bScn.width, bScn.height);
		
		g.setColor(Color.white);
		
		g.drawString(info, bScn.x+2, bScn.y+fm.getMaxAscent());

		// Only the color was saved, so the font is reset to the shared plain font by hand.
		g.setFont(bpm.tool.Public.FONT);
		g.setColor(save);
	}
	
	// Draws specifs of the node.
	protected void drawSpecs (Graphics g) {
	
		Color save = g.getColor();
		Vector lines = new Vector();
		Enumeration e;

		e = ((Activity) getElement()).getScenarios().elements();
		while(e.hasMoreElements()) {
			Vector item = (Vector) e.nextElement();
			String line = "";
			// Reads the first three elements, so each scenario Vector needs at least three. For
			// example, ("s1","a","b") gives "s1: a/b".
			for(int i=0; i<3; i++) {
				if (i==0)
					line += (String) item.elementAt(i)+": ";
				if (i==1)
					line += (String) item.elementAt(i)+"/";
				if (i==2)
					line += (String) item.elementAt(i);
			}
			// ": /" is what three empty strings produce; such scenarios are left out.
			if (!line.equals(": /"))
				lines.addElement(line);
		}

		// There is no name line here, so this returns when no scenario line was kept.
		if (lines.size()==0)
			return;

		g.setFont(bpm.tool.Public.FONT);
		FontMetrics fm = g.getFontMetrics();

		Rectangle bTxt = textBox(lines, fm);
		int height = fm.getMaxAscent()+fm.getMaxDescent();

		// One separator row sits at the top of the box; scenario line i is drawn i+1 rows down,
		// below it.
		g.drawLine(bTxt.x, bTxt.y+height, bTxt.x+bTxt.width, bTxt.y+height);

		for(int i=0; i<lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			g.drawString(line, bTxt.x+(int)Math.round((bTxt.width-fm.stringWidth(line))/2.0), bTxt.y+fm.getMaxAscent()+height*(i+1));
		}

		g.setColor(save);
	}
}
