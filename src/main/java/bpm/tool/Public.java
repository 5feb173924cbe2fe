package bpm.tool;

import java.awt.Color;
import java.awt.Font;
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

  }
