/*
 * Checks the model editor's command-line help output, and that its window shows six menus, a tool
 * bar, and the About and Resources dialogs from Help.
 */
package bpm.gui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.tool.Public;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * The model editor starts with its menus and tool bar, and its Help menu opens its dialogs.
 */
public class BPModelStartTest {

	@Test
	public void optionsArePrinted() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is captured while main prints its options, and it is restored in finally even
		// if main throws.
		System.setOut(new PrintStream(out));
		try {
			bpm.app.model.run.main(new String[] { "-?" });
		} finally {
			System.setOut(old);
		}
		// Each option is followed by two spaces and its localized text.
		assertTrue(out.toString().contains("-s  " + Public.texts.getString("systemlook&feel")));
		assertTrue(out.toString().contains("-?  " + Public.texts.getString("help")));
	}

	@Test
	public void windowHasMenusToolsAndHelpDialogs() throws Exception {
		Gui.texts();
		BPModel model = Gui.onEdt(() -> {
			BPModel m = new BPModel();
			m.show();
			return m;
		});
		JMenuBar bar = model.getFrame().getJMenuBar();
		String[] menus = { "File", "Edit", "Model", "Drawing", "Window", "Help" };
		assertEquals(menus.length, bar.getMenuCount());
		for (String key : menus)
			Gui.menu(bar, key);
		assertTrue(model.toolBar.getComponentCount() > 5);

		// About is modal, so its menu click is queued and the dialog is looked up by title; OK
		// then hides it.
		Gui.later(() -> Gui.item(Gui.menu(bar, "Help"), "About").doClick());
		JDialog about = Gui.dialog(Public.texts.getString("About"));
		assertTrue(about.isModal());
		Gui.onEdt(() -> { Gui.button(about.getContentPane(), "OK").doClick(); return null; });
		assertTrue(!about.isShowing());

		Gui.later(() -> Gui.item(Gui.menu(bar, "Help"), "Resources").doClick());
		JDialog resources = Gui.dialog(Public.texts.getString("Confirm") + "!");
		JOptionPane pane = (JOptionPane) resources.getContentPane().getComponent(0);
		// The Resources message is an option pane whose text begins with the garbage-collector
		// text.
		assertTrue(pane.getMessage().toString().startsWith(Public.texts.getString("GarbageCollector")));
		Gui.onEdt(() -> { resources.dispose(); return null; });
		// Both windows are disposed directly rather than through the menus.
		Gui.onEdt(() -> { model.getFrame().dispose(); return null; });
	}
}
