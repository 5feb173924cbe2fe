package bpm.simulation;

import bpm.app.AppType;

/**
 * An element of the model as the simulation interprets it.
 */

public interface SimulatedElement {

  /**
   * Returns the type of the simulated element.
   */

  public String getType();

  /**
   * Charges the simulated element.
   */

  public void charge(AppType appType);

  /**
   * Resets the simulated element.
   */

  public void reset();

}
