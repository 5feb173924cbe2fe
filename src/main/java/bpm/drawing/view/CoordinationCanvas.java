/*
 * Gives a drawing canvas that offers only two model actions, Analyze and View, both as a Model
 * menu and as toolbar buttons. Every menu item and button delegates to the inherited
 * analyzeElement or viewElement. The two create methods fill the inherited modelMenu and
 * modelTools fields, with labels looked up in Public.texts and icons taken from Public.ICONS by
 * key.
 */
package bpm.drawing.view;

import bpm.app.AppType;
import bpm.tool.Public;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class CoordinationCanvas extends DrawingCanvas {
	public CoordinationCanvas(AppType t) {
		super(t);
	}

	protected void createModelMenu() {
		modelMenu = new JMenu(Public.texts.getString("Model"));

		// The trailing "..." is added to the looked-up label rather than stored in the resource
		// text.
		JMenuItem analyze = new JMenuItem(Public.texts.getString("Analyze")+"...");
		analyze.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent av) {
				analyzeElement();
			}
		});

		JMenuItem view = new JMenuItem(Public.texts.getString("View")+"...");
		view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent av) {
				viewElement();
			}
		});

		modelMenu.add(analyze);
		modelMenu.add(view);
	}

	protected void createModelTools() {
		modelTools = new Vector();
		
		ImageIcon viewIcon = (ImageIcon)Public.ICONS.get("view");
		JButton view = new JButton(viewIcon);
		view.setToolTipText(Public.texts.getString("ViewSelected"));
		// A one-pixel margin keeps the icon buttons compact in the toolbar.
		view.setMargin(new Insets(1,1,1,1));
		view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent av) {
				viewElement();
			}
		});

		ImageIcon analyzeIcon = (ImageIcon)Public.ICONS.get("analyze");
		JButton analyze = new JButton(analyzeIcon);
		analyze.setToolTipText(Public.texts.getString("AnalyzeSelected"));
		analyze.setMargin(new Insets(1,1,1,1));
		analyze.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent av) {
				analyzeElement();
			}
		});

		// The buttons are added analyze first and then view, the same order as the menu,
		// regardless of the order they were built in.
		modelTools.addElement(analyze);
		modelTools.addElement(view);
		modelTools.addElement(null);
	}
}
