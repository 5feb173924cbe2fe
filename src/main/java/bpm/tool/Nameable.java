package bpm.tool;

/**
 * Something that has a name.
 */

public interface Nameable {

  public String getName();

  }
