/*
 * Builds the Model menu, the toolbar buttons and the popup Substitute entries for an object
 * diagram canvas, and wires each of them to insert or substitute actions. Active and passive
 * nodes, and the four connection kinds, are each produced by an anonymous ElementFactory that is
 * handed to the inherited insertNode, insertConnection or substituteNodes. The menu, the toolbar
 * and the popup call the same handler methods, so a change to a handler affects every place that
 * triggers it. The clipboard is static, so every instance of this canvas shares one clipboard.
 */
package bpm.drawing.model;

import bpm.app.AppType;
import bpm.drawing.ActiveNode;
import bpm.drawing.Association;
import bpm.drawing.Composition;
import bpm.drawing.Connection;
import bpm.drawing.Generalization;
import bpm.drawing.Node;
import bpm.drawing.PassiveNode;
import bpm.drawing.Role;
import bpm.method.Active;
import bpm.method.Passive;
import bpm.method.ProcessElement;
import bpm.tool.Public;
import bpm.tool.model.ElementFactory;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class ObjectCanvas extends DrawingCanvas {

  /**
   * Static, so every ObjectCanvas shares this one clipboard; copying on one canvas makes the
   * content available to the others through getClipboard.
   */
  static protected Clipboard clipboard = new Clipboard();

  public ObjectCanvas (AppType app) { super(app); }

  /**
   * Overrides the inherited accessor so that clipboard operations use the shared static clipboard
   * instead of a per-canvas one.
   */
  protected Clipboard getClipboard () { return clipboard; }

  /**
   * Assigns the inherited modelMenu field; items appear in the order of the add calls at the end,
   * not the order in which they are created, so composition is listed before generalization.
   */
  protected void createModelMenu () {
    modelMenu = new JMenu(Public.texts.getString("Model"));
    JMenuItem mnuActive = new JMenuItem(Public.texts.getString("Active")+"...");
    mnuActive.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertActive();
      }
    });
    JMenuItem mnuPassive = new JMenuItem(Public.texts.getString("Passive")+"...");
    mnuPassive.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertPassive();
      }
    });
    JMenuItem mnuAssociation = new JMenuItem(Public.texts.getString("Association"));
    mnuAssociation.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertAssociation();
      }
    });
    JMenuItem mnuGeneralization = new JMenuItem(Public.texts.getString("Generalization"));
    mnuGeneralization.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertGeneralization();
      }
    });
    JMenuItem mnuRole = new JMenuItem(Public.texts.getString("Role"));
    mnuRole.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertRole();
      }
    });
    JMenuItem mnuComposition = new JMenuItem(Public.texts.getString("Composition"));
    mnuComposition.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertComposition();
      }
    });
    // The Substitute submenu here mirrors the one filled into the popup menu by createPopupMenu;
    // both call the same two substitute handlers.
    JMenu mnuSubstitute = new JMenu(Public.texts.getString("Substitute"));
    JMenuItem mnuByActive = new JMenuItem(Public.texts.getString("byActive"));
    mnuByActive.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        substituteByActive();
      }
    });
    JMenuItem mnuByPassive = new JMenuItem(Public.texts.getString("byPassive"));
    mnuByPassive.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        substituteByPassive();
      }
    });
    mnuSubstitute.add(mnuByActive);
    mnuSubstitute.add(mnuByPassive);
    // The trailing "..." follows the convention used for the Active and Passive items; Analyze and
    // Edit are likewise marked as items that lead to a further step.
    JMenuItem mnuAnalyze = new JMenuItem(Public.texts.getString("Analyze")+"...");
    mnuAnalyze.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        analyzeElement();
      }
    });
    JMenuItem mnuEdit = new JMenuItem(Public.texts.getString("Edit")+"...");
    mnuEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editElement();
      }
    });
    modelMenu.add(mnuActive);
    modelMenu.add(mnuPassive);
    modelMenu.addSeparator();
    modelMenu.add(mnuAssociation);
    modelMenu.add(mnuComposition);
    modelMenu.add(mnuGeneralization);
    modelMenu.add(mnuRole);
    modelMenu.addSeparator();
    modelMenu.add(mnuSubstitute);
    modelMenu.addSeparator();
    modelMenu.add(mnuAnalyze);
    modelMenu.add(mnuEdit);
  }

  /**
   * Fills the inherited modelTools vector with buttons in the same grouping as the Model menu;
   * every button has a 1-pixel margin and a localized tooltip, and reuses the same handler as its
   * menu item.
   */
  protected void createModelTools () {
    modelTools = new Vector<>();
    // The cast assumes Public.ICONS maps this key to an ImageIcon; any other value type throws
    // ClassCastException here.
    ImageIcon iconActive = (ImageIcon)Public.ICONS.get("active");
    JButton btnActive = new JButton(iconActive);
    btnActive.setToolTipText(Public.texts.getString("Active"));
    btnActive.setMargin(new Insets(1,1,1,1));
    btnActive.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertActive();
      }
    });
    ImageIcon iconPassive = (ImageIcon)Public.ICONS.get("passive");
    JButton btnPassive = new JButton(iconPassive);
    btnPassive.setToolTipText(Public.texts.getString("Passive"));
    btnPassive.setMargin(new Insets(1,1,1,1));
    btnPassive.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertPassive();
      }
    });
    ImageIcon iconAssociation = (ImageIcon)Public.ICONS.get("association");
    JButton btnAssociation = new JButton(iconAssociation);
    btnAssociation.setToolTipText(Public.texts.getString("Association"));
    btnAssociation.setMargin(new Insets(1,1,1,1));
    btnAssociation.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertAssociation();
      }
    });
    ImageIcon iconGeneralization = (ImageIcon)Public.ICONS.get("generalization");
    JButton btnGeneralization = new JButton(iconGeneralization);
    btnGeneralization.setToolTipText(Public.texts.getString("Generalization"));
    btnGeneralization.setMargin(new Insets(1,1,1,1));
    btnGeneralization.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertGeneralization();
      }
    });
    ImageIcon iconRole = (ImageIcon)Public.ICONS.get("role");
    JButton btnRole = new JButton(iconRole);
    btnRole.setToolTipText(Public.texts.getString("Role"));
    btnRole.setMargin(new Insets(1,1,1,1));
    btnRole.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertRole();
      }
    });
    ImageIcon iconComposition = (ImageIcon)Public.ICONS.get("composition");
    JButton btnComposition = new JButton(iconComposition);
    btnComposition.setToolTipText(Public.texts.getString("Composition"));
    btnComposition.setMargin(new Insets(1,1,1,1));
    btnComposition.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertComposition();
      }
    });
    ImageIcon iconAnalyze = (ImageIcon)Public.ICONS.get("analyze");
    JButton btnAnalyze = new JButton(iconAnalyze);
    btnAnalyze.setToolTipText(Public.texts.getString("AnalyzeSelected"));
    btnAnalyze.setMargin(new Insets(1,1,1,1));
    btnAnalyze.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        analyzeElement();
      }
    });
    modelTools.addElement(btnActive);
    modelTools.addElement(btnPassive);
    // The null entries sit between the groups (nodes, connections, analyze) where the menu has
    // separators, and one more ends the list; how they are rendered is left to the code that reads
    // modelTools.
    modelTools.addElement(null);
    modelTools.addElement(btnAssociation);
    modelTools.addElement(btnComposition);
    modelTools.addElement(btnGeneralization);
    modelTools.addElement(btnRole);
    modelTools.addElement(null);
    modelTools.addElement(btnAnalyze);
    modelTools.addElement(null);
  }

  protected void createPopupMenu () {
    super.createPopupMenu();
    // the substitute submenu of the inherited popup menu
    JMenu mnuSubstitute = (JMenu)popupMenu.getComponentAtIndex(6);
    JMenuItem mnuByActive = new JMenuItem(Public.texts.getString("byActive"));
    mnuByActive.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        substituteByActive();
      }
    });
    JMenuItem mnuByPassive = new JMenuItem(Public.texts.getString("byPassive"));
    mnuByPassive.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        substituteByPassive();
      }
    });
    mnuSubstitute.add(mnuByActive);
    mnuSubstitute.add(mnuByPassive);
  }

  /**
   * Passes the key "active" and a factory that makes a new Active element plus an ActiveNode
   * drawing it; the inherited insertNode decides when the factory is called.
   */
  protected void insertActive () {
    insertNode("active", new ElementFactory() {

      public ProcessElement createProcessElement () {
        return new Active();
      }

      public Node createNode (ProcessElement elmt) {
        return new ActiveNode(elmt);
      }

    });
  }

  /**
   * Same as insertActive but with the key "passive" and a factory for Passive elements drawn by
   * PassiveNode.
   */
  protected void insertPassive () {
    insertNode("passive", new ElementFactory() {

      public ProcessElement createProcessElement () {
        return new Passive();
      }

      public Node createNode (ProcessElement elmt) {
        return new PassiveNode(elmt);
      }

    });
  }

  /**
   * The factory overrides only createConnection; it builds an Association and sets both endpoints
   * before returning it, so the caller receives a connection that is already attached to from and
   * to.
   */
  protected void insertAssociation () {
    insertConnection(new ElementFactory() {

      public Connection createConnection (Node from, Node to) {
        Connection con = new Association();
        con.setFrom(from);
        con.setTo(to);
        return con;
      }

    });
  }

  /**
   * Same pattern as insertAssociation, but the connection is a Generalization.
   */
  protected void insertGeneralization () {
    insertConnection(new ElementFactory() {

      public Connection createConnection (Node from, Node to) {
        Connection con = new Generalization();
        con.setFrom(from);
        con.setTo(to);
        return con;
      }

    });
  }

  /**
   * Same pattern as insertAssociation, but the connection is a Role.
   */
  protected void insertRole () {
    insertConnection(new ElementFactory() {

      public Connection createConnection (Node from, Node to) {
        Connection con = new Role();
        con.setFrom(from);
        con.setTo(to);
        return con;
      }

    });
  }

  /**
   * Same pattern as insertAssociation, but the connection is a Composition.
   */
  protected void insertComposition () {
    insertConnection(new ElementFactory() {

      public Connection createConnection (Node from, Node to) {
        Connection con = new Composition();
        con.setFrom(from);
        con.setTo(to);
        return con;
      }

    });
  }

  /**
   * Substitution is only allowed when every selected node is already an ActiveNode: the first node
   * of another kind shows the SubstitutionNotAllowed error and returns before substituteNodes
   * runs. With an empty selection the loop does nothing and substituteNodes is still called.
   */
  protected void substituteByActive () {
    Enumeration<Node> nodes = selectedNodes.elements();
    while (nodes.hasMoreElements()) {
      Node node = nodes.nextElement();
      if (!(node instanceof ActiveNode)) {
        JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("SubstitutionNotAllowed"), Public.texts.getString("Error")+"!", JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    substituteNodes("active", new ElementFactory() {

      public ProcessElement createProcessElement () {
        return new Active();
      }

      public Node createNode (ProcessElement elmt) {
        return new ActiveNode(elmt);
      }

    });
  }

  /**
   * Mirror of substituteByActive: every selected node must be a PassiveNode, otherwise an error
   * dialog is shown and nothing is substituted.
   */
  protected void substituteByPassive () {
    Enumeration<Node> nodes = selectedNodes.elements();
    while (nodes.hasMoreElements()) {
      Node node = nodes.nextElement();
      if (!(node instanceof PassiveNode)) {
        JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("SubstitutionNotAllowed"), Public.texts.getString("Error")+"!", JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    substituteNodes("passive", new ElementFactory() {

      public ProcessElement createProcessElement () {
        return new Passive();
      }

      public Node createNode (ProcessElement elmt) {
        return new PassiveNode(elmt);
      }

    });
  }

}
