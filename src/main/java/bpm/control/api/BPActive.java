package bpm.control.api;

/**
 * An active instance as an external application sees it.
 */
public interface BPActive {

	public String getName();

	public String[] getAttributes();

	public String getAttributeValue(String name);

	public void setAttributeValue(String name, String value);

	public BPActive[] getComponents();

	public String[] getServices();

	public String getServiceDescription(String name);

	public void setServiceDescription(String name, String value);

}
