package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public class Flow extends Arrow
{
    
    static final long serialVersionUID = -3175561306504513649L;
    
    /**
     * Returns type.
     * 
     * @see         bpm.drawing.Connection#getType()
     */
    public String getType()
    {
        return "flow";
    }

    /**
     * Builds a new flow.
     */
    public Flow() {}

    /**
     * Tells if the flow from from to to is correct : from must be an object
     * and to an activity or a subprocess, or the other way round.
     * 
     * @return		if the connection can be created (between an object and
     * an activity or a subprocess)
     * @see		bpm.drawing.Connection#isCorrect()
     */
    public boolean isCorrect()
    {
	// Since && binds tighter than ||, each line is one allowed pair. Either end must be an object
	// and the other an activity or a subprocess; object-to-object and activity-to-activity are
	// rejected.
	return from instanceof ObjectNode && to instanceof ActivityNode
	    || from instanceof ObjectNode && to instanceof SubprocessNode
	    || from instanceof ActivityNode && to instanceof ObjectNode
	    || from instanceof SubprocessNode && to instanceof ObjectNode;
    }

    /**
     * Draw the symbol of the flow : closed arrow.
     * 
     * @param		g the graphic context
     * @see		bpm.drawing.Arrow#drawSymbol(Graphics)
     */
    protected void drawSymbol(Graphics g)
    {
	// The caller's colour is saved here and restored at the end, so drawing the symbol leaves the
	// context as it was.
	Color col = g.getColor();
	
	// Runs before arrow is read below, so the triangle uses the current line end.
	computeArrow();

	g.setColor(Color.black);
        Polygon p = new Polygon();
	for (int i = 0; i < 3; i++)
	    p.addPoint(arrow[i].x, arrow[i].y);
	g.fillPolygon(p);
	
	g.setColor(col);
    }
    
    /**
     * Draw the flow and the scenarios if visibility is true.
     * 
     * @param		g the graphic context
     */
    public void draw(Graphics g)
    {
        super.draw(g);
        
        // Scenarios show only on an unselected, visible flow; print ignores selection and checks
        // visibility alone.
        if (getSelected() == false && visibility == true)
            drawScenarios(g);
    }
    
    /**
     * Draw the symbol of the flow : closed arrow.
     * 
     * @param		g the graphic context
     * @see		bpm.drawing.Arrow#printSymbol(Graphics, float, Point)
     */
    protected void printSymbol(Graphics g, float s, Point shift)
    {
        Color col = g.getColor();
        
        computeArrow();

        g.setColor(Color.black);
        Polygon p = new Polygon();
        for (int i = 0; i < 3; i++)
            p.addPoint(Math.round(arrow[i].x * s + shift.x),
                    Math.round(arrow[i].y * s + shift.y));
        g.fillPolygon(p);
        
        g.setColor(col);
    }

    /**
     * Prints the flow line and arrow. If the visibility of the
     * flow is true, prints also the scenarios.
     */
    public void print(Graphics g, float s, Point shift)
    {
        super.print(g, s, shift);

        if (visibility == true)
            printScenarios(g, s, shift);
    }

    /**
     * Shows the dialog to edit the connection.
     * 
     * @param		appType the application
     * @see		bpm.drawing.GraphicElement#edit(AppType)
     */
    public void edit(AppType appType)
    {
	// A flow starting at an activity opens in mode SCENARIOS. Every other origin, including a subprocess,
	// falls back to mode LABEL.
	if (from instanceof ObjectNode)
	    new EditConnection(appType, this, EditConnection.LABEL).show();
	else if (from instanceof ActivityNode)
	    new EditConnection(appType, this, EditConnection.SCENARIOS).show();
	else
	    new EditConnection(appType, this, EditConnection.LABEL).show();
    }

    /**
     * Shows the dialog to view the connection.
     * 
     * @param		appType the application
     * @see		bpm.drawing.GraphicElement#view(AppType)
     */
    public void view(AppType appType)
    {
	if (from instanceof ObjectNode)
	    new ViewConnection(appType, this, ViewConnection.LABEL).show();
	else if (from instanceof ActivityNode)
	    new ViewConnection(appType, this, ViewConnection.SCENARIOS).show();
	else
	    new ViewConnection(appType, this, ViewConnection.LABEL).show();
    }

}
