package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.io.IOException;

/**
 * Connection with a diamond at its first point. diamond holds four points: tip 0 at the first
 * point, 2 at 12 px along, 1 and 3 beside the 6 px center.
 */
public class Composition extends Connection {

    static final long serialVersionUID = -7929005854685221833L;

    protected Point[] diamond;

    public Composition() {
        label = Public.texts.getString("consistsof");
    }

    public String getType() {
        return "composition";
    }

    @Override
    public boolean isCorrect() {
        // && binds tighter than ||, so both ends must be ActiveNode or both PassiveNode.
        return from instanceof ActiveNode && to instanceof ActiveNode
                || from instanceof PassiveNode && to instanceof PassiveNode;
    }

    @Override
    protected void drawSymbol(Graphics where) {
        Color oldColor = where.getColor();
        // Recomputed on every draw so the diamond follows moved points.
        computeDiamond();
        where.setColor(Color.blue);
        Polygon polygon = new Polygon();
        // computeDiamond always builds four points, and the first is repeated to close the
        // outline.
        for (int i = 0; i < 4; i++) {
            polygon.addPoint(diamond[i].x, diamond[i].y);
        }
        polygon.addPoint(diamond[0].x, diamond[0].y);
        where.fillPolygon(polygon);
        where.setColor(Color.black);
        where.drawPolygon(polygon);
        where.setColor(oldColor);
    }

    @Override
    public void draw(Graphics where) {
        super.draw(where);
        if (getSelected() || !visibility) {
            return;
        }
        drawCardinality(where);
    }

    @Override
    protected void printSymbol(Graphics where, float scale, Point origin) {
        // uschová si pùvodní nastavení barvy kresliící plochy
        Color oldColor = where.getColor();
        // vypoèítá vrcholy diamantu z prvních dvou bodù spojnice
        computeDiamond();
        // nastaví modrou barvu
        where.setColor(Color.blue);
        // vytvoøí polygon diamantu
        Polygon polygon = new Polygon();
        for (int i = 0; i < 4; i++) {
            // Each vertex is scaled then shifted by origin, as in printing elsewhere.
            polygon.addPoint(Math.round(diamond[i].x * scale + origin.x),
                    Math.round(diamond[i].y * scale + origin.y));
        }
        polygon.addPoint(Math.round(diamond[0].x * scale + origin.x),
                Math.round(diamond[0].y * scale + origin.y));
        // vyplní polygon diamantu aktuální barvou
        where.fillPolygon(polygon);
        // obrysuje jej èernou barvou
        where.setColor(Color.black);
        where.drawPolygon(polygon);
        where.setColor(oldColor);
    }

    @Override
    public void print(Graphics where, float scale, Point origin) {
        super.print(where, scale, origin);
        if (!visibility) {
            return;
        }
        printCardinality(where, scale, origin);
    }

