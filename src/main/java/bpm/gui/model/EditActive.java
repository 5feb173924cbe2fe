/*
 * Modal dialog for editing an Active's name, attributes and services. The constructor copies each
 * attribute and service row into one of two TablePanel instances and lays out the name field, the
 * two tables and an OK/Cancel bar. ok reads the name field and both tables back into the Active
 * and closes the dialog; cancel closes it without writing anything. The Active is only written in
 * ok, so nothing changes in the model until OK is pressed.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.method.Active;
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

public class EditActive extends ModalDialog
{
  /**
   * Object being edited; read in the constructor and written only by ok.
   */
  protected Active active;
  protected JTextField text;
  protected TablePanel attrTable,servTable;

  public EditActive(AppType type,Active active)
  {
    super(type,Public.texts.getString("EditActiveObject"));
    this.active=active;

    setLayout(new BorderLayout(5,5));

    JPanel namePanel=new JPanel(new BorderLayout());
    JLabel nameLabel=new JLabel(Public.texts.getString("Name"));
    text=new JTextField(active.getName());
    new TextEditMenu(text);
    namePanel.add("North",nameLabel);
    namePanel.add("South",text);

    JPanel tablesPanel=new JPanel(new GridLayout(2,1,0,0));
    Vector data=new Vector();
    // Each row is a Vector, and clone gives the table a shallow copy of it, so the row Vectors
    // held by the Active are not the ones handed to the table.
    Enumeration attrElements=active.getAttributes().elements();
    while (attrElements.hasMoreElements())
    {
      Vector tuple=(Vector) attrElements.nextElement();
      data.addElement(tuple.clone());
    }
    Vector header=new Vector();
    header.addElement(Public.texts.getString("Attribute"));
    header.addElement(Public.texts.getString("Value"));
    // The table has two columns, attribute and value; the two booleans are passed to TablePanel
    // unchanged.
    attrTable=new TablePanel(type,Public.texts.getString("Attributes"),data,header,true,false);

    data=new Vector();
    Enumeration servElements=active.getServices().elements();
    while (servElements.hasMoreElements())
    {
      Vector tuple=(Vector) servElements.nextElement();
      data.addElement(tuple.clone());
    }
    header=new Vector();
    header.addElement(Public.texts.getString("Service"));
    header.addElement(Public.texts.getString("Description"));
    // The service table is built the same way as the attribute table, with service and description
    // columns.
    servTable=new TablePanel(type,Public.texts.getString("Services"),data,header,true,false);

    tablesPanel.add(attrTable);
    tablesPanel.add(servTable);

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
    tablesPanel.setBorder(new EmptyBorder(0,5,0,5));
    gui.setBorder(new EmptyBorder(5,5,5,5));

    add("North",namePanel);
    add("Center",tablesPanel);
    add("South",gui);

    dialog.setSize(450,480);
  }

  protected void ok()
  {
    // Each table runs updateData before its getData is read; then the name, attributes and
    // services are all replaced, and only after that is the dialog disposed.
    attrTable.updateData();
    servTable.updateData();
    active.setName(text.getText());
    active.setAttributes(attrTable.getData());
    active.setServices(servTable.getData());
    dialog.dispose();
  }

  protected void cancel()
  {
    // Nothing from the fields or tables is written back, so the Active keeps its earlier values.
    dialog.dispose();
  }
}
