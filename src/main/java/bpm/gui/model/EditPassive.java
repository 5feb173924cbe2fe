/*
 * Modal dialog for editing a Passive's name and its attribute table. The constructor copies each
 * attribute row into a single two-column TablePanel placed under a name field. ok pulls the name
 * and the table's rows back into the Passive and closes the dialog, while cancel closes it without
 * touching the Passive.
 */
package bpm.gui.model;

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

public class EditPassive extends ModalDialog
{
  protected Passive passive;
  protected JTextField text;
  protected TablePanel table;

  public EditPassive(AppType type,Passive passive)
  {
    super(type,Public.texts.getString("EditPassiveObject"));
    this.passive=passive;

    setLayout(new BorderLayout(5,5));

    JPanel namePanel=new JPanel(new BorderLayout());
    JLabel nameLabel=new JLabel(Public.texts.getString("Name"));
    text=new JTextField(passive.getName());
    new TextEditMenu(text);
    namePanel.add("North",nameLabel);
    namePanel.add("South",text);

    JPanel data=new JPanel(new BorderLayout());
    Vector dados=new Vector();
    // Each row Vector is cloned, a shallow copy, so the table is not handed the Vectors the
    // Passive holds.
    Enumeration e=passive.getAttributes().elements();
    while (e.hasMoreElements())
    {
      Vector tuple=(Vector) e.nextElement();
      dados.addElement(tuple.clone());
    }
    Vector header=new Vector();
    header.addElement(Public.texts.getString("Attribute"));
    header.addElement(Public.texts.getString("Value"));
    // The table has two columns, attribute and value; the two booleans are passed to TablePanel as
    // they stand.
    table=new TablePanel(type,Public.texts.getString("Attributes"),dados,header,true,false);
    data.add("Center",table);

    JPanel gui=new JPanel(new BorderLayout());
    JPanel buttons=new JPanel(new GridLayout(1,2,5,5));
    JButton ok=new JButton("   "+Public.texts.getString("OK")+"   ");
    setDefaultFocus(ok);
    JButton cancel=new JButton(" "+Public.texts.getString("Cancel")+" ");
      buttons.add(ok);
      buttons.add(cancel);
    gui.add("West",buttons);

    ok.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          ok();
        }
      }
      );

    cancel.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          cancel();
        }
      }
      );

    namePanel.setBorder(new EmptyBorder(5,5,5,5));
    data.setBorder(new EmptyBorder(5,5,5,5));
    gui.setBorder(new EmptyBorder(5,5,5,5));

    add("North",namePanel);
    add("Center",data);
    add("South",gui);

    dialog.setSize(450,350);
  }

  protected void ok()
  {
    // updateData runs before getData is read; the name and attributes are then replaced, and the
    // dialog is disposed last.
    table.updateData();
    passive.setName(text.getText());
    passive.setAttributes(table.getData());
    dialog.dispose();
  }

  protected void cancel()
  {
    // Nothing is written back, so the Passive keeps its earlier name and attributes.
    dialog.dispose();
  }
}
