/*
 * Opens a modal window in which the diagram of the given drawing panel is drawn onto a white panel
 * to preview print output. Each repaint asks the drawing's canvas to print its current diagram,
 * titled with the diagram's name, into the panel's graphics at the panel's present size. Closing
 * only disposes the dialog and changes nothing in the diagram.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 *	Model print preview
 */
public class ModelPrintPreview extends ModalDialog {

	/** App */
	protected AppType app;

	/** Diagram */
	protected DrawingPanel drawing;

	/** Canvas */
	protected JPanel canvas;

	/** Constructor */
	public ModelPrintPreview(AppType app, DrawingPanel d) {
		super(app, Public.texts.getString("PrintPreview"));
		drawing = d;

		/* Layout */
		setLayout(new BorderLayout(5, 5));

		/* Canvas */
		canvas = new JPanel() {
			// super.paint fills the white background first; the size passed is read on every
			// paint, so after a resize the diagram is drawn at the new dimensions.
			public void paint(Graphics g) {
				// Background
				super.paint(g);

				// Draw
				drawing.getCanvas().printDiagram(
					drawing.getCanvas().getDiagram().getName(), g,
						new Dimension(canvas.getWidth(), canvas.getHeight()));
			}
		};
		canvas.setDoubleBuffered(true);
		canvas.setBackground(Color.white);

		/* Buttons */
		JPanel buttpan = new JPanel(new BorderLayout());
		JPanel buttons = new JPanel(new GridLayout(1, 1, 5, 5));

		JButton ok = new JButton(" "+Public.texts.getString("Close")+" ");
		setDefaultFocus(ok);

		buttons.add(ok);

		buttpan.add(BorderLayout.WEST, buttons);

		/* Listeners */
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {close();}
		});

		/* Panels */
		setBorder(new EmptyBorder(5,5,5,5));

		add(BorderLayout.CENTER, canvas);
		add(BorderLayout.SOUTH, buttpan);

		/* Resize */
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Half the screen width and nine tenths of its height, truncated to int; a 1920x1080
		// screen gives 960x972.
		int width = (int)(screen.width * 0.5);
		int height = (int)(screen.height * 0.9);
		dialog.setSize(width, height);
	}

	/** Close */
	protected void close() {
		/* Close */
		dialog.dispose();
	}
}
