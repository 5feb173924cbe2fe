/*
 * Modal dialog for editing an Activity's name and its list of scenarios. Each stored scenario
 * holds a name, a time, costs and a description; the constructor shows the first three as table
 * columns and passes the descriptions to the TablePanel as a separate list. ok rebuilds full rows
 * by appending each description back onto its table row before calling setScenarios. cancel only
 * closes the dialog.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.method.Activity;
import bpm.tool.Public;
import bpm.tool.Time;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class EditActivity extends ModalDialog
{
  protected Activity activity;
  protected JTextField text;
  protected TablePanel table;

  public EditActivity(AppType type,Activity activity)
  {
    super(type,Public.texts.getString("Edit Activity"));
    this.activity=activity;

    setLayout(new BorderLayout(5,5));

    JPanel namePanel=new JPanel(new BorderLayout());
    JLabel nameLabel=new JLabel(Public.texts.getString("Name"));
    text=new JTextField(activity.getName());
    new TextEditMenu(text);
    namePanel.add("North",nameLabel);
    namePanel.add("South",text);

    JPanel data=new JPanel(new BorderLayout());
    // dados holds the visible three-column rows and desc holds the fourth field of each scenario
    // in the same order, so row i and desc entry i belong together.
    Vector dados=new Vector();
    Vector header=new Vector();
    Vector desc=new Vector();
    for (int i=0; i<activity.getScenarios().size(); i++)
    {
      Vector tuple=(Vector) activity.getScenarios().elementAt(i);
      dados.addElement(new Vector());
      // Each scenario tuple must have at least four elements with a String at index 1; for a tuple
      // [name, t, cost, d] the row becomes [name, new Time(t).toString(), cost] and d goes to
      // desc.
      for (int j=0; j<4; j++)
        if (j<3)
        {
          if (j==1)
          {
            // The row holds Time's string form of the stored time, so what ok saves back is that
            // rendering or the user's edit of it, not the original text.
            Time time=new Time((String) tuple.elementAt(1));
            ((Vector) dados.elementAt(i)).addElement(time.toString());
          }
          else
            ((Vector) dados.elementAt(i)).addElement(tuple.elementAt(j));
        }
        else
          desc.addElement(tuple.elementAt(j));
    }
    header.addElement(Public.texts.getString("Scenario"));
    header.addElement(Public.texts.getString("Time"));
    header.addElement(Public.texts.getString("Costs"));
    table=new TablePanel(type,Public.texts.getString("Scenarios"),dados,header,desc,true,false);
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

    dialog.setSize(480,350);
  }

  protected void ok()
  {
    // updateData runs before getData is read; each returned row then gets the matching entry from
    // getDescriptions appended as its fourth element, which relies on one description per row in
    // row order. For example, rows [[A, t, 5]] with descriptions [x] are saved as [[A, t, 5, x]].
    table.updateData();
    activity.setName(text.getText());
    Vector cen=table.getData();
    Vector desc=table.getDescriptions();
    for (int i=0; i<cen.size(); i++)
    {
      Vector tuple=(Vector) cen.elementAt(i);
      tuple.addElement(desc.elementAt(i));
    }
    activity.setScenarios(cen);
    dialog.dispose();
  }

  protected void cancel()
  {
    // The Activity is left as it was; only ok writes to it.
    dialog.dispose();
  }
}
