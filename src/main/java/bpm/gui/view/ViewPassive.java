package bpm.gui.view;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.method.Passive;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * This class is the view of a passive object of a Business Process class.
 * It is a dialog panel for Passive instance edition.
 */

public class ViewPassive extends ModalDialog
{ protected Passive passive;
  protected JTextField text;
  protected TablePanel table;

  /**
   * Build a dialog with a panel containing a Passive instance.
   * @param a the application interface.
   * @param p the object being edited.
   */

  public ViewPassive(AppType a, Passive p)
  { super(a,Public.texts.getString("ViewPassiveObject"));

    passive = p;
    setLayout(new BorderLayout(5,5));

    JPanel namePanel = new JPanel(new BorderLayout());

    JLabel plabel = new JLabel(Public.texts.getString("Name"));
    text = new JTextField(passive.getName());
    new TextEditMenu(text);

    namePanel.add("North",plabel);
    namePanel.add("South",text);

    JPanel attributesPanel = new JPanel(new BorderLayout());

    // Create a table of attribute/value pair.

    Vector list = new Vector();
    // Each attribute is a Vector holding an attribute/value pair.
    Vector attributes = p.getAttributes();

    for (Enumeration e = attributes.elements(); e.hasMoreElements(); )
    { Vector pair = (Vector) e.nextElement();
      // Each pair is cloned, so the table gets its own row vectors rather than those held by the
      // Passive. Vector.clone is shallow, so the elements inside are still shared.
      list.addElement(pair.clone());
    }

    // The column titles follow the order inside each pair: attribute first, then value.
    Vector titles = new Vector();

    titles.addElement(Public.texts.getString("Attribute"));
    titles.addElement(Public.texts.getString("Value"));

    table = new TablePanel(a,Public.texts.getString("Attributes"),list,titles,false,false);

    attributesPanel.add("Center",table);

    JPanel southpanel = new JPanel(new BorderLayout());
    JPanel close = new JPanel(new GridLayout(1,1,5,5));
    JButton closeButton = new JButton(" "+Public.texts.getString("Close")+" ");
    setDefaultFocus(closeButton);
    close.add(closeButton);
    southpanel.add("West",close);

    closeButton.addActionListener(new ActionListener()
    { public void actionPerformed(ActionEvent evt)
      { close(); }
    });

    namePanel.setBorder(new EmptyBorder(5,5,5,5));
    attributesPanel.setBorder(new EmptyBorder(5,5,5,5));
    southpanel.setBorder(new EmptyBorder(5,5,5,5));

    add("North", namePanel);
    add("Center", attributesPanel);
    add("South", southpanel);
    // The window size is fixed here, and the table area takes the space left by the name and close
    // panels.
    dialog.setSize(450,350);
  }

  /**
   * Action executed when the window is closed.
   */

  protected void close()
  { dialog.dispose(); }
}
