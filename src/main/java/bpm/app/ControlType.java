package bpm.app;

import bpm.control.Control;
import bpm.control.Manager;

/**
 * An application that controls the process of its model.
 */
public interface ControlType {

	public Control getControl();

	public void setControlChanged(boolean changed);

	public Manager getManager();

	/**
	 * Refreshes the views; called from RMI and timer threads too.
	 */
	public void update();

}
