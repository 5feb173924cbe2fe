/*
 * Base for nodes shown during simulation: it takes the element, visibility and box of an existing
 * drawing node, starts unselected, and forwards charge and reset to the SimulatedElement set by a
 * subclass. setSimulated must therefore run before charge or reset is called. drawCharge paints a
 * lightning-bolt mark that the subclasses colour by state.
 */
package bpm.drawing.simulation;

import bpm.app.AppType;
import bpm.drawing.Node;
import bpm.simulation.SimulatedElement;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public abstract class SimulatedNode extends Node {

  protected SimulatedElement simulated;

  public SimulatedNode (Node origin) {
    super(origin.getElement());
    setNode(origin);
  }

  /**
   * Selection is always cleared; the box is taken from origin.getBox(), so the position follows
   * what that call returns.
   */
  public void setNode (Node origin) {
    selected = false;
    visibility = origin.getVisibility();
    box = origin.getBox();
  }

  public void setSimulated (SimulatedElement simul) { simulated = simul; }

  public SimulatedElement getSimulated () { return simulated; }

  public void charge (AppType user) { simulated.charge(user); }

  public void reset () { simulated.reset(); }

  // PROTECTED METHODS

  protected void printIcon (Graphics g, float zoom, Point pan) {}

  protected void drawCharge (Graphics g, Color color) {
    Color oldColor = g.getColor();
    // The bolt fits a 20x20 square centred on the node's centre, filled with the given colour and
    // outlined in black.
    Point pos = new Point(getCenter().x-10,getCenter().y-10);
    Polygon charge = new Polygon();
    charge.addPoint(pos.x+0,pos.y+20);
    charge.addPoint(pos.x+7,pos.y+11);
    charge.addPoint(pos.x+0,pos.y+11);
    charge.addPoint(pos.x+8,pos.y+0);
    charge.addPoint(pos.x+20,pos.y+0);
    charge.addPoint(pos.x+12,pos.y+8);
    charge.addPoint(pos.x+20,pos.y+8);
    charge.addPoint(pos.x+0,pos.y+20);
    g.setColor(color);
    g.fillPolygon(charge);
    g.setColor(Color.black);
    g.drawPolygon(charge);
    g.setColor(oldColor);
  }

}
