/*
 * Shows a process model under execution in its own frame, with two views that can be switched: a
 * control view and an instances view, each a tabbed pane placed in the centre of this panel. The
 * state field records which view is shown, and updateMenus and updateTools rebuild the menu bar
 * and tool bar from the tab selected in the control view. A model file (.mdl) is opened into a new
 * Control with a new Manager. A control file (.ctl) holds the method, the control and the manager,
 * written and read in that order. The modelChanged and controlChanged flags decide whether
 * confirmDialog asks to save before opening or closing. Each shown window is kept in
 * Public.WINDOWS, and closing the last one ends the program.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.app.MethodType;
import bpm.control.ActiveInstance;
import bpm.control.ActorActivity;
import bpm.control.Control;
import bpm.control.Instance;
import bpm.control.Manager;
import bpm.control.PassiveInstance;
import bpm.gui.GlassPanel;
import bpm.method.Method;
import bpm.tool.Public;
import bpm.tool.Updateable;
import bpm.tool.control.InstanceFactory;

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
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BPControl extends JPanel implements AppType, MethodType, ControlType {
	/**
	 * Values of state, telling whether controlPane or instancesPane is the centre component.
	 */
	protected static final int CONTROL = 0;
	protected static final int INSTANCES = 1;
	
	protected JMenu fileMenu;
	protected JMenu windowMenu;
	protected JMenu helpMenu;
	/**
	 * While the Control tab is shown, updateMenus replaces these three menus with the
	 * ControlPanel's own menus; otherwise the current ones are kept and disabled.
	 */
	protected JMenu editMenu;
	protected JMenu modelMenu;
	protected JMenu drawingMenu;
	/**
	 * Components 0 to 4 are the four file buttons and their separator from createFileTools;
	 * updateTools removes and refills everything after them.
	 */
	protected JToolBar toolBar;
	protected JTabbedPane controlPane;
	protected JTabbedPane instancesPane;
	
	protected JFrame frame;
	protected Method method;
	protected Control control;
	protected Manager manager;
	/**
	 * "noname.ctl" marks a state that has no file yet, so saveControl asks for a name instead of
	 * writing.
	 */
	protected String filename;
	/**
	 * Start directory of the file dialogs; it becomes the parent directory of each file that is
	 * opened or saved.
	 */
	protected String modelHome;
	
	/**
	 * getControlChanged ORs the two flags, and a successful open or save clears both.
	 */
	protected boolean modelChanged;
	protected boolean controlChanged;
	protected int state;
	
	/**
	 * Creates a new BP control window.
	 */
	public BPControl() {
		// The model directory starts as "models" under the working directory, for example
		// "/home/u" + "/" + "models".
		String userDir = System.getProperty("user.dir");
		String sep = System.getProperty("file.separator");
		setModelHome(userDir + sep + "models");
		
		state = CONTROL;
		modelChanged = false;
		controlChanged = false;
		
		frame = new JFrame();
		filename = "noname.ctl";
		// The shared icon table is replaced by an empty one here and filled by createIcons, which
		// must run before createFileTools looks icons up by key.
		Public.ICONS = new Hashtable<>();
		
		method = new Method();
		control = new Control();
		control.setApplication(this);
		// If the Manager cannot be built, the program shows an error and ends the whole JVM with
		// status 0.
		try {
			manager = new Manager();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, Public.texts.getString("FatalErrorWhileLoadingApplication"), 
					Public.texts.getString("Error")+"!", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		manager.setApplication(this);
		
		// The glass pane swallows mouse events whenever it is made visible.
		frame.setGlassPane(new GlassPanel());
		setLayout(new BorderLayout());
		// Order matters: icons before the tool bar buttons, and the tabbed panes before
		// setControlPane, updateMenus and updateTools, which read controlPane.
		createIcons();
		createTabbedPanes();
		createMenuBar();
		createToolBar();
		
		// state is already CONTROL, so this only adds controlPane without removing anything.
		setControlPane();
		updateMenus();
		updateTools();
		
		// The close box goes through close(), so the user can still cancel when there are unsaved
		// changes.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				close();
			}
		});
		frame.setTitle(filename);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add("Center", this);
	}
	
	/**
	 * Sizes the frame to 80% of the screen and centres it, shifted by -24 to 24 pixels on each
	 * axis so that new windows do not cover each other exactly. For example, on a 1920x1080 screen
	 * w is 1536 and x is 960 - 768 = 192 plus the shift; negative positions are clamped to 0.
	 */
	public void show() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		float factor = 0.8f;
		int w = (int) (factor * dim.width);
		int h = (int) (factor * dim.height);
		getFrame().setSize(w, h);
		int x = dim.width/2 - w/2 + (int) (Math.random()*50.0 - 25.0);
		int y = dim.height/2 - h/2 + (int) (Math.random()*50.0 - 25.0);
		if (x < 0) x = 0;
		if (y < 0) y = 0;
		getFrame().setLocation(x, y);
		getFrame().show();
		requestDefaultFocus();
		
		// Registered under the same lock that close() uses when it removes the window and checks
		// for the last one.
		synchronized (Public.WINDOWS) {
			Public.WINDOWS.addElement(this);
		}
	}
	
	/**
	 * @return Frame of the BPControl window.
	 */
	public JFrame getFrame() {
		return frame;
	}

	/**
	 * @return The BP method model under control.
	 */
	public Method getMethod() {
		return method;
	}

	/**
	 * @param changed New value of the modelChanged flag.
	 */
	public void setModelChanged(boolean changed) {
		modelChanged = changed;
	}
	
	/**
	 * @param path Path of the current model directory.
	 */
	public void setModelHome(String path) {
		modelHome = path;
	}
	
	/**
	 * @return Path of the current model directory.
	 */
	public String getModelHome() {
		return modelHome;
	}
	
	/**
	 * @return The control.
	 */
	public Control getControl() {
		return control;
	}
	
	/**
	 * @param changed New value of the controlChanged flag.
	 */
	public void setControlChanged(boolean changed) {
		controlChanged = changed;
	}
	
	/**
	 * @return True if the model or the control state changed since it was saved.
	 */
	public boolean getControlChanged() {
		return controlChanged || modelChanged;
	}
	
	/**
	 * @return The manager serving the actors.
	 */
	public Manager getManager() {
		return manager;
	}
	
	/**
	 * Refreshes the shown panes on the event thread; called from RMI and timer threads too.
	 */
	public void update() {
		// Runs the refresh later on the event thread, so callers on RMI or timer threads never
		// touch Swing directly. state is read when the task runs, not when update is called.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (state == CONTROL)
					updateControlPanes();
				else
					updateInstancesPanes();
				repaint();
			}
		});
	}
	
	/**
	 * Creates the panes of the views: control and instances.
	 */
	protected void createTabbedPanes() {
		// The ControlPanel must stay at tab 0, and every tab must be Updateable, because
		// setToTabbedPanes and updateControlPanes cast the components by position.
		ControlPanel controlPanel = new ControlPanel(this);
		controlPanel.setDiagrams(control.getDiagrams());
		
		controlPane = new JTabbedPane(JTabbedPane.BOTTOM);
		controlPane.addTab(Public.texts.getString("Control"), controlPanel);
		controlPane.addTab(Public.texts.getString("Graph"), 
				new GraphPanel(this));
		controlPane.addTab(Public.texts.getString("Activities"), 
				new ActivityTracePanel(this));
		controlPane.addTab(Public.texts.getString("Active"), 
				new CostsPanel(this, "active"));
		controlPane.addTab(Public.texts.getString("Passive"), 
				new CostsPanel(this, "passive"));
		controlPane.addTab(Public.texts.getString("Results"), 
				new ResultsPanel(this));
		// Added after all tabs, so the selection events fired by addTab do not reach it before
		// toolBar exists. On each tab change it refreshes the new tab and rebuilds the menus and
		// tools for it.
		controlPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				updateControlPanes();
    			updateMenus();
    			updateTools();
    			toolBar.repaint();
			}
		});

		// Each ObjectPanel gets the method's elements of one kind together with a factory that
		// creates the matching instance kind.
		instancesPane = new JTabbedPane(JTabbedPane.BOTTOM);
		instancesPane.addTab(Public.texts.getString("Active"), 
				new ObjectPanel(this, method.getElements("active"), 
						new InstanceFactory() {
							public Instance createInstance() {
								return new ActiveInstance();
							}
						}
				));
		instancesPane.addTab(Public.texts.getString("Passive"), 
				new ObjectPanel(this, method.getElements("passive"), 
						new InstanceFactory() {
							public Instance createInstance() {
								return new PassiveInstance();
							}
						}
				));
		instancesPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				updateInstancesPanes();
    			updateMenus();
    			updateTools();
    			toolBar.repaint();
			}
		});
	}
	
	/**
	 * Sets the control view.
	 */
	protected void setControlPane() {
		// The state check keeps the method from removing a pane that is not a child of this panel.
		if (state == INSTANCES)
			remove(instancesPane);
		add("Center", controlPane);
		state = CONTROL;
	}
	
	/**
	 * Sets the instances view.
	 */
	protected void setInstancesPane() {
		if (state == CONTROL)
			remove(controlPane);
		add("Center", instancesPane);
		state = INSTANCES;
	}
		
	/**
	 * Builds the menu bar.
	 */
	protected void createMenuBar() {
		// The menu bar must be set on the frame first, because each create*Menu appends to
		// frame.getJMenuBar(). The calls fix the order File, Edit, Model, Drawing, Window, Help.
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
	 * Builds the tool bar.
	 */
	protected void createToolBar() {
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setBorderPainted(false);

		// The file buttons go in first, so they stay at indices 0 to 4 while updateTools replaces
		// the rest.
		createFileTools();
		add("North", toolBar);
	}

	/**
	 * Builds the items of the File menu.
	 */
	protected void createFileMenu() {
		fileMenu = new JMenu(Public.texts.getString("File"));
        
		JMenu newSubMenu = new JMenu(Public.texts.getString("New"));

		// Ctrl+N opens a new window; "Model..." and the New tool button both open a model file
		// through openMethod.
		JMenuItem newWindowItem = new JMenuItem(Public.texts.getString("Window"));
		newWindowItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N , InputEvent.CTRL_MASK));
		newWindowItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				newWindow();
			}
		}); 
		
		JMenuItem newSubItem = new JMenuItem(Public.texts.getString("Model") + "...");
		newSubItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				openMethod();
			}
		}); 

		newSubMenu.add(newSubItem);
		newSubMenu.add(newWindowItem);
		
		JMenuItem openItem = new JMenuItem(Public.texts.getString("Open") + "...");
		openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O , InputEvent.CTRL_MASK));
		openItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				openControl();
			}
		}); 
		
		JMenuItem saveItem = new JMenuItem(Public.texts.getString("Save"));
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S , InputEvent.CTRL_MASK));
		saveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveControl();
			}
		}); 

		JMenuItem saveAsItem = new JMenuItem(Public.texts.getString("SaveAs") + "...");
		saveAsItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveAsControl();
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

		JMenuItem connectivityItem = new JMenuItem(Public.texts.getString("Connectivity") + "...");
		connectivityItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				ConnectivityDialog dialog = new ConnectivityDialog(BPControl.this);
				dialog.show();
			}
		}); 
		
		JMenuItem closeItem = new JMenuItem(Public.texts.getString("Close"));
		closeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				close();
			}
		}); 
		
		fileMenu.add(newSubMenu);
		fileMenu.add(openItem);
		fileMenu.addSeparator();
		fileMenu.add(saveItem);
		fileMenu.add(saveAsItem);
		fileMenu.addSeparator();
		fileMenu.add(printItem);
		fileMenu.add(printPreviewItem);
		fileMenu.addSeparator();
		fileMenu.add(connectivityItem);
		fileMenu.addSeparator();
        fileMenu.add(closeItem);
        
        frame.getJMenuBar().add(fileMenu);
	}
	
	/**
	 * Builds the tool bar buttons of the File menu items.
	 */
	protected void createFileTools() {
		ImageIcon newIcon = (ImageIcon) Public.ICONS.get("new");
		JButton newButton = new JButton(newIcon);
		newButton.setToolTipText(Public.texts.getString("NewModel"));
		newButton.setMargin(new Insets(1, 1, 1, 1));
		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				openMethod();
			}
		});
		
		ImageIcon openIcon = (ImageIcon) Public.ICONS.get("open"); 
		JButton openButton = new JButton(openIcon);
		openButton.setToolTipText(Public.texts.getString("Open"));
		openButton.setMargin(new Insets(1, 1, 1, 1));
		openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				openControl();
			}
		});
		
		ImageIcon saveIcon = (ImageIcon) Public.ICONS.get("save");
		JButton saveButton = new JButton(saveIcon);
		saveButton.setToolTipText(Public.texts.getString("Save"));
		saveButton.setMargin(new Insets(1, 1, 1, 1));
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveControl();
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
	 * Builds the Edit menu.
	 */
	protected void createEditMenu() {
		// An empty placeholder menu, which updateMenus swaps for the ControlPanel's menu or
		// disables.
		editMenu = new JMenu(Public.texts.getString("Edit"));
        
        frame.getJMenuBar().add(editMenu);
	}
	
	/**
	 * Builds the Model menu.
	 */
	protected void createModelMenu() {
		modelMenu = new JMenu(Public.texts.getString("Model"));
        
        frame.getJMenuBar().add(modelMenu);
	}
	
	/**
	 * Builds the Drawing menu.
	 */
	protected void createDrawingMenu() {
		drawingMenu = new JMenu(Public.texts.getString("Drawing"));
        
        frame.getJMenuBar().add(drawingMenu);
	}
	
	/**
	 * Builds the Window menu.
	 */
	protected void createWindowMenu() {
		windowMenu = new JMenu(Public.texts.getString("Window"));

		// The two radio items switch views with Ctrl+1 and Ctrl+2, and the ButtonGroup keeps
		// exactly one of them selected.
		JRadioButtonMenuItem controlItem = new JRadioButtonMenuItem (Public.texts.getString("Control"));
		controlItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK));
		controlItem.setSelected(true);
		controlItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// When the view is already shown, the handler returns without swapping the pane or
				// rebuilding anything.
				if (state == CONTROL)
					return;
				setControlPane();
				updateControlPanes();
				updateMenus();
				updateTools();
				// validate is needed because the centre child changed after the panel was laid
				// out; without it the new pane would not be laid out.
				validate();
				repaint();
			}
		});

		JRadioButtonMenuItem instancesItem = new JRadioButtonMenuItem (Public.texts.getString("Instances"));
		instancesItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK));
		instancesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (state == INSTANCES)
					return;
				setInstancesPane();
				updateInstancesPanes();
				updateMenus();
				updateTools();
				validate();
				repaint();
			}
		});
		
		ButtonGroup windowGroup = new ButtonGroup();
		windowGroup.add(controlItem);
		windowGroup.add(instancesItem);
		
		windowMenu.add(controlItem);
		windowMenu.add(instancesItem);
        
        frame.getJMenuBar().add(windowMenu);
	}
	
	/**
	 * Builds the Help menu.
	 */
	protected void createHelpMenu() {
		helpMenu = new JMenu(Public.texts.getString("Help"));
		
		JMenuItem resourcesItem = new JMenuItem(Public.texts.getString("Resources") + "...");
		resourcesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				confirmCollector();
			}
		});
		
		JMenuItem aboutItem = new JMenuItem(Public.texts.getString("About") + "...");
		aboutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				AboutDialog dialog = new AboutDialog(BPControl.this);
				dialog.show();
			}
		});
		
		helpMenu.add(resourcesItem);
		helpMenu.addSeparator();
		helpMenu.add(aboutItem);
		
		frame.getJMenuBar().add(helpMenu);
	}
	
	/**
	 * Builds the icons.
	 */
	public void createIcons() {
		// Each icon is read from the classpath as /images/<key>.gif and stored under its key,
		// which is also used as the icon's description.
		String key = "bpcontrol";
		Public.ICONS.put(key, new ImageIcon(loadImage("/images/" + key + ".gif"), key));
		frame.setIconImage(((ImageIcon) Public.ICONS.get(key)).getImage());

		String[] keys = { "bpcontrol2x", "new", "open", "save", "print", "selectall", "moveup", 
				"movedown", "emerge", "submerge", "charge", "execute", "step", "reset", "analyze", 
				"view", "show", "hide", "start", "stop", "finish", "connect" };
		for (int i = 0; i < keys.length; i++)
			Public.ICONS.put(keys[i], new ImageIcon(loadImage("/images/" + keys[i] + ".gif"), keys[i]));
	}
	
	/**
	 * Loads an image from the given resource.
	 * 
	 * @param name Name of the image.
	 */
	protected Image loadImage(String name) {
		// Asks the toolkit for the image at the resource's URL. If that throws, it reads the
		// resource's bytes from a stream and lets the toolkit decode them. If the fallback also
		// fails, the result is null.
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
	 * Updates the shown tab of the control view.
	 */
	protected void updateControlPanes() {
		// The selected component is null when the pane has no tabs, and then nothing is refreshed.
		Updateable pane = (Updateable) controlPane.getSelectedComponent();
		if (pane != null)
			pane.update();
	}

	/**
	 * Updates the shown tab of the instances view.
	 */
	protected void updateInstancesPanes() {
		Updateable pane = (Updateable) instancesPane.getSelectedComponent();
		if (pane != null)
			pane.update();
	}
	
	/**
	 * Updates the menus from the shown panel.
	 */
	protected void updateMenus() {
		// controlPane's selection is read even in the instances view; the state check decides, so
		// the instances view always gets disabled menus.
		JComponent panel = (JComponent) controlPane.getSelectedComponent();
		if (state == CONTROL && panel instanceof ControlPanel) {
			ControlPanel controlPanel = (ControlPanel) panel;
			editMenu = controlPanel.getEditMenu();
			modelMenu = controlPanel.getModelMenu();
			drawingMenu = controlPanel.getDrawingMenu();
			editMenu.setEnabled(true);
			modelMenu.setEnabled(true);
			drawingMenu.setEnabled(true);
		} else {
			editMenu.setEnabled(false);
			modelMenu.setEnabled(false);
			drawingMenu.setEnabled(false);
		}
		
		// Removes every menu except File at index 0 and then appends the current ones in a fixed
		// order. For example, with 6 menus it removes indices 5 down to 1. Removing from the end
		// keeps the lower indices valid.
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
	 * Updates the tool bar from the shown panel.
	 */
	protected void updateTools() {
		// Gathers the buttons of the shown panel, where a null entry stands for a separator. A
		// GraphPanel contributes only its model tools, and the instances view contributes none.
		Vector tools = new Vector();
		
		JComponent panel = (JComponent) controlPane.getSelectedComponent();
		if (state == CONTROL && panel instanceof ControlPanel) {
			ControlPanel controlPanel = (ControlPanel) panel;
			tools.addAll(controlPanel.getEditTools());
			tools.addAll(controlPanel.getModelTools());
			tools.addAll(controlPanel.getDrawingTools());
		}
		if (state == CONTROL && panel instanceof GraphPanel)
			tools.addAll(((GraphPanel) panel).getModelTools());
		
		int count = toolBar.getComponentCount();
		// Keeps components 0 to 4, the file tools. For example, with 9 components it removes
		// indices 8 down to 5.
		for (int i = count-1; i > 4; i--)
			toolBar.remove(i);

		for (Enumeration<?> e = tools.elements(); e.hasMoreElements(); ) {
			Object button = e.nextElement();
			if (button == null)
				toolBar.addSeparator();
			else
				toolBar.add((JButton) button);
		}
		
		toolBar.validate();
	}
	
	/**
	 * Creates a new BPControl window.
	 */
	protected void newWindow() {
		// The new window builds its own method, control and manager and registers itself in
		// Public.WINDOWS when shown.
		BPControl control = new BPControl();
		control.show();
	}
	
	/**
	 * Asks for a model saved by the model editor and opens it into a new control state.
	 */
	protected void openMethod() {
		// Asking first lets the user save or cancel before the current state is replaced.
		if (!confirmDialog())
			return;
		String fileName = selectFile(Public.texts.getString("Open"), "*.mdl");
		if (fileName != null)
			openMethod(fileName);
	}
	
	/**
	 * Opens the model of the given file into a new control state.
	 */
	protected void openMethod(String fileName) {
		// The wait cursor is restored on both paths. The model is read as a single Method, and a
		// new Control and Manager are built around it. Any failure before setControlState, such as
		// a read error or a wrong class, leaves the current state as it was.
		Cursor tempCursor = getFrame().getCursor();
		getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		ObjectInput input = null;
		try {
			input = Public.modelInput(new FileInputStream(fileName));
			Method m = (Method) input.readObject();
			Control c = new Control();
			c.setMethod(m);
			setControlState(m, c, new Manager());
			// The name is reset to "noname.ctl", so the first Save after loading a model asks for
			// a file name instead of overwriting the model file.
			filename = "noname.ctl";
			setModelHome((new File(fileName)).getParent());
			frame.setTitle(filename);
			getFrame().setCursor(tempCursor);
			setModelChanged(false);
			setControlChanged(false);
		} catch (Exception e) {
			getFrame().setCursor(tempCursor);
			JOptionPane.showMessageDialog(getFrame(),
					Public.texts.getString("ModelNotLoaded"), 
					Public.texts.getString("Error")+"!", 
					JOptionPane.ERROR_MESSAGE);
		} finally {
			try {
				// input is still null if opening the file failed, and the exception that follows
				// is swallowed here.
				input.close();
			} catch (Exception e) { }
		}
	}
	
	/**
	 * Opens a saved control state.
	 */
	protected void openControl() {
		if (!confirmDialog())
			return;
		String fileName = selectFile(Public.texts.getString("Open"), "*.ctl");
		if (fileName != null)
			openControl(fileName);
	}
	
	/**
	 * Opens the control state of the given file: the method, the control and the manager.
	 */
	protected void openControl(String fileName) {
		Cursor tempCursor = getFrame().getCursor();
		getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		ObjectInput input = null;
		try {
			input = Public.modelInput(new FileInputStream(fileName));
			// Reads the three objects in the same order saveControl(String) writes them; any other
			// order fails the casts.
			Method m = (Method) input.readObject();
			Control c = (Control) input.readObject();
			Manager mg = (Manager) input.readObject();
			setControlState(m, c, mg);
			// The opened path becomes the save target, so Save writes back to it.
			filename = fileName;
			setModelHome((new File(fileName)).getParent());
			frame.setTitle(filename);
			getFrame().setCursor(tempCursor);
			setModelChanged(false);
			setControlChanged(false);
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
	
	/**
	 * Stops the previous control, disconnects its manager and sets the new control state going:
	 * the transient parts (applications, employees, users) are set again.
	 */
	protected void setControlState(Method m, Control c, Manager mg) {
		// The old control is stopped and the old manager disconnected before they are replaced, so
		// they stop working for this window.
		control.stop();
		manager.disconnect();
		
		method = m;
		control = c;
		manager = mg;
		// The back references to this window are set again on the loaded objects. Employees and
		// users restart as empty lists, and every actor activity is pointed at this window.
		control.setApplication(this);
		manager.setApplication(this);
		manager.setEmployees(new Vector());
		manager.setUsers(new Vector());
		Enumeration e = manager.getActivities().elements();
		while (e.hasMoreElements())
			((ActorActivity) e.nextElement()).setApp(this);
		
		setToTabbedPanes();
		repaint();
	}
	
	/**
	 * Saves the control state to its file.
	 */
	protected void saveControl() {
		// A state that has never been saved goes through Save As to get a name.
		if (filename.equals("noname.ctl")) {
			saveAsControl();
			return;
		}
		saveControl(filename);
	}
	
	/**
	 * Saves the control state to a chosen file.
	 */
	protected void saveAsControl() {
		// Opens a save dialog in the model directory, prefilled with the current file's name and
		// placed 10 pixels from the frame's top left corner. A null file means the user cancelled.
		// A missing extension is added, so "run1" becomes "run1.ctl".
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
	    if (!file.endsWith(".ctl")) 
			file += ".ctl";
	    String dir = fd.getDirectory();
	    saveControl((new File(dir, file)).toString());
	}
	
	/**
	 * Saves the method, the control and the manager in one stream to the given file, so that
	 * nodes, instances and records keep pointing at the same elements.
	 */
	protected void saveControl(String fileName) {
		// All three objects go through one stream, so an object they share is written once and
		// still shared after reading. Only IOException is caught, which includes
		// NotSerializableException.
		Cursor tempCursor = getFrame().getCursor();
		getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		ObjectOutput output = null;
		try {
			output = new ObjectOutputStream(new FileOutputStream(fileName));
			output.writeObject(method);
			output.writeObject(control);
			output.writeObject(manager);
			// Reached only if every write succeeded. Clearing the flags here is how confirmDialog
			// can tell that a save worked.
			filename = fileName;
			setModelHome((new File(filename)).getParent());
			frame.setTitle(filename);
			getFrame().setCursor(tempCursor);
			setModelChanged(false);
			setControlChanged(false);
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
	 * Asks for an existing file.
	 * 
	 * @return The file name, or null if none was chosen.
	 */
	protected String selectFile(String title, String pattern) {
		// The pattern, such as "*.mdl", is set as the dialog's file name to filter the list. The
		// result is null if the user cancels or picks a path that does not exist.
		FileDialog dialog = new FileDialog(getFrame(), title, FileDialog.LOAD);
		dialog.setDirectory(getModelHome());
		dialog.setFile(pattern);
		int x = frame.getLocationOnScreen().x + 10;
		int y = frame.getLocationOnScreen().y + 10;
		dialog.setLocation(x, y);
		dialog.show();
		String file = dialog.getFile();
		if (file == null)
			return null;
		File selected = new File(dialog.getDirectory(), file);
		if (!selected.exists())
			return null;
		return selected.toString();
	}
	
	/**
	 * Fills the panes with the control state.
	 */
	protected void setToTabbedPanes() {
		((ControlPanel) controlPane.getComponentAt(0)).setDiagrams(control.getDiagrams());
		// Tab 0 was given the new diagrams above, and tabs 1 onward refresh themselves from the
		// application. Both instance tabs are refreshed as well.
		for (int i = 1; i < controlPane.getTabCount(); i++)
			((Updateable) controlPane.getComponentAt(i)).update();
		((Updateable) instancesPane.getComponentAt(0)).update();
		((Updateable) instancesPane.getComponentAt(1)).update();
	}
	
	/**
	 * Prints the graph.
	 */
	protected void print() {
		// Only the Graph tab of the control view can print; every other case shows an error
		// message.
		Component panel = controlPane.getSelectedComponent();
		if (state == CONTROL && panel instanceof GraphPanel) {
			((GraphPanel) panel).printDiagram();
			return;
		}
		JOptionPane.showMessageDialog(getFrame(),
				Public.texts.getString("PrintingNotAvailable"), 
				Public.texts.getString("Error")+"!",
				JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Shows the print preview of the graph.
	 */
	protected void printPreview() {
		Component panel = controlPane.getSelectedComponent();
		if (state == CONTROL && panel instanceof GraphPanel) {
			((GraphPanel) panel).printPreview();
			return;
		}
		JOptionPane.showMessageDialog(getFrame(),
				Public.texts.getString("PrintingNotAvailable"), 
				Public.texts.getString("Error")+"!",
				JOptionPane.ERROR_MESSAGE); 
	}
	
	/**
	 * Asks whether the changes are to be saved.
	 * 
	 * @return false if "Cancel" was chosen, the dialog was closed or the changes were not saved.
	 */
	protected boolean confirmDialog() {
		// With no unsaved changes, it returns true without asking.
		if (!getControlChanged()) 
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
		// Saving can go through Save As, which the user may cancel or which may fail. The flags
		// then stay set and false is returned, so the caller stops.
		case JOptionPane.YES_OPTION:
			saveControl();
			return !getControlChanged();
		case JOptionPane.CANCEL_OPTION:
		case JOptionPane.CLOSED_OPTION:
			return false;
		// "No" discards the changes and lets the caller go on.
		default:
			return true;
		}
	} 
	
	/**
	 * Asks whether the garbage collector is to be run.
	 */
	protected void confirmCollector() {
		String[] options = { Public.texts.getString("Yes"), 
							 Public.texts.getString("No") }; 
		Runtime rt = Runtime.getRuntime();
		// The message is the localized text followed by the free heap in bytes and ")"; "Yes" asks
		// the JVM to run its collector.
		int opt = JOptionPane.showOptionDialog(getFrame(), 
						new String(Public.texts.getString("GarbageCollector")+
										" "+rt.freeMemory()+")"), 
						Public.texts.getString("Confirm")+"!",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, 
						null, options, options[0]);
		if (opt == JOptionPane.YES_OPTION)
			rt.gc();
	} 

	/**
	 * Closes this window, or the program with the last window.
	 */
	protected void close() {
		// If the user cancels in confirmDialog, the window stays open and keeps running.
		if (!confirmDialog())
			return;
		
		control.stop();
		manager.disconnect();
		getFrame().dispose();
    	
    	// Removal and the empty check happen under the lock, and the JVM ends with status 0 once
    	// the last window is gone.
    	synchronized (Public.WINDOWS) {
    		Public.WINDOWS.removeElement(this);
			if (Public.WINDOWS.isEmpty())
				System.exit(0);
    	}
	}
	
}
