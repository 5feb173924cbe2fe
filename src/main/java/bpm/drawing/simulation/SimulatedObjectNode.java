/*
 * Adds to the charge mark of simulated object nodes a count of their instances. The count comes
 * from the SimulatedObject held as simulation state.
 */
package bpm.drawing.simulation;

import bpm.drawing.Node;
import bpm.simulation.SimulatedObject;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class SimulatedObjectNode extends SimulatedNode {

  public SimulatedObjectNode (Node origin) {
    super(origin);
  }

  // PROTECTED METHODS

  protected void drawCharge (Graphics g, Color color) {
    super.drawCharge(g,color);
    // A count is drawn only when there is more than one instance: yellow bold digits on a black
    // box at the lower-left corner of box. For example, 3 instances show "3", while 1 instance
    // shows the bolt alone.
    int instances = ((SimulatedObject)getSimulated()).getInstances();
    if (instances > 1) {
      Color oldColor = g.getColor();
      g.setFont(new Font(Public.FONT.getName(), Font.BOLD, Public.FONT.getSize()));
      String text = new Integer(instances).toString();
      FontMetrics fm = g.getFontMetrics();
      int width = fm.stringWidth(text);
      int height = fm.getMaxAscent()+fm.getMaxDescent();
      Rectangle rec = new Rectangle(box.x-2,box.y+box.height-height,width+4,height);
      g.setColor(Color.black);
      g.fillRect(rec.x,rec.y,rec.width,rec.height);
      g.setColor(Color.yellow);
      g.drawString(text,rec.x+2,rec.y+fm.getMaxAscent());
      g.setFont(Public.FONT);
      g.setColor(oldColor);
    }
  }

}
