package bpm.drawing;

import bpm.method.Passive;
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
 * Class PassiveNode is a specialization of the class node, it manages passive in BPM.
 */

public class PassiveNode extends ObjectNode {

    /**
     * Creates a passive node for a passive element.
     *
     * @param  element to create the node.
     */

    public PassiveNode(ProcessElement element) {
        super(element);
        // The icon drawn below spans x 3..19 and y 4..32 inside this 22 by 36 box, which leaves a
        // margin of 3 to 4 units on each side.
        setBox(new Rectangle(0, 0, 22, 36));
    }

    /**
     * Creates an empty passive node.
     */

    public PassiveNode() {
        super();
    }

    /**
     * Gives passive node type.
     *
     * @return type of passive node "passive".
     */

    public String getType() {
        return "passive";
    }

	/**
     * Draws icon of the passive node.
     *
     * @param graphics , graphics space to draw in
     */

    protected void drawIcon(Graphics graphics) {
        // The caller's colour is saved here and restored at the end, so drawing a node does not
        // change the colour used for whatever is drawn next.
        Color color = graphics.getColor();

        // Outline of a sheet whose lower right corner is cut from (12,32) to (19,25); the last
        // point repeats the first.
        Polygon box4fill = new Polygon();
        box4fill.addPoint(box.x + 3, box.y + 4);
        box4fill.addPoint(box.x + 3, box.y + 32);
        box4fill.addPoint(box.x + 12, box.y + 32);
        box4fill.addPoint(box.x + 19, box.y + 25);
        box4fill.addPoint(box.x + 19, box.y + 4);
        box4fill.addPoint(box.x + 3, box.y + 4);

        // A selected node is shown as a gray outline with no fill.
        if (getSelected()) {
            graphics.setColor(Color.gray);
            graphics.drawPolygon(box4fill);
            // These two lines draw the edges of the folded corner, meeting at (12,25).
            graphics.drawLine(box.x + 12, box.y + 32, box.x + 12, box.y + 25);
            graphics.drawLine(box.x + 12, box.y + 25, box.x + 19, box.y + 25);
        } else {
            graphics.setColor(Color.white);
            graphics.fillPolygon(box4fill);
            graphics.setColor(Color.black);
            graphics.drawPolygon(box4fill);
            graphics.drawLine(box.x + 12, box.y + 32, box.x + 12, box.y + 25);
            graphics.drawLine(box.x + 12, box.y + 25, box.x + 19, box.y + 25);
        }
        graphics.setColor(color);
    }

    /**
     * Writes title and passive's attributes near its node.
     *
     * @param graphics , graphics space to draw in
     */

    protected void drawSpecs(Graphics graphics) {
        Color color = graphics.getColor();
        String name, attr;
        Enumeration attrs;
        Vector text = new Vector();
        text.addElement(element.getName());
        // Each attribute is a Vector whose first element is the String shown, so an empty
        // attribute Vector makes firstElement throw. Empty strings are skipped.
        attrs = ((Passive)getElement()).getAttributes().elements();
        while (attrs.hasMoreElements()) {
            attr = (String)((Vector)attrs.nextElement()).firstElement();
            if (!attr.equals(""))
                text.addElement(attr);
        }
        // With no non-empty attribute, nothing is drawn, not even the separator line.
        if (text.size() == 1)
            return;
        graphics.setFont(Public.FONT);
        FontMetrics metrics = graphics.getFontMetrics();
        Rectangle textBox = textBox(text, metrics);
        // Row height has no extra leading. Row 0 is kept for the name, which this loop does not
        // draw, and the line is ruled under it.
        int ascDesc = metrics.getMaxAscent() + metrics.getMaxDescent();
        graphics.drawLine(textBox.x, textBox.y+ascDesc, textBox.x+textBox.width, textBox.y+ascDesc);
        int w;
        for (int i = 1; i < text.size(); i++) {
            name = (String)text.elementAt(i);
            // Centres each attribute: a box width of 80 and a text width of 51 give an indent of
            // 14.5, rounded to 15.
            w = (int)Math.round((textBox.width - metrics.stringWidth(name))/2.);
            // Baseline of row i: with ascent 10 and descent 3, row 2 sits at textBox.y + 10 + 26.
            graphics.drawString(name,textBox.x+w,textBox.y+metrics.getMaxAscent()+ascDesc*i);
        }
        // Only the colour is restored; the font stays set to Public.FONT.
        graphics.setColor(color);
    }

