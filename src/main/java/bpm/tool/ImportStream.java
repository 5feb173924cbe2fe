/*
 * Parses the text written by ExportStream and expects the same names, in the same order, as the
 * writer used; a literal that does not match raises an IOException naming what was expected. Each
 * value is read in three steps: skipId consumes name=, readToken or the quoted-string loop
 * collects the value, and skipString consumes the trailing comma. The one-byte pushback lets each
 * step look at the next byte and hand it back to the step that follows. External objects are
 * rebuilt by class name and registered in map under their handle, so later handle references
 * return the same instance.
 */
package bpm.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//-------------------------------------------------------------------------

public class ImportStream extends PushbackInputStream {

  /**
   * Maps each handle string, for example "#0", to the External created for it while reading this
   * stream.
   */
  protected Hashtable map;

//-------------------------------------------------------------------------

  public ImportStream(InputStream in) {
	  // The default one-byte pushback is enough, since every unread is followed by a read before
	  // the next unread.
	  super(in);
    map = new Hashtable();
    }

//-------------------------------------------------------------------------

  public External importExternal(String name) throws IOException {
    String cls;
    String h;
	skipId(name);

    // Peeks at one byte: '0' marks a null object, and anything else is pushed back for the token
    // read.
    int c = read(); 
    if (c == '0') { skipString(","); return null; }
    unread(c);

    // A value starting with '#' refers back to an object read earlier; its handle is looked up in
    // map and that same instance is returned.
    if (c == '#') {
      h = readToken();
      skipString(",");
      Enumeration keys = map.keys();
      while (keys.hasMoreElements()) {
        String key = (String) keys.nextElement();
        if (key.equals(h)) return (External) map.get(key);
        }
      }

    cls = readToken();
    skipString("[");
    h = readToken();
    skipString(",");
    External ext = null;
    try {
      // The class is loaded without running its static initialisers and must implement External.
      // newInstance needs an accessible no-argument constructor, and every failure here is
      // rethrown as an IOException carrying the cause's text.
      Class type = Class.forName(cls, false, ImportStream.class.getClassLoader());
      if (!External.class.isAssignableFrom(type)) throw new IOException(cls + " is not External!");
      ext = (External) type.newInstance(); 
      }
    catch (Exception e) { throw new IOException(e.toString()); }
    // The object is registered before importObject fills it, so a nested reference to this handle
    // returns the object still being read.
    map.put(h, ext);
    ext.importObject(this);
    skipString("]");
    skipString(",");
    return ext;
    }

//-------------------------------------------------------------------------

  public int importInt(String name) throws IOException { 
	skipId(name);
	String raw = readToken(); 
	skipString(",");
	// A malformed number surfaces as an unchecked NumberFormatException from the Integer
	// constructor, not as an IOException.
	return new Integer(raw).intValue(); 
	}
     
//-------------------------------------------------------------------------

  public long importLong(String name) throws IOException { 
	skipId(name); 
	String raw = readToken(); 
	skipString(",");
	return new Long(raw).longValue(); 
	}
  
//-------------------------------------------------------------------------

  public float importFloat(String name) throws IOException { 
	skipId(name);
	String raw = readToken(); 
	skipString(",");
	return new Float(raw).floatValue(); 
	}

//-------------------------------------------------------------------------

  public double importDouble(String name) throws IOException { 
	skipId(name);
	String raw = readToken(); 
	skipString(",");
	return new Double(raw).doubleValue(); 
	}

//-------------------------------------------------------------------------

  public boolean importBoolean(String name) throws IOException { 
	skipId(name);
	String raw = readToken(); 
	skipString(",");
	// Boolean's constructor yields true only for "true" in any letter case; every other token
	// gives false.
	return new Boolean(raw).booleanValue(); 
	}

//-------------------------------------------------------------------------

  public char importChar(String name) throws IOException { 
	skipId(name);
	String raw = readToken(); 
	skipString(",");
	// An empty token makes charAt throw StringIndexOutOfBoundsException.
	return raw.charAt(0); 
	}

//-------------------------------------------------------------------------

