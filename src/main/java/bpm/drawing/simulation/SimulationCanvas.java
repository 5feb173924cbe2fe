/*
 * Shows a diagram on a fixed 2000 by 2000 panel and lets the user select, move and reshape its
 * nodes and connections with the mouse while a simulation runs on it. Mouse events go through a
 * small state machine held in state: a press in DEFAULT picks the top element under the pointer
 * and chooses DRAG, SELECT or RESHAPE, later drags act on that state, and the release returns to
 * DEFAULT. The selection lives in selectedNodes and selectedConnections, which the charge, view,
 * analyze and text commands read from the menus, tool buttons and popup. Simulate, step and reset
 * go to the application's simulation and are followed by a repaint. The diagram must be set
 * through setDiagram before painting or mouse handling, since both read it directly.
 */
package bpm.drawing.simulation;

import bpm.app.AppType;
import bpm.app.SimulationType;
import bpm.drawing.Connection;
import bpm.drawing.GraphicElement;
import bpm.drawing.Node;
import bpm.gui.ViewAnalysis;
import bpm.gui.simulation.SimulationPanel;
import bpm.method.Analyzer;
import bpm.method.Diagram;
import bpm.simulation.SimulatedObject;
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

public class SimulationCanvas extends JPanel {

    /**
     * Used for dialogs and the frame cursor, and cast to SimulationType to reach the simulation,
     * so it must implement that type for charging, simulate, step and reset to work.
     */
    protected AppType app;
    /**
     * Receives submerge() when a process node is charged.
     */
    protected SimulationPanel owner;

    protected JMenu modelMenu;
    protected JMenu drawingMenu;
    /**
     * Tool buttons in display order; modelTools also holds null entries, so whatever reads it has
     * to accept them.
     */
    protected Vector modelTools;
    protected Vector drawingTools;
    protected JPopupMenu popupMenu;

    protected Diagram diagram;

    /**
     * deselect and selectAllElements replace these vectors with new ones, so a vector obtained
     * from a getter earlier no longer reflects the selection after either call.
     */
    protected Vector selectedNodes;
    protected Vector selectedConnections;

    // Dimensions de la zone de dessin.
    protected final int XMAX = 2000;
    /**
     * Both limits clamp mouse points and the dragged selection, and the constructor pins the panel
     * to this size.
     */
    protected final int YMAX = 2000;
    
    /**
     * DEFAULT waits for a press, DRAG moves the selected nodes, SELECT grows the rubber-band box
     * and RESHAPE moves one point of a connection's path.
     */
    private final int DEFAULT = 0;
    private final int DRAG = 1;
    private final int SELECT = 2;
    private final int RESHAPE = 3;   // trajectory modification
    /**
     * Only the mouse handlers and the commands that end an action change it, and every action ends
     * by setting it back to DEFAULT.
     */
    protected int state;

    // Gestion du drag
    protected Point position;

    // Connection dont la trajectoire se voit modifier
    protected Connection reshapedConnection;

    // Gestion de la selection : rectangle de selection.
    protected Rectangle box;
    
