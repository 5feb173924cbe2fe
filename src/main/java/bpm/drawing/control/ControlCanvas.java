/*
 * Shows a diagram for simulation control on a fixed 2000×2000 Swing panel. It lets the user
 * select, drag and reshape the diagram's nodes and connections with the mouse, and routes
 * model-menu, drawing-menu, toolbar and popup commands to simulation actions. Mouse events pass
 * through a small state machine held in `state`. The selection lives both in
 * `selectedNodes`/`selectedConnections` and in each element's own selected flag. Stacking order is
 * the order of the diagram's own vectors. Simulation actions take the Manager lock first and give
 * up silently when it is busy. A diagram must be set through `setDiagram` before the panel is
 * painted or receives mouse input.
 */
package bpm.drawing.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.ControlledObject;
import bpm.control.Manager;
import bpm.drawing.Connection;
import bpm.drawing.GraphicElement;
import bpm.drawing.Node;
import bpm.gui.ViewAnalysis;
import bpm.gui.control.ControlPanel;
import bpm.method.Analyzer;
import bpm.method.Diagram;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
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
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ControlCanvas extends JPanel
{
/**
 * Also cast to ControlType wherever the manager or control is needed, so simulation commands need
 * an app of that type.
 */
protected AppType app;
/**
 * Receives `submerge()` when a process node is charged.
 */
protected ControlPanel owner;
protected JMenu modelMenu;
protected JMenu drawingMenu;
/**
 * Buttons in display order, with a null entry after the reset button and another after the view
 * button; whatever lays these out must accept the nulls.
 */
protected Vector modelTools;
protected Vector drawingTools;
protected JPopupMenu popupMenu;

protected Diagram diagram;

/**
 * Both selection vectors are replaced, not cleared, by `deselect` and `selectAllElements`, so a
 * vector obtained earlier from a getter stops tracking the selection.
 */
protected Vector selectedNodes;
protected Vector selectedConnections;

/**
 * Last mouse point seen. It anchors the rubber band in SELECT and is the reference for the
 * step-by-step deltas in DRAG and RESHAPE.
 */
protected Point position;
/**
 * Non-null only between a press on a connection's selection point and the following release.
 */
protected Connection reshapedConnection;
/**
 * Rubber-band rectangle in canvas coordinates; used only in SELECT and set to null on release.
 */
protected Rectangle box;

/**
 * Fixed canvas extent; every drag coordinate is clamped to the range 0..XMAX and 0..YMAX.
 */
protected final int XMAX = 2000;
protected final int YMAX = 2000;

// Los estados
private final int DEFAULT = 0;
private final int DRAG = 1;
private final int SELECT = 2;
private final int RESHAPE = 3;

/**
 * Press on empty space goes to SELECT. Press on a connection with a selection point goes to
 * RESHAPE. Plain press that leaves nodes selected goes to DRAG. Release returns to DEFAULT from
 * each of them.
 */
protected int state;



public ControlCanvas(AppType app, ControlPanel owner)
{
	super();
	this.app = app;
	this.owner = owner;
	setDoubleBuffered(true);
	
	// Pinning the minimum, maximum and preferred size to the same value keeps the full drawing
	// area scrollable at one size.
	setMinimumSize(new Dimension(XMAX, YMAX));
	setMaximumSize(new Dimension(XMAX, YMAX));
	setPreferredSize(new Dimension(XMAX, YMAX));
	
	selectedNodes = new Vector();
	selectedConnections = new Vector();
	

	setBackground(Public.BACKGROUND);

	// The adapters only forward to this class's public methods, so overriding those methods
	// changes the behaviour.
	addMouseListener(
	new MouseAdapter()
	{
		public void mouseClicked(MouseEvent e)
		{
			ControlCanvas.this.mouseClicked(e);
		}


		public void mousePressed(MouseEvent e)
		{
			ControlCanvas.this.mousePressed(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			ControlCanvas.this.mouseReleased(e);
		}

	});

	addMouseMotionListener(
	new MouseMotionAdapter()
	{
		public void mouseDragged(MouseEvent e)
		{
			ControlCanvas.this.mouseDragged(e);
		}

	});


	// Builds all menus and tool vectors before the getters can hand them out; every command ends
	// in one of the same handler methods.
	createModelMenu();
	createModelTools();
	createDrawingMenu();
	createDrawingTools();
	createPopupMenu();
	
	state = DEFAULT;

}



// EL MENU DE SIMULACION

protected void createModelMenu()
{
	modelMenu = new JMenu(Public.texts.getString("Model"));

	JMenuItem chargeMenuItem = new JMenuItem(Public.texts.getString("ChargeDischarge"));
	chargeMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.chargeElement();}});

	JMenuItem executeMenuItem = new JMenuItem(Public.texts.getString("Execute"));
	executeMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.execute();}});

	JMenuItem stepMenuItem = new JMenuItem(Public.texts.getString("Step"));
	stepMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.step();}});

	JMenuItem resetMenuItem = new JMenuItem(Public.texts.getString("Reset"));
	resetMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.reset();}});

	JMenuItem analyzeMenuItem = new JMenuItem(Public.texts.getString("Analyze") + "...");
	analyzeMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.analyzeElement();}});

	JMenuItem viewMenuItem = new JMenuItem(Public.texts.getString("View") + "...");
	viewMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.viewElement();}});

	modelMenu.add(chargeMenuItem);
	modelMenu.addSeparator();
	modelMenu.add(executeMenuItem);
	modelMenu.add(stepMenuItem);
	modelMenu.add(resetMenuItem);
	modelMenu.addSeparator();
	modelMenu.add(analyzeMenuItem);
	modelMenu.add(viewMenuItem);

}



