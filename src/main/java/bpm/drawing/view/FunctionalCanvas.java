/*
 * Supplies the model menu and model tool buttons that DrawingCanvas builds through its abstract
 * hooks, each entry calling the inherited analyzeElement or viewElement on the current selection.
 * Both hooks run from the superclass constructor, before any field initializer of this class runs,
 * so they must rely only on inherited fields and Public.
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

/**
 * Gestionnaire des dessins pour les mod?les fonctionnels de fa?on
 * automatis?e
 */
public class FunctionalCanvas extends DrawingCanvas {
	
	// ///////////////////////////////////////////////////////////////////////////
	// REALISATION
	// ///////////////////////////////////////////////////////////////////////////
	/**
	 * Constructeur
	 * 
	 * @param app
	 *          Le type de mod?le des active en cours
	 */
	public FunctionalCanvas(AppType app) {
		super(app);
	}
	
	
	/**
	 * Cr?e le menu des mod?les
	 */
	protected void createModelMenu() {
		// Analyze acts on the first selected node only and does nothing when no node is selected.
		// View needs exactly one node, or one connection with no node selected; it clears the
		// selection in every case.
		modelMenu = new JMenu(Public.texts.getString("Model"));
		
		JMenuItem analyze = new JMenuItem(Public.texts.getString("Analyze")+
			"...");
		analyze.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				analyzeElement();
			}
		});
		JMenuItem view = new JMenuItem(Public.texts.getString("View")+"...");
		view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				viewElement();
			}
		});
		
		modelMenu.add(analyze);
		modelMenu.add(view);
	}
	
	
	/**
	 * Cr?e la barre des boutons des mod?les
	 */
	protected void createModelTools() {
		modelTools = new Vector();
		
		ImageIcon viewIcon = (ImageIcon)Public.ICONS.get("view");
		JButton view = new JButton(viewIcon);
		view.setToolTipText(Public.texts.getString("ViewSelected"));
		view.setMargin(new Insets(1, 1, 1, 1));
		view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				viewElement();
			}
		});
		
		ImageIcon analyzeIcon = (ImageIcon)Public.ICONS.get("analyze");
		JButton analyze = new JButton(analyzeIcon);
		analyze.setToolTipText(Public.texts.getString("AnalyzeSelected"));
		analyze.setMargin(new Insets(1, 1, 1, 1));
		analyze.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				analyzeElement();
			}
		});
		
		// Buttons are stored analyze first, then view, regardless of the order they were built in.
		// The trailing null entry means callers of getModelTools must accept null elements.
		modelTools.addElement(analyze);
		modelTools.addElement(view);
		modelTools.addElement(null);
	}
}
