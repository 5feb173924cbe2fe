/*
 * Builds the modal About box: an icon above five centred text lines, and an OK button that
 * disposes the dialog. The parts sit in nested BorderLayout panels inside a raised, padded frame,
 * and the dialog gets a fixed size of 320 by 260.
 */
package bpm.gui.control;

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
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class AboutDialog extends ModalDialog {

    /**
     * This is an instance field, so it is filled after the ModalDialog constructor returns but
     * before the loop below reads it. The blank entry acts as a spacer row in the grid.
     */
    String text[] = {"BPControl",
                     "                         ",
                     "Business Process Studio",
                     Public.texts.getString("version")+" 3.0",
                     "Copyright (C) 1998-2000 Jan "+
                     Public.texts.getString("Novak")};

    public AboutDialog(AppType app) {
        super(app,Public.texts.getString("About"));

        setLayout(new BorderLayout(5,5));

        // Icon
        JPanel p1=new JPanel(new BorderLayout());
        ImageIcon icon=
            (ImageIcon)Public.ICONS.get("bpcontrol2x");
        p1.add(new JLabel(icon));
        // The five grid rows match the five entries of text, and the loop reads text[0..4]. Adding
        // a line means changing the grid, the array and the loop together.
        JPanel p2=new JPanel(new GridLayout(5,1,2,2));
        JLabel label[]=new JLabel[5];
        for (int i=0;i<5;i++) {
          label[i]=new JLabel(text[i]);
          label[i].setHorizontalAlignment(SwingConstants.CENTER);
          p2.add(label[i]);
        }
        // Only the first line is restyled. It reuses the label's own font name and size, so just
        // the weight and colour change.
        Font f=label[0].getFont();
        Font f1 = new Font(f.getName(), Font.BOLD, f.getSize());
        label[0].setFont(f1);
        label[0].setForeground(Color.blue);
        p1.add("South",p2);

        JPanel p3=new JPanel(new BorderLayout());
        JPanel p4=new JPanel(new GridLayout(1,1,5,5));
        final JButton ok=new JButton("   "+Public.texts.getString("OK")+"   ");
        setDefaultFocus(ok);
        p4.add(ok);
        p3.add("West",p4);

        ok.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        ok();
                    }
                });
        p1.setBorder(new EmptyBorder(15,15,15,15));
        p3.setBorder(new EmptyBorder(15,15,15,15));

        BevelBorder bb=new BevelBorder(BevelBorder.RAISED);
        EmptyBorder eb=new EmptyBorder(15,15,15,15);
        JPanel center=new JPanel(new BorderLayout());
        center.setBorder(new CompoundBorder(bb,eb));
        center.add("North",p1);
        center.add("South",p3);

        add("Center",center);

        dialog.setSize(320,260);

    }

    protected void ok() {
        dialog.dispose();
    }

}
