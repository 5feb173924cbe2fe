/*
 * Renders each list entry by handing the text of its getName(), rather than the entry itself, to
 * the standard label renderer. Every list value must be a non-null Nameable, or the cast or the
 * call throws.
 */
package bpm.tool;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

//-------------------------------------------------------------------------

public class NameCellRenderer extends DefaultListCellRenderer {

//-------------------------------------------------------------------------

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean hasFocus) {
    return super.getListCellRendererComponent(list, ((Nameable) value).getName(), index, selected, hasFocus);
    }

//-------------------------------------------------------------------------

  }
