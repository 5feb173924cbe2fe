package bpm.tool;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Values shared by all windows of a program.
 */

public class Public {

  /** The texts of the program, set by the start class. */
  public static TextsBundle texts;

  /** The icons, by name. */
  public static Hashtable ICONS = new Hashtable();

  /** The font the nodes and connections draw their texts with. */
  public static Font FONT = new Font("SansSerif", Font.PLAIN, 10);

  /** The background of the canvases. */
  public static Color BACKGROUND = new Color(210, 210, 210);

  /** The open windows; the program ends when the last one closes. */
  public static Vector WINDOWS = new Vector();

  /** The evaluation version allows two diagrams of a kind. */
  public static boolean EVAL = true;

  /** The classes a model or control file holds; a file naming any other is not read. */
  public static final ObjectInputFilter MODEL_FILTER = ObjectInputFilter.Config.createFilter(
      "bpm.**;java.lang.*;java.util.*;java.awt.*;java.rmi.server.*;!*");

  /**
   * Opens a model or control file for reading through MODEL_FILTER. The file is closed when its
   * header cannot be read.
   */
  public static ObjectInputStream modelInput(InputStream file) throws IOException {
    try {
      ObjectInputStream input = new ObjectInputStream(file);
      input.setObjectInputFilter(MODEL_FILTER);
      return input;
    } catch (IOException e) {
      file.close();
      throw e;
    }
  }

  }
