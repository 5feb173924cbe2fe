/*
 * Draws an activity during simulation: an icon of three arrows, a badge showing the current
 * scenario number, and a box that lists the activity's scenarios. The constructor copies the
 * scenarios of the origin's Activity into a new SimulatedActivity, so the origin's element must be
 * an Activity. Its active, finished and used flags choose which charge colours are painted over
 * the icon.
 */
package bpm.drawing.simulation;

import bpm.drawing.Node;
import bpm.method.Activity;
import bpm.simulation.SimulatedActivity;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class SimulatedActivityNode extends SimulatedNode {

  public SimulatedActivityNode (Node origin) {
    super(origin);
    SimulatedActivity simulated = new SimulatedActivity();
    simulated.setScenarios(((Activity)origin.getElement()).getScenarios());
    setSimulated(simulated);
  }

  public String getType () { return "activity"; }

  // PROTECTED METHODS

  protected void drawIcon (Graphics g) {
    Color oldColor = g.getColor();
    // Three arrow outlines: a short one at the top, a longer one pointing right in the middle, and
    // one pointing left at the bottom, all placed relative to box.
    Polygon top = new Polygon();
    Polygon mid = new Polygon();
    Polygon bot = new Polygon();
    top.addPoint(box.x+2,box.y+2);
    top.addPoint(box.x+16,box.y+2);
    top.addPoint(box.x+16,box.y+0);
    top.addPoint(box.x+16+4,box.y+2+2);
    top.addPoint(box.x+16,box.y+8);
    top.addPoint(box.x+16,box.y+6);
    top.addPoint(box.x+2,box.y+6);
    top.addPoint(box.x+2,box.y+2);
    mid.addPoint(box.x+8,box.y+8);
    mid.addPoint(box.x+32,box.y+8);
    mid.addPoint(box.x+32,box.y+4);
    mid.addPoint(box.x+32+8,box.y+4+6);
    mid.addPoint(box.x+32,box.y+16);
    mid.addPoint(box.x+32,box.y+12);
    mid.addPoint(box.x+8,box.y+12);
    mid.addPoint(box.x+8,box.y+8);
    bot.addPoint(box.x+2,box.y+16);
    bot.addPoint(box.x+6,box.y+12);
    bot.addPoint(box.x+6,box.y+14);
    bot.addPoint(box.x+6+20,box.y+14);
    bot.addPoint(box.x+6+20,box.y+18);
    bot.addPoint(box.x+6,box.y+18);
    bot.addPoint(box.x+6,box.y+20);
    bot.addPoint(box.x+2,box.y+16);
    if (getSelected()) {
      g.setColor(Color.gray);
      g.drawPolygon(top);
      g.drawPolygon(mid);
      g.drawPolygon(bot);
    }
    else {
      g.setColor(Color.white);
      g.fillPolygon(top);
      g.fillPolygon(bot);
      g.fillPolygon(mid);
      g.setColor(Color.black);
      g.drawPolygon(top);
      g.drawPolygon(mid);
      g.drawPolygon(bot);
      // The charges are drawn in the order red (active), yellow (finished), green (used) at the
      // same place, so when several flags are true the last one drawn is the one that shows.
      drawScenario(g);
      if (((SimulatedActivity)simulated).isActive()) drawCharge(g,Color.red);
      if (((SimulatedActivity)simulated).isFinished()) drawCharge(g,Color.yellow);
      if (((SimulatedActivity)simulated).isUsed()) drawCharge(g,Color.green);
    }
    g.setColor(oldColor);
  }

  /**
   * Shows the 1-based scenario index in white on a black box at the lower-left corner, starting 2
   * pixels left of box. For example getIndex() 0 shows "1". The font is reset to Public.FONT
   * afterwards rather than to the font that was set before the call.
   */
  protected void drawScenario (Graphics g) {
    Color oldColor = g.getColor();
    g.setFont(new Font(Public.FONT.getName(), Font.BOLD, Public.FONT.getSize()));
    int scenario = ((SimulatedActivity)getSimulated()).getIndex() + 1;
    String text = new Integer(scenario).toString();
    FontMetrics fm = g.getFontMetrics();
    int width = fm.stringWidth(text);
    int height = fm.getMaxAscent()+fm.getMaxDescent();
    Rectangle rec = new Rectangle(box.x-2,box.y+box.height-height,width+4,height);
    g.setColor(Color.black);
    g.fillRect(rec.x,rec.y,rec.width,rec.height);
    g.setColor(Color.white);
    g.drawString(text,rec.x+2,rec.y+fm.getMaxAscent());
    g.setFont(Public.FONT);
    g.setColor(oldColor);
  }

  protected void drawSpecs (Graphics g) {
    Color oldColor = g.getColor();
    Vector<String> texts = new Vector<String>();
    // Each scenario is rendered as "first: second/third" from its first three strings, so every
    // scenario vector needs at least three elements. A scenario whose three parts are all empty
    // yields ": /" and is skipped.
    Enumeration<Vector<String>> scenarios = ((Activity)getElement()).getScenarios().elements();
    while (scenarios.hasMoreElements()) {
      Vector<String> scenario = scenarios.nextElement();
      String text = "";
      for (int i=0; i<3; i++) {
        if (i == 0) text = text+scenario.elementAt(i)+": ";
        if (i == 1) text = text+scenario.elementAt(i)+"/";
        if (i == 2) text = text+scenario.elementAt(i);
      }
      if (!text.equals(": /")) texts.addElement(text);
    }
    // If no scenario produced text, no box is drawn.
    if (texts.size() == 0) return;
    g.setFont(Public.FONT);
    FontMetrics fm = g.getFontMetrics();
    Rectangle tb = textBox(texts,fm);
    int asc = fm.getMaxAscent();
    int dec = fm.getMaxDescent();
    int lg = asc+dec;
    // One line is drawn below the first row. Scenario i is drawn one row lower than its index
    // (lg*(i+1)), so the first scenario appears below that line. Example: lg=14 puts the two
    // baselines at tb.y+ascent+14 and tb.y+ascent+28.
    g.drawLine(tb.x,tb.y+lg,tb.x+tb.width,tb.y+lg);
    for (int i=0; i<texts.size(); i++) {
      String text = texts.elementAt(i);
      g.drawString(text,tb.x+(int)Math.round((tb.width-fm.stringWidth(text))/2.0),tb.y+fm.getMaxAscent()+lg*(i+1));
    }
    g.setColor(oldColor);
  }

}
