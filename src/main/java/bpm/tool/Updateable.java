package bpm.tool;

/**
 * A view that refreshes itself from its data.
 */

public interface Updateable {

  public void update();

  }
