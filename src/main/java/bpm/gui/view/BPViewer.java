/*
 * A Swing panel, placed in a JFrame it creates for an applet, that shows a method's model in one
 * of three tabbed views: diagrams, simulation and dictionaries. The constructor builds icons, tab
 * panes, menu bar and toolbar, then puts the model view in the BorderLayout centre. The field
 * state records which tab pane is shown, and the set*Pane methods swap it. Each view switch or tab
 * change refreshes the selected tab through Updateable, then rebuilds the Edit, Model and Drawing
 * menus and the toolbar from that tab's panel. The applet must implement run, because show and
 * close cast it to report status.
 */
package bpm.gui.view;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.app.SimulationType;
import bpm.app.view.run;
import bpm.drawing.view.CoordinationCanvas;
import bpm.drawing.view.DrawingCanvas;
import bpm.drawing.view.FunctionalCanvas;
import bpm.drawing.view.ObjectCanvas;
import bpm.gui.GlassPanel;
import bpm.gui.simulation.ActivityTracePanel;
import bpm.gui.simulation.CostsPanel;
import bpm.gui.simulation.GraphPanel;
import bpm.gui.simulation.ResultsPanel;
import bpm.gui.simulation.SimulationPanel;
import bpm.method.Method;
import bpm.simulation.Simulation;
import bpm.tool.Public;
import bpm.tool.Updateable;
import bpm.tool.view.DiagramFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BPViewer extends JPanel 
implements AppType, MethodType, SimulationType
{
	/**
	 * Values of state; each names the tab pane that currently sits in the Center of this panel.
	 */
	static protected final int MODEL = 0;
	static protected final int SIMULATION = 1;
	static protected final int DICTIONARY = 2;
	/**
	 * The set*Pane methods read this to decide which pane to remove, so it must always match the
	 * pane actually added.
	 */
	protected int state = MODEL; 
	/**
	 * Set by the constructor to the applet code base followed by "models/".
	 */
	protected String modelHome;
	protected JApplet applet;
	protected JFrame frame;
	protected Method method;
	/**
	 * updateSimulation passes the current method to this object before the simulation tabs read
	 * its diagrams.
	 */
	protected Simulation simulation; 
	protected JTabbedPane modelPane;
	protected JTabbedPane simulationPane;
	protected JTabbedPane dictPane;
	/**
	 * Edit, Model and Drawing are replaced by updateMenus with the menus of the selected panel,
	 * while File, Window and Help keep the instances created here.
	 */
	protected JMenu fileMenu;
	protected JMenu editMenu;
	protected JMenu modelMenu;
	protected JMenu drawingMenu;
	protected JMenu windowMenu;
	protected JMenu helpMenu;
	protected JToolBar toolBar;


	/**
	 * The order of steps matters: the menu bar must exist before updateMenus appends to it, and
	 * the toolbar before updateTools fills it. setModelPane finds state already MODEL, so it
	 * removes nothing and only adds the model pane.
	 */
	public BPViewer(JApplet applet, String appName, Method method) {
		this.setModelHome(applet.getCodeBase().toString()+"models/");
		this.applet = applet;
		this.frame = new JFrame();
		// Public.ICONS is static, so each new viewer discards the icons registered by an earlier
		// one before createIcons refills the table.
		Public.ICONS = new Hashtable();
		this.method = method;
		simulation = new Simulation();
		setLayout(new BorderLayout());
		createIcons();
		createTabbedPanes();
		createMenuBar();
		createToolBar();
		setModelPane();
		updateMenus();
		updateTools();
		// The frame's own close button does nothing by itself, so the listener below can route it
		// through close(), which also reports status to the applet.
		getFrame().setDefaultCloseOperation(
				WindowConstants.DO_NOTHING_ON_CLOSE);
		getFrame().addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close(); 
			}
		});
		getFrame().setTitle(appName);
		getFrame().getContentPane().setLayout(new BorderLayout());
		getFrame().getContentPane().add("Center", this);
	}

	/**
	 * Sizes the frame to 80% of the screen and centres it with a random shift. For a 1920x1080
	 * screen the frame is 1536x864 and x is 960 - 768 = 192 plus an offset between -25 and 24.
	 */
	public void show() 
	{
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		float factor = (float) 0.8;
		int width = (int) (factor * d.width);
		int height = (int) (factor * d.height);
		getFrame().setSize(width, height);
		int x = d.width/2 - width/2 + (int) (Math.random()*50 - 25);
		int y = d.height/2 - height/2+ (int) (Math.random()*50 - 25);
		// On a tiny screen the offset can push the origin past the edge; for a width of 200, x is
		// 100 - 80 = 20, and an offset of -25 gives -5, which is clamped to 0.
		if (x<0) x=0;
		if (y<0) y=0;
		getFrame().setLocation(x, y);
		getFrame().setGlassPane(new GlassPanel());
		getFrame().show();
		((run)applet).setStatus(
				Public.texts.getString("BPViewerStarted"));		
		requestDefaultFocus();
	}
	
	public JFrame getFrame() {
		return this.frame;
	} 

	public Method getMethod() {
		return method;
	}

	public void setMethod(Method m) {
		this.method = m;
	}
	
	/**
	 * Ignores its argument; this viewer keeps no record of changes, and getModelChanged always
	 * reports false.
	 */
	public void setModelChanged(boolean m) {
	}

	public boolean getModelChanged() {
		return false;
	}
	
	public void setModelHome(String s) {
		this.modelHome = s;
	}
	
	public String getModelHome() {
		return this.modelHome;
	}


	public Simulation getSimulation() {
		return simulation;
	}

	public void setSimulation(Simulation s) {
		this.simulation = s;
	}

	/**
	 * Builds the three tab panes. Later code addresses tabs by index: updateModel,
	 * updateSimulation and updateDictionary. Reordering or inserting tabs here must be mirrored
	 * there.
	 */
	protected void createTabbedPanes() 
	{
		// model
		modelPane = new JTabbedPane(JTabbedPane.BOTTOM);
		// Each drawing tab gets the diagrams of one kind plus a factory whose canvases are bound
		// to this viewer.
		modelPane.addTab(Public.texts.getString("Functional"),
				new DrawingPanel(method.getDiagrams("functional"), new DiagramFactory() {
					public DrawingCanvas createCanvas() {
						return new FunctionalCanvas(BPViewer.this);				
					}
				}));
		modelPane.addTab(Public.texts.getString("Object"), 
				new DrawingPanel(method.getDiagrams("object"), new DiagramFactory() {
					public DrawingCanvas createCanvas() {
						return new ObjectCanvas(BPViewer.this);				
					}
				}));
		modelPane.addTab(Public.texts.getString("Coordination"), 
				new DrawingPanel(method.getDiagrams("coordination"), new DiagramFactory() {
					public DrawingCanvas createCanvas() {
						return new CoordinationCanvas(BPViewer.this);				
					}
				}));
		// The listener is added after the tabs, so the first tab's automatic selection doesn't
		// call updateMenus or toolBar.repaint before createMenuBar and createToolBar have run.
		modelPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateModelPanes();		
				updateMenus();
				updateTools();
				toolBar.repaint();
			}
		});
		// simulation
		simulationPane = new JTabbedPane(JTabbedPane.BOTTOM);
		// updateSimulation expects the SimulationPanel at index 0 and Updateable panels at indexes
		// 1 to 5; the two CostsPanels differ only in their "active" or "passive" argument.
		simulationPane.addTab(Public.texts.getString("Simulation"),
				new SimulationPanel(this));
		simulationPane.addTab(Public.texts.getString("Graph"),
				new GraphPanel(this));
		simulationPane.addTab(Public.texts.getString("Activities"),
				new ActivityTracePanel(this));
		simulationPane.addTab(Public.texts.getString("Active"),
				new CostsPanel(this, "active"));
		simulationPane.addTab(Public.texts.getString("Passive"),
				new CostsPanel(this, "passive"));
		simulationPane.addTab(Public.texts.getString("Results"), 
				new ResultsPanel(this));
		simulationPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateSimulationPanes();		
				updateMenus();
				updateTools();
				toolBar.repaint();
			}
		});
		// dictionaries
		dictPane = new JTabbedPane(JTabbedPane.BOTTOM);
		// The order processes, active, passive, activities matches the indexes used by
		// updateDictionary.
		dictPane.addTab(Public.texts.getString("Processes"),
				new DictPanel(this, method.getElements("processes")));
		dictPane.addTab(Public.texts.getString("Active"),
				new DictPanel(this, method.getElements("active")));
		dictPane.addTab(Public.texts.getString("Passive"),
				new DictPanel(this, method.getElements("passive")));
		dictPane.addTab(Public.texts.getString("Activities"),
				new DictPanel(this, method.getElements("activities")));
		dictPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateDictionaryPanes();		
				updateMenus();
				updateTools();
				toolBar.repaint();
			}
		});
	}

	/**
	 * There is no MODEL case, so calling this while in model view removes nothing. Callers must
	 * validate and repaint afterwards for the swap to appear.
	 */
	protected void setModelPane() 
	{
		switch(state) {
		case SIMULATION:
			remove(simulationPane);
			break;
		case DICTIONARY:
			remove(dictPane);
			break;
		}
		add("Center", modelPane);
		state = MODEL;
	}

	protected void setSimulationPane() 
	{
		switch(state) {
		case MODEL:
			remove(modelPane);
			break;
		case DICTIONARY:
			remove(dictPane);
			break;
		}
		add("Center", simulationPane);
		state = SIMULATION;
	}

	protected void setDictPane() 
	{
		switch(state) {
		case MODEL:
			remove(modelPane);
			break;
		case SIMULATION:
			remove(simulationPane);
			break;
		}
		add("Center", dictPane);
		state = DICTIONARY;
	}

	/**
	 * The bar is installed on the frame first because each create*Menu method appends to
	 * getFrame().getJMenuBar(). The resulting order puts File at index 0, which updateMenus
	 * depends on.
	 */
	protected void createMenuBar() 
    {
        JMenuBar mb = new JMenuBar();
        getFrame().setJMenuBar(mb);
        createFileMenu();
        createEditMenu();
        createModelMenu();
        createDrawingMenu();
        createWindowMenu();
        createHelpMenu();   
    }

	/**
	 * Whatever createFileTools adds is temporary, because updateTools, run later in the
	 * constructor, removes every toolbar component.
	 */
	protected void createToolBar() 
    {
        toolBar = new JToolBar(); 
        toolBar.setFloatable(false); 
        toolBar.setBorderPainted(false);
        createFileTools();
        add("North", toolBar);
    }
    
    /**
     * The Close item goes through the same close() as the window's close button.
     */
    protected void createFileMenu() 
	{
        fileMenu = new JMenu(Public.texts.getString("File"));
        JMenuItem mi = new JMenuItem(Public.texts.getString("Close"));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        fileMenu.add(mi);
        getFrame().getJMenuBar().add(fileMenu);
    }
    
    protected void createFileTools()
    {        
    }    

    /**
     * This empty menu only holds the Edit position until updateMenus swaps in the one supplied by
     * the selected panel.
     */
    protected void createEditMenu() { 
        editMenu = new JMenu(Public.texts.getString("Edit"));
        getFrame().getJMenuBar().add(editMenu);
    }

    protected void createModelMenu() 
    { 
        modelMenu = new JMenu(Public.texts.getString("Model"));
        getFrame().getJMenuBar().add(modelMenu);
    }
    
    protected void createDrawingMenu() 
    { 
        drawingMenu = new JMenu(Public.texts.getString("Drawing"));
        getFrame().getJMenuBar().add(drawingMenu);
    }
    
    /**
     * The three radio items share a ButtonGroup, so selecting one deselects the others; Ctrl+1,
     * Ctrl+2 and Ctrl+3 select them. The first starts selected because state starts as MODEL.
     */
    protected void createWindowMenu() 
	{
        windowMenu = new JMenu(Public.texts.getString("Window"));
        JRadioButtonMenuItem mr1 = 
			new JRadioButtonMenuItem(Public.texts.getString("Models"));
        mr1.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_1, ActionEvent.CTRL_MASK));
        mr1.setSelected(true);
        mr1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Returning early when the view is already shown keeps a repeated shortcut from
            	// re-adding the pane and rebuilding menus.
            	if (state==MODEL) 
					return;
                setModelPane();
                updateModelPanes();
                updateMenus();
                updateTools();
                // validate is needed after replacing the Center component so the layout places the
                // new pane before it is painted.
                validate();
                repaint();
            }
        });
        JRadioButtonMenuItem mr2 = 
			new JRadioButtonMenuItem(Public.texts.getString("Simulation"));
        mr2.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_2, ActionEvent.CTRL_MASK));
        mr2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if (state==SIMULATION) 
					return;
                setSimulationPane();
                // Only the simulation switch reloads its data from the current method first; the
                // model and dictionary switches just refresh the selected tab.
                updateSimulation();
	            updateSimulationPanes();
	            updateMenus();
                updateTools();
                validate();
                repaint();               
            }
        });
        JRadioButtonMenuItem mr3 = 
			new JRadioButtonMenuItem(Public.texts.getString("Dictionaries"));
        mr3.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_3, ActionEvent.CTRL_MASK));
        mr3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if (state==DICTIONARY) 
					return;
                setDictPane();
                updateDictionaryPanes();
                updateMenus();
                updateTools();
                validate();
                repaint();
            }
        });
        ButtonGroup bg = new ButtonGroup(); 
        bg.add(mr1);
        bg.add(mr2);
        bg.add(mr3);
        windowMenu.add(mr1);
        windowMenu.add(mr2);
        windowMenu.add(mr3);
        getFrame().getJMenuBar().add(windowMenu);
    }
    
	protected void createHelpMenu() 
	{
		helpMenu = new JMenu(Public.texts.getString("Help"));
		JMenuItem resourcesItem = new JMenuItem(Public.texts.getString("Resources")
				+ "...");
		resourcesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the memory prompt, which offers to run the garbage collector.
				confirmCollector();
			}
		});
		JMenuItem aboutItem = new JMenuItem(Public.texts.getString("About")
				+ "...");
		aboutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new AboutDialog(BPViewer.this).show();
			}
		});
		helpMenu.add(resourcesItem);
		helpMenu.addSeparator();
		helpMenu.add(aboutItem);
        getFrame().getJMenuBar().add(helpMenu);
    }
    
	/**
	 * Each icon is read from /images/<name>.gif on the class path and stored in Public.ICONS under
	 * its name; "bpmodel" also becomes the frame's window icon.
	 */
	public void createIcons() 
	{
		String str = "bpmodel";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
		getFrame().setIconImage(
			((ImageIcon) Public.ICONS.get(str)).getImage());
		str = "bpmodel2x";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
		str = "selectall";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
		str = "moveup";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
		str = "movedown";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
		str = "emerge";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
		str = "submerge";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
		str = "analyze";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
		str = "view";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
		str = "show";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
		str = "hide";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
		str = "charge";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
		str = "simulate";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
		str = "step";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
		str = "reset";
		Public.ICONS.put(str, new ImageIcon(
			loadImage("/images/"+str+".gif"),str));
	}
	
    /**
     * Returns null for a null location. The normal path resolves a class-path URL and lets the
     * Toolkit load it. If that throws, it reads the resource stream into an array sized by
     * available() and builds the image from the bytes. Any failure there leaves the result null.
     */
    protected Image loadImage(String location) 
    {       
        if (location == null) 
            return null; 
        Image img = null;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        try {
            URL url = getClass().getResource(location);
            img = toolkit.getImage(url);
        } catch (Exception e) {
            byte[] bytes = null;
            InputStream in = getClass().getResourceAsStream(location);
            try {
                bytes = new byte[in.available()];
                in.read(bytes);
                in.close();
                img = toolkit.createImage(bytes);
            } catch (Exception e2) { }
        }
        return img;
    }
        
	/**
	 * Every model tab must implement Updateable or the cast fails; the null check covers a pane
	 * with no selected tab.
	 */
	protected void updateModelPanes() 
	{
		Updateable pane = 
			(Updateable) modelPane.getSelectedComponent();
		if (pane!=null)
			pane.update();
	}

	protected void updateSimulationPanes() 
	{
		Updateable pane = 
			(Updateable) simulationPane.getSelectedComponent();
		if (pane!=null)
			pane.update();
	}

	protected void updateDictionaryPanes() 
	{
		Updateable pane = 
			(Updateable) dictPane.getSelectedComponent();
		if (pane!=null)
			pane.update();
	}

	/**
	 * Model view takes the three menus from the selected DrawingPanel. In simulation view only a
	 * SimulationPanel supplies menus; any other tab disables the ones left from before. Dictionary
	 * view disables the current ones. The bar is then rebuilt with File kept in place.
	 */
	protected void updateMenus() 
	{
		DrawingPanel dpane;
		JComponent pane;
		SimulationPanel spane;
		switch(state) {
		case MODEL:
			// Relies on a model tab being selected; getSelectedComponent would otherwise give null
			// here.
			dpane = (DrawingPanel) modelPane.getSelectedComponent();
			editMenu = dpane.getEditMenu();
			modelMenu = dpane.getModelMenu();
			drawingMenu = dpane.getDrawingMenu();
			editMenu.setEnabled(true);
			modelMenu.setEnabled(true);
			drawingMenu.setEnabled(true);
			break;
		case SIMULATION:
			pane = (JComponent) 
				simulationPane.getSelectedComponent();
			if (pane instanceof SimulationPanel) {
				spane = (SimulationPanel) pane;
				editMenu = spane.getEditMenu();
				modelMenu = spane.getModelMenu();
				drawingMenu = spane.getDrawingMenu();
				editMenu.setEnabled(true);
				modelMenu.setEnabled(true);
				drawingMenu.setEnabled(true);
			} else { 
				editMenu.setEnabled(false);
				modelMenu.setEnabled(false);
				drawingMenu.setEnabled(false);
			}
			break;
		case DICTIONARY:
			editMenu.setEnabled(false);
			modelMenu.setEnabled(false);
			drawingMenu.setEnabled(false);
			break;
		}
		// Removal runs from the last index down so earlier indexes stay valid. With six menus,
		// indexes 5 to 1 are removed, leaving File; then five menus are added back in fixed order.
		int ct = getFrame().getJMenuBar().getMenuCount();
		for (int i=ct-1; i>0; i--) // do not drop File
			getFrame().getJMenuBar().remove(i);
		getFrame().getJMenuBar().add(editMenu);
		getFrame().getJMenuBar().add(modelMenu);
		getFrame().getJMenuBar().add(drawingMenu);
		getFrame().getJMenuBar().add(windowMenu);
		getFrame().getJMenuBar().add(helpMenu);
		getFrame().getJMenuBar().validate();
        getFrame().getJMenuBar().repaint();        
	}
    
	/**
	 * The vectors start empty, so dictionary view, or a simulation tab that is neither a
	 * SimulationPanel nor a GraphPanel, leaves the toolbar empty. A GraphPanel contributes only
	 * model tools. Groups are added in edit, model, drawing order.
	 */
	protected void updateTools() 
	{
		DrawingPanel dpane;
		JComponent pane;
		SimulationPanel spane;
		GraphPanel gpane;
		Vector editTools = new Vector();
		Vector modelTools = new Vector();
		Vector drawingTools = new Vector();
		switch(state) {
		case MODEL:
			dpane = (DrawingPanel) modelPane.getSelectedComponent();
			editTools = dpane.getEditTools();
			modelTools = dpane.getModelTools();
			drawingTools = dpane.getDrawingTools();
			break;
		case SIMULATION:
			pane = (JComponent) 
				simulationPane.getSelectedComponent();
			if (pane instanceof SimulationPanel) {
				spane = (SimulationPanel) pane;
				editTools = spane.getEditTools();
				modelTools = spane.getModelTools();
				drawingTools = spane.getDrawingTools();
			}
			if (pane instanceof GraphPanel) { 
				gpane = (GraphPanel) pane;
				modelTools = gpane.getModelTools();
			}
			break;
		}
		// Clear toolBar
		for (int i=toolBar.getComponentCount()-1; i>=0; i--)
			toolBar.remove(i);
		// Add edit tools 
		Enumeration elements = editTools.elements();
		while(elements.hasMoreElements()) {
			Object obj = elements.nextElement(); // Button or null value
			if (obj==null)
				toolBar.addSeparator();
			else 
				toolBar.add((JButton)obj);
		}
		// Add model tools
		elements = modelTools.elements();
		while(elements.hasMoreElements()) {
			Object obj = elements.nextElement();
			if (obj==null)
				toolBar.addSeparator();
			else 
				toolBar.add((JButton)obj);
		}
		// Add drawing tools
		elements = drawingTools.elements();
		while(elements.hasMoreElements()) {
			Object obj = elements.nextElement();
			if (obj==null)
				toolBar.addSeparator();
			else 
				toolBar.add((JButton)obj);
		}
		toolBar.validate();
	}

	
	/**
	 * Reloads each drawing tab from the method by index; indexes 0 to 2 must match the functional,
	 * object and coordination order of createTabbedPanes.
	 */
	protected void updateModel() 
	{
		((DrawingPanel) modelPane.getComponentAt(0))
		   .setDiagrams(this.method.getDiagrams("functional"));
		((DrawingPanel) modelPane.getComponentAt(1))
		   .setDiagrams(this.method.getDiagrams("object"));
		((DrawingPanel) modelPane.getComponentAt(2))
		   .setDiagrams(this.method.getDiagrams("coordination"));
	}

	protected void updateSimulation() 
	{
		// Must come first, because the diagrams handed to tab 0 come from the simulation and
		// depend on the method it was given.
		this.simulation.setMethod(method);
		((SimulationPanel) simulationPane.getComponentAt(0))
			.setDiagrams(this.simulation.getDiagrams());
		((Updateable) simulationPane.getComponentAt(1)).update();
		((Updateable) simulationPane.getComponentAt(2)).update();
		((Updateable) simulationPane.getComponentAt(3)).update();
		((Updateable) simulationPane.getComponentAt(4)).update();
		((Updateable) simulationPane.getComponentAt(5)).update();
	}

	/**
	 * Indexes 0 to 3 follow the dictionary tab order of createTabbedPanes.
	 */
	protected void updateDictionary() 
	{
		((DictPanel) dictPane.getComponentAt(0)).
			setElements(method.getElements("processes"));
		((DictPanel) dictPane.getComponentAt(1)).
			setElements(method.getElements("active"));
		((DictPanel) dictPane.getComponentAt(2)).
			setElements(method.getElements("passive"));
		((DictPanel) dictPane.getComponentAt(3)).
			setElements(method.getElements("activities"));
	}

	/**
	 * The prompt includes Runtime.freeMemory in bytes. Because custom options are given, the
	 * dialog returns the chosen index, and "Yes" at index 0 equals YES_OPTION. "No" or closing the
	 * dialog falls to the default branch.
	 */
	protected void confirmCollector() 
	{
		Object[] options = { 
				Public.texts.getString("Yes"),
				Public.texts.getString("No")
		};
		Runtime rt = Runtime.getRuntime();
		int answer =
			JOptionPane.showOptionDialog(
					getFrame(), 
					new String(Public.texts.getString("GarbageCollector")+" "+
							rt.freeMemory()+")"),
					Public.texts.getString("Confirm")+"!",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null, options, options[0]);
		switch(answer) {
		case JOptionPane.YES_OPTION: // yes
			// This only requests a collection; the runtime decides whether and when it happens.
			rt.gc();
			break;
		default: // nothing
		}
	}
	
	/**
	 * Hides and disposes the frame, then tells the applet the viewer finished. It doesn't end the
	 * program.
	 */
	protected void close() {
		getFrame().setVisible(false);
		getFrame().dispose();
		((run)applet).setStatus(
				Public.texts.getString("BPViewerFinished"));		
	}
}
