package bpm.gui.control;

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
 * Modal dialog that draws the GraphPanel scaled to the preview area, with a single Close button.
 */
public class PrintPreview extends ModalDialog {

  protected AppType app; //Verweis auf AppType
  protected GraphPanel drawing; //Verweis auf GraphPanel
  protected JPanel canvas; //Panel für die Darstellung des GraphPanel

  /**
   * Konstruktor für PrintPreview
   * @param app AppType
   * @param drawing GraphPanel des eigentlichen Matplanfensters
   */
  public PrintPreview(AppType app, GraphPanel drawing) {
    super(app, Public.texts.getString("PrintPreview"));

    this.drawing = drawing; //GraphPanel des eigentlichen Matplanfensters

    //Darstellung der Seite und der Buttons unten
    setLayout(new BorderLayout(5,5));

    //Darstellung
    canvas = new JPanel() {
    	/**
    	 * Diese Methode führt die Zeichenfunktion des GraphPanels mit der
    	 * Größe dieses Vorschaupanels durch
    	 */
      public void paint(Graphics g) {
          // super.paint fills the white background first. The graph is then drawn at the canvas's
          // current size, so resizing the dialog rescales the preview on the next paint.
          super.paint(g);
          //Zeichnen
          PrintPreview.this.drawing.print(g, new Dimension(canvas.getWidth(),
              canvas.getHeight()));
      }
    };
    canvas.setDoubleBuffered(true); //Mit doppeltem Puffer
    canvas.setBackground(Color.white); //Weißer Hintergrund
    JPanel southPanel = new JPanel(new BorderLayout());
    //Buttons
    JPanel buttons = new JPanel(new GridLayout(1, 1, 5, 5));
    JButton closeButton = 
      new JButton(" " + Public.texts.getString("Close")+" ");
    setDefaultFocus(closeButton);
    buttons.add(closeButton);
    southPanel.add("West", buttons);
    //Listener der Buttons
    //Close-Listener
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close();
      }
    });

    //Ränder
    setBorder(new EmptyBorder(5,5,5,5));
    //Positionierung
    add("Center", canvas);
    add("South", southPanel);
    //Feste Größe des Dialogs:
    //Breite ungefähr halb, Höhe ungefähr 90% des Bildschirms
    Toolkit t = Toolkit.getDefaultToolkit();
    Dimension d = t.getScreenSize();

    // Half the screen width and 90% of its height, truncated. A 1920x1080 screen gives 960x972.
    int width = (int)(0.5 * d.width);
    int height = (int)(0.9 * d.height);

    
    dialog.setSize(width, height);
  }

  /**
   * Diese Methode schließt den Dialog.
   */
  protected void close() {
    dialog.dispose();
  }
}
