/*
 * Builds a modal Swing dialog that shows a business process's name, a scrollable description and
 * an External check box, each filled from the process at construction. The name sits at the top,
 * the description in the center and the Close button at the bottom; closing only disposes the
 * dialog.
 */
package bpm.gui.view;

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

/**
 * This class is the view of a Business Process concept. It is a dialog panel
 * for BusinessProcess instance edition.
 */

public class ViewProcess extends ModalDialog
{ protected BusinessProcess process;
  /**
   * Name field, filled from the process name at construction.
   */
  protected JTextField text;
  /**
   * Check box whose initial state is the process's external flag.
   */
  protected JCheckBox external;
  protected JTextArea spec;

  public ViewProcess(AppType a, BusinessProcess p)
  { super(a,Public.texts.getString("ViewProcess"));
    process = p;
    
    setLayout(new BorderLayout(5,5));

    JPanel namePanel = new JPanel(new BorderLayout());
 
    JLabel plabel = new JLabel(Public.texts.getString("Name"));
    text = new JTextField(p.getName());
    new TextEditMenu(text);

    namePanel.add("North",plabel);
    namePanel.add("South",text);

    JPanel descriptionPanel = new JPanel(new BorderLayout());
    JPanel innerPanel = new JPanel(new BorderLayout());

    // Description editor of 50 rows by 5 columns, wrapped in a scroll pane so long text scrolls
    // instead of stretching the dialog.
    spec = new JTextArea(p.getSpec(),50,5);
    spec.setFont(getFont());
    new TextEditMenu(spec);
    JScrollPane scroller = new JScrollPane(spec);

    JLabel dlabel = new JLabel(Public.texts.getString("Description"));

    external = new JCheckBox(Public.texts.getString("External"),p.getExternal());

    innerPanel.add("North",dlabel);
    innerPanel.add("Center",scroller);
    innerPanel.add("South",external);

    descriptionPanel.add("Center",innerPanel);

    JPanel southpanel = new JPanel(new BorderLayout());
    // A single-cell grid holds the Close button, and it is placed West so the button keeps its
    // preferred width.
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
    descriptionPanel.setBorder(new EmptyBorder(5,5,5,5));
    southpanel.setBorder(new EmptyBorder(5,5,5,5));

    add("North", namePanel);
    add("Center", descriptionPanel);
    add("South", southpanel);
    // Fixed size of 450 by 300; the center description takes whatever height the name field and
    // button row leave.
    dialog.setSize(450,300);
  }

  protected void close()
  { dialog.dispose(); }
}
