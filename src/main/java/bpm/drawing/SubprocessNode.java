package bpm.drawing;

import bpm.method.BusinessProcess;
import bpm.method.ProcessElement;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Class SubprocessNode is a specialization of the class Node, it manages subprocess node in BPM.
 */

public class SubprocessNode extends Node {

    /**
     * Creates a subprocess node for a process element.
     *
     * @param element to create the node.
     */

    public SubprocessNode(ProcessElement element) {
        super(element);
        // The same ellipse as ProcessNode at half the width: 50 by 20.
        setBox(new Rectangle(0, 0, 50, 20));
    }

    /**
     * Creates an empty subprocess node.
     */

    public SubprocessNode() {
        super();
    }

    /**
     * Gives subprocess node type.
     *
     * @return type of subprocess node "process".
     */

    public String getType() {
        // Returns the same type string as ProcessNode, so the type alone does not tell the two
        // apart.
        return "process";
    }

    /**
     * Draws icon of the subprocess node.
     *
     * @param graphics , graphics space to draw in
     */

    protected void drawIcon(Graphics graphics) {
        Color color = graphics.getColor();

        if (getSelected()) {
            graphics.setColor(Color.gray);
            graphics.drawOval(box.x, box.y, box.width, box.height);
        } else {
            // Only unselected nodes are filled: light gray for external processes, white
            // otherwise. The element must be a BusinessProcess.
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
     * Draws print icon for subprocess node.
     *
     * @param graphics , document's page to draw to
     * @param scale, scale factor for the document
     * @param offset, displacement in the document
     */

    protected void printIcon(Graphics graphics, float scale, Point offset) {
        Color color = graphics.getColor();

        // Printing has no selected look. Position and size are each scaled and rounded, so 50 by
        // 20 at scale 2 prints as 100 by 40.
        if (((BusinessProcess)element).getExternal())
            graphics.setColor(Color.lightGray);
        else
            graphics.setColor(Color.white);
        graphics.fillOval(Math.round(box.x*scale+offset.x), Math.round(box.y*scale+offset.y), Math.round(box.width*scale), Math.round(box.height*scale));
        graphics.setColor(Color.black);
        graphics.drawOval(Math.round(box.x*scale+offset.x), Math.round(box.y*scale+offset.y), Math.round(box.width*scale), Math.round(box.height*scale));

        graphics.setColor(color);
    }

    // Saved data.

    static final long serialVersionUID = 756849511391423208l;
}