    /**
     * All three size hints are set to XMAX by YMAX so the layout never shrinks or grows the
     * drawing area. Mouse events are forwarded to the public handlers below; the menus, tools and
     * popup are built once here and handed out later by the getters.
     */
    public SimulationCanvas(AppType app, SimulationPanel owner) {
	this.app = app;
        this.owner = owner;

        // Double buffering keeps the frequent repaints during drags from flickering.
        setDoubleBuffered(true);

	setMinimumSize(new Dimension(XMAX, YMAX));
        setMaximumSize(new Dimension(XMAX, YMAX));
        setPreferredSize(new Dimension(XMAX, YMAX));

        // Creation des vecteurs contenant les selections.
        selectedNodes = new Vector();
        selectedConnections = new Vector();

        // This is the same color the Gray background item writes to Public.BACKGROUND; paint
        // switches to Public.BACKGROUND whenever the two differ.
        setBackground(new Color(210, 210, 210));

        addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent mouseEvent) {
                    SimulationCanvas.this.mouseClicked(mouseEvent);
                }
                public void mousePressed(MouseEvent mouseEvent) {
                    SimulationCanvas.this.mousePressed(mouseEvent);
                }
                public void mouseReleased(MouseEvent mouseEvent) {
                    SimulationCanvas.this.mouseReleased(mouseEvent);
                }
			}
		);
        addMouseMotionListener(
            new MouseMotionAdapter() {
                public void mouseDragged(MouseEvent mouseEvent) {
		    SimulationCanvas.this.mouseDragged(mouseEvent);
                }
		}
		);

	// Each builder creates its own items with their own listeners, so the menu bar, tool bar and
	// popup never share a component and the order of these calls does not matter.
	createModelMenu();
	createModelTools();
	createDrawingMenu();
	createDrawingTools();
	createPopupMenu();

	state = DEFAULT;
    }

    /**
     * Charge first, then the three simulation commands, then analyze and view, with separators
     * between the groups; labels are looked up in Public.texts.
     */
    protected void createModelMenu() {
	modelMenu = new JMenu(Public.texts.getString("Model"));

	// Menus
	JMenuItem chargeItem = new JMenuItem(Public.texts.getString("ChargeDischarge"));
        chargeItem.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) { chargeElement(); }
	    }
	);
	JMenuItem simulateItem = new JMenuItem(Public.texts.getString("Simulate"));
        simulateItem.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) { simulate(); }	
            }
	);
	JMenuItem stepItem = new JMenuItem(Public.texts.getString("Step"));
        stepItem.addActionListener(
            new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) { step(); }	
            }
        );
	JMenuItem resetItem = new JMenuItem(Public.texts.getString("Reset"));
	resetItem.addActionListener(
				    new ActionListener() {
					public void actionPerformed(ActionEvent actionEvent) { reset(); }
				    }
				    );
        JMenuItem analyzeItem = new JMenuItem(Public.texts.getString("Analyze") + "...");
        analyzeItem.addActionListener(
            new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) { analyzeElement(); }	
            }
        );
	JMenuItem viewItem = new JMenuItem(Public.texts.getString("View") + "...");
	viewItem.addActionListener(
				   new ActionListener() {
				       public void actionPerformed(ActionEvent actionEvent) { viewElement(); }
				   }
				   );

	modelMenu.add(chargeItem);
	modelMenu.addSeparator();
	modelMenu.add(simulateItem);
	modelMenu.add(stepItem);
	modelMenu.add(resetItem);
	modelMenu.addSeparator();
        modelMenu.add(analyzeItem);
        modelMenu.add(viewItem);
    }
    /**
     * Show and hide text for the selection, then a Background submenu with two choices.
     */
    protected void createDrawingMenu() {
        drawingMenu = new JMenu(Public.texts.getString("Drawing"));

        // Menus
        JMenuItem showItem = new JMenuItem(Public.texts.getString("ShowText"));
        showItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) { showText(); }
            }
        );
        JMenuItem hideItem = new JMenuItem(Public.texts.getString("HideText"));
        hideItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) { hideText(); }
            }
        );
	JMenu menu = new JMenu(Public.texts.getString("Background"));
	JMenuItem grayItem = new JMenuItem(Public.texts.getString("Gray"));
	grayItem.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// Changes the shared Public.BACKGROUND rather than this panel's color directly;
				// paint copies it on the repaint that follows.
				Public.BACKGROUND = new Color(210, 210, 210);
				repaint();
			}
		}
	);
	JMenuItem whiteItem = new JMenuItem(Public.texts.getString("White"));
	whiteItem.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				Public.BACKGROUND = Color.white;
				repaint();
			}
		}
	);
	menu.add(grayItem);
	menu.add(whiteItem);

        drawingMenu.add(showItem);
        drawingMenu.add(hideItem);
	drawingMenu.addSeparator();
	drawingMenu.add(menu);
    }
    /**
     * Buttons carry only an icon from Public.ICONS and a tool tip, with one-pixel margins, and
     * call the same methods as the model menu.
     */
    protected void createModelTools() {
	modelTools = new Vector();

	// Boutons
	ImageIcon chargeIcon = (ImageIcon)Public.ICONS.get("charge");
	JButton chargeButton = new JButton(chargeIcon);
	chargeButton.setToolTipText(Public.texts.getString("ChargeDischargeSelected"));
	chargeButton.setMargin(new Insets(1, 1, 1, 1));
	chargeButton.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) { chargeElement(); }
		}
	);
	ImageIcon simulateIcon = (ImageIcon)Public.ICONS.get("simulate");
	JButton simulateButton = new JButton(simulateIcon);
	simulateButton.setToolTipText(Public.texts.getString("Simulate"));
	simulateButton.setMargin(new Insets(1, 1, 1, 1));
	simulateButton.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) { simulate(); }	
		}
	);
	ImageIcon stepIcon = (ImageIcon)Public.ICONS.get("step");
	JButton stepButton = new JButton(stepIcon);
	stepButton.setToolTipText(Public.texts.getString("Step"));
	stepButton.setMargin(new Insets(1, 1, 1, 1));
	stepButton.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) { step(); }	
		}
	);
	ImageIcon resetIcon = (ImageIcon)Public.ICONS.get("reset");
	JButton resetButton = new JButton(resetIcon);
	resetButton.setToolTipText(Public.texts.getString("Reset"));
	resetButton.setMargin(new Insets(1, 1, 1, 1));
	resetButton.addActionListener(
				      new ActionListener() {
					  public void actionPerformed(ActionEvent actionEvent) { reset(); }
				      }
				      );
	ImageIcon viewIcon = (ImageIcon)Public.ICONS.get("view");
        JButton viewButton = new JButton(viewIcon);
	viewButton.setToolTipText(Public.texts.getString("ViewSelected"));
        viewButton.setMargin(new Insets(1, 1, 1, 1));
        viewButton.addActionListener(
				     new ActionListener() {
					 public void actionPerformed(ActionEvent actionEvent) { viewElement(); }
				     }
				     );
	ImageIcon analyzeIcon = (ImageIcon)Public.ICONS.get("analyze");
        JButton analyzeButton = new JButton(analyzeIcon);
	analyzeButton.setToolTipText(Public.texts.getString("AnalyzeSelected"));
        analyzeButton.setMargin(new Insets(1, 1, 1, 1));
        analyzeButton.addActionListener(
            new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) { analyzeElement(); }
            }
        );

	// Ajout
	modelTools.addElement(chargeButton);
	modelTools.addElement(simulateButton);
	modelTools.addElement(stepButton);
	modelTools.addElement(resetButton);
	// Null entries follow reset and view, so the vector ends up with eight items of which six are
	// buttons.
	modelTools.addElement(null);
        modelTools.addElement(analyzeButton);
        modelTools.addElement(viewButton);
	modelTools.addElement(null);
    }
    /**
     * Two buttons, show text and hide text, in that order.
     */
    protected void createDrawingTools() {
        drawingTools = new Vector();

        // Boutons
        ImageIcon showIcon = (ImageIcon)Public.ICONS.get("show");
	JButton showButton = new JButton(showIcon);
	showButton.setToolTipText(Public.texts.getString("ShowTextOfSelected"));
	showButton.setMargin(new Insets(1, 1, 1, 1));
	showButton.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) { showText(); }
	    }
	);
        ImageIcon hideIcon = (ImageIcon)Public.ICONS.get("hide");
	JButton hideButton = new JButton(hideIcon);
	hideButton.setToolTipText(Public.texts.getString("HideTextOfSelected"));
	hideButton.setMargin(new Insets(1, 1, 1, 1));
	hideButton.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) { hideText(); }
	    }
	);

        // Ajout
        drawingTools.addElement(showButton);
        drawingTools.addElement(hideButton);
    }
    /**
     * Same entries and order as the model menu; popupMenu shows it at the pointer on a
     * right-button release.
     */
    protected void createPopupMenu() {
        popupMenu = new JPopupMenu();

        // Menus
        JMenuItem chargeItem = new JMenuItem(Public.texts.getString("ChargeDischarge"));
        chargeItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) { chargeElement(); }
            }
        );
        JMenuItem simulateItem = new JMenuItem(Public.texts.getString("Simulate"));
        simulateItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) { simulate(); }
            }
        );
        JMenuItem stepItem = new JMenuItem(Public.texts.getString("Step"));
        stepItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) { step(); }
            }
        );
	JMenuItem resetItem = new JMenuItem(Public.texts.getString("Reset"));
	resetItem.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) { reset(); }
	    }
	);
        JMenuItem analyzeItem = new JMenuItem(Public.texts.getString("Analyze") + "...");
        analyzeItem.addActionListener(
            new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) { analyzeElement(); }
            }
        );
	JMenuItem viewItem = new JMenuItem(Public.texts.getString("View") + "...");
	viewItem.addActionListener(
				   new ActionListener() {
				       public void actionPerformed(ActionEvent actionEvent) { viewElement(); }
				   }
				   );

        popupMenu.add(chargeItem);
	popupMenu.addSeparator();
        popupMenu.add(simulateItem);
        popupMenu.add(stepItem);
	popupMenu.add(resetItem);
	popupMenu.addSeparator();
        popupMenu.add(analyzeItem);
        popupMenu.add(viewItem);
    }
    /**
     * Called only from mouseReleased; the coordinates are relative to this panel.
     */
    protected void popupMenu(MouseEvent mouseEvent) {
        popupMenu.show(this, mouseEvent.getX(), mouseEvent.getY());
    }

    public JMenu getModelMenu() {
	return modelMenu;
    }
    public JMenu getDrawingMenu() {
        return drawingMenu;
    }
    public Vector getModelTools() {
	return modelTools;
    }
    public Vector getDrawingTools() {
        return drawingTools;
    }

    /**
     * These return the live selection vectors, not copies.
     */
    public Vector getSelectedNodes() {
	return selectedNodes;
    }
    public Vector getSelectedConnections() {
	return selectedConnections;
    }

    /**
     * Analyzes the first selected node even when several are selected; a selection of connections
     * alone does nothing. The frame shows a wait cursor while Analyzer runs, and the saved cursor
     * is restored after the ViewAnalysis window is shown.
     */
    protected void analyzeElement() {
        if (selectedNodes.size() >= 1) {
	    Node node = (Node)selectedNodes.firstElement();
            Cursor cursor = app.getFrame().getCursor();
	    app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	    Hashtable results = new Analyzer(app).analyze(node.getElement());
	    new ViewAnalysis(app, node.getElement(), results).show();
	    app.getFrame().setCursor(cursor);
        }
        // Unlike the other commands, analysis keeps the selection.
        state = DEFAULT;
    }
    /**
     * A node is viewed only when it is the sole selected node, and a connection only when no node
     * and exactly one connection are selected; for example one node with its two related
     * connections still views the node. Any other mix views nothing.
     */
    protected void viewElement() {
        if (selectedNodes.size() == 1)
            ((Node)selectedNodes.firstElement()).view(app);
        if (selectedNodes.size() == 0 && selectedConnections.size() == 1)
            ((Connection)selectedConnections.firstElement()).view(app);
        state = DEFAULT;
        // Commands that work on the selection end by clearing it, which also repaints.
        deselect();
    }
    /**
     * Charging needs exactly one selected node, which must be a SimulatedNode. A process node
     * hands control to the owner panel, an activity charges itself, and any other type is cast to
     * SimulatedObjectNode and charged that way.
     */
    protected void chargeElement() {
        if (selectedNodes.size() == 1) {
	    SimulatedNode node = (SimulatedNode)selectedNodes.firstElement();
	    if (node.getType().equals("process"))
	    	owner.submerge();
	    else if (node.getType().equals("activity"))
		node.charge(app);
	    else {
		((SimulatedObjectNode)node).charge(app);

		// Les objets associes recoivent le meme nombre d'instances
		Vector associates = new Vector();
		((SimulationType)app).getSimulation().searchForAssociates((SimulatedObjectNode)node, diagram, associates);
		// searchForAssociates fills the vector passed in; its entries must be SimulatedObjectNode
		// with a SimulatedObject behind them, or the casts below fail. If the charged node ends
		// with 5 instances, every entry is set to 5.
		Enumeration e = associates.elements();
		while (e.hasMoreElements())
		    ((SimulatedObject)((SimulatedObjectNode)e.nextElement()).getSimulated()).setInstances(((SimulatedObject)node.getSimulated()).getInstances());
	    }
	}
	// If this runs while nodes are being dragged, the connections taken out of the diagram for the
	// move are put back and rebuilt before leaving DRAG.
	if (state == DRAG) {
	    addSelectedConnections();
	    state = DEFAULT;
	}
	deselect();
    }
    /**
     * simulate, step and reset ignore the selection and repaint afterwards so the new simulated
     * state is drawn.
     */
    protected void simulate() {
	((SimulationType)app).getSimulation().simulate();
	repaint();
    }
    protected void step() {
	((SimulationType)app).getSimulation().step();
	repaint();
    }
    protected void reset() {
	((SimulationType)app).getSimulation().reset();
	repaint();
    }
    /**
     * With exactly one selected node only that node changes, even though selecting it also
     * selected its related connections. With any other count, including none, every selected node
     * and connection changes.
     */
    protected void showText() {
        if (selectedNodes.size() == 1) {
            ((Node)selectedNodes.firstElement()).setVisibility(true);
            state = DEFAULT;
            deselect();
            return;
        }
        Enumeration e = selectedNodes.elements();
        while (e.hasMoreElements())
            ((Node)e.nextElement()).setVisibility(true);
	e = selectedConnections.elements();
	while (e.hasMoreElements())
	    ((Connection)e.nextElement()).setVisibility(true);

        state = DEFAULT;
        deselect();
    }
    /**
     * Mirror of showText with visibility set to false and the same single-node rule.
     */
    protected void hideText() {
        if (selectedNodes.size() == 1) {
            ((Node)selectedNodes.firstElement()).setVisibility(false);
            state = DEFAULT;
            deselect();
            return;
        }
        Enumeration e = selectedNodes.elements();
        while (e.hasMoreElements())
            ((Node)e.nextElement()).setVisibility(false);
	e = selectedConnections.elements();
	while (e.hasMoreElements())
	    ((Connection)e.nextElement()).setVisibility(false);

        state = DEFAULT;
        deselect();
    }

    /**
     * Clearing first resets the selected flag on the old diagram's elements, so none of them stays
     * marked if that diagram is shown again.
     */
    public void setDiagram(Diagram diagram) {
        deselect(); // Aucun element ne doit rester selectionne
        this.diagram = diagram;
	state = DEFAULT;
	repaint();
    }
    public Diagram getDiagram() {
	return diagram;
    }
    /**
     * Nodes are drawn before connections, so connections appear over nodes. Connections removed
     * during a drag are not drawn until they are put back.
     */
    protected void drawDiagram(Graphics g) {
	Enumeration e = diagram.getNodes().elements();
	while (e.hasMoreElements())
	    ((GraphicElement)e.nextElement()).draw(g);
	e = diagram.getConnections().elements();
	while (e.hasMoreElements())
	    ((GraphicElement)e.nextElement()).draw(g);
    }
    /**
     * box exists only while state is SELECT; mouseReleased sets it to null when leaving that
     * state.
     */
    protected void drawSelectionBox(Graphics g) {
        if (state == SELECT)
            g.drawRect(box.x, box.y, box.width, box.height);
    }
   
    /**
     * Picks up a background change from the Drawing menu before super.paint fills the panel, then
     * draws the diagram and, last, the selection box over it.
     */
    public void paint(Graphics g) {
        if (!getBackground().equals(Public.BACKGROUND)) setBackground(Public.BACKGROUND);
        super.paint(g);
        drawDiagram(g);
        drawSelectionBox(g);
    } 

    /**
     * The old vectors are dropped without clearing any flags, which is enough here because every
     * element ends up selected anyway.
     */
    public void selectAllElements() {
        selectedNodes = new Vector();
        selectedConnections = new Vector();
        Enumeration e = diagram.getNodes().elements();
        while (e.hasMoreElements()) {
            Node node = (Node)e.nextElement();
            node.setSelected(true);
            selectedNodes.addElement(node);
        }
        e = diagram.getConnections().elements();
        while (e.hasMoreElements()) {
            Connection connection = (Connection)e.nextElement();
            connection.setSelected(true);
            selectedConnections.addElement(connection);
        }
        state = DEFAULT;
        repaint();
    }
    
    /**
     * Right clicks are left to mouseReleased, which shows the popup. A double click in DEFAULT
     * charges whatever the presses of that click have selected.
     */
    public void mouseClicked(MouseEvent mouseEvent) {
	if (SwingUtilities.isRightMouseButton(mouseEvent))
	    return;

        switch (state) {
	case DEFAULT :
	    if (mouseEvent.getClickCount() == 2)
		chargeElement();
	    break;
	// A click that finds DRAG still set ends the move the same way a release does.
	case DRAG :
            addSelectedConnections();
            
            state = DEFAULT;
            repaint();
            break;
        }
    }

    /**
     * Right presses are ignored so that opening the popup never starts a selection or a move.
     */
    public void mousePressed(MouseEvent mouseEvent) {
	if (SwingUtilities.isRightMouseButton(mouseEvent))
	    return;

        switch (state) {

        /**********************************************************************
         *                       ETAT = DEFAULT                               *
         **********************************************************************/
        case DEFAULT :

            // position is the anchor of the rubber band and the last point of a drag or reshape;
            // getAtPosition reads it, so it is set first.
            position = mouseEvent.getPoint();
            GraphicElement element = getAtPosition();
            // A press on empty space clears the selection unless Control is held, then starts a
            // rubber band from the press point.
            if (element == null) {
                if (!mouseEvent.isControlDown())
                    deselect();
                box = new Rectangle(position.x, position.y, 0, 0);
                state = SELECT;

                repaint();
                break;
            }

            // The selection is updated before the next state is chosen from it.
            selectElement(element, mouseEvent);

            // A connection with a selection point enters RESHAPE, and later drags move that point.
            if (element instanceof Connection && ((Connection)element).getSelectionPoint() != null) {
                reshapedConnection = (Connection)element;
                state = RESHAPE;
            }
            else if (selectedNodes.isEmpty() || mouseEvent.isControlDown()) {
                box = new Rectangle(position.x, position.y, 0, 0);
                state = SELECT;
            } else
                state = DRAG;

            repaint();
            break;

        /**********************************************************************
         *                         ETAT = DRAG                                *
         **********************************************************************/
        case DRAG :
            // A press that finds DRAG still set restores the removed connections and ends the move
            // without starting a new action.
            addSelectedConnections();
            
            state = DEFAULT;
            repaint();
            break;
        }
    }

    /**
     * Ends the current action. Unlike the other handlers it also runs for the right button,
     * finishing any action in progress before the popup is shown.
     */
    public void mouseReleased(MouseEvent mouseEvent) {
        
        switch (state) {

        /**********************************************************************
         *                        ETAT = DRAG                                 *
         **********************************************************************/
        case DRAG :
            // Puts back and rebuilds the connections taken out of the diagram during the drag, now
            // that their end nodes have moved.
            addSelectedConnections();
            
            state = DEFAULT;
            repaint();
            break;
        
        /**********************************************************************
         *                        ETAT = SELECT                               *
         **********************************************************************/
        case SELECT :
            // Selection des connections qui se retrouvent totalement a l'interieur du rectangle englobant.
            Enumeration e = ((Vector)diagram.getConnections().clone()).elements();
            // Both loops walk clones because zOrdering removes and re-adds elements in the
            // diagram's vectors, which would upset an enumeration over the live vector.
            while (e.hasMoreElements()) {
                Connection connection = (Connection)e.nextElement(); 
                Rectangle box = connection.getBox();
                // this.box is the rubber band and box the element's own bounds; both corners must
                // lie inside. Rectangle.contains excludes the right and bottom edges and a
                // zero-size rectangle contains no point, so a click without a drag selects nothing
                // here, and an element whose far corner sits exactly on the band's edge is left
                // out. Elements already selected are skipped so none is added twice.
                if (this.box.contains(box.x, box.y) && this.box.contains(box.x+box.width, box.y+box.height) && !selectedConnections.contains(connection)) {
                    connection.setSelected(true);
                    selectedConnections.addElement(connection);
                    zOrdering(connection);
                }
            }
            // Selection des figures qui se retrouvent totalement a l'interieur du rectangle englobant.
            e = ((Vector)diagram.getNodes().clone()).elements();
            while (e.hasMoreElements()) {
                Node node = (Node)e.nextElement(); 
                Rectangle box = node.getBox();
                if (this.box.contains(box.x, box.y) && this.box.contains(box.x+box.width, box.y+box.height) && !selectedNodes.contains(node)) {
                    node.setSelected(true);
                    selectedNodes.addElement(node);
                    // A node caught by the band also brings in its related connections, even those
                    // lying partly outside it.
                    selectRelated(node);
                    zOrdering(node);
                }
            }
            // Destruction du rectangle de selection
            box = null;
            
            state = DEFAULT;
            repaint();
            break;
            
        /**********************************************************************
         *                        ETAT = RESHAPE                              *
         **********************************************************************/
	case RESHAPE :
            // Reshaping changed the path in place, so only the reference is dropped.
            reshapedConnection = null;
            
            state = DEFAULT;
            repaint();
	    break;
        }

	// The popup opens after the state has been reset and acts on whatever selection the release
	// leaves.
	if (SwingUtilities.isRightMouseButton(mouseEvent))
	    { popupMenu(mouseEvent); return; }
    }

    /**
     * Right drags do nothing in any state.
     */
    public void mouseDragged(MouseEvent mouseEvent) {
	if (SwingUtilities.isRightMouseButton(mouseEvent))
	    return;

        switch (state) {

        /**********************************************************************
         *                         ETAT = DRAG                                *
         **********************************************************************/
        case DRAG :
            int x = mouseEvent.getX();
            int y = mouseEvent.getY();

            // Controles
            int X = Math.max(Math.min(x, XMAX), 0);
            int Y = Math.max(Math.min(y, YMAX), 0);
            // trans is the shift since the last handled point; a zero shift returns early and
            // leaves connections and position as they are.
            Point trans = new Point(X-position.x, Y-position.y);
            if (trans.equals(new Point(0, 0))) return;
            position = new Point(X, Y);
            removeSelectedConnections(); // Les connexions selectionnees sont retirees du diagramme pendant le deplacement.

            // Controles (encore, pour le rectangle englobant)
            Rectangle surrounding = surrounding();
            // The shift is clamped so the box around all selected nodes stays inside 0..XMAX and
            // 0..YMAX. For example, with surrounding.x=1800, width=150 and trans.x=80,
            // newX=min(1880,1850)=1850, so offset.x=50 and the nodes move 50 rather than 80. Position
            // has already taken the full mouse point, so the mouse and the nodes drift apart at
            // the edge.
            int newX = Math.max(Math.min(surrounding.x+trans.x, XMAX-surrounding.width), 0);
            int newY = Math.max(Math.min(surrounding.y+trans.y, YMAX-surrounding.height), 0);
            // One clamped offset is applied to every selected node, so their layout relative to
            // each other is kept.
            Point offset = new Point(newX - surrounding.x, newY - surrounding.y);

            Enumeration e = selectedNodes.elements();
            while (e.hasMoreElements()) {
                Node node = (Node)e.nextElement();
                Point origin = node.getOrigin();
                origin.translate(offset.x, offset.y);
                node.setOrigin(origin);
            }
            
            repaint();
            break;
            
        /**********************************************************************
         *                        ETAT = SELECT                               *
         **********************************************************************/
        case SELECT :
            int x1 = mouseEvent.getX();
            int y1 = mouseEvent.getY();

            // Controles
            int X1 = Math.max(Math.min(x1, XMAX), 0);
            int Y1 = Math.max(Math.min(y1, YMAX), 0);

            // The box is normalised so width and height are never negative: with the anchor at
            // (100, 100) and the pointer at (40, 160), it becomes x=40, y=100, width 60, height
            // 60.
            int width  = Math.abs(position.x - X1);
            int height = Math.abs(position.y - Y1);
            if (X1 < position.x) box.x = X1; else box.x = position.x;
            if (Y1 < position.y) box.y = Y1; else box.y = position.y;
            box.width  = width;
            box.height = height;

            repaint();
            break;

        /**********************************************************************
         *                        ETAT = RESHAPE                              *
         **********************************************************************/
	case RESHAPE :
            int x2 = mouseEvent.getX();
            int y2 = mouseEvent.getY();

            // Controles
            int X2 = Math.max(Math.min(x2, XMAX), 0);
            int Y2 = Math.max(Math.min(y2, YMAX), 0);
            // translation is relative to the last handled point, so each drag event moves the
            // selection point only by the change; a zero change returns early.
            Point translation = new Point(X2-position.x, Y2-position.y);
            if (translation.equals(new Point(0, 0))) return;
            position = new Point(X2, Y2);

            // The selection point is moved in place, then create() rebuilds the connection from
            // it.
            reshapedConnection.getSelectionPoint().translate(translation.x, translation.y);
            reshapedConnection.create();

            repaint();
	    break;
        }
    }

    
    /*-------------------------------------------------------------------------
    -                         SELECTION DES ELEMENTS                          -
    -------------------------------------------------------------------------*/
    /**
     * Detecte, s'il y a lieu, de quel graphic element il s'agit.
     * Si aucun n'est selectionne, retourne null.
     */
    protected GraphicElement getAtPosition() {
        // Les noeuds sont tous dessous.
	for (int i = diagram.getNodes().size()-1 ; i >= 0 ; i--) {
            // Each vector is searched from its end, where zOrdering puts the last raised element,
            // so the one drawn on top is found first.
            Node node = (Node)diagram.getNodes().elementAt(i);
            if (node.contains(position))
                return node;
	}
        // Donc chaque noeud sera selectionne par-dessus une connexion.
	for (int i = diagram.getConnections().size()-1 ; i >= 0 ; i--) {
            Connection connection = (Connection)diagram.getConnections().elementAt(i);
            if (connection.contains(position))
                return connection;
	}
        // Pas de selection.
        return null;
    }
    
    /**
     * Met en selection l'element select.
     * La selection simple est executee si aucun element n'est actuellement selection.
     * Dans le cas contraire, on applique la commande control.
     */
    protected void selectElement(GraphicElement element, MouseEvent mouseEvent) {
        // S'il s'agit d'un noeud
        if (element instanceof Node) {
            // Without Control an unselected node replaces the whole selection, while a press on an
            // already selected node keeps the selection so a group can be dragged; with Control
            // the node is toggled. Every node that becomes selected brings its related connections
            // along.
            Node figure = (Node)element;

            if (selectedNodes.isEmpty()) { // Selection simple.
                figure.setSelected(true);
                selectedNodes.addElement(figure);
		selectRelated(figure);
                zOrdering(figure);
            }
            else if (selectedNodes.contains(figure)) {
                if (mouseEvent.isControlDown()) {
                    figure.setSelected(false);
                    selectedNodes.removeElement(figure);
                    zOrdering(figure);
                }
            }
            else {
                if (mouseEvent.isControlDown()) {
                    figure.setSelected(true);
                    selectedNodes.addElement(figure);
		    selectRelated(figure);
                    zOrdering(figure);
                }
                else {
                    deselect();
                    figure.setSelected(true);
                    selectedNodes.addElement(figure);
		    selectRelated(figure);
                    zOrdering(figure);
                }
            }
        }
        
        
        // S'il s'agit d'une connexion
        if (element instanceof Connection) {
            // Connections follow the same rules, except that a first connection joins any selected
            // nodes without clearing them.
            Connection connection = (Connection)element;

            if (selectedConnections.isEmpty()) {
                connection.setSelected(true);
                selectedConnections.addElement(connection);
                zOrdering(connection);
            }
            else if (selectedConnections.contains(connection)) {
            	if (mouseEvent.isControlDown()) {
                    // Deselection d'une connexion deja selectionnee avec la commande control.
                    // On verifie que ses extremites ne sont pas dans la selection actuelle
                    Enumeration e = selectedNodes.elements();
                    // A connection whose end is a selected node cannot be toggled off, since it
                    // has to stay selected to be taken out and rebuilt when that node moves.
                    while (e.hasMoreElements()) {
                        Node node = (Node)e.nextElement();
                        if (connection.getFrom() == node || connection.getTo() == node)
                            return;
                    }
                    connection.setSelected(false);
                    selectedConnections.removeElement(connection);
                    
                    zOrdering(connection);
                }
            }
            else {
            	if (mouseEvent.isControlDown()) {
                    connection.setSelected(true);
                    selectedConnections.addElement(connection);

                    zOrdering(connection);
                }
                else {
                    deselect();
                    connection.setSelected(true);
                    selectedConnections.addElement(connection);

                    zOrdering(connection);
                }
            }
        }
    }

    /**
     * Selectionne les connections en relation
     */
    protected void selectRelated(Node node) {
	// Every related connection gets the selected flag, but only those not yet in the selection are
	// appended and raised, so the vector never holds duplicates.
	Enumeration e = diagram.relatedConnections(node).elements();
	while (e.hasMoreElements()) {
	    Connection connection = (Connection)e.nextElement();
	    connection.setSelected(true);
	    if (!selectedConnections.contains(connection)) {
	        selectedConnections.addElement(connection);
		zOrdering(connection);
	    }
	}
    }

    /**
     * Toutes les selectedConnections sont retirees du diagramme.
     */
    protected void removeSelectedConnections() {
        // Only the diagram's vector changes; selectedConnections keeps them so
        // addSelectedConnections can put them back. This runs on every drag event, and removing an
        // element that is already gone does nothing.
        Enumeration e = selectedConnections.elements();
        while (e.hasMoreElements())
            diagram.getConnections().removeElement(e.nextElement());
    }

    /*
     * Toutes les selectedConnections sont ajoutees.
     */
    protected void addSelectedConnections() {
        // The contains check keeps a connection from being added twice when this runs again after
        // the move has already ended; create() is called on every selected connection, including
        // those never removed.
        Enumeration e = selectedConnections.elements();
        while (e.hasMoreElements()) {
            Connection connection = (Connection)e.nextElement();
            if (!diagram.getConnections().contains(connection))
                diagram.getConnections().addElement(connection);
            connection.create();
        }
    }

    /**
     * Makes node the top Node.
     */
    protected void zOrdering(Node node) {
	// Moving an element to the end of its vector draws it last, on top, and makes getAtPosition
	// find it first; an element not yet in the vector is simply appended.
	diagram.getNodes().removeElement(node);
        diagram.getNodes().addElement(node);
    }
    /**
     * Makes connection the top Connection.
     */
    protected void zOrdering (Connection connection) {
        diagram.getConnections().removeElement(connection);
    	diagram.getConnections().addElement(connection);
    }

    /**
     * Deselect all the selected items.
     */
    public void deselect() {
        // Flags are cleared first, then both vectors are replaced rather than emptied.
        Enumeration e = selectedNodes.elements();
        while (e.hasMoreElements()) {
            Node node = (Node)e.nextElement();
            node.setSelected(false);
	}
        e = selectedConnections.elements();
        while (e.hasMoreElements()) {
            Connection connection = (Connection)e.nextElement();
            connection.setSelected(false);
	}
        selectedNodes = new Vector();
	selectedConnections = new Vector();
        repaint();
    }

    /**
     * Returns the smallest rectangle containing all the selected nodes.
     */
    protected Rectangle surrounding() {
        // Needs at least one selected node, since firstElement throws NoSuchElementException on an
        // empty vector. The union starts from the first box and takes in every box, the first
        // again included; boxes (10, 10, 20, 20) and (50, 5, 10, 10) give (10, 5, 50, 25).
        Rectangle surrounding = ((Node)selectedNodes.firstElement()).getBox();
        Enumeration e = selectedNodes.elements();
        while (e.hasMoreElements()) 
            surrounding = surrounding.union(((Node)e.nextElement()).getBox());
        return surrounding;
    }
}
