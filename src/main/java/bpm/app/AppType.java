package bpm.app;

import javax.swing.JFrame;

/**
 * An application window.
 */
public interface AppType {

	public JFrame getFrame();

}
