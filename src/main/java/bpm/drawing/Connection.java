/*
 * Models a link between two nodes as a polyline, and draws, prints, hit-tests, copies and saves
 * it. create() rebuilds the full point list from the two node centres and the user's bend points,
 * and clips the two ends to each node's outline. Drawing, printing, the bounding boxes and
 * hit-testing all read that list, so create() has to run again after a node or a bend point moves.
 * Screen drawing uses model coordinates as they are, while each print method scales a coordinate
 * by drate and then shifts it by orig. exportObject and importObject write and read the same keys
 * in the same order.
 */
package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Subclasses supply getType() and can override the empty drawSymbol/printSymbol hooks to add end
 * markers.
 */
public abstract class Connection implements GraphicElement
{
    static final long serialVersionUID = -5370944807847290306L;

    /**
     * The two nodes joined by this connection. create() calls their getCenter() and
     * intersection(), so both must be set before it runs.
     */
    protected Node from;
    protected Node to;
    /**
     * The full polyline as create() builds it: the clipped start point, then every inner point,
     * then the clipped end point.
     */
    protected Vector points = new Vector();
    /**
     * Bend points the user placed. create() copies them between the two end points, and contains()
     * tests them as draggable handles.
     */
    protected Vector innerPoints = new Vector();
    /**
     * Node centres saved at the last create(). The next create() compares them with the current
     * centres to see how far each node has moved.
     */
    protected Point fromPoint;
    protected Point toPoint;
    /**
     * Cardinality text for each end. Only values other than "1" get drawn, so the default of "1"
     * keeps the end unmarked.
     */
    protected String fromCard;
    protected String toCard;
    /**
     * Zero-based scenario indices. They are shown to the user one-based, so {0,2} appears as
     * "1,3".
     */
    protected int[] scenarios;
    protected String label;
    /**
     * Inner point hit by the last contains() call. It is null when nothing was hit or when the hit
     * landed on a segment.
     */
    protected Point selectionPoint;
    protected boolean selected = false;
    protected boolean visibility = true;
    
    
    
    // Constructor
    public Connection()
    {
        // Defaults give an empty label, no scenarios and plain "1" ends, so the label and scenario
        // drawing return early and no cardinality box is drawn.
        scenarios = new int[0];
        label = "";
        fromCard = "1";
        toCard = "1";
    }
    

    
    // Type
    public abstract String getType();
    
    
    
    // Correctness
    public boolean isCorrect()
    {
        return true;
    }



    // Box
    public Rectangle getBox()
    {
		// Adds every polyline point to a polygon, so the box spans all bends as well as the two
		// ends. The label is not included.
		Polygon polygon = new Polygon();
		Enumeration enumeration = points.elements();
		while(enumeration.hasMoreElements())
		{
		    Point point = (Point)enumeration.nextElement();
	        polygon.addPoint(point.x,point.y);	
		}
		return polygon.getBounds();		        
    }
    
    // Printing Box
    public Rectangle getPrintingBox(Graphics g,float drate,Point orig)
    {
		// Scales the base font to the print rate, e.g. size 12 at drate 0.5 gives 6. This way the
		// text metrics match what printLabel lays out.
		int actualFontSize = Math.round(Public.FONT.getSize()*drate);  
		g.setFont(new Font(Public.FONT.getName(),Font.PLAIN,actualFontSize));
		FontMetrics fmetrics = g.getFontMetrics();
		
		Vector lines = new Vector();
		String line = null;
		// Splits the label at line breaks in the same way printLabel does, so this box matches the
		// printed label block.
		BufferedReader reader = new BufferedReader(new StringReader(label));
		try
		{
		    while((line = reader.readLine()) != null)
		        lines.addElement(line);
		}
		catch(IOException exception) {}
		Rectangle tbox = textPrintBox(lines,fmetrics,drate,orig);
		
        // Setting the font on g is a side effect that the caller's later drawing keeps. The
        // line's box is scaled and shifted like the label's.
        Rectangle box = getBox();
        return new Rectangle(Math.round(box.x*drate + orig.x),Math.round(box.y*drate + orig.y),
                Math.round(box.width*drate),Math.round(box.height*drate)).union(tbox);
    }
    

    
    // Selection Point
    public Point getSelectionPoint()
    {
        return selectionPoint;
    }



