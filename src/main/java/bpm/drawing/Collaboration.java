package bpm.drawing;

import bpm.tool.Public;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Connection between two processes with a default label.
 */
public class Collaboration extends Connection {

  static final long serialVersionUID = -4293411831664796051L;

  public String getType() {
    return "collaboration";
  }

  // metody pro validaci

  public boolean isCorrect() {
    // Valid only when both ends are ProcessNode. A null end also fails instanceof.
    if (!(from instanceof ProcessNode) || !(to instanceof ProcessNode))
      return false;
    return true;
  }

  // konstruktor

  public Collaboration() {
    // vytvoøí defaultní popisek
    label = Public.texts.getString("collaborateswith");
  }

  // metody pro kreslení symbolù

  public void draw(Graphics where) {
    // zajistí nakreslení základního tvaru spojnice pøedkem
    super.draw(where);
    // jestliže není spojnice vybrána, zajistí poté i nakreslení jejích
    // kardinalit
    if (getSelected() || !visibility) return;
    drawCardinality(where);
  }

  public void print(Graphics where, float scale, Point origin) {
    // zajistí nakreslení základního tvaru spojnice pøedkem
    super.print(where, scale, origin);
    // jsou-li kardinality viditelné, zajistí poté i jejich nakreslení
    if (!visibility) return;
    // Printing ignores selection and checks only visibility.
    printCardinality(where, scale, origin);
  }

}
