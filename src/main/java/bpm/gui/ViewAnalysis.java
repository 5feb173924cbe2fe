/*
 * Shows, in a modal dialog, the analysis results for one process element. A header names the
 * element with a localized prefix for its type, and a tabbed pane holds one ElementsPanel per
 * result group. A Close button disposes the dialog. When the results table is empty, a single red
 * warning tab takes the place of the result tabs.
 */
package bpm.gui;

import bpm.app.AppType;
import bpm.method.ProcessElement;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class ViewAnalysis extends ModalDialog {

  public ViewAnalysis(AppType app, ProcessElement element, Hashtable results) {
    super(app, Public.texts.getString("Analysis"));

    this.setLayout(new BorderLayout());

    // panel with description informations
    JPanel desc = new JPanel(new BorderLayout());
    // The prefix stays empty for any type other than the four matched here, so the label then
    // holds just the element name.
    String name = "";
    if (element.getType().equals("processes"))   name = Public.texts.getString("Process") + ": ";
    if (element.getType().equals("activities"))  name = Public.texts.getString("Activity") + ": ";
    if (element.getType().equals("active"))      name = Public.texts.getString("Active") + ": ";
    if (element.getType().equals("passive"))     name = Public.texts.getString("Passive") + ": ";
    name = name + element.getName();
    desc.add("North", new JLabel(name));

    // panel with results
    JPanel cent = new JPanel(new BorderLayout());
    JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP);

    // Each key is a String array whose first entry is the tab title and whose second is handed to
    // ElementsPanel; the value is the Vector of elements for that tab. Tab order follows Hashtable
    // enumeration, not insertion order.
    Enumeration e = results.keys();
    while (e.hasMoreElements()) {
      String[] type = (String[])e.nextElement();
      // The lookup with the enumerated array works even though arrays compare by identity, because
      // it is the same instance that is stored as the key.
      Vector list = (Vector)results.get(type);

      // ElementsPanel
      ElementsPanel ep = new ElementsPanel(app, type[1], list);
      tabs.addTab(type[0], ep);
    }

    // empty results
    if (results.size() == 0) {
      JPanel p = new JPanel(new BorderLayout());
      JLabel warn = new JLabel(Public.texts.getString("AnalysisHasNoResults"));
      warn.setHorizontalAlignment(JLabel.CENTER);
      // font
      Font font = warn.getFont();
      warn.setFont(new Font(font.getName(), font.BOLD, font.getSize()));
      warn.setForeground(Color.red);

      p.add("Center", warn);
      tabs.addTab(Public.texts.getString("Warning") + "!", p);
    }

    cent.add("Center", tabs);

    // close button
    JPanel bottom = new JPanel(new BorderLayout());
    JPanel bt = new JPanel(new GridLayout(1,1,5,5));
    JButton ok = new JButton(" " + Public.texts.getString("Close") + " ");
    setDefaultFocus(ok);
    bt.add(ok);
    bottom.add("West", bt);

    // listeners
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close();
      }
    });

    // borders
    desc.setBorder(new EmptyBorder(5,5,5,5));
    cent.setBorder(new EmptyBorder(5,5,5,5));
    bottom.setBorder(new EmptyBorder(5,5,5,5));

    this.add("North",  desc);
    this.add("Center", cent);
    this.add("South",  bottom);

    dialog.setSize(450, 350);
  }


  public void close() {
    dialog.dispose();
  }

}
