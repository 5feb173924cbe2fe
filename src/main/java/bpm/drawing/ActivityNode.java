package bpm.drawing;

import bpm.method.Activity;
import bpm.method.ProcessElement;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Node for an activity element. The icon is three arrow-shaped polygons whose offsets fill exactly
 * the 40 by 20 box.
 */
public class ActivityNode extends Node {

  static final long serialVersionUID = 2498063333386580758L;

  public String getType() {
    return "activity";
  }

  // konstruktory

  public ActivityNode(ProcessElement what) {
    // zavolá kontruktor rodièovské tøídy
    super(what);
    // The default box is 40 by 20 because the icon points reach box.x + 40 and box.y + 20.
    setBox(new Rectangle(0, 0, 40, 20));
  }

  /**
   * Unlike the other constructor, this one sets no box, so box must be assigned before drawing.
   */
  public ActivityNode() {
    // zavolá kontruktor rodièovské tøídy
    super();
  }

  /**
   * Each polygon is closed by repeating its first point. Fills come before outlines so the black
   * edges stay visible. When selected, only gray outlines are drawn.
   */
  protected void drawIcon(Graphics where) {
    // uschová si pùvodní nastavení barvy kresliící plochy
    Color oldColor = where.getColor();
    // vytvoøí rˇznobarevná èásti ikony pomocí polygonù
    Polygon polygon1 = new Polygon();
    Polygon polygon2 = new Polygon();
    Polygon polygon3 = new Polygon();
    // All offsets are relative to the box corner, so moving the box moves the icon without
    // recomputing the shape.
    polygon1.addPoint(box.x + 2, box.y + 2);
    polygon1.addPoint(box.x + 16, box.y + 2);
    polygon1.addPoint(box.x + 16, box.y + 0);
    polygon1.addPoint(box.x + 20, box.y + 4);
    polygon1.addPoint(box.x + 16, box.y + 8);
    polygon1.addPoint(box.x + 16, box.y + 6);
    polygon1.addPoint(box.x + 2, box.y + 6);
    polygon1.addPoint(box.x + 2, box.y + 2);
    polygon2.addPoint(box.x + 8, box.y + 8);
    polygon2.addPoint(box.x + 32, box.y + 8);
    polygon2.addPoint(box.x + 32, box.y + 4);
    polygon2.addPoint(box.x + 40, box.y + 10);
    polygon2.addPoint(box.x + 32, box.y + 16);
    polygon2.addPoint(box.x + 32, box.y + 12);
    polygon2.addPoint(box.x + 8, box.y + 12);
    polygon2.addPoint(box.x + 8, box.y + 8);
    polygon3.addPoint(box.x + 2, box.y + 16);
    polygon3.addPoint(box.x + 6, box.y + 12);
    polygon3.addPoint(box.x + 6, box.y + 14);
    polygon3.addPoint(box.x + 26, box.y + 14);
    polygon3.addPoint(box.x + 26, box.y + 18);
    polygon3.addPoint(box.x + 6, box.y + 18);
    polygon3.addPoint(box.x + 6, box.y + 20);
    polygon3.addPoint(box.x + 2, box.y + 16);
    // je-li objekt vybrán, nakreslí pouze obrysy polygonù šedì, jinak je
    // vyplní barevnì
    if (getSelected()) {
      where.setColor(Color.gray);
      where.drawPolygon(polygon1);
      where.drawPolygon(polygon2);
      where.drawPolygon(polygon3);
    } else {
      where.setColor(Color.green);
      where.fillPolygon(polygon1);
      where.fillPolygon(polygon3);
      where.setColor(Color.blue);
      where.fillPolygon(polygon2);
      // souèasnì vytvoøí obrys ikony
      where.setColor(Color.black);
      where.drawPolygon(polygon1);
      where.drawPolygon(polygon2);
      where.drawPolygon(polygon3);
    }
    // obnoví pùvodní nastavení barvy kresliící plochy
    where.setColor(oldColor);
  }

