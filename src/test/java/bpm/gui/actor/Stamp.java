package bpm.gui.actor;

import bpm.control.api.BPActive;
import bpm.control.api.BPActivity;
import bpm.control.api.BPExtern;
import bpm.control.api.BPPassive;

/**
 * A user's external application: stamps each passive's "size" with the first parameter (and adds "stamped"), each
 * active's service "answer" with the second, and chooses scenario 2.
 */
public class Stamp implements BPExtern {

	public void execute(String[] params, BPActivity activity, BPActive[] actives, BPPassive[] passives) {
		for (BPPassive p : passives) {
			p.setAttributeValue("size", params[0]);
			p.setAttributeValue("stamped", "yes");
		}
		for (BPActive a : actives)
			a.setServiceDescription("answer", params[1]);
		activity.setScenario(2);
	}
}