// EL MENU DE DIBUJO

protected void createDrawingMenu()
{
	drawingMenu = new JMenu(Public.texts.getString("Drawing"));

	JMenuItem showMenuItem = new JMenuItem(Public.texts.getString("ShowText"));
	showMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.showText();}});

	JMenuItem hideMenuItem = new JMenuItem(Public.texts.getString("HideText"));
	hideMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.hideText();}});

	JMenu backgroundMenu = new JMenu(Public.texts.getString("Background"));

	JMenuItem grayMenuItem = new JMenuItem(Public.texts.getString("Gray"));
	// Changes the shared `Public.BACKGROUND`; `paint` notices the difference and applies it to
	// this panel.
	grayMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {Public.BACKGROUND = new Color(210, 210, 210); repaint();}});

	JMenuItem whiteMenuItem = new JMenuItem(Public.texts.getString("White"));
	whiteMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {Public.BACKGROUND = Color.white; repaint();}});

	backgroundMenu.add(grayMenuItem);
	backgroundMenu.add(whiteMenuItem);

	drawingMenu.add(showMenuItem);
	drawingMenu.add(hideMenuItem);
	drawingMenu.addSeparator();
	drawingMenu.add(backgroundMenu);

}



// LAS HERRAMIENTAS DE SIMULACION

protected void createModelTools()
{
	modelTools = new Vector();

	ImageIcon chargeIcon = (ImageIcon) Public.ICONS.get("charge");
	JButton chargeButton = new JButton(chargeIcon);
	chargeButton.setToolTipText(Public.texts.getString("ChargeDischargeSelected"));
	chargeButton.setMargin(new Insets(1, 1, 1, 1));
	chargeButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.chargeElement();}});

	ImageIcon executeIcon = (ImageIcon) Public.ICONS.get("execute");
	JButton executeButton = new JButton(executeIcon);
	executeButton.setToolTipText(Public.texts.getString("Execute"));
	executeButton.setMargin(new Insets(1, 1, 1, 1));
	executeButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.execute();}});

	ImageIcon stepIcon = (ImageIcon) Public.ICONS.get("step");
	JButton stepButton = new JButton(stepIcon);
	stepButton.setToolTipText(Public.texts.getString("Step"));
	stepButton.setMargin(new Insets(1, 1, 1, 1));
	stepButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.step();}});

	ImageIcon resetIcon = (ImageIcon) Public.ICONS.get("reset");
	JButton resetButton = new JButton(resetIcon);
	resetButton.setToolTipText(Public.texts.getString("Reset"));
	resetButton.setMargin(new Insets(1, 1, 1, 1));
	resetButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.reset();}});

	ImageIcon analyzeIcon = (ImageIcon) Public.ICONS.get("analyze");
	JButton analyzeButton = new JButton(analyzeIcon);
	analyzeButton.setToolTipText(Public.texts.getString("AnalyzeSelected"));
	analyzeButton.setMargin(new Insets(1, 1, 1, 1));
	analyzeButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.analyzeElement();}});

	ImageIcon viewIcon = (ImageIcon) Public.ICONS.get("view");
	JButton viewButton = new JButton(viewIcon);
	viewButton.setToolTipText(Public.texts.getString("ViewSelected"));
	viewButton.setMargin(new Insets(1, 1, 1, 1));
	viewButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.viewElement();}});

	modelTools.addElement(chargeButton);
	modelTools.addElement(executeButton);
	modelTools.addElement(stepButton);
	modelTools.addElement(resetButton);
	// Null entries sit between groups of buttons rather than being real buttons.
	modelTools.addElement(null);
	modelTools.addElement(analyzeButton);
	modelTools.addElement(viewButton);
	modelTools.addElement(null);

}



