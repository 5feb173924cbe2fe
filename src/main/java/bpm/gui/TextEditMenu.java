/*
 * Attaches a right-click popup to a text component that offers Cut, Copy, Paste and Select All.
 * Each item calls the matching JTextComponent method, which works on the current selection and the
 * system clipboard. The items display Ctrl shortcuts as accelerators. The menu object stays
 * reachable through the mouse listener it registers, so callers can create it and keep no
 * reference.
 */
package bpm.gui;

import bpm.tool.Public;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class TextEditMenu {

	protected JTextComponent text;
	protected JPopupMenu popupMenu;

	public TextEditMenu(JTextComponent text) {
		this.text = text;
		createPopupMenu();

		// Listens for mouse release, not click, so the popup appears when the button comes up.
		this.text.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent event) {
				popupMenu(event);
			}
		});
	}

	protected void createPopupMenu() {
		popupMenu = new JPopupMenu();

		JMenuItem cut = new JMenuItem(Public.texts.getString("Cut"));
		cut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
		cut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				text.cut();
			}
		});
		JMenuItem copy = new JMenuItem(Public.texts.getString("Copy"));
		copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		copy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				text.copy();
			}
		});
		JMenuItem paste = new JMenuItem(Public.texts.getString("Paste"));
		paste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
		paste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				text.paste();
			}
		});
		JMenuItem selectAll = new JMenuItem(Public.texts.getString("SelectAll"));
		selectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
		selectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				text.selectAll();
			}
		});

		popupMenu.add(cut);
		popupMenu.add(copy);
		popupMenu.add(paste);
		popupMenu.addSeparator();
		popupMenu.add(selectAll);
	}

	/**
	 * Opens only for the right button, checked with isRightMouseButton instead of the platform
	 * popup trigger, and shows the menu at the pointer position within the text component.
	 */
	protected void popupMenu(MouseEvent event) {
		if (SwingUtilities.isRightMouseButton(event))
			popupMenu.show(text, event.getX(), event.getY());
	}
}
