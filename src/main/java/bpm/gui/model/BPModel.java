/*
 * Builds and runs one application window: a JFrame whose content is this panel, with a tool bar at
 * the top and one of three tabbed views (model diagrams, simulation, dictionaries) in the centre.
 * The int field state records which view is shown; the set*Pane methods swap the centre component
 * and set state, after which updateMenus and updateTools rebuild the menu bar and the tool bar
 * from the selected tab. The Method object is the document: file actions replace or extend it,
 * then setToTabbedPanes pushes its diagram and element lists into the tabs, and updateSimulation
 * hands it to the Simulation while that view is open. The modelChanged flag makes confirmDialog
 * ask before a model is discarded, and the shared Public.WINDOWS list tracks open windows so that
 * closing the last one ends the JVM.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.app.SimulationType;
import bpm.drawing.model.CoordinationCanvas;
import bpm.drawing.model.DrawingCanvas;
import bpm.drawing.model.FunctionalCanvas;
import bpm.drawing.model.ObjectCanvas;
import bpm.gui.GlassPanel;
import bpm.gui.simulation.ActivityTracePanel;
import bpm.gui.simulation.CostsPanel;
import bpm.gui.simulation.GraphPanel;
import bpm.gui.simulation.ResultsPanel;
import bpm.gui.simulation.SimulationPanel;
import bpm.method.Active;
import bpm.method.Activity;
import bpm.method.BusinessProcess;
import bpm.method.Method;
import bpm.method.Passive;
import bpm.method.ProcessElement;
import bpm.simulation.Simulation;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;
import bpm.tool.Public;
import bpm.tool.Updateable;
import bpm.tool.model.DiagramFactory;
import bpm.tool.model.ElementFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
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

/**
 * One instance per open window: the constructor builds the frame, menus, tool bar and tabs, and
 * show() sizes the frame, displays it and registers the window in Public.WINDOWS.
 */
public class BPModel extends JPanel implements AppType, MethodType, SimulationType {
	/**
	 * Values of state, naming the tabbed pane currently in the centre; setModelPane,
	 * setSimulationPane and setDictPane are the only methods here that assign state.
	 */
	protected static final int MODEL = 0;
	protected static final int SIMULATION = 1;
	protected static final int DICTIONARY = 2;
	
	/**
	 * fileMenu, windowMenu and helpMenu are built once; fileMenu sits at index 0 of the menu bar,
	 * which updateMenus never removes.
	 */
	protected JMenu fileMenu;
	protected JMenu windowMenu;
	protected JMenu helpMenu;
	/**
	 * editMenu, modelMenu and drawingMenu start as the empty menus from createMenuBar, but
	 * updateMenus reassigns them to the menus supplied by the selected drawing or simulation
	 * panel.
	 */
	protected JMenu editMenu;
	protected JMenu modelMenu;
	protected JMenu drawingMenu;
	/**
	 * Its first five components, the four file buttons and a separator from createFileTools, are
	 * fixed; updateTools removes everything after index 4 and appends the current panel's tools.
	 */
	protected JToolBar toolBar;
	/**
	 * The three centre views; only one of them is added to this panel at a time, and state says
	 * which.
	 */
	protected JTabbedPane modelPane;
	protected JTabbedPane simulationPane;
	protected JTabbedPane dictPane;
	
	protected JFrame frame;
	/**
	 * The model being edited: replaced on new, open and import, and extended in place on add. The
	 * tabs hold lists taken from it, so each replacement must be followed by setToTabbedPanes.
	 */
	protected Method method;
	/**
	 * Created once per window; it receives the current method only in updateSimulation.
	 */
	protected Simulation simulation;
	/**
	 * The value "noname.mdl" means the model has no file yet, and saveMethod then routes to
	 * saveAsMethod; after a save or open it holds the full path, which is also the frame title.
	 */
	protected String filename;
	/**
	 * Directory the file dialogs open in; open, add and save move it to the directory last used.
	 */
	protected String modelHome;
	
	/**
	 * Cleared after new, open, import and a successful save, set after add; confirmDialog reads it
	 * before any action that would drop the model.
	 */
	protected boolean modelChanged;
	protected int state;
	
