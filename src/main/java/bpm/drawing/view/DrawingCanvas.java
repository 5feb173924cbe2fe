package bpm.drawing.view;

import bpm.app.AppType;
import bpm.drawing.Connection;
import bpm.drawing.GraphicElement;
import bpm.drawing.Node;
import bpm.gui.ViewAnalysis;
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

/**
 * Classe abstraite, generï¿½ralisation des classes pour la gestion des modï¿½le
 * graphique
 */
public abstract class DrawingCanvas extends JPanel {

	// / La fenï¿½tre principale du processus
	protected AppType app;

	// / Menu des modï¿½les
	protected JMenu modelMenu;

	// / Menu des dessins
	protected JMenu drawingMenu;

	// / Boutons des modï¿½les
	protected Vector /* <JButton> */modelTools;

	// / Boutons des dessins
	protected Vector /* <JButton> */drawingTools;

	// / Menu pop-up
	protected JPopupMenu popupMenu;

	// / La diagramme en cour d'ï¿½dition
	protected Diagram diagram;

	// / Liste des noeuds sï¿½lectionnï¿½s
	protected Vector /* <Node> */selectedNodes;

	// / Liste des connecteurs sï¿½lectionnï¿½s
	protected Vector /* <Connection> */selectedConnections;

	// / Position de la souris lors d'un glissï¿½-dï¿½placï¿½
	protected Point position;

	// / Connection en rï¿½ajustement
	protected Connection reshapedConnection;

	// / Rectangle de sï¿½lection multiple
	protected Rectangle box;

	// / Taille maximale du graphe
	protected final int XMAX = 2000;

	protected final int YMAX = 2000;

	// / Valeurs des dï¿½fï¿½rentes ï¿½tats du diagramme
	private final int DEFAULT = 0;

	private final int DRAG = 1;

	private final int SELECT = 2;

	private final int RESHAPE = 3;

	/**
	 * Holds DEFAULT, DRAG, SELECT or RESHAPE; every mouse handler switches on it.
	 */
	protected int state;

	// ///////////////////////////////////////////////////////////////////////////
	// REALISATION
	// ///////////////////////////////////////////////////////////////////////////
	/**
	 * Constructeur
	 * 
	 * @param function
	 *          Le type de modï¿½le des active en cours
	 */
	public DrawingCanvas(AppType function) {
		app = function;
		setDoubleBuffered(true);
		// The canvas has a fixed XMAX by YMAX size, the same bounds used for all clamping.
		setMinimumSize(new Dimension(XMAX, YMAX));
		setMaximumSize(new Dimension(XMAX, YMAX));
		setPreferredSize(new Dimension(XMAX, YMAX));
		selectedNodes = new Vector();
		selectedConnections = new Vector();
		setBackground(new Color(210, 210, 210));

		this.addMouseListener(new MouseAdapter() {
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

		this.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				DrawingCanvas.this.mouseDragged(e);
			}
		});

