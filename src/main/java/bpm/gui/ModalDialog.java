package bpm.gui;

import bpm.app.AppType;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Base of the program's dialogs: a panel shown as the content of a modal dialog owned by the
 * application's frame. show() returns when the dialog is disposed.
 */
public class ModalDialog extends JPanel {

	protected AppType app;
	protected JDialog dialog;
	protected JButton defaultButton;

	public ModalDialog(AppType app, String title) {
		this.app = app;
		dialog = new JDialog(app.getFrame(), title, true);
		dialog.setContentPane(this);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				if (defaultButton != null)
					defaultButton.requestFocus();
			}

			public void windowClosing(WindowEvent e) {
				close();
			}
		});
	}

	/**
	 * Called by the window's close box; subclasses apply their edits here before disposing.
	 */
	protected void close() {
		dialog.dispose();
	}

	/**
	 * The button gets the focus when the dialog opens and is pressed by Enter.
	 */
	public void setDefaultFocus(JButton button) {
		defaultButton = button;
		dialog.getRootPane().setDefaultButton(button);
	}

	/**
	 * Shows the dialog centred on the application's frame and blocks until it is disposed.
	 */
	public void show() {
		if (dialog.getWidth() == 0)
			dialog.pack();
		dialog.setLocationRelativeTo(app.getFrame());
		dialog.setVisible(true);
	}

}