	/**
	 * Tworzy nowe okno modelu BP.
	 */
	public BPModel() {
		// The default model directory is a models subfolder of the working directory, e.g. a
		// working directory of C:\bpm gives C:\bpm\models.
		String userDir = System.getProperty("user.dir");
		String sep = System.getProperty("file.separator");
		setModelHome(userDir + sep + "models");
		
		state = MODEL;
		modelChanged = false;
		
		frame = new JFrame();
		filename = "noname.mdl";
		// The shared icon table is replaced by an empty one on every window creation and refilled
		// by createIcons; it has to exist before createIcons and createFileTools run.
		Public.ICONS = new Hashtable<>();
		
		// method and simulation must exist before createTabbedPanes, which reads diagram and
		// element lists from method.
		method = new Method();
		simulation = new Simulation();
		
		frame.setGlassPane(new GlassPanel());
		setLayout(new BorderLayout());
		// The order matters: icons before the tool bar buttons that read them, the tabbed panes
		// before setModelPane adds one, and the menu bar and tool bar before updateMenus and
		// updateTools fill them.
		createIcons();
		createTabbedPanes();
		createMenuBar();
		createToolBar();
		
		// state is already MODEL, so this only adds modelPane; updateMenus and updateTools then
		// take their menus and tools from the first drawing tab.
		setModelPane();
		updateMenus();
		updateTools();
		
		// Closing through the window frame does nothing by itself; the listener routes to close(),
		// which asks about unsaved changes and may keep the window open.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				close();
			}
		});
		frame.setTitle(filename);
		frame.getContentPane().setLayout(new BorderLayout());
		// The frame is not made visible here; show() does that.
		frame.getContentPane().add("Center", this);
	}
	
	/**
	 * Sizes the frame to 80% of the screen and centres it with a random offset of up to 24 pixels
	 * each way, so that several windows do not stack exactly. Example: a 1920x1080 screen gives a
	 * 1536x864 frame placed near (192, 108), give or take the offset.
	 */
	public void show() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		float factor = 0.8f;
		int w = (int) (factor * dim.width);
		int h = (int) (factor * dim.height);
		getFrame().setSize(w, h);
		int x = dim.width/2 - w/2 + (int) (Math.random()*50.0 - 25.0);
		int y = dim.height/2 - h/2 + (int) (Math.random()*50.0 - 25.0);
		// Clamping keeps the top-left corner on screen; it only takes effect when 10% of the
		// screen size is smaller than the random offset.
		if (x < 0) x = 0;
		if (y < 0) y = 0;
		getFrame().setLocation(x, y);
		getFrame().show();
		requestDefaultFocus();
		
		// Public.WINDOWS is shared by all windows, so adding is synchronized on it, matching the
		// removal in close().
		synchronized (Public.WINDOWS) {
			Public.WINDOWS.addElement(this);
		}
	}
		
	/**
	 * @return Ramka okna aplikacji BPModel.
	 */
	public JFrame getFrame() {
		return frame;
	}

	/**
	 * @return Obiekt modelu metody BP.
	 */
	public Method getMethod() {
		return method;
	}

	/**
	 * @param method Obiekt modelu metody BP.
	 */
	public void setMethod(Method method) {
		this.method = method;
	}

	/**
	 * @param changed Nowa warto¶æ znacznika modelChanged.
	 */
	public void setModelChanged(boolean changed) {
		modelChanged = changed;
	}
	
	/**
	 * @return Warto¶æ znacznika modelChanged.
	 */
	public boolean getModelChanged() {
		return modelChanged;
	}
	
	/**
	 * @param path ¦cieżka aktualnego katalogu modelowego.
	 */
	public void setModelHome(String path) {
		modelHome = path;
	}
	
	/**
	 * @return ¦cieżka aktualnego katalogu modelowego.
	 */
	public String getModelHome() {
		return modelHome;
	}
	
	/**
	 * @return Obiekt symulacji.
	 */
	public Simulation getSimulation() {
		return simulation;
	}
	
	/**
	 * @param simulation Obiekt symulacji. 
	 */
	public void setSimulation(Simulation simulation) {
		this.simulation = simulation;
	}
	
	/**
	 * Tworzy panele Wy¶wietlania: modelu, symulacji i s³owników
	 */
	protected void createTabbedPanes() {
		// Each model tab is a DrawingPanel given the method's diagram list of one kind and a
		// factory that makes the matching canvas type, owned by this window. The tab order
		// functional, object, coordination is relied on by updateModel through indices 0 to 2.
		modelPane = new JTabbedPane(JTabbedPane.BOTTOM);
		modelPane.addTab(Public.texts.getString("Functional"), 
				new DrawingPanel(this, method.getDiagrams("functional"), 
						new DiagramFactory() { 
						public DrawingCanvas createCanvas() {
							return new FunctionalCanvas(BPModel.this);
							}
						}
				));
		modelPane.addTab(Public.texts.getString("Object"), 
				new DrawingPanel(this, method.getDiagrams("object"), 
						new DiagramFactory() { 
						public DrawingCanvas createCanvas() {
							return new ObjectCanvas(BPModel.this); 
							}
						}
				));
		modelPane.addTab(Public.texts.getString("Coordination"), 
				new DrawingPanel(this, method.getDiagrams("coordination"), 
						new DiagramFactory() { 
						public DrawingCanvas createCanvas() { 
							return new CoordinationCanvas(BPModel.this); 
							}
						}
				));
		// The listener is registered only after the tabs exist, because adding the first tab
		// selects it and would fire the listener before toolBar is built. On each tab switch it
		// refreshes the newly selected panel and rebuilds menus and tools from it.
		modelPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				updateModelPanes();
    			updateMenus();
    			updateTools();
    			toolBar.repaint();
			}
		});

		// The tab order is relied on by updateSimulation, which casts index 0 to SimulationPanel
		// and calls update on indices 1 to 5; the two CostsPanel tabs differ only by their
		// "active" or "passive" key.
		simulationPane = new JTabbedPane(JTabbedPane.BOTTOM);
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
			public void stateChanged(ChangeEvent event) {
				updateSimulationPanes();
    			updateMenus();
    			updateTools();
    			toolBar.repaint();
			}
		});

		// Each DictPanel gets the method's element list under one key and a factory that creates
		// the matching element type; the order processes, active, passive, activities is relied on
		// by updateDictionary.
		dictPane = new JTabbedPane(JTabbedPane.BOTTOM);
		dictPane.addTab(Public.texts.getString("Processes"), 
				new DictPanel(this, method.getElements("processes"), 
						new ElementFactory() {
							public ProcessElement createProcessElement() {
								return new BusinessProcess();
							}
						}
				));
		dictPane.addTab(Public.texts.getString("Active"), 
				new DictPanel(this, method.getElements("active"), 
						new ElementFactory() {
							public ProcessElement createProcessElement() {
								return new Active();
							}
						}
				));
		dictPane.addTab(Public.texts.getString("Passive"), 
				new DictPanel(this, method.getElements("passive"), 
						new ElementFactory() {
							public ProcessElement createProcessElement() {
								return new Passive();
							}
						}
				));
		dictPane.addTab(Public.texts.getString("Activities"), 
				new DictPanel(this, method.getElements("activities"), 
						new ElementFactory() {
							public ProcessElement createProcessElement() {
								return new Activity();
							}
						}
				));
		dictPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				updateDictionaryPanes();
    			updateMenus();
    			updateTools();
    			toolBar.repaint();
			}
		});
	}
	
	/**
	 * Ustawia widok czê¶ci modelu.
	 */
	protected void setModelPane() {
		// Removes whichever pane state says is in the centre, adds modelPane and records MODEL.
		// When state is already MODEL, re-adding just puts modelPane back in place, because
		// Container.add detaches a component from its current parent first. Callers must validate
		// and repaint afterwards.
		switch (state) {
		case MODEL:
			break;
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
	
	/**
	 * Ustawia widok symulacji.
	 */
	protected void setSimulationPane() {
		// Same scheme as setModelPane, with simulationPane as the pane added.
		switch (state) {
		case MODEL:
			remove(modelPane);
			break;
		case SIMULATION:
			break;
		case DICTIONARY:
			remove(dictPane);
			break;
		}
		add("Center", simulationPane);
		state = SIMULATION;
	}
	
	/**
	 * Ustawia widok czê¶ci s³ownika.
	 */
	protected void setDictPane() {
		// Same scheme as setModelPane, with dictPane as the pane added.
		switch (state) {
		case MODEL:
			remove(modelPane);
			break;
		case SIMULATION:
			remove(simulationPane);
			break;
		case DICTIONARY:
			break;
		}
		add("Center", dictPane);
		state = DICTIONARY;
	}
		
	/**
	 * Buduje pasek menu.
	 */
	protected void createMenuBar() {
		// The menus are appended in this order, so the bar reads File, Edit, Model, Drawing,
		// Window, Help; updateMenus relies on File staying at index 0.
		JMenuBar mainMenu = new JMenuBar();
		frame.setJMenuBar(mainMenu);
		
		createFileMenu();
		createEditMenu();
		createModelMenu();
		createDrawingMenu();
		createWindowMenu();
		createHelpMenu();
	}
	
	/**
	 * Buduje pasek narzêdzi.
	 */
	protected void createToolBar() {
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setBorderPainted(false);

		createFileTools();
		add("North", toolBar);
	}

	/**
	 * Buduje pozycje menu plikowego.
	 */
	protected void createFileMenu() {
		// The items only delegate to the file methods below; New > Model replaces the model in
		// this window while New > Window opens a separate BPModel. Accelerators are Ctrl+N for a
		// new window, Ctrl+O open, Ctrl+S save and Ctrl+P print.
		fileMenu = new JMenu(Public.texts.getString("File"));
        
		JMenu newSubMenu = new JMenu(Public.texts.getString("New"));

		JMenuItem newWindowItem = new JMenuItem(Public.texts.getString("Window"));
		newWindowItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N , InputEvent.CTRL_MASK));
		newWindowItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				newWindow();
			}
		}); 
		
		JMenuItem newSubItem = new JMenuItem(Public.texts.getString("Model"));
		newSubItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				newMethod();
			}
		}); 

		newSubMenu.add(newSubItem);
		newSubMenu.add(newWindowItem);
		
		JMenuItem openItem = new JMenuItem(Public.texts.getString("Open") + "...");
		openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O , InputEvent.CTRL_MASK));
		openItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				openMethod();
			}
		}); 
		
		JMenuItem addItem = new JMenuItem(Public.texts.getString("Add") + "...");
		addItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				addMethod();
			}
		}); 
		
		JMenuItem saveItem = new JMenuItem(Public.texts.getString("Save"));
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S , InputEvent.CTRL_MASK));
		saveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveMethod();
			}
		}); 

		JMenuItem saveAsItem = new JMenuItem(Public.texts.getString("SaveAs") + "...");
		saveAsItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveAsMethod();
			}
		}); 

		JMenuItem printItem = new JMenuItem(Public.texts.getString("Print") + "...");
		printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P , InputEvent.CTRL_MASK));
		printItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				print();
			}
		}); 

		JMenuItem printPreviewItem = new JMenuItem(Public.texts.getString("PrintPreview") + "...");
		printPreviewItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				printPreview();
			}
		}); 

		JMenu expImpSubMenu = new JMenu(Public.texts.getString("External"));

		JMenuItem exportItem = new JMenuItem(Public.texts.getString("Export"));
		exportItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				exportMethod();
			}
		}); 
		
		JMenuItem importItem = new JMenuItem(Public.texts.getString("Import"));
		importItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				importMethod();
			}
		}); 

		expImpSubMenu.add(exportItem);
		expImpSubMenu.add(importItem);
		
		JMenuItem closeItem = new JMenuItem(Public.texts.getString("Close"));
		closeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				close();
			}
		}); 
		
		fileMenu.add(newSubMenu);
		fileMenu.add(openItem);
		fileMenu.add(addItem);
		fileMenu.addSeparator();
		fileMenu.add(saveItem);
		fileMenu.add(saveAsItem);
		fileMenu.addSeparator();
		fileMenu.add(expImpSubMenu);
		fileMenu.addSeparator();
		fileMenu.add(printItem);
		fileMenu.add(printPreviewItem);
		fileMenu.addSeparator();
        fileMenu.add(closeItem);
        
        frame.getJMenuBar().add(fileMenu);
	}
	
	/**
	 * Buduje pozycje pasków narzêdzi podrêcznych dla pozycji menu plikowego.
	 */
	protected void createFileTools() {
		// Uses icons already loaded by createIcons and adds exactly five components (four buttons
		// and a separator), the count updateTools keeps at the front of the bar.
		ImageIcon newIcon = (ImageIcon) Public.ICONS.get("new");
		JButton newButton = new JButton(newIcon);
		newButton.setToolTipText(Public.texts.getString("NewModel"));
		newButton.setMargin(new Insets(1, 1, 1, 1));
		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				newMethod();
			}
		});
		
		ImageIcon openIcon = (ImageIcon) Public.ICONS.get("open"); 
		JButton openButton = new JButton(openIcon);
		openButton.setToolTipText(Public.texts.getString("Open"));
		openButton.setMargin(new Insets(1, 1, 1, 1));
		openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				openMethod();
			}
		});
		
		ImageIcon saveIcon = (ImageIcon) Public.ICONS.get("save");
		JButton saveButton = new JButton(saveIcon);
		saveButton.setToolTipText(Public.texts.getString("Save"));
		saveButton.setMargin(new Insets(1, 1, 1, 1));
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveMethod();
			}
		});

		ImageIcon printIcon = (ImageIcon) Public.ICONS.get("print");
		JButton printButton = new JButton(printIcon);
		printButton.setToolTipText(Public.texts.getString("Print"));
		printButton.setMargin(new Insets(1, 1, 1, 1));
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				print();
			}
		});

		toolBar.add(newButton);
		toolBar.add(openButton);
		toolBar.add(saveButton);
		toolBar.add(printButton);
		toolBar.addSeparator();
	}
	
	/**
	 * Buduje menu Edycji.
	 */
	protected void createEditMenu() {
		// The menu starts empty; updateMenus replaces it with the selected panel's edit menu
		// during construction.
		editMenu = new JMenu(Public.texts.getString("Edit"));
        
        frame.getJMenuBar().add(editMenu);
	}
	
	/**
	 * Buduje menu Modelu.
	 */
	protected void createModelMenu() {
		modelMenu = new JMenu(Public.texts.getString("Model"));
        
        frame.getJMenuBar().add(modelMenu);
	}
	
	/**
	 * Buduje menu Rysowania.
	 */
	protected void createDrawingMenu() {
		drawingMenu = new JMenu(Public.texts.getString("Drawing"));
        
        frame.getJMenuBar().add(drawingMenu);
	}
	
	/**
	 * Buduje menu Okien.
	 */
	protected void createWindowMenu() {
		// Three radio items, grouped so that only one is selected, switch the centre view. Each
		// returns early if its view is already shown; otherwise it swaps panes, refreshes the
		// selected tab, rebuilds menus and tools, and revalidates because a component was removed
		// and another added.
		windowMenu = new JMenu(Public.texts.getString("Window"));

		JRadioButtonMenuItem modelsItem = new JRadioButtonMenuItem (Public.texts.getString("Models"));
		modelsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK));
		modelsItem.setSelected(true);
		modelsItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (state == MODEL)
					return;
				setModelPane();
				updateModelPanes();
				updateMenus();
				updateTools();
				validate();
				repaint();
			}
		});

		JRadioButtonMenuItem simulationItem = new JRadioButtonMenuItem (Public.texts.getString("Simulation"));
		simulationItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK));
		simulationItem.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent event) {
				if (state == SIMULATION)
					return;
				setSimulationPane();
				// Only this switch calls updateSimulation, which hands the current method to the
				// simulation before its tabs refresh; while another view is shown the simulation
				// keeps the method it last received.
				updateSimulation();
				updateSimulationPanes();
				updateMenus();
				updateTools();
				validate();
				repaint();
			}
		});
		
		JRadioButtonMenuItem dictionariesItem = new JRadioButtonMenuItem (Public.texts.getString("Dictionaries"));
		dictionariesItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_MASK));
		dictionariesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (state == DICTIONARY)
					return;
				setDictPane();
				updateDictionaryPanes();
				updateMenus();
				updateTools();
				validate();
				repaint();
			}
		});
		
		// The ButtonGroup keeps exactly one view item checked; it does not follow state by itself.
		ButtonGroup windowGroup = new ButtonGroup();
		windowGroup.add(modelsItem);
		windowGroup.add(simulationItem);
		windowGroup.add(dictionariesItem);
		
		windowMenu.add(modelsItem);
		windowMenu.add(simulationItem);
		windowMenu.add(dictionariesItem);
        
        frame.getJMenuBar().add(windowMenu);
	}
	
	/**
	 * Buduje menu Pomocy.
	 */
	protected void createHelpMenu() {
		helpMenu = new JMenu(Public.texts.getString("Help"));
		
		// Shows the free-memory prompt in confirmCollector.
		JMenuItem resourcesItem = new JMenuItem(Public.texts.getString("Resources") + "...");
		resourcesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				confirmCollector();
			}
		});
		
		JMenuItem aboutItem = new JMenuItem(Public.texts.getString("About") + "...");
		aboutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				AboutDialog dialog = new AboutDialog(BPModel.this);
				dialog.show();
			}
		});
		
		helpMenu.add(resourcesItem);
		helpMenu.addSeparator();
		helpMenu.add(aboutItem);
		
		frame.getJMenuBar().add(helpMenu);
	}
	
	/**
	 * Buduje ikony diagramów.
	 */
	public void createIcons() {
		// Loads each named GIF from /images/<key>.gif on the class path into Public.ICONS under
		// that key, which is also the icon's description. Other code looks icons up by these exact
		// strings; the tool bar, for instance, reads new, open, save and print. The "bpmodel"
		// image also becomes the frame icon.
		String key = "bpmodel";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		frame.setIconImage(((ImageIcon) Public.ICONS.get(key)).getImage());

		key = "bpmodel2x";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "new";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "open";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "save";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "print";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "cut";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "copy";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "paste";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "clear";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "insert";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "active";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "activity";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "association";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "collaboration";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "composition";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "customer";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "containment";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "flow";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "responsibility";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "inhibition";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "generalization";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "owner";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "passive";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "process";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "product";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "role";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "analyze";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "view";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "show";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "hide";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "moveup";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "movedown";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "emerge";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "submerge";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "selectall";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "charge";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));

		key = "simulate";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "step";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		
		key = "reset";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
	}
	
	/**
	 * £³aduje obraz z podanego zasobu.
	 * 
	 * @param name Nazwa obrazka.
	 */
	protected Image loadImage(String name) {
		// Returns null for a null name. Toolkit.getImage is tried first with the resource URL; if
		// it throws, the fallback reads the resource stream into a byte array sized by available()
		// and builds the image from those bytes. Any failure in the fallback is swallowed and null
		// is returned.
		if (name == null)
			return null;
		Image image = null;
		Toolkit tk = Toolkit.getDefaultToolkit();
		try {
			image = tk.getImage(getClass().getResource(name));
		} catch (Exception e) {
			byte[] data = null;
			InputStream in = getClass().getResourceAsStream(name);
			try {
				data = new byte[in.available()];
				in.read(data);
				in.close();
				image = tk.createImage(data);
			} catch (Exception e1) { }
		}
		return image;
	}
	
	/**
	 * Uaktualnia widok paneli modelu.
	 */
	protected void updateModelPanes() {
		// Asks the selected tab to refresh itself; the selected component is null only when the
		// pane has no tabs, and the cast requires every tab to be Updateable.
		Updateable pane = (Updateable) modelPane.getSelectedComponent();
		if (pane != null)
			pane.update();
	}

	/**
	 * Uaktualnia widok zak³adek symulacji.
	 */
	protected void updateSimulationPanes() {
		Updateable pane = (Updateable) simulationPane.getSelectedComponent();
		if (pane != null)
			pane.update();
	}

	/**
	 * Uaktualnia widok zak³adek s³ownika.
	 */
	protected void updateDictionaryPanes() {
		Updateable pane = (Updateable) dictPane.getSelectedComponent();
		if (pane != null)
			pane.update();
	}
	
	/**
	 * Uaktualnia pozycje menu.
	 */
	protected void updateMenus() {
		// In MODEL view the three middle menus come from the selected DrawingPanel. In SIMULATION
		// view they come from the SimulationPanel tab; on other simulation tabs the menus last
		// held are only disabled. In DICTIONARY view they are disabled too. The fields are
		// reassigned, so later calls disable the last panel's menus.
		switch (state) {
		case MODEL:
			DrawingPanel modelPanel = (DrawingPanel) modelPane.getSelectedComponent();
			editMenu = modelPanel.getEditMenu();
			modelMenu = modelPanel.getModelMenu();
			drawingMenu = modelPanel.getDrawingMenu();
			editMenu.setEnabled(true);
			modelMenu.setEnabled(true);
			drawingMenu.setEnabled(true);
			break;
		case SIMULATION:
			JComponent simPanel = (JComponent) simulationPane.getSelectedComponent();
			if (simPanel instanceof SimulationPanel) {
				SimulationPanel panel = (SimulationPanel) simPanel;
				editMenu = panel.getEditMenu();
				modelMenu = panel.getModelMenu();
				drawingMenu = panel.getDrawingMenu();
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
		
		// Removes every menu except index 0 (File), counting down so that each removal leaves the
		// indices still to be visited unchanged, then re-adds the rest in fixed order. With six
		// menus, indices 5 down to 1 are removed, leaving only File.
		int count = frame.getJMenuBar().getMenuCount();
		for (int i = count-1; i > 0; i--)
			frame.getJMenuBar().remove(i);
		frame.getJMenuBar().add(editMenu);
		frame.getJMenuBar().add(modelMenu);
		frame.getJMenuBar().add(drawingMenu);
		frame.getJMenuBar().add(windowMenu);
		frame.getJMenuBar().add(helpMenu);
		frame.getJMenuBar().validate();
		frame.getJMenuBar().repaint();
	}
	
	/**
	 * Uaktualnia paski narzêdzi podrêcznych.
	 */
	protected void updateTools() {
		// The lists start empty, so DICTIONARY view and simulation tabs that are neither
		// SimulationPanel nor GraphPanel add no tools; a GraphPanel tab contributes only its model
		// tools.
		Vector editTools = new Vector();
		Vector modelTools = new Vector();
		Vector drawingTools = new Vector();
		
		switch (state) {
		case MODEL:
			DrawingPanel modelPanel = (DrawingPanel) modelPane.getSelectedComponent();
			editTools = modelPanel.getEditTools();
			modelTools = modelPanel.getModelTools();
			drawingTools = modelPanel.getDrawingTools();
			break;
		case SIMULATION:
			JComponent simPanel = (JComponent) simulationPane.getSelectedComponent();
			if (simPanel instanceof SimulationPanel) {
				SimulationPanel panel = (SimulationPanel) simPanel;
				editTools = panel.getEditTools();
				modelTools = panel.getModelTools();
				drawingTools = panel.getDrawingTools();
			}
			if (simPanel instanceof GraphPanel) {
				GraphPanel panel = (GraphPanel) simPanel;
				modelTools = panel.getModelTools();
			}
			break;
		case DICTIONARY:
			break;
		}
		
		// Keeps the five fixed file components; with 12 components, indices 11 down to 5 are
		// removed.
		int count = toolBar.getComponentCount();
		for (int i = count-1; i > 4; i--)
			toolBar.remove(i);

		// A null entry in a tool list stands for a separator; every other entry must be a JButton
		// or the cast fails.
		for (Enumeration<?> e = editTools.elements(); e.hasMoreElements(); ) {
			Object button = e.nextElement();
			if (button == null)
				toolBar.addSeparator();
			else
				toolBar.add((JButton) button);
		}
		for (Enumeration<?> e = modelTools.elements(); e.hasMoreElements(); ) {
			Object button = e.nextElement();
			if (button == null)
				toolBar.addSeparator();
			else
				toolBar.add((JButton) button);
		}
		for (Enumeration<?> e = drawingTools.elements(); e.hasMoreElements(); ) {
			Object button = e.nextElement();
			if (button == null)
				toolBar.addSeparator();
			else
				toolBar.add((JButton) button);
		}
		
		// Revalidated because buttons were removed and added after the bar was laid out.
		toolBar.validate();
	}
	
	/**
	 * Tworzy nowe okno aplikacji BPModel.
	 */
	protected void newWindow() {
		// The new window is independent, with its own model, simulation and file name; only
		// Public.ICONS and Public.WINDOWS are shared.
		BPModel model = new BPModel();
		model.show();
	}
	
	/**
	 * Tworzy nowy, pusty model.
	 */
	protected void newMethod() {
		// Stops when the user cancels or a requested save does not complete.
		if (!confirmDialog())
			return;
		
		method = new Method();
		// The fresh Method goes to all model and dictionary tabs; the simulation tabs are
		// refreshed only when they are showing, otherwise switching to that view does it.
		setToTabbedPanes();
		if (state == SIMULATION)
			updateSimulation();
		filename = "noname.mdl";
		frame.setTitle(filename);
		setModelChanged(false);
		repaint();
	}
	
	/**
	 * Otwiera istniej±cy model.
	 */
	protected void openMethod() {
		// Asks about unsaved changes first, so the current model can still be saved before it is
		// replaced.
		if (!confirmDialog())
			return;
		FileDialog dialog = new FileDialog(getFrame(), Public.texts.getString("Open"),
				FileDialog.LOAD);
		dialog.setDirectory(getModelHome());
		dialog.setFile("*.mdl");
		// The dialog appears 10 pixels right of and below the frame's top-left corner.
		int x = frame.getLocationOnScreen().x + 10;
		int y = frame.getLocationOnScreen().y + 10;
		dialog.setLocation(x, y);
		dialog.show();
		String file = dialog.getFile();
		// A null file name means the dialog was cancelled; a name that does not exist is ignored
		// without a message.
		if (file == null)
			return;
		String directory = dialog.getDirectory();
		File mdlFile = new File(directory, file);
		if (mdlFile.exists()) {
			Cursor tempCursor = getFrame().getCursor();
			getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			ObjectInput input = null;
			try {
				String fileName = mdlFile.toString();
				// The first object read must be a Method, the kind of object saveMethod(String)
				// writes; method is assigned only if the read and the cast succeed, so a failure
				// here keeps the old model and shows an error.
				input = Public.modelInput(new FileInputStream(fileName));
				method = (Method) input.readObject();
				setToTabbedPanes();
				if (state == SIMULATION)
					updateSimulation();
				repaint();
				// The full path becomes filename, the title, and the target of later plain saves.
				filename = fileName;
				setModelHome(directory);
				frame.setTitle(filename);
				// The wait cursor is restored on both the success path and the error path.
				getFrame().setCursor(tempCursor);
				setModelChanged(false);
			} catch (Exception e) {
				getFrame().setCursor(tempCursor);
				JOptionPane.showMessageDialog(getFrame(),
						Public.texts.getString("ModelNotLoaded"), 
						Public.texts.getString("Error")+"!", 
						JOptionPane.ERROR_MESSAGE);
			} finally {
				// Close errors are ignored; input is still null when the file could not be opened,
				// and that exception is swallowed as well.
				try {
					input.close();
				} catch (Exception e) { }
			}
		}
	}
	
	/**
	 * Dodaje do istniej±cego modelu czê¶ci innego.
	 */
	protected void addMethod() {
		// Unlike openMethod this asks nothing first, because the current model is kept: the loaded
		// Method is passed to method.add and the window is marked changed. filename is left alone,
		// so a later Save writes the combined model to the current file.
		FileDialog dialog = new FileDialog(getFrame(), Public.texts.getString("Add"),
				FileDialog.LOAD);
		dialog.setDirectory(getModelHome());
		dialog.setFile("*.mdl");
		int x = frame.getLocationOnScreen().x + 10;
		int y = frame.getLocationOnScreen().y + 10;
		dialog.setLocation(x, y);
		dialog.show();
		String file = dialog.getFile();
		if (file == null)
			return;
		String directory = dialog.getDirectory();
		File mdlFile = new File(directory, file);
		if (mdlFile.exists()) {
			Cursor tempCursor = getFrame().getCursor();
			getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			ObjectInput input = null;
			try {
				String fileName = mdlFile.toString();
				input = Public.modelInput(new FileInputStream(fileName));
				Method m = (Method) input.readObject();
				setModelHome(directory);
				method.add(m);
				setToTabbedPanes();
				if (state == SIMULATION)
					updateSimulation();
				repaint();
				getFrame().setCursor(tempCursor);
				setModelChanged(true);
			} catch (Exception e) {
				getFrame().setCursor(tempCursor);
				JOptionPane.showMessageDialog(getFrame(),
						Public.texts.getString("ModelNotLoaded"), 
						Public.texts.getString("Error")+"!", 
						JOptionPane.ERROR_MESSAGE);
			} finally {
				try {
					input.close();
				} catch (Exception e) { }
			}
		}
	}
	
	/**
	 * Zapisuje zmiany do zbioru. 
	 */
	protected void saveMethod() {
		// Example: a new window holds "noname.mdl" and goes through Save As; after saving to
		// C:\m\plan.mdl the full path no longer equals the sentinel, so later saves overwrite that
		// file directly.
		if (filename.equals("noname.mdl")) {
			saveAsMethod();
			return;
		}
		saveMethod(filename);
	}
	
	/**
	 * Zapisuje model do podanego zbioru. 
	 */
	protected void saveAsMethod() {
		// Suggests the current file's base name and appends ".mdl" when missing; "plan" becomes
		// "plan.mdl", while "plan.MDL" becomes "plan.MDL.mdl" because endsWith compares
		// case-sensitively. A cancelled dialog returns with nothing saved.
		FileDialog fd = new FileDialog(getFrame(), 
	    		Public.texts.getString("Save"), FileDialog.SAVE);
		fd.setDirectory(getModelHome());
		fd.setFile( (new File(filename)).getName() );
		int x = frame.getLocationOnScreen().x + 10;
	    int y = frame.getLocationOnScreen().y + 10;
	    fd.setLocation(x, y);
	    fd.show();
	    String file = fd.getFile();
	    if (file == null)
	    	return;
	    if (!file.endsWith(".mdl")) 
			file += ".mdl";
	    String dir = fd.getDirectory();
	    saveMethod((new File(dir, file)).toString());
	}
	
	/**
	 * Zapisuje model do o podanej nazwie p³ika.
	 */
	protected void saveMethod(String fileName) {
		// Refreshes the selected model tab, then writes the whole Method as a single serialized
		// object. On success filename, modelHome and the title follow the new path and the changed
		// flag clears; on IOException they keep their old values, so confirmDialog's Yes branch
		// sees the flag still set and returns false.
		Cursor tempCursor = getFrame().getCursor();
		getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		updateModelPanes();
		ObjectOutput output = null;
		try {
			output = new ObjectOutputStream(new FileOutputStream(fileName));
			output.writeObject(method);
			filename = fileName;
			// The parent of the full path becomes the model home, e.g. C:\m\plan.mdl gives C:\m.
			setModelHome((new File(filename)).getParent());
			frame.setTitle(filename);
			getFrame().setCursor(tempCursor);
			setModelChanged(false);
		} catch (IOException e) {
			getFrame().setCursor(tempCursor);
			JOptionPane.showMessageDialog(getFrame(),
					Public.texts.getString("ModelNotSaved"), 
					Public.texts.getString("Error")+"!", 
					JOptionPane.ERROR_MESSAGE);
		} finally {
			try {
				output.close();
			} catch (Exception e) { }
		}
	}
	
	//	import metody z pliku tekstowego	
	protected void importMethod() {
		// Replaces the model with one read from a text file; the result is treated as new, so
		// filename goes back to the sentinel and the next Save asks for a name, while the changed
		// flag is cleared.
		if (!confirmDialog())
			return;
		FileDialog dialog = new FileDialog(getFrame(), Public.texts.getString("Import"),
				FileDialog.LOAD);
		dialog.setDirectory(getModelHome());
		dialog.setFile("*.txt");
		int x = frame.getLocationOnScreen().x + 10;
		int y = frame.getLocationOnScreen().y + 10;
		dialog.setLocation(x, y);
		dialog.show();
		String file = dialog.getFile();
		if (file == null)
			return;
		String directory = dialog.getDirectory();
		File mdlFile = new File(directory, file);
		if (mdlFile.exists()) {
			Cursor tempCursor = getFrame().getCursor();
			getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			ImportStream input = null;
			try {
				String fileName = mdlFile.toString();
				input = new ImportStream(new FileInputStream(fileName));
				// importExternal("method") must return a Method or the cast fails and the old
				// model is kept.
				method = (Method) input.importExternal("method");
				setToTabbedPanes();
				if (state == SIMULATION)
					updateSimulation();
				repaint();
				filename = "noname.mdl";
				frame.setTitle(filename);
				getFrame().setCursor(tempCursor);
				setModelChanged(false);
			} catch (Exception e) {
				getFrame().setCursor(tempCursor);
				JOptionPane.showMessageDialog(getFrame(),
						Public.texts.getString("ModelNotLoaded"), 
						Public.texts.getString("Error")+"!", 
						JOptionPane.ERROR_MESSAGE);
			} finally {
				try {
					input.close();
				} catch (Exception e) { }
			}
		}
	}
	
	//	eksport metody do pliku tekstowego
	protected void exportMethod() {
		// Writes the model as text without touching filename, modelHome or the changed flag; the
		// suggested name is noname.txt and ".txt" is appended when missing.
		FileDialog fd = new FileDialog(getFrame(), 
	    		Public.texts.getString("Export"), FileDialog.SAVE);
		fd.setDirectory(getModelHome());
		fd.setFile( "noname.txt" );
		int x = frame.getLocationOnScreen().x + 10;
	    int y = frame.getLocationOnScreen().y + 10;
	    fd.setLocation(x, y);
	    fd.show();
	    String file = fd.getFile();
	    if (file == null)
	    	return;
	    if (!file.endsWith(".txt")) 
			file += ".txt";
	    String dir = fd.getDirectory();
	    String fileName = (new File(dir, file)).toString();

	    Cursor tempCursor = getFrame().getCursor();
		getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		updateModelPanes();
		ExportStream output = null;
		try {
			output = new ExportStream(new FileOutputStream(fileName));
			output.exportExternal("method", method);
			getFrame().setCursor(tempCursor);
		} catch (IOException e) {
			getFrame().setCursor(tempCursor);
			JOptionPane.showMessageDialog(getFrame(),
					Public.texts.getString("ModelNotSaved"), 
					Public.texts.getString("Error")+"!", 
					JOptionPane.ERROR_MESSAGE);
		} finally {
			try {
				output.close();
			} catch (Exception e) { }
		}
	}
	
	/**
	 * Uzupe³nia zawarto¶æ paneli modelu danymi metody.
	 */
	protected void setToTabbedPanes() {
		// Fills the model and dictionary tabs from method but not the simulation tabs; callers run
		// updateSimulation themselves when that view is showing.
		updateModel();
		updateDictionary();
	}
	
	/**
	 * Uaktualnia widoki paneli modelu wg.:
	 * 	funkcjonalnego.
	 *  obiektowego.
	 *  koordynacji.
	 */
	protected void updateModel() {
		// The indices follow the tab order built in createTabbedPanes: 0 functional, 1 object, 2
		// coordination.
		DrawingPanel panel = (DrawingPanel) modelPane.getComponentAt(0);
		panel.setDiagrams(method.getDiagrams("functional"));
		panel = (DrawingPanel) modelPane.getComponentAt(1);
		panel.setDiagrams(method.getDiagrams("object"));
		panel = (DrawingPanel) modelPane.getComponentAt(2);
		panel.setDiagrams(method.getDiagrams("coordination"));
	}
	
	/**
	 * Uaktualnia widoki paneli symulacji wg pliku modelu.
	 */
	protected void updateSimulation() {
		// The simulation takes the current method first; its diagrams then go to the
		// SimulationPanel at index 0, and the graph, activity, cost and result tabs at indices 1
		// to 5 refresh from it.
		simulation.setMethod(method);
		((SimulationPanel) simulationPane.getComponentAt(0)).
				setDiagrams(simulation.getDiagrams());
		((Updateable) simulationPane.getComponentAt(1)).update();
		((Updateable) simulationPane.getComponentAt(2)).update();
		((Updateable) simulationPane.getComponentAt(3)).update();
		((Updateable) simulationPane.getComponentAt(4)).update();
		((Updateable) simulationPane.getComponentAt(5)).update();
	}

	/**
	 * Uaktualnia widoki paneli s³ownika wg.:
	 * 	procesów.
	 *  aktywnych.
	 *  pasywnych.
	 *  wykonywanych czynnoci.
	 */
	protected void updateDictionary() {
		// The indices follow the dictionary tab order: 0 processes, 1 active, 2 passive, 3
		// activities.
		DictPanel panel = (DictPanel) dictPane.getComponentAt(0);
		panel.setElements(method.getElements("processes"));
		panel = (DictPanel) dictPane.getComponentAt(1);
		panel.setElements(method.getElements("active"));
		panel = (DictPanel) dictPane.getComponentAt(2);
		panel.setElements(method.getElements("passive"));
		panel = (DictPanel) dictPane.getComponentAt(3);
		panel.setElements(method.getElements("activities"));
	}
	
	/**
	 * Drukuje widok modelu lub symulacji.
	 */
	protected void print() {
		// Printing works for any model tab and, in simulation view, only for the graph tab; every
		// other case, including the dictionaries, shows a not-available error.
		if (state == MODEL) {
			DrawingPanel panel = (DrawingPanel) modelPane.getSelectedComponent();
			panel.printDiagram();
			return;
		} else 
		if (state == SIMULATION) {
			Component panel = simulationPane.getSelectedComponent();
			if (panel instanceof GraphPanel) {
				GraphPanel graphPanel = (GraphPanel) panel;
				graphPanel.printDiagram();
				return;
			} 
		}
		JOptionPane.showMessageDialog(getFrame(),
				Public.texts.getString("PrintingNotAvailable"), 
				Public.texts.getString("Error")+"!",
				JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Wy¶wietla podgl±d rydruku widoku modelu lub symulacji.
	 */
	protected void printPreview() {
		// Applies the same cases as print(), calling the preview method of the panel instead.
		if (state == MODEL) {
			DrawingPanel panel = (DrawingPanel) modelPane.getSelectedComponent();
			panel.printPreviewDiagram();
			return;
		} else 
		if (state == SIMULATION) {
			Component panel = simulationPane.getSelectedComponent();
			if (panel instanceof GraphPanel) {
				GraphPanel graphPanel = (GraphPanel) panel;
				graphPanel.printPreviewDiagram();
				return;
			} 
		}
		JOptionPane.showMessageDialog(getFrame(),
				Public.texts.getString("PrintingNotAvailable"), 
				Public.texts.getString("Error")+"!",
				JOptionPane.ERROR_MESSAGE); 
	}
	
	/**
	 * Wy¶wietla okno dialogowe z pytaniem o zapisanie zmian do zbioru.
	 * 
	 * @return false w przypadku wybrania przycisku "Cancel", zamknięcia okna lub niezapisania zmian, w pozostałych przypadkach true.
	 */
	protected boolean confirmDialog() {
		// Returns true at once when nothing changed. Yes tries to save and returns true only if
		// the save cleared the flag, so a cancelled Save As dialog or a failed write returns false
		// and the caller stops. No returns true and the changes are dropped; Cancel or closing the
		// dialog returns false.
		if (!getModelChanged()) 
			return true;
		
		String[] options = { Public.texts.getString("Yes"), 
							 Public.texts.getString("No"), 
							 Public.texts.getString("Cancel") }; 
		int opt = JOptionPane.showOptionDialog(getFrame(),
						Public.texts.getString("DoYouWantToSaveChanges"), 
						Public.texts.getString("Warning")+"!",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE, 
						null, options, options[0]);
		switch (opt) {
		case JOptionPane.YES_OPTION:
			saveMethod();
			return !getModelChanged();
		case JOptionPane.CANCEL_OPTION:
		case JOptionPane.CLOSED_OPTION:
			return false;
		default:
			return true;
		}
	} 
	
	/**
	 * Wy¶wietla okno dialogowe z pytaniem o uruchomenie odzyskiwania zasobów.
	 */
	protected void confirmCollector() {
		// The message shows Runtime.freeMemory in bytes; Yes requests garbage collection through
		// Runtime.gc, and any other answer does nothing.
		String[] options = { Public.texts.getString("Yes"), 
							 Public.texts.getString("No") }; 
		Runtime rt = Runtime.getRuntime();
		int opt = JOptionPane.showOptionDialog(getFrame(), 
						new String(Public.texts.getString("GarbageCollector")+
										" "+rt.freeMemory()+")"), 
						Public.texts.getString("Confirm")+"!",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, 
						null, options, options[0]);
		switch (opt) {
		case JOptionPane.YES_OPTION:
			rt.gc();
			return;
		default:
			return;
		}
	} 

	/**
	 * Zamyka bie¿±ce okno lub program.
	 */
	protected void close() {
		// Disposes the frame, then removes this window from Public.WINDOWS and exits the JVM with
		// status 0 when none remain. The removal and the emptiness check share one lock, so
		// exactly one closing window sees the list become empty.
		if (!confirmDialog())
			return;
			
		getFrame().dispose();
    	
    	synchronized (Public.WINDOWS) {
    		Public.WINDOWS.removeElement(this);
			if (Public.WINDOWS.isEmpty())
				System.exit(0);
    	}
	}
	
}
