package bpm.control.api;

/**
 * A passive instance as an external application sees it.
 */
public interface BPPassive {

	public String getName();

	public String[] getAttributes();

	public String getAttributeValue(String name);

	public void setAttributeValue(String name, String value);

	public BPPassive[] getComponents();

}
