package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class Inhibition extends Connection
{
    
    static final long serialVersionUID = 2071547710060486164L;
    
    /**
     * Returns type.
     * 
     * @see         bpm.drawing.Connection#getType()
     */
    public String getType()
    {
        return "inhibition";
    }

    /**
     * Builds a new inhibition.
     * 
     * @see		bpm.drawing.Connection#Connection()
     */
    public Inhibition() {}

    /**
     * Tells if the inhibition from from to to is correct : from must be an
     * object and to an activity.
     * 
     * @return		if the connection can be created (from an object to an
     * activity)
     * @see		bpm.drawing.Connection#isCorrect()
     */
    public boolean isCorrect()
    {
	// Only object-to-activity is allowed. Unlike a flow, a subprocess target or a reversed
	// direction is rejected.
	return from instanceof ObjectNode && to instanceof ActivityNode;
    }

    /**
     * Draw the symbol of the inhibition : white circle.
     * 
     * @param		g the graphic context
     * @see		bpm.drawing.Connection#drawSymbol(Graphics)
     */
    protected void drawSymbol(Graphics g)
    {
	// The circle sits on the last point, the end at to. points must not be empty: lastElement
	// throws on an empty Vector, and the null check catches only a stored null entry.
	Point last = (Point) points.lastElement();
	if (last == null) return;

	Color col = g.getColor(); 

	g.setColor(Color.white);
	// 8 px circle centred on last: corner at last minus 4, so it spans last.x - 4 to last.x + 4.
	g.fillOval(last.x - 4, last.y - 4, 8, 8);
	g.setColor(Color.black);
	g.drawOval(last.x - 4, last.y - 4, 8, 8);
	
	g.setColor(col);
    }
    
    /**
     * Draw the symbol of the inhibition : white circle.
     * 
     * @param		g the graphic context
     * @see		bpm.drawing.Connection#printSymbol(Graphics, float,
     * Point)
     */
    protected void printSymbol(Graphics g, float s, Point shift)
    {
        Point last = (Point) points.lastElement();
        if (last == null) return;
        
        Color col = g.getColor();
        
        g.setColor(Color.white);
        // The offset is taken before scaling. With last.x = 100, s = 0.5 and shift.x = 10, x = 96
        // * 0.5 + 10 = 58 and the size is 4.
        g.fillOval(Math.round((last.x - 4) * s + shift.x),
                Math.round((last.y - 4) * s + shift.y),
                Math.round(8 * s), Math.round(8 * s));
        g.setColor(Color.black);
        g.drawOval(Math.round((last.x - 4) * s + shift.x),
                Math.round((last.y - 4) * s + shift.y),
                Math.round(8 * s), Math.round(8 * s));
        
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
        new ViewConnection(appType, this, ViewConnection.LABEL).show();
    }

}
