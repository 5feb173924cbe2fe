/*
 * Builds a modal Swing dialog that shows a connection's label and, depending on the requested
 * kind, the cardinality of its source end, its target end, or both, plus a scenario selector for
 * flows. The constructor first fills the shared label and cardinality widgets from the connection.
 * It then dispatches on kind to one create method, which assembles the center panel from the
 * buildLabel, buildCardinality and buildScenarios helpers and sets the dialog size. Finally it
 * adds a Close button whose handler disposes the dialog.
 */
package bpm.gui.view;

import bpm.app.AppType;
import bpm.drawing.Connection;
import bpm.drawing.Flow;
import bpm.gui.ModalDialog;
import bpm.gui.TextEditMenu;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class is the view of a Connection uml element.
 * It is a dialog panel for Connection graphical edition.
 */

public class ViewConnection extends ModalDialog 
{ public static final int ALL = 0;
  /**
   * Values for the constructor's kind argument. ALL (0) shows the label and both cardinalities,
   * LABEL only the label, FROM and TO the label with one end's cardinality, and SCENARIOS the
   * scenario choice, the label and the target cardinality.
   */
  public static final int LABEL = 1;
  public static final int FROM = 2;
  public static final int TO = 3;
  public static final int SCENARIOS = 4;

  /**
   * Element being viewed; the SCENARIOS layout casts it to Flow, so that kind needs a Flow
   * instance.
   */
  protected Connection connection;
  /**
   * Label editor shared by every layout and placed by buildLabel. Each create method calls
   * buildLabel exactly once, because a Swing component can sit in only one parent at a time.
   */
  protected JTextArea text;
  /**
   * Source and target cardinality fields are always created from the connection, though only the
   * layouts that show a given end place its field.
   */
  protected JTextField from;
  protected JTextField to;
  /**
   * Comma-separated one-based scenario numbers; assigned only in buildScenarios, so it stays null
   * unless kind is SCENARIOS.
   */
  protected JTextField scenarios;

  public ViewConnection(AppType app, Connection conn, int kind)
  { super(app, Public.texts.getString("ViewConnection"));

    connection = conn;

    setLayout(new BorderLayout(5,5));

    // Initial size is 30 rows by 3 columns; the scroll pane added in buildLabel keeps longer
    // labels within the fixed dialog size.
    text = new JTextArea(conn.getLabel(),30,3);
    text.setFont(getFont());
    new TextEditMenu(text);

    from = new JTextField(conn.getFromCard());
    to = new JTextField(conn.getToCard());

    // A kind outside 0..4 matches no case, leaving the center empty and the size unset here;
    // SCENARIOS is the last case, so it needs no break.
    switch (kind)
    { case ALL: createALL(); break;
      case LABEL: createLABEL(); break;
      case FROM: createFROM(); break;
      case TO: createTO(); break;
      case SCENARIOS: createSCENARIOS();
    }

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

    southpanel.setBorder(new EmptyBorder(5,5,5,5));
    add("South", southpanel);
  }

