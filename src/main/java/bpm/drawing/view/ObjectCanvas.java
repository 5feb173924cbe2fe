/*
 * Supplies the Model menu and the toolbar buttons for a drawing canvas, with both sets of controls
 * calling the same two actions inherited from the base class: analyze the element and view the
 * element. createModelMenu fills the inherited modelMenu field, and createModelTools fills the
 * inherited modelTools vector. Labels and tooltips come from the localized Public.texts bundle,
 * and icons come from Public.ICONS by key.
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

public class ObjectCanvas extends DrawingCanvas {

	public ObjectCanvas(AppType app) {
		super(app);
	}

	/**
	 * Each call builds a fresh menu and replaces whatever modelMenu held before; the ellipsis
	 * added to each label marks an action that opens further UI.
	 */
	protected void createModelMenu() {
		modelMenu = new JMenu(Public.texts.getString("Model"));

		JMenuItem analyze = new JMenuItem(Public.texts.getString("Analyze") + "...");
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

		modelMenu.add(analyze);
		modelMenu.add(view);
	}

	/**
	 * Each call replaces modelTools with a new Vector; an icon key missing from Public.ICONS
	 * yields a button with no image.
	 */
	protected void createModelTools() {
		modelTools = new Vector();

		ImageIcon viewIcon = (ImageIcon) Public.ICONS.get("view");
		JButton viewButton = new JButton(viewIcon);
		viewButton.setToolTipText(Public.texts.getString("ViewSelected"));
		viewButton.setMargin(new Insets(1, 1, 1, 1));
		viewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				viewElement();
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

		// Buttons are stored analyze first, then view, the reverse of their creation order,
		// followed by a null entry.
		modelTools.addElement(analyzeButton);
		modelTools.addElement(viewButton);
		modelTools.addElement(null);
	}
}
