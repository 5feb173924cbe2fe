/*
 * Shows a control's execution history as a table with one row per activity and a timeline column.
 * It also offers buttons to charge, execute, step and reset the control. update rebuilds the
 * shared data vector and maxTime from the history records. The table model, the timeline renderer,
 * the tooltip reader and the printing methods all read those two fields, so they show nothing
 * useful until update has run. Actions that change the control take the manager's lock, call
 * update, then release the lock; printing redraws the same timelines at page scale under a header
 * of duration and cost figures.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Control;
import bpm.control.ControlledActivity;
import bpm.control.Manager;
import bpm.control.Record;
import bpm.drawing.control.ControlledActivityNode;
import bpm.drawing.control.ControlledNode;
import bpm.method.Diagram;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.Time;
import bpm.tool.Updateable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *  Panel showing the execution history of the control as a graph
 */

public class GraphPanel extends JPanel implements Updateable {
    
    protected AppType app;
    /**
     * Right end of the timeline in time units: the latest ready time plus bar length found by
     * update, padded by a quarter. Painting and tooltip reading both scale pixels by it, so it
     * must be nonzero before either runs.
     */
    protected long maxTime;
    /**
     * Rows rebuilt by update, one per distinct activity node. Each row is a two-element Vector:
     * the node's element for column 0, and for column 1 a Vector holding the
     * ControlledActivityNode followed by a Vector of Time[4] arrays (ready, start, predicted,
     * duration).
     */
    protected Vector data;
    /**
     * Column titles; their count is the model's column count, and the same localized strings are
     * used to look the columns up when renderers are attached.
     */
    protected Vector headers;
    protected GraphDataModel model;
    protected JTable table;
    protected JScrollPane scroll;
    protected JTextField duration;
    /**
     * Toolbar components offered to the enclosing frame, filled once by createModelTools during
     * construction.
     */
    protected Vector modelTools;
        
