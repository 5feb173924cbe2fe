/*
 * Opens the viewer on the Shop model saved in a temporary folder and switches to the Dictionaries
 * window, where the Model menu is disabled. For each of the four tabs the test compares the listed
 * names in order with the expected ones, then selects the second entry. It then opens and disposes
 * that entry's View and Analyze dialogs.
 */
package bpm.gui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import bpm.Gui;
import bpm.tool.Nameable;
import bpm.tool.Public;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Dictionaries view lists each kind's elements by name and views and analyzes the selected one.
 */
public class DictionariesViewTest {

	/**
	 * A fresh folder for every test, in which Shop.open writes and reads the model.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	BPViewer viewer;

	@Before
	public void open() throws Exception {
		Gui.texts();
		viewer = Shop.open(folder.getRoot());
	}

	@After
	public void close() throws Exception {
		Gui.onEdt(() -> { viewer.getFrame().dispose(); return null; });
	}

	@Test
	public void eachKindIsListedViewedAndAnalyzed() throws Exception {
		JMenuBar bar = viewer.getFrame().getJMenuBar();
		Gui.onEdt(() -> { Gui.item(Gui.menu(bar, "Window"), "Dictionaries").doClick(); return null; });
		assertFalse(Gui.menu(bar, "Model").isEnabled());
		// Each row holds the View dialog's title key, then the names expected in list order.
		String[][] kinds = { { "ViewProcess", "Order", "Shipping" }, { "ViewActiveObject", "Clerk", "Manager" },
				{ "ViewPassiveObject", "Invoice", "Item" }, { "ViewActivity", "Bill", "Pack", "Take" } };
		for (int tab = 0; tab < 4; tab++) {
			int t = tab;
			DictPanel panel = Gui.onEdt(() -> {
				viewer.dictPane.setSelectedIndex(t);
				return (DictPanel) viewer.dictPane.getComponentAt(t);
			});
			// The first entry of a row is the title key, so the list holds length - 1 names.
			assertEquals(kinds[t].length - 1, panel.list.getModel().getSize());
			for (int i = 1; i < kinds[t].length; i++)
				assertEquals(kinds[t][i], ((Nameable) panel.list.getModel().getElementAt(i - 1)).getName());
			// Index 1 is selected, so the View dialog's first text field must show kinds[t][2].
			Gui.onEdt(() -> { panel.list.setSelectedIndex(1); return null; });

			// Queued with later: View opens a modal dialog that the test thread fetches with
			// Gui.dialog.
			Gui.later(() -> Gui.button(panel, "View").doClick());
			JDialog view = Gui.dialog(Public.texts.getString(kinds[t][0]));
			assertEquals(kinds[t][2], Shop.find(view.getContentPane(), JTextField.class).get(0).getText());
			Gui.onEdt(() -> { view.dispose(); return null; });

			Gui.later(() -> Gui.button(panel, "Analyze").doClick());
			JDialog analysis = Gui.dialog(Public.texts.getString("Analysis"));
			Gui.onEdt(() -> { analysis.dispose(); return null; });
		}
	}
}
