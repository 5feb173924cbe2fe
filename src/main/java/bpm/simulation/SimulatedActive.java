package bpm.simulation;

/**
 * A simulated active object.
 */

public class SimulatedActive extends SimulatedObject {

  /**
   * Creates default simulated active object.
   */

  public SimulatedActive() {
    super();
  }

  /**
   * Returns the type of the simulated object.
   */

  public String getType() {
    return "active";
  }

}
