package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Control;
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
 * Shows the results of the last simulation run as five label and text-field rows, read from the
 * control's history on each update.
 */
public class ResultsPanel extends JPanel implements Updateable {

  protected AppType app; //Referenz auf AppType
  //Textfelder für die Ergebnisdaten nach Ende einer Simulation
  protected JTextField duration;
  protected JTextField activityBasedCosts;
  protected JTextField passiveBasedCosts;
  protected JTextField activeBasedCosts;
  protected JTextField totalCosts;

  /**
   * Konstruktor für ResultsPanel
   * @param app AppType
   */
  public ResultsPanel(AppType app) {
    super();
    this.app = app; //AppType
    //Grafische Oberfläche zusammensetzen
    setLayout(new BorderLayout());
    // GridLayout fills row by row, so the adds below must alternate label and field to keep each
    // pair on one row.
    JPanel panel = new JPanel(new GridLayout(5, 2, 10, 10));
    //Ergebniswerte alle als Textfelder
    JLabel label1 = new JLabel(Public.texts.getString("ProcessDuration") + ":");
    // Until the first update, the fields show an empty Time and 0.0 for each cost.
    duration = new JTextField((new Time()).toString());
    JLabel label2 = new JLabel(Public.texts.getString("ActivityBasedCosts") + 
        ":");
    activityBasedCosts = new JTextField(new Float(0.0f).toString());
    JLabel label3 = new JLabel(Public.texts.getString("PassiveObjectBasedCosts")
        + ":");
    passiveBasedCosts = new JTextField(new Float(0.0f).toString());
    JLabel label4 = new JLabel(Public.texts.getString("ActiveObjectBasedCosts")
        + ":");
    activeBasedCosts = new JTextField(new Float(0.0f).toString());
    JLabel label5 = new JLabel(Public.texts.getString("TotalCosts") + ":");
    totalCosts = new JTextField(new Float(0.0f).toString());
    //Alles einem Hauptpanel hinzufügen
    panel.add(label1);
    panel.add(duration);
    panel.add(label2);
    panel.add(activityBasedCosts);
    panel.add(label3);
    panel.add(passiveBasedCosts);
    panel.add(label4);
    panel.add(activeBasedCosts);
    panel.add(label5);
    panel.add(totalCosts);
    
    //Ränder
    //Außen leerer Freiraum, innen eine Kante mit zusätzlichem Freiraum
    EmptyBorder out = new EmptyBorder(50, 50, 50, 50);
    CompoundBorder in = new CompoundBorder(new EtchedBorder(
    EtchedBorder.LOWERED), new EmptyBorder(10, 10, 10, 10));
    panel.setBorder(new CompoundBorder(out, in));
    //Alles zusammenfügen
    add("North", panel);
  }

  /**
   * Diese Methode gibt die Daten des History-Objekts des
   * Arbeitsablaufs aus.
   */
  public void update() {
    Control control = ((ControlType)app).getControl(); //Das Control
    // Every value is re-read from the history on each call. Float.toString switches to exponent
    // form from 10^7 up, e.g. 12345678f shows as "1.2345678E7".
    duration.setText(control.getHistory().getDuration().toString()); //Gesamtdauer des letzten Durchlaufs
    //Aktivitätsbasierte Kosten
    activityBasedCosts.setText(new Float(control.getHistory().getActivityBasedCosts()).toString());
    //passive aufwandsbasierte Kosten
    passiveBasedCosts.setText(new Float(control.getHistory().getPassiveBasedCosts()).toString());
    //aktive aufwandsbasierte Kosten
    activeBasedCosts.setText(new Float(control.getHistory().getActiveBasedCosts()).toString());
    //Summe der Kosten
    totalCosts.setText(new Float(control.getHistory().getTotalCosts()).toString());
    // validate and repaint make the new texts laid out and shown at once.
    this.validate();
    this.repaint();
  }
}
