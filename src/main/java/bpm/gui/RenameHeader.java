/*
 * Modal dialog that edits one entry of a header vector in place. The text field starts with
 * headers.elementAt(index). OK writes the field back into that same slot and closes the dialog;
 * Cancel closes it without touching the vector. Callers see the new name by rereading their own
 * vector, as TablePanel.renameCol does after show.
 */
package bpm.gui;

import bpm.app.AppType;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class RenameHeader extends ModalDialog {

	protected Vector headers;
	protected int index;
	protected JTextField text;

	/**
	 * index must be valid for headers and the entry there must be a String, or the constructor
	 * throws before any UI is built.
	 */
	public RenameHeader(AppType app, Vector headers, int index) {
		super(app, Public.texts.getString("RenameTableHeader"));
		this.headers = headers;
		this.index = index;

		setLayout(new BorderLayout(5, 5));

		JPanel upperPanel = new JPanel(new BorderLayout());

		JLabel label = new JLabel(Public.texts.getString("Name"));
		text = new JTextField((String) headers.elementAt(index));
		// Gives the field the right-click cut/copy/paste menu; the menu object stays reachable
		// through the listener it registers.
		new TextEditMenu(text);

		upperPanel.add("North", label);
		upperPanel.add("South", text);

		JPanel lowerPanel = new JPanel(new BorderLayout());
		JPanel buttonsPanel = new JPanel(new GridLayout(1, 2, 5, 5));

		JButton ok = new JButton("   " + Public.texts.getString("OK") + "   ");
		setDefaultFocus(ok);
		JButton cancel = new JButton(" " + Public.texts.getString("Cancel") + " ");

		buttonsPanel.add(ok);
		buttonsPanel.add(cancel);

		lowerPanel.add("West", buttonsPanel);

		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});

		upperPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		lowerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		add("North", upperPanel);
		add("South", lowerPanel);

		dialog.setSize(250, 150);
	}

	/**
	 * Stores the text even when it is empty or unchanged; the vector is shared with the caller, so
	 * the change is visible there at once.
	 */
	protected void ok() {
		headers.setElementAt(text.getText(), index);
		dialog.dispose();
	}

	protected void cancel() {
		dialog.dispose();
	}
}
