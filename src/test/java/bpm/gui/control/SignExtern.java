package bpm.gui.control;

import bpm.control.api.BPActive;
import bpm.control.api.BPActivity;
import bpm.control.api.BPExtern;
import bpm.control.api.BPPassive;

/**
 * The user's external application of the tests ("bpm.gui.control.SignExtern room;ink;amount"):
 * takes the second scenario, writes the room and the amount into the attributes and the ink into
 * the description of the service Sign.
 */
public class SignExtern implements BPExtern {

	public void execute(String[] params, BPActivity activity, BPActive[] actives, BPPassive[] passives) {
		activity.setScenario(2);
		for (BPActive a : actives) {
			a.setAttributeValue("Room", params[0]);
			a.setServiceDescription("Sign", params[1]);
		}
		for (BPPassive p : passives)
			if (p.getName().startsWith("a Order"))
				p.setAttributeValue("Amount", params[2]);
	}
}