  protected void createALL()
  { JPanel allPanel = new JPanel(new BorderLayout(5,5));

    JPanel cardinality = new JPanel(new BorderLayout(5,5));

    TitledBorder cardinalityBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),Public.texts.getString("Cardinality"));
    cardinality.setBorder(cardinalityBorder);

    cardinality.add("North", buildCardinality(connection.getFrom().getElement().getName(),from));
    cardinality.add("South",buildCardinality(connection.getTo().getElement().getName(),to));

    allPanel.add("Center", buildLabel());
    allPanel.add("South",cardinality);
    allPanel.setBorder(new EmptyBorder(5,5,5,5));

    add("Center",allPanel);
    dialog.setSize(250,300);
  }

  protected void createLABEL()
  { add("Center",buildLabel());
    dialog.setSize(250,200);
  }

  protected void createFROM()
  { JPanel fromPanel = new JPanel(new BorderLayout(5,5));

    JPanel cardinality = new JPanel(new BorderLayout(5,5));

    TitledBorder cardinalityBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),Public.texts.getString("Cardinality"));
    cardinality.setBorder(cardinalityBorder);

    // Only the source end is shown, so the to field is created but never placed in this layout.
    cardinality.add("North", buildCardinality(connection.getFrom().getElement().getName(),from));

    fromPanel.add("Center", buildLabel());
    fromPanel.add("South",cardinality);
    fromPanel.setBorder(new EmptyBorder(5,5,5,5));

    add("Center",fromPanel);
    dialog.setSize(250,250);
  }

  protected void createTO()
  { JPanel toPanel = new JPanel(new BorderLayout(5,5));

    JPanel cardinality = new JPanel(new BorderLayout(5,5));

    TitledBorder cardinalityBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),Public.texts.getString("Cardinality"));
    cardinality.setBorder(cardinalityBorder);

    cardinality.add("South", buildCardinality(connection.getTo().getElement().getName(),to));

    toPanel.add("Center", buildLabel());
    toPanel.add("South",cardinality);
    toPanel.setBorder(new EmptyBorder(5,5,5,5));

    add("Center",toPanel);
    dialog.setSize(250,250);
  }

  protected void createSCENARIOS()
  { JPanel allPanel = new JPanel(new BorderLayout(5,5));

    JPanel scen = new JPanel(new BorderLayout());
    JPanel cardinality = new JPanel(new BorderLayout());

    // The source element's name titles the scenario box, while the cardinality section shows only
    // the target end.
    String actor = connection.getFrom().getElement().getName();

    TitledBorder border = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),Public.texts.getString("Scenarios")+": "+actor);
    scen.setBorder(border);
    scen.add("North", buildScenarios());

    TitledBorder cardinalityBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),Public.texts.getString("Cardinality"));
    cardinality.setBorder(cardinalityBorder);

    cardinality.add("South", buildCardinality(connection.getTo().getElement().getName(),to));

    allPanel.add("North",scen);
    allPanel.add("Center", buildLabel());
    allPanel.add("South",cardinality);
    allPanel.setBorder(new EmptyBorder(5,5,5,5));

    add("Center",allPanel);
    dialog.setSize(250,320);
  }

  protected JPanel buildLabel()
  { JPanel labelPanel = new JPanel(new BorderLayout(5,5));
    JPanel labelBox = new JPanel(new BorderLayout());
    JScrollPane scroller = new JScrollPane(text);
    labelBox.add("North",new JLabel(Public.texts.getString("Label")+": "));
    labelBox.add("Center",scroller);
    labelPanel.add("Center", labelBox);
    labelPanel.setBorder(new EmptyBorder(5,5,5,5));
    return labelPanel;
  }

  protected JPanel buildCardinality(String label, JTextField card)
  { JPanel cardPanel = new JPanel();
    cardPanel.setLayout(new BorderLayout());
    cardPanel.add("North", new JLabel(label+":"));
    cardPanel.add("South",card);
    return cardPanel;
  }

  protected JPanel buildScenarios()
  { JPanel panel = new JPanel(new GridLayout(2,1));

    // Throws ClassCastException if the connection is not a Flow. Scenarios are stored zero-based
    // and shown one-based with commas only between entries, so {0, 2} becomes "1,3" and an empty
    // array gives "".
    int[] iscen = ((Flow) connection).getScenarios();
    String atext = "";

    for (int i = 0; i < iscen.length; i++)
    { atext = atext + (iscen[i]+1);
      if (i != iscen.length - 1)
        atext = atext + ",";
    }

    scenarios = new JTextField(atext);

    // The two radio buttons are mutually exclusive. Choosing All disables the number field and
    // choosing Scenarios enables it; the field's text is kept either way.
    ButtonGroup buttons = new ButtonGroup();
    JRadioButton allButton = new JRadioButton(Public.texts.getString("All"));
    JRadioButton scenButton = new JRadioButton(Public.texts.getString("Scenarios")+" [1,2..]:");
    buttons.add(allButton);
    buttons.add(scenButton);

    JPanel buttonPanel = new JPanel(new BorderLayout());
    buttonPanel.add("West",scenButton);
    buttonPanel.add("Center",scenarios);

    allButton.addActionListener(new ActionListener()
    { public void actionPerformed(ActionEvent evt)
      { scenarios.setEnabled(false); }
    });

    scenButton.addActionListener(new ActionListener()
    { public void actionPerformed(ActionEvent evt)
      { scenarios.setEnabled(true); }
    });

    // An empty scenario list starts with All selected and the field disabled; any listed numbers
    // start with Scenarios selected.
    if (atext.length() == 0)
    { allButton.setSelected(true);
      scenarios.setEnabled(false);
    }
    else
      scenButton.setSelected(true);

    panel.add(allButton);
    panel.add(buttonPanel);

    return panel;
  }

  /**
   * Method called when the local operation close() is requested.
   */

  protected void close()
  { dialog.dispose(); }
}