  /**
   * Draws the scenario texts under a separating line. Each scenario must be a Vector of at least
   * three Strings, which become "name: a/b".
   */
  protected void drawSpecs(Graphics where) {
    // uschová si pùvodní nastavení barvy kresliící plochy
    Color oldColor = where.getColor();
    // získá seznam scénáøù aktivity a vytvoøí vektor, do kterého je uloží jako
    // texty
    Vector texts = new Vector();
    Enumeration scenarios = ((Activity) getElement()).getScenarios().elements();
    while (scenarios.hasMoreElements()) {
      // A non-Vector element throws ClassCastException. Fewer than three elements throw
      // ArrayIndexOutOfBoundsException.
      Vector scenario = (Vector) scenarios.nextElement();
      // sestaví do textové podoby náklady scénáøe a uloží výsledek do vektoru
      String text = "";
      // Elements are appended in order, e.g. "A", "5", "10" gives "A: 5/10".
      for (int j = 0; j < 3; j++) {
        if (j == 0)
          text += (String) scenario.elementAt(j) + ": ";
        if (j == 1)
          text += (String) scenario.elementAt(j) + "/";
        if (j == 2)
          text += (String) scenario.elementAt(j);
      }
      // neukládají se mezi texty prázdné scénáøe
      if (!text.equals(": /"))
        texts.addElement(text);
    }
    // with no scenario texts there is nothing to draw
    if (texts.size() == 0)
      return;
    // nastaví písmo a zjistí obdélník pro texty scénáøù
    where.setFont(Public.FONT);
    // Metrics are read after setFont so widths and heights match the font used for drawing.
    FontMetrics fontMetrics = where.getFontMetrics();
    Rectangle rectangle = textBox(texts, fontMetrics);
    // vypoèítá vertikální rozteè textù podle schopností kresliící plochy
    int distance = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
    // vykreslí èáru oddìlující texty
    where.drawLine(rectangle.x, rectangle.y + distance, rectangle.x
        + rectangle.width, rectangle.y + distance);
    // vykreslí texty scénáøù pod èarou
    for (int i = 0; i < texts.size(); i++) {
      // zjistí text
      String text = (String) texts.elementAt(i);
      // vykreslí text vodorovnì vystøedìný na kreslicí plochu
      where.drawString(text, rectangle.x + (int) Math.round((rectangle.width - fontMetrics
          .stringWidth(text)) / 2.0), rectangle.y + fontMetrics.getMaxAscent()
          + distance * (i + 1));
    }
    // obnoví pùvodní nastavení barvy kresliící plochy
    where.setColor(oldColor);
  }

  /**
   * Same shape as drawIcon, but each point is (box.x + dx) * scale + origin.x rounded, e.g. box.x
   * 10, dx 20, scale 1.5, origin 5 gives 50. Printing ignores selection and always fills.
   */
  protected void printIcon(Graphics where, float scale, Point origin) {
    // uschová si pùvodní nastavení barvy kresliící plochy
    Color oldColor = where.getColor();
    // vytvoøí rˇznobarevná èásti ikony pomocí polygonù
    Polygon polygon1 = new Polygon();
    Polygon polygon2 = new Polygon();
    Polygon polygon3 = new Polygon();
    polygon1.addPoint(Math.round((box.x + 2) * scale + origin.x), Math.round((box.y + 2)
        * scale + origin.y));
    polygon1.addPoint(Math.round((box.x + 16) * scale + origin.x), Math
        .round((box.y + 2) * scale + origin.y));
    polygon1.addPoint(Math.round((box.x + 16) * scale + origin.x), Math
        .round((box.y + 0) * scale + origin.y));
    polygon1.addPoint(Math.round((box.x + 20) * scale + origin.x), Math
        .round((box.y + 4) * scale + origin.y));
    polygon1.addPoint(Math.round((box.x + 16) * scale + origin.x), Math
        .round((box.y + 8) * scale + origin.y));
    polygon1.addPoint(Math.round((box.x + 16) * scale + origin.x), Math
        .round((box.y + 6) * scale + origin.y));
    polygon1.addPoint(Math.round((box.x + 2) * scale + origin.x), Math
        .round((box.y + 6) * scale + origin.y));
    polygon1.addPoint(Math.round((box.x + 2) * scale + origin.x), Math.round((box.y + 2)
        * scale + origin.y));
    polygon2.addPoint(Math.round((box.x + 8) * scale + origin.x), Math.round((box.y + 8)
        * scale + origin.y));
    polygon2.addPoint(Math.round((box.x + 32) * scale + origin.x), Math
        .round((box.y + 8) * scale + origin.y));
    polygon2.addPoint(Math.round((box.x + 32) * scale + origin.x), Math
        .round((box.y + 4) * scale + origin.y));
    polygon2.addPoint(Math.round((box.x + 40) * scale + origin.x), Math
        .round((box.y + 10) * scale + origin.y));
    polygon2.addPoint(Math.round((box.x + 32) * scale + origin.x), Math
        .round((box.y + 16) * scale + origin.y));
    polygon2.addPoint(Math.round((box.x + 32) * scale + origin.x), Math
        .round((box.y + 12) * scale + origin.y));
    polygon2.addPoint(Math.round((box.x + 8) * scale + origin.x), Math
        .round((box.y + 12) * scale + origin.y));
    polygon2.addPoint(Math.round((box.x + 8) * scale + origin.x), Math
        .round((box.y + 8) * scale + origin.y));
    polygon3.addPoint(Math.round((box.x + 2) * scale + origin.x), Math
        .round((box.y + 16) * scale + origin.y));
    polygon3.addPoint(Math.round((box.x + 6) * scale + origin.x), Math
        .round((box.y + 12) * scale + origin.y));
    polygon3.addPoint(Math.round((box.x + 6) * scale + origin.x), Math
        .round((box.y + 14) * scale + origin.y));
    polygon3.addPoint(Math.round((box.x + 26) * scale + origin.x), Math
        .round((box.y + 14) * scale + origin.y));
    polygon3.addPoint(Math.round((box.x + 26) * scale + origin.x), Math
        .round((box.y + 18) * scale + origin.y));
    polygon3.addPoint(Math.round((box.x + 6) * scale + origin.x), Math
        .round((box.y + 18) * scale + origin.y));
    polygon3.addPoint(Math.round((box.x + 6) * scale + origin.x), Math
        .round((box.y + 20) * scale + origin.y));
    polygon3.addPoint(Math.round((box.x + 2) * scale + origin.x), Math
        .round((box.y + 16) * scale + origin.y));
    where.setColor(Color.green);
    where.fillPolygon(polygon1);
    where.fillPolygon(polygon3);
    where.setColor(Color.blue);
    where.fillPolygon(polygon2);
    where.setColor(Color.black);
    where.drawPolygon(polygon1);
    where.drawPolygon(polygon2);
    where.drawPolygon(polygon3);
    where.setColor(oldColor);
  }

