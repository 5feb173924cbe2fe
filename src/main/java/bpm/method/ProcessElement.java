package bpm.method;

import bpm.app.AppType;
import bpm.tool.External;
import bpm.tool.Nameable;

import java.io.Serializable;

/**
 * An element of the model: a process, an active or passive object or an activity.
 */
public interface ProcessElement extends Nameable, External, Serializable, Cloneable {

	/**
	 * Returns "processes", "active", "passive" or "activities".
	 */
	public String getType();

	public void setName(String name);

	public void edit(AppType app);

	public void view(AppType app);

	/**
	 * Takes over what the other element of the same type holds.
	 */
	public void merge(ProcessElement element);

	public Object clone();

}
