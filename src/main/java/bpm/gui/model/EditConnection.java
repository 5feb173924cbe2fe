/*
 * Modal dialog for editing a Connection's label, the cardinality text at each of its two ends and,
 * for a Flow, the scenarios it belongs to. The mode argument picks one of five layouts built by
 * the create methods, each using the label area from buildLabel, and the constructor adds a shared
 * OK/Cancel bar. ok writes the label and both cardinalities back in every mode and parses the
 * scenario field only when SCENARIOS mode has created it. cancel closes without changes.
 */
package bpm.gui.model;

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
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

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

public class EditConnection extends ModalDialog
{
  /**
   * Mode values for the constructor: ALL shows the label and both cardinalities, LABEL only the
   * label, FROM and TO the label plus one cardinality, and SCENARIOS the label plus the scenario
   * chooser.
   */
  public static final int ALL=0;
  public static final int LABEL=1;
  public static final int FROM=2;
  public static final int TO=3;
  public static final int SCENARIOS=4;
  protected Connection connection;
  protected JTextArea text;
  /**
   * from and to are created in every mode, but scenarios only by buildScenarios, so a null
   * scenarios field marks a dialog built in another mode.
   */
  protected JTextField from,to,scenarios;

  public EditConnection(AppType type,Connection connection,int mode)
  {
    super(type,Public.texts.getString("EditConnection"));
    this.connection=connection;

    setLayout(new BorderLayout(5,5));

    text=new JTextArea(connection.getLabel(),30,3);
    text.setFont(getFont());
    new TextEditMenu(text);
    // The cardinality fields are built even when the layout does not show them, so ok can read
    // them in every mode; a hidden field still holds the connection's current value.
    from=new JTextField(connection.getFromCard());
    to=new JTextField(connection.getToCard());

    // A mode outside 0 to 4 matches no case, which leaves the dialog with only the button bar and
    // without a setSize call.
    switch (mode)
    {
      case ALL:
        createALL();
        break;
      case LABEL:
        createLABEL();
        break;
      case FROM:
        createFROM();
        break;
      case TO:
        createTO();
        break;
      case SCENARIOS:
        createSCENARIOS();
        break;
    }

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

    gui.setBorder(new EmptyBorder(5,5,5,5));

    add("South",gui);
  }

  protected void createALL()
  {
    JPanel data=new JPanel(new BorderLayout(5,5));
    JPanel cards=new JPanel(new BorderLayout(5,5));
    cards.setBorder(new TitledBorder(
      new EtchedBorder(EtchedBorder.LOWERED),
      Public.texts.getString("Cardinality")));
    // Each cardinality field is labelled with the name of the element at that end of the
    // connection.
    cards.add("North",buildCardinality(connection.getFrom().getElement().getName(),from));
    cards.add("South",buildCardinality(connection.getTo().getElement().getName(),to));
    data.add("Center",buildLabel());
    data.add("South",cards);
    data.setBorder(new EmptyBorder(5,5,5,5));
    add("Center",data);
    dialog.setSize(250,300);
  }

  protected void createLABEL()
  {
    add("Center",buildLabel());
    dialog.setSize(250,200);
  }

  protected void createFROM()
  {
    JPanel data=new JPanel(new BorderLayout(5,5));
    JPanel cards=new JPanel(new BorderLayout(5,5));
    cards.setBorder(new TitledBorder(
      new EtchedBorder(EtchedBorder.LOWERED),
      Public.texts.getString("Cardinality")));
    cards.add("North",buildCardinality(connection.getFrom().getElement().getName(),from));
    data.add("Center",buildLabel());
    data.add("South",cards);
    data.setBorder(new EmptyBorder(5,5,5,5));
    add("Center",data);
    dialog.setSize(250,250);
  }

  protected void createTO()
  {
    JPanel data=new JPanel(new BorderLayout(5,5));
    JPanel cards=new JPanel(new BorderLayout(5,5));
    cards.setBorder(new TitledBorder(
      new EtchedBorder(EtchedBorder.LOWERED),
      Public.texts.getString("Cardinality")));
    cards.add("South",buildCardinality(connection.getTo().getElement().getName(),to));
    data.add("Center",buildLabel());
    data.add("South",cards);
    data.setBorder(new EmptyBorder(5,5,5,5));
    add("Center",data);
    dialog.setSize(250,250);
  }

  protected void createSCENARIOS()
  {
    JPanel data=new JPanel(new BorderLayout(5,5));
    JPanel scenariosPanel=new JPanel(new BorderLayout());
    // SCENARIOS mode needs the connection to be a Flow, because buildScenarios and parseScenarios
    // cast it; the panel title names the element at the from end.
    String node=connection.getFrom().getElement().getName();
    scenariosPanel.setBorder(new TitledBorder(
      new EtchedBorder(EtchedBorder.LOWERED),
      Public.texts.getString("Scenarios")+": "+node));
    scenariosPanel.add("North",buildScenarios());
    data.add("North",scenariosPanel);
    data.add("Center",buildLabel());
    data.setBorder(new EmptyBorder(5,5,5,5));
    add("Center",data);
    dialog.setSize(250,280);
  }

