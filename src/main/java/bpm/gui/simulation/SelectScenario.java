/*
 * Lets the user pick one of an activity's scenarios from a three-column table, then writes the
 * table contents back to the activity on close. Each scenario row from the activity is read as
 * four elements: name, a time string, costs and a description. The constructor splits the
 * description off into a separate list for the table, and close() joins it back before calling
 * setScenarios. The chosen row is then read through getSelected().
 */
package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.simulation.SimulatedActivity;
import bpm.tool.Public;
import bpm.tool.Time;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * This class implements a dialog to select a simulation scenario.
 */

public class SelectScenario extends ModalDialog {
  
  /**
   * The simulation activity.
   */
  
  protected SimulatedActivity activity;     
  
  /**
   * The text panel.
   */
  
  protected JTextField text;
  
  /**
   * The table panel.
   */
  
  protected TablePanel table;  
  
  /**
   * The selected scenario.
   */
  
  protected int selected;
  
  /**
   * Construct the dialog.
   * @param app the application type
   * @param a the simulation activity
   */
  
  public SelectScenario(AppType app, SimulatedActivity a) {
    super(app,Public.texts.getString("SelectScenario"));
    activity = a;
    setLayout(new BorderLayout(5,5));             
    JPanel p = new JPanel(new BorderLayout());
    Vector data = new Vector();
    Vector header = new Vector();
    Vector descriptions = new Vector();
    // For each scenario, elements 0 and 2 go straight into the row. Element 1 is parsed into a
    // Time and stored as its display text, and element 3 becomes the row's description. Elements
    // past index 3 are dropped.
    for (int i=0; i<a.getScenarios().size(); i++) {
      Vector v1 = (Vector)a.getScenarios().elementAt(i);
      data.addElement(new Vector());
      for (int j=0; j<4; j++) {
        if (j == 3) {
          descriptions.addElement(v1.elementAt(j));
        } else {
          if (j == 1) {
            Time t = new Time((String)v1.elementAt(j));
            ((Vector)data.elementAt(i)).addElement(t.toString());
          } else {
            ((Vector)data.elementAt(i)).addElement(v1.elementAt(j));
          }
        }
      }
    }    
    header.addElement(Public.texts.getString("Scenario"));
    header.addElement(Public.texts.getString("Time"));
    header.addElement(Public.texts.getString("Costs"));
    table = new TablePanel(app,Public.texts.getString("Scenarios"),data,header,descriptions,false,false);
    // Starts with the activity's current scenario selected and its description shown, so
    // getIndex() must lie within the row count.
    table.getTable().setRowSelectionInterval(a.getIndex(),a.getIndex());
    table.changeDescription(a.getIndex());
    p.add("Center",table);
    JPanel forms = new JPanel(new BorderLayout());
    JPanel images = new JPanel(new GridLayout(1,1,5,5));
    JButton select = new JButton(" "+Public.texts.getString("Select")+" ");  
    setDefaultFocus(select);
    images.add(select);
    forms.add("West",images);    
    select.addActionListener(new ActionListener() {   
      public void actionPerformed(ActionEvent e) {
        close();
      }
    });
    p.setBorder(new EmptyBorder(5,5,5,5));
    forms.setBorder(new EmptyBorder(5,5,5,5));
    add("Center",p);
    add("South",forms);            
    dialog.setSize(480,350);
  }        
     
  /**
   * Close the dialog and select the active row.
   */
  
  protected void close() {
    // Each row gets its description appended again, so rows return to the four-element shape. The
    // time column now holds the formatted text rather than the string first read from the
    // activity.
    selected = table.getSelectedRow();
    Vector v1 = table.getData();
    Vector v2 = table.getDescriptions();
    for (int i=0; i<v1.size(); i++) {
      ((Vector)v1.elementAt(i)).addElement(v2.elementAt(i));
    }
    activity.setScenarios(v1);
    dialog.dispose();
  }
  
  /**
   * Get the selected scenario.
   * @returns the scenario
   */
  
  public int getSelected() {
    // A negative row, such as when nothing is selected, falls back to the first scenario. Before
    // close() runs, the field holds its default of 0.
    if (selected < 0) {
      return 0;
    } else {
      return selected;
    }
  }      
}
