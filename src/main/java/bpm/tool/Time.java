/*
 * Holds a duration as a count of minutes plus a shift length in hours. toString prints it as
 * dd:hh:mm, adding /shift only for a shift other than 8 or 0, and parseTime reads the same form
 * back. A shift of 0 means unset, and getShift reports it as 8. Equality, ordering and hashing use
 * the minutes only.
 */
package bpm.tool;

import java.io.Serializable;
import java.io.StreamTokenizer;
import java.io.StringReader;

//-------------------------------------------------------------------------

/** The class Time instances represent time values of minutes
*/

public class Time implements Serializable {

  static final long serialVersionUID = 511189789676148723L;

  /**
   * Total minutes; the days and hours are derived from it by division.
   */
  protected long time;
  protected float shift;

//-------------------------------------------------------------------------  

  public Time() { time = 0; }
  public Time(String time) { parseTime(time); }
  public Time(Time orig) { this(); this.time = orig.getTime(); this.shift = orig.getShift(); }

  /**
   * For 1590 minutes: 1590/1440 = 1 day, 1590/60 % 24 = 2 hours and 1590 % 60 = 30 minutes.
   */
  public int getDays() { return (int) time / (1440); }
  public int getHours() { return (int) time / 60 % 24; }
  public int getMinutes() { return (int) time % 60; }

//-------------------------------------------------------------------------  

  public void setTime(long time) { this.time = time; }
  public long getTime() { return time; }

//-------------------------------------------------------------------------  

  public void setShift(float shift) { this.shift = shift; }
  /**
   * Reading an unset shift stores 8 in the field, so toString afterwards sees 8 as well.
   */
  public float getShift() { if (shift == 0) shift = 8F; return shift; }

//-------------------------------------------------------------------------  

  public void add(Time t) { time += t.getTime(); }
  public boolean before(Time s) { return getTime() < s.getTime(); }
  public boolean after(Time s) { return this.time > s.getTime(); }

  /**
   * Only the minutes are compared; the shift is ignored. A non-Time argument is not equal.
   */
  public boolean equals(Object o) { return o instanceof Time && this.time == ((Time) o).getTime(); }
  public int hashCode() { return Long.hashCode(time); }

//-------------------------------------------------------------------------  

  public String toString() {
    StringBuffer s = new StringBuffer();
    int d = getDays();
    int h = getHours();
    int m = getMinutes();
    if (d < 10) s.append(0);
    s.append(d);
    s.append(":");

    if (h < 10) s.append(0);
    s.append(h);
    s.append(":");

    if (m < 10) s.append(0);
    s.append(m);

    // Reads the field directly, so an unset shift of 0 is not printed; 1590 minutes with shift 7.5
    // prints 01:02:30/7.5.
    if ((shift != 8F) && (shift != 0)) {
      s.append("/" + shift);
    }
    return s.toString();
  }

//-------------------------------------------------------------------------

  // Parses "days:hours:minutes/shift"; ';', ':' and '/' act as separators
  protected void parseTime(String text) {
    StringReader reader = null;

    int d = 0;
    int h = 0;
    int m = 0;

    try { 
      reader = new StringReader(text);
      StreamTokenizer tok = new StreamTokenizer(reader);
      // The separators count as whitespace, so only numbers matter; words are ignored and reading
      // stops after the fourth number. For example, 1:2:30/7.5 gives d=1, h=2, m=30 and shift 7.5.
      tok.whitespaceChars(';', ';');
      tok.whitespaceChars(':', ':');
      tok.whitespaceChars('/', '/');
      int token;
      int num = 0;
      while ((token = tok.nextToken()) != StreamTokenizer.TT_EOF) {
        switch (token) {
          // A number was found; the value is in nval
          case StreamTokenizer.TT_NUMBER:
            if (num == 0) { d = (int) tok.nval; }
            if (num == 1) { h = (int) tok.nval; } 
            if (num == 2) { m = (int) tok.nval; } 
            if (num == 3) { shift = (float) tok.nval; }
            num ++;
            break;
          }
        if(num == 4) break;
        }
      }
    catch (Exception e) {
      // Any parse failure leaves zero minutes and the default shift.
      time = 0;
      shift = 8F;
      return;
    } finally { reader.close(); }
      
    time = d*60*24;
    time += h*60;
    time += m;

    // A shift outside 0 to 24 falls back to 8. With no fourth number the shift keeps its previous
    // value, which is 0 for a new Time.
    if ((shift < 0) || (shift > 24)) shift = 8F;
  }

//-------------------------------------------------------------------------  

  }
