package bpm.drawing;

import bpm.method.BusinessProcess;
import bpm.method.ProcessElement;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
 * Class ProcessNode is a specialization of the class Node, it manages process node in BPM.
 */

public class ProcessNode extends Node {

    /**
     * Creates a process node for a process element.
     *
     * @param element to create the node.
     */

    public ProcessNode(ProcessElement element) {
        super(element);
        // The ellipse fills this 100 by 20 box.
        setBox(new Rectangle(0, 0, 100, 20));
    }

    /**
     * Creates an empty process node.
     */

    public ProcessNode() {
        super();
    }

    /**
     * Gives process node type.
     *
     * @return type of process node "process".
     */

    public String getType() {
        return "process";
    }

    /**
     * Draws icon of the process node.
     *
     * @param graphics , graphics space to draw in
     */

    protected void drawIcon(Graphics graphics) {
        Color color = graphics.getColor();

        if (getSelected()) {
            graphics.setColor(Color.gray);
            graphics.drawOval(box.x, box.y, box.width, box.height);
        } else {
            // Only unselected nodes are filled: external processes in light gray, all others in
            // white.
            if (((BusinessProcess)element).getExternal())
                graphics.setColor(Color.lightGray);
            else
                graphics.setColor(Color.white);
            graphics.fillOval(box.x, box.y, box.width, box.height);
            graphics.setColor(Color.black);
            graphics.drawOval(box.x, box.y, box.width, box.height);
        }
        graphics.setColor(color);
    }

    /**
     * Writes title and process specification near the icon of the node.
     *
     * @param graphics , graphics space to draw in
     */

    protected void drawSpecs(Graphics graphics) {
        Color color = graphics.getColor();

        Vector text = new Vector();
        text.addElement(element.getName());
        String spec = null, line;
        spec = ((BusinessProcess)element).getSpec();

        // The spec must not be null, since StringReader rejects null. Each line of the spec
        // becomes one row below the name. An empty spec yields no rows, so nothing is drawn.
        // Unlike attributes in PassiveNode, blank lines inside the spec are kept as empty rows.
        BufferedReader reader = new BufferedReader(new StringReader(spec));
        try {
            while ((line = reader.readLine()) != null)
                text.addElement(line);
        } catch (IOException exception) {}
        if (text.size() == 1)
            return;
        graphics.setFont(Public.FONT);
        FontMetrics metrics = graphics.getFontMetrics();
        Rectangle textBox = textBox(text, metrics);
        int ascDesc = metrics.getMaxAscent() + metrics.getMaxDescent();
        graphics.drawLine(textBox.x, textBox.y+ascDesc, textBox.x+textBox.width, textBox.y+ascDesc);
        for (int i = 1; i < text.size(); i++) {
            line = (String)text.elementAt(i);
            // Spec lines are left-aligned at textBox.x, not centred.
            graphics.drawString(line,textBox.x,textBox.y+metrics.getMaxAscent()+ascDesc*i);
        }
        graphics.setColor(color);
    }

    /**
     * Draws print icon for process node.
     *
     * @param graphics , document's page to draw to
     * @param scale, scale factor for the document
     * @param offset, displacement in the document
     */

    protected void printIcon(Graphics graphics, float scale, Point offset) {
        Color color = graphics.getColor();

        // Printing has no selected look; the fill depends only on whether the process is external.
        if (((BusinessProcess)element).getExternal())
            graphics.setColor(Color.lightGray);
        else
            graphics.setColor(Color.white);
        // Position and size are scaled separately and each is rounded, so a 100 by 20 box at scale
        // 0.5 prints as 50 by 10.
        graphics.fillOval(Math.round(box.x*scale+offset.x), Math.round(box.y*scale+offset.y), Math.round(box.width*scale), Math.round(box.height*scale));
        graphics.setColor(Color.black);
        graphics.drawOval(Math.round(box.x*scale+offset.x), Math.round(box.y*scale+offset.y), Math.round(box.width*scale), Math.round(box.height*scale));
        graphics.setColor(color);
    }

    /**
     * Draws print text for process specification near the icon of the node.
     *
     * @param graphics , document's page to draw to
     * @param scale, scale factor for the document
     * @param offset, displacement in the document
     */

    protected void printSpecs(Graphics graphics, float scale, Point offset) {
        Color color = graphics.getColor();

        Vector text = new Vector();
        text.addElement(element.getName());
        String spec = null, line;
        spec = ((BusinessProcess)element).getSpec();

        BufferedReader reader = new BufferedReader(new StringReader(spec));
        try {
            while ((line = reader.readLine()) != null)
                text.addElement(line);
        } catch (IOException exception) {}
        if (text.size() == 1)
            return;
        // Same layout as drawSpecs, with the font size scaled to the page and rounded.
        int size = Math.round(Public.FONT.getSize()*scale);
        graphics.setFont(new Font(Public.FONT.getName(), Public.FONT.getStyle(), size));
        FontMetrics metrics = graphics.getFontMetrics();
        Rectangle textBox = textPrintBox(text, metrics, scale, offset);
        int ascDesc = metrics.getMaxAscent() + metrics.getMaxDescent();
        graphics.drawLine(textBox.x, textBox.y+ascDesc, textBox.x+textBox.width, textBox.y+ascDesc);
        for (int i = 1; i < text.size(); i++) {
            line = (String)text.elementAt(i);
            graphics.drawString(line,textBox.x,textBox.y+metrics.getMaxAscent()+ascDesc*i);
        }
        graphics.setColor(color);
    }

    // Saved data.

    static final long serialVersionUID = -6919716833588370552l;
}
