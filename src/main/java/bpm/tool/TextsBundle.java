package bpm.tool;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class is used for internationalizing the program.
 * It selects the language to be used from the default locale.
 * Keys without a text are returned unchanged.
 */

public class TextsBundle {
 
  /**
   * The bundle is chosen once, at construction, for the default locale. getBundle throws
   * MissingResourceException if no bundle exists.
   */
  protected ResourceBundle texts;

//-------------------------------------------------------------------------

  public TextsBundle(String name) { texts = ResourceBundle.getBundle(name, Locale.getDefault()); }

//-------------------------------------------------------------------------

public String getString(String key) {
  String str;
  // A missing key, or any other lookup failure, returns the key itself, so the display shows the
  // key instead of failing.
  try { str = texts.getString(key); }
  catch (Exception e) { str = key; }
  return str;
  }

//-------------------------------------------------------------------------

  }
