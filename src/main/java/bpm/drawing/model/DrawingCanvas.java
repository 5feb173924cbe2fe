package bpm.drawing.model;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.drawing.Connection;
import bpm.drawing.GraphicElement;
import bpm.drawing.Node;
import bpm.gui.ViewAnalysis;
import bpm.gui.model.SelectElementDialog;
import bpm.method.Analyzer;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.method.ProcessElement;
import bpm.tool.Public;
import bpm.tool.model.ElementFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Editing surface for one diagram at a time, fixed at XMAX by YMAX pixels. The selection is kept
 * both as the selected flag on each element and in the two selection vectors, and the methods here
 * update both.
 */
public abstract class DrawingCanvas extends JPanel {

	// Constants
	protected final int XMAX = 2000;
	protected final int YMAX = 2000;

	// Constants for mouse handling
	private final int DEFAULT = 0;
	private final int DRAG = 1;
	private final int SELECT = 2;
	private final int FIRST = 3;
	private final int NEXT = 4;
	private final int RESHAPE = 5;

	// Instance variables
	protected AppType app;
	protected JMenu modelMenu;
	protected JMenu drawingMenu;
	protected Vector modelTools;
	protected Vector drawingTools;
	protected JPopupMenu popupMenu;
	protected Diagram diagram; // Displayed diagram
	protected Vector selectedNodes; // Selected nodes
	protected Vector selectedConnections; // Selected connections
	/**
	 * One of DEFAULT, DRAG, SELECT, FIRST, NEXT or RESHAPE. FIRST and NEXT are entered only
	 * through insertConnection, RESHAPE only by pressing a connection's selection point. Finished
	 * or cancelled actions return to DEFAULT.
	 */
	protected int state; // State of current mouse action
	protected Point position;
	protected Connection reshapedConnection;
	protected Rectangle box; // Selection box
	/**
	 * The connection being defined: the start Node, then any Points clicked in between, then the
	 * end Node.
	 */
	protected Vector connDef; // For defining new connections
	protected ElementFactory factory; // The element factory in use
	protected float scale = 1; // Scale factor for printing
	protected Point trans = new Point(); // Translation vector for printing

	/**
	 * The create methods run inside this constructor, so an override of createModelMenu or
	 * createModelTools runs before the subclass's own field initializers and constructor body.
	 */
	public DrawingCanvas(AppType app) {
		// Constructor
		this.app = app;

		setDoubleBuffered(true);
		setMinimumSize(new Dimension(XMAX, YMAX));
		setMaximumSize(new Dimension(XMAX, YMAX));
		setPreferredSize(new Dimension(XMAX, YMAX));
		selectedNodes = new Vector();
		selectedConnections = new Vector();
		connDef = new Vector();
		setBackground(new Color(210, 210, 210)); // Background gray

		// Register mouse listener
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				DrawingCanvas.this.mouseClicked(e);
			}

			public void mousePressed(MouseEvent e) {
				DrawingCanvas.this.mousePressed(e);
			}