  public String importString(String name) throws IOException { 
	int c;

	skipId(name);
	skipWhitespaces();
	c = read(); 
	if (c == '0') { skipString(","); return null; }
	if (c != '"') throw new IOException("No string available!");

	ByteArrayOutputStream bs = new ByteArrayOutputStream();
	while (true) {
	  c = read();
	  // The text ends at the next single '"' or at end of input; a doubled '"' stands for one.
	  // Its bytes are decoded with the platform default charset.
	  if (c == -1) break;
	  // A second '"' is kept as one quote, and any other byte is pushed back; for example, the
	  // bytes a""b", give a"b.
	  if (c == '"' && (c = read()) != '"') { unread(c); break; }
	  bs.write(c);
	  }
	skipString(",");
	return bs.toString();
	}
  
//-------------------------------------------------------------------------

  public Vector importStringVector(String name) throws IOException {
    skipId(name);
	skipString("Vector[");
    // The count written by the exporter decides exactly how many elements are read before the
    // closing ']'.
    int n = importInt("");
    Vector val = new Vector();
    for (int i = 0; i < n; i++) val.addElement(importString(""));
    skipString("]");
	skipString(",");
    return val;
    }

//-------------------------------------------------------------------------

  public Vector importExternalVector(String name) throws IOException {
    skipId(name);
	skipString("Vector[");
    int n = importInt("");
    Vector val = new Vector();
    for (int i = 0; i < n; i++) val.addElement(importExternal(""));
    skipString("]");
	skipString(",");
    return val;
    }

//-------------------------------------------------------------------------

  public Hashtable importStringHashtable(String name) throws IOException {
    skipId(name);
	skipString("Hashtable[");
    int n = importInt("");
    Hashtable val = new Hashtable();
    for (int i = 0; i < n; i++) 
	  val.put(importString("key"), importExternal("val"));
    skipString("]");
	skipString(",");
    return val;
    }

//-------------------------------------------------------------------------

  public Hashtable importExternalHashtable(String name) throws IOException {
    skipId(name);
	skipString("Hashtable[");
    int n = importInt("");
    Hashtable val = new Hashtable();
    for (int i = 0; i < n; i++) 
	  val.put(importExternal("key"), importExternal("val"));
    skipString("]");
	skipString(",");
    return val;
    }

//-------------------------------------------------------------------------

  public void skipString(String raw) throws IOException {
	// Whitespace is skipped only before the literal. After that every byte must match in order,
	// and bytes read before a mismatch are not put back.
	skipWhitespaces();
    for (int i = 0; i < raw.length(); i++) {
      if (read() == raw.charAt(i)) continue;
      throw new IOException(raw + " expected!");
      }
	}

//-------------------------------------------------------------------------

  protected void skipId(String name) throws IOException { 
	if (name.length() != 0) skipString(name + "="); 
	}

//-------------------------------------------------------------------------

  protected String readToken() throws IOException {
	skipWhitespaces();

    ByteArrayOutputStream bs = new ByteArrayOutputStream();
    int c;
    while (true) {
      c = read();
      // The token ends at whitespace, end of input, ',', '[' or ']', and that byte is pushed back
      // for the next skipString. For example, from a.B[#0, this returns a.B and leaves '[' next.
      if (Character.isWhitespace((char) c)) break;
	  if (c == -1) break;
	  if (c == ',') break;
	  if (c == '[') break;
	  if (c == ']') break;
      bs.write(c);
      }
    unread(c);
    return bs.toString();
    }

//-------------------------------------------------------------------------

  protected void skipWhitespaces() throws IOException {
	int c; 
	while (true) {
	  c = read();
	  if (c == -1) break;
	  if (Character.isWhitespace((char) c)) continue;
	  break;
	  }
	// The first non-whitespace byte is pushed back so the caller's next read sees it.
	unread(c);
	}

//-------------------------------------------------------------------------
 
  }