// LAS HERRAMIENTAS DE DIBUJO

protected void createDrawingTools()
{
	drawingTools = new Vector();

	ImageIcon showIcon = (ImageIcon) Public.ICONS.get("show");
	JButton showButton = new JButton(showIcon);
	showButton.setToolTipText(Public.texts.getString("ShowTextOfSelected"));
	showButton.setMargin(new Insets(1, 1, 1, 1));
	showButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.showText();}});

	ImageIcon hideIcon = (ImageIcon) Public.ICONS.get("hide");
	JButton hideButton = new JButton(hideIcon);
	hideButton.setToolTipText(Public.texts.getString("HideTextOfSelected"));
	hideButton.setMargin(new Insets(1, 1, 1, 1));
	hideButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.hideText();}});

	drawingTools.addElement(showButton);
	drawingTools.addElement(hideButton);

}



// EL MENU POPUP

protected void createPopupMenu()
{
	// Holds the same commands as the model menu, shown at the point of a right-button release.
	popupMenu = new JPopupMenu();

	JMenuItem chargeMenuItem = new JMenuItem(Public.texts.getString("ChargeDischarge"));
	chargeMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.chargeElement();}});

	JMenuItem executeMenuItem = new JMenuItem(Public.texts.getString("Execute"));
	executeMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.execute();}});

	JMenuItem stepMenuItem = new JMenuItem(Public.texts.getString("Step"));
	stepMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.step();}});

	JMenuItem resetMenuItem = new JMenuItem(Public.texts.getString("Reset"));
	resetMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.reset();}});

	JMenuItem analyzeMenuItem = new JMenuItem(Public.texts.getString("Analyze") + "...");
	analyzeMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.analyzeElement();}});

	JMenuItem viewMenuItem = new JMenuItem(Public.texts.getString("View") + "...");
	viewMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {ControlCanvas.this.viewElement();}});

	popupMenu.add(chargeMenuItem);
	popupMenu.addSeparator();
	popupMenu.add(executeMenuItem);
	popupMenu.add(stepMenuItem);
	popupMenu.add(resetMenuItem);
	popupMenu.addSeparator();
	popupMenu.add(analyzeMenuItem);
	popupMenu.add(viewMenuItem);

}



protected void popupMenu(MouseEvent e)
{
	popupMenu.show(this, e.getX(), e.getY());
}



public JMenu getModelMenu()
{
	return modelMenu;
}



public JMenu getDrawingMenu()
{
	return drawingMenu;
}



public Vector getModelTools()
{
	return modelTools;
}



public Vector getDrawingTools()
{
	return drawingTools;
}



/**
 * Returns the live vector, not a copy.
 */
public Vector getSelectedNodes()
{
	return selectedNodes;
}



public Vector getSelectedConnections()
{
	return selectedConnections;
}



/**
 * Analiza el elemento del primer nodo seleccionado
 */

protected void analyzeElement()
{
	// Uses only the first selected node, even when several are selected. The analysis runs on the
	// event thread, so the wait cursor stays up until the results window has been shown.
	if (selectedNodes.size() >= 1)
	{
		Node node = (Node) selectedNodes.firstElement();

		Cursor cursor = app.getFrame().getCursor();
		app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

		Hashtable results = new Analyzer(app).analyze(node.getElement());
		new ViewAnalysis(app, node.getElement(), results).show();

		app.getFrame().setCursor(cursor);
	}

	// Resets the state but keeps the selection, unlike `viewElement`.
	state = DEFAULT;
}



