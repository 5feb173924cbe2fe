/*
 * Wraps a RemoteActorPassiveInstance as a BPPassive; a composite instance is mirrored as a tree of
 * nested adapters built once at construction.
 */
package bpm.control.adapter;

import bpm.control.api.BPPassive;
import bpm.remote.RemoteActorPassiveInstance;

import java.util.Enumeration;

public class ActorPassiveInstanceAdapter extends ActorInstanceAdapter implements
		BPPassive {

	public ActorPassiveInstanceAdapter(final RemoteActorPassiveInstance instance) {
		super(instance);

		// Any remote failure here is swallowed, leaving components with the adapters added so far.
		try {
			if (instance.isComposite()) {
				for (Enumeration e = instance.getComponents().elements(); e
						.hasMoreElements();) {
					final RemoteActorPassiveInstance component = (RemoteActorPassiveInstance) e
							.nextElement();
					components.addElement(new ActorPassiveInstanceAdapter(
							component));
				}
			}
		} catch (final Exception ex) {
		}
	}

	public BPPassive[] getComponents() {
		final BPPassive[] res = new BPPassive[components.size()];
		components.copyInto(res);
		return res;
	}

}