    /**
     * Constructor initializing the panel
     * @param app currently active application
     */      
    public GraphPanel(AppType app) {
        super();
        this.app = app;
        data = new Vector();
        headers = new Vector();
        headers.addElement(Public.texts.getString("Activity"));
        headers.addElement(Public.texts.getString("Duration"));                      
        model = new GraphDataModel();
        setLayout(new BorderLayout());
        JPanel panel = new JPanel(new BorderLayout());    
        // The table reads rows and columns through the inner model, which indexes straight into
        // data, so replacing data in update is enough to change what is shown.
        table = new JTable(model);
        // Activity column: shows the name of any Nameable cell value and blanks everything else,
        // including null from a failed model lookup.
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
            public void setValue(Object value) {
                if (value instanceof Nameable)                    
                    setText(((Nameable)value).getName());
                else setText("");                    
            }
        };
        // Duration column: a Vector value is the node-and-times pair from a data row, which
        // paintGraph turns into an icon on this same label; any other value clears the text.
        DefaultTableCellRenderer graph = new DefaultTableCellRenderer() {
            public void setValue(Object value) {
                if (value instanceof Vector) {
                    paintGraph(this, (Vector)value);
                }
                else setText("");
            }
        };
        // Columns are found by their header text, so these keys must match the strings added to
        // headers above.
        table.getColumn(Public.texts.getString("Activity")).setCellRenderer(renderer);
        table.getColumn(Public.texts.getString("Duration")).setCellRenderer(graph);        
        scroll = new JScrollPane(table);
        panel.add("Center", scroll);
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        JPanel tools = new JPanel(new BorderLayout());        
        JPanel tools2 = new JPanel(new GridLayout(4, 1));       
        JButton button = new JButton(" " + Public.texts.getString("View") + " ");
        JLabel label = new JLabel(Public.texts.getString("Duration") + ":");
        duration = new JTextField((new Time()).toString());
        tools2.add(button);
        tools2.add(new JPanel());
        tools2.add(label);
        tools2.add(duration);        
        tools.add("North", tools2);
        tools.setBorder(new EmptyBorder(5, 5, 5, 5)); 
        // View opens the element of the first selected row, without taking the manager's lock.
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                viewElement();
            }
        });                         
        // Moving the mouse over the table refreshes the tooltip, either with the owning process
        // name or with the time under the cursor.
        table.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                readDuration(e.getPoint());
            }
        });
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                GraphPanel.this.mouseClicked(e);
            }
        });         
        // Must run before getModelTools is called, otherwise modelTools is still null.
        createModelTools();
        add("Center", panel);
        add("East", tools);        
    }
    
    /**
     * Creates the contents of the JToolBar for model handling
     */         
    protected void createModelTools() {        
        // A fresh Vector per call, so repeated calls replace rather than extend the toolbar list.
        modelTools = new Vector();        
        ImageIcon icon = (ImageIcon)Public.ICONS.get("charge");
        JButton charge = new JButton(icon);
        charge.setToolTipText(Public.texts.getString("ChargeDischargeSelected"));
        charge.setMargin(new Insets(1, 1, 1, 1));
        charge.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chargeElement();
            }
        }); 
        ImageIcon run = (ImageIcon)Public.ICONS.get("execute");
        JButton execute = new JButton(run);
        execute.setToolTipText(Public.texts.getString("Execute"));
        execute.setMargin(new Insets(1, 1, 1, 1));
        execute.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                execute();
            }
        });                 
        ImageIcon stp = (ImageIcon)Public.ICONS.get("step");
        JButton step = new JButton(stp);
        step.setToolTipText(Public.texts.getString("Step"));
        step.setMargin(new Insets(1, 1, 1, 1));
        step.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                step();
            }
        });                 
        ImageIcon rst = (ImageIcon)Public.ICONS.get("reset");
        JButton reset = new JButton(rst);
        reset.setToolTipText(Public.texts.getString("Reset"));
        reset.setMargin(new Insets(1, 1, 1, 1));
        reset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reset();
            }
        });             
        modelTools.addElement(charge);
        modelTools.addElement(execute);
        modelTools.addElement(step);
        modelTools.addElement(reset);
        // The trailing null follows the four buttons; per getModelTools' description, the list
        // mixes components and separators.
        modelTools.addElement(null);     
    }
    
    /**
     * Returns a vector of model specific JToolBar GUI components and separators
     * @return vector of model specific JToolBar GUI components and separators
     */       
    public Vector getModelTools() {
        return modelTools;
    }
    
    /**
     * Charges or discharges the selected activity
     */ 
    protected void chargeElement() {
        // Every control-changing action follows the same pattern: give up quietly if the lock is
        // refused, otherwise update the view and unlock before returning.
        Manager manager = ((ControlType)app).getManager();
        if (!manager.lock()) return;
        int[] rows = table.getSelectedRows();
        // The lock is already held here, so the empty-selection exit must release it itself.
        if (rows.length == 0) {
            manager.unlock();
            return;
        }
        // Only the first selected row is used; column 1's first element is the node to charge.
        int index = rows[0];
        ControlledActivityNode cn = 
                (ControlledActivityNode)((Vector)((Vector)data.elementAt(index)).elementAt(1)).firstElement();
        cn.charge(app);         
        // Refreshes the table from the history while still holding the lock, so the view reflects
        // the charged state before others may act.
        update();
        manager.unlock();             
    }
        
    /**
     * Called whenever the user clicks a mouse button over the table
     * @param e the mouse event describing the mouse event
     */      
    public void mouseClicked(MouseEvent e) {
        // A double click charges or discharges the row under the selection; single clicks only
        // select.
        if (e.getClickCount() == 2)             
            chargeElement();
    }    
    
    /**
     * Executes the simulation
     */ 
    protected void execute() {
        Manager manager = ((ControlType)app).getManager();
        if (!manager.lock()) return;
        ((ControlType)app).getControl().execute();
        // Unlike step and reset, execute does not mark the control as changed.
        update();
        manager.unlock();        
    }
    
    /**
     * Executes one step in the simulation
     */ 
    protected void step() {
        Manager manager = ((ControlType)app).getManager();
        if (!manager.lock()) return;
        ((ControlType)app).getControl().step();
        ((ControlType)app).setControlChanged(true);     
        update();
        manager.unlock();        
    }
    
    /**
     * Resets the simulation
     */ 
    protected void reset() {
        Manager manager = ((ControlType)app).getManager();
        if (!manager.lock()) return;
        ((ControlType)app).getControl().reset();
        ((ControlType)app).setControlChanged(true);        
        update();
        manager.unlock();        
    }        
    
    /**
     * Opens the selected element in its view
     */      
    protected void viewElement() {
        // Runs without the manager lock, and with no selection it simply does nothing.
        int[] rows = table.getSelectedRows();
        if (rows.length == 0) return;
        int index = rows[0];
        // The same row layout as in chargeElement: column 1 holds the node first, and its element
        // is opened in its view.
        ControlledActivityNode cn = 
                (ControlledActivityNode)((Vector)((Vector)data.elementAt(index)).elementAt(1)).firstElement();
        cn.getElement().view(app); 
    }            
        
    /**
     * Called whenever the data model of the selected active element changed and the panels are to be
     * updated
     */    
    public void update() {
        // Everything is rebuilt from scratch on each call; clearing selection and editing first
        // keeps stale row indexes from pointing into the new data.
        maxTime = 0;
        data = new Vector();
        table.clearSelection();
        if (table.isEditing())
            table.removeEditor(); 
        Control control = ((ControlType)app).getControl();
        duration.setText(control.getHistory().getDuration().toString());        
        Vector records = control.getHistory().getRecords();
        Vector activities = new Vector();
        Enumeration en = records.elements();
        while (en.hasMoreElements()) {
            Record record = (Record)en.nextElement();
            ControlledActivityNode cn = record.getActivity();
            Time[] t = new Time[4];
            t[0] = record.getReady();
            t[1] = record.getStart();
            t[2] = record.getPredicted();
            t[3] = record.getDuration();
            // Bar end for this record: ready plus the longer of predicted and actual when the run
            // has started, else ready plus predicted. Example: ready 10, started, predicted 30,
            // duration 40 gives 50; not started gives 40.
            Time maxT = new Time(t[0]);
            if (t[1] != null)
                if (t[3].before(t[2]))
                    maxT.add(t[2]);
                else maxT.add(t[3]);
            else maxT.add(t[2]);
            if (maxT.getTime() > maxTime) maxTime = maxT.getTime();
            Vector v = null;
            // Groups records by node identity: the labelled block breaks out once an existing
            // group takes the times, and only falls through to create a new group when none
            // matched, so groups keep the order of each node's first record.
            searching : {
                Enumeration ea = activities.elements();
                while (ea.hasMoreElements()) {
                    v = (Vector)ea.nextElement();
                    if (v.firstElement() == cn) {
                        ((Vector)v.elementAt(1)).addElement(t);
                        break searching;
                    }
                }
                v = new Vector();
                Vector vv = new Vector();
                vv.addElement(t);
                v.addElement(cn);
                v.addElement(vv);
                activities.addElement(v);
            }   
        }
        // Wraps each group into a table row of element plus group, matching the column layout
        // expected by the renderers and by chargeElement.
        en = activities.elements();
        while (en.hasMoreElements()) {
            Vector v = (Vector)en.nextElement();
            ControlledActivityNode cn = (ControlledActivityNode)v.firstElement();
            Vector vv = new Vector();
            vv.addElement(cn.getElement());
            vv.addElement(v);       
            data.addElement(vv);
        }
        // An empty or all-zero history would make maxTime zero and the scale divide by it, so a
        // minimum is set first.
        if (maxTime == 0) maxTime = 4;
        // Adds a quarter as right-hand margin. Example: a latest end of 100 gives 125; the empty
        // case gives 4 + 1 = 5.
        maxTime += Math.round(.25d*maxTime);
        table.revalidate();
        table.repaint(); 
    }
    
    /**
     * Paints a graph in the column using the ready and start times of the executions
     */    
    protected void paintGraph(JLabel label, Vector vector) {        
        // Width of the Duration column and the row height less two pixels define the icon size;
        // the icon is reused across cells and rebuilt, flushing the old image, only when that size
        // changes.
        int w = table.getTableHeader().getHeaderRect(1).width;
        int h = table.getRowHeight() - 2;
        ImageIcon icon = (ImageIcon)label.getIcon();
        if (icon == null) 
            icon = new ImageIcon(createImage(w, h));
        else if (w != icon.getIconWidth() ||
                 h != icon.getIconHeight()) {
            icon.getImage().flush();
            icon = new ImageIcon(createImage(w, h));
        }
        label.setIcon(icon);
        Graphics g = icon.getImage().getGraphics();
        g.setColor(Color.white);
        // Clears the shared icon so the previous row's bars do not show through.
        g.fillRect(0, 0, w, h);
        ControlledActivity ca = 
             (ControlledActivity)((ControlledActivityNode)vector.firstElement()).getControlled();        
        Vector v = (Vector)vector.elementAt(1);
        for (int i=0; i<v.size(); i++) {
            Time[] t = (Time[])v.elementAt(i);  
            long t0 = t[0].getTime();
            long t1 = t[2].getTime();
            // The upper half row shows the predicted bar from the ready time, the lower half the
            // actual bar from the start time; v0 is the split line.
            int v0 = (int)Math.round(.5d*h);
            // Pixels per time unit. Example: a 200-pixel column with maxTime 125 gives r = 1.6, so
            // ready 10 maps to x = 16 and a predicted length of 50 to a width of 80.
            float r = (float)w/maxTime;
            int p0 = Math.round(t0*r);
            int p1 = Math.round(t1*r);
            g.setColor(Color.white);
            // Bars of two pixels or less would be invisible, so a small right triangle of half-row
            // height marks the point instead.
            if (p1 > 2) {
	            g.fillRect(p0, 0, p1, v0-1);
                g.setColor(Color.black);
                g.drawRect(p0, 0, p1, v0-1);
            }
            else {
                Polygon pl = new Polygon();
                pl.addPoint(p0, 0);
                pl.addPoint(p0+v0-1, v0-1);
                pl.addPoint(p0, v0-1);
                pl.addPoint(p0, 0);
                g.fillPolygon(pl);
                g.setColor(Color.black);
                g.drawPolygon(pl);
            }              
            // Earlier runs are green; only the latest run is coloured by state, yellow when
            // finished and red when active, red winning if both hold.
            g.setColor(Color.green);            
            if (i == (v.size() - 1)) {
                // A latest run with no start or duration has no actual bar, so drawing stops after
                // its predicted bar.
                if ((t[1] == null) || (t[3] == null)) break;
                if (ca.isFinished()) g.setColor(Color.yellow);                
                if (ca.isActive()) g.setColor(Color.red);
            }
            // The actual bar uses the same scale as the predicted one, so both line up against
            // maxTime.
            long s = t[1].getTime();
            long e = t[3].getTime();
            int s1 = Math.round(s*r);
            int e1 = Math.round(e*r);
            if (e1 > 2) {
                g.fillRect(s1, v0, e1, v0-1); 
                g.setColor(Color.black);                
                g.drawRect(s1, v0, e1, v0-1);
            }
            else {
                Polygon pl = new Polygon();
                pl.addPoint(s1, v0);
                pl.addPoint(s1+v0-1, 2*v0-1);
                pl.addPoint(s1, 2*v0-1);
                pl.addPoint(s1, v0);
                g.fillPolygon(pl);
                g.setColor(Color.black);
                g.drawPolygon(pl);
            }            
        }        
        // Releases the image graphics; the icon keeps the drawn pixels for the label to paint.
        g.dispose();
    }
    
    /**
     * Reads out the duration column and displays the time or the name of the process to which
     * the selected activity belongs as tooltip text
     */
    protected void readDuration(Point location) {
        // rowAtPoint returns -1 below the last row, which triggers the hint instead of a value.
        int index = table.rowAtPoint(location);
        int column = table.columnAtPoint(location);
        if (index < 0) {
            table.setToolTipText(Public.texts.getString("MoveToDurationColumn"));
            return;
        }
        // Over the Activity column the tooltip names the first diagram whose node list contains
        // this exact node; if none does, the previous tooltip stays.
        if (column == 0) {
            ControlledActivityNode cn = 
                        (ControlledActivityNode)((Vector)((Vector)data.elementAt(index)).elementAt(1)).firstElement();
            Enumeration e = ((ControlType)app).getControl().getDiagrams().elements();
            while (e.hasMoreElements()) {
                Diagram d = (Diagram)e.nextElement();
                boolean found = false;
                Enumeration ea = d.getNodes().elements();
                while (ea.hasMoreElements()) {
                    ControlledNode cnn = (ControlledNode)ea.nextElement();
                    if (cnn == cn) {
                        table.setToolTipText(Public.texts.getString("Process") + ": " + d.getName());
                        found = true;
                        break;
                    }
                }
                if (found) break;
            }
        }
        // Inverse of paintGraph's scale. Example: column width 200, maxTime 125 gives 0.625 units
        // per pixel; with column 0 at 150 pixels and spacing 1, x = 252 maps to (252 - 150 - 2) *
        // 0.625 = 62.5, rounded to 63.
        if (column == 1) {
            int w = table.getTableHeader().getHeaderRect(1).width;
            float r = (float)maxTime/w;
            long time = Math.round((location.x - table.getTableHeader().getHeaderRect(0).width - 
                                          (table.getIntercellSpacing().width + 1))*r);
            // Points left of the timeline start would give negative times, so they clamp to zero.
            if (time < 0) time = 0;
            Time t = new Time();
            t.setTime(time);            
            table.setToolTipText(t.toString());
        }
    }
    
    /**
     * Prints the content of the panel
     */      
    public void printDiagram() {
        // A cancelled print dialog yields null and nothing is printed; the wait cursor is shown
        // only while drawing and the previous cursor is restored afterwards.
        PrintJob pj = app.getFrame().getToolkit().getPrintJob(app.getFrame(), Public.texts.getString("Print"), null);
        if (pj != null) {
            Graphics g = pj.getGraphics();
            if (g != null) {
                Cursor cursor = app.getFrame().getCursor();
                app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                Dimension dim = ((PrintGraphics)g).getPrintJob().getPageDimension();                
                g.setColor(Color.black);           
                print(g, dim);
                g.dispose();
                app.getFrame().setCursor(cursor);
            }
            // Ends the job whether or not a graphics object was obtained.
            pj.end();
        }
    }
    
    /**
     * Previews the content of the panel
     */      
    public void printPreview() {
        PrintPreview pp = new PrintPreview(app, this);
        pp.show();
    }
    
    /**
     * Prints the panel to the graphics object
     * @param g the graphics object
     * @param d the size of the print area in that graphics object
     */      
    public void print(Graphics g, Dimension d) {
        // The table region starts below the header: rH covers the bold title, a 30-pixel gap and
        // the five property lines that printHeader draws.
        printHeader(g, d);
        int gap = 30;
        int f = (int)Math.round(1.5d*Public.FONT.getSize());
        g.setFont(new Font(Public.FONT.getName(), Font.BOLD, f));
        FontMetrics fm = g.getFontMetrics();
        int mL = gap;
        int rH = fm.getMaxAscent() + fm.getMaxDescent() + mL;
        g.setFont(Public.FONT);
        fm = g.getFontMetrics();
        rH += 5*(fm.getMaxAscent() + fm.getMaxDescent());
        // The names take the left half of the page and the timelines the right half, each w wide.
        int w = (int)Math.round(d.width/2d) - mL;
        int h = d.height - rH - mL;        
        Dimension dim = printingBox(g);
        // Scale factor for the row text, capped at 1 so text is never enlarged and floored at
        // 0.17. Example: w 250 against a widest name of 500 gives 0.5 unless height is tighter.
        float r = java.lang.Math.min((float)w/dim.width, (float)h/dim.height);
        if (r>1.0f) r = 1.0f;
        else r = java.lang.Math.max(r, 0.17f);
        f = Math.round(r*Public.FONT.getSize()); 
        g.setFont(new Font(Public.FONT.getName(), Font.PLAIN, f));
        fm = g.getFontMetrics();
        int sH = fm.getMaxAscent() + fm.getMaxDescent();
        // Each row draws a separator line, its timeline at the column split, then its name below
        // the ascent; rows advance by the scaled font height.
        int y = rH;
        Enumeration en = data.elements();
        while (en.hasMoreElements()) {
            Vector v = (Vector)en.nextElement();
            g.setColor(Color.black);
            g.drawLine(mL, y, mL + 2*w, y);
            printGraph(g, new Point(mL + w, y+1), w, sH - 2, (Vector)v.elementAt(1));
            y += fm.getMaxAscent();
            g.drawString(((Nameable)v.firstElement()).getName(), mL, y);
            y += fm.getMaxDescent();
        }
        g.setColor(Color.black);
        g.drawLine(mL, y, mL + 2*w, y);
        // The vertical divider spans exactly data.size() scaled rows from the table top.
        g.drawLine(mL + w, rH, mL + w, rH + data.size()*sH);
    }   
    
    /**
     * Prints the header of the panel
     * @param g the graphics object
     * @param d the size of the print area in that graphics object
     */      
    protected void printHeader(Graphics g, Dimension d) {
        String header = Public.texts.getString("Control");
        // Five label and value pairs: duration and the four cost figures from the history, drawn
        // in two aligned columns.
        String[][] properties = new String[5][2];
        properties[0][0] = Public.texts.getString("ProcessDuration") + ": ";
        properties[1][0] = Public.texts.getString("ActivityBasedCosts") + ": ";
        properties[2][0] = Public.texts.getString("PassiveObjectBasedCosts") + ": ";
        properties[3][0] = Public.texts.getString("ActiveObjectBasedCosts") + ": ";
        properties[4][0] = Public.texts.getString("TotalCosts") + ": ";
        Control control = ((ControlType)app).getControl();
        properties[0][1] = control.getHistory().getDuration().toString();
        properties[1][1] = (new Float(control.getHistory().getActivityBasedCosts())).toString();
        properties[2][1] = (new Float(control.getHistory().getPassiveBasedCosts())).toString();
        properties[3][1] = (new Float(control.getHistory().getActiveBasedCosts())).toString();
        properties[4][1] = (new Float(control.getHistory().getTotalCosts())).toString();        
        int mL = 30;
        Color color = g.getColor();        
        int f = (int)Math.round(1.5d*Public.FONT.getSize());
        g.setFont(new Font(Public.FONT.getName(), Font.BOLD, f));
        FontMetrics fm = g.getFontMetrics();
        int w = fm.stringWidth(header);
        int sH = fm.getMaxAscent() + fm.getMaxDescent();
        // Centres the bold title but never closer than the 30-pixel margin to the left edge.
        int x = (int)Math.round(d.width/2d - w/2d);
        if (x < mL) x = mL;
        g.drawString(header, x, mL+fm.getMaxAscent());
        int y = mL+sH;  
        g.setFont(Public.FONT);
        fm = g.getFontMetrics();
        sH = fm.getMaxAscent() + fm.getMaxDescent();
        w = 0;
        // The widest label sets where the value column starts, ten pixels to its right.
        for (int i=0; i<properties.length; i++)
            if (fm.stringWidth(properties[i][0]) > w) w = fm.stringWidth(properties[i][0]);
        x = mL;
        for (int i=0; i<properties.length; i++) {
            y += fm.getMaxAscent();
            g.drawString(properties[i][0], x, y);
            g.drawString(properties[i][1], x + w + 10, y);
            y += fm.getMaxDescent();            
        }
        // Restores the caller's colour so print continues drawing in black.
        g.setColor(color);
    }    
    
    /**
     * Prints the graph
     * @param g the graphics object
     * @param p the point of origin of the graph
     * @param width the maximal width of the graph
     * @param height the height of the graph
     * @param vector a vector containing time specifications
     */     
    protected void printGraph(Graphics g, Point p, int width, int height, Vector vector) {
        // Same drawing rules as paintGraph, but offset by the origin p and scaled to the given
        // width against the same maxTime.
        ControlledActivity ca = 
             (ControlledActivity)((ControlledActivityNode)vector.firstElement()).getControlled();        
        Vector v = (Vector)vector.elementAt(1);
        for (int i=0; i<v.size(); i++) {
            Time[] t = (Time[])v.elementAt(i);  
            long t0 = t[0].getTime();
            long t1 = t[2].getTime();
            int v0 = (int)Math.round(.5d*height);
            float r = (float)width/maxTime;
            int p0 = p.x + Math.round(t0*r);
            // p1 is a width, not an end point, so it carries no origin offset; only the x position
            // p0 does.
            int p1 = Math.round(t1*r);
            g.setColor(Color.white);
            if (p1 > 2) {
	            g.fillRect(p0, p.y, p1, v0-1);
                g.setColor(Color.black);
                g.drawRect(p0, p.y, p1, v0-1);
            }
            else {
                Polygon pl = new Polygon();
                pl.addPoint(p0, p.y);
                pl.addPoint(p0+v0-1, p.y+v0-1);
                pl.addPoint(p0, p.y+v0-1);
                pl.addPoint(p0, p.y);
                g.fillPolygon(pl);
                g.setColor(Color.black);
                g.drawPolygon(pl);
            }              
            g.setColor(Color.green);            
            if (i == (v.size() - 1)) {
                // Resets the colour to black before leaving, so the caller's following lines are
                // not drawn in green.
                if ((t[1] == null) || (t[3] == null)) {
                        g.setColor(Color.black);
                    return;
                }
                if (ca.isFinished()) g.setColor(Color.yellow);                
                if (ca.isActive()) g.setColor(Color.red);
            }
            long s = t[1].getTime();
            long e = t[3].getTime();
            int s1 = p.x + Math.round(s*r);
            // The actual bar's width, again unoffset, while s1 carries the origin.
            int e1 = Math.round(e*r);
            if (e1 > 2) {
                g.fillRect(s1, p.y+v0, e1, v0-1); 
                g.setColor(Color.black);                
                g.drawRect(s1, p.y+v0, e1, v0-1);
            }
            else {
                Polygon pl = new Polygon();
                pl.addPoint(s1, p.y+v0);
                pl.addPoint(s1+v0-1, p.y+2*v0-1);
                pl.addPoint(s1, p.y+2*v0-1);
                pl.addPoint(s1, p.y+v0);
                g.fillPolygon(pl);
                g.setColor(Color.black);
                g.drawPolygon(pl);
            }            
        }        
    }
        
    /**
     * Determines the size of the box to be printed
     * @param g the current graphics object
     * @return the size of the necessary print area
     */      
    protected Dimension printingBox(Graphics g) {        
        // Measures with the base font and restores the caller's font before returning, so the
        // result is the unscaled box that print compares with the page.
        Font f = g.getFont();
        g.setFont(Public.FONT);
        FontMetrics fm = g.getFontMetrics();
        int sH = fm.getMaxAscent() + fm.getMaxDescent();
        int w = 0;
        String label;
        Enumeration en = data.elements();
        while (en.hasMoreElements()) {
            Vector v = (Vector)en.nextElement();
            label = ((Nameable)v.firstElement()).getName();
            if (fm.stringWidth(label) > w)
                w = fm.stringWidth(label);
        }
        g.setFont(f);
        // Width of the longest activity name and one line height per row.
        return new Dimension(w, sH*data.size());        
    }
    
    /**
     * Table model holding the activities and their execution times
     */
    
    class GraphDataModel extends AbstractTableModel {
                
        /**
        * Returns the number of columns
        * @return the number of columns
        */    
        public int getColumnCount() {
            // Column count follows the headers vector, two entries as built by the constructor.
            return headers.size();
        }

        /**
        * Returns the number of rows
        * @return the number of rows
        */          
        public int getRowCount() {
            // Reads the current data vector, so the row count changes as soon as update replaces
            // it.
            return data.size();
        }

        /**
        * Returns the value of the specified cell
        * @param row the row of the cell
        * @param column the column of the cell
        * @return the value of the specified cell
        */          
        public Object getValueAt(int row, int column) {
            // Any failed lookup, such as an index beyond a shorter rebuilt data vector, yields
            // null, which both renderers show as blank.
            try {
                return ((Vector)(data.elementAt(row))).elementAt(column);
            }
            catch (Exception ex) {
                return null;
            }
        }

        /**
        * Returns the name of the specified column
        * @param column the column
        * @return the name of the specified column
        */   
        public String getColumnName(int column) {
            return (String)headers.elementAt(column);
        }
          
        /**
         * Returns the object class of a specifed column
         * @param column the column
         * @return the object class of a specifed column
         */        
        public Class getColumnClass(int column) {
            // The column's class is taken from the first row's value.
            return getValueAt(0, column).getClass();
        }  
        
        /**
         * Returns if the cell is editable
         * @param row the row of the cell
         * @param column the column of the cell
         * @return true if the cell is editable
         * else false
         */        
        public boolean isCellEditable(int row, int column) {
            // No cell is editable, so the table never opens an editor on its own.
            return false;
        }
        
        /**
        * Sets the value of the specified cell
        * @param aValue the new value
        * @param row the row of the cell
        * @param column the column of the cell
        */        
        public void setValueAt(Object aValue, int row, int column) {
            ((Vector)data.elementAt(row)).setElementAt(aValue, column);
        }                  
        
    }
    
}
