package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/**
 * Class Product is a specialization of the class Arrow, which manages products
 * (connections between process nodes and object nodes) in BPM.
 */

public class Product extends Arrow {
    
    /**
     * Gives a product type.
     *
     * @return product type, "product".
     */
    
    public String getType() {
        return "product";
    }
    
    /**
     * Finds out if the product connection (arrow) is correct: connects a process node and an object node.
     *
     * @return true if the connection is correct
     */
    
    public boolean isCorrect() {
        // Direction matters: from must be the process and to must be the object. ObjectNode covers
        // subclasses such as PassiveNode, while SubprocessNode extends Node and is not accepted as
        // a source.
        return from instanceof ProcessNode && to instanceof ObjectNode;
    }
    
    /**
     * Special drawing of the product symbol (arrow of a product): filled black arrow.
     *
     * @param graphics, graphics space to draw in
     */
    
    protected void drawSymbol(Graphics graphics) {
	Color color = graphics.getColor();
	
        // Only the first three points of arrow are used, filled as a solid black triangle with no
        // outline.
        computeArrow();
        graphics.setColor(Color.black);
        Polygon box4fill = new Polygon();
        for (int i = 0; i < 3; i++)
            box4fill.addPoint(arrow[i].x, arrow[i].y);
        graphics.fillPolygon(box4fill);
	
	graphics.setColor(color);
    }
    
    protected void printSymbol(Graphics graphics, float scale, Point offset) {
	Color color = graphics.getColor();
	
        computeArrow();
        graphics.setColor(Color.black);
        Polygon box4fill = new Polygon();
        for (int i = 0; i < 3; i++)
            box4fill.addPoint(Math.round(arrow[i].x*scale+offset.x), Math.round(arrow[i].y*scale+offset.y));
        graphics.fillPolygon(box4fill);
	
	graphics.setColor(color);
    }
    
    /**
     * Opens the edit dialog for product (arrow between a process node and an object node).
     *
     * @param application, the application to open dialog for
     */
    
    public void edit(AppType application) {
	// Product passes LABEL here, as Responsibility does; Role passes FROM.
	new EditConnection(application, this, EditConnection.LABEL).show();
    }
    
    public void view(AppType application) {
        new ViewConnection(application, this, ViewConnection.LABEL).show();
    }
    
    // Saved data.
    
    static final long serialVersionUID = -8852007924610145503l;
}
