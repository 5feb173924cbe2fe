/*
 * Adds the functional-modelling commands to a drawing canvas: menu items, toolbar buttons and
 * popup entries that insert process, active and passive nodes, insert five kinds of connection,
 * substitute selected nodes, and analyze or edit an element. Every menu item and button only
 * forwards to a protected method, so an action runs the same code whether it starts from the menu,
 * the toolbar or the popup. Node inserts give the inherited insertNode an ElementFactory that
 * pairs a new model element with its node. Connection inserts give insertConnection a factory that
 * joins two nodes. Substitutions first check that every selected node is already of the target
 * kind, and all instances share one static Clipboard.
 */
package bpm.drawing.model;

import bpm.app.AppType;
import bpm.drawing.ActiveNode;
import bpm.drawing.Collaboration;
import bpm.drawing.Connection;
import bpm.drawing.Containment;
import bpm.drawing.Customer;
import bpm.drawing.Node;
import bpm.drawing.Owner;
import bpm.drawing.PassiveNode;
import bpm.drawing.ProcessNode;
import bpm.drawing.Product;
import bpm.method.Active;
import bpm.method.BusinessProcess;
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

/**
 * Functional view of a canvas
 */
public class FunctionalCanvas extends DrawingCanvas {
    
    /**
     * Static, so one Clipboard serves every FunctionalCanvas in the running program; content
     * copied in one canvas is the same content seen from any other.
     */
    protected static Clipboard clipboard = new Clipboard();
    
    /**
     * Constructor
     * @param type Type of application
     */
    public FunctionalCanvas(AppType type) {
    	super(type);
   	}

	/**
	 * Returns the class-wide clipboard rather than a per-instance one, so callers working through
	 * this accessor all reach the same shared object.
	 */
	protected Clipboard getClipboard() {
        return clipboard;
   	}

