package bpm.simulation;

import bpm.app.AppType;

/**
 * A simulated process is the interpretation for the simulation of a method process.
 */

public class SimulatedProcess implements SimulatedElement,SimulatedExecutable {

  /**
   * A process holds no instances; each step the simulation sets its state from the activities of
   * the diagram it names.
   */
  private final static int IDLE=0;
  private final static int ACTIVE=1;
  private final static int FINISHED=2;
  private final static int USED=3;

  /**
   * Holds one of the four constants above and changes only through the setters below or
   * subclasses.
   */
  protected int state=IDLE;

  /**
   * Creates default simulated process.
   */

  public SimulatedProcess() {
  }

  /**
   * Returns the type of the simulated process.
   */

  public String getType() {
    return "process";
  }

  /**
   * Returns the index.
   */

  public int getIndex() {
    // Always zero, so a flow bound to scenarios would apply to a process only if its list is empty
    // or contains 0.
    return 0;
  }

  /**
   * Charges the simulated object.
   */

  public void charge(AppType appType) { }

  /**
   * Resets the simulated process.
   */

  public void reset() {
    setIdle();
  }

  /**
   * Returns true for an idle simulated process, otherwise false.
   * A simulated process is defined idle when state equals IDLE.
   */

  public boolean isIdle() {
    return state==IDLE;
  }

  /**
   * Sets the state to IDLE.
   */

  public void setIdle() {
    state=IDLE;
  }

  /**
   * Returns true for an active simulated process, otherwise false.
   * A simulated process is defined active when state equals ACTIVE.
   */

  public boolean isActive() {
    return state==ACTIVE;
  }

  /**
   * Sets the state to ACTIVE.
   */

  public void setActive() {
    state=ACTIVE;
  }

  /**
   * Returns true for a finished simulated process, otherwise false.
   * A simulated process is defined finished when state equals FINISHED.
   */

  public boolean isFinished() {
    return state==FINISHED;
  }

  /**
   * Sets the state to FINISHED.
   */

  public void setFinished() {
    state=FINISHED;
  }

  /**
   * Returns true for a used simulated process, otherwise false.
   * A simulated process is defined used when state equals USED.
   */

  public boolean isUsed() {
    return state==USED;
  }

  /**
   * Sets the state to USED.
   */

  public void setUsed() {
    state=USED;
  }

}