/**
 * Visualiza el elemento seleccionado
 */

protected void viewElement()
{
	// A single node takes priority. A connection is viewed only when no node is selected and
	// exactly one connection is. For example, with two nodes selected nothing is viewed, but the
	// selection is still cleared.
	if (selectedNodes.size() == 1)
	{
		Node object = (Node) selectedNodes.firstElement();
		object.view(app);
	}

	if (selectedNodes.size() == 0 && selectedConnections.size() == 1)
	{
		Connection link = (Connection) selectedConnections.firstElement();
		link.view(app);
	}

	state = DEFAULT;
	deselect();
}



/**
 * Carga o descarga el nodo seleccionado, o hace submerge si es un proceso
 */

protected void chargeElement()
{
	// Acts only on a single selected node, and every node here is cast to ControlledNode. A
	// "process" submerges through the owner without taking the lock. An "activity" is charged
	// under the lock. Any other type is charged and then copies its instances to each associate.
	if (selectedNodes.size() == 1)
	{
		ControlledNode node = (ControlledNode) selectedNodes.firstElement();
		if (node.getType().equals("process"))
		{
			owner.submerge();
		}
		else if (node.getType().equals("activity"))
		{
			Manager manager = ((ControlType)app).getManager();
			if (manager.lock())
			{
				node.charge(app);
				manager.unlock();
			}
		}
		else
		{
			Manager manager = ((ControlType)app).getManager();
			if (manager.lock())
			{
				node.charge(app);

				Enumeration enumeration = ((ControlType)app).getControl().searchAllAssociates((ControlledObjectNode) node, diagram).elements();

				while (enumeration.hasMoreElements())
				{
					ControlledObjectNode associateNode = (ControlledObjectNode) enumeration.nextElement();
					// The clone is made inside the loop, so each associate gets its own vector.
					// The clone is shallow, so the instance objects themselves are shared.
					Vector nodeInstances = (Vector) ((ControlledObject) node.getControlled()).getInstances().clone();
					((ControlledObject) associateNode.getControlled()).setInstances(nodeInstances);
				}
				manager.unlock();
			}
		}
	}

	// If this runs mid-drag, the connections that `mouseDragged` took out of the diagram are put
	// back and rebuilt before the selection is cleared.
	if (state == DRAG)
	{
		addSelectedConnections();
		state = DEFAULT;
	}

	((ControlType)app).setControlChanged(true);
	// The control is marked changed and the selection cleared even when no node was charged or the
	// lock was refused.
	deselect();
}



/**
 * Ejecuta las simulaciones
 */

protected void execute()
{
	// A busy lock makes this a silent no-op. Unlike `step` and `reset`, this does not mark the
	// control as changed.
	Manager manager = ((ControlType)app).getManager();
	if (!manager.lock()) return;

	((ControlType)app).getControl().execute();

	repaint();
	manager.unlock();
}



protected void step()
{
	Manager manager = ((ControlType)app).getManager();
	if (!manager.lock()) return;

	((ControlType)app).getControl().step();
	((ControlType)app).setControlChanged(true);

	repaint();
	manager.unlock();
}



protected void reset()
{
	Manager manager = ((ControlType)app).getManager();
	if (!manager.lock()) return;

	((ControlType)app).getControl().reset();
	((ControlType)app).setControlChanged(true);

	repaint();
	manager.unlock();
}



/**
 * Muestra u oculta textos
 */

protected void showText()
{
	// With exactly one node selected, only that node is affected and selected connections are
	// ignored. Clicking a node also selects its attached connections, yet their text stays
	// unchanged. Otherwise, including the case of no selected nodes, every selected node and
	// connection is updated.
	if (selectedNodes.size() == 1)
	{
		((Node) selectedNodes.firstElement()).setVisibility(true);
		((ControlType)app).setControlChanged(true);
		state = DEFAULT;
		deselect();
	}
	else
	{
		Enumeration enumeration = selectedNodes.elements();
		while (enumeration.hasMoreElements())
		{
			Node node = (Node) enumeration.nextElement();
			node.setVisibility(true);
		}

		enumeration = selectedConnections.elements();
		while (enumeration.hasMoreElements())
		{
			Connection connection = (Connection) enumeration.nextElement();
			connection.setVisibility(true);
		}

		((ControlType)app).setControlChanged(true);
		state = DEFAULT;
		deselect();
	}
}



