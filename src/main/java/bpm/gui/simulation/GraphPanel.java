package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.app.SimulationType;
import bpm.drawing.simulation.SimulatedActivityNode;
import bpm.method.Diagram;
import bpm.method.ProcessElement;
import bpm.simulation.Record;
import bpm.simulation.SimulatedActivity;
import bpm.simulation.Simulation;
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
 * The GraphPanel holds an overview about Simulation statistic data
 * as a Gantt chart per activity.
 * It also holds the Tools for the ToolBar which are common (reset,
 * step, simulate, chargeAll/Discharge).
 */
public class GraphPanel extends JPanel implements Updateable {

	/**
	 * current App
	 */
	protected AppType app;
	/**
	 * the latest end time of all records plus a margin,
	 * this is used to scale the Graph
	 */
	protected long maxTime;
	/**
	 * the data Elements for the Table of type Vector
	 */
	protected Vector data;
	/**
	 * the column names for the Table
	 */
	protected Vector headers;
	/**
	 * the data Model for the Table
	 */
	protected GraphDataModel model;

	/**
	 * the Table
	 */
	protected JTable table;
	/**
	 * the scroll Panel for the Table
	 */
	protected JScrollPane scroll;
	/**
	 * the status field for the current simulation Time
	 */
	protected JTextField duration;
	/**
	 * the Vector for the Tools in the SimulatorMode ToolBar
	 */
	protected Vector modelTools;

