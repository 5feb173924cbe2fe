/*
 * A Vector that keeps its order only through insertElement, which places each new element by the
 * subclass's compare.
 */
package bpm.tool;

import java.util.Enumeration;
import java.util.Vector;

//-------------------------------------------------------------------------

public abstract class SortedVector extends Vector {
 
//-------------------------------------------------------------------------
  
  protected abstract boolean compare(Object o1, Object o2);

//-------------------------------------------------------------------------
  
  public synchronized void insertElement(Object o) {
    int i = 0;
    Enumeration ee = elements();
    // The index is the number of elements for which compare(o, e) is false. With compare as o1 <
    // o2, inserting 4 into [1,3,5] gives index 2 and the list [1,3,4,5].
    while (ee.hasMoreElements()) { if (!compare(o, ee.nextElement())) i++; } 
    super.insertElementAt(o, i);
    } 
    
//-------------------------------------------------------------------------
    
  }
