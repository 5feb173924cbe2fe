/*
 * Runs as the web actor applet. init loads the "texts" bundle, applies the look from the
 * "look&feel" applet parameter, shows a bold, centred status label and then builds a BPWebActor
 * around this applet. start shows that actor only on its first call.
 */
package bpm.app.actor.web;

import bpm.gui.actor.web.BPWebActor;
import bpm.tool.Public;
import bpm.tool.TextsBundle;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class run extends JApplet {

	protected BPWebActor webActor;
	protected JLabel status;
	protected boolean used;

	public void init() {

		configure();
		// A missing parameter behaves like -x. Any value other than -s or -x leaves the current
		// look unchanged.
		setLook(getParameter("look&feel"));

		status = new JLabel(Public.texts.getString("BPActorInitializing"));
		status.setHorizontalAlignment(SwingConstants.CENTER);
		Font font = status.getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		status.setFont(bold);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", status);
		validate();

		setVisible(true);

		// Created after the status label exists, so setStatus works from this point on.
		webActor = new BPWebActor(this);
	}

	protected void configure() {

		Public.texts = new TextsBundle("texts");
	}

	public void start() {

		// The applet lifecycle can call start more than once. The used flag makes sure the actor
		// is shown only the first time.
		if (!used) {
			used = true;

			webActor.show();
		}
	}

	protected void setLook(String look) {

		if (look == null) look = "-x";

		if (look.equals("-s")) {
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			catch (Exception e) {
			}
		}

		if (look.equals("-x")) {
			try {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}
			catch (Exception e) {
			}
		}
	}

	public void setStatus(String message) {

		status.setText(message);
	}

}
