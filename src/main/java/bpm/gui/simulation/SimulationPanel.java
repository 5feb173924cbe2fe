/*
 * Shows the list of simulation diagrams on the left of a horizontal split and the selected diagram
 * on a SimulationCanvas on the right. The diagrams vector and the list model are kept as parallel
 * lists in the same order, and every method here that reorders or adds diagrams changes both. Any
 * selection in the list, by the user or by code, runs changeDiagram(), which hands that diagram to
 * the canvas. Emerge and submerge move between diagrams by matching a process node's
 * business-process name against diagram names. The edit menu and tool buttons call the same
 * methods, while the model and drawing menus and tools come from the canvas.
 */
package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.drawing.Node;
import bpm.drawing.simulation.SimulationCanvas;
import bpm.method.BusinessProcess;
import bpm.method.Diagram;
import bpm.simulation.SimulationDiagram;
import bpm.tool.NameCellRenderer;
import bpm.tool.Public;
import bpm.tool.Updateable;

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
 * This class implements a simulation panel.
 */

public class SimulationPanel extends JSplitPane implements Updateable {

  /**
   * The diagrams.
   */
  
  protected Vector diagrams = new Vector();
  
  /**
   * The list model.
   */
  
  protected DefaultListModel model = new DefaultListModel();

  /**
   * The list of diagrams.
   */
  
  protected JList list = new JList(model);
  
  /**
   * The canvas to draw the whole diagram.
   */
  
  protected SimulationCanvas canvas;
  
  /**
   * The edit menu.
   */
  
  protected JMenu editMenu;
  
  /**
   * The edit tools.
   */
  
  protected Vector editTools;      
  
   
  /**
   * Construct the simulation panel.
   * @param app the application type
   */
  
