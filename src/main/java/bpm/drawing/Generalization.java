package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public class Generalization extends Arrow
{
    
    static final long serialVersionUID = 7114359959307271822L;
    
    /**
     * Returns type.
     * 
     * @see         bpm.drawing.Connection#getType()
     */
    public String getType()
    {
        return "generalization";
    }

    /**
     * Builds a new inheritance.
     * 
     * @see		bpm.drawing.Connection#Connection()
     */
    public Generalization()
    {
        super();
        
        // Set after super(), so nothing the base constructor assigns to label survives.
        label = Public.texts.getString("isa");
    }

    /**
     * Tells if the generalization from from to to is correct : from and to must
     * both be active nodes or both be passive nodes.
     * 
     * @return		if the connection can be created (from an active (resp.
     * passive) node to an active (resp. passive) node
     * @see		bpm.drawing.Connection#isCorrect()
     */
    public boolean isCorrect()
    {
	// Both ends must be of the same kind. A mixed active/passive pair fails.
	return from instanceof ActiveNode && to instanceof ActiveNode
	    || from instanceof PassiveNode && to instanceof PassiveNode;
    }

    /**
     * Draw the symbol of the inheritance : white closed arrow.
     * 
     * @param		g the graphic context
     * @see		bpm.drawing.Arrow#drawSymbol(Graphics)
     */
    protected void drawSymbol(Graphics g)
    {
	Color col = g.getColor();
	
	computeArrow();

	g.setColor(Color.white);
        java.awt.Polygon p = new java.awt.Polygon();
	for (int i = 0; i < 3; i++)
	    p.addPoint(arrow[i].x, arrow[i].y);
        p.addPoint(arrow[0].x, arrow[0].y);
	// Filled white first and outlined in black after, so the outline stays on top of the fill.
	g.fillPolygon(p);

	g.setColor(Color.black);
	g.drawPolygon(p);
	
	g.setColor(col);
    }
    
    /**
     * Draw the symbol of the inheritance : white closed arrow.
     * 
     * @param		g the graphic context
     * @see		bpm.drawing.Arrow#printSymbol(Graphics, float, Point)
     */
    protected void printSymbol(Graphics g, float s, Point shift)
    {
        Color col = g.getColor();
        
        computeArrow();

        g.setColor(Color.white);
        Polygon p = new Polygon();
        for (int i = 0; i < 3; i++)
            p.addPoint(Math.round(arrow[i].x * s + shift.x),
                    Math.round(arrow[i].y * s + shift.y));
        // The first vertex is repeated at the end, as in drawSymbol, so printed and screen shapes
        // match.
        p.addPoint(Math.round(arrow[0].x * s + shift.x),
                Math.round(arrow[0].y * s + shift.y));
        g.fillPolygon(p);

        g.setColor(Color.black);
        g.drawPolygon(p);
        
        g.setColor(col);
    }

    /**
     * Shows the dialog to edit the connection.
     * 
     * @param		appType the application
     * @see		bpm.drawing.GraphicElement#edit(AppType)
     */
    public void edit(AppType appType)
    {
        // Generalizations always use dialog mode FROM, whatever their ends.
        new EditConnection(appType, this, EditConnection.FROM).show();
    }

    /**
     * Shows the dialog to view the connection.
     * 
     * @param		appType the application
     * @see		bpm.drawing.GraphicElement#view(AppType)
     */
    public void view(AppType appType)
    {
        new ViewConnection(appType, this, ViewConnection.FROM).show();
    }

}
