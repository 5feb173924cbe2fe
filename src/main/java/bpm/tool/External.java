package bpm.tool;

import java.io.IOException;

/**
 * An object written to and read from the text format.
 */

public interface External {

  public void exportObject(ExportStream out);

  public void importObject(ImportStream in) throws IOException;

  }
