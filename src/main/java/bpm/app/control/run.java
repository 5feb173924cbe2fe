/*
 * Starts the desktop control application. It loads the "texts" bundle, applies -s or -x to the
 * Swing look and feel, then creates and shows a BPControl window. Options are taken in order, so
 * the last look option wins. -? prints the option help and returns without opening a window.
 */
package bpm.app.control;

import bpm.gui.control.BPControl;
import bpm.tool.Public;
import bpm.tool.TextsBundle;

import javax.swing.UIManager;

public class run {

	public static void main(String[] args) {

	  // Must come before option parsing, because the -? output reads Public.texts.
	  configure();

		// set CrossPlatformLookAndFeel initially, if no option is set
	  boolean isLookSet = false;

		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-s")) {
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

					isLookSet = true;
				}
				catch (Exception e) {
				}
			}

			if (args[i].equals("-x")) {
				try {
					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());

					isLookSet = true;
				}
				catch (Exception e) {
				}
			}

			if (args[i].equals("-?")) {
				System.out.println(Public.texts.getString("Options") + ":");
				System.out.println("\t-s  " + Public.texts.getString("systemlook&feel"));
				System.out.println("\t-x  " + Public.texts.getString("crossplatformlook&feel"));
				System.out.println("\t-?  " + Public.texts.getString("help"));

				return;
			}
		}

		// Falls back to the cross-platform look when no option was given or when setting the
		// requested one failed.
		if (!isLookSet) {
			try {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());

				isLookSet = true;
			}
			catch (Exception e) {
			}
		}

		BPControl control = new BPControl();
		control.show();
	}

	protected static void configure() {

		Public.texts = new TextsBundle("texts");
	}
}
