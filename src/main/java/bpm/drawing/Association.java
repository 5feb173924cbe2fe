package bpm.drawing;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Plain connection that adds cardinalities.
 */
public class Association extends Connection {

  static final long serialVersionUID = -4618088197338511247L;

  public String getType() {
    return "association";
  }

  // metody pro kreslení symbolù

  public void draw(Graphics where) {
    // zajistí nakreslení základního tvaru spojnice pøedkem
    super.draw(where);
    // jestliže není spojnice vybrána, zajistí poté i nakreslení jejích
    // kardinalit
    if (getSelected() || !visibility) return;
    // Cardinalities are hidden while selected or invisible, whereas print ignores selection.
    drawCardinality(where);
  }

  public void print(Graphics where, float scale, Point origin) {
    // zajistí nakreslení základního tvaru spojnice pøedkem
    super.print(where, scale, origin);
    // jsou-li kardinality viditelné, zajistí poté i jejich nakreslení
    if (!visibility) return;
    printCardinality(where, scale, origin);
  }

}
