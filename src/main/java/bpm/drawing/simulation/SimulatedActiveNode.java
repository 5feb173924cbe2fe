/*
 * Draws an active object during simulation: a filled stick figure as its icon, plus a box that
 * lists its attribute and service names. The constructor takes over the origin node's element and
 * layout through SimulatedObjectNode and attaches a new SimulatedActive as its simulation state.
 * drawIcon reads that state to decide whether to show the yellow charge.
 */
package bpm.drawing.simulation;

import bpm.drawing.Node;
import bpm.method.Active;
import bpm.simulation.SimulatedActive;
import bpm.simulation.SimulatedObject;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class SimulatedActiveNode extends SimulatedObjectNode {

  public SimulatedActiveNode (Node origin) {
    super(origin);
    setSimulated(new SimulatedActive());
  }

  public String getType () { return "active"; }

  // PROTECTED METHODS

  protected void drawIcon (Graphics g) {
    // The figure is built from a rounded body (16x14 at offset 3,8), two legs (4x14 from y+22),
    // and a 6-pixel head at the top. When the node is selected it is drawn in gray and the charge
    // is never shown.
    Color oldColor = g.getColor();
    if (getSelected()) {
      g.setColor(Color.gray);
      g.fillRoundRect(box.x+3,box.y+8,16,14,2,2);
      g.fillRect(box.x+6,box.y+22,4,14);
      g.fillRect(box.x+12,box.y+22,4,14);
      g.fillOval(box.x+8,box.y,6,6);
    }
    else {
      g.setColor(Color.black);
      g.fillRoundRect(box.x+3,box.y+8,16,14,2,2);
      g.fillRect(box.x+6,box.y+22,4,14);
      g.fillRect(box.x+12,box.y+22,4,14);
      g.fillOval(box.x+8,box.y,6,6);
      if (((SimulatedObject)simulated).isReady()) drawCharge(g,Color.yellow);
    }
    g.setColor(oldColor);
  }

  protected void drawSpecs (Graphics g) {
    Color oldColor = g.getColor();
    // texts holds the element name at index 0, followed by the non-empty attribute names and then
    // the non-empty service names. Each entry of getAttributes and getServices must hold at least
    // one string, or firstElement throws.
    Vector<String> texts = new Vector<String>();
    Vector<String> attributes = new Vector<String>();
    Vector<String> services = new Vector<String>();
    texts.addElement(element.getName());
    Enumeration<Vector<String>> attl = ((Active)getElement()).getAttributes().elements();
    while (attl.hasMoreElements()) {
      Vector<String> attr = attl.nextElement();
      String name = attr.firstElement();
      if (!name.equals("")) {
        attributes.addElement(name);
        texts.addElement(name);
      }
    }
    Enumeration<Vector<String>> svcl = ((Active)getElement()).getServices().elements();
    while (svcl.hasMoreElements()) {
      Vector<String> svc = svcl.nextElement();
      String name = svc.firstElement();
      if (!name.equals("")) {
        services.addElement(name);
        texts.addElement(name);
      }
    }
    // Only the name was collected, so there are no attributes or services to show and no box is
    // drawn.
    if (texts.size() == 1) return;
    g.setFont(Public.FONT);
    FontMetrics fm = g.getFontMetrics();
    Rectangle tb = textBox(texts,fm);
    int asc = fm.getMaxAscent();
    int dec = fm.getMaxDescent();
    int lg = asc+dec;
    // With no attributes, a double line (lg-1 and lg+1) marks the empty attribute section.
    // Otherwise a single line follows the first row and, if there are services, a second line
    // follows the attributes. Example: lg=15 and 2 attributes give lines at tb.y+15 and tb.y+45.
    if (attributes.size() == 0) {
      g.drawLine(tb.x,tb.y+lg-1,tb.x+tb.width,tb.y+lg-1);
      g.drawLine(tb.x,tb.y+lg+1,tb.x+tb.width,tb.y+lg+1);
    }
    else {
      g.drawLine(tb.x,tb.y+lg,tb.x+tb.width,tb.y+lg);
      if (services.size() > 0) {
        g.drawLine(tb.x,tb.y+lg+lg*attributes.size(),tb.x+tb.width,tb.y+lg+lg*attributes.size());
      }
    }
    // Starts at index 1, so the name is not drawn here; row i is centred horizontally with its
    // baseline at tb.y+ascent+lg*i.
    for (int i=1; i<texts.size(); i++) {
      String text = texts.elementAt(i);
      g.drawString(text,tb.x+(int)Math.round((tb.width-fm.stringWidth(text))/2.0),tb.y+fm.getMaxAscent()+lg*i);
    }
    g.setColor(oldColor);
  }

}