protected void hideText()
{
	// Same branching as `showText`, with visibility set to false.
	if (selectedNodes.size() == 1)
	{
		((Node) selectedNodes.firstElement()).setVisibility(false);
		((ControlType)app).setControlChanged(true);
		state = DEFAULT;
		deselect();
	}
	else
	{
		Enumeration enumeration = selectedNodes.elements();
		while (enumeration.hasMoreElements())
		{
			Node node = (Node) enumeration.nextElement();
			node.setVisibility(false);
		}

		enumeration = selectedConnections.elements();
		while (enumeration.hasMoreElements())
		{
			Connection connection = (Connection) enumeration.nextElement();
			connection.setVisibility(false);
		}

		((ControlType)app).setControlChanged(true);
		state = DEFAULT;
		deselect();
	}
}



public void setDiagram(Diagram diagram)
{
	// Deselects before switching, so the old diagram's elements have their selected flags cleared.
	deselect();
	this.diagram = diagram;
	state = DEFAULT;
	repaint();
}



public Diagram getDiagram()
{
	return diagram;
}



/**
 * Nodes are drawn first, then connections, so connections paint over nodes. Within each vector,
 * later elements paint on top, which is why `zOrdering` moves an element to the end.
 */
protected void drawDiagram(Graphics graphics)
{
	Enumeration enumeration = diagram.getNodes().elements();
	while (enumeration.hasMoreElements())
	{
		GraphicElement element = (GraphicElement) enumeration.nextElement();
		element.draw(graphics);
	}

	enumeration = diagram.getConnections().elements();
	while (enumeration.hasMoreElements())
	{
		GraphicElement element = (GraphicElement) enumeration.nextElement();
		element.draw(graphics);
	}
}



protected void drawSelectionBox(Graphics graphics)
{
	// The rubber band is drawn only while a selection drag is in progress.
	if (state == SELECT) graphics.drawRect(box.x, box.y, box.width, box.height);
}



public void paint(Graphics graphics)
{
	// Picks up a background changed through the shared setting before `super.paint` fills the
	// panel with it.
	if (!getBackground().equals(Public.BACKGROUND)) setBackground(Public.BACKGROUND);

	super.paint(graphics);

	drawDiagram(graphics);
	drawSelectionBox(graphics);
}



/**
 * Selecciona todos los elementos graficos
 */

public void selectAllElements()
{
	// Marks every node and connection selected without reordering them; the previous vectors are
	// simply dropped.
	selectedNodes = new Vector();
	selectedConnections = new Vector();

	Enumeration enumeration = diagram.getNodes().elements();
	while (enumeration.hasMoreElements())
	{
		Node node = (Node) enumeration.nextElement();
		node.setSelected(true);
		selectedNodes.addElement(node);
	}

	enumeration = diagram.getConnections().elements();
	while (enumeration.hasMoreElements())
	{
		Connection connection = (Connection) enumeration.nextElement();
		connection.setSelected(true);
		selectedConnections.addElement(connection);
	}

	state = DEFAULT;
	repaint();
}



public void mouseClicked(MouseEvent e)
{
	// Right-button presses and clicks are ignored here; the popup opens on release instead.
	if (SwingUtilities.isRightMouseButton(e)) return;

	switch (state)
	{
		case DEFAULT :
		{
			// On a double click, the first press and release move the state to DRAG and back to
			// DEFAULT, and the second press does the same. The click event with count 2 then
			// arrives in DEFAULT and charges the node just selected.
			if (e.getClickCount() == 2) chargeElement();
		}
		break;

		// Ends a drag if a click arrives while still in DRAG: the connections are restored and the
		// state returns to DEFAULT.
		case DRAG :
		{
			addSelectedConnections();

			state = DEFAULT;
			repaint();
		}
		break;
	}
}



