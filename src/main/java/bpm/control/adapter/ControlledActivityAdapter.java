/*
 * Exposes a local ControlledActivity as a BPActivity: the name comes from its controlled node's
 * element, and a one-based scenario number maps onto the zero-based index.
 */
package bpm.control.adapter;

import bpm.control.ControlledActivity;
import bpm.control.api.BPActivity;

public class ControlledActivityAdapter implements BPActivity {

	protected ControlledActivity activity;

	public ControlledActivityAdapter(final ControlledActivity a) {
		activity = a;
	}

	public String getName() {
		return activity.getControlledNode().getElement().getName();
	}

	public int getScenario() {
		return activity.getIndex() + 1;
	}

	public void setScenario(final int value) {
		if (value > 0 && value <= activity.getScenarios().size()) {
			activity.setIndex(value - 1);
			activity.updateInformation();
		}
	}

}
