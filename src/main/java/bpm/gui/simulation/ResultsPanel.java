/*
 * Shows a simulation's process duration and four cost figures as label and text-field pairs in a
 * five-row grid. The constructor fills the fields with a default Time and 0.0 costs. update()
 * later reads the current values from the simulation held by the application and rewrites each
 * field.
 */
package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.app.SimulationType;
import bpm.simulation.Simulation;
import bpm.tool.Public;
import bpm.tool.Time;
import bpm.tool.Updateable;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * This class implements a panel to show some simulation results.
 */
public class ResultsPanel extends JPanel implements Updateable {
  
  /**
   * The application type.
   */
  
  protected AppType app;
  
  /**
   * The process duration.
   */
  
  protected JTextField duration;
  
  /**
   * The activity-based costs.
   */
  
  protected JTextField activityBasedCosts;
  
  /**
   * The passive-object-based costs.
   */
  
  protected JTextField passiveBasedCosts;
  
  /**
   * The active-object-based costs.
   */
  
  protected JTextField activeBasedCosts;
  
  /**
   * The total costs.
   */
  
  protected JTextField totalCosts;
   
  /**
   * Construct the results panel.
   * @param app the application type
   */
  
  public ResultsPanel(AppType app) {
    this.app = app;
    setLayout(new BorderLayout());
    // Five rows by two columns with 10-pixel gaps. Each label is added just before its field, so
    // the order of the add calls decides the pairing in the grid.
    JPanel p = new JPanel(new GridLayout(5,2,10,10));
    JLabel l1 = new JLabel(Public.texts.getString("ProcessDuration")+": ");
    // These starting values hold until update() runs; Float(0) prints as 0.0.
    duration = new JTextField((new Time()).toString());
    JLabel l2 = new JLabel(Public.texts.getString("ActivityBasedCosts")+": ");
    activityBasedCosts = new JTextField((new Float(0)).toString());
    JLabel l3 = new JLabel(Public.texts.getString("PassiveObjectBasedCosts")+": ");
    passiveBasedCosts = new JTextField((new Float(0)).toString());
    JLabel l4 = new JLabel(Public.texts.getString("ActiveObjectBasedCosts")+": ");
    activeBasedCosts = new JTextField((new Float(0)).toString());
    JLabel l5 = new JLabel(Public.texts.getString("TotalCosts")+": ");
    totalCosts = new JTextField((new Float(0)).toString());  
    p.add(l1);
    p.add(duration);
    p.add(l2);
    p.add(activityBasedCosts);
    p.add(l3);
    p.add(passiveBasedCosts);
    p.add(l4);
    p.add(activeBasedCosts);
    p.add(l5);
    p.add(totalCosts);    
    EmptyBorder b1 = new EmptyBorder(50,50,50,50);
    // The border nests three layers: an outer 50-pixel empty margin, then a lowered etched frame,
    // then 10 pixels of inner padding around the grid.
    CompoundBorder b2 = new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED),new EmptyBorder(10,10,10,10));    
    p.setBorder(new CompoundBorder(b1,b2));
    // Placing the grid in the North region keeps it at its preferred height instead of stretching
    // it over the whole panel.
    add("North",p);    
  }         
  
  /**
   * Update the results panel.
   * This method is called if something has been changed in any
   * views.
   */
  
  public void update() {
    // The application object must also be a SimulationType, otherwise this cast throws
    // ClassCastException.
    Simulation s = ((SimulationType)app).getSimulation();  
    duration.setText(s.getClock().getTime().toString());
    // Each cost is wrapped in a Float and printed through Float.toString, so a value shows as
    // float text such as 12.5.
    activityBasedCosts.setText((new Float(s.getHistory().getActivityBasedCosts())).toString());
    passiveBasedCosts.setText((new Float(s.getHistory().getPassiveBasedCosts())).toString());
    activeBasedCosts.setText((new Float(s.getHistory().getActiveBasedCosts())).toString());
    totalCosts.setText((new Float(s.getHistory().getTotalCosts())).toString());
    // Revalidates the layout in case longer texts need more room, then repaints.
    validate();
    repaint();
  }
}
