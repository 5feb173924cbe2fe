/*
 * A modal dialog that previews a GraphPanel's printed output. An inner white panel asks the
 * drawing to print into the panel's Graphics on every repaint, and a Close button disposes the
 * dialog.
 */
package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This class implements a printer preview dialog of a simulation canvas.
 */

public class SimulationPrintPreview extends ModalDialog {
  
  /**
   * The application type.
   */
  
  protected AppType app;
  
  /**
   * The simulation drawing.
   */
  
  protected GraphPanel drawing; 
  
  /**
   * The drawing panel.
   */
  
  protected JPanel canvas;
    
  /**
   * Construct the dialog.
   * @param app the application type
   * @param drawing the drawing
   */
  
  public SimulationPrintPreview(AppType app, GraphPanel drawing) {
    super(app,Public.texts.getString("PrintPreview"));
    this.drawing = drawing;    
    setLayout(new BorderLayout(5,5));    
    canvas = new JPanel() {
      public void paint(Graphics g) {
        super.paint(g);
        // Passes the panel's current width and height each time it paints, so resizing the dialog
        // gives the drawing a new target size.
        SimulationPrintPreview.this.drawing.print(g,new Dimension(canvas.getWidth(),canvas.getHeight()));
      }
    };
    canvas.setDoubleBuffered(true);
    canvas.setBackground(Color.white);
    JPanel forms = new JPanel(new BorderLayout());
    JPanel images = new JPanel(new GridLayout(1,1,5,5));
    JButton close = new JButton(" "+Public.texts.getString("Close")+" ");   
    setDefaultFocus(close); 
    images.add(close);    
    forms.add("West",images);        
    close.addActionListener(new ActionListener() {   
      public void actionPerformed(ActionEvent e) {
        close();
      }
    });
    setBorder(new EmptyBorder(5,5,5,5));    
    add("Center",canvas);
    add("South",forms);    
    Dimension space = Toolkit.getDefaultToolkit().getScreenSize();
    // The dialog takes half the screen width and 90 percent of its height; for example, a
    // 1920x1080 screen gives 960x972. The int casts drop any fraction.
    int width = (int)((space.width)*0.5);
    int height = (int)((space.height)*0.9);
    dialog.setSize(width,height);
  }
  
  /**
   * Close the dialog.
   */
  
  protected void close() {
    // Closing only disposes the dialog; nothing from the preview is kept.
    dialog.dispose();
  }         
}
