/*
 * Specialises the drawing canvas for coordination models. It adds four node kinds (activity,
 * process, active, passive) and three connection kinds (flow, responsibility, inhibition). Menu
 * items, toolbar buttons and popup entries all call the same insert and substitute methods. Each
 * of those methods wraps object creation in an anonymous ElementFactory and hands it to the
 * inherited insertNode, insertConnection or substituteNodes, reading selectedNodes and
 * selectedConnections from the base class. The substitute methods check the whole selection first
 * and stop with an error dialog before anything is replaced.
 */
package bpm.drawing.model;

import bpm.app.AppType;
import bpm.drawing.ActiveNode;
import bpm.drawing.ActivityNode;
import bpm.drawing.Connection;
import bpm.drawing.Flow;
import bpm.drawing.Inhibition;
import bpm.drawing.Node;
import bpm.drawing.PassiveNode;
import bpm.drawing.Responsibility;
import bpm.drawing.SubprocessNode;
import bpm.method.Active;
import bpm.method.Activity;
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
 *  Modellzeichnung für Koordinationsmodelle.
 */
public class CoordinationCanvas extends DrawingCanvas {
	/**
	 * Static, so every CoordinationCanvas instance returns this one Clipboard from getClipboard.
	 */
	protected static Clipboard clipboard = new Clipboard();

	public CoordinationCanvas(AppType a) {
		super(a);
	}

	protected Clipboard getClipboard() {
		return clipboard;
	}