			public void mouseReleased(MouseEvent e) {
				DrawingCanvas.this.mouseReleased(e);
			}
		});
		// Register mouse-motion listener
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				DrawingCanvas.this.mouseDragged(e);
			}
		});

		// Create menus, tools and the popup-menu
		createModelMenu();
		createDrawingMenu();
		createModelTools();
		createDrawingTools();
		createPopupMenu();

		// Set initial state
		state = DEFAULT;
	}

	protected abstract void createModelMenu(); // To be overridden

	protected abstract Clipboard getClipboard(); // Clipboard of the drawing canvas

	protected void createDrawingMenu() {
		// Creates drawing menu
		drawingMenu = new JMenu(Public.texts.getString("Drawing"));
		JMenuItem show = new JMenuItem(Public.texts.getString("ShowText"));
		show.addActionListener(new ActionListener() { // Show text
			public void actionPerformed(ActionEvent e) {
				DrawingCanvas.this.showText();
			}
		});
		JMenuItem hide = new JMenuItem(Public.texts.getString("HideText"));
		hide.addActionListener(new ActionListener() { // Hide text
			public void actionPerformed(ActionEvent e) {
				DrawingCanvas.this.hideText();
			}
		});
		// Sub-menu background color
		JMenu bg = new JMenu(Public.texts.getString("Background"));
		JMenuItem gray = new JMenuItem(Public.texts.getString("Gray"));
		gray.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Public.BACKGROUND = new Color(210, 210, 210);
				DrawingCanvas.this.repaint();
			}
		});
		JMenuItem white = new JMenuItem(Public.texts.getString("White"));
		white.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Public.BACKGROUND = Color.white;
				DrawingCanvas.this.repaint();
			}
		});
		bg.add(gray);
		bg.add(white);
		// Add menu items to menu
		drawingMenu.add(show);
		drawingMenu.add(hide);
		drawingMenu.addSeparator();
		drawingMenu.add(bg);
	}

	protected abstract void createModelTools(); // To be overridden

	protected void createDrawingTools() {
		// Creates drawing tools
		drawingTools = new Vector();

		// Show text
		ImageIcon showIcon = (ImageIcon) Public.ICONS.get("show");
		JButton show = new JButton(showIcon);
		show.setToolTipText(Public.texts.getString("ShowTextOfSelected"));
		show.setMargin(new Insets(1, 1, 1, 1)); // Distance to the border-frame
		show.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DrawingCanvas.this.showText();
			}
		});

		// Hide text
		ImageIcon hideIcon = (ImageIcon) Public.ICONS.get("hide");
		JButton hide = new JButton(hideIcon);
		hide.setToolTipText(Public.texts.getString("HideTextOfSelected"));
		hide.setMargin(new Insets(1, 1, 1, 1)); // Distance to the border-frame
		hide.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DrawingCanvas.this.hideText();
			}
		});

		// Add buttons to vector
		drawingTools.addElement(show);
		drawingTools.addElement(hide);
	}

	protected void createPopupMenu() {
		// Creates the popup menu
		popupMenu = new JPopupMenu();

		// Cut
		JMenuItem cut = new JMenuItem(Public.texts.getString("Cut"));
		cut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DrawingCanvas.this.cutElements();
			}
		});

		// Copy
		// Sub-menu copy
		JMenu copy = new JMenu(Public.texts.getString("Copy"));
		JMenuItem shallow = new JMenuItem(Public.texts.getString("Shallow"));
		shallow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DrawingCanvas.this.shallowCopyOfElements();
			}
		});
		JMenuItem deep = new JMenuItem(Public.texts.getString("Deep"));
		deep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DrawingCanvas.this.deepCopyOfElements();
			}
		});
		copy.add(shallow);
		copy.add(deep);

		// Paste
		JMenuItem paste = new JMenuItem(Public.texts.getString("Paste"));
		paste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DrawingCanvas.this.pasteElements();
			}
		});

		// Clear
		JMenuItem clear = new JMenuItem(Public.texts.getString("Clear"));
		clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DrawingCanvas.this.clearElements();
			}
		});

		// Substitute
		JMenu substitute = new JMenu(Public.texts.getString("Substitute"));

		// Analyze element
		// Create menu item analyze element
		JMenuItem elementAnalyze = new JMenuItem(Public.texts.getString(
				"Analyze") + "...");
		// ... it's action listener
		elementAnalyze.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DrawingCanvas.this.analyzeElement();
			}
		});

		// Edit element
		// Analogously as above
		JMenuItem elementEdit = new JMenuItem(Public.texts.getString("Edit")
				+ "...");
		elementEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DrawingCanvas.this.editElement();
			}
		});

		// Add popup menu items
		popupMenu.add(cut);
		popupMenu.add(copy);
		popupMenu.add(paste);
		popupMenu.addSeparator();
		popupMenu.add(clear);
		popupMenu.addSeparator();
		popupMenu.add(substitute);
		popupMenu.addSeparator();
		popupMenu.add(elementAnalyze);
		popupMenu.add(elementEdit);
	}

	protected void popupMenu(MouseEvent e) {
		// Shows the popup menu for model
		popupMenu.show(this, e.getX(), e.getY());
	}

	public JMenu getModelMenu() {
		// Returns the menu for model
		return modelMenu;
	}

	public JMenu getDrawingMenu() {
		// Returns the menu for drawing
		return drawingMenu;
	}

	public Vector getModelTools() {
		// Returns the tool-bar for method
		return modelTools;
	}

	public Vector getDrawingTools() {
		// Returns the tool-bar for drawing
		return drawingTools;
	}

	/**
	 * Returns the live vector, which deselect, clearElements and selectAllElements replace rather
	 * than empty.
	 */
	public Vector getSelectedNodes() {
		// Returns the currently selected nodes of the drawing
		return selectedNodes;
	}

	public Vector getSelectedConnections() {
		// Returns the currently selected connections of the drawing
		return selectedConnections;
	}

	/**
	 * Adds one node per chosen element, cascading them 10 pixels diagonally from the top left of
	 * the visible area. Example: a view at (0, 0) puts the third node at (20, 20). An empty choice
	 * changes nothing and does not mark the model changed.
	 */
	public void insertNode(String force, ElementFactory factory) {
		// Handles insertion of nodes
		this.factory = factory;
		deselect();
		Vector elements = new SelectElementDialog(app, force, factory).select();
		if (elements.size() == 0) {
			state = DEFAULT;
			repaint();
			return;
		}
		Point startPos = getVisibleRect().getLocation();
		int delta = 0;
		for (Enumeration enumeration = elements.elements(); enumeration.hasMoreElements();) {
			ProcessElement element = (ProcessElement) enumeration.nextElement();
			Node node = factory.createNode(element);
			Point nodePos = new Point(startPos.x + delta, startPos.y + delta);
			// Near the canvas edge the cascade restarts at the view's corner.
			if (nodePos.x >= (XMAX - 10) || nodePos.y >= (YMAX - 10)) {
				// Out of range -> reset position
				nodePos = new Point(startPos.x, startPos.y);
				delta = 0;
			}
			node.setOrigin(nodePos);
			node.setDiagram(diagram);
			diagram.getNodes().addElement(node);
			delta += 10;
		}
		// Method is changed
		((MethodType) app).setModelChanged(true);
		state = DEFAULT;
		repaint();
	}

	public void insertAuxNode(ElementFactory factory) {
		// Handles insertion of auxiliary nodes
		this.factory = factory;
		deselect();
		ProcessElement element = factory.createProcessElement();
		Node node = factory.createNode(element);
		Point nodePos = getVisibleRect().getLocation();
		node.setOrigin(nodePos);
		node.setDiagram(diagram);
		diagram.getNodes().addElement(node);
		// Method is changed
		((MethodType) app).setModelChanged(true);
		state = DEFAULT;
		repaint();
	}

	/**
	 * The factory is kept for defineConnection, which runs once the end node is pressed.
	 */
	public void insertConnection(ElementFactory factory) {
		// Handles insertion of connections
		this.factory = factory;
		deselect();
		connDef = new Vector();
		state = FIRST;
	}

	protected void defineConnection() {
		// Creates a connection
		Node from = (Node) connDef.firstElement();
		Node to = (Node) connDef.lastElement();
		Connection conn = factory.createConnection(from, to);
		// Entries between the first and last are the bend points. Example: [A, p1, p2, B] gives
		// bend points p1 and p2. If isCorrect fails, nothing is added and an error dialog is
		// shown.
		for (int i = 1; i < connDef.size() - 1; i++) {
			conn.addPoint((Point) connDef.elementAt(i));
		}
		if (conn.isCorrect()) {
			// Create the connection
			conn.create();
			diagram.getConnections().addElement(conn);
			// Method is changed
			((MethodType) app).setModelChanged(true);
		} else {
			// Wrong nodes -> select others
			JOptionPane.showMessageDialog(app.getFrame(), Public.texts
					.getString("WrongNodesSelectedForConnection"), Public.texts
					.getString("Error")
					+ "!", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Every selected node is replaced by a new node for the first element chosen in the dialog,
	 * centred where the old one was. Example: an old centre of (100, 80) and a new box of 40 by 20
	 * give origin (80, 70).
	 */
	public void substituteNodes(String force, ElementFactory factory) {
		// Substitutes selected nodes
		if (selectedNodes.size() == 0) {
			return;
		}
		this.factory = factory;
		Vector elements = new SelectElementDialog(app, force, factory).select();
		if (elements.size() == 0) {
			state = DEFAULT;
			repaint();
			return;
		}
		ProcessElement element = (ProcessElement) elements.firstElement();
		for (int i = 0; i < selectedNodes.size(); i++) {
			Node oldNode = (Node) selectedNodes.elementAt(i);
			Point oldPos = oldNode.getCenter();
			Node newNode = factory.createNode(element);
			Rectangle box = newNode.getBox(); // Position is upper left
			newNode.setOrigin(new Point(oldPos.x - (int) Math.round(box.width
					/ 2.0), oldPos.y - (int) Math.round(box.height / 2.0)));
			newNode.setSelected(oldNode.getSelected());
			newNode.setVisibility(oldNode.getVisibility());
			newNode.setDiagram(oldNode.getDiagram());
			// Process node
			for (int j = 0; j < diagram.getNodes().size(); j++) {
				// Replacing in place keeps the old node's position in the paint order.
				if ((Node) diagram.getNodes().elementAt(j) == oldNode) {
					diagram.getNodes().setElementAt(newNode, j);
					break;
				}
			}
			// Connections
			for (int j = 0; j < selectedConnections.size(); j++) {
				// Only selected connections are rewired; selecting a node through selectElement or
				// the rubber band also selects its related connections.
				Connection conn = (Connection) selectedConnections
						.elementAt(j);
				if (conn.getFrom() == oldNode)
					conn.setFrom(newNode);
				if (conn.getTo() == oldNode)
					conn.setTo(newNode);
				conn.create();
			}
			// Selected nodes
			selectedNodes.setElementAt(newNode, i);
		}
		// Method is changed
		((MethodType) app).setModelChanged(true);
		state = DEFAULT;
		deselect();
	}

	/**
	 * Only the first selected node is analyzed; a wait cursor is shown meanwhile and the previous
	 * cursor is put back.
	 */
	protected void analyzeElement() {
		// Analyzes the selected element
		if (selectedNodes.size() >= 1) {
			Node node = (Node) selectedNodes.firstElement();
			// Shows waiting
			Cursor oldCursor = app.getFrame().getCursor();
			app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// Analyze
			Hashtable appearances = new Analyzer(app)
					.analyze(node.getElement());
			new ViewAnalysis(app, node.getElement(), appearances).show();
			// Sets cursor back
			app.getFrame().setCursor(oldCursor);
		}
		state = DEFAULT;
	}

	/**
	 * A node is edited only when exactly one is selected. A connection is edited only when no node
	 * and exactly one connection are selected. The model is marked changed and the selection
	 * cleared in every case.
	 */
	protected void editElement() {
		// Edits the selected element
		if (selectedNodes.size() == 1) { // Nodes
			Node node = (Node) selectedNodes.firstElement();
			node.edit(app);
			// Adjust the name of the element
			ProcessElement element = node.getElement();
			((MethodType) app).getMethod().uniqueNameFor(element, element.getType());
		}
		if ((selectedNodes.size() == 0) && (selectedConnections.size() == 1)) { // Connections
			Connection conn = (Connection) selectedConnections.firstElement();
			conn.edit(app);
		}
		// Method is changed
		((MethodType) app).setModelChanged(true);
		state = DEFAULT;
		deselect();
	}

	/**
	 * With exactly one node selected only that node changes and its connections keep their state;
	 * otherwise all selected nodes and connections change.
	 */
	protected void showText() {
		// Show the text of the selected nodes and connections
		if (selectedNodes.size() == 1) { // Single node
			Node node = (Node) selectedNodes.firstElement();
			node.setVisibility(true);
			// Method is changed
			((MethodType) app).setModelChanged(true);
			state = DEFAULT;
			deselect();
			return;
		}
		// More nodes selected
		for (Enumeration enumeration = selectedNodes.elements(); enumeration
				.hasMoreElements();) {
			Node node = (Node) enumeration.nextElement();
			node.setVisibility(true);
		}
		// Connections
		for (Enumeration enumeration = selectedConnections.elements(); enumeration
				.hasMoreElements();) {
			Connection conn = (Connection) enumeration.nextElement();
			conn.setVisibility(true);
		}
		// Method is changed
		((MethodType) app).setModelChanged(true);
		state = DEFAULT;
		deselect();
	}

	/**
	 * Same selection rule as showText.
	 */
	protected void hideText() {
		// Hides the text of the selected nodes and connections
		if (selectedNodes.size() == 1) { // Single node
			Node node = (Node) selectedNodes.firstElement();
			node.setVisibility(false);
			// Method is changed
			((MethodType) app).setModelChanged(true);
			state = DEFAULT;
			deselect();
			return;
		}
		// More nodes selected
		for (Enumeration enumeration = selectedNodes.elements(); enumeration
				.hasMoreElements();) {
			Node node = (Node) enumeration.nextElement();
			node.setVisibility(false);
		}
		// Connections
		for (Enumeration enumeration = selectedConnections.elements(); enumeration
				.hasMoreElements();) {
			Connection conn = (Connection) enumeration.nextElement();
			conn.setVisibility(false);
		}
		// Method is changed
		((MethodType) app).setModelChanged(true);
		state = DEFAULT;
		deselect();
	}

	/**
	 * Clears the old selection first, so no flags or vectors point into the previous diagram.
	 */
	public void setDiagram(Diagram diagram) {
		// Sets the currently displayed diagram
		deselect();
		this.diagram = diagram;
		state = DEFAULT;
		repaint();
	}

	public Diagram getDiagram() {
		// Returns the currently displayed graph
		return diagram;
	}

	protected void drawDiagram(Graphics g) {
		// Draws the diagram
		for (Enumeration enumeration = diagram.getNodes().elements(); enumeration
				.hasMoreElements();) {
			GraphicElement ge = (GraphicElement) enumeration.nextElement();
			ge.draw(g);
		}
		for (Enumeration enumeration = diagram.getConnections().elements(); enumeration
				.hasMoreElements();) {
			GraphicElement ge = (GraphicElement) enumeration.nextElement();
			ge.draw(g);
		}
	}

	protected void drawSelectionBox(Graphics g) {
		// Draws selection border
		if (state == SELECT) {
			g.drawRect(box.x, box.y, box.width, box.height);
		}
	}

	protected void drawConnection(Graphics g) {
		// Draws the current defined connection
		if (state == NEXT) {
			for (Enumeration enumeration = connDef.elements(); enumeration.hasMoreElements();) {
				Object obj = enumeration.nextElement();
				if (obj instanceof Point) {
					Point point = (Point) obj;
					// Bend point marker, 6 by 6, centred on the point.
					g.fillRect(point.x - 3, point.y - 3, 6, 6);
				}
			}
		}
	}

	/**
	 * Takes over the background shared through Public, which the background menu changes, before
	 * super.paint fills it. Connections are drawn after nodes, and the rubber band and bend points
	 * on top of both.
	 */
	public void paint(Graphics g) {
		// Draws the surface
		if (!this.getBackground().equals(Public.BACKGROUND)) {
			this.setBackground(Public.BACKGROUND);
		}

		super.paint(g);
		drawDiagram(g);
		drawSelectionBox(g);
		drawConnection(g);
	}

	/**
	 * The title is bold at 1.5 times the standard font size, centred but never closer than 30
	 * pixels to the left edge. The baseline sits three quarters of a line below the border.
	 * Example: a line height of 20 gives y = 15 + 30 = 45. The colour is restored afterwards, the
	 * font is not.
	 */
	protected void printName(String name, Graphics g, Dimension size) {
		// Print the name of the method
		int border = 30;
		Color color = g.getColor();
		int fontSize = (int) Math.round(Public.FONT.getSize() * 1.5);
		g.setFont(new Font(Public.FONT.getName(), Font.BOLD, fontSize));
		FontMetrics fm = g.getFontMetrics();
		int w = fm.stringWidth(name);
		int h = fm.getHeight();
		int x = (int) Math.round((size.width / 2.0) - (w / 2.0));
		if (x < border) {
			x = border;
		}
		int y = (int) Math.round(h - (h / 4.0)) + border;
		g.drawString(name, x, y);
		g.setColor(color);
	}

	/**
	 * Fits the printing box into the page inside a 30 pixel border and below the title. The scale
	 * never enlarges (at most 1) and never shrinks below 0.17. Example: a 600 by 800 page with
	 * font size 12 gives fontSize 18, sizeX 540 and sizeY 722. A box of 1080 by 500 gives ratios
	 * 0.5 and 1.44, so scale is 0.5 and the drawing is 540 by 250. It is centred horizontally and
	 * shifted down by (722 - 250) / 4 = 118 instead of by half.
	 */
	protected void transformation(Graphics g, Dimension size) {
		// Calculates the transformation
		int border = 30;
		int fontSize = (int) Math.round(Public.FONT.getSize() * 1.5);
		int sizeX = size.width - 2 * border;
		int sizeY = size.height - 2 * border - fontSize;
		// printingBox measures the diagram in its own coordinates: scale 1 and no shift.
		scale = 1;
		trans = new Point();
		Rectangle box = printingBox(g);
		float ratioX = sizeX / (float) box.width;
		float ratioY = sizeY / (float) box.height;
		float ratio = Math.min(ratioX, ratioY);
		if (ratio > 1) {
			scale = 1;
		} else {
			scale = Math.max(ratio, 0.17F); // Lower bound of the scale
		}
		int startX = Math.round(-1 * box.x * scale + border); // Left upper
																// point
		int startY = Math.round(-1 * box.y * scale + border + fontSize);
		int width = Math.round(box.width * scale);
		int height = Math.round(box.height * scale);
		int placeX = startX + (int) Math.round((sizeX - width) / 2.0); // Place
		// to the
		// middle
		int placeY = startY + (int) Math.round((sizeY - height) / 4.0); // Place
		// little
		// above
		// the
		// middle
		trans = new Point(placeX, placeY);
	}

	/**
	 * Requires at least one node, because firstElement throws on an empty vector; printDiagram
	 * returns before calling transformation in that case.
	 */
	protected Rectangle printingBox(Graphics g) {
		// Calculates the printing box
		Rectangle printBox = ((Node) diagram.getNodes().firstElement()).getBox();
		for (Enumeration enumeration = diagram.getNodes().elements(); enumeration
				.hasMoreElements();) {
			Node node = (Node) enumeration.nextElement();
			Rectangle box = node.getPrintingBox(g, scale, trans);
			printBox = printBox.union(box);
		}
		for (Enumeration enumeration = diagram.getConnections().elements(); enumeration
				.hasMoreElements();) {
			Connection conn = (Connection) enumeration.nextElement();
			Rectangle box = conn.getPrintingBox(g, scale, trans);
			printBox = printBox.union(box);
		}
		return printBox;
	}

	public void printDiagram(String name, Graphics g, Dimension size) {
		// Prints the diagram
		printName(name, g, size);
		// The name is printed even for an empty diagram.
		if (diagram.getNodes().size() == 0) {
			return;
		}
		transformation(g, size);
		for (Enumeration enumeration = diagram.getNodes().elements(); enumeration
				.hasMoreElements();) {
			GraphicElement ge = (GraphicElement) enumeration.nextElement();
			ge.print(g, scale, trans);
		}
		for (Enumeration enumeration = diagram.getConnections().elements(); enumeration
				.hasMoreElements();) {
			GraphicElement ge = (GraphicElement) enumeration.nextElement();
			ge.print(g, scale, trans);
		}
	}

	/**
	 * The copy must come first, since clearElements replaces the selection vectors with empty
	 * ones.
	 */
	public void cutElements() {
		// Copies the selected elements into the clipboard
		setToClipboard();
		// Remove the selected elements from the diagram
		clearElements();
	}

	public void shallowCopyOfElements() {
		// Copies the selected elements into the clipboard
		synchronized (getClipboard()) {
			setToClipboard();
		}
	}

	/**
	 * After the shallow copy, each distinct process element is cloned once and the clone gets a
	 * name unique in the method. The table groups clipboard nodes by element, so nodes that shared
	 * one element still share its single clone. Example: three nodes, two of them on element E,
	 * yield two clones.
	 */
	public void deepCopyOfElements() {
		// Copies the selected elements into the clipboard
		// Deep copy of each element, that is, the process elements of the
		// copied nodes are cloned and get unique names
		synchronized (getClipboard()) {
			setToClipboard();
			// Create for each process element a list of the associated nodes
			Hashtable table = new Hashtable();
			Vector nodes = getClipboard().getNodes();
			for (Enumeration enumeration = nodes.elements(); enumeration.hasMoreElements();) {
				Node node = (Node) enumeration.nextElement();
				ProcessElement pe = node.getElement();
				if (!table.containsKey(pe)) {
					table.put(pe, new Vector());
				}
				((Vector) table.get(pe)).addElement(node);
			}
			// Clone each process element and adjust the name
			for (Enumeration enumeration = table.keys(); enumeration.hasMoreElements();) {
				ProcessElement pe = (ProcessElement) enumeration.nextElement();
				Vector associatedNodes = (Vector) table.get(pe);
				ProcessElement copy = (ProcessElement) pe.clone();
				((MethodType) app).getMethod().uniqueNameFor(copy, copy.getType());
				for (Enumeration enum2 = associatedNodes.elements(); enum2.hasMoreElements();) {
					((Node) enum2.nextElement()).setElement(copy);
				}
			}
		}
	}

	/**
	 * Pastes the clipboard objects themselves, moved so that their bounding box starts at the top
	 * left of the visible area but stays inside the canvas. It then refills the clipboard with
	 * fresh clones of the pasted selection, so a second paste does not insert the same objects
	 * again.
	 */
	public void pasteElements() {
		// Inserts the elements from the clipboard into the canvas
		synchronized (getClipboard()) {
			Clipboard clipboard = getClipboard();
			if (clipboard.getNodes().isEmpty()) {
				return; // Empty clipboard -> Do nothing
			}
			deselect();
			// Compute vector for translation
			Rectangle surrounding = clipboard.surrounding();
			Point pos = getVisibleRect().getLocation();
			Point dist = new Point(pos.x - surrounding.x, pos.y - surrounding.y);
			// Example: a group at (500, 400) of size 300 by 200, pasted with the view at (1900,
			// 0), gives newPosX = min(1900, 2000 - 300) = 1700, so the vector is (1200, -400).
			int newPosX = Math.max(Math.min(surrounding.x + dist.x,
					XMAX - surrounding.width), 0);
			int newPosY = Math.max(Math.min(surrounding.y + dist.y,
					YMAX - surrounding.height), 0);
			Point vec = new Point(newPosX - surrounding.x, newPosY
					- surrounding.y);
			// Insert nodes
			Hashtable copiedElements = new Hashtable();
			for (Enumeration enumeration = clipboard.getNodes().elements(); enumeration
					.hasMoreElements();) {
				Node node = (Node) enumeration.nextElement();
				Point newOrigin = node.getOrigin();
				// setOrigin is called after translate so the move takes effect whether or not
				// getOrigin hands out the node's own point.
				newOrigin.translate(vec.x, vec.y);
				node.setOrigin(newOrigin);
				node.setSelected(true);
				// Update the elements
				node.setDiagram(diagram);
				selectedNodes.addElement(node);
				diagram.getNodes().addElement(node);
				// Check, if the deep copied process element is already in the
				// method -> merge
				ProcessElement element = node.getElement();
				Method method = ((MethodType) app).getMethod();
				Vector processElements = method.getElements(element.getType());
				if (processElements.contains(element)) {
					continue;
				}
				// Make sure that the name of the process element is unique
				ProcessElement equalElement = method.merge(element, element.getType());
				if (equalElement == null) {
					// No equal elements found -> copy process element -> new
					// name
					if (copiedElements.containsKey(element)) {
						// The process element has already been copied
						node.setElement((ProcessElement) copiedElements.get(element));
					} else {
						// The process element has not been copied
						ProcessElement copy = (ProcessElement) element.clone();
						copiedElements.put(element, copy);
						processElements.addElement(copy);
						node.setElement(copy);
					}
				} else {
					// Equal element found -> use the equal element
					node.setElement(equalElement);
				}
			}
			// Insert connections with updated nodes
			for (Enumeration enumeration = clipboard.getConnections().elements(); enumeration
					.hasMoreElements();) {
				// These connections were cloned with the cloned nodes as endpoints, so after the
				// move create() recomputes their geometry from the pasted positions.
				Connection conn = (Connection) enumeration.nextElement();
				conn.setSelected(true);
				conn.create();
				selectedConnections.addElement(conn);
				diagram.getConnections().addElement(conn);
			}
			// Update the clipboard
			setToClipboard();
			// Method is changed
			((MethodType) app).setModelChanged(true);
			state = DEFAULT;
			repaint();
		}
	}

	/**
	 * Replaces the clipboard contents with clones of the selection. A connection is copied only
	 * when both its endpoint nodes are selected, and its clone is rewired to the cloned endpoints
	 * through clonedNodes, so the clipboard never refers to nodes outside itself.
	 */
	protected void setToClipboard() {
		// Sets the selected nodes and connections into the clipboard
		Clipboard clipboard = getClipboard();
		clipboard.setNodes(new Vector());
		clipboard.setConnections(new Vector());

		// Clone the selected nodes
		Hashtable clonedNodes = new Hashtable(); // orig. Node -> cloned Node
		for (Enumeration enumeration = selectedNodes.elements(); enumeration
				.hasMoreElements();) {
			Node orig = (Node) enumeration.nextElement();
			Node clone = (Node) orig.clone();
			clonedNodes.put(orig, clone);
			clipboard.getNodes().addElement(clone);
		}

		// For each selected connection: Clone if associated nodes are selected
		for (Enumeration enumeration = selectedConnections.elements(); enumeration
				.hasMoreElements();) {
			Connection orig = (Connection) enumeration.nextElement();
			Node from = (Node) clonedNodes.get(orig.getFrom());
			Node to = (Node) clonedNodes.get(orig.getTo());
			// Both (from and to) nodes of the connection have to be selected
			if ((from == null) || (to == null)) {
				continue;
			}
			Connection clone = (Connection) orig.clone();
			clone.setFrom(from); // Set associated cloned nodes
			clone.setTo(to);
			clipboard.getConnections().addElement(clone);
		}
	}

	/**
	 * Removes only the selected elements; connections of a removed node go only if they are
	 * selected.
	 */
	public void clearElements() {
		// Removes the selected nodes and connections
		for (Enumeration enumeration = selectedNodes.elements(); enumeration
				.hasMoreElements();) {
			Node node = (Node) enumeration.nextElement();
			diagram.getNodes().removeElement(node);
		}
		for (Enumeration enumeration = selectedConnections.elements(); enumeration
				.hasMoreElements();) {
			Connection conn = (Connection) enumeration.nextElement();
			diagram.getConnections().removeElement(conn);
		}
		selectedNodes = new Vector();
		selectedConnections = new Vector();
		// Method is changed
		((MethodType) app).setModelChanged(true);
		state = DEFAULT;
		repaint();
	}

	public void selectAllElements() {
		// Selects all elements in the diagram
		selectedNodes = new Vector();
		selectedConnections = new Vector();
		for (Enumeration enumeration = diagram.getNodes().elements(); enumeration
				.hasMoreElements();) {
			Node node = (Node) enumeration.nextElement();
			node.setSelected(true);
			selectedNodes.addElement(node);
		}
		for (Enumeration enumeration = diagram.getConnections().elements(); enumeration
				.hasMoreElements();) {
			Connection connection = (Connection) enumeration.nextElement();
			connection.setSelected(true);
			selectedConnections.addElement(connection);
		}
		state = DEFAULT;
		repaint();
	}

	public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			return; // Right mouse button is ignored
		}

		// Test for processed elements
		switch (state) {
		case DEFAULT:
			// Double click edits only an element that is already selected, which the press of the
			// first click ensures. Nodes are checked before connections, and an edited node's
			// element gets a name unique in the method.
			if (e.getClickCount() == 2) { // Edit-dialog
				// Check, if a node is below the cursor
				for (Enumeration enumeration = selectedNodes.elements(); enumeration
						.hasMoreElements();) {
					Node node = (Node) enumeration.nextElement();
					if (node.contains(e.getPoint())) {
						node.edit(app);
						// Adjust the name of the element
						ProcessElement element = node.getElement();
						((MethodType) app).getMethod().uniqueNameFor(element, element.getType());
						// Method is changed
						((MethodType) app).setModelChanged(true);
						if (state == DRAG) { // Previous action was "Drag"
							addSelectedConnections();
							state = DEFAULT;
						}
						deselect();
						return;
					}
				}
				// Check, if a connection is below the cursor
				for (Enumeration enumeration = selectedConnections.elements(); enumeration
						.hasMoreElements();) {
					Connection conn = (Connection) enumeration.nextElement();
					if (conn.contains(e.getPoint())) {
						conn.edit(app);
						// Method is changed
						((MethodType) app).setModelChanged(true);
						if (state == DRAG) { // Previous action was "Drag"
							addSelectedConnections();
							state = DEFAULT;
						}
						deselect();
						return;
					}
				}
			}
			break;
		case DRAG:
			// A click without movement also ends the drag and restores the connections.
			addSelectedConnections();
			state = DEFAULT;
			repaint();
			break;
		case NEXT:
			// A double click while defining a connection cancels it; nothing is created.
			if (e.getClickCount() == 2) { // Last click -> cancel connection def
				state = DEFAULT;
				deselect();
				break;
			}
			break;
		}
	}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			return; // Right mouse button is ignored
		}

		// Test for processed elements
		switch (state) {
		case DEFAULT:
			position = e.getPoint();
			GraphicElement ge = getAtPosition();
			if (ge == null) {
				// No element below cursor -> rubber band
				if (!e.isControlDown()) {
					deselect();
				}
				box = new Rectangle(position.x, position.y, 0, 0);
				state = SELECT;
				repaint();
				break;
			}
			// Select an element
			selectElement(ge, e);
			// A press on a connection's selection point starts reshaping. A press with nodes
			// selected and Ctrl up starts dragging. Anything else, including a Ctrl press on an
			// element, starts a rubber band from the pressed point.
			if ((ge instanceof Connection)
					&& (((Connection) ge).getSelectionPoint() != null)) {
				// The connection has a selection point below the cursor
				reshapedConnection = (Connection) ge;
				state = RESHAPE; // Reshape the connection
				repaint();
			} else {
				if ((!selectedNodes.isEmpty()) && !e.isControlDown()) {
					// Preliminary: Selecting is ended
					state = DRAG; // Start drag process for preliminary drag
					repaint();
				} else {
					// Rubber band
					box = new Rectangle(position.x, position.y, 0, 0);
					state = SELECT;
					repaint();
				}
			}
			break;
		// A press while still in DRAG ends that drag first.
		case DRAG: // Stop drag process
			addSelectedConnections();
			state = DEFAULT;
			repaint();
			break;
		case FIRST:
			position = e.getPoint();
			GraphicElement first = getAtPosition();
			// Anything but a node cancels the connection definition.
			if ((first == null) || !(first instanceof Node)) {
				state = DEFAULT;
				return;
			}
			// Point below the cursor is a node -> start process
			selectElement(first, e);
			// insertConnection cleared the selection, so the first selected node is the one just
			// pressed.
			connDef.addElement(selectedNodes.firstElement());
			state = NEXT;
			repaint();
			break;
		case NEXT:
			position = e.getPoint();
			GraphicElement next = getAtPosition();
			if ((next != null) && (next instanceof Node)) {
				// Point below the cursor is a node -> last node of the
				// connection
				selectElement(next, e);
				// The pressed node becomes the end of the connection, even when Ctrl took it out
				// of the selection; the connection is then built and the selection cleared.
				connDef.addElement(next);
				defineConnection();
				state = DEFAULT;
				deselect();
				break;
			}
			// Point below cursor is not a node -> define control point
			connDef.addElement(new Point(position.x, position.y));
			state = NEXT;
			repaint();
			break;
		}
	}

	/**
	 * Ends a drag, rubber band or reshape. The right button is handled only here: its release
	 * opens the popup menu after the state switch, while press, click and drag ignore it.
	 */
	public void mouseReleased(MouseEvent e) {
		// Test for processed elements
		switch (state) {
		case DRAG:
			addSelectedConnections();
			state = DEFAULT;
			repaint();
			break;
		// An element joins the selection only when both corners of its box lie inside the rubber
		// band. The lists are iterated over copies because zOrdering removes and re-adds elements
		// in the diagram's own vectors. A newly enclosed node also selects its related
		// connections.
		case SELECT:
			// Iterate over connections
			// Clone the vector, because in the case of selection all related
			// connections are selected that are below the mouse-box and
			// therefore, the vector on which one iterates is changed
			// -> exception
			for (Enumeration enumeration = ((Vector) diagram.getConnections().clone()).
					elements(); enumeration.hasMoreElements();) {
				Connection connection = (Connection) enumeration.nextElement();
				Rectangle box = connection.getBox();
				// Is the box of the connection in the mouse-box
				if ((this.box.contains(box.x, box.y))
						&& (this.box.contains(box.x + box.width, box.y
								+ box.height))) {
					if (!selectedConnections.contains(connection)) {
						// A connection which should be selected, but is not
						connection.setSelected(true);
						selectedConnections.addElement(connection);
						zOrdering(connection);
					}
				}
			}
			// Iterate over nodes
			// Clone the vector, because in the case of selection all related
			// connections are selected that are below the mouse-box and
			// therefore, the vector on which one iterates is changed
			// -> exception
			for (Enumeration enumeration = ((Vector) diagram.getNodes().clone()).
					elements(); enumeration.hasMoreElements();) {
				Node node = (Node) enumeration.nextElement();
				Rectangle box = node.getBox();
				// Is the box of the node in the mouse-box
				if ((this.box.contains(box.x, box.y))
						&& (this.box.contains(box.x + box.width, box.y
								+ box.height))) {
					if (!selectedNodes.contains(node)) {
						// A node which should be selected, but is not
						node.setSelected(true);
						selectedNodes.addElement(node);
						// Select the connections of related nodes
						selectRelated(node);
						zOrdering(node);
					}
				}
			}

			box = null;
			state = DEFAULT;
			repaint();
			break;
		case RESHAPE: // Stop reshaping process
			reshapedConnection = null;
			state = DEFAULT;
			repaint();
			break;
		}
		
		// Popup for right mouse button
		if (SwingUtilities.isRightMouseButton(e)) {
			// Show popup menu
			popupMenu(e);
			return;
		}
	}

	/**
	 * During a drag the selected connections are taken out of the diagram. addSelectedConnections
	 * puts them back and recreates them when the drag ends on release, click or the next press.
	 */
	public void mouseDragged(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			return; // Right mouse button is ignored
		}

		// Test for processed elements
		switch (state) {
		case DRAG:
			int x = e.getX();
			int y = e.getY();
			// The point p of the model must not be outside of the canvas -> p in
			// [min, max]
			int pointX = Math.max(Math.min(x, XMAX), 0);
			int pointY = Math.max(Math.min(y, YMAX), 0);
			// Compute the vector for translation
			Point dist = new Point(pointX - position.x, pointY - position.y);
			// No movement -> nothing to do
			if (dist.equals(new Point(0, 0))) {
				return;
			}
			position = new Point(pointX, pointY); // Set the new position
			// Remove connections
			removeSelectedConnections();
			// Translate elements
			Rectangle surrounding = surrounding();
			// The whole group is clamped, not each node, so its bounding box stays within 0 and
			// XMAX. Example: a group at x = 1800 that is 150 wide, dragged 100 to the right, stops
			// at 1850 and moves only 50. position still follows the pointer, so pointer and group
			// drift apart at the edge.
			int newPosX = Math.max(Math.min(surrounding.x + dist.x, XMAX
					- surrounding.width), 0);
			int newPosY = Math.max(Math.min(surrounding.y + dist.y, YMAX
					- surrounding.height), 0);
			Point vec = new Point(newPosX - surrounding.x, newPosY
					- surrounding.y);
			for (Enumeration enumeration = selectedNodes.elements(); enumeration
					.hasMoreElements();) {
				// The position of the node is the upper left point of the box
				Node node = (Node) enumeration.nextElement();
				Point newOrigin = node.getOrigin();
				newOrigin.translate(vec.x, vec.y);
				node.setOrigin(newOrigin);
			}
			repaint();
			break;
		case RESHAPE: // Reshape the connection
			x = e.getX();
			y = e.getY();
			// The point p of the model must not be outside of the canvas -> p in
			// [min, max]
			pointX = Math.max(Math.min(x, XMAX), 0);
			pointY = Math.max(Math.min(y, YMAX), 0);
			// Compute the vector for translation
			dist = new Point(pointX - position.x, pointY - position.y);
			// No movement -> nothing to do
			if (dist.equals(new Point(0, 0))) {
				return;
			}
			position = new Point(pointX, pointY); // Set the new position
			// Translate selection point
			reshapedConnection.getSelectionPoint().translate(dist.x, dist.y);
			reshapedConnection.create();
			repaint();
			break;
		case SELECT: // Draw box border
			x = e.getX();
			y = e.getY();
			// The point p of the model must not be outside of the canvas -> p in
			// [min, max]
			pointX = Math.max(Math.min(x, XMAX), 0);
			pointY = Math.max(Math.min(y, YMAX), 0);
			// Normalises the rubber band so it is valid whichever way the pointer moves from the
			// anchor. Example: anchor (100, 100) and pointer (40, 160) give box (40, 100, 60, 60).
			int boxWidth = Math.abs(position.x - pointX);
			int boxHeight = Math.abs(position.y - pointY);
			// Create the bounding box
			if (pointX < position.x) {
				box.x = pointX;
			} else {
				box.x = position.x;
			}
			if (pointY < position.y) {
				box.y = pointY;
			} else {
				box.y = position.y;
			}
			box.width = boxWidth;
			box.height = boxHeight;
			repaint();
			break;
		}
	}

	/**
	 * Nodes win over connections. Each list is searched from the end, which is the element painted
	 * last and therefore on top.
	 */
	protected GraphicElement getAtPosition() {
		// Returns the graphical element which is displayed at the current position
		// First the nodes are checked
		for (int i = diagram.getNodes().size() - 1; i >= 0; i--) {
			// Backwards through the list, because the last element would
			// cover any other element
			Node node = (Node) diagram.getNodes().elementAt(i);
			if (node.contains(position)) {
				return node;
			}
		}
		for (int i = diagram.getConnections().size() - 1; i >= 0; i--) {
			// Backwards through the list, because the last element would
			// cover any other element
			Connection conn = (Connection) diagram.getConnections().elementAt(i);
			if (conn.contains(position)) {
				return conn;
			}
		}
		// No element below this position of the point
		return null;
	}

	/**
	 * Without Ctrl, a press on an unselected element replaces the selection; with Ctrl it toggles.
	 * A press on an already selected node without Ctrl keeps the selection, so several selected
	 * nodes can be dragged together. Every change moves the element to the end of its list.
	 */
	protected void selectElement(GraphicElement element, MouseEvent event) {
		// Selects the passed element if necessary
		if (element instanceof Node) { // Node which has to be selected
			Node node = (Node) element;
			if (selectedNodes.isEmpty()) { // No nodes have been selected ...
				node.setSelected(true); // Select the node
				selectedNodes.addElement(node);
				// Select the connections of the related nodes
				selectRelated(node);
				// Ensure Z-Order by drawing the selected node last
				zOrdering(node);
				return;
			}
			if (selectedNodes.contains(node)) { // Node is selected
				if (event.isControlDown()) { // Remove from selection
					node.setSelected(false); // Remove the selection
					selectedNodes.removeElement(node);
					// Ensure Z-Order by drawing the node last
					zOrdering(node);
				}
				return;
			}
			// Node is not selected but nodes are selected
			if (event.isControlDown()) { // Add to selection
				node.setSelected(true);
				selectedNodes.addElement(node);
				// Select the connections of the related nodes
				selectRelated(node);
				// Ensure Z-Order by drawing the selection last
				zOrdering(node);
				return;
			}
			// No alternative -> deselect and select the element
			deselect();
			node.setSelected(true);
			selectedNodes.addElement(node);
			// Select the connections of the related nodes
			selectRelated(node);
			// Ensure Z-Order by drawing the selected node last
			zOrdering(node);
		}
		if (element instanceof Connection) { // Connection which has to be
			// selected
			Connection conn = (Connection) element;
			if (selectedConnections.isEmpty()) { // No connections have been
				// selected ...
				conn.setSelected(true); // Select the connection
				selectedConnections.addElement(conn);
				// Ensure Z-Order by drawing the selected connection last
				zOrdering(conn);
				return;
			}
			// Ctrl cannot deselect a connection whose start or end node is selected, so
			// connections of selected nodes stay selected.
			if (selectedConnections.contains(conn)) { // The connection is
				// selected
				if (event.isControlDown()) { // Remove from selection
					// Do not remove the selection from connections whose
					// associated nodes are selected
					for (Enumeration enumeration = selectedNodes.elements(); enumeration
							.hasMoreElements();) {
						Node node = (Node) enumeration.nextElement();
						if ((conn.getFrom() == node) || (conn.getTo() == node)) {
							return;
						}
					}
					conn.setSelected(false); // Remove the selection
					selectedConnections.removeElement(conn);
					// Ensure Z-Order by drawing the connection last
					zOrdering(conn);
				}
				return;
			}
			// The connection is not selected but other connections are selected
			if (event.isControlDown()) { // Add to selection
				conn.setSelected(true);
				selectedConnections.addElement(conn);
				// Ensure Z-Order by drawing the selection last
				zOrdering(conn);
				return;
			}
			// No alternative -> deselect and select the connection
			deselect();
			conn.setSelected(true);
			selectedConnections.addElement(conn);
			// Ensure Z-Order by drawing the selection last
			zOrdering(conn);
		}
	}

	protected void selectRelated(Node node) {
		// Select the connections of the related nodes
		Vector relatedConnections = diagram.relatedConnections(node);
		for (Enumeration enumeration = relatedConnections.elements(); enumeration
				.hasMoreElements();) {
			Connection conn = (Connection) enumeration.nextElement();
			// Select the connection
			conn.setSelected(true);
			// All related connections should be selected -> select
			if (!selectedConnections.contains(conn)) {
				selectedConnections.addElement(conn);
				// Ensure Z-Order by drawing the selected connection last
				zOrdering(conn);
			}
		}
	}

	/**
	 * Removing an absent connection does nothing, so repeated calls during one drag are harmless.
	 */
	protected void removeSelectedConnections() {
		// Removes the selected connections from the diagram
		for (Enumeration enumeration = selectedConnections.elements(); enumeration
				.hasMoreElements();) {
			Connection connection = (Connection) enumeration.nextElement();
			diagram.getConnections().removeElement(connection);
		}
	}

	/**
	 * Also recreates connections already in the diagram, so their geometry follows moved nodes.
	 */
	protected void addSelectedConnections() {
		// Adds the selected connections to the diagram if they are not
		// included, and recreates them from the associated nodes
		for (Enumeration enumeration = selectedConnections.elements(); enumeration
				.hasMoreElements();) {
			Connection connection = (Connection) enumeration.nextElement();
			if (!diagram.getConnections().contains(connection)) {
				diagram.getConnections().addElement(connection);
			}
			connection.create(); // Set the correct origins of the connection
		}
	}

	/**
	 * The end of the list is painted last and found first by getAtPosition.
	 */
	protected void zOrdering(Node selection) {
		// Moves the passed node to the end of the list, so it is painted last
		diagram.getNodes().removeElement(selection);
		diagram.getNodes().addElement(selection);
	}

	protected void zOrdering(Connection selection) {
		// Moves the passed connection to the end of the list, so it is painted last
		diagram.getConnections().removeElement(selection);
		diagram.getConnections().addElement(selection);
	}

	/**
	 * Assigns new vectors, so a vector obtained earlier from getSelectedNodes or
	 * getSelectedConnections keeps the old contents.
	 */
	public void deselect() {
		// Removes the selection from the selected nodes and connections
		for (Enumeration enumeration = selectedNodes.elements(); enumeration
				.hasMoreElements();) {
			Node node = (Node) enumeration.nextElement();
			node.setSelected(false);
		}
		for (Enumeration enumeration = selectedConnections.elements(); enumeration
				.hasMoreElements();) {
			Connection conn = (Connection) enumeration.nextElement();
			conn.setSelected(false);
		}
		// Create new vectors of selected nodes and connections
		selectedNodes = new Vector();
		selectedConnections = new Vector();
		repaint();
	}

	/**
	 * Requires at least one selected node; DRAG is only entered with a non-empty selection.
	 */
	protected Rectangle surrounding() {
		// Calculate the surrounding of the selected nodes
		Rectangle surrounding = ((Node) selectedNodes.firstElement()).getBox();
		for (Enumeration enumeration = selectedNodes.elements(); enumeration
				.hasMoreElements();) {
			Node node = (Node) enumeration.nextElement();
			Rectangle box = node.getBox();
			surrounding = surrounding.union(box);
		}
		return surrounding;
	}
}
