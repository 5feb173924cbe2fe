package bpm.tool;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A key and the scenario indexes (an int[]) it goes with. Two associates are equal when their
 * keys are equal and their indexes hold the same values.
 */

public class Associates implements Serializable {

  protected Object key;
  protected Object value;

//-------------------------------------------------------------------------

  public Associates(Object key, Object value) { this.key = key; this.value = value; }

//-------------------------------------------------------------------------

  public Object getKey() { return key; }
  public Object getValue() { return value; }

//-------------------------------------------------------------------------

  public boolean equals(Object obj) {
    if (!(obj instanceof Associates)) return false;
    Associates other = (Associates) obj;
    if (key == null ? other.key != null : !key.equals(other.key)) return false;
    if (value instanceof int[] && other.value instanceof int[])
      return Arrays.equals((int[]) value, (int[]) other.value);
    return value == null ? other.value == null : value.equals(other.value);
    }

  public int hashCode() {
    int hash = key == null ? 0 : key.hashCode();
    if (value instanceof int[]) return hash ^ Arrays.hashCode((int[]) value);
    return hash ^ (value == null ? 0 : value.hashCode());
    }

//-------------------------------------------------------------------------

  }