	/**
	 * Assigns the inherited modelMenu field, and labels come from the Public.texts resource
	 * lookup. The order of the add calls at the end fixes the visible layout: node kinds, then
	 * connection kinds, then the substitute submenu, then analyze and edit.
	 */
	protected void createModelMenu() {
		modelMenu = new JMenu(Public.texts.getString("Model"));

		JMenuItem activityItem = new JMenuItem(Public.texts.getString("Activity") + "...");
		activityItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertActivity();
			}
		});
		JMenuItem processItem = new JMenuItem(Public.texts.getString("Process") + "...");
		processItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertProcess();
			}
		});
		JMenuItem activeItem = new JMenuItem(Public.texts.getString("Active") + "...");
		activeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertActive();
			}
		});
		JMenuItem passiveItem = new JMenuItem(Public.texts.getString("Passive") + "...");
		passiveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertPassive();
			}
		});
		JMenuItem flowI = new JMenuItem(Public.texts.getString("Flow"));
		flowI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertFlow();
			}
		});
		JMenuItem responsibilityI = new JMenuItem(
				Public.texts.getString("Responsibility"));
		responsibilityI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertResponsibility();
			}
		});
		JMenuItem inhibitionI = new JMenuItem(Public.texts
				.getString("Inhibition"));
		inhibitionI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertInhibition();
			}
		});

		// Active and passive substitutions are separated from activity and process substitutions
		// because the methods behind them accept different selections.
		JMenu substituteMenu = new JMenu(Public.texts.getString("Substitute"));
		JMenuItem byActiveItem = new JMenuItem(Public.texts.getString("byActive"));
		byActiveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				substituteByActive();
			}
		});
		JMenuItem byPassiveItem = new JMenuItem(Public.texts.getString("byPassive"));
		byPassiveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				substituteByPassive();
			}
		});
		JMenuItem byActivityItem = new JMenuItem(Public.texts.getString("byActivity"));
		byActivityItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				substituteByActivity();
			}
		});
		JMenuItem byProcessItem = new JMenuItem(Public.texts.getString("byProcess"));
		byProcessItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				substituteByProcess();
			}
		});
		substituteMenu.add(byActiveItem);
		substituteMenu.add(byPassiveItem);
		substituteMenu.addSeparator();
		substituteMenu.add(byActivityItem);
		substituteMenu.add(byProcessItem);

		JMenuItem analyze = new JMenuItem(Public.texts.getString("Analyze")
				+ "...");
		analyze.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				analyzeElement();
			}
		});
		JMenuItem edit = new JMenuItem(Public.texts.getString("Edit") + "...");
		edit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editElement();
			}
		});

		modelMenu.add(activityItem);
		modelMenu.add(processItem);
		modelMenu.add(activeItem);
		modelMenu.add(passiveItem);
		modelMenu.addSeparator();
		modelMenu.add(flowI);
		modelMenu.add(responsibilityI);
		modelMenu.add(inhibitionI);
		modelMenu.addSeparator();
		modelMenu.add(substituteMenu);
		modelMenu.addSeparator();
		modelMenu.add(analyze);
		modelMenu.add(edit);
	}

	/**
	 * Fills the inherited modelTools Vector with icon buttons that reuse the menu actions. Icons
	 * are looked up by key in Public.ICONS, and the ImageIcon cast fails if a key maps to another
	 * type.
	 */
	protected void createModelTools() {
		modelTools = new Vector();

		ImageIcon activityIcon = (ImageIcon) Public.ICONS.get("activity");
		JButton activityButton = new JButton(activityIcon);
		activityButton.setToolTipText(Public.texts.getString("Activity"));
		// A one-pixel margin keeps each button close to the size of its icon.
		activityButton.setMargin(new Insets(1, 1, 1, 1));
		activityButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertActivity();
			}
		});
		ImageIcon processIcon = (ImageIcon) Public.ICONS.get("process");
		JButton processButton = new JButton(processIcon);
		processButton.setToolTipText(Public.texts.getString("Process"));
		processButton.setMargin(new Insets(1, 1, 1, 1));
		processButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertProcess();
			}
		});
		ImageIcon activeIcon = (ImageIcon) Public.ICONS.get("active");
		JButton activeButton = new JButton(activeIcon);
		activeButton.setToolTipText(Public.texts.getString("Active"));
		activeButton.setMargin(new Insets(1, 1, 1, 1));
		activeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertActive();
			}
		});
		ImageIcon passiveIcon = (ImageIcon) Public.ICONS.get("passive");
		JButton passiveButton = new JButton(passiveIcon);
		passiveButton.setToolTipText(Public.texts.getString("Passive"));
		passiveButton.setMargin(new Insets(1, 1, 1, 1));
		passiveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertPassive();
			}
		});
		ImageIcon flowIcon = (ImageIcon) Public.ICONS.get("flow");
		JButton flowButton = new JButton(flowIcon);
		flowButton.setToolTipText(Public.texts.getString("Flow"));
		flowButton.setMargin(new Insets(1, 1, 1, 1));
		flowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertFlow();
			}
		});
		ImageIcon respIcon = (ImageIcon) Public.ICONS.get("responsibility");
		JButton responsButton = new JButton(respIcon);
		responsButton.setToolTipText(Public.texts.getString("Responsibility"));
		responsButton.setMargin(new Insets(1, 1, 1, 1));
		responsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertResponsibility();
			}
		});
		ImageIcon inhibIcon = (ImageIcon) Public.ICONS.get("inhibition");
		JButton inhibButton = new JButton(inhibIcon);
		inhibButton.setToolTipText(Public.texts.getString("Inhibition"));
		inhibButton.setMargin(new Insets(1, 1, 1, 1));
		inhibButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertInhibition();
			}
		});

		ImageIcon analyzeIcon = (ImageIcon) Public.ICONS.get("analyze");
		JButton analyzeButton = new JButton(analyzeIcon);
		analyzeButton.setToolTipText(Public.texts.getString("AnalyzeSelected"));
		analyzeButton.setMargin(new Insets(1, 1, 1, 1));
		analyzeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				analyzeElement();
			}
		});

		// Null entries are placed between the node group, the connection group and the analyze
		// button, and one follows the last button. Whatever reads modelTools must accept null
		// elements.
		modelTools.addElement(activityButton);
		modelTools.addElement(processButton);
		modelTools.addElement(activeButton);
		modelTools.addElement(passiveButton);
		modelTools.addElement(null);
		modelTools.addElement(flowButton);
		modelTools.addElement(responsButton);
		modelTools.addElement(inhibButton);
		modelTools.addElement(null);
		modelTools.addElement(analyzeButton);
		modelTools.addElement(null);
	}

	/**
	 * Über protected createPopupMenu modifiziere ich das bisher generierte Popupmenu
	 */
	protected void createPopupMenu() {
		// The base popup must be built first, because this method extends it. Index 6 of the popup
		// must hold a JMenu, with separators counted by getComponentAtIndex, or the cast throws
		// ClassCastException.
		super.createPopupMenu();
		JMenu substituteMenu = (JMenu) popupMenu.getComponentAtIndex(6);
		JMenuItem byActiveItem = new JMenuItem(Public.texts.getString("byActive"));
		byActiveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				substituteByActive();
			}
		});
		JMenuItem byPassiveItem = new JMenuItem(Public.texts.getString("byPassive"));
		byPassiveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				substituteByPassive();
			}
		});
		JMenuItem byActivityItem = new JMenuItem(Public.texts.getString("byActivity"));
		byActivityItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				substituteByActivity();
			}
		});
		JMenuItem byProcessItem = new JMenuItem(Public.texts.getString("byProcess"));
		byProcessItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				substituteByProcess();
			}
		});

		// The same four items, separator and order as the substitute submenu of the model menu, so
		// both menus behave alike.
		substituteMenu.add(byActiveItem);
		substituteMenu.add(byPassiveItem);
		substituteMenu.addSeparator();
		substituteMenu.add(byActivityItem);
		substituteMenu.add(byProcessItem);
	}

	/**
	 * The factory creates the Activity model element and the ActivityNode that draws it.
	 * insertNode receives the category string "activities" together with it.
	 */
	protected void insertActivity() {
		insertNode("activities", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new Activity();
			}

			public Node createNode(ProcessElement elem) {
				return new ActivityNode(elem);
			}
		});

	}

	/**
	 * Same pattern as insertActivity, pairing a BusinessProcess with a SubprocessNode under
	 * "processes".
	 */
	protected void insertProcess() {
		insertNode("processes", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new BusinessProcess();
			}

			public Node createNode(ProcessElement elem) {
				return new SubprocessNode(elem);
			}
		});
	}

	/**
	 * Pairs an Active element with an ActiveNode under "active".
	 */
	protected void insertActive() {
		insertNode("active", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new Active();
			}

			public Node createNode(ProcessElement elem) {
				return new ActiveNode(elem);
			}
		});
	}

	/**
	 * Pairs a Passive element with a PassiveNode under "passive".
	 */
	protected void insertPassive() {
		insertNode("passive", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new Passive();
			}

			public Node createNode(ProcessElement elem) {
				return new PassiveNode(elem);
			}
		});
	}

	/**
	 * Only createConnection is overridden here, and it sets both endpoints itself before
	 * returning. insertConnection therefore receives an already linked Flow.
	 */
	protected void insertFlow() {
		insertConnection(new ElementFactory() {
			public Connection createConnection(Node from, Node to) {
				Connection conn = new Flow();
				conn.setFrom(from);
				conn.setTo(to);
				return conn;
			}
		});
	}

	/**
	 * Same as insertFlow, but creates a Responsibility connection.
	 */
	protected void insertResponsibility() {
		insertConnection(new ElementFactory() {
			public Connection createConnection(Node from, Node to) {
				Connection conn = new Responsibility();
				conn.setFrom(from);
				conn.setTo(to);
				return conn;
			}
		});
	}

	/**
	 * Same as insertFlow, but creates an Inhibition connection.
	 */
	protected void insertInhibition() {
		insertConnection(new ElementFactory() {
			public Connection createConnection(Node from, Node to) {
				Connection conn = new Inhibition();
				conn.setFrom(from);
				conn.setTo(to);
				return conn;
			}
		});
	}

	/**
	 * Every selected node must be an ActivityNode or a SubprocessNode. The first other node shows
	 * the SubstitutionNotAllowed error and returns before substituteNodes runs, so nothing is
	 * replaced. An empty node selection passes the check.
	 */
	protected void substituteByActivity() {
		for (Enumeration e = selectedNodes.elements(); e.hasMoreElements();) {
			Node node = (Node) e.nextElement();
			if (!(node instanceof SubprocessNode)
					&& !(node instanceof ActivityNode)) {
				JOptionPane.showMessageDialog(app.getFrame(), Public.texts
						.getString("SubstitutionNotAllowed"), Public.texts
						.getString("Error")
						+ "!", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// After the check, substituteNodes gets the same factory that insertActivity uses.
		substituteNodes("activities", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new Activity();
			}

			public Node createNode(ProcessElement elem) {
				return new ActivityNode(elem);
			}
		});
	}

	/**
	 * Uses the same node check as substituteByActivity, and adds a connection check. Example: a
	 * selection of one ActivityNode and one Responsibility passes the node loop but fails the
	 * connection loop, so the error is shown and nothing changes.
	 */
	protected void substituteByProcess() {
		for (Enumeration e = selectedNodes.elements(); e.hasMoreElements();) {
			Node node = (Node) e.nextElement();
			if (!(node instanceof SubprocessNode)
					&& !(node instanceof ActivityNode)) {
				JOptionPane.showMessageDialog(app.getFrame(), Public.texts
						.getString("SubstitutionNotAllowed"), Public.texts
						.getString("Error")
						+ "!", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// Any selected Responsibility connection blocks turning the selection into processes. Flow
		// and Inhibition connections are allowed.
		for (Enumeration e = selectedConnections.elements(); e
				.hasMoreElements();) {
			Connection conn = (Connection) e.nextElement();
			if (conn instanceof Responsibility) {
				JOptionPane.showMessageDialog(app.getFrame(), Public.texts
						.getString("SubstitutionNotAllowed"), Public.texts
						.getString("Error")
						+ "!", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// Reached only when both loops found nothing disallowed, and substituteNodes then uses the
		// same factory as insertProcess.
		substituteNodes("processes", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new BusinessProcess();
			}

			public Node createNode(ProcessElement elem) {
				return new SubprocessNode(elem);
			}
		});
	}

	/**
	 * Allows only ActiveNode selections, so an active element can be replaced only by another
	 * active element. Any other node kind shows the error and returns before substituteNodes.
	 */
	protected void substituteByActive() {
		for (Enumeration e = selectedNodes.elements(); e.hasMoreElements();) {
			Node node = (Node) e.nextElement();
			if (!(node instanceof ActiveNode)) {
				JOptionPane.showMessageDialog(app.getFrame(), Public.texts
						.getString("SubstitutionNotAllowed"), Public.texts
						.getString("Error")
						+ "!", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		substituteNodes("active", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new Active();
			}

			public Node createNode(ProcessElement elem) {
				return new ActiveNode(elem);
			}
		});
	}

	/**
	 * Allows only PassiveNode selections, with the same early return as substituteByActive.
	 */
	protected void substituteByPassive() {
		for (Enumeration e = selectedNodes.elements(); e.hasMoreElements();) {
			Node node = (Node) e.nextElement();
			if (!(node instanceof PassiveNode)) {
				JOptionPane.showMessageDialog(app.getFrame(), Public.texts
						.getString("SubstitutionNotAllowed"), Public.texts
						.getString("Error")
						+ "!", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		substituteNodes("passive", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new Passive();
			}

			public Node createNode(ProcessElement elem) {
				return new PassiveNode(elem);
			}
		});
	}
}