		// These creators run from this constructor, before any subclass constructor body, so
		// subclass fields are not yet set when they run.
		createModelMenu();
		createDrawingMenu();
		createModelTools();
		createDrawingTools();
		createPopupMenu();
		state = DEFAULT;
	}

	/**
	 * Crï¿½e le menu des modï¿½les
	 */
	protected abstract void createModelMenu();

	/**
	 * Crï¿½e le menu des dessins
	 */
	protected void createDrawingMenu() {
		drawingMenu = new JMenu(Public.texts.getString("Drawing"));

		JMenuItem show = new JMenuItem(Public.texts.getString("ShowText"));
		show.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showText();
			}
		});
		JMenuItem hide = new JMenuItem(Public.texts.getString("HideText"));
		hide.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hideText();
			}
		});

		JMenu background = new JMenu(Public.texts.getString("Background"));
		JMenuItem grayItem = new JMenuItem(Public.texts.getString("Gray"));
		grayItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Public.BACKGROUND = new Color(210, 210, 210);
				repaint();
			}
		});
		JMenuItem whiteItem = new JMenuItem(Public.texts.getString("White"));
		whiteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Public.BACKGROUND = Color.white;
				repaint();
			}
		});
		background.add(grayItem);
		background.add(whiteItem);

		drawingMenu.add(show);
		drawingMenu.add(hide);
		drawingMenu.addSeparator();
		drawingMenu.add(background);
	}

	/**
	 * Crï¿½e la barre des boutons des modï¿½les
	 */
	protected abstract void createModelTools();

	/**
	 * Crï¿½e la barre des boutons des dessins
	 */
	protected void createDrawingTools() {
		drawingTools = new Vector();

		ImageIcon showIcon = (ImageIcon) Public.ICONS.get("show");
		JButton show = new JButton(showIcon);
		show.setToolTipText(Public.texts.getString("ShowTextOfSelected"));
		show.setMargin(new Insets(1, 1, 1, 1));
		show.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showText();
			}
		});

		ImageIcon hideIcon = (ImageIcon) Public.ICONS.get("hide");
		JButton hide = new JButton(hideIcon);
		hide.setToolTipText(Public.texts.getString("HideTextOfSelected"));
		hide.setMargin(new Insets(1, 1, 1, 1));
		hide.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hideText();
			}
		});

		drawingTools.addElement(show);
		drawingTools.addElement(hide);
	}

	/**
	 * Crï¿½e le pop-up menu
	 */
	protected void createPopupMenu() {
		popupMenu = new JPopupMenu();

		JMenuItem analyze = new JMenuItem(Public.texts.getString("Analyze") +
				"...");
		analyze.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				analyzeElement();
			}
		});
		JMenuItem view = new JMenuItem(Public.texts.getString("View") + "...");
		view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				viewElement();
			}
		});
		JMenuItem show = new JMenuItem(Public.texts.getString("ShowText"));
		show.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showText();
			}
		});
		JMenuItem hide = new JMenuItem(Public.texts.getString("HideText"));
		hide.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hideText();
			}
		});

		popupMenu.add(analyze);
		popupMenu.add(view);
		popupMenu.addSeparator();
		popupMenu.add(show);
		popupMenu.add(hide);
	}

	/**
	 * Affiche le menu pop-up
	 * 
	 * @param e
	 *          Ev?nement dï¿½clencheur du menu
	 */
	protected void popupMenu(MouseEvent e) {
		popupMenu.show(this, e.getX(), e.getY());
	}

	/**
	 * @return Le menu des modï¿½les
	 */
	public JMenu getModelMenu() {
		return modelMenu;
	}

	/**
	 * @return Le menu des dessins
	 */
	public JMenu getDrawingMenu() {
		return drawingMenu;
	}

	/**
	 * @return Les boutons des modï¿½les
	 */
	public Vector getModelTools() {
		return modelTools;
	}

	/**
	 * @return Les boutons des dessins
	 */
	public Vector getDrawingTools() {
		return drawingTools;
	}

	/**
	 * @return La liste des noeuds sï¿½lectionnï¿½s
	 */
	public Vector getSelectedNodes() {
		// Returns the live list; deselect and selectAllElements swap in a new one.
		return selectedNodes;
	}

	/**
	 * @return La liste des connecteurs sï¿½lectionnï¿½s
	 */
	public Vector getSelectedConnections() {
		return selectedConnections;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// METHODES
	// ///////////////////////////////////////////////////////////////////////////
	/**
	 * Analyse l'ï¿½lï¿½ment graphique
	 */
	protected void analyzeElement() {
		if (selectedNodes.size() >= 1) {
			// Only the first selected node is analyzed, even with several selected, and
			// connections are ignored. The selection is left as it is.
			Node node = (Node) selectedNodes.firstElement();
			Cursor cursor = app.getFrame().getCursor();
			// The wait cursor stays until the analysis window is shown, then the previous cursor
			// is restored.
			app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			Hashtable rel = new Analyzer(app).analyze(node.getElement());
			new ViewAnalysis(app, node.getElement(), rel).show();
			app.getFrame().setCursor(cursor);
		}

		state = DEFAULT;
	}

	/**
	 * Visualise l'ï¿½lï¿½ment graphique
	 */
	protected void viewElement() {
		// Views a single selected node, or a single connection when no node is selected. Selecting
		// a node also selects its connections, so the node is viewed even with several connections
		// selected.
		if (selectedNodes.size() == 1) {
			Node node = (Node) selectedNodes.firstElement();
			node.view(app);
		}
		if (selectedNodes.size() == 0 && selectedConnections.size() == 1) {
			Connection connection = (Connection) selectedConnections.firstElement();
			connection.view(app);
		}
		state = DEFAULT;
		deselect();
	}

	/**
	 * Rend le textes des ï¿½lïements graphique sï¿½lectionnï¿½
	 */
	protected void showText() {
		// With one node selected only that node changes, although its connections are selected
		// too. Otherwise every selected node and connection changes. Either way the selection is
		// cleared.
		if (selectedNodes.size() == 1) {
			Node node = (Node) selectedNodes.firstElement();
			node.setVisibility(true);
			state = DEFAULT;
			deselect();
		}
		else {
			Enumeration elements = selectedNodes.elements();
			while (elements.hasMoreElements()) {
				((Node) elements.nextElement()).setVisibility(true);
			}
			elements = selectedConnections.elements();
			while (elements.hasMoreElements()) {
				((Connection) elements.nextElement()).setVisibility(true);
			}
			state = DEFAULT;
			deselect();
		}
	}

	/**
	 * Masque le textes des ï¿½lïements graphique sï¿½lectionnï¿½
	 */
	protected void hideText() {
		if (selectedNodes.size() == 1) {
			Node node = (Node) selectedNodes.firstElement();
			node.setVisibility(false);
			state = DEFAULT;
			deselect();
		}
		else {
			Enumeration elements = selectedNodes.elements();
			while (elements.hasMoreElements()) {
				((Node) elements.nextElement()).setVisibility(false);
			}
			elements = selectedConnections.elements();
			while (elements.hasMoreElements()) {
				((Connection) elements.nextElement()).setVisibility(false);
			}
			state = DEFAULT;
			deselect();
		}
	}

	/**
	 * Active un diagramme
	 * 
	 * @param diagram
	 *          Le diagramme ï¿½ activer
	 */
	public void setDiagram(Diagram diagram) {
		// Clears the selection flags before switching, so no element of the old diagram keeps its
		// selected look.
		deselect();
		this.diagram = diagram;
		state = DEFAULT;
		repaint();
	}

	/**
	 * @return Le diagramme actif
	 */
	public Diagram getDiagram() {
		return diagram;
	}

	/**
	 * Dessine le diagramme
	 * 
	 * @param g
	 *          Le contexte graphique
	 */
	protected void drawDiagram(Graphics g) {
		// Nodes are drawn before connections, so connections appear over nodes. A diagram must be
		// set before the first paint.
		Enumeration nodes = diagram.getNodes().elements();
		while (nodes.hasMoreElements()) {
			GraphicElement node = (GraphicElement) nodes.nextElement();
			node.draw(g);
		}
		Enumeration conns = diagram.getConnections().elements();
		while (conns.hasMoreElements()) {
			GraphicElement conn = (GraphicElement) conns.nextElement();
			conn.draw(g);
		}
	}

	/**
	 * Dessin la boite de sï¿½lection multiple
	 * 
	 * @param g
	 *          Le contexte graphique
	 */
	protected void drawSelectionBox(Graphics g) {
		// The box exists only while in SELECT and is null afterwards.
		if (state == SELECT)
			g.drawRect(box.x, box.y, box.width, box.height);
	}

	/**
	 * Repeint le diagramme
	 * 
	 * @param g
	 *          Le contexte graphique
	 */
	public void paint(Graphics g) {
		// The background is read from the shared Public.BACKGROUND on every paint, so a menu
		// choice reaches every canvas. The equality test avoids calling setBackground, which
		// requests another repaint, on every pass.
		if (!getBackground().equals(Public.BACKGROUND))
			setBackground(Public.BACKGROUND);

		super.paint(g);
		drawDiagram(g);
		drawSelectionBox(g);
	}

	/**
	 * Mï¿½thode automatisï¿½e de sï¿½lection de tout les ï¿½lï¿½ments graphique du
	 * diagramme
	 */
	public void selectAllElements() {
		// Old lists are dropped without clearing flags; every element is selected again anyway.
		selectedNodes = new Vector();
		selectedConnections = new Vector();

		Enumeration nodes = diagram.getNodes().elements();
		while (nodes.hasMoreElements()) {
			Node node = (Node) nodes.nextElement();
			node.setSelected(true);
			selectedNodes.addElement(node);
		}

		Enumeration conns = diagram.getConnections().elements();
		while (conns.hasMoreElements()) {
			Connection conn = (Connection) conns.nextElement();
			conn.setSelected(true);
			selectedConnections.addElement(conn);
		}

		state = DEFAULT;
		repaint();
	}

	/**
	 * Mï¿½thode automatisï¿½e pour les actions ï¿½ l'ï¿½vï¿½nement clic de souris
	 * 
	 * @param e
	 *          L'ï¿½vï¿½nement causeur
	 */
	public void mouseClicked(MouseEvent e) {
		// The right button is handled only in mouseReleased, where it opens the pop-up.
		if (SwingUtilities.isRightMouseButton(e))
			return;

		switch (state) {
		case DEFAULT:
			// Visualisation par double clic
			if (e.getClickCount() == 2) {
				Enumeration elements = selectedNodes.elements();
				while (elements.hasMoreElements()) {
					Node node = (Node) elements.nextElement();
					if (node.contains(e.getPoint())) {
						node.view(app);
						if (state == DRAG) {
							addSelectedConnections();
							state = DEFAULT;
						}
						deselect();
						return;
					}
				}
				elements = selectedConnections.elements();
				while (elements.hasMoreElements()) {
					Connection conn = (Connection) elements.nextElement();
					if (conn.contains(e.getPoint())) {
						conn.view(app);
						if (state == DRAG) {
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
			// Fin de dï¿½placement
			addSelectedConnections();
			state = DEFAULT;
			repaint();
			break;
		}
	}

	/**
	 * Mï¿½thode automatisï¿½e pour les actions ï¿½ l'ï¿½vï¿½nement clic de souris
	 * (dï¿½but)
	 * 
	 * @param e
	 *          L'ï¿½vï¿½nement causeur
	 */
	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e))
			return;

		switch (state) {
		case DEFAULT:
			// Dï¿½but de sï¿½lection/dï¿½placement
			position = e.getPoint();
			GraphicElement atPosition = getAtPosition();
			if (atPosition == null) {
				// With Ctrl the current selection is kept, so the box adds to it.
				if (!e.isControlDown())
					deselect();
				box = new Rectangle(position.x, position.y, 0, 0);
				state = SELECT;
				repaint();
			}
			else {
				selectElement(atPosition, e);
				// A connection hit on its selection point is reshaped instead of moved or boxed.
				if (atPosition instanceof Connection &&
						((Connection) atPosition).getSelectionPoint() != null) {
					reshapedConnection = (Connection) atPosition;
					state = RESHAPE;
					repaint();
				}
				else {
					// Dragging starts only with nodes selected and no Ctrl. A Ctrl press on an
					// element, or a press that selected only connections, starts a box instead,
					// which adds to the selection.
					if (!selectedNodes.isEmpty() && !e.isControlDown()) {
						state = DRAG;
						repaint();
					}
					else {
						box = new Rectangle(position.x, position.y, 0, 0);
						state = SELECT;
						repaint();
					}
				}
			}
			break;
		// Ends a drag whose release was not seen, so the removed connections are put back.
		case DRAG:
			// Fin de dï¿½placement
			addSelectedConnections();
			state = DEFAULT;
			repaint();
			break;
		}
	}

	/**
	 * Mï¿½thode automatisï¿½e pour les actions ï¿½ l'ï¿½vï¿½nement clic de souris
	 * (fin)
	 * 
	 * @param e
	 *          L'ï¿½vï¿½nement causeur
	 */
	public void mouseReleased(MouseEvent e) {
		switch (state) {
		case DRAG:
			// Fin de dï¿½placement
			addSelectedConnections();
			state = DEFAULT;
			repaint();
			break;
		case SELECT:
			// Fin de sï¿½lection multiple
			Enumeration conns = ((Vector) diagram.getConnections().clone()).elements();
			while (conns.hasMoreElements()) {
				Connection conn = (Connection) conns.nextElement();
				Rectangle bounds = conn.getBox();
				// Both corners must lie inside the box, so only fully enclosed elements are
				// picked. Rectangle.contains excludes the right and bottom edges, and a zero-size
				// box contains nothing, so a press released without dragging selects nothing here.
				if (box.contains(bounds.x,bounds.y)&& box.contains(bounds.x + bounds.width,bounds.y + bounds.height)&& !selectedConnections.contains(conn)) {
					conn.setSelected(true);
					selectedConnections.addElement(conn);
					zOrdering(conn);
				}
			}
			Enumeration nodes = ((Vector) diagram.getNodes().clone()).elements();
			while (nodes.hasMoreElements()) {
				Node node = (Node) nodes.nextElement();
				Rectangle bounds = node.getBox();
				if (box.contains(bounds.x,bounds.y)&& box.contains(bounds.x + bounds.width,bounds.y + bounds.height)&& !selectedNodes.contains(node)) {
					node.setSelected(true);
					selectedNodes.addElement(node);
					selectRelated(node);
					zOrdering(node);
				}
			}
			box = null;
			state = DEFAULT;
			repaint();
			break;
		case RESHAPE:
			// Fin de rï¿½ajustement de connecteur
			reshapedConnection = null;
			state = DEFAULT;
			repaint();
			break;
		}

		// The state changes above also run for the right button. The pop-up then opens at the
		// release point whatever is selected.
		if (SwingUtilities.isRightMouseButton(e)) {
			popupMenu(e);
			return;
		}

	}

	/**
	 * Mï¿½thode automatisï¿½e pour les actions ï¿½ l'ï¿½vï¿½nement mouvement de
	 * souris
	 * 
	 * @param e
	 *          L'ï¿½vï¿½nement causeur
	 */
	public void mouseDragged(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e))
			return;

		switch (state) {
		case DRAG:
			// Dï¿½placement
			int newx = e.getX();
			int newy = e.getY();
			// The pointer is held to 0..XMAX and 0..YMAX, the fixed canvas size.
			int x = Math.max(Math.min(newx, XMAX), 0);
			int y = Math.max(Math.min(newy, YMAX), 0);
			Point movingVector = new Point(x - position.x, y - position.y);
			// Without movement nothing is done, so the connections stay in the diagram.
			if (movingVector.equals(new Point(0, 0)))
				return;
			// The position follows the clamped pointer, not the limited group move, so once the
			// group meets an edge the pointer and the nodes drift apart.
			position = new Point(x,y);
			// Selected connections leave the diagram while nodes move, so drawDiagram skips them.
			// addSelectedConnections puts them back and rebuilds them once the drag ends. Removal
			// happens only after a non-zero move.
			removeSelectedConnections();

			Rectangle bounds = surrounding();
			// Clamps the bounding box of the whole group, not each node, so every node moves by
			// the same vector and the layout is kept. Example: box x 1880, width 100 and a move of
			// +50 give min(1930, 1900) = 1900, so the group moves by 20.
			int winx = Math.max(Math.min(bounds.x + movingVector.x, XMAX -bounds.width), 0);
			int winy = Math.max(Math.min(bounds.y + movingVector.y, YMAX -bounds.height), 0);
			Point vector = new Point(winx - bounds.x, winy - bounds.y);
			Enumeration nodes = selectedNodes.elements();
			while (nodes.hasMoreElements()) {
				Node node = (Node) nodes.nextElement();
				Point p = node.getOrigin();
				p.translate(vector.x, vector.y);
				node.setOrigin(p);
			}
			repaint();
			break;
		case SELECT:
			// Sï¿½lection multiple
			newx = e.getX();
			newy = e.getY();
			x = Math.max(Math.min(newx, XMAX), 0);
			y = Math.max(Math.min(newy, YMAX), 0);
			// Keeps width and height non-negative for any drag direction. Example: press at (100,
			// 100) and pointer at (40, 150) give x 40, y 100, width 60, height 50.
			int width = Math.abs(position.x - x);
			int height = Math.abs(position.y - y);
			if (x < position.x)
				box.x = x;
			else
				box.x = position.x;
			if (y < position.y)
				box.y = y;
			else
				box.y = position.y;
			box.width = width;
			box.height = height;
			repaint();
			break;
		case RESHAPE:
			// Rï¿½ajustement de connecteur
			newx = e.getX();
			newy = e.getY();
			x = Math.max(Math.min(newx, XMAX), 0);
			y = Math.max(Math.min(newy, YMAX), 0);
			movingVector = new Point(x - position.x, y - position.y);
			if (movingVector.equals(new Point(0, 0)))
				return;
			position = new Point(x,y);
			// Translates the point returned by getSelectionPoint by the pointer delta, then create
			// rebuilds the connection.
			reshapedConnection.getSelectionPoint().translate(movingVector.x, movingVector.y);
			reshapedConnection.create();
			repaint();
			break;
		}

	}

	// ///////////////////////////////////////////////////////////////////////////
	// OUTILS
	// ///////////////////////////////////////////////////////////////////////////
	/**
	 * Recherche les ï¿½lï¿½ments graphique pï¿½sents ï¿½ une position
	 * 
	 * @return L'ï¿½lï¿½ment graphique trouvï¿½, sinon null
	 */
	protected GraphicElement getAtPosition() {
		// Walks from the end because the last element is drawn last and so lies on top. Nodes are
		// tested before connections, so a node wins where both overlap.
		for (int i = diagram.getNodes().size() - 1; i >= 0; i--) {
			Node node = (Node) diagram.getNodes().elementAt(i);
			if (node.contains(position))
				return node;
		}
		for (int i = diagram.getConnections().size() - 1; i >= 0; i--) {
			Connection connection = (Connection)diagram.getConnections().elementAt(i);
			if (connection.contains(position))
				return connection;
		}
		return null;
	}

	/**
	 * Sï¿½lectionne l'ï¿½lï¿½ment graphique
	 * 
	 * @param element
	 *          L'ï¿½lï¿½ment ï¿½ sï¿½lectionner
	 * @param e
	 *          L'ï¿½vï¿½nement causeur de la sï¿½lection
	 */
	protected void selectElement(GraphicElement element, MouseEvent e) {
		//
		// Sï¿½lection d'un noeud
		//
		if (element instanceof Node) {
			Node node = (Node) element;
			// Aucun ï¿½lï¿½ment sï¿½lectionnï¿½
			if (selectedNodes.isEmpty()) {
				node.setSelected(true);
				selectedNodes.addElement(node);
				selectRelated(node);
				zOrdering(node);
			}
			// Au moins un ï¿½lï¿½ment sï¿½lectionnï¿½
			else {
				// Noeud dï¿½jï¿½ sï¿½lectionnï¿½
				if (selectedNodes.contains(node)) {
					// Avec Ctrl
					if (e.isControlDown()) {
						// Dï¿½sï¿½lection du noeud
						node.setSelected(false);
						selectedNodes.removeElement(node);
						zOrdering(node);
					}
				}
				// Noeud non encore sï¿½lectionnï¿½
				else {
					// Avec Ctrl
					if (e.isControlDown()) {
						// Ajout de la sï¿½lection
						node.setSelected(true);
						selectedNodes.addElement(node);
						selectRelated(node);
						zOrdering(node);
					}
					// Sans Ctrl
					else {
						// Dï¿½sï¿½lection + Sï¿½lection du noeud
						deselect();
						node.setSelected(true);
						selectedNodes.addElement(node);
						selectRelated(node);
						zOrdering(node);
					}
				}
			}
		}
		//
		// Sï¿½lection d'un connecteur
		//
		if (element instanceof Connection) {
			Connection connection = (Connection) element;
			// Aucun ï¿½lï¿½ment sï¿½lectionnï¿½
			if (selectedConnections.isEmpty()) {
				connection.setSelected(true);
				selectedConnections.addElement(connection);
				zOrdering(connection);
			}
			// Au moins un ï¿½lï¿½ment sï¿½lectionnï¿½
			else {
				// Connection dï¿½jï¿½ sï¿½lectionnï¿½
				if (selectedConnections.contains(connection)) {
					// Avec Ctrl
					if (e.isControlDown()) {
						// Si le connecteur lie un noeud sï¿½lectionnï¿½
						// On le dï¿½sï¿½lectionne pas
						Enumeration nodes = selectedNodes.elements();
						// This check keeps the rule that every connection of a selected node is
						// selected. Deselecting a node with Ctrl, however, leaves its connections
						// selected.
						while (nodes.hasMoreElements()) {
							Node node = (Node) nodes.nextElement();
							if (connection.getFrom() == node || connection.getTo() == node)
								return;
						}
						// Dï¿½sï¿½lection de la connection
						connection.setSelected(false);
						selectedConnections.removeElement(connection);
						zOrdering(connection);
					}
				}
				// Connection non encore sï¿½lectionnï¿½e
				else {
					// Avec Ctrl
					if (e.isControlDown()) {
						// Ajout de la sï¿½lection
						connection.setSelected(true);
						selectedConnections.addElement(connection);
						zOrdering(connection);
					}
					// Sans Ctrl
					else {
						// Dï¿½sï¿½lection + Sï¿½lection de la connection
						deselect();
						connection.setSelected(true);
						selectedConnections.addElement(connection);
						zOrdering(connection);
					}
				}
			}
		}
	} // Fin selectElement(GraphicElement,MouseEvent)

	/**
	 * Sï¿½lectionne les ï¿½lï¿½ments liï¿½s au noeud donnï¿½
	 * 
	 * @param node
	 *          Le noeud de rï¿½fï¿½rence
	 */
	protected void selectRelated(Node node) {
		Enumeration connections = diagram.relatedConnections(node).elements();
		Connection connection;
		while (connections.hasMoreElements()) {
			connection = (Connection) connections.nextElement();
			connection.setSelected(true);
			// The contains check prevents duplicates; setSelected runs either way.
			if (!selectedConnections.contains(connection)) {
				selectedConnections.addElement(connection);
				zOrdering(connection);
			}
		}
	}

	/** Suprime les connecteurs sï¿½lectionnï¿½s du diagramme */
	protected void removeSelectedConnections() {
		Enumeration connections = selectedConnections.elements();
		while (connections.hasMoreElements())
			diagram.getConnections().removeElement(connections.nextElement());
	}

	/** Rï¿½tabli les connecteurs sï¿½lectionnï¿½s dans le diagramme */
	protected void addSelectedConnections() {
		Enumeration connections = selectedConnections.elements();
		while (connections.hasMoreElements()) {
			Connection connection = (Connection) connections.nextElement();
			// The contains check stops a connection being added twice when a drag ends without any
			// move, since nothing was removed then. create runs for every selected connection so
			// its shape follows the moved nodes.
			if (!diagram.getConnections().contains(connection))
				diagram.getConnections().addElement(connection);
			connection.create();
		}
	}

	/**
	 * Mise en tï¿½te le noeud (calque)
	 * 
	 * @param node
	 *          Le noeud ï¿½ monter
	 */
	protected void zOrdering(Node node) {
		// Moving the element to the end of the vector draws it on top and makes getAtPosition find
		// it first.
		diagram.getNodes().removeElement(node);
		diagram.getNodes().addElement(node);
	}

	/**
	 * Mise en tï¿½te le connecteur (calque)
	 * 
	 * @param connection
	 *          Le connecteur ï¿½ monter
	 */
	protected void zOrdering(Connection connection) {
		diagram.getConnections().removeElement(connection);
		diagram.getConnections().addElement(connection);
	}

	/** Dï¿½sï¿½lectionne tout les noeuds et les connecteurs */
	public void deselect() {
		Enumeration elements = selectedNodes.elements();
		while (elements.hasMoreElements())
			((Node) elements.nextElement()).setSelected(false);
		elements = selectedConnections.elements();
		while (elements.hasMoreElements())
			((Connection) elements.nextElement()).setSelected(false);
		// The lists are replaced, not cleared, so a vector obtained earlier from getSelectedNodes
		// or getSelectedConnections keeps the old content and no longer tracks the selection.
		selectedNodes = new Vector();
		selectedConnections = new Vector();
		repaint();
	}

	/**
	 * 
	 * @return Le rectangle entourant les noeuds sï¿½lectionnï¿½s
	 */
	protected Rectangle surrounding() {
		// Requires at least one selected node; firstElement throws NoSuchElementException on an
		// empty list. DRAG is entered only with nodes selected. The first box is joined with
		// itself, which leaves it unchanged.
		Rectangle bounds = ((Node) selectedNodes.firstElement()).getBox();
		Enumeration nodes = selectedNodes.elements();
		while (nodes.hasMoreElements())
			bounds = bounds.union(((Node) nodes.nextElement()).getBox());
		return bounds;
	}
}
