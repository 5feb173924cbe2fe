/*
 * Base class for drawing nodes in control mode. Each one wraps a drawing Node's element, box and
 * visibility, and holds the ControlledElement that carries its run state. setControlled ties node
 * and controlled element to each other. charge and reset are forwarded to that element, so a
 * subclass must call setControlled in its constructor before they are used. drawCharge draws the
 * lightning icon that subclasses color by state.
 */
package bpm.drawing.control;

import bpm.app.AppType;
import bpm.control.ControlledElement;
import bpm.drawing.Node;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/**
 * ControlledNode abstract class a graphic node for a
 * controlled element.
 */
public abstract class ControlledNode extends Node {

	static final long serialVersionUID = -4907016381052486921L;

	/**
	 * Null until a subclass constructor calls setControlled; charge, reset and the subclasses'
	 * drawIcon all dereference it.
	 */
	protected ControlledElement controlled;

	public ControlledNode (Node node) {
		super(node.getElement());
		setNode(node);
	}

	public void setNode (Node node) {
		// A fresh control node always starts unselected, whatever the wrapped node's state.
		selected = false;
		visibility = node.getVisibility();
		box = node.getBox();
	}

	public void setControlled(ControlledElement newCntrl) {
		controlled = newCntrl;
		controlled.setControlledNode(this);
	}

	public ControlledElement getControlled() {
		return controlled;
	}

	public void charge (AppType app) {
		controlled.charge(app);
	}

	public void reset() {
		controlled.reset();
	}

	// Draws a lightning icon in the given color at the center of the node.
	protected void drawCharge (Graphics g, Color color) {

		Color save = g.getColor();

		// The icon is 20×20 and centered on the node: with the center at (50,40), the corner is
		// (40,30) and the shape spans (40,30)–(60,50).
		Point corner = new Point(getCenter().x-10, getCenter().y-10);
		Polygon charge = new Polygon();
		charge.addPoint(corner.x+0, corner.y+20);
		charge.addPoint(corner.x+7, corner.y+11);
		charge.addPoint(corner.x+0, corner.y+11);
		charge.addPoint(corner.x+8, corner.y+0);
		charge.addPoint(corner.x+20, corner.y+0);
		charge.addPoint(corner.x+12, corner.y+8);
		charge.addPoint(corner.x+20, corner.y+8);
		charge.addPoint(corner.x+0, corner.y+20);

		g.setColor(color);
		// Fills with the state color, then outlines in black so light colors still show on a white
		// node.
		g.fillPolygon(charge);
		g.setColor(Color.black);
		g.drawPolygon(charge);

		g.setColor(save);
	}

	protected void printIcon (Graphics g, float zoom, Point scroll) {}
}
