package bpm.drawing;

import bpm.tool.Public;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class Owner extends Connection
{
    
    static final long serialVersionUID = -3614639777934110967L;
    
    /**
     * Returns type.
     * 
     * @see         bpm.drawing.Connection#getType()
     */
    public String getType()
    {
        return "owner";
    }

    /**
     * Builds a new possession.
     * 
     * @see             bpm.drawing.Connection#Connection()
     */
    public Owner()
    {
        super();
        
        // Set after super(), so this resource text becomes the label whatever the base constructor
        // assigned.
        label = Public.texts.getString("owns");
    }
    
    /**
     * Tells if the possession from from to to is correct, that is, from is an
     * object and to is a process.
     * 
     * @return		if the connection can be created (from an object to a
     * process)
     * @see		bpm.drawing.Connection#isCorrect()
     */
    public boolean isCorrect()
    {
	// Only an object owning a process is accepted; the reverse direction fails.
	return from instanceof ObjectNode && to instanceof ProcessNode;
    }

    /**
     * Draw the symbol of the possession : small yellow rounded square.
     * 
     * @param		g the graphic context
     * @see		bpm.drawing.Connection#drawSymbol(Graphics)
     */
    protected void drawSymbol(Graphics g)
    {
	// The square sits on the last point, the end at to. An empty points Vector makes lastElement
	// throw, and the null check covers only a null entry.
	Point last = (Point) points.lastElement();
	if (last == null) return;

	Color col = g.getColor();
	
	g.setColor(Color.yellow);
	// 8 px square with 2 px corner arcs, centred on last by the minus 4 offset.
	g.fillRoundRect(last.x - 4, last.y - 4, 8, 8, 2, 2);
	g.setColor(Color.black);
	g.drawRoundRect(last.x - 4, last.y - 4, 8, 8, 2, 2);
	
	g.setColor(col);
    }
        
    /**
     * Draw the possession, and the cardinalities if visibility is true.
     * 
     * @param		g the graphic context
     * @see		bpm.drawing.Connection#draw(Graphics)
     */
    public void draw(Graphics g)
    {
        super.draw(g);
        
        // Cardinality appears only on an unselected, visible connection; print checks visibility
        // alone.
        if (getSelected() == false && visibility == true)
            drawCardinality(g);
    }
    
    /**
     * Draw the symbol of the possession : small yellow rounded square.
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
        
        g.setColor(Color.yellow);
        // Offset, size and corner arcs are all scaled, so at s = 0.5 the square is 4 px with 1 px
        // arcs.
        g.fillRoundRect(Math.round((last.x - 4) * s + shift.x),
                Math.round((last.y - 4) * s + shift.y),
                Math.round(8 * s), Math.round(8 * s),
                Math.round(2 * s), Math.round(2 * s));
        g.setColor(Color.black);
        g.drawRoundRect(Math.round((last.x - 4) * s + shift.x),
                Math.round((last.y - 4) * s + shift.y),
                Math.round(8 * s), Math.round(8 * s),
                Math.round(2 * s), Math.round(2 * s));
        
        g.setColor(col);
    }

    /**
     * Prints the connection and symbol. If the visibility of the
     * connection is true, prints also the cardinality label.
     * 
     * @see             bpm.drawing.Connection#print(Graphics, float, Point)
     */
    public void print(Graphics g, float s, Point shift)
    {
        super.print(g, s, shift);

        if (visibility == true)
            printCardinality(g, s, shift);
    }

}
