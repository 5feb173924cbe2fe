/*
 * A modal dialog that sets the number of waiting instances of a simulated object. It shows the
 * current count in a text field. OK writes the parsed value back through setInstances and closes
 * the dialog only if that succeeds; Cancel closes it without changing the object.
 */
package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TextEditMenu;
import bpm.simulation.SimulatedObject;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ChargeDialog extends ModalDialog {

  protected SimulatedObject object;

  protected JTextField text;

  public ChargeDialog(AppType app, SimulatedObject object) {

    super(app, Public.texts.getString("ChargeDischarge"));

    this.object = object;
    setLayout(new BorderLayout(5, 5));
    JPanel infosSecondaryPanel = new JPanel(new BorderLayout());
    JLabel instancesLabel = new JLabel(
        Public.texts.getString("WaitingInstances") + ":");
    int instances = object.getInstances();
    // A count of zero is shown as 1, so pressing OK without editing charges one instance rather
    // than writing zero again.
    if (instances == 0) instances++;
    text = new JTextField((new Integer(instances)).toString());
    new TextEditMenu(text);

    infosSecondaryPanel.add("North", instancesLabel);
    infosSecondaryPanel.add("South", text);

    JPanel buttonsPanel, buttonsSecondaryPanel;
    JButton okButton, cancelButton;

    buttonsPanel = new JPanel(new BorderLayout());
    buttonsSecondaryPanel = new JPanel(new GridLayout(1, 2, 5, 5));
    okButton = new JButton("   " + Public.texts.getString("OK") + "   ");
    setDefaultFocus(okButton);
    cancelButton = new JButton(" " + Public.texts.getString("Cancel") + " ");

    buttonsSecondaryPanel.add(okButton);
    buttonsSecondaryPanel.add(cancelButton);
    buttonsPanel.add("West", buttonsSecondaryPanel);

    okButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          ChargeDialog.this.ok();
        }
      }
    );

    cancelButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          ChargeDialog.this.cancel();
        }
      }
    );

    infosSecondaryPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    buttonsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

    add("North", infosSecondaryPanel);
    add("South", buttonsPanel);

    dialog.setSize(200, 150);
  }

  protected void ok() {

    try {
      // Text that is not an integer, such as "2.5" or an empty field, throws in parseInt before
      // setInstances runs; the catch returns before dispose, so the dialog stays open and the
      // object keeps its old count.
      object.setInstances(Integer.parseInt(text.getText()));
    }
    catch (Exception e) { return; }
    dialog.dispose();

  }

  protected void cancel() {
    // Closes without touching the object.
    dialog.dispose();
  }

}
