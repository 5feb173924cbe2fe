package bpm.gui;

import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

/**
 * Glass pane of the program's frames: transparent, and while it is visible it takes the mouse
 * events, so the window below does not get them.
 */
public class GlassPanel extends JPanel {

	public GlassPanel() {
		setOpaque(false);
		addMouseListener(new MouseAdapter() { });
	}

}
