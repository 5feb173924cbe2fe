package bpm.control;

/**
 * Beschreibt ein kontrolliertes ausführbares Element: Aktivität oder Prozess.
 *
*/
public interface ControlledExecutable {

	public boolean isIdle();
	
	public void setIdle();
	
	public boolean isReady();
	
	public void setReady();
	
	public boolean isActive();
	
	public void setActive();
	
	public boolean isFinished();
	
	public void setFinished();
	
	public boolean isUsed();
	
	public void setUsed();
}
