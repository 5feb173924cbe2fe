/*
 * Exposes a RemoteActorActivity as a BPActivity, turning its zero-based index into a one-based
 * scenario number; remote failures are swallowed.
 */
package bpm.control.adapter;

import bpm.control.api.BPActivity;
import bpm.remote.RemoteActorActivity;

public class ActorActivityAdapter implements BPActivity {

	protected RemoteActorActivity activity;

	public ActorActivityAdapter(final RemoteActorActivity a) {
		activity = a;
	}

	public String getName() {
		try {
			return activity.getName();
		} catch (final Exception e) {
			return "Communication Error!";
		}
	}

	public int getScenario() {
		try {
			return activity.getIndex() + 1;
		} catch (final Exception e) {
			return 0;
		}
	}

	public void setScenario(final int value) {
		try {
			// Only 1 to size is accepted: with 3 scenarios, setScenario(2) sets index 1, while 0
			// or 4 change nothing.
			if (value > 0 && value <= activity.getScenarios().size()) {
				activity.setIndex(value - 1);
				activity.updateInformation();
			}
		} catch (final Exception e) {
		}
	}

}
