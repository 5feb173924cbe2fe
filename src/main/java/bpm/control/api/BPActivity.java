package bpm.control.api;

/**
 * The activity an external application is executed for.
 */
public interface BPActivity {

	public String getName();

	/**
	 * Returns the chosen scenario, counted from 1.
	 */
	public int getScenario();

	public void setScenario(int scenario);

}
