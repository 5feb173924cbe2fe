/*
 * Saves the Shop model into a temporary folder and starts the viewer through Shop.Host with the
 * parameter model=shop.mdl. The test then opens Help > About and Help > Resources, and finally
 * closes the viewer from the File menu. Dialogs are opened with later calls and fetched by title,
 * since they block the dispatch thread while shown.
 */
package bpm.gui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.tool.Public;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Help opens About and Resources; File > Close ends the viewer and tells the applet.
 */
public class HelpAndCloseTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void helpDialogsAndClose() throws Exception {
		Gui.texts();
		Shop.save(folder.getRoot());
		Shop.Host host = new Shop.Host(folder.getRoot(), "model=shop.mdl").started();
		BPViewer viewer = host.viewer();
		JMenuBar bar = viewer.getFrame().getJMenuBar();

		Gui.later(() -> Gui.item(Gui.menu(bar, "Help"), "About").doClick());
		JDialog about = Gui.dialog(Public.texts.getString("About"));
		// The second label of the About dialog holds the program name.
		assertEquals("BPViewer", Shop.find(about.getContentPane(), JLabel.class).get(1).getText());
		Gui.onEdt(() -> { Gui.button(about.getContentPane(), "OK").doClick(); return null; });
		assertFalse(about.isShowing());

		Gui.later(() -> Gui.item(Gui.menu(bar, "Help"), "Resources").doClick());
		// Resources asks for confirmation, titled Confirm!, with the garbage collector text; the
		// test answers No.
		JDialog resources = Gui.dialog(Public.texts.getString("Confirm") + "!");
		JOptionPane pane = Shop.find(resources.getContentPane(), JOptionPane.class).get(0);
		assertTrue(pane.getMessage().toString().startsWith(Public.texts.getString("GarbageCollector")));
		Gui.onEdt(() -> { Gui.button(resources.getContentPane(), "No").doClick(); return null; });

		Gui.onEdt(() -> { Gui.item(Gui.menu(bar, "File"), "Close").doClick(); return null; });
		// Close disposes the frame and reports BPViewerFinished through the host's status.
		assertFalse(viewer.getFrame().isDisplayable());
		assertEquals(Public.texts.getString("BPViewerFinished"), host.status());
	}
}
