/*
 * Writes values as text records of the form name=value, leaving out the name and '=' when the name
 * is empty, so that ImportStream can read them back if the same names come in the same order.
 * Strings are quoted, and a null string or object becomes 0. Collections become Vector[...] or
 * Hashtable[...], holding an element count and then the entries. An External is written as its
 * class name, '[', a handle, ',', whatever its own exportObject writes into this stream, and ']';
 * the map remembers each one, so a later reference to it is written as the handle alone.
 */
package bpm.tool;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//-------------------------------------------------------------------------

public class ExportStream extends PrintWriter {

  /**
   * Maps each handle such as "#0" to the External written under it. It lives as long as the
   * stream, so references made in separate export calls share one handle.
   */
  protected Hashtable map;

//-------------------------------------------------------------------------

  public ExportStream(OutputStream out) {
	  // A PrintWriter built this way does not flush automatically, so the output is complete only
	  // after flush or close.
	  super(out);
    map = new Hashtable();
    }

//-------------------------------------------------------------------------

  public void exportObject(String name, Object val) { printId(name); print(val); print(","); }
  public void exportInt(String name, int val) { printId(name); print(val); print(","); }
  public void exportLong(String name, long val) { printId(name); print(val); print(","); }
  public void exportFloat(String name, float val) { printId(name); print(val); print(","); }
  public void exportDouble(String name, double val) { printId(name); print(val); print(","); }
  public void exportBoolean(String name, boolean val) { printId(name); print(val); print(","); }
  public void exportChar(String name, char val) { printId(name); print(val); print(","); }
  public void exportString(String name, String val) {
    printId(name);
    // A null string is written as a bare 0, which importString reads back as null. A '"' in the
    // text is written twice.
    if (val == null) print("0"); else { print('"'); print(val.replace("\"", "\"\"")); print('"'); }
    print(",");
    }

//-------------------------------------------------------------------------

  public void exportExternal(String name, External ext) {
    printId(name);
    if (ext == null) print("0");
    else {
      // Hashtable.contains tests the stored values. The loop then finds the key holding this very
      // instance and prints only that handle, for example #0,.
      if (map.contains(ext)) {
        Enumeration keys = map.keys();
        while (keys.hasMoreElements()) {
          Object key = keys.nextElement();
          if (ext == map.get(key)) { print(key); break; }
          }
        print(",");
        return;
        }
      String h = "#" + map.size();
      // Handles count up from the map size, so the first object gets #0 and the next #1. The
      // object is registered before its fields are written, so a field leading back to it is
      // written as the handle instead of recursing forever.
      map.put(h, ext);
      print(ext.getClass().getName());
      print("[");
      print(h);
      print(",");
      ext.exportObject(this);
      print("]");
      }
    print(",");
    }

//-------------------------------------------------------------------------

  public void exportStringVector(String name, Vector val) {
    printId(name);
    print("Vector[");
    // The count goes first so the reader knows how many entries follow; a two-string vector named
    // v comes out as v=Vector[2,"a","b",],.
    exportInt("", val.size());
    Enumeration e = val.elements();
    while (e.hasMoreElements()) exportString("", (String) e.nextElement());
    print("]");
    print(",");
    }

//-------------------------------------------------------------------------

  public void exportExternalVector(String name, Vector val) {
    printId(name);
    print("Vector[");
    exportInt("", val.size());
    Enumeration e = val.elements();
    while (e.hasMoreElements()) exportExternal("", (External) e.nextElement());
    print("]");
    print(",");
    }

//-------------------------------------------------------------------------

  public void exportStringHashtable(String name, Hashtable val) {
    printId(name);
    print("Hashtable[");
    exportInt("", val.size());
    Enumeration keys = val.keys();
    while (keys.hasMoreElements()) {
      // Keys are cast to String and values to External, and each entry is written as a
      // key=...,val=... pair in that order.
      String key = (String) keys.nextElement();
      External obj = (External) val.get(key);
      exportString("key", key);
      exportExternal("val", obj);
      }
    print("]");
    print(",");
    }

//-------------------------------------------------------------------------

  public void exportExternalHashtable(String name, Hashtable val) {
    printId(name);
    print("Hashtable[");
    exportInt("", val.size());
    Enumeration keys = val.keys();
    while (keys.hasMoreElements()) {
      External key = (External) keys.nextElement();
      External obj = (External) val.get(key);
      exportExternal("key", key);
      exportExternal("val", obj);
      }
    print("]");
    print(",");
    }

//-------------------------------------------------------------------------

  protected void printId(String name) { if (name.length() != 0) print(name + "="); }

//-------------------------------------------------------------------------

  }