    /**
     * Builds modelMenu with labels looked up in Public.texts. Each listener only calls the
     * matching protected method, so behaviour changes belong in that method, not in the listener.
     * Separators split the items into four groups: the three node kinds, the five connection
     * kinds, the Substitute submenu, then Analyze and Edit.
     */
    protected void createModelMenu() {
        modelMenu = new JMenu(Public.texts.getString("Model"));
       
        JMenuItem menuProcess = new JMenuItem(Public.texts.getString("Process") + "...");
        menuProcess.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertProcess();
            }
        });
        JMenuItem menuActive = new JMenuItem(Public.texts.getString("Active") + "...");
        menuActive.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertActive();
            }
        });
        JMenuItem menuPassive = new JMenuItem(Public.texts.getString("Passive") + "...");
        menuPassive.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertPassive();
            }
        });
        JMenuItem menuCollaboration = new JMenuItem(Public.texts.getString("Collaboration"));
        menuCollaboration.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertCollaboration();
            }
        });
        JMenuItem menuContainment = new JMenuItem(Public.texts.getString("Containment"));
        menuContainment.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertContainment();
            }
        });
        JMenuItem menuCustomer = new JMenuItem(Public.texts.getString("Customer"));
        menuCustomer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertCustomer();
            }
        });
        JMenuItem menuProduct = new JMenuItem(Public.texts.getString("Product"));
        menuProduct.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertProduct();
            }
        });
        JMenuItem menuOwner = new JMenuItem(Public.texts.getString("Owner"));
        menuOwner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertOwner();
            }
        });
        // The Substitute submenu holds By Active and By Passive, a separator, then By Process;
        // createPopupMenu builds its own separate items for the same three actions.
        JMenu menuSubstitute = new JMenu(Public.texts.getString("Substitute"));
        JMenuItem menuByActive = new JMenuItem(Public.texts.getString("byActive"));
        menuByActive.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                substituteByActive();
            }
        });
        JMenuItem menuByPassive = new JMenuItem(Public.texts.getString("byPassive"));
        menuByPassive.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                substituteByPassive();
            }
        });
        JMenuItem menuByProcess = new JMenuItem(Public.texts.getString("byProcess"));
        menuByProcess.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                substituteByProcess();
            }
        });
        menuSubstitute.add(menuByActive);
        menuSubstitute.add(menuByPassive);
        menuSubstitute.addSeparator();
        menuSubstitute.add(menuByProcess);        
        JMenuItem menuAnalyze = new JMenuItem(Public.texts.getString("Analyze") + "...");
        menuAnalyze.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                analyzeElement();
            }
        });
        JMenuItem menuEdit = new JMenuItem(Public.texts.getString("Edit") + "...");
        menuEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                editElement();
            }
        });
        modelMenu.add(menuProcess);
        modelMenu.add(menuActive);
        modelMenu.add(menuPassive);
        modelMenu.addSeparator();
        modelMenu.add(menuCollaboration);
        modelMenu.add(menuContainment);
        modelMenu.add(menuCustomer);
        modelMenu.add(menuProduct);
        modelMenu.add(menuOwner);
        modelMenu.addSeparator();
        modelMenu.add(menuSubstitute);
        modelMenu.addSeparator();
        modelMenu.add(menuAnalyze);
        modelMenu.add(menuEdit);
    }
    
    /**
     * Fills modelTools with icon buttons whose icons come from Public.ICONS by key and whose
     * tooltips reuse the menu labels. There is no Edit button, and the Analyze tooltip uses the
     * AnalyzeSelected text. Each cast needs the icon stored under its key to be an ImageIcon,
     * otherwise building the tools throws ClassCastException.
     */
    protected void createModelTools() {
        modelTools = new Vector<>();
        ImageIcon processIcon = (ImageIcon)Public.ICONS.get("process");
        JButton process = new JButton(processIcon);
        process.setToolTipText(Public.texts.getString("Process"));
		// A one-pixel margin on every side keeps the icon buttons compact; each button below
		// repeats the same setting.
		process.setMargin(new Insets(1, 1, 1, 1));
        process.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertProcess();
            }
        });
        ImageIcon activeIcon = (ImageIcon)Public.ICONS.get("active");
        JButton active = new JButton(activeIcon);
        active.setToolTipText(Public.texts.getString("Active"));
		active.setMargin(new Insets(1, 1, 1, 1));
        active.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertActive();
            }
        });
        ImageIcon passiveIcon = (ImageIcon)Public.ICONS.get("passive");
        JButton passive = new JButton(passiveIcon);
        passive.setToolTipText(Public.texts.getString("Passive"));
		passive.setMargin(new Insets(1, 1, 1, 1));
        passive.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertPassive();
            }
        });
        
        ImageIcon collaborationIcon = (ImageIcon)Public.ICONS.get("collaboration");
        JButton collaboration = new JButton(collaborationIcon);
        collaboration.setToolTipText(Public.texts.getString("Collaboration"));
		collaboration.setMargin(new Insets(1, 1, 1, 1));
        collaboration.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertCollaboration();
            }
        });
        ImageIcon containmentIcon = (ImageIcon)Public.ICONS.get("containment");
        JButton containment = new JButton(containmentIcon);
        containment.setToolTipText(Public.texts.getString("Containment"));
		containment.setMargin(new Insets(1, 1, 1, 1));
        containment.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertContainment();
            }
        });
        ImageIcon customerIcon = (ImageIcon)Public.ICONS.get("customer");
        JButton customer = new JButton(customerIcon);
        customer.setToolTipText(Public.texts.getString("Customer"));
		customer.setMargin(new Insets(1, 1, 1, 1));
        customer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertCustomer();
            }
        });
        ImageIcon productIcon = (ImageIcon)Public.ICONS.get("product");
        JButton product = new JButton(productIcon);
        product.setToolTipText(Public.texts.getString("Product"));
		product.setMargin(new Insets(1, 1, 1, 1));
        product.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertProduct();
            }
        });
        ImageIcon ownerIcon = (ImageIcon)Public.ICONS.get("owner");
        JButton owner = new JButton(ownerIcon);
        owner.setToolTipText(Public.texts.getString("Owner"));
		owner.setMargin(new Insets(1, 1, 1, 1));
        owner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                insertOwner();
            }
        });

        ImageIcon analyzeIcon = (ImageIcon)Public.ICONS.get("analyze");
        JButton analyze = new JButton(analyzeIcon);
        analyze.setToolTipText(Public.texts.getString("AnalyzeSelected"));
		analyze.setMargin(new Insets(1, 1, 1, 1));
        analyze.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                analyzeElement();
            }
        });
        
        // Tools are added in this order: three node buttons, a null, five connection buttons, a
        // null, the analyze button and a trailing null. The nulls carry no button, so whatever
        // reads modelTools has to allow for null entries.
        modelTools.addElement(process);
        modelTools.addElement(active);
        modelTools.addElement(passive);
        modelTools.addElement(null); 
        modelTools.addElement(collaboration);
        modelTools.addElement(containment);
        modelTools.addElement(customer);
        modelTools.addElement(product);
        modelTools.addElement(owner);
        modelTools.addElement(null); 
        modelTools.addElement(analyze);        
        modelTools.addElement(null);
    }
    
    /**
     * Lets the superclass build the popup first, then fills its Substitute submenu with the three
     * substitution actions.
     */
    protected void createPopupMenu() {
        super.createPopupMenu();
        // Relies on the superclass placing a JMenu at component index 6 of popupMenu. If that
        // entry moves or is not a JMenu, the cast throws ClassCastException while the popup is
        // built.
        JMenu substituteMenu = (JMenu)popupMenu.getComponentAtIndex(6);
        JMenuItem menuByActive = new JMenuItem(Public.texts.getString("byActive"));
        menuByActive.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                substituteByActive();
            }
        });
        JMenuItem menuByPassive = new JMenuItem(Public.texts.getString("byPassive"));
        menuByPassive.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                substituteByPassive();
            }
        });
        JMenuItem menuByProcess = new JMenuItem(Public.texts.getString("byProcess"));
        menuByProcess.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                substituteByProcess();
            }
        });
        substituteMenu.add(menuByActive);
        substituteMenu.add(menuByPassive);
        substituteMenu.addSeparator();
        substituteMenu.add(menuByProcess);        
    }
    

   	/**
   	 * Hands the inherited insertNode the key "processes" and a factory. The factory creates a new
   	 * BusinessProcess and then the ProcessNode built around that element, so the model object and
   	 * its node are always made as a pair.
   	 */
   	protected void insertProcess() {
        insertNode("processes", new ElementFactory() {
            public ProcessElement createProcessElement() {
                return new BusinessProcess();
            }
            public Node createNode(ProcessElement pe) {
                return new ProcessNode(pe);
            }
        });
   	}    

   	/**
   	 * Same pattern as insertProcess, with the key "active" and a factory that pairs a new Active
   	 * element with an ActiveNode.
   	 */
   	protected void insertActive() {
        insertNode("active", new ElementFactory() {
            public ProcessElement createProcessElement() {
                return new Active();
            }
            public Node createNode(ProcessElement pe) {
                return new ActiveNode(pe);
            }
        });
   	}

   	/**
   	 * Same pattern as insertProcess, with the key "passive" and a factory that pairs a new Passive
   	 * element with a PassiveNode.
   	 */
   	protected void insertPassive() {
        insertNode("passive", new ElementFactory() {
            public ProcessElement createProcessElement() {
                return new Passive();
            }
            public Node createNode(ProcessElement pe) {
                return new PassiveNode(pe);
            }
        });
	}

   	/**
   	 * Gives insertConnection a factory that receives the two end nodes and returns a Collaboration
   	 * with from and to set. The connection's direction therefore follows the order in which
   	 * insertConnection passes the nodes.
   	 */
   	protected void insertCollaboration() {
        insertConnection(new ElementFactory() {
            public Connection createConnection(Node from, Node to) {
                Connection con = new Collaboration();
                con.setFrom(from);
                con.setTo(to);
                return con;
            }
        });
   	}    
 
   	/**
   	 * Same as insertCollaboration, except the factory builds a Containment between the given
   	 * nodes.
   	 */
   	protected void insertContainment() {
        insertConnection(new ElementFactory() {
            public Connection createConnection(Node from, Node to) {
                Connection con = new Containment();
                con.setFrom(from);
                con.setTo(to);
                return con;
            }
        });
   	}    
 
   	/**
   	 * Same as insertCollaboration, except the factory builds a Customer connection between the
   	 * given nodes.
   	 */
   	protected void insertCustomer() {
        insertConnection(new ElementFactory() {
            public Connection createConnection(Node from, Node to) {
                Connection con = new Customer();
                con.setFrom(from);
                con.setTo(to);
                return con;
            }
        });
   	}    
 
   	/**
   	 * Same as insertCollaboration, except the factory builds a Product connection between the
   	 * given nodes.
   	 */
   	protected void insertProduct() {
        insertConnection(new ElementFactory() {
            public Connection createConnection(Node from, Node to) {
                Connection con = new Product();
                con.setFrom(from);
                con.setTo(to);
                return con;
            }
        });
   	}
 
   	/**
   	 * Same as insertCollaboration, except the factory builds an Owner connection between the given
   	 * nodes.
   	 */
   	protected void insertOwner() {
        insertConnection(new ElementFactory() {
            public Connection createConnection(Node from, Node to) {
                Connection con = new Owner();
                con.setFrom(from);
                con.setTo(to);
                return con;
            }
        });
   	}

	/**
	 * Substitution is all-or-nothing: every selected node must already be a ProcessNode, or an
	 * error dialog appears over the application frame and nothing is replaced. Example: with two
	 * ProcessNodes and one ActiveNode selected, the loop reaches the ActiveNode, shows
	 * SubstitutionNotAllowed and returns. An empty selection passes the check and goes straight to
	 * substituteNodes.
	 */
	protected void substituteByProcess() {
    	Enumeration enumeration = selectedNodes.elements();
    	while(enumeration.hasMoreElements()) {
            Node node = (Node)enumeration.nextElement();
            if(!(node instanceof ProcessNode)) {
        	    JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("SubstitutionNotAllowed"), Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
    		    return;
            }
        }
        // After the check, substituteNodes receives the same key and factory that insertProcess
        // uses, so substituted elements are built the same way as inserted ones.
        substituteNodes("processes", new ElementFactory() {
            public ProcessElement createProcessElement() {
                return new BusinessProcess();
            }
            public Node createNode(ProcessElement pe) {
                return new ProcessNode(pe);
            }
        });
	}

	/**
	 * Applies the same all-or-nothing check as substituteByProcess, here against ActiveNode.
	 * Because it uses instanceof, subclasses of ActiveNode also pass.
	 */
	protected void substituteByActive() {
    	Enumeration enumeration = selectedNodes.elements();
    	while(enumeration.hasMoreElements()) {
            Node node = (Node)enumeration.nextElement();
            if(!(node instanceof ActiveNode)) {
        	    JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("SubstitutionNotAllowed"), Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
    		    return;
            }
        }
        // Uses the key and factory of insertActive, so each replacement is a new Active element
        // paired with a new ActiveNode.
        substituteNodes("active", new ElementFactory() {
            public ProcessElement createProcessElement() {
                return new Active();
            }
            public Node createNode(ProcessElement pe) {
                return new ActiveNode(pe);
            }
        });
	}

	/**
	 * Applies the same all-or-nothing check as substituteByProcess, here against PassiveNode. A
	 * single node of another kind in the selection stops the whole substitution.
	 */
	protected void substituteByPassive() {
    	Enumeration enumeration = selectedNodes.elements();
    	while(enumeration.hasMoreElements()) {
            Node node = (Node)enumeration.nextElement();
            if(!(node instanceof PassiveNode)) {
        	    JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("SubstitutionNotAllowed"), Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
    		    return;
            }
        }
        // Uses the key and factory of insertPassive, so each replacement is a new Passive element
        // paired with a new PassiveNode.
        substituteNodes("passive", new ElementFactory() {
            public ProcessElement createProcessElement() {
                return new Passive();
            }
            public Node createNode(ProcessElement pe) {
                return new PassiveNode(pe);
            }
        });
	}


}