public void mousePressed(MouseEvent e)
{
	if (SwingUtilities.isRightMouseButton(e)) return;

	switch (state)
	{
		case DEFAULT :
		{
			position = e.getPoint();
			// The hit test uses `position`, so the point must be stored first.
			GraphicElement element = getAtPosition();

			if (element == null)
			{
				// Holding Ctrl keeps the existing selection, so the rubber band adds to it.
				if (!e.isControlDown()) deselect();
				box = new Rectangle(position.x, position.y, 0, 0);
				state = SELECT;
				repaint();
			}
			else
			{
				selectElement(element, e);

				// A pressed connection that reports a selection point starts a reshape instead of
				// a drag or selection.
				if (element instanceof Connection && ((Connection) element).getSelectionPoint() != null)
				{
					reshapedConnection = (Connection) element;
					state = RESHAPE;
					repaint();
				}
				else if (!selectedNodes.isEmpty() && !e.isControlDown())
				{
					state = DRAG;
					repaint();
				}
				else
				{
					// Here the box has zero size, so the release selects nothing more.
					box = new Rectangle(position.x, position.y, 0, 0);
					state = SELECT;
					repaint();
				}
			}
		}
		break;

		case DRAG :
		{
			addSelectedConnections();

			state = DEFAULT;
			repaint();
		}
		break;
	}
}



public void mouseReleased(MouseEvent e)
{
	// The state cleanup runs for any button. A right-button release then also opens the popup.
	switch (state)
	{
		case DRAG :
		{
			addSelectedConnections();

			state = DEFAULT;
			repaint();
		}
		break;

		case SELECT :
		{
			// Works on a copy because `zOrdering` removes and re-adds elements in the diagram's
			// vector during this loop.
			Vector connections = (Vector) diagram.getConnections().clone();

			Enumeration enumeration = connections.elements();
			while (enumeration.hasMoreElements())
			{
				Connection connection = (Connection) enumeration.nextElement();
				Rectangle rectangle = connection.getBox();

				// Both corners must lie inside the box, and `Rectangle.contains` excludes the
				// right and bottom edges. For example, a box at (0,0) of size 100×100 does not
				// capture an element whose box is at (10,10) of size 90×90, because its far corner
				// (100,100) is on the edge.
				if (box.contains(rectangle.x, rectangle.y) && box.contains(rectangle.x + rectangle.width, rectangle.y + rectangle.height) && !selectedConnections.contains(connection))
				{
					connection.setSelected(true);
					selectedConnections.addElement(connection);
					zOrdering(connection);
				}
			}

			Vector nodes = (Vector) diagram.getNodes().clone();

			enumeration = nodes.elements();
			while (enumeration.hasMoreElements())
			{
				Node node = (Node) enumeration.nextElement();
				Rectangle rectangle = node.getBox();

				if (box.contains(rectangle.x, rectangle.y) && box.contains(rectangle.x + rectangle.width, rectangle.y + rectangle.height) && !selectedNodes.contains(node))
				{
					node.setSelected(true);
					selectedNodes.addElement(node);
					// Attached connections join the selection so they move and rebuild together
					// with the node.
					selectRelated(node);
					zOrdering(node);
				}
			}

			box = null;
			state = DEFAULT;
			repaint();
		}
		break;

		case RESHAPE :
		{
			reshapedConnection = null;

			state = DEFAULT;
			repaint();
		}
	}

	// Runs after the switch, so any pending drag, selection or reshape has already been finished.
	if (SwingUtilities.isRightMouseButton(e))
	{
		popupMenu(e);
		return;
	}
}



