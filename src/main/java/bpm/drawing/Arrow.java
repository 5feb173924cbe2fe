package bpm.drawing;

import bpm.tool.ExportStream;
import bpm.tool.ImportStream;

import java.awt.Point;
import java.io.IOException;

/**
 * Connection ending in an arrowhead. arrow holds three points: two base corners at indices 0 and 2
 * and the tip at index 1.
 */
public abstract class Arrow extends Connection {

  static final long serialVersionUID = 6409074472457760526L;

  protected Point [] arrow;

  // metody pro práci s daty vytvoøené tøídy

  public void computeArrow() {
    // zjistí dva poslední body spojnice a vypoèítá délku úseèky mezi nimi
    Point point1 = (Point) points.lastElement();
    Point point2 = (Point) points.elementAt(points.size() - 2);
    float lenght = (float) Math.sqrt((point1.x - point2.x)
        * (point1.x - point2.x) + (point1.y - point2.y) * (point1.y - point2.y));
    // Always three points, so callers may index 0 to 2 unconditionally.
    arrow = new Point[3];
    // zjistí, je-li dráha ménì než 10
    if (lenght <= 10) {
      // bude kresleno pouze od první do poslední souøadnice, na šipku se
      // rezignuje
      arrow[0] = new Point(point2.x, point2.y);
      arrow[1] = new Point(point1.x, point1.y);
      arrow[2] = new Point(point2.x, point2.y);
      return;
    }
    // vytvoøí bod posunutý o 10 pixelù od posledního bodu spojnice
    float factor1 = -10 / (lenght - 10);
    // point3 lies 10 px back from the tip toward point2. Example: point2 (0,0), point1 (30,0),
    // length 30, factor1 -0.5, so x = 30 / 1.5 = 20.
    Point point3 = new Point(Math.round((point1.x - factor1 * point2.x)
        / (1 - factor1)), Math.round((point1.y - factor1 * point2.y) / (1 - factor1)));
    // vytvoøí šipku ze vzniklıch bodù
    if (point1.x == point2.x) {
      // pokud je úseèka svislá, je výpoèet jednoduchý
      arrow[0] = new Point(point3.x - 3, point3.y);
      arrow[2] = new Point(point3.x + 3, point3.y);
    } else {
      // trocha analytické geometrie
      // zjistí smìrnici úseèky ze dvou bodù
      float factor2 = (float) (point1.y - point2.y) / (point1.x - point2.x);
      // v pøípadì, e je rovnobìná s horní stranou okna, zjednoduší se to
      if (factor2 == 0) {
        // For a horizontal segment the corners are 3 px above and below.
        arrow[0] = new Point(point3.x, point3.y - 3);
        arrow[2] = new Point(point3.x, point3.y + 3);
      } else {
        // zjistí smìrnici normály na spojnici dvou bodù procházející šoupnutım
        // bodem
        float factor3 = -1 / factor2;
        // vypoèítá pomocné výrazy
        float factor4 = (1 + factor3 * factor3);
        float factor5 = 9 * factor4;
        // zjistí souøadnice krajních bodù zkosené šipky
        Point point4 = new Point((int) Math
            .round(-1 * factor3 / (1 + factor3 * factor3) + 1 / factor4
                * Math.sqrt(factor5)), (int) Math.round(factor3 / factor4
            * Math.sqrt(factor5)));
        Point point5 = new Point((int) Math
            .round(-1 * factor3 / (1 + factor3 * factor3) - 1 / factor4
                * Math.sqrt(factor5)), (int) Math.round(-1 * factor3 / factor4
            * Math.sqrt(factor5)));
        arrow[0] = new Point(point4.x + point3.x, point4.y + point3.y);
        arrow[2] = new Point(point5.x + point3.x, point5.y + point3.y);
      }
    }
    // vrcholem šipky bude poslední bod spojnice
    arrow[1] = new Point(point1.x, point1.y);
  }

  // pomocné metody pro archivaci data knihovnou

  public void exportObject(ExportStream tape) {

    // zajistí zapsaní své èásti pøedkem
    super.exportObject(tape);

    // uloží body pomocného polygonu šipky
    tape.exportInt("arrow", arrow.length);
    // Writes the count, then x,y pairs. importObject reads the same keys in the same order. arrow
    // must already be set by computeArrow or importObject.
    for (int i = 0; i < arrow.length; i++) {
      Point anchor = arrow[i];
      tape.exportInt("x", anchor.x);
      tape.exportInt("y", anchor.y);
    }

  }

  public void importObject(ImportStream tape) throws IOException {

    // zajistí naètení své èásti pøedkem
    super.importObject(tape);

    // vytvoøí pole pro pomocné polygony šipky
    int length = tape.importInt("arrow");
    arrow = new Point[length];
    for (int i = 0; i < length; i++) {
      // naète souøadnice vrcholu z proudu
      int coordinateX = tape.importInt("x");
      int coordinateY = tape.importInt("y");
      arrow[i] = new Point(coordinateX, coordinateY);
    }

  }

}
