/*
 * Wraps a local PassiveInstance as a BPPassive; for a composite instance, the constructor
 * recursively wraps each component, so getComponents returns the adapter tree built at
 * construction.
 */
package bpm.control.adapter;

import bpm.control.PassiveInstance;
import bpm.control.api.BPPassive;

import java.util.Enumeration;

public class PassiveInstanceAdapter extends InstanceAdapter implements
		BPPassive {

	public PassiveInstanceAdapter(final PassiveInstance instance) {
		super(instance);

		if (instance.isComposite()) {
			for (Enumeration e = instance.getComponents().elements(); e
					.hasMoreElements();) {
				final PassiveInstance component = (PassiveInstance) e
						.nextElement();
				components.addElement(new PassiveInstanceAdapter(component));
			}
		}
	}

	public BPPassive[] getComponents() {
		final BPPassive[] res = new BPPassive[components.size()];
		components.copyInto(res);
		return res;
	}

}