    public void computeDiamond() {
        // Needs at least two points, otherwise elementAt(1) throws.
        Point point1 = (Point) points.firstElement();
        Point point2 = (Point) points.elementAt(1);
        float lenght = (float) Math.sqrt((point1.x - point2.x)
                * (point1.x - point2.x) + (point1.y - point2.y)
                * (point1.y - point2.y));
        diamond = new Point[4];
        // jestliže je dráha kratší než 12 pixelù, diamant není možné
        // nakreslit a je nahrazen úseèkou
        if (lenght <= 12) {
            // bude kresleno pouze od první do druhé souøadnice, na diamant se
            // rezignuje
            diamond[0] = new Point(point1.x, point1.y);
            // For 12 px or less the diamond collapses onto the segment between the two points.
            diamond[1] = new Point(point2.x, point2.y);
            diamond[2] = new Point(point2.x, point2.y);
            diamond[3] = new Point(point1.x, point1.y);
        } else {
            // støed diamantu leží 6 pixelù a jeho konec 12 pixelù od prvního
            // bodu
            // viz analogický výpoèet šipky
            float factor1 = -6 / (lenght - 6);
            // Same interpolation as Arrow. Example: point1 (0,0), point2 (24,0), factor1 -1/3
            // gives center x 6, and factor2 -1 gives far x 24/2 = 12.
            float factor2 = -12 / (lenght - 12);
            Point point3 = new Point(
                    Math.round((point1.x - factor1 * point2.x) / (1 - factor1)),
                    Math.round((point1.y - factor1 * point2.y) / (1 - factor1)));
            Point point4 = new Point(
                    Math.round((point1.x - factor2 * point2.x) / (1 - factor2)),
                    Math.round((point1.y - factor2 * point2.y) / (1 - factor2)));
            // pokud je úseèka svislá, je výpoèet jednoduchý
            if (point1.x == point2.x) {
                // For a vertical segment the side vertices are 3 px left and right of the center.
                diamond[1] = new Point(point3.x - 3, point3.y);
                diamond[3] = new Point(point3.x + 3, point3.y);
            } else {
                // trocha analytické geometrie
                // zjistí smìrnici úseèky ze dvou bodù
                float factor = (point1.y - point2.y)
                        / (float) (point1.x - point2.x);
                // v pøípadì, e je rovnobìná s horní stranou okna, zjednoduší
                // se to
                if (factor == 0) {
                    // For a horizontal segment they are 3 px above and below.
                    diamond[1] = new Point(point3.x, point3.y - 3);
                    diamond[3] = new Point(point3.x, point3.y + 3);
                } else {
                    // zjistí smìrnici normály na spojnici dvou bodù
                    // procházející šoupnutım bodem
                    float factor3 = -1 / factor;
                    // vypoèítá pomocné výrazy
                    float factor4 = (1 + factor3 * factor3);
                    float factor5 = 9 * factor4;
                    Point point5 = new Point(
                            (int) Math.round(-1 * factor3 / (1 + factor3
                                    * factor3) + 1
                                    / factor4 * Math.sqrt(factor5)),
                            (int) Math.round(factor3 / factor4
                                    * Math.sqrt(factor5)));
                    Point point6 = new Point(
                            (int) Math.round(-1 * factor3 / (1 + factor3
                                    * factor3) - 1
                                    / factor4 * Math.sqrt(factor5)),
                            (int) Math.round(-1 * factor3 / factor4
                                    * Math.sqrt(factor5)));
                    diamond[1] = new Point(point5.x + point3.x, point5.y
                            + point3.y);
                    diamond[3] = new Point(point6.x + point3.x, point6.y
                            + point3.y);
                }
            }
            // první bod dráhy spojnice je teï i jejím vrcholem
            diamond[0] = new Point(point1.x, point1.y);
            // protilehlý vrchol diamantu leží 12 pixelù od prvního bodu
            diamond[2] = new Point(point4.x, point4.y);
        }
    }

    @Override
    public void edit(AppType application) {
        // zeptá se na popisek spojnice a jeho promìnné a nastaví je
        new EditConnection(application, this, EditConnection.TO).show();
    }

    @Override
    public void view(AppType application) {
        // zobrazí popisek spojnice a jeho promìnné
        new ViewConnection(application, this, ViewConnection.TO).show();
    }

    @Override
    public void exportObject(ExportStream tape) {
        super.exportObject(tape);
        // Count, then x,y pairs. importObject must read them in this order. diamond must already
        // be set by computeDiamond or importObject.
        tape.exportInt("diamond", diamond.length);
        for (int i = 0; i < diamond.length; i++) {
            Point anchor = diamond[i];
            tape.exportInt("x", anchor.x);
            tape.exportInt("y", anchor.y);
        }
    }

    @Override
    public void importObject(ImportStream tape) throws IOException {
        super.importObject(tape);
        // The array length comes from the stream, not a fixed 4.
        int length = tape.importInt("diamond");
        diamond = new Point[length];
        for (int i = 0; i < length; i++) {
            int coordinateX = tape.importInt("x");
            int coordinateY = tape.importInt("y");
            diamond[i] = new Point(coordinateX, coordinateY);
        }
    }
}