public void mouseDragged(MouseEvent e)
{
	if (SwingUtilities.isRightMouseButton(e)) return;

	switch (state)
	{
		case DRAG :
		{
			int inputX = e.getX();
			int inputY = e.getY();

			// Clamps the pointer to the canvas before computing the step from the last position.
			int x = Math.max(Math.min(inputX, XMAX), 0);
			int y = Math.max(Math.min(inputY, YMAX), 0);

			Point delta = new Point(x - position.x, y - position.y);
			// Without movement nothing is changed or repainted.
			if (delta.equals(new Point(0, 0))) return;

			position = new Point(x, y);
			// Selected connections leave the diagram's vector while nodes move, so they are
			// neither drawn nor hit-tested. `addSelectedConnections` puts them back and rebuilds
			// them when the drag ends.
			removeSelectedConnections();
			Rectangle surrounding = surrounding();

			// Clamps the whole selection, not each node. For example, with the surrounding box at
			// x=1950 and width 40, a delta of +30 is limited to min(1980, 1960)=1960, so every
			// node moves only 10.
			x = Math.max(Math.min(surrounding.x + delta.x, XMAX - surrounding.width), 0);
			y = Math.max(Math.min(surrounding.y + delta.y, YMAX - surrounding.height), 0);

			Point offset = new Point(x - surrounding.x, y - surrounding.y);

			Enumeration enumeration = selectedNodes.elements();
			while (enumeration.hasMoreElements())
			{
				Node node = (Node) enumeration.nextElement();
				Point origin = node.getOrigin();
				origin.translate(offset.x, offset.y);
				// The moved point is written back with `setOrigin`, so the node gets the new
				// position whether or not `getOrigin` returned a copy.
				node.setOrigin(origin);
			}

			repaint();
		}
		break;

		case SELECT :
		{
			int inputX = e.getX();
			int inputY = e.getY();

			int x = Math.max(Math.min(inputX, XMAX), 0);
			int y = Math.max(Math.min(inputY, YMAX), 0);

			// Normalizes the box for any drag direction. For example, with the anchor at (100,100)
			// and the pointer at (40,160), the box is x=40, y=100, 60×60.
			int width = Math.abs(position.x - x);
			int height = Math.abs(position.y - y);

			if (x < position.x)
			{
				box.x = x;
			}
			else
			{
				box.x = position.x;
			}

			if (y < position.y)
			{
				box.y = y;
			}
			else
			{
				box.y = position.y;
			}

			box.width = width;
			box.height = height;

			repaint();
		}
		break;

		case RESHAPE :
		{
			int inputX = e.getX();
			int inputY = e.getY();

			int x = Math.max(Math.min(inputX, XMAX), 0);
			int y = Math.max(Math.min(inputY, YMAX), 0);

			Point delta = new Point(x - position.x, y - position.y);
			if (delta.equals(new Point(0, 0))) return;

			position = new Point(x, y);
			// Moves the grabbed point by the step, then `create()` recomputes the connection's
			// shape from it.
			reshapedConnection.getSelectionPoint().translate(delta.x, delta.y);
			reshapedConnection.create();

			repaint();
		}
		break;
	}
}



// DEVUELVE EL ELEMENTO GRAFICO EN LA POSICION DE RATON

protected GraphicElement getAtPosition()
{
	GraphicElement element = null;

	// LA PRIORIDAD ES PARA LOS OBJETOS
	for (int index = diagram.getNodes().size() - 1; index >= 0; --index)
	{
		Node node = (Node) diagram.getNodes().elementAt(index);
		if (node.contains(position)) return node;
	}

	for (int index = diagram.getConnections().size() - 1; index >= 0; --index)
	{
		Connection connection = (Connection) diagram.getConnections().elementAt(index);
		if (connection.contains(position)) return connection;
	}

	// Null when nothing is under the pointer; `mousePressed` then starts a rubber band.
	return element;
}



// SELECCIONA UN ELEMENTO GRAFICO CON Y SIN CTRL PULSADO