	/**
	 * constructor
	 * @param app current App
	 */
	public GraphPanel(AppType app) {
		this.app = app;
		data = new Vector();
		headers = new Vector();
		headers.addElement(Public.texts.getString("Activity"));
		headers.addElement(Public.texts.getString("Duration"));
		model = new GraphDataModel();
		//init GUI Components
		setLayout(new BorderLayout());

		JPanel mainPanel = new JPanel(new BorderLayout());
		table = new JTable(model);
		// renderer for the Activity-Column
		DefaultTableCellRenderer nameCellRenderer =
			new DefaultTableCellRenderer() {
			public void setValue(Object value) {
				if(value instanceof Nameable)
					setText(((Nameable)value).getName());
				else
					setText("");
			}
		};
		DefaultTableCellRenderer graphCellRenderer =
			new DefaultTableCellRenderer() {
				public void setValue(Object value) {
					//sets the graph of Gantt
					if(value instanceof Vector)
						paintGraph(this, (Vector)value);
					else
						setText("");
				}
		};
		// Columns are looked up by their header text, so these strings must match the ones added
		// to headers in the constructor.
		table.getColumn(Public.texts.getString("Activity")).
		setCellRenderer(nameCellRenderer);
		table.getColumn(Public.texts.getString("Duration")).
		setCellRenderer(graphCellRenderer);
		//scroll table
		scroll = new JScrollPane(table);
		mainPanel.add("Center", scroll);
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		//add rightSide Panel
		JPanel rightPanel = new JPanel(new BorderLayout());
		JPanel rightPM = new JPanel(new GridLayout(4, 1));
		//init status field content
		JButton view = new JButton(" "+Public.texts.getString("View")+" ");
		JLabel durationLabel = new JLabel(Public.texts.getString("Duration")+":");
		duration = new JTextField(new Time().toString());
		rightPM.add(view);
		rightPM.add(new JPanel());
		rightPM.add(durationLabel);
		rightPM.add(duration);
		rightPanel.add("North", rightPM);
		rightPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		//add actionStatusListeners
		view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				viewElement();
			}
		});
		table.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent me) {
				readDuration(me.getPoint());
			}
		});
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				GraphPanel.this.mouseClicked(e);
			}
		});
		//create Model Tool Icons
		createModelTools();
		add("Center", mainPanel);
		add("East", rightPanel);
	}

	/**
	 * creates the Model ToolBar Tools
	 * and puts them into the Vector modelTools
	 */
	protected void createModelTools() {
		modelTools = new Vector();
		//add chargeAll/Discharge
		ImageIcon chargeAllIcon = (ImageIcon)Public.ICONS.get("charge");
		JButton chargeAll = new JButton(chargeAllIcon);
		chargeAll.setToolTipText(
				Public.texts.getString("ChargeDischargeSelected"));
		chargeAll.setMargin(new Insets(1, 1, 1, 1));
		chargeAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				chargeElement();
			}
		});

		ImageIcon simulateIcon = (ImageIcon)Public.ICONS.get("simulate");
		JButton simulate = new JButton(simulateIcon); 
		simulate.setToolTipText(Public.texts.getString("Simulate"));
		simulate.setMargin(new Insets(1, 1, 1, 1));
		simulate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				simulate();
			}
		});

		ImageIcon stepIcon = (ImageIcon)Public.ICONS.get("step");
		JButton step = new JButton(stepIcon); 
		step.setToolTipText(Public.texts.getString("Step"));
		step.setMargin(new Insets(1, 1, 1, 1));
		step.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				step();
			}
		});

		ImageIcon resetIcon = (ImageIcon)Public.ICONS.get("reset");
		JButton reset = new JButton(resetIcon); 
		reset.setToolTipText(Public.texts.getString("Reset"));
		reset.setMargin(new Insets(1, 1, 1, 1));
		reset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				reset();
			}
		});

		modelTools.addElement(chargeAll);
		modelTools.addElement(simulate);
		modelTools.addElement(step);
		modelTools.addElement(reset);
		// The vector ends with a null element, so code iterating it meets a null after the four
		// buttons.
		modelTools.addElement(null);
	}

	/**
	 * get the Model Tools for the ToolBar Icon Vector
	 * @return the Vector with the ToolBarIcons
	 */
	public Vector getModelTools() {
		return modelTools;
	}

	/**
	 * view the current Selected Element behind the Simulated Activity
	 */
	protected void viewElement() {
		int[] rows = table.getSelectedRows();
		if(rows.length == 0) return;
		// Only the first selected row is used.
		int row = rows[0];
		//get the Element
		ProcessElement element = (ProcessElement)model.getValueAt(row, 0);
		//show the Element
		element.view(app);
	}

	/**
	 * mouse double click - do the same like Charge
	 */
	public void mouseClicked(MouseEvent e) {
		// A double click toggles the charge the same way as the toolbar button.
		if(e.getClickCount() == 2) {
			chargeElement();
		}
	}

	/**
	 * set the current Selected Element for Simulation to fire.
	 */
	protected void chargeElement() {
		int[] rows = table.getSelectedRows();
		if(rows.length == 0) return;
		int row = rows[0];
		//get the Element
		//if Discharged, than charge it, if charged, than discharge it
		SimulatedActivityNode act =
			(SimulatedActivityNode)
				((Vector)((Vector)data.elementAt(row)).elementAt(1)).firstElement();
		act.charge(app);
		// Rebuilds the table so the new charge state is drawn.
		update();
	}

	/**
	 * run the simulation
	 */
	protected void simulate() {
		((SimulationType)app).getSimulation().simulate();
		update();
	}

	/**
	 * step the simulation
	 */
	protected void step() {
		((SimulationType)app).getSimulation().step();
		update();
	}

	/**
	 * reset the Simulation
	 */
	protected void reset() {
		((SimulationType)app).getSimulation().reset();
		update();
	}

	/**
	 * rebuilds the table data from the simulation history
	 */
	public void update() {
		//clear
		maxTime = 0;
		// Each row is a Vector of [process element, group], and a group is a Vector of [activity
		// node, Vector of time arrays]. chargeElement, readDuration and both painters rely on this
		// nesting.
		data = new Vector();
		// The selection is cleared before the rows are replaced, because selected indices refer to
		// the old data.
		table.clearSelection();
		// Any active editor is removed before the rows change.
		if(table.isEditing())
			table.removeEditor();
		//collect
		Simulation simulation = ((SimulationType)app).getSimulation();
		duration.setText(simulation.getClock().getTime().toString());
		Vector records = simulation.getHistory().getRecords();
		Vector groups = new Vector();
		//loop through all records and create the All List
		//with groups for all Elements
		Enumeration e = records.elements();
		while(e.hasMoreElements()) {
			Record record = (Record)e.nextElement();
			SimulatedActivityNode act = record.getActivity();
			//Array (start, predicted, duration)
			Time[] times = new Time[3];
			times[0] = record.getStart();
			times[1] = record.getPredicted();
			times[2] = record.getDuration();
			Time end = new Time(times[0]);
			//the end is the later one of predicted and actual duration
			if(times[2].before(times[1])) {
				end.add(times[1]);
			}
			else
				end.add(times[2]);
			if(end.getTime() > maxTime)
				maxTime = end.getTime();
			//try to find existing record
			boolean found = false;
			Enumeration e1 = groups.elements();
			while(e1.hasMoreElements()) {
				Vector group = (Vector)e1.nextElement();
				// Groups are matched by node identity, not by equality, so each distinct node gets
				// exactly one table row in order of its first record.
				if(group.firstElement() == act) {
					//add Time Array
					((Vector)group.elementAt(1)).addElement(times);
					found = true;
					break;
				}
			}
			//create new Element
			if(!found) {
				Vector group = new Vector();
				Vector vec = new Vector();
				vec.addElement(times);
				group.addElement(act);
				group.addElement(vec);
				groups.addElement(group);
			}
		}
		//create Data Model
		Enumeration e1 = groups.elements();
		while(e1.hasMoreElements()) {
			Vector group = (Vector)e1.nextElement();
			SimulatedActivityNode act = (SimulatedActivityNode)group.firstElement();
			Vector dat = new Vector();
			dat.addElement(act.getElement());
			dat.addElement(group);
			data.addElement(dat);
		}
		//default scale if nothing has run yet, then add a quarter as headroom
		if(maxTime == 0)
			maxTime = 4;
		// Adds a quarter of headroom so the latest bar ends before the right edge. For example, a
		// latest end of 100 gives a scale of 125, and an empty history (4) gives 5.
		maxTime += Math.round(0.25 * maxTime);
		//erase and repaint all components
		table.revalidate();
		table.repaint();
	}

	/**
	 * paints the Record Array (Activity) to a Group
	 * Set the ImageIcon reference with the correct ImageCanvas
	 * @param ref the renderer - this is a JLabel with the correctly
	 * selected row and column of the table, where the icon is painted
	 * @param sim the Vector with all records of an activity
	 * the first Element is the activity, the second Vector with all
	 * records
	 */
	protected void paintGraph(JLabel ref, Vector sim) {
		//get Size
		int width = table.getTableHeader().getHeaderRect(1).width;
		int height = table.getRowHeight() - 2;
		//make new Icon
		ImageIcon icon = (ImageIcon)ref.getIcon();
		if(icon == null) {
			// The graph image is sized to the Duration column's header width and one row less 2
			// pixels.
			icon = new ImageIcon(createImage(width, height));
		}
		//icon already exists, check Size
		else {
			// The image is only recreated when the column or row size changes. The old one is
			// flushed to release its pixel data.
			if(width != icon.getIconWidth() ||
					height != icon.getIconHeight()) {
				//size differs, create a new one
				icon.getImage().flush();
				icon = new ImageIcon(createImage(width, height));
			}
		}
		ref.setIcon(icon);

		Graphics g = icon.getImage().getGraphics();

		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		SimulatedActivity sact =
			(SimulatedActivity)((SimulatedActivityNode)sim.
				firstElement()).getSimulated();
		Vector records = (Vector)sim.elementAt(1);
		for(int x = 0; x < records.size(); x++) {
			Time[] times = (Time[])records.elementAt(x);
			long start = times[0].getTime();
			long predicted = times[1].getTime();
			long dur = times[2].getTime();
			//calculate Scale Factor
			int y1 = (int)Math.round(0.5 * height);
			// Maps time units to pixels. For example, a column 250 wide with maxTime 125 gives 2
			// pixels per unit, so a start of 10 is drawn at x = 20.
			float scale = (float)width / (float)maxTime;
			//draw Predicted-Activity
			int startX = Math.round((float)start * scale);
			int predW = Math.round((float)predicted * scale);
			g.setColor(Color.white);
			// Bars of 2 pixels or less would vanish, so a small triangle marks the start instead.
			if(predW > 2) {
				g.fillRect(startX, 0, predW, y1 - 1);
				g.setColor(Color.black);
				g.drawRect(startX, 0, predW, y1 - 1);
			}
			else {
				//paint a triangle
				Polygon triangle = new Polygon();
				triangle.addPoint(startX, 0);
				triangle.addPoint(startX + y1 - 1, y1 - 1);
				triangle.addPoint(startX, y1 - 1);
				triangle.addPoint(startX, 0);
				g.fillPolygon(triangle);
				g.setColor(Color.black);
				g.drawPolygon(triangle);
			}
			//draw Activity, the last record shows the current state
			g.setColor(Color.green);
			// Only the last record reflects the activity's current state. Red (active) is checked
			// after yellow (finished), so it wins if both hold. Earlier records stay green.
			if(x == records.size() - 1) {
				if(sact.isFinished())
					g.setColor(Color.yellow);
				if(sact.isActive())
					g.setColor(Color.red);
			}
			//calculate duration as length
			int durW = Math.round((float)dur * scale);
			if(durW > 2) {
				g.fillRect(startX, y1, durW, y1 - 1);
				g.setColor(Color.black);
				g.drawRect(startX, y1, durW, y1 - 1);
			}
			else {
				//paint a triangle
				Polygon triangle = new Polygon();
				triangle.addPoint(startX, y1);
				triangle.addPoint(startX + y1 - 1, y1 + y1 - 1);
				triangle.addPoint(startX, y1 + y1 - 1);
				triangle.addPoint(startX, y1);
				g.fillPolygon(triangle);
				g.setColor(Color.black);
				g.drawPolygon(triangle);
			}
		}
		g.dispose();
	}

	/**
	 * sets the tool tip for the point: the process of the activity
	 * in the first column, the time in the second column
	 */
	protected void readDuration(Point p) {
		int row = table.rowAtPoint(p);
		int column = table.columnAtPoint(p);
		//outside of any row
		if(row < 0) {
			table.setToolTipText(Public.texts.getString("MoveToDurationColumn"));
			return;
		}
		//get Activity
		if(column == 0) {
			SimulatedActivityNode act =
				(SimulatedActivityNode)
					((Vector)((Vector)data.elementAt(row)).elementAt(1)).firstElement();
			//which diagram?
			Diagram diagram;
			Enumeration d = ((SimulationType)app).
				getSimulation().getDiagrams().elements();
			// The first diagram containing this exact node supplies the process name. If none
			// matches, the previous tool tip stays.
			while(d.hasMoreElements()) {
				boolean found = false;
				diagram = (Diagram)d.nextElement();
				Enumeration e =	diagram.getNodes().elements();
				while(e.hasMoreElements()) {
					if(e.nextElement() == act) {
						table.setToolTipText(Public.texts.getString("Process")+": "+
								diagram.getName());
						found = true;
						break;
					}
				}
				if(found)
					break;
			}
		}
		if(column == 1) {
			int width = table.getTableHeader().getHeaderRect(1).width;
			// Converts the mouse x to a time by removing column 0's width and the cell spacing,
			// then scaling by maxTime/width. For example, column 0 is 100 wide, spacing 1, width
			// 250, maxTime 125: x = 152 gives (152 - 102) * 0.5 = 25.
			long t = Math.round((float)(p.x -
					 table.getTableHeader().getHeaderRect(0).width - 
					 (table.getIntercellSpacing().width + 1)) *
					((float)maxTime/(float)width));
			// Points left of the graph's origin would give negative times, so they are clamped to
			// zero.
			if(t < 0)
				t = 0;
			Time time = new Time();
			time.setTime(t);
			table.setToolTipText(time.toString());
		}
	}



	/**
	 * Print this Diagram to an printing Device (File, Printer)
	 */
	public void printDiagram() {
		//get the right printJob and graphic for drawing a page
		PrintJob pjob =
			app.getFrame().getToolkit().
			getPrintJob(app.getFrame(), Public.texts.getString("Print"), null);
		// getPrintJob returns null when the print dialog is cancelled, in which case nothing is
		// printed.
		if (pjob != null) {
			Graphics pg = pjob.getGraphics();
			if (pg != null) {
				//set wait cursor
				Cursor oldCursor = app.getFrame().getCursor();
				app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				//print GanttDiagram (draw on Graphics)
				Dimension d = ((PrintGraphics) pg).getPrintJob().getPageDimension();
				pg.setColor(Color.black);
				print(pg, d);
				pg.dispose();
				//restores to previous cursor
				app.getFrame().setCursor(oldCursor);
			}
			//ends and flushes the printing job -> last page will be started to print
			pjob.end();
		}
	}

	/**
	 * Preview the Print Job, displays preview frame.
	 */
	public void printPreviewDiagram() {
		SimulationPrintPreview dlg = new SimulationPrintPreview(app,this);
		dlg.show();
	}

	/**
	 * print the Diagram with margins and parameters, and the Image.
	 * @param g the graphic context
	 * @param pageSize the page Size
	 */
	public void print(Graphics g, Dimension pageSize) {
		// draw Header
		printHeader(g, pageSize);
	    // set font
		int margin = 30;
		int ffs = (int)Math.round(
				Public.FONT.getSize() * 1.5);
	    g.setFont(new Font(Public.FONT.getName(), Font.BOLD, ffs));
	    FontMetrics fm = g.getFontMetrics();
	    // start y
		int y = fm.getMaxAscent() + fm.getMaxDescent() + margin;
		g.setFont(Public.FONT);
		fm = g.getFontMetrics();
		// Skips the title line plus the five header lines drawn by printHeader, so the bars start
		// below them.
		y += 5 * (fm.getMaxAscent() + fm.getMaxDescent());
		int height = (pageSize.height -
			y -	margin);
		//get width for names
		int nw = (int)Math.round(
				(float)pageSize.width / 2d) - margin;
		//organise height and nw
		Dimension dim = printingBox(g);
		float factorW = (float)nw/(float)dim.width;
		float factorH = (float)height/(float)dim.height;
		// The page is scaled to the tighter of the width and height fits, never enlarged above 1,
		// and never shrunk below 0.17. For example, a 600-wide page gives nw = 270, and names 540
		// wide give a factor of 0.5.
		float factor = Math.min(factorW, factorH);
		if(factor > 1f)
			factor = 1f;
		else
			factor = Math.max(factor, 0.17f);
		int fs = Math.round(Public.FONT.getSize()*factor);
	    g.setFont(new Font(Public.FONT.getName(), Font.PLAIN,fs));
		fm = g.getFontMetrics();
		int dy = fm.getMaxAscent() + fm.getMaxDescent();
		//print Elements
		Enumeration e = data.elements();
		while(e.hasMoreElements()) {
		    Vector bar = (Vector) e.nextElement();
		    // draw line for activity
		    g.setColor(Color.black);
		    g.drawLine(margin, y, margin + 2 * nw, y);
		    // draw gantt bar
		    printGraph(g, new Point(margin + nw, y + 1),
		    		nw, dy - 2, (Vector)bar.elementAt(1));
		    // draw text
		    y += fm.getMaxAscent();
		    g.drawString(((Nameable) bar.firstElement()).getName(),
		    		margin, y);
		    y += fm.getMaxDescent();
		}
	    g.setColor(Color.black);
	    g.drawLine(margin, y, margin + 2 * nw, y);
	    // draw center line
	    g.drawLine(margin + nw, y - data.size() * dy,
	      margin + nw, y);
	}

	/**
	 * creates the Print Header for the Diagram.
	 * @param g the graphics component.
	 * @param pageSize the page Size.
	 */
	protected void printHeader(Graphics g, Dimension pageSize) {
		String title = Public.texts.getString("Simulation");
		String[][] header = new String[5][2];
		header[0][0] = Public.texts.getString("ProcessDuration")+": ";
		header[1][0] = Public.texts.getString("ActivityBasedCosts")+": ";
		header[2][0] = Public.texts.getString("PassiveObjectBasedCosts")+": ";
		header[3][0] = Public.texts.getString("ActiveObjectBasedCosts")+": ";
		header[4][0] = Public.texts.getString("TotalCosts")+": ";
		Simulation sim = ((SimulationType)app).getSimulation();
		header[0][1] = sim.getClock().getTime().toString();
		header[1][1] = new Float(sim.getHistory().getActivityBasedCosts()).toString();
		header[2][1] = new Float(sim.getHistory().getPassiveBasedCosts()).toString();
		header[3][1] = new Float(sim.getHistory().getActiveBasedCosts()).toString();
		header[4][1] = new Float(sim.getHistory().getTotalCosts()).toString();
	    // position
		int margin = 30;
		int x = margin;
		int y = margin;
	    // save color
	    Color oldColor = g.getColor();
	    // set bold font
		int ffs = (int)Math.round(
				Public.FONT.getSize() * 1.5);
	    g.setFont(new Font(Public.FONT.getName(), Font.BOLD, ffs));
	    FontMetrics fm = g.getFontMetrics();
	    // center the title
	    int dx = fm.stringWidth(title);
	    int dy = fm.getMaxAscent() + fm.getMaxDescent();
	    x = (int)Math.round(pageSize.width / 2d - dx / 2d);
	    // A title wider than the page is left-aligned at the margin instead of starting off the
	    // page.
	    if (x < margin) {
	      x = margin;
	    }
	    // draw title
	    g.drawString(title, x, y + fm.getMaxAscent());
	    y += dy;
	    // set regular font
	    g.setFont(Public.FONT);
	    fm = g.getFontMetrics();
	    dy = fm.getMaxAscent() + fm.getMaxDescent();
	    // find widest header text
	    int maxWidth = 0;
	    for (int i = 0; i < header.length; i++) {
	      if (fm.stringWidth(header[i][0]) > maxWidth) {
	        maxWidth = fm.stringWidth(header[i][0]);
	      }
	    }
	    // one line per header entry
	    for (int i = 0; i < header.length; i++) {
	      y += fm.getMaxAscent();
	      g.drawString(header[i][0], margin, y);
	      // Values are aligned 10 pixels right of the widest label.
	      g.drawString(header[i][1], margin + maxWidth + 10, y);
	      y += fm.getMaxDescent();
	    }
	    // recover old color
	    g.setColor(oldColor);
	}

	/**
	 * draws a Gantt Diagram Bar in a line to the Point (x, y) with
	 * the width w and height h.
	 * @param g the graphic to draw on.
	 * @param pos the position.
	 * @param w the width.
	 * @param h the height.
	 * @param records the Vector with the activity and its records.
	 */
	protected void printGraph(Graphics g, Point pos, int w, int h, Vector records) {
		SimulatedActivity sact =
			(SimulatedActivity)((SimulatedActivityNode)records.
				firstElement()).getSimulated();
		// From here on, records holds only the time arrays, not the group.
		records = (Vector)records.elementAt(1);
		for(int x = 0; x < records.size(); x++) {
			Time[] times = (Time[])records.elementAt(x);
			long start = times[0].getTime();
			long predicted = times[1].getTime();
			long duration = times[2].getTime();
			//calculate Scale Factor
			int y1 = (int)Math.round(0.5 * h);
			float scale = (float)w / (float)maxTime;
			//draw Predicted-Activity
			int startX = pos.x + Math.round((float)start * scale);
			int predW = Math.round((float)predicted * scale);
			g.setColor(Color.white);
			if(predW > 2) {
				g.fillRect(startX, pos.y, predW, y1 - 1);
				g.setColor(Color.black);
				g.drawRect(startX, pos.y, predW, y1 - 1);
			}
			else {
				//paint a triangle
				Polygon triangle = new Polygon();
				triangle.addPoint(startX, pos.y);
				triangle.addPoint(startX + y1 - 1, pos.y + y1 - 1);
				triangle.addPoint(startX, pos.y + y1 - 1);
				triangle.addPoint(startX, pos.y);
				g.fillPolygon(triangle);
				g.setColor(Color.black);
				g.drawPolygon(triangle);
			}
			//draw Activity, the last record shows the current state
			g.setColor(Color.green);
			if(x == records.size() - 1) {
				if(sact.isFinished())
					g.setColor(Color.yellow);
				if(sact.isActive())
					g.setColor(Color.red);
			}
			//calculate duration as length
			int durW = Math.round((float)duration * scale);
			if(durW > 2) {
				g.fillRect(startX, pos.y + y1, durW, y1 - 1);
				g.setColor(Color.black);
				g.drawRect(startX, pos.y + y1, durW, y1 - 1);
			}
			else {
				//paint a triangle
				Polygon triangle = new Polygon();
				triangle.addPoint(startX, pos.y + y1);
				triangle.addPoint(startX + y1 - 1, pos.y + y1 + y1 - 1);
				triangle.addPoint(startX, pos.y + y1 + y1 - 1);
				triangle.addPoint(startX, pos.y + y1);
				g.fillPolygon(triangle);
				g.setColor(Color.black);
				g.drawPolygon(triangle);
			}
		}
	}

	/**
	 * makes the PrintingBox to determine the correct
	 * width and height for the printed document.
	 * @param g the graphic
	 * @return the Dimension object for the printing Diagram.
	 */
	protected Dimension printingBox(Graphics g) {
	    // set font
		Font oldF = g.getFont();
	    g.setFont(Public.FONT);
	    FontMetrics fm = g.getFontMetrics();
	    // line height
		int y = fm.getMaxAscent() + fm.getMaxDescent();
		//get width for names
		int nw = 0;
		Enumeration e = data.elements();
		while(e.hasMoreElements()) {
		    Vector bar = (Vector) e.nextElement();
		    // find width of this string
		    String v = ((Nameable) bar.firstElement()).getName();
		    if (fm.stringWidth(v) > nw) {
		      nw = fm.stringWidth(v);
		    }
		}
		g.setFont(oldF);
		// Measured at the full font size, so print can derive its shrink factor from it.
		return new Dimension(nw, y*data.size());
	}

	/**
	 *  table model over the data Vector
	 */
	class GraphDataModel extends AbstractTableModel {
		public int getColumnCount() {
			return headers.size();
		}
		public int getRowCount() {
			return data.size();
		}
		public Object getValueAt(int rowIndex, int columnIndex) {
			try {
				// Any bad index yields null, which the renderers show as empty text.
				return ((Vector)data.elementAt(rowIndex)).
					elementAt(columnIndex);
			}
			catch (Exception e) { return null; }
		}
		public String getColumnName(int column){
			return (String)headers.elementAt(column);
		}
		public Class getColumnClass(int column) {
			return getValueAt(0, column).getClass();
		}
		public boolean isCellEditable(int row, int col) {
			return false;
		}
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			((Vector)data.elementAt(rowIndex)).setElementAt(value, columnIndex);
		}
	}

}
