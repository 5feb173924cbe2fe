package bpm.drawing;

import bpm.app.AppType;
import bpm.method.Diagram;
import bpm.method.ProcessElement;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of all diagram nodes. Subclasses supply getType, drawIcon and printIcon. box must be set
 * before any drawing, centring, hit test or export.
 */
public abstract class Node implements GraphicElement
{
    
    static final long serialVersionUID = 8179669909343829688L;
    
    protected ProcessElement element;
    protected Rectangle box;
    protected boolean selected;
    protected Diagram diagram;
    protected boolean visibility;

    /**
     * Node without properties (for import).
     */
    public Node()
    {
        super();
    }

    /**
     * Node for a business object, unselected and without visible
     * specifications.
     * 
     * @param		element the business object
     */
    public Node(ProcessElement element)
    {
        // box stays null here, so setBox or setOrigin's caller must provide one before use.
        this.element = element;
        selected = false;
        visibility = false;
    }
    
    /**
     * Returns graphic element type.
     */
    public abstract String getType();
    
    /**
     * Set the graphic element business object.
     * 
     * @param		e the new element
     */
    public void setElement(ProcessElement e)
    {
        element = e;
    }

    /**
     * Returns the graphic element business object.
     * 
     * @return		the current element
     */
    public ProcessElement getElement()
    {
        return element;
    }

    /**
     * Sets the containing diagram.
     * 
     * @param		d the new diagram
     */
    public void setDiagram(Diagram d)
    {
        diagram = d;
    }

    /**
     * Returns the diagram containing the node.
     * 
     * @return		the containing diagram
     */
    public Diagram getDiagram()
    {
        return diagram;
    }

    /**
     * Sets the visibility of the secondary characteristics of the element.
     * 
     * @param		v is an attributes and operations box visible
     */
    public void setVisibility(boolean v)
    {
        visibility = v;
    }

    /**
     * Tells if specifications are displayed.
     * 
     * @return the visibility status
     */
    public boolean getVisibility()
    {
        return visibility;
    }
    
    /**
     * Draws the node in the graphic context.
     * 
     * @param		g the graphic contexte
     */
    public void draw(Graphics g)
    {
        Color col = g.getColor();
        
        // A selected node is drawn gray and never shows its specs.
        if (getSelected() == true) // selected nodes
        {
            g.setColor(Color.gray);
            drawIcon(g);
            drawName(g);
        }
        else
        {
            g.setColor(Color.black);
            drawIcon(g);
            drawName(g);
            if (visibility == true)
                drawSpecs(g);
        }
        
        g.setColor(col);
    }
    
    /**
     * Draws the icon of the element.
     * 
     * @param		g the graphic context
     */
    protected abstract void drawIcon(Graphics g);
    
    /**
     * Draws the attributes and operations of the element.
     * 
     * @param		g the graphic context
     */
    protected void drawSpecs(Graphics g) {}
    
    /**
     * Draws the name of the element.
     * 
     * @param		g the graphic context
     */
    protected void drawName(Graphics g)
    {
        Color col = g.getColor();
        
        String n = element.getName();

        g.setFont(Public.FONT);
        FontMetrics fm = g.getFontMetrics();
        Vector text = new Vector();
        text.addElement(n);
        // The label box is measured in the plain font, but the name is drawn in bold. Re-measuring
        // with bold metrics keeps it centred; the offset simply goes negative when bold is wider.
        Rectangle b = textBox(text, fm);
        
        if (getSelected() == true)
            g.setColor(Color.gray);
        g.setFont(new Font(Public.FONT.getName(), Font.BOLD, 
                Public.FONT.getSize()));
        fm = g.getFontMetrics();
        g.drawString(n,
                b.x + (int) Math.round((b.width - fm.stringWidth(n)) / 2.0),
                b.y + fm.getMaxAscent());
        // Leaves the plain font set, not the caller's font; only the colour is restored.
        g.setFont(Public.FONT);
        
        g.setColor(col);
    }
    
    /**
     * Builds a enclosing box for a list of text lines in a font.
     */
    protected Rectangle textBox(Vector text, FontMetrics fm)
    {
        int w = 0;
        for (Enumeration enu = text.elements(); enu.hasMoreElements();)
        {
            int ww = fm.stringWidth((String) enu.nextElement());
            if (ww > w) w = ww;
        }

        // One line height per text entry: 3 lines with ascent 10 and descent 3 give 39.
        int h = (fm.getMaxDescent() + fm.getMaxAscent()) * text.size();
        
        // Centred on the node. With centre x 100 and width 40, x is 80. The label starts one
        // descent below the bottom of box.
        int x = (int) Math.round(getCenter().x - w / 2.0);
        int y = box.y + box.height + fm.getMaxDescent();   
        return new Rectangle(x, y, w, h);
    }
    
    /**
     * Draws the graphic object on the printer graphic context.
     * 
     * @param            g is the printer graphic context
     * @param            s is the scale
     * @param            shift is the shifting translation
     */
    public void print(Graphics g, float s, Point shift)
    {
        printIcon(g, s, shift);
        printName(g, s, shift);
        if (visibility == true)
            printSpecs(g, s, shift);
    }
    
