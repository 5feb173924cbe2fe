package bpm.gui.view;

import bpm.drawing.Node;
import bpm.drawing.view.DrawingCanvas;
import bpm.drawing.view.ObjectCanvas;
import bpm.method.BusinessProcess;
import bpm.method.Diagram;
import bpm.tool.NameCellRenderer;
import bpm.tool.Public;
import bpm.tool.Updateable;
import bpm.tool.view.DiagramFactory;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panneau pour afficher un vecteur de diagrammes. Ce panneau contient une liste
 * pour afficher les diagrammes disponibles et une zone d'affichage pour le
 * diagramme sélectionné.
 *
 */
public class DrawingPanel extends JSplitPane implements Updateable {

    /**
     * Vecteur des diagrammes disponibles.
     *
     * @see Vector
     * @see Diagram
     */
    protected Vector diagrams;

    /**
     * Modèle de données de la liste.
     *
     * @see DefaultListModel
     */
    protected DefaultListModel model;

    /**
     * La liste.
     *
     * @see JList
     */
    protected JList list;

    /**
     * Zone d'affichage du diagramme sélectionné.
     *
     * @see DrawingCanvas
     */
    protected DrawingCanvas canvas;

    /**
     * Fabrique pour créer les diagrammes et leur zone d'affichage.
     *
     * @see DiagramFactory
     */
    protected DiagramFactory factory;

    /**
     * Menu d'édition.
     *
     * @see JMenu
     */
    protected JMenu editMenu;

    /**
     * Boutons de la barre d'outils d'édition.
     *
     * @see JButton
     */
    protected Vector editTools;

