package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/**
 * Arrow from an object to a process, drawn with a filled black head.
 */
public class Customer extends Arrow {

  static final long serialVersionUID = 7291089270971994570L;

  public String getType() {
    return "customer";
  }

  // metody pro validaci

  public boolean isCorrect() {
    // Direction matters: from must be ObjectNode and to must be ProcessNode.
    if (!(from instanceof ObjectNode) || !(to instanceof ProcessNode))
      return false;
    return true;
  }

  // metoda pro kreslení symbolu spojnice

  protected void drawSymbol(Graphics where) {
    // uschová si pùvodní nastavení barvy kresliící plochy
    Color oldColor = where.getColor();
    // vypoèítá body šipky z posledních dvou bodù spojnice
    computeArrow();
    // znovu to nastaví èernou barvou
    where.setColor(Color.black);
    // vytvoøí polygon šipky
    Polygon polygon = new Polygon();
    // Three points. fillPolygon closes the triangle itself, and a collapsed head fills as a line.
    for (int i = 0; i < 3; i++)
      polygon.addPoint(arrow[i].x, arrow[i].y);
    // vyplní polygon šipky aktuální barvou
    where.fillPolygon(polygon);
    // obnoví pùvodní nastavení barvy kresliící plochy
    where.setColor(oldColor);
  }

  protected void printSymbol(Graphics where, float scale, Point origin) {
    // uschová si pùvodní nastavení barvy kresliící plochy
    Color oldColor = where.getColor();
    // vypoèítá body šipky z posledních dvou bodù spojnice
    computeArrow();
    // znovu to nastaví èernou barvou
    where.setColor(Color.black);
    // vytvoøí polygon šipky
    Polygon polygon = new Polygon();
    // Each arrow point is scaled and shifted by origin like the rest of the printout.
    for (int i = 0; i < 3; i++)
      polygon.addPoint(Math.round(arrow[i].x * scale + origin.x), Math
          .round(arrow[i].y * scale + origin.y));
    // vyplní polygon šipky aktuální barvou
    where.fillPolygon(polygon);
    // obnoví pùvodní nastavení barvy kresliící plochy
    where.setColor(oldColor);
  }

  // metody pro úpravu a zobrazení spojnice

  public void edit(AppType application) {
    // zeptá se na popisek spojnice a jeho promìnné a nastaví je
    new EditConnection(application, this, EditConnection.LABEL).show();
  }

  /**
   * Uses the same dialog argument as edit.
   */
  public void view(AppType application) {
    // zobrazí popisek spojnice a jeho promìnné
    new ViewConnection(application, this, ViewConnection.LABEL).show();
  }

}