    // Selected
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }     	
   
        
    public boolean getSelected()
    {
        return selected;
    }     			




    // Visibility
    public void setVisibility(boolean visibility)
    {
        this.visibility = visibility;
    }     	
   
        
    public boolean getVisibility()
    {
        return visibility;
    }     			

    
    
    // From Card
    public void setFromCard(String fromCard)
    {
        this.fromCard = fromCard;
    }


    public String getFromCard()
    {
        return fromCard;
    }
    
    
    
    // To Card
    public void setToCard(String toCard)
    {
        this.toCard = toCard;
    }


    public String getToCard()
    {
        return toCard;
    }
    
    
    
    // Scenarios
    public void setScenarios(int[] scenarios)
    {
        this.scenarios = scenarios;
    }


    public int[] getScenarios()
    {
        return scenarios;
    }


    
    // Label
    public void setLabel(String label)
    {
        this.label = label;
    }


    public String getLabel()
    {
        return label;
    }
    
    
    
    // From
    public Node getFrom()
    {
        return from;
    }


    public void setFrom(Node from)
    {
        this.from = from;
    }
    
    
    
    // To
    public Node getTo()
    {
        return to;
    }


    public void setTo(Node to)
    {
        this.to = to;
    }
    
    

    // From Point
    public Point getFromPoint()
    {
        return fromPoint;
    }


    public void setFromPoint(Point fromPoint)
    {
        this.fromPoint = fromPoint;
    }
    
    
    
    // To Point
    public Point getToPoint()
    {
        return toPoint;
    }


    public void setToPoint(Point toPoint)
    {
        this.toPoint = toPoint;
    }
    
    
    
    // Points
    public void setPoints(Vector points)
    {
        this.points = points;
    }
    
    
    public Vector getPoints()
    {
        return points;
    }
    


    // Inner Points
    public void setInnerPoints(Vector innerPoints)
    {
        this.innerPoints = innerPoints;
    }
    
    
    public Vector getInnerPoints()
    {
        return innerPoints;
    }
    
    
    /**
     * Changes only the bend list. The drawn polyline picks the new point up on the next create().
     */
    public void addPoint(Point point)
    {
        innerPoints.addElement(point);
    }

    
    public void removePoint(Point point)
    {
        // Vector.removeElement uses equals, and Point.equals compares coordinates, so the first
        // bend at the same x and y is removed.
        innerPoints.removeElement(point);
    }
    


    // Draw Polyline
    protected void drawPolyline(Graphics g)
    {
        // Joins each consecutive pair of points. Fewer than two points draw nothing.
        for(int i=1;i < points.size();i++)
        {
            Point p1 = (Point)points.elementAt(i - 1);
            Point p2 = (Point)points.elementAt(i);
            g.drawLine(p1.x,p1.y,p2.x,p2.y);
        }
    }
    
    

    // Draw Symbol
    protected void drawSymbol(Graphics g)
    {
    }
    
    
    // Draw Label
    protected void drawLabel(Graphics g)
    {
        // An empty label skips the white box completely, so no empty rectangle sits on the line.
        if(label.length() == 0)
    		return;
    		
        // The caller's colour is saved and restored at the end, because this method switches to
        // white and black.
        Color color = g.getColor();
        
		Vector lines = new Vector();
		String line = null;
		BufferedReader reader = new BufferedReader(new StringReader(label));
		try
		{
		    while((line = reader.readLine()) != null)
		        lines.addElement(line);
		}
		catch(IOException exception) {}

		g.setFont(Public.FONT);
    	FontMetrics fmetrics = g.getFontMetrics();
    	Rectangle tbox = textBox(lines,fmetrics);
    	g.setColor(Color.white);
    	// The background box is padded 2 pixels to the left and 4 pixels in total width, so the
    	// text does not touch the border.
    	g.fillRect(tbox.x - 2,tbox.y,tbox.width + 4,tbox.height);
    	g.setColor(Color.black);
    	g.drawRect(tbox.x - 2,tbox.y,tbox.width + 4,tbox.height);
    	// Line pitch is max ascent plus max descent. Line i has its baseline at the box top plus
    	// the ascent plus i pitches.
    	int intery = ((fmetrics.getMaxAscent() + fmetrics.getMaxDescent()));
    	for(int i=0;i < lines.size();i++)
    	g.drawString((String)lines.elementAt(i),tbox.x,tbox.y + fmetrics.getMaxAscent() + intery*i);
    	g.setColor(color);
	}
	
	
	protected Rectangle textBox(Vector lines,FontMetrics fmetrics)
	{
	    Point medium = null;
		// Centres the text block on the middle of the polyline. With an even count, e.g. 4 points,
		// it averages indices 1 and 2, the middle of the central segment. With an odd count, e.g.
		// 3 points, it uses index 1, the central vertex. The points list must not be empty.
		if((points.size()%2) == 0)
		{
		    Point p1 = (Point)points.elementAt((int)(points.size()/2.0) - 1);
		    Point p2 = (Point)points.elementAt((int)(points.size()/2.0));
		    medium = new Point((int)Math.round((p1.x + p2.x)/2.0),(int)Math.round((p1.y + p2.y)/2.0));
		}
		else
		    medium = (Point)points.elementAt((int)(points.size()/2.0 - 0.5));

    	// The block is as wide as its widest line and as tall as the line count times the line
    	// pitch. It is centred on the midpoint by subtracting half of each size.
    	int maxwidth = 0;
    	Enumeration enumeration = lines.elements();
    	while(enumeration.hasMoreElements())
    	{
    	    String line = (String)enumeration.nextElement();
    	    int width = fmetrics.stringWidth(line);   
        	if(width > maxwidth)
        	    maxwidth = width;
    	}
    	int intery = ((fmetrics.getMaxDescent() + fmetrics.getMaxAscent()));
    	int maxheight = (intery)*lines.size();
    	int xstart = (int)Math.round(medium.x - maxwidth/2.0);
    	int ystart = (int)Math.round(medium.y - maxheight/2.0);
    	
    	return new Rectangle(xstart,ystart,maxwidth,maxheight);
	}
	
	
	
    // Draw Cardinality
    protected void drawCardinality(Graphics g)
    {   
        Color color = g.getColor();
        // Pass 0 handles the from end using the first segment. Pass 1 handles the to end using the
        // last segment, so at least two points are needed.
        for(int counter=0;counter < 2;counter++)
        {
	        String cardinality = null;
	        if(counter == 0)
	            cardinality = fromCard;
	        else
	            cardinality = toCard;
	            
	        if(!cardinality.equals("1")) // required !
	        {
		        Point point = null;
		        Point point2 = null;
		        if(counter == 0)
		        {
		            point = (Point)points.firstElement();
		            point2 = (Point)points.elementAt(1);
		        }
		        else
		        {
		            point = (Point)points.lastElement();
		            point2 = (Point)points.elementAt(points.size() - 2);
		        }
		        // Length of the end segment, measured from the end point to its neighbour.
		        float distance = (float)Math.sqrt((point.x - point2.x)*(point.x - point2.x) + (point.y - point2.y)*(point.y - point2.y));
		        
		        // Segments of 16 pixels or less get no cardinality box, because the box would not
		        // fit inside the segment and the rate below would divide by zero at exactly 16.
		        if(distance > 16)
		        {
		        	// Picks the point 16 pixels from the end along the segment: the formula
		        	// reduces to end*(d-16)/d + neighbour*16/d. E.g. end (0,0), neighbour (100,0):
		        	// rate is -16/84, so x = 16/(100/84) = 16, giving (16,0).
		        	float rate = -16/(distance - 16f);
			        Point middle = new Point(Math.round((point.x - rate*point2.x)/(1 - rate)),Math.round((point.y - rate*point2.y)/(1 - rate)));        
			        
			        // The cardinality is drawn at 80% of the base font size, on a green box with a
			        // black border.
			        g.setFont(new Font(Public.FONT.getName(),Public.FONT.getStyle(),(int)(0.8*Public.FONT.getSize())));
			        FontMetrics fmetrics = g.getFontMetrics();
			        int cardwidth = fmetrics.stringWidth(cardinality);
			        int cardheight = (fmetrics.getMaxAscent() + fmetrics.getMaxDescent()); 
			        // The box starts 2 pixels left of the centred text and is 3 pixels wider than
			        // it.
			        Rectangle cbox = new Rectangle(middle.x - (int)Math.round(cardwidth/2.0) - 2,middle.y - (int)Math.round(cardheight/2.0),cardwidth + 3,cardheight);        
			        
			        g.setColor(Color.green);
			        g.fillRect(cbox.x,cbox.y,cbox.width,cbox.height);
			        g.setColor(Color.black);
			        g.drawRect(cbox.x,cbox.y,cbox.width,cbox.height);
			        g.drawString(cardinality,middle.x - (int)Math.round(cardwidth/2.0),middle.y - (int)Math.round(cardheight/2.0) + fmetrics.getMaxAscent());
		        }
	        }
        }
        g.setColor(color);
    }
    

    // Draw Scenarios
    protected void drawScenarios(Graphics g)
    {
        if(getScenarios().length == 0)
            return;
            
        Color color = g.getColor();
            
        // Obtain Scenarios String    
        String string = ""; 
        // Builds a comma-separated list of one-based scenario numbers, with no comma after the
        // last.
        for(int i=0;i < getScenarios().length;i++)
        {
            string += (getScenarios()[i] + 1);
            if(i != getScenarios().length - 1)
                string += ",";
        }
        // The tag is placed on the first segment, so at least two points are needed.
        Point point = (Point)points.firstElement();
        Point point2 = (Point)points.elementAt(1);
        float distance = (float)Math.sqrt((point.x - point2.x)*(point.x - point2.x) + (point.y - point2.y)*(point.y - point2.y));
        		
		// Draw Scenarios String
		float third = distance/3;
        if(distance > 0)
        {
        	// With third = d/3 the rate is always -0.5, which places the tag one third of the way
        	// from the start point. E.g. (0,0) to (90,0) gives (30,0). A zero-length first segment
        	// skips the tag, because the rate would be undefined.
        	float rate = -third/(distance - third);
	        Point middle = new Point(Math.round((point.x - rate*point2.x)/(1 - rate)),Math.round((point.y - rate*point2.y)/(1 - rate)));        
	        g.setFont(new Font(Public.FONT.getName(),Font.BOLD,(int)(0.8*Public.FONT.getSize())));
	        FontMetrics fmetrics = g.getFontMetrics();
	        int swidth = fmetrics.stringWidth(string);
	        int sheight = (fmetrics.getMaxAscent() + fmetrics.getMaxDescent()); 

	        // White bold text on a filled black box, sized like the cardinality box: 2 pixels left
	        // margin and 3 pixels extra width.
	        Rectangle sbox = new Rectangle(middle.x - (int)Math.round(swidth/2.0) - 2,middle.y - (int)Math.round(sheight/2.0),swidth + 3,sheight);        
	        g.setColor(Color.black);
	        g.fillRect(sbox.x,sbox.y,sbox.width,sbox.height);
	        g.setColor(Color.white);
	        g.drawString(string,middle.x - (int)Math.round(swidth/2.0),middle.y - (int)Math.round(sheight/2.0) + fmetrics.getMaxAscent());
        }
        g.setColor(color);
    }
    

        
    // Draw Selection Points
    protected void drawSelectionPoints(Graphics g)
    {        
        // Handles are 6 by 6 squares centred on each point. The two end points are skipped, so
        // only the interior bends show handles.
        int cursorsize = 3;
        for(int i=1;i < points.size() - 1;i++)
    	     {
            Point point = (Point)points.elementAt(i);
            g.fillRect(point.x - cursorsize, point.y - cursorsize,2*cursorsize,2*cursorsize);
    	     }
    }
    
    
    
    // Draw
    public void draw(Graphics g)
    {
        Color color = g.getColor();
        // A selected connection is drawn grey with bend handles and without its label or symbol.
        // An unselected one is drawn black with its symbol, and with its label when visibility is
        // on.
        if(getSelected())
            {
            g.setColor(Color.gray); 
            drawPolyline(g);
            drawSelectionPoints(g);
            }
        else
            {    
            g.setColor(Color.black);   
            drawPolyline(g);
            if(visibility)
                drawLabel(g);
			drawSymbol(g);
			}
            
        g.setColor(color);
    }
    
    

    
    // Print Polyline
    protected void printPolyline(Graphics g,float drate,Point orig)
    {
        // Each end point is scaled by drate and then shifted by orig before rounding. E.g. (10,20)
        // at drate 2 with orig (5,5) prints at (25,45).
        for(int i=1;i < points.size();i++)
        {
            Point p1 = (Point)points.elementAt(i - 1);
            Point p2 = (Point)points.elementAt(i);
            g.drawLine(Math.round(p1.x*drate + orig.x),Math.round(p1.y*drate + orig.y),Math.round(p2.x*drate + orig.x),Math.round(p2.y*drate + orig.y));
        }
    }
    
    

    // Print Symbol
    protected void printSymbol(Graphics g,float drate,Point orig)
    {
    }
    
    
    // Print Label
    protected void printLabel(Graphics g,float drate,Point orig)
    {
        if(label.length() == 0)
    		return;
    		
        Color color = g.getColor();
        
		Vector lines = new Vector();
		String line = null;
		BufferedReader reader = new BufferedReader(new StringReader(label));
		try
		{
		    while((line = reader.readLine()) != null)
		        lines.addElement(line);
		}
		catch(IOException exception) {}
		
		// The font is scaled here and the box is not, because the metrics of the scaled font
		// already give print-size widths and heights.
		int actualFontSize = Math.round(Public.FONT.getSize()*drate);  
		g.setFont(new Font(Public.FONT.getName(),Public.FONT.getStyle(),actualFontSize));
    	FontMetrics fmetrics = g.getFontMetrics();
    	Rectangle tbox = textPrintBox(lines,fmetrics,drate,orig);
    	// The 2 and 4 pixel padding of drawLabel is scaled too, so the padding keeps its
    	// proportion at any print rate.
    	int leftadd = Math.round(2*drate);
    	int widthadd = Math.round(4*drate);
    	g.setColor(Color.white);
    	g.fillRect(tbox.x - leftadd,tbox.y,tbox.width + widthadd,tbox.height);
    	g.setColor(Color.black);
    	g.drawRect(tbox.x - leftadd,tbox.y,tbox.width + widthadd,tbox.height);
    	int intery = ((fmetrics.getMaxAscent() + fmetrics.getMaxDescent()));
    	for(int i=0;i < lines.size();i++)
    	g.drawString((String)lines.elementAt(i),tbox.x,tbox.y + fmetrics.getMaxAscent() + intery*i);
    	g.setColor(color);
	}
	
	
	protected Rectangle textPrintBox(Vector lines,FontMetrics fmetrics,float drate,Point orig)
	{
	    Point medium = null;
		// Picks the same midpoint as textBox, then maps it into print space. Only the midpoint is
		// scaled and shifted; the text sizes come from the scaled font.
		if((points.size()%2) == 0)
		{
		    Point p1 = (Point)points.elementAt((int)(points.size()/2.0) - 1);
		    Point p2 = (Point)points.elementAt((int)(points.size()/2.0));
		    medium = new Point((int)Math.round((p1.x + p2.x)/2.0),(int)Math.round((p1.y + p2.y)/2.0));
		}
		else
		    medium = (Point)points.elementAt((int)(points.size()/2.0 - 0.5));
		 
    	int maxwidth = 0;
    	Enumeration enumeration = lines.elements();
    	while(enumeration.hasMoreElements())
    	{
    	    String line = (String)enumeration.nextElement();
    	    int width = fmetrics.stringWidth(line);   
        	if(width > maxwidth)
        	    maxwidth = width;
    	}
    	int intery = ((fmetrics.getMaxDescent() + fmetrics.getMaxAscent()));
    	int maxheight = (intery)*lines.size();
    	int xstart = (int)Math.round(medium.x*drate + orig.x - maxwidth/2.0);
    	int ystart = (int)Math.round(medium.y*drate + orig.y - maxheight/2.0);
    	
    	return new Rectangle(xstart,ystart,maxwidth,maxheight);
	}
	
	
    // Print Cardinality
    protected void printCardinality(Graphics g,float drate,Point orig)
    {   
        Color color = g.getColor();
        for(int counter=0;counter < 2;counter++)
        {
	        String cardinality = null;
	        if(counter == 0)
	            cardinality = fromCard;
	        else
	            cardinality = toCard;
	            
	        if(!cardinality.equals("1")) // required !
	        {
		        Point point = null;
		        Point point2 = null;
		        if(counter == 0)
		        {
		            point = (Point)points.firstElement();
		            point2 = (Point)points.elementAt(1);
		        }
		        else
		        {
		            point = (Point)points.lastElement();
		            point2 = (Point)points.elementAt(points.size() - 2);
		        }
		        float distance = (float)Math.sqrt((point.x - point2.x)*(point.x - point2.x) + (point.y - point2.y)*(point.y - point2.y));
		        
		        // The same 16-pixel threshold and position as drawCardinality, worked out in model
		        // units before scaling. The printed tag therefore sits at the same place along the
		        // line.
		        if(distance > 16)
		        {
		        	float rate = -16/(distance - 16f);
			        Point middle = new Point(Math.round((point.x - rate*point2.x)/(1 - rate)),Math.round((point.y - rate*point2.y)/(1 - rate)));        
			        
			        g.setFont(new Font(Public.FONT.getName(),Public.FONT.getStyle(),(int)Math.round(0.8*Public.FONT.getSize()*drate)));
			        FontMetrics fmetrics = g.getFontMetrics();
			        int cardwidth = fmetrics.stringWidth(cardinality);
			        int cardheight = (fmetrics.getMaxAscent() + fmetrics.getMaxDescent()); 
			        // The 2 pixel left offset is applied to the midpoint before scaling, and the 3
			        // pixel extra width is scaled by drate.
			        Rectangle cbox = new Rectangle(Math.round((middle.x - 2)*drate + orig.x) - (int)Math.round(cardwidth/2.0),Math.round(middle.y*drate + orig.y) - (int)Math.round(cardheight/2.0),cardwidth + Math.round(3*drate),cardheight);        
			        
			        g.setColor(Color.green);
			        g.fillRect(cbox.x,cbox.y,cbox.width,cbox.height);
			        g.setColor(Color.black);
			        g.drawRect(cbox.x,cbox.y,cbox.width,cbox.height);
			        g.drawString(cardinality,Math.round(middle.x*drate + orig.x) - (int)Math.round(cardwidth/2.0),Math.round(middle.y*drate + orig.y) - (int)Math.round(cardheight/2.0) + fmetrics.getMaxAscent());
		        }
	        }
        }
        g.setColor(color);
    }
    

    // Print Scenarios
    protected void printScenarios(Graphics g,float drate,Point orig)
    {
        if(getScenarios().length == 0)
            return;
            
        Color color = g.getColor();
            
        // Obtain Scenarios String    
        String string = ""; 
        for(int i=0;i < getScenarios().length;i++)
        {
            string += (getScenarios()[i] + 1);
            if(i != getScenarios().length - 1)
                string += ",";
        }
        Point point = (Point)points.firstElement();
        Point point2 = (Point)points.elementAt(1);
        float distance = (float)Math.sqrt((point.x - point2.x)*(point.x - point2.x) + (point.y - point2.y)*(point.y - point2.y));
        		
		// Draw Scenarios String
		float third = distance/3;
        if(distance > 0)
        {
        	// The same one-third placement as drawScenarios, with the tag box and font then scaled
        	// to print space.
        	float rate = -third/(distance - third);
	        Point middle = new Point(Math.round((point.x - rate*point2.x)/(1 - rate)),Math.round((point.y - rate*point2.y)/(1 - rate)));        
	        g.setFont(new Font(Public.FONT.getName(),Font.BOLD,(int)Math.round(0.8*Public.FONT.getSize()*drate)));
	        FontMetrics fmetrics = g.getFontMetrics();
	        int swidth = fmetrics.stringWidth(string);
	        int sheight = (fmetrics.getMaxAscent() + fmetrics.getMaxDescent()); 

	        Rectangle sbox = new Rectangle(Math.round((middle.x - 2)*drate + orig.x) - (int)Math.round(swidth/2.0),Math.round(middle.y*drate + orig.y) - (int)Math.round(sheight/2.0),swidth + Math.round(3*drate),sheight);        
	        g.setColor(Color.black);
	        g.fillRect(sbox.x,sbox.y,sbox.width,sbox.height);
	        g.setColor(Color.white);
	        g.drawString(string,Math.round(middle.x*drate + orig.x) - (int)Math.round(swidth/2.0),Math.round(middle.y*drate + orig.y) - (int)Math.round(sheight/2.0) + fmetrics.getMaxAscent());
        }
        g.setColor(color);        
    }
    

    
    // Print
    public void print(Graphics g,float drate,Point orig)
    {        
        // Unlike draw(), printing ignores the selected state, so the output always shows the
        // unselected look.
        Color color = g.getColor();
        g.setColor(Color.black);   
        printPolyline(g,drate,orig);
        if(visibility)
            printLabel(g,drate,orig);
	    printSymbol(g,drate,orig);
        g.setColor(color);
    }
    
    

    
    // Edit
    public void edit(AppType appType)
    {        
        // Opens the connection's edit dialog with every section shown.
        new EditConnection(appType,this,EditConnection.ALL).show();    
    }
    
    

    // View
    public void view(AppType appType)
    {        
        // Opens a view dialog over this connection with every section shown.
        new ViewConnection(appType,this,ViewConnection.ALL).show();    
    }
    
    

    // Contains Method
    public boolean contains(Point point)
    {
        // Cleared first, so a hit on a segment or a miss leaves no stale handle from an earlier
        // call.
        selectionPoint = null;
        
        // tests inner points
        Enumeration enumeration = innerPoints.elements();
        while(enumeration.hasMoreElements())
        {
            Point ipoint = (Point)enumeration.nextElement();
            // Rectangle.contains includes the left and top edges but not the right and bottom
            // ones, so a bend at (50,50) catches x and y from 47 to 52. Bend points are checked
            // before segments, so a click on a handle reports the handle.
            Rectangle aroundRectangle = new Rectangle(ipoint.x - 3,ipoint.y - 3,6,6);
            if(aroundRectangle.contains(point)) 
            {
                selectionPoint = ipoint;
                return true;
            }
        }
        
	    Point p1,p2;
	    // Tolerance in pixels on either side of a segment.
	    int linedelta = 2;
	    // tests segments
	    for(int i=1;i < points.size();i++)
	    {
	        p1 = new Point(((Point)(points.elementAt(i - 1))).x,((Point)(points.elementAt(i - 1))).y);
	        p2 = new Point(((Point)(points.elementAt(i))).x,((Point)(points.elementAt(i))).y);			      
	        // Vertical and horizontal segments are handled apart. This avoids the infinite slope
	        // of a vertical line in the general formula below.
	        if(p1.x == p2.x) // if segment is vertical
	            {
	            if((point.x - linedelta <= p1.x) && (point.x + linedelta >= p1.x) && (Math.min(p1.y,p2.y) <= point.y) && (point.y <= Math.max(p1.y,p2.y))) // if test point is in line
	                return true;
	            }
	        else
	            if(p1.y == p2.y) // if segment is horisontal
	                {
	                if((point.y - linedelta <= p1.y) && (point.y + linedelta >= p1.y) && (Math.min(p1.x,p2.x) <= point.x) && (point.x <= Math.max(p1.x,p2.x))) // if test point is in line
	                    return true;
	                }
	            else // if segment is general
	                {                   
	                // Writes the line y = kx + q as -kx + y - q = 0, then takes the point-to-line
	                // distance |b*x + a*y + c| / sqrt(b² + a²). E.g. p1 (0,0), p2 (10,10): k = 1,
	                // q = 0, so the point (5,6) is 1/√2 ≈ 0.71 away, which is within 2.
	                float k = (float)(p1.y - p2.y)/(p1.x - p2.x); // angle coeficient
	                float q = p1.y - k*p1.x; // line intercept
	                float a = 1;
	                float b = -1*a*k;
	                float c = -1*a*q;
	                float linedist = (float)((Math.abs(b*point.x + a*point.y + c))/Math.sqrt(b*b + a*a));
	                // The distance is to the infinite line, so the point must also fall inside the
	                // segment's bounding box widened by the tolerance.
	                if(linedist <= linedelta)	                    
	                    if((Math.min(p1.y,p2.y) - linedelta <= point.y) && (point.y <= Math.max(p1.y,p2.y) + linedelta) && (Math.min(p1.x,p2.x) - linedelta <= point.x) && (point.x <= Math.max(p1.x,p2.x) + linedelta)) // if test point is in line
		                return true;
	                }
	    }
	    return false;
    }
    
    
    
    // Create
    public void create()
    {
        // tests for null points
        if(fromPoint == null)
            fromPoint = from.getCenter();
        // On the first call nothing has moved yet, so both saved centres start as the current
        // centres and the deltas below come out zero.
        if(toPoint == null)
            toPoint = to.getCenter();
     
        // move points
       	int fxdelta = from.getCenter().x - fromPoint.x;
        int fydelta = from.getCenter().y - fromPoint.y;
        Point fdelta = new Point(fxdelta,fydelta);
        
       	int txdelta = to.getCenter().x - toPoint.x;
        int tydelta = to.getCenter().y - toPoint.y;
        Point tdelta = new Point(txdelta,tydelta);
                       
        // When both nodes moved by nearly the same amount (under 3 pixels apart on each axis), the
        // whole connection is treated as dragged, so every bend shifts by the from node's delta.
        // E.g. both centres moved by (10,5): the bends move by (10,5). If only one node moved, the
        // bends stay where they are.
        if((Math.abs(fdelta.x - tdelta.x) < 3) && (Math.abs(fdelta.y - tdelta.y) < 3))
        {
            Enumeration enumeration = innerPoints.elements();
            while(enumeration.hasMoreElements())
                ((Point)enumeration.nextElement()).translate(fdelta.x,fdelta.y);
                
         }
    
        // compute new fromPoint and toPoint 
        fromPoint = from.getCenter();
        toPoint = to.getCenter();
         
        // tests for choice
        Point newFromPoint = null;
        Point newToPoint = null;
        // This local array hides the points field, which is why the rebuild below writes to
        // this.points.
        Point points[] = new Point[2];
 
        // compute new fromPoint
        points[0] = fromPoint;
        // Each end is clipped along the segment from its node centre toward the nearest bend. With
        // no bends it is clipped toward the other node's centre.
        if(innerPoints.isEmpty())
            points[1] = toPoint;
        else
            points[1] = (Point)innerPoints.firstElement();
        newFromPoint = from.intersection(points);
        
        // compute new toPoint
        points[0] = toPoint;
        if(innerPoints.isEmpty())
            points[1] = fromPoint;
        else
            points[1] = (Point)innerPoints.lastElement();
        newToPoint = to.intersection(points);
         
        // If either node gives no intersection, both ends fall back to the raw centres, so the
        // line stays drawable.
        if((newFromPoint == null) || (newToPoint == null))
        {
            newFromPoint = fromPoint;
            newToPoint = toPoint;
        }
         
        // makes points
        this.points = new Vector();
        this.points.addElement(newFromPoint);
        Enumeration enumeration = this.innerPoints.elements();
        while(enumeration.hasMoreElements())
            this.points.addElement(enumeration.nextElement());
        this.points.addElement(newToPoint);    
    }
    
    
    // Clone
    public Object clone()
    {
        try
        {
        // super.clone copies every field's reference, so the clone shares from and to with this
        // object. The point lists, scenarios and end points are then replaced with fresh copies,
        // so editing the clone's geometry leaves the original alone.
        Connection clone = (Connection)super.clone();
  
        // set points 
        Vector cpoints = new Vector();
        Enumeration enumeration = points.elements();
        while(enumeration.hasMoreElements())
            {
            Point point = (Point)enumeration.nextElement();
            cpoints.addElement(new Point(point.x,point.y));
            }
        clone.setPoints(cpoints);
        
        // set inner points 
        Vector cinnerPoints = new Vector();
        enumeration = innerPoints.elements();
        while(enumeration.hasMoreElements())
            {
            Point point = (Point)enumeration.nextElement();
            cinnerPoints.addElement(new Point(point.x,point.y));
            }

        // set scenarios
        int[] cscenarios = new int[scenarios.length];
        for(int i=0;i < scenarios.length;i++)
            cscenarios[i] = scenarios[i];
        clone.setScenarios(cscenarios);
        clone.setInnerPoints(cinnerPoints);
        
        // set from point
        clone.setFromPoint(new Point(fromPoint.x,fromPoint.y));              
        
        // set to point
        clone.setToPoint(new Point(toPoint.x,toPoint.y));              

        return clone;
        }
        catch(Exception exception)
        {
        // Any exception during copying, such as a null fromPoint or toPoint, makes this return
        // null instead of a partial clone.
        return null;
        }            
    }


    

	// Export Object
	public void exportObject(ExportStream out)
	{
		// The key order here must stay in step with importObject. Each repeated group is written
		// after its count, so the reader knows how many x/y or scenario entries follow.
		out.exportString("label",label);
		out.exportExternal("from",from);
		out.exportExternal("to",to);
		out.exportInt("fromX",fromPoint.x);
		out.exportInt("fromY",fromPoint.y);
		out.exportInt("toX",toPoint.x);
		out.exportInt("toY",toPoint.y);
		out.exportString("fromCard",fromCard);
		out.exportString("toCard",toCard);
        out.exportInt("scenarios",scenarios.length);
        for(int i=0;i < scenarios.length;i++)  
		    out.exportInt("scenario",scenarios[i]);
		// Points
        out.exportInt("points",points.size());
        Enumeration enumeration = points.elements();
        while(enumeration.hasMoreElements())
            {
            Point point = (Point)enumeration.nextElement();
            out.exportInt("x",point.x);
            out.exportInt("y",point.y);            
            }
		// Inner Points
        out.exportInt("innerPoints",innerPoints.size());
        enumeration = innerPoints.elements();
        while(enumeration.hasMoreElements())
            {
            Point point = (Point)enumeration.nextElement();
            out.exportInt("x",point.x);
            out.exportInt("y",point.y);            
            }
		out.exportBoolean("selected",selected);
		out.exportBoolean("visibility",visibility);
	}
	
	
	
	// Import Object
	public void importObject(ImportStream in) throws IOException
	{
		label = in.importString("label");
		// The nodes come back through the stream's external references, which must resolve to Node
		// objects or the cast fails.
		from = (Node)in.importExternal("from");
		to = (Node)in.importExternal("to");
		int x = in.importInt("fromX");
		int y = in.importInt("fromY");
		fromPoint = new Point(x,y);
		x = in.importInt("toX");
		y = in.importInt("toY");
		toPoint = new Point(x,y);
		fromCard = in.importString("fromCard");
		toCard = in.importString("toCard");
        int scenariocount = in.importInt("scenarios");
        // The array is sized from the stored count and then filled by reading exactly that many
        // "scenario" entries.
        scenarios = new int[scenariocount];
        for(int i=0;i < scenariocount;i++)  
		    scenarios[i] = in.importInt("scenario");
		// Points
        int pointcount = in.importInt("points");
        // Fresh vectors replace the current lists, so no earlier points carry over into the loaded
        // connection.
        points = new Vector();
        for(int i=0;i < pointcount;i++)
        {
            x = in.importInt("x");
            y = in.importInt("y");
            points.addElement(new Point(x,y));
        }
		// Inner Points
        int innerPointCount = in.importInt("innerPoints");
        innerPoints = new Vector();
        for(int i=0;i < innerPointCount;i++)
        {
            x = in.importInt("x");
            y = in.importInt("y");
            innerPoints.addElement(new Point(x,y));
        }
		selected = in.importBoolean("selected");
		visibility = in.importBoolean("visibility");
	}	
}
