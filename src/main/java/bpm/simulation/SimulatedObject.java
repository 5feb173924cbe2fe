package bpm.simulation;

import bpm.app.AppType;
import bpm.gui.simulation.ChargeDialog;

/**
 * A simulated object is the interpretation for the simulation of a method object.
 */

public abstract class SimulatedObject implements SimulatedElement {

  /**
   * Count of instances the object holds; the simulation adds one when an activity producing it
   * finishes and removes one when an activity using it starts.
   */
  private int instances=0;

  /**
   * Creates default simulated object.
   */

  public SimulatedObject() {
    instances=0;
  }

  /**
   * Returns the type of the simulated object.
   */

  public abstract String getType();

  /**
   * Returns the instances value.
   */

  public int getInstances() {
    return instances;
  }

  /**
   * Sets the instances.
   */

  public void setInstances(int instances) {
    this.instances=instances;
  }

  /**
   * Charges the simulated object.
   */

  public void charge(AppType appType) {
    new ChargeDialog(appType,this).show();
  }

  /**
   * Resets the simulated object.
   */

  public void reset() {
    instances=0;
  }

  /**
   * Returns true for an idle simulated object, otherwise false.
   * A simulated object is defined idle when instances equals zero.
   */

  public boolean isIdle() {
    return instances==0;
  }

  /**
   * Removes an instance.
   */

  public void removeInstance() {
    // The count never drops below zero, so removing from an idle object does nothing.
    if (instances>0) instances--;
  }

  /**
   * Adds an instance.
   */

  public void addInstance() {
    instances++;
  }

  /**
   * Returns true for a ready simulated object, otherwise false.
   * A simulated object is defined ready when instances equals or is greater than one.
   */

  public boolean isReady() {
    return instances>0;
  }

}
