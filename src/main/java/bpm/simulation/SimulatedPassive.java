package bpm.simulation;

/**
 * A simulated passive object.
 */

public class SimulatedPassive extends SimulatedObject {

  /**
   * Creates default simulated passive object.
   */

  public SimulatedPassive() {
    super();
  }

  /**
   * Returns the type of the simulated object.
   */

  public String getType() {
    return "passive";
  }

}