protected void selectElement(GraphicElement element, MouseEvent e)
{
	// For nodes: a plain click on an unselected node replaces the selection, and Ctrl toggles the
	// node. A plain click on an already selected node leaves the selection intact, so a
	// multi-selection can be dragged. Removing a node with Ctrl leaves its attached connections
	// selected.
	if (element instanceof Node)
	{
		Node node = (Node) element;

		if (selectedNodes.isEmpty())
		{
			node.setSelected(true);
			selectedNodes.addElement(node);
			selectRelated(node);
			zOrdering(node);
		}
		else
		{
			if (selectedNodes.contains(node))
			{
				if (e.isControlDown())
				{
					node.setSelected(false);
					selectedNodes.removeElement(node);
					zOrdering(node);
				}
			}
			else
			{
				if (e.isControlDown())
				{
					node.setSelected(true);
					selectedNodes.addElement(node);
					selectRelated(node);
					zOrdering(node);
				}
				else
				{
					deselect();

					node.setSelected(true);
					selectedNodes.addElement(node);
					selectRelated(node);
					zOrdering(node);
				}
			}
		}
	}

	if (element instanceof Connection)
	{
		Connection connection = (Connection) element;

		if (selectedConnections.isEmpty())
		{
			connection.setSelected(true);
			selectedConnections.addElement(connection);
			zOrdering(connection);
		}
		else
		{
			if (selectedConnections.contains(connection))
			{
				if (e.isControlDown())
				{
					// A Ctrl-click will not deselect a connection that is attached to a selected
					// node, keeping attached connections moving with their nodes.
					Enumeration enumeration = selectedNodes.elements();
					while (enumeration.hasMoreElements())
					{
						Node node = (Node) enumeration.nextElement();
						if (connection.getFrom() == node || connection.getTo() == node) return;
					}
					connection.setSelected(false);
					selectedConnections.removeElement(connection);
					zOrdering(connection);
				}
			}
			else
			{
				if (e.isControlDown())
				{
					connection.setSelected(true);
					selectedConnections.addElement(connection);
					zOrdering(connection);
				}
				else
				{
					deselect();

					connection.setSelected(true);
					selectedConnections.addElement(connection);
					zOrdering(connection);
				}
			}
		}
	}
}



protected void selectRelated(Node node)
{
	// Sets the flag on every related connection but adds and raises only the ones not yet in the
	// selection, so the selection vector holds no duplicates.
	Enumeration enumeration = diagram.relatedConnections(node).elements();
	while (enumeration.hasMoreElements())
	{
		Connection connection = (Connection) enumeration.nextElement();
		connection.setSelected(true);
		if (!selectedConnections.contains(connection))
		{
			selectedConnections.addElement(connection);
			zOrdering(connection);
		}
	}
}



protected void removeSelectedConnections()
{
	// Only removes the connections from the diagram; they stay selected and are held in
	// `selectedConnections` until re-added.
	Enumeration enumeration = selectedConnections.elements();
	while (enumeration.hasMoreElements()) diagram.getConnections().removeElement(enumeration.nextElement());
}



protected void addSelectedConnections()
{
	Enumeration enumeration = selectedConnections.elements();
	while (enumeration.hasMoreElements())
	{
		Connection connection = (Connection) enumeration.nextElement();
		// A re-added connection goes to the end of the vector, that is, to the top. `create()`
		// rebuilds every selected connection, including those never removed, so their shapes
		// follow the moved nodes.
		if (!diagram.getConnections().contains(connection)) diagram.getConnections().addElement(connection);
		connection.create();
	}
}



protected void zOrdering(Node node)
{
	// Moving the element to the end makes it drawn last and found first by `getAtPosition`.
	diagram.getNodes().removeElement(node);
	diagram.getNodes().addElement(node);
}



protected void zOrdering(Connection connection)
{
	diagram.getConnections().removeElement(connection);
	diagram.getConnections().addElement(connection);
}



public void deselect()
{
	// Clears each element's flag before dropping the vectors, so no element stays marked as
	// selected.
	Enumeration enumeration = selectedNodes.elements();
	while (enumeration.hasMoreElements())
	{
		Node node = (Node) enumeration.nextElement();
		node.setSelected(false);
	}

	enumeration = selectedConnections.elements();
	while (enumeration.hasMoreElements())
	{
		Connection connection = (Connection) enumeration.nextElement();
		connection.setSelected(false);
	}

	selectedNodes = new Vector();
	selectedConnections = new Vector();
	repaint();
}



// DEVUELVE EL RECTANGULO QUE ENVUELVE LOS OBJETOS SELECCIONADOS

protected Rectangle surrounding()
{
	// Needs at least one selected node, since `firstElement` throws on an empty vector; DRAG is
	// entered only when nodes are selected. The first box is joined with itself again in the loop,
	// which leaves the union unchanged.
	Rectangle surrounding = ((Node) selectedNodes.firstElement()).getBox();

	Enumeration enumeration = selectedNodes.elements();
	while (enumeration.hasMoreElements()) surrounding = surrounding.union(((Node) enumeration.nextElement()).getBox());

	return surrounding;
}



}
