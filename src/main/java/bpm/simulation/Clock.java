package bpm.simulation;

import bpm.tool.Time;

/**
 * The simulated time of a simulation, starting at zero.
 */

public class Clock {

  protected Time time;

  /**
   * Creates a clock at zero.
   */

  public Clock() {
    time=new Time();
  }

  /**
   * Returns the time.
   */

  public Time getTime() {
    return time;
  }

  /**
   * Sets the time. The given time replaces the held one, so a time handed out earlier keeps its
   * value.
   */

  public void setTime(Time time) {
    this.time=time;
  }

}