    /**
     * Draws print icon for passive node.
     *
     * @param graphics , document's page to draw to
     * @param scale, scale factor for the document
     * @param offset, displacement in the document
     */

    protected void printIcon(Graphics graphics, float scale, Point offset) {
        Color color = graphics.getColor();

        Polygon box4fill = new Polygon();
        // Each vertex is shifted by the box position, scaled, offset and then rounded. For
        // example, box.x 100, scale 0.5 and offset.x 20 give 103 × 0.5 + 20 = 71.5, drawn at 72.
        box4fill.addPoint(Math.round((box.x + 3) * scale + offset.x), Math.round((box.y + 4) * scale + offset.y));
        box4fill.addPoint(Math.round((box.x + 3) * scale + offset.x), Math.round((box.y + 32) * scale + offset.y));
        box4fill.addPoint(Math.round((box.x + 12) * scale + offset.x), Math.round((box.y + 32) * scale + offset.y));
        box4fill.addPoint(Math.round((box.x + 19) * scale + offset.x), Math.round((box.y + 25) * scale + offset.y));
        box4fill.addPoint(Math.round((box.x + 19) * scale + offset.x), Math.round((box.y + 4) * scale + offset.y));
        box4fill.addPoint(Math.round((box.x + 3) * scale + offset.x), Math.round((box.y + 4) * scale + offset.y));

        // Printing ignores selection and always uses the white fill with a black outline.
        graphics.setColor(Color.white);
        graphics.fillPolygon(box4fill);
        graphics.setColor(Color.black);
        graphics.drawPolygon(box4fill);
        graphics.drawLine(Math.round((box.x + 12) * scale + offset.x), Math.round((box.y + 32) * scale + offset.y), Math.round((box.x + 12) * scale + offset.x), Math.round((box.y + 25) * scale + offset.y));
        graphics.drawLine(Math.round((box.x + 12) * scale + offset.x), Math.round((box.y + 25) * scale + offset.y), Math.round((box.x + 19) * scale + offset.x), Math.round((box.y + 25) * scale + offset.y));

        graphics.setColor(color);
    }

    /**
     * Draws print text with title and passive's attributes near its node.
     *
     * @param graphics , document's page to draw to
     * @param scale, scale factor for the document
     * @param offset, displacement in the document
     */

    protected void printSpecs(Graphics graphics, float scale, Point offset) {
        Color color = graphics.getColor();
        String name, attr;
        Enumeration attrs;
        Vector text = new Vector();
        text.addElement(element.getName());
        attrs = ((Passive)getElement()).getAttributes().elements();
        while (attrs.hasMoreElements()) {
            attr = (String)((Vector)attrs.nextElement()).firstElement();
            if (!attr.equals(""))
                text.addElement(attr);
        }
        if (text.size() == 1)
            return;
        // The font size is scaled with the page, so size 12 at scale 0.5 becomes 6. Metrics are
        // taken from the scaled font so that the rows match it.
        int size = Math.round(Public.FONT.getSize()*scale);
        graphics.setFont(new Font(Public.FONT.getName(), Public.FONT.getStyle(), size));
        FontMetrics metrics = graphics.getFontMetrics();
        Rectangle textBox = textPrintBox(text, metrics, scale, offset);
        int ascDesc = metrics.getMaxAscent() + metrics.getMaxDescent();
        graphics.drawLine(textBox.x, textBox.y+ascDesc, textBox.x+textBox.width, textBox.y+ascDesc);
        int w;
        for (int i = 1; i < text.size(); i++) {
            name = (String)text.elementAt(i);
            w = (int)Math.round((textBox.width - metrics.stringWidth(name))/2.);
            graphics.drawString(name,textBox.x+w,textBox.y+metrics.getMaxAscent()+ascDesc*i);
        }
        graphics.setColor(color);
    }

    // Saved data.

    static final long serialVersionUID = -8577266996804413661l;
}