    /**
     * Contruit un panneau de diagrammes avec un vecteur de diagrammes et une
     * fabrique.
     *
     * @param diagrs vecteur des diagrammes disponibles.
     * @param factory fabrique de création des diagrammes.
     * @see DiagramFactory
     */
    public DrawingPanel(Vector diagrs, DiagramFactory factory) {

        // The diagram vector is kept by reference, not copied. Reordering and the default diagram
        // added by ensureAtLeastOne change the caller's vector too.
        super(JSplitPane.HORIZONTAL_SPLIT);
        this.diagrams = diagrs;
        model = new DefaultListModel();
        // The model mirrors the diagrams vector index for index. moveUp and moveDown rely on this
        // when they insert at the same position in both.
        for (Enumeration enumeration = diagrams.elements(); enumeration.hasMoreElements();) {
            model.addElement(enumeration.nextElement());
        }
        this.factory = factory;
        list = new JList(model);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new NameCellRenderer());
        // Every change of list selection redraws the canvas with the newly selected diagram.
        list.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent event) {
                changeDiagram();
            }
        });
        JScrollPane listScrollPane = new JScrollPane(list);
        canvas = factory.createCanvas();
        JScrollPane canvasScrollPane = new JScrollPane(canvas);
        // Each scroll-arrow step moves 100 pixels instead of the default small increment.
        canvasScrollPane.getVerticalScrollBar().setUnitIncrement(100);
        canvasScrollPane.getHorizontalScrollBar().setUnitIncrement(100);

        listScrollPane.setPreferredSize(new Dimension(100, 50));
        listScrollPane.setMinimumSize(new Dimension(75, 75));
        canvasScrollPane.setMinimumSize(new Dimension(75, 75));
        setLeftComponent(listScrollPane);
        setRightComponent(canvasScrollPane);
        // This must run before selecting index 0, so that index 0 always exists. The selection
        // then fires changeDiagram and shows the first diagram.
        ensureAtLeastOne();
        list.setSelectedIndex(0);
        createEditMenu();
        createEditTools();
    }

    /**
     * Donne le vecteur des diagrammes disponibles.
     *
     * @param diagrs vecteur des diagrammes disponibles.
     * @see Vector
     */
    public void setDiagrams(Vector diagrs) {

        diagrams = diagrs;
        model.removeAllElements();
        for (Enumeration enumeration = diagrams.elements(); enumeration.hasMoreElements();) {
            model.addElement(enumeration.nextElement());
        }
        // removeAllElements cleared the selection, so selecting index 0 here is a real change. It
        // fires the listener and shows the new first diagram.
        ensureAtLeastOne();
        list.setSelectedIndex(0);
    }

    /**
     * Crée le menu d'édition.
     *
     * @see JMenu
     * @see JMenuItem
     * @see KeyStroke
     */
    protected void createEditMenu() {

        editMenu = new JMenu(Public.texts.getString("Edit"));
        JMenuItem selectAllItem = new JMenuItem(Public.texts.getString("SelectAll"));
        selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
        selectAllItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                selectAllElements();
            }
        });
        JMenuItem upItem = new JMenuItem(Public.texts.getString("MovePageUp"));
        upItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                moveUp();
            }
        });
        JMenuItem downItem = new JMenuItem(Public.texts.getString("MovePageDown"));
        downItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                moveDown();
            }
        });
        JMenuItem emergeItem = new JMenuItem(Public.texts.getString("Emerge"));
        emergeItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                emerge();
            }
        });
        JMenuItem submergeItem = new JMenuItem(Public.texts.getString("Submerge"));
        submergeItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                submerge();
            }
        });
        editMenu.add(selectAllItem);
        editMenu.addSeparator();
        editMenu.add(upItem);
        editMenu.add(downItem);
        editMenu.addSeparator();
        editMenu.add(emergeItem);
        editMenu.add(submergeItem);
    }

    /**
     * Crée la barre d'outils d'édition.
     *
     * @see JButton
     * @see Insets
     */
    protected void createEditTools() {

        editTools = new Vector();
        ImageIcon selectAllIcon = (ImageIcon) Public.ICONS.get("selectall");
        JButton selectAllButton = new JButton(selectAllIcon);
        selectAllButton.setToolTipText(Public.texts.getString("SelectAll"));
        selectAllButton.setMargin(new Insets(1, 1, 1, 1));
        selectAllButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                selectAllElements();
            }
        });
        ImageIcon upIcon = (ImageIcon) Public.ICONS.get("moveup");
        JButton upButton = new JButton(upIcon);
        upButton.setToolTipText(Public.texts.getString("MovePageUp"));
        upButton.setMargin(new Insets(1, 1, 1, 1));
        upButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                moveUp();
            }
        });
        ImageIcon downIcon = (ImageIcon) Public.ICONS.get("movedown");
        JButton downButton = new JButton(downIcon);
        downButton.setToolTipText(Public.texts.getString("MovePageDown"));
        downButton.setMargin(new Insets(1, 1, 1, 1));
        downButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                moveDown();
            }
        });
        ImageIcon emergeIcon = (ImageIcon) Public.ICONS.get("emerge");
        JButton emergeButton = new JButton(emergeIcon);
        emergeButton.setToolTipText(Public.texts.getString("Emerge"));
        emergeButton.setMargin(new Insets(1, 1, 1, 1));
        emergeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                emerge();
            }
        });
        ImageIcon submergeIcon = (ImageIcon) Public.ICONS.get("submerge");
        JButton submergeButton = new JButton(submergeIcon);
        submergeButton.setToolTipText(Public.texts.getString("Submerge"));
        submergeButton.setMargin(new Insets(1, 1, 1, 1));
        submergeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                submerge();
            }
        });
        // The toolbar order is up, down, select all, unlike the menu order. Null entries are
        // placed between groups, so callers of getEditTools must accept nulls.
        editTools.addElement(upButton);
        editTools.addElement(downButton);
        editTools.addElement(selectAllButton);
        editTools.addElement(null);
        // The emerge and submerge buttons are left out when the canvas is an ObjectCanvas.
        if (!(canvas instanceof ObjectCanvas)) {
            editTools.addElement(emergeButton);
            editTools.addElement(submergeButton);
        }
        editTools.addElement(null);
    }

    /**
     * Donne le menu d'édition.
     *
     * @return menu d'édition.
     * @see JMenu
     */
    public JMenu getEditMenu() {

        return editMenu;
    }

    /**
     * Donne la barre d'outils d'édition.
     *
     * @return boutons de la barre d'outils.
     * @see Vector
     */
    public Vector getEditTools() {

        return editTools;
    }

    /**
     * Donne le menu de modèles.
     *
     * @return menu de modèles.
     * @see DrawingCanvas#getModelMenu
     * @see JMenu
     */
    public JMenu getModelMenu() {

        return canvas.getModelMenu();
    }

    /**
     * Donne le menu de dessin.
     *
     * @return menu de dessin.
     * @see DrawingCanvas#getDrawingMenu
     * @see JMenu
     */
    public JMenu getDrawingMenu() {

        return canvas.getDrawingMenu();
    }

    /**
     * Donne la barre d'outils de modèles.
     *
     * @return boutons de la barre d'outils.
     * @see DrawingCanvas#getModelTools
     * @see Vector
     */
    public Vector getModelTools() {

        return canvas.getModelTools();
    }

    /**
     * Donne la barre d'outils de dessin.
     *
     * @return boutons de la barre d'outils.
     * @see DrawingCanvas#getDrawingTools
     * @see Vector
     */
    public Vector getDrawingTools() {

        return canvas.getDrawingTools();
    }

    /**
     * Remonte dans les diagrammes. Examine tous les diagrammes disponibles et
     * recherche les diagrammes qui contiennet le diagramme sélectionné dans la
     * liste. Si ce diagramme est unique il est sélectionné, sinon un popup est
     * affiché pour choisir un diagramme parent.
     *
     * @see Diagram
     * @see JList#getSelectedValue
     * @see Node#getType
     * @see Node#getElement
     * @see ProcessElement#getName
     * @see Diagram#getName
     * @see Diagram#getNodes
     * @see BusinessProcess
     * @see Vector#addElement(Object)
     * @see Vector#size
     * @see Vector#firstElement
     * @see JList#setSelectedValue(Object,boolean)
     * @see DrawingPanel#changeDiagram
     * @see Vector#elements
     * @see Enumeration#hasMoreElements
     * @see Enumeration#nextElement
     */
    public void emerge() {

        // A parent is any other diagram holding a "process" node whose element name equals the
        // selected diagram's name.
        Diagram diagram = (Diagram) list.getSelectedValue();
        if (diagram == null) {
            return;
        }

        Vector parents = new Vector();
        for (Enumeration enumeration = diagrams.elements(); enumeration.hasMoreElements();) {
            Diagram other = (Diagram) enumeration.nextElement();
            if (other == diagram) {
                continue;
            }

            for (Enumeration enumeration2 = other.getNodes().elements(); enumeration2.hasMoreElements();) {
                Node node = (Node) enumeration2.nextElement();
                // Nodes of type "process" must carry a BusinessProcess, or this cast throws.
                if (node.getType().equals("process")) {
                    BusinessProcess process = (BusinessProcess) node.getElement();
                    if (process.getName().equals(diagram.getName())) {
                        parents.addElement(other);
                        // Stops at the first matching node, so a parent is added only once even if
                        // it holds several matching processes.
                        break;
                    }
                }
            }
        }

        // No parent leaves the selection unchanged. One parent is selected directly. Several
        // parents are offered in a popup.
        if (parents.size() == 0) {
            return;
        }

        if (parents.size() == 1) {
            Diagram parent = (Diagram) parents.firstElement();
            list.setSelectedValue(parent, true);
            changeDiagram();
        } else {
            selectParent(parents);
        }
    }

    /**
     * Crée un popup pour choisir parmi plusieurs diagrammes parents.
     *
     * @param parents vecteur des diagrammes possibles.
     * @see Vector
     * @see JPopupMenu
     * @see JPopupMenu#show
     * @see JMenuItem
     * @see JList#setSelectedValue(Object,boolean)
     * @see DrawingPanel#changeDiagram
     */
    protected void selectParent(Vector parents) {

        JPopupMenu menu = new JPopupMenu();
        for (Enumeration enumeration = parents.elements(); enumeration.hasMoreElements();) {
            // d is final so each menu item's listener selects its own diagram.
            final Diagram d = (Diagram) enumeration.nextElement();
            JMenuItem parent = new JMenuItem(d.getName());
            parent.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent event) {
                    DrawingPanel.this.list.setSelectedValue(d, true);
                    changeDiagram();
                }
            });
            menu.add(parent);
        }
        // The popup appears at a fixed offset of 50, 50 from this panel's corner, not at the
        // pointer.
        menu.show(this, 50, 50);
    }

    /**
     * Descend dans les diagrammes. Le diagramme correspondant au processus
     * sélectionné est affiché dans la liste.
     *
     * @see Vector#size
     * @see Node#getType
     * @see DrawingCanvas#getSelectedNodes
     * @see Diagram
     * @see JList#getSelectedValue
     * @see Node#getElement
     * @see ProcessElement#getName
     * @see Vector#firstElement
     * @see BusinessProcess
     * @see JList#setSelectedValue(Object,boolean)
     * @see DrawingPanel#changeDiagram
     * @see Vector#elements
     * @see Enumeration#hasMoreElements
     * @see Enumeration#nextElement
     */
    public void submerge() {

        // Acts only when exactly one node is selected on the canvas, and only if that node is a
        // process.
        Vector selection = canvas.getSelectedNodes();
        if (selection.size() != 1) {
            return;
        }

        Diagram child = null;
        Node node = (Node) selection.firstElement();
        if (node.getType().equals("process")) {
            BusinessProcess process = (BusinessProcess) node.getElement();
            Diagram parent = (Diagram) list.getSelectedValue();
            // The child is the first other diagram, in list order, whose name equals the process
            // name. The current diagram is skipped, so a process named like its own diagram does
            // not match itself.
            for (Enumeration enumeration = diagrams.elements(); enumeration.hasMoreElements();) {
                Diagram diagram = (Diagram) enumeration.nextElement();
                if (diagram == parent) {
                    continue;
                }

                if (process.getName().equals(diagram.getName())) {
                    child = diagram;
                    break;
                }
            }
            if (child == null) {
                return;
            }

            list.setSelectedValue(child, true);
            changeDiagram();
        }
    }

    /**
     * Remonte le diagramme dans la liste.
     *
     * @see JList#getSelectedValue
     * @see JList#getSelectedIndex
     * @see Vector#removeElement(Object)
     * @see DefaultListModel#removeElement
     * @see Vector#insertElementAt(Object,int)
     * @see DefaultListModel#insertElementAt
     * @see JList#setSelectedValue(Object,boolean)
     */
    public void moveUp() {

        Diagram diagram = (Diagram) list.getSelectedValue();
        // The index is read before removal. Afterwards it is the position the diagram is
        // reinserted at, minus one.
        int index = list.getSelectedIndex();
        if (diagram == null) {
            return;
        }

        diagrams.removeElement(diagram);
        model.removeElement(diagram);
        int newIndex = index - 1;
        // The first item stays first. With index 0, the diagram is reinserted at 0.
        if (newIndex < 0) {
            newIndex = 0;
        }
        diagrams.insertElementAt(diagram, newIndex);
        model.insertElementAt(diagram, newIndex);
        list.setSelectedValue(diagram, true);
    }

    /**
     * Descent le diagramme dans la liste.
     *
     * @see JList#getSelectedValue
     * @see JList#getSelectedIndex
     * @see Vector#removeElement(Object)
     * @see DefaultListModel#removeElement
     * @see Vector#size
     * @see Vector#insertElementAt(Object,int)
     * @see DefaultListModel#insertElementAt
     * @see JList#setSelectedValue(Object,boolean)
     */
    public void moveDown() {

        Diagram diagram = (Diagram) list.getSelectedValue();
        int index = list.getSelectedIndex();
        if (diagram == null) {
            return;
        }

        diagrams.removeElement(diagram);
        model.removeElement(diagram);
        // After removal the vector holds one element fewer. With 4 diagrams and the last one
        // selected (index 3), size is 3 and newIndex 4 is clamped to 3, so the diagram stays last.
        int newIndex = index + 1;
        int size = diagrams.size();
        if (newIndex > size) {
            newIndex = size;
        }
        diagrams.insertElementAt(diagram, newIndex);
        model.insertElementAt(diagram, newIndex);
        list.setSelectedValue(diagram, true);
    }

    /**
     * S'assure qu'il y a toujours au moins un diagramme.
     *
     * @see Vector#size
     * @see DiagramFactory#createDiagram
     * @see Vector#addElement(Object)
     * @see DefaultListModel#addElement
     */
    protected void ensureAtLeastOne() {

        // An empty vector gets one new diagram from the factory. It is added to both the vector
        // and the model to keep them parallel.
        if (diagrams.size() == 0) {
            Diagram diagram = factory.createDiagram();
            diagrams.addElement(diagram);
            model.addElement(diagram);
        }
    }

    /**
     * Change le diagramme affiché dans la liste.
     *
     * @see Diagram
     * @see JList#getSelectedValue
     * @see DrawingCanvas#setDiagram
     * @see DrawingCanvas#validate
     * @see DrawingCanvas#repaint
     */
    public void changeDiagram() {

        Diagram diagram = (Diagram) list.getSelectedValue();
        // Nothing is selected while the list is being refilled, so the canvas keeps its current
        // diagram.
        if (diagram == null) {
            return;
        }

        canvas.setDiagram(diagram);
        canvas.validate();
        canvas.repaint();
    }

    /**
     * Met à jour le panneau.
     *
     * @see Updateable
     * @see DrawingPanel#changeDiagram
     */
    public void update() {

        changeDiagram();
    }

    /**
     * Sélectionne tous les éléments du canvas.
     *
     * @see DrawingCanvas#selectAllElements
     */
    public void selectAllElements() {

        canvas.selectAllElements();
    }
}