  public SimulationPanel(AppType app) {
    super(JSplitPane.HORIZONTAL_SPLIT);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
    list.setCellRenderer(new NameCellRenderer());   
    // Every selection change redraws the canvas. changeDiagram ignores a null selection, so events
    // with nothing selected change nothing.
    list.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        changeDiagram();
      }
    });
    JScrollPane listScrollPane = new JScrollPane(list);    
    // The canvas must exist before the first selection below, because selecting index 0 triggers
    // changeDiagram, which uses the canvas.
    canvas = new SimulationCanvas(app,this);
    JScrollPane canvasScrollPane = new JScrollPane(canvas);
    // The scroll arrows move the canvas 100 pixels per step in both directions.
    canvasScrollPane.getVerticalScrollBar().setUnitIncrement(100);
    canvasScrollPane.getHorizontalScrollBar().setUnitIncrement(100);      
    listScrollPane.setPreferredSize(new Dimension(100,50));
    listScrollPane.setMinimumSize(new Dimension(75,75));
    canvasScrollPane.setMinimumSize(new Dimension(75,75));    
    setLeftComponent(listScrollPane);
    setRightComponent(canvasScrollPane);
    // Makes sure index 0 exists before it is selected, so the canvas starts with a diagram: an
    // empty SimulationDiagram if none was given.
    ensureAtLeastOne();
    list.setSelectedIndex(0);
    createEditMenu();
    createEditTools();
  }            
     
  /**
   * Set the diagrams.
   * @param d the diagrams
   */
  
  public void setDiagrams(Vector d) {
    // Keeps the caller's Vector itself, not a copy, so later reordering or an added default
    // diagram shows up in the caller's Vector too.
    diagrams = d;
    model.removeAllElements();
    for (Enumeration e=d.elements(); e.hasMoreElements(); ) {
      model.addElement(e.nextElement());
    }
    // If the given vector is empty, one new SimulationDiagram is added to it, so the list is never
    // left empty.
    ensureAtLeastOne();             
    list.setSelectedIndex(0);
  }                  
  
  /**
   * Create the edit menu.
   */
  
  protected void createEditMenu() {
    editMenu = new JMenu(Public.texts.getString("Edit"));
    JMenuItem selectAllItem = new JMenuItem(Public.texts.getString("SelectAll"));
    // Ctrl+A triggers the same action as the Select All tool button.
    selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,KeyEvent.CTRL_MASK));
    selectAllItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        selectAllElements();
      }
    });
    JMenuItem upItem = new JMenuItem(Public.texts.getString("MovePageUp"));
    upItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        moveUp();
      }
    });
    JMenuItem downItem = new JMenuItem(Public.texts.getString("MovePageDown"));
    downItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        moveDown();
      }
    });
    JMenuItem emergeItem = new JMenuItem(Public.texts.getString("Emerge"));
    emergeItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        emerge();
      }
    });
    JMenuItem submergeItem = new JMenuItem(Public.texts.getString("Submerge"));
    submergeItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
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
   * Create the edit tools.
   */
  
  protected void createEditTools() {
    // The tools are ordered move up, move down, select all, then emerge and submerge, which
    // differs from the menu order. Null entries sit between and after the groups, so any code
    // reading getEditTools must allow for nulls.
    editTools = new Vector();
    ImageIcon selectAllIcon = (ImageIcon)Public.ICONS.get("selectall");
    JButton selectAllButton = new JButton(selectAllIcon);
    selectAllButton.setToolTipText(Public.texts.getString("SelectAll"));
    selectAllButton.setMargin(new Insets(1,1,1,1));
    selectAllButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        selectAllElements();
      }
    });
    ImageIcon moveUpIcon = (ImageIcon)Public.ICONS.get("moveup");
    JButton moveUpButton = new JButton(moveUpIcon);
    moveUpButton.setToolTipText(Public.texts.getString("MovePageUp"));
    moveUpButton.setMargin(new Insets(1,1,1,1));
    moveUpButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        moveUp();
      }
    });    
    ImageIcon moveDownIcon = (ImageIcon)Public.ICONS.get("movedown");
    JButton moveDownButton = new JButton(moveDownIcon);
    moveDownButton.setToolTipText(Public.texts.getString("MovePageDown"));
    moveDownButton.setMargin(new Insets(1,1,1,1));
    moveDownButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        moveDown();
      }
    });    
    ImageIcon emergeIcon = (ImageIcon)Public.ICONS.get("emerge");
    JButton emergeButton = new JButton(emergeIcon);
    emergeButton.setToolTipText(Public.texts.getString("Emerge"));
    emergeButton.setMargin(new Insets(1,1,1,1));
    emergeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        emerge();
      }
    });    
    ImageIcon submergeIcon = (ImageIcon)Public.ICONS.get("submerge");
    JButton submergeButton = new JButton(submergeIcon);
    submergeButton.setToolTipText(Public.texts.getString("Submerge"));  
    submergeButton.setMargin(new Insets(1,1,1,1));
    submergeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        submerge();
      }
    });          
    editTools.addElement(moveUpButton);
    editTools.addElement(moveDownButton);
    editTools.addElement(selectAllButton);      
    editTools.addElement(null);      
    editTools.addElement(emergeButton);
    editTools.addElement(submergeButton);
    editTools.addElement(null);
  }
  
  /**
   * Get the edit menu.
   * @return the edit menu
   */
  
  public JMenu getEditMenu() {
    return editMenu;
  }
  
  /**
   * Get the edit tools.
   * @return the edit tools
   */
  
  public Vector getEditTools() {
    return editTools;
  }  
  
   /**
   * Get the model menu.
   * @return the model menu
   */
  
  public JMenu getModelMenu() {
    // The model and drawing menus and tools are not built here; they are taken from the canvas.
    return canvas.getModelMenu();
  }
  
  /**
   * Get the drawing menu.
   * @return the drawing menu
   */
  
  public JMenu getDrawingMenu() {
    return canvas.getDrawingMenu();
  } 
  
  /**
   * Get the model tools.
   * @return the model tools
   */
  
  public Vector getModelTools() {
    return canvas.getModelTools();
  }
  
  /**
   * Get the drawing tools.
   * @return the drawing tools
   */
  
  public Vector getDrawingTools() {
    return canvas.getDrawingTools();
  }  
  
  /**
   * Replace the current diagram by the diagram of next higher level.
   */
  
  public void emerge() {    
    // Emerge looks for parents. A parent is any diagram other than the selected one that contains
    // a process node whose business process carries the selected diagram's name.
    Diagram d1 = (Diagram)list.getSelectedValue();
    if (d1 == null) {
      return;
    }           
    Vector v = new Vector();    
    for (Enumeration e1=diagrams.elements(); e1.hasMoreElements(); ) {
      Diagram d2 = (Diagram)e1.nextElement();
      // The selected diagram is skipped by identity, so it cannot count as its own parent even if
      // it holds a process of its own name.
      if (d2 == d1) {
        continue;
      }
      for (Enumeration e2=d2.getNodes().elements(); e2.hasMoreElements(); ) {
        Node n = (Node)e2.nextElement();
        if (n.getType().equals("process")) {
          BusinessProcess p = (BusinessProcess)n.getElement();
          // Name matching is exact and case-sensitive. The break stops at the first match, so each
          // parent is listed once even if it has several matching nodes.
          if (p.getName().equals(d1.getName())) {
            v.addElement(d2);
            break;
          }
        }
      }
    }
    // With no parent the view stays unchanged, one parent is opened directly, and several open a
    // popup. Example: while Order is shown, if diagrams A and B both hold a process node named
    // Order, a menu offers A and B.
    if (v.size() == 0) {
      return;
    } else {
      if (v.size() == 1) {
        Diagram d2 = (Diagram)v.firstElement();
        list.setSelectedValue(d2,true);
        changeDiagram();
      } else {
        selectParent(v);
      }    
    }                 
  }   
  
  /**
   * Show the list of diagrams if more than one parent has been found.
   * @param v a vector of diagrams
   */
  
  protected void selectParent(Vector v) {
    // Each menu item captures its own diagram in the final local d and opens that diagram when
    // chosen.
    JPopupMenu menu = new JPopupMenu();
    for (Enumeration e=v.elements(); e.hasMoreElements(); ) {
      final Diagram d = (Diagram)e.nextElement();
      JMenuItem item = new JMenuItem(d.getName());
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          list.setSelectedValue(d,true);
          changeDiagram();
        }
      });
      menu.add(item);
    }
    // The popup appears at 50,50 within this split pane, not at the mouse position.
    menu.show(this,50,50);
  }    
     
  /**
   * Replace the current diagram by the diagram of next lower level.
   */
  
  public void submerge() {
    // Submerge needs exactly one selected node on the canvas; with zero or several selected,
    // nothing happens.
    Vector v = canvas.getSelectedNodes();
    if (v.size() != 1) {
      return;
    }
    Node n1 = (Node)v.firstElement();
    // Only process nodes lead down. The first other diagram whose name equals the process name is
    // opened; if none matches, the view stays unchanged.
    if (n1.getType().equals("process")) {
      BusinessProcess p = (BusinessProcess)n1.getElement();
      Diagram d1 = (Diagram)list.getSelectedValue();
      Diagram d2 = null;
      for (Enumeration e=diagrams.elements(); e.hasMoreElements(); ) {
        Diagram d3 = (Diagram)e.nextElement();
        // The current diagram is skipped by identity, so a process named like its own diagram
        // leads to another diagram of that name, if there is one.
        if (d3 == d1) {
          continue;
        }                 
        if (p.getName().equals(d3.getName())) {
          d2 = d3;
          break;
        }
      }
      if (d2 != null) {
        list.setSelectedValue(d2,true);
        changeDiagram();
      }
    }
    return;
  }   
     
  /**
   * Move the diagram up one level.
   */
  
  public void moveUp() {
    Diagram d = (Diagram)list.getSelectedValue();
    // The index is read before d is removed from both lists, so inserting at index-1 moves it up
    // one place. An entry already at the top stays at 0.
    int index = list.getSelectedIndex();
    if (d == null) {
      return;
    } else {
      diagrams.removeElement(d);
      // Both lists are changed the same way so they stay in step with each other.
      model.removeElement(d);
      index--;
      if (index < 0) {
        index = 0;
      }
      diagrams.insertElementAt(d,index);
      model.insertElementAt(d,index);
      // Reselecting keeps d selected at its new position and scrolls the list to it.
      list.setSelectedValue(d,true);
    }
  }
  
  /**
   * Move the diagram down one level.
   */
  
  public void moveDown() {
    Diagram d = (Diagram)list.getSelectedValue();
    int index = list.getSelectedIndex();
    if (d == null) {
      return;
    } else {    
      diagrams.removeElement(d);
      model.removeElement(d);
      // After removal the lists are one shorter, so index+1 may equal the new size, which appends,
      // and is clamped if it goes beyond. Example: with three diagrams and the last (index 2)
      // selected, removal leaves size 2, index becomes 3 and is clamped to 2, and d goes back to
      // the end.
      index++;
      int length = diagrams.size();      
      if (index > length) {
        index = length;
      }
      diagrams.insertElementAt(d,index);
      model.insertElementAt(d,index);
      list.setSelectedValue(d,true);
    }
  }      
   
  /**
   * Ensure that there is at least one diagram.
   */
  
  protected void ensureAtLeastOne() {
    if (diagrams.size() == 0) {
      // A fresh SimulationDiagram is added to both lists together so they stay parallel.
      Diagram d = new SimulationDiagram();
      diagrams.addElement(d);
      model.addElement(d);
    }
  }  
   
  /**
   * Update the canvas
   */
  
  public void changeDiagram() {   
    Diagram d = (Diagram)list.getSelectedValue();
    if (d == null) {
      return;
    }
    // The canvas is given the diagram, then revalidated and repainted so its layout and content
    // follow the new diagram.
    canvas.setDiagram(d);    
    canvas.validate();
    canvas.repaint();
  }
  
  /**
   * Select all nodes and edges of the canvas.
   */
  
  public void selectAllElements() {
    canvas.selectAllElements();
  }    
  
  /**
   * Update the drawing.
   * This method is called if something has been changed in any
   * views.
   */
  
  public void update() {
    // Any change in another view simply redraws the currently selected diagram.
    changeDiagram();
  }
}
