package bpm.control.api;

/**
 * An external application of an activity. It is named in the activity's extern field as
 * "class p1;p2,p3" and needs a public constructor without arguments.
 */
public interface BPExtern {

	public void execute(String[] params, BPActivity activity, BPActive[] actives,
			BPPassive[] passives) throws Exception;

}
