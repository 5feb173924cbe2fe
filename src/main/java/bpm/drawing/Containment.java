package bpm.drawing;

import bpm.tool.Public;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Connection between processes, marked by a small open circle at its first point.
 */
public class Containment extends Connection {

    // identifikace verze pro serializaci
    static final long serialVersionUID = 3326724872821944277L;

    public Containment() {
        label = Public.texts.getString("contains");
    }

    public String getType() {
        return "containment";
    }

    // metody pro validaci

    public boolean isCorrect() {
        // spojnice je správná, jen spojuje-li dva procesy
        if (!(from instanceof ProcessNode) || !(to instanceof ProcessNode)) {
            // Both ends must be ProcessNode.
            return false;
        }
        return true;
    }

    // kreslení symbolu spojnice

    protected void drawSymbol(Graphics where) {
        // Vector.firstElement throws on an empty Vector, so this check only catches a stored null.
        // The white fill covers the line end, then the black outline is drawn over it.
        Point anchor = (Point) points.firstElement();
        if (anchor == null) {
            return;
        }
        Color oldColor = where.getColor();
        where.setColor(Color.white);
        where.fillOval(anchor.x - 3, anchor.y - 3, 6, 6);
        where.setColor(Color.black);
        where.drawOval(anchor.x - 3, anchor.y - 3, 6, 6);
        where.setColor(oldColor);
    }

    public void draw(Graphics where) {
        // zajistí nakreslení základního tvaru spojnice pøedkem
        super.draw(where);
        // jestliže není spojnice vybrána, zajistí poté i nakreslení jejích
        // kardinalit
        if (getSelected() || !visibility) {
            return;
        }
        drawCardinality(where);
    }

    // kreslení symbolu spojnice

    protected void printSymbol(Graphics where, float scale, Point origin) {
        // Scaled version: the corner is scaled and shifted, and the diameter is round(6*scale),
        // e.g. 12 at scale 2.
        Point anchor = (Point) points.firstElement();
        if (anchor == null) {
            return;
        }
        Color oldColor = where.getColor();
        where.setColor(Color.white);
        where.fillOval(Math.round((anchor.x - 3) * scale + origin.x), Math
                .round((anchor.y - 3) * scale + origin.y), Math.round(6 * scale), Math
                .round(6 * scale));
        where.setColor(Color.black);
        where.drawOval(Math.round((anchor.x - 3) * scale + origin.x), Math
                .round((anchor.y - 3) * scale + origin.y), Math.round(6 * scale), Math
                .round(6 * scale));
        where.setColor(oldColor);
    }

    public void print(Graphics where, float scale, Point origin) {
        // zajistí nakreslení základního tvaru spojnice pøedkem
        super.print(where, scale, origin);
        // jsou-li kardinality viditelné, zajistí poté i jejich nakreslení
        if (!visibility) {
            return;
        }
        printCardinality(where, scale, origin);
    }
}
