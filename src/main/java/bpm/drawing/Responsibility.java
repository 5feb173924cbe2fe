package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/**
 * Class Responsibility is a specialization of the class Flow, which manages responsibility connection
 * between active and activity nodes in BPM.
 */

public class Responsibility extends Flow {
    
    /**
     * Gives responsibility type.
     *
     * @return responsibility type, "responsibility".
     */
    
    public String getType() {
        return "responsibility";
    }

    /**
     * Finds out if the responsibility connection (arrow) is correct: connects an active node
     * and an activity node.
     *
     * @return true if the connection is correct
     */
    
    public boolean isCorrect() {
        // Direction matters: the source must be an active node and the target an activity node.
        // The reverse is rejected.
        return from instanceof ActiveNode && to instanceof ActivityNode;
    }
    
    /**
     * Special drawing of the responsibility symbol (arrow of a responsibility): filled yellow arrow with a black border.
     *
     * @param graphics, graphics space to draw in
     */
    
    protected void drawSymbol(Graphics graphics) {
	Color color = graphics.getColor();
	
        computeArrow();
        graphics.setColor(Color.yellow);
        Polygon box4fill = new Polygon();
        for (int i = 0; i < 3; i++)
            box4fill.addPoint(arrow[i].x, arrow[i].y);
        // The first point is repeated to close the triangle before it is filled yellow and
        // outlined in black.
        box4fill.addPoint(arrow[0].x, arrow[0].y);
        graphics.fillPolygon(box4fill);
        graphics.setColor(Color.black);
        graphics.drawPolygon(box4fill);
	
	graphics.setColor(color);
    }
    
    /**
     * Scenarios are drawn after the arrow, so they appear on top of it. They are drawn only when
     * the arrow is unselected and visibility is set.
     */
    public void draw(Graphics graphics) {
	super.draw(graphics);
	if (!getSelected() && visibility)
	    drawScenarios(graphics);
    }
    
    protected void printSymbol(Graphics graphics, float scale, Point offset) {
	Color color = graphics.getColor();
	
        computeArrow();
        graphics.setColor(Color.yellow);
        Polygon box4fill = new Polygon();
        for (int i = 0; i < 3; i++)
            box4fill.addPoint(Math.round(arrow[i].x*scale+offset.x), Math.round(arrow[i].y*scale+offset.y));
        // Printing builds the same closed triangle, with each point scaled, offset and rounded.
        box4fill.addPoint(Math.round(arrow[0].x*scale+offset.x), Math.round(arrow[0].y*scale+offset.y));
        graphics.fillPolygon(box4fill);
        graphics.setColor(Color.black);
        graphics.drawPolygon(box4fill);
	
	graphics.setColor(color);
    }
    
    /**
     * Unlike draw, printing ignores selection and prints scenarios whenever visibility is set.
     */
    public void print(Graphics graphics, float scale, Point offset) {
	super.print(graphics, scale, offset);
	if (visibility)
	    printScenarios(graphics, scale, offset);
    }
    
    /**
     * Opens the edit dialog for responsibility (arrow between an active node and an activity node).
     *
     * @param application, the application to open dialog for
     */
    
    public void edit(AppType application) {
	new EditConnection(application, this, EditConnection.LABEL).show();
    }
    
    public void view(AppType application) {
        new ViewConnection(application, this, ViewConnection.LABEL).show();
    }
    
    // Saved data.
    
    static final long serialVersionUID = 392420977676928040l;
}