  protected JPanel buildLabel()
  {
    JPanel data=new JPanel(new BorderLayout(5,5));
    JPanel selecao=new JPanel(new BorderLayout());
    // The single text area shared by all modes is wrapped here, and each layout calls buildLabel
    // exactly once.
    JScrollPane scroll=new JScrollPane(this.text);
    selecao.add("North",new JLabel(Public.texts.getString("Label")+":"));
    selecao.add("Center",scroll);
    data.add("Center",selecao);
    data.setBorder(new EmptyBorder(5,5,5,5));
    return data;
  }

  protected JPanel buildCardinality(String text,JTextField field)
  {
    JPanel card=new JPanel();
    card.setLayout(new BorderLayout());
    card.add("North",new JLabel(text+":"));
    card.add("South",field);
    return card;
  }

  protected JPanel buildScenarios()
  {
    JPanel data=new JPanel(new GridLayout(2,1));
    // Stored scenario indices are shown 1-based and comma-separated: {0, 2} becomes "1,3", and an
    // empty array gives an empty string.
    int scen[]=((Flow) connection).getScenarios();
    String listText="";
    for (int i=0; i<scen.length; i++)
    {
      listText+=(scen[i]+1);
      if (i!=scen.length-1) listText+=",";
    }
    scenarios=new JTextField(listText);
    ButtonGroup group=new ButtonGroup();
    JRadioButton all=new JRadioButton(Public.texts.getString("All"));
      all.setMnemonic('A');
    JRadioButton sce=new JRadioButton(Public.texts.getString("Scenarios")+" [1,2..]:");
      sce.setMnemonic('S');
    group.add(all);
    group.add(sce);
    JPanel scenariosPanel=new JPanel(new BorderLayout());
    scenariosPanel.add("West",sce);
    scenariosPanel.add("Center",scenarios);

    // Choosing All disables the number field, and parseScenarios later reads a disabled field as
    // an empty scenario array.
    all.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        scenarios.setEnabled(false);
      }
    });
    sce.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        scenarios.setEnabled(true);
      }
    });

    // An empty list starts with All selected and the field disabled; any stored scenario starts
    // with the numbered option selected.
    if (listText.length()==0)
    {
      all.setSelected(true);
      scenarios.setEnabled(false);
    }
    else
    {
      sce.setSelected(true);
    }

    data.add(all);
    data.add(scenariosPanel);

    return data;
  }

  protected void ok()
  {
    connection.setLabel(text.getText());
    // An empty cardinality field is saved as "1"; any other text, including spaces, is stored
    // exactly as typed.
    String s=from.getText();
    if (s.length()==0)
      connection.setFromCard("1");
    else
      connection.setFromCard(s);
    s=to.getText();
    if (s.length()==0)
      connection.setToCard("1");
    else
      connection.setToCard(s);
    if (scenarios!=null)
      parseScenarios();
    dialog.dispose();
  }

  protected void parseScenarios()
  {
    Flow flow=(Flow) connection;
    // A disabled field, meaning All is chosen, stores an empty array, which buildScenarios in turn
    // shows as All.
    if (!scenarios.isEnabled())
    {
      flow.setScenarios(new int[0]);
      return;
    }
    Vector dados=new Vector();
    StringReader reader=null;
    try
    {
      reader=new StringReader(scenarios.getText());
      StreamTokenizer tokenizer=new StreamTokenizer(reader);
      // Commas, hyphens, semicolons and colons all count as separators, so "1-3" yields the two
      // numbers 1 and 3 rather than a range, and a minus sign cannot start a negative number;
      // words are skipped.
      tokenizer.whitespaceChars(',',',');
      tokenizer.whitespaceChars('-','-');
      tokenizer.whitespaceChars(';',';');
      tokenizer.whitespaceChars(':',':');
      while (tokenizer.nextToken()!=StreamTokenizer.TT_EOF)
        switch(tokenizer.ttype)
        {
          case StreamTokenizer.TT_NUMBER:
            // nval is a double and the int cast truncates it, so "2.9" is read as scenario 2.
            Integer val=new Integer((int) tokenizer.nval);
            dados.addElement(val);
            break;
          case StreamTokenizer.TT_WORD:
          default:
          break;
        }
    }
    catch (Exception e)
    {
    }
    finally
    {
      // The conversion runs in finally, so any numbers read before an exception are still stored;
      // for input "2, 5; x" the list is [2, 5] and the Flow gets {1, 4}.
      reader.close();
      // scenario numbers are shown 1-based and stored 0-based
      int val[]=new int[dados.size()];
      for (int i=0; i<val.length; i++)
        val[i]=((Integer) dados.elementAt(i)).intValue()-1;
      flow.setScenarios(val);
    }
  }

  protected void cancel()
  {
    dialog.dispose();
  }
}