  /**
   * Same layout as drawSpecs, scaled for printing.
   */
  protected void printSpecs(Graphics where, float scale, Point origin) {
    // uschová si pùvodní nastavení barvy kresliící plochy
    Color oldColor = where.getColor();
    // získá seznam scénáøù aktivity a vytvoøí vektor, do kterého je uloží jako
    // texty
    Vector texts = new Vector();
    Enumeration scenarios = ((Activity) getElement()).getScenarios().elements();
    while (scenarios.hasMoreElements()) {
      Vector scenario = (Vector) scenarios.nextElement();
      // sestaví do textové podoby náklady scénáøe a uloží výsledek do vektoru
      String text = "";
      for (int j = 0; j < 3; j++) {
        if (j == 0)
          text += (String) scenario.elementAt(j) + ": ";
        if (j == 1)
          text += (String) scenario.elementAt(j) + "/";
        if (j == 2)
          text += (String) scenario.elementAt(j);
      }
      // neukládají se mezi texty prázdné scénáøe
      if (!text.equals(": /"))
        texts.addElement(text);
    }
    // with no scenario texts there is nothing to draw
    if (texts.size() == 0)
      return;
    // nastaví zvìtšené písmo a zjistí obdélník pro texty scénáøù
    int fontSize = Math.round(Public.FONT.getSize() * scale);
    where.setFont(new Font(Public.FONT.getName(), Public.FONT.getStyle(), fontSize));
    FontMetrics fontMetrics = where.getFontMetrics();
    // The printing variant of the text box gets scale and origin so the rectangle is in device
    // coordinates.
    Rectangle rectangle = textPrintBox(texts, fontMetrics, scale, origin);
    // vypoèítá vertikální rozteè textù podle schopností kresliící plochy
    int distance = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
    // vykreslí èáru oddìlující texty
    where.drawLine(rectangle.x, rectangle.y + distance, rectangle.x
        + rectangle.width, rectangle.y + distance);
    // vykreslí texty scénáøù pod èarou
    for (int i = 0; i < texts.size(); i++) {
      // zjistí text
      String text = (String) texts.elementAt(i);
      // vykreslí text vodorovnì vystøedìný na kreslicí plochu
      where.drawString(text, rectangle.x + (int) Math.round((rectangle.width - fontMetrics
          .stringWidth(text)) / 2.0), rectangle.y + fontMetrics.getMaxAscent()
          + distance * (i + 1));
    }
    // obnoví pùvodní nastavení barvy kresliící plochy
    where.setColor(oldColor);
  }
  
}
