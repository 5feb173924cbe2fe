package bpm.simulation;

/**
 * A simulated element that executes: an activity or a process.
 */

public interface SimulatedExecutable {

  public int getIndex();

  public boolean isIdle();

  public void setIdle();

  public boolean isActive();

  public void setActive();

  public boolean isFinished();

  public void setFinished();

  public boolean isUsed();

  public void setUsed();

}