    /**
     * Draws the icon of the element.
     * 
     * @param		g the graphic context
     */
    protected abstract void printIcon(Graphics g, float s, Point shift);
    
    /**
     * Draws the attributes and operations of the element.
     * 
     * @param		g the graphic context
     */
    protected void printSpecs(Graphics g, float s, Point shift) {}
    
    /**
     * Draws the name of the element.
     * 
     * @param		g the graphic context
     */
    protected void printName(Graphics g, float s, Point shift)
    {
        Color col = g.getColor();
        
        String n = element.getName();
        
        // Font size follows the scale. A size of 12 at s = 0.5 gives 6, and a very small s can
        // round down to 0.
        int fs = Math.round(Public.FONT.getSize() * s);
        g.setFont(new Font(Public.FONT.getName(), Font.PLAIN, fs));
        FontMetrics fm = g.getFontMetrics();
        Vector text = new Vector();
        text.addElement(n);
        Rectangle b = textPrintBox(text, fm, s, shift);

        g.setFont(new Font(Public.FONT.getName(), Font.BOLD, fs));
        fm = g.getFontMetrics();
        g.drawString(n,
                b.x + (int) Math.round((b.width - fm.stringWidth(n)) / 2.0),
                b.y + fm.getMaxAscent());
        g.setFont(new Font(Public.FONT.getName(), Font.PLAIN, fs));
        
        g.setColor(col);
    }

    /**
     * Builds a enclosing box for a list of text lines in a font.
     */
    protected Rectangle textPrintBox(Vector text, FontMetrics fm, float s,
    Point shift)
    {
        int w = 0;
        for (Enumeration enu = text.elements(); enu.hasMoreElements();)
        {
            int ww = fm.stringWidth((String) enu.nextElement());
            if (ww > w) w = ww;
        }

        int h = (fm.getMaxDescent() + fm.getMaxAscent()) * text.size();
        
        // w comes from already scaled metrics, so only the centre is scaled and shifted before
        // half of w is taken off.
        int x = (int) Math.round(getCenter().x * s + shift.x - w / 2.0);
        // The descent is added after scaling, because the metrics belong to the scaled font.
        int y = Math.round((box.y + box.height) * s + shift.y)
                + fm.getMaxDescent();
        return new Rectangle(x, y, w, h);
    }
    
    /**
     * Shows the dialog to edit the node.
     * 
     * @param		appType the application
     */
    public void edit(AppType appType)
    {
        element.edit(appType);
    }

    /**
     * Shows the dialog to view the node.
     * 
     * @param		appType the application
     */
    public void view(AppType appType)
    {
        element.view(appType);
    }

    /**
     * Sets the drawing box of the object.
     * 
     * @param		b is the enclosing rectangle
     */
    public void setBox(Rectangle b)
    {
        box = b;
    }

    /**
     * Returns the drawing box of the graphic object.
     * 
     * @return		the enclosing rectangle
     */
    public Rectangle getBox()
    {
        return box;
    }
    
    /**
     * Computes the box of the node with respect to a size size and scroll shift. 
     */
    public Rectangle getPrintingBox(Graphics g, float s, Point shift)
    {
        String n = element.getName();
        
        int fs = Math.round(Public.FONT.getSize() * s);
        g.setFont(new Font(Public.FONT.getName(), Font.PLAIN, fs));
        FontMetrics fm = g.getFontMetrics();
        Vector text = new Vector();
        text.addElement(n);
        Rectangle b = textPrintBox(text, fm, s, shift);
        
        // Covers the node box, scaled and shifted like the label, together with the name label
        // below it.
        return new Rectangle(Math.round(box.x * s + shift.x), Math.round(box.y * s + shift.y),
                Math.round(box.width * s), Math.round(box.height * s)).union(b);
    }

    /**
     * Computes the center of the node. This is key to a correct line
     * adjustment.
     * 
     * @return		the center point of the object
     */
    public Point getCenter()
    {
        // The halves truncate: width 21 gives centre x box.x + 10.
        return new Point(box.x + (int) (box.width / 2.0),
                box.y + (int) (box.height / 2.0));
    }

    /**
     * Sets the origin point of the object.
     * 
     * @param		o the new origin point of the object
     */
    public void setOrigin(Point o)
    {
        // Only the position changes; width and height are kept, so box must already exist.
        box = new Rectangle(o.x, o.y, box.width, box.height);
    }

    /**
     * Returns the origin point of the object.
     * 
     * @return		the origin point of the object
     */
    public Point getOrigin()
    {
        return new Point(box.x, box.y);
    }

    /**
     * Sets selection status of object to s.
     * 
     * @param		s is the new selected status
     */
    public void setSelected(boolean s)
    {
        selected = s;
    }

    /**
     * Tells if an object is selected.
     * 
     * @return		if the object is selected
     */
    public boolean getSelected()
    {
        return selected;
    }
    
