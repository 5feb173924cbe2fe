/*
 * Modal dialog for editing a BusinessProcess's name, its free-text description and its external
 * flag. The constructor fills a text field, a scrollable text area and a check box from the
 * process. ok copies all three values back as they stand and closes the dialog; cancel closes it
 * and leaves the process unchanged. Since there are no table rows here, nothing is copied before
 * editing.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TextEditMenu;
import bpm.method.BusinessProcess;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class EditProcess extends ModalDialog
{
  protected BusinessProcess process;
  protected JTextField text;
  protected JCheckBox external;
  protected JTextArea spec;

  public EditProcess(AppType type,BusinessProcess process)
  {
    super(type,Public.texts.getString("EditProcess"));
    this.process=process;

    setLayout(new BorderLayout(5,5));

    JPanel namePanel=new JPanel(new BorderLayout());
    JLabel nameLabel=new JLabel(Public.texts.getString("Name"));
    text=new JTextField(process.getName());
    new TextEditMenu(text);
    namePanel.add("North",nameLabel);
    namePanel.add("South",text);

    JPanel data=new JPanel(new BorderLayout());
    JPanel specPanel=new JPanel(new BorderLayout());
    // The description area is given the font that getFont returns for this dialog rather than the
    // text area's own default.
    spec=new JTextArea(process.getSpec(),50,5);
    spec.setFont(getFont());
    new TextEditMenu(spec);
    JScrollPane scroll=new JScrollPane(spec);
    JLabel specLabel=new JLabel(Public.texts.getString("Description"));
    // The check box starts from getExternal, and ok saves its state through isSelected.
    external=new JCheckBox(Public.texts.getString("External"),process.getExternal());
    specPanel.add("North",specLabel);
    specPanel.add("Center",scroll);
    specPanel.add("South",external);
    data.add("Center",specPanel);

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

    dialog.setSize(450,300);
  }

  protected void ok()
  {
    // The values are not checked, so an empty name or description is stored as given.
    process.setName(text.getText());
    process.setSpec(spec.getText());
    process.setExternal(external.isSelected());
    dialog.dispose();
  }

  protected void cancel()
  {
    // The process keeps its earlier name, description and external flag.
    dialog.dispose();
  }
}
