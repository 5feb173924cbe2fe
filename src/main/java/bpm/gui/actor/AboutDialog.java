/*
 * Builds a modal About box: a large icon above five centered text lines, the first in bold blue,
 * inside a lowered bevel frame, with an OK button that disposes the dialog.
 */
package bpm.gui.actor;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class AboutDialog extends ModalDialog {
  /**
   * Exactly five entries are required, matching the five-row grid and the fixed loop bound in the
   * constructor; adding a line means changing all three.
   */
  String text[] = {
    "BPActor",
    "                         ",
    "Business Process Studio",
    Public.texts.getString("version") + " 3.0",
    "Copyright (C) 1998-2000 Pat " + Public.texts.getString("Doe")
  };

  // constructor
  public AboutDialog(AppType app) {
    super(app, Public.texts.getString("About"));

    setLayout(new BorderLayout(5,5));

    // icon
    JPanel center = new JPanel(new BorderLayout());
    ImageIcon icon = (ImageIcon)Public.ICONS.get("bpactor2x");
    center.add(new JLabel(icon));

    // text
    JPanel info = new JPanel(new GridLayout(5,1,2,2));
    // The labels are kept in an array so the first can be restyled after the loop; its current
    // font supplies the name and size for the bold variant.
    JLabel[] labels = new JLabel[5];
    for (int i = 0; i < 5; i++) {
      labels[i] = new JLabel(text[i]);
      labels[i].setHorizontalAlignment(JLabel.CENTER);
      info.add(labels[i]);
    }
    Font font = labels[0].getFont();
    Font boldFont = new Font(font.getName(), font.BOLD, font.getSize());
    labels[0].setFont(boldFont);
    labels[0].setForeground(Color.blue);
    center.add("South", info);

    // button
    JPanel bottom = new JPanel(new BorderLayout());
    JPanel bt = new JPanel(new GridLayout(1,1,5,5));
    JButton ok = new JButton("   " + Public.texts.getString("OK") + "   ");
    setDefaultFocus(ok);
    bt.add(ok);
    bottom.add("West", bt);

    // listeners
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ok();
      }
    });

    // frame
    center.setBorder(new EmptyBorder(15, 15, 15, 15));
    bottom.setBorder(new EmptyBorder(15, 15, 15, 15));
    // The bevel goes outside and the 15-pixel empty border inside, so the bevel line is drawn at
    // the frame's edge with the padding between it and the content.
    BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
    EmptyBorder eb = new EmptyBorder(15, 15, 15, 15);
    JPanel frm = new JPanel(new BorderLayout());
    frm.setBorder(new CompoundBorder(bb, eb));
    frm.add("North", center);
    frm.add("South", bottom);

    add("Center", frm);

    dialog.setSize(320, 260);
  }


  // ok
  protected void ok() {
    dialog.dispose();
  }

}