    /**
     * Tells if a point is within the drawing area of the object.
     * 
     * @return		if the point is inside the drawing area of the object
     */
    public boolean contains(Point p)
    {
        return box.contains(p);
    }

    /**
     * Returns the possible intersection that a rectangular side of the node
     * with the segment [P,Q]. Precondition is that P or Q is outside the
     * rectangle. Returns null if the two segments don't intersect. Preference
     * is given to horizontal intersections (top/bottom), then to the right
     * and the left sides.
     * 
     * @return		the point that is the intersection  or null
     */
    public Point intersection(Point [] s)
    {
	Point p = s[0];
	Point q = s[1];
	
	Point t, b, l, r;
	// A vertical segment has no slope. t and b keep its x. l and r are corners, so they only match
	// when the segment lies on a side.
	if (p.x - q.x == 0) // vertical segment
	{
	    t = new Point(p.x, box.y);
	    b = new Point(p.x, box.y + box.height);
	    l = new Point(box.x, box.y);
	    r = new Point(box.x + box.width, box.y + box.height);
	}
	else // line y = a * x + c
	{
	    // Line through P and Q as y = a*x + c. For P(0,0) and Q(10,20), a = 2 and c = 0, so a top
	    // side at y = 10 is crossed at x = 5.
	    float a = (float) (p.y - q.y) / (p.x - q.x); // slope
	    float c = p.y - a * p.x;
	    
	    // A horizontal line never crosses top or bottom. -99999999 puts t and b far outside any
	    // box so their checks fail.
	    if (a != 0)
		t = new Point(Math.round((box.y - c) / a), box.y);
	    else t = new Point(-99999999, box.y);
	    if (a != 0)
		b = new Point(Math.round((box.y + box.height - c) / a), 
			box.y + box.height);
	    else b = new Point(-99999999, box.y + box.height);
	    r = new Point(box.x + box.width, Math.round((box.x + box.width) * a + c));
	    l = new Point(box.x, Math.round(a * box.x + c));
	}
	
	// A candidate must lie on its side of the box and inside the segment's bounding rectangle.
	// When the segment crosses two sides, this order decides: top, bottom, right, left.
	if (box.x <= t.x && t.x <= box.x + box.width
		&& Math.min(p.x, q.x) <= t.x && t.x <= Math.max(p.x, q.x)
		&& Math.min(p.y, q.y) <= t.y && t.y <= Math.max(p.y, q.y))
	    return t;
	else if (box.x <= b.x && b.x <= box.x + box.width
		&& Math.min(p.x, q.x) <= b.x && b.x <= Math.max(p.x, q.x)
		&& Math.min(p.y, q.y) <= b.y && b.y <= Math.max(p.y, q.y))
	    return b;
	else if (box.y <= r.y && r.y <= box.y + box.height
		&& Math.min(p.x, q.x) <= r.x && r.x <= Math.max(p.x, q.x)
		&& Math.min(p.y, q.y) <= r.y && r.y <= Math.max(p.y, q.y))
	    return r;
	else if (box.y <= l.y && l.y <= box.y + box.height
		&& Math.min(p.x, q.x) <= l.x && l.x <= Math.max(p.x, q.x)
		&& Math.min(p.y, q.y) <= l.y && l.y <= Math.max(p.y, q.y))
	    return l;
	else return null;
    }

    /**
     * Clone the object. The copy keeps the element, has no diagram and
     * gets its own box.
     */
    public Object clone()
    {
        try
        {
            // The copy shares element, gets a fresh box so moving it leaves the original in place,
            // and belongs to no diagram. Any failure returns null, which callers must handle.
            Node n = (Node) super.clone();
            n.setElement(element);
            n.setDiagram(null);
            n.setBox(new Rectangle(box.x, box.y, box.width, box.height));
            return n;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    
    /**
     * Exports attributes to a stream.
     * 
     * @param              s is the stream to export to
     */
    public void exportObject(ExportStream s)
    {
        // Names and order must match importObject. diagram and element go out as external
        // references, not inline.
        s.exportInt("x", box.x);
        s.exportInt("y", box.y);
        s.exportInt("width", box.width);
        s.exportInt("height", box.height);
        s.exportExternal("diagram", diagram);
        s.exportExternal("element", element);
        s.exportBoolean("selected", selected);
        s.exportBoolean("visibility", visibility);
    }


    /**
     * Imports attributes from a stream.
     * 
     * @param              s is the stream to export from
     * @throws             IOException if there is a problem during reading
     */
    public void importObject(ImportStream s) throws IOException
    {
        int x = s.importInt("x");
        int y = s.importInt("y");
        int width = s.importInt("width");
        int height = s.importInt("height");
        // box is rebuilt from the four stored ints and replaces any previous one.
        box = new Rectangle(x, y, width, height);     
        diagram = (Diagram) s.importExternal("diagram");
        element = (ProcessElement) s.importExternal("element");
        selected = s.importBoolean("selected");
        visibility = s.importBoolean("visibility");
    }
}
