/*
 * Opens the viewer on the Shop model before each test and checks that the view dialogs show the
 * expected element. Each dialog is triggered from the Model menu, the right-click popup or a
 * double click, and the connection is picked by a click near its middle. The dialog helper runs
 * each action through Gui.later, waits for the dialog by its localized title, reads its first
 * non-empty text and disposes it. The last part switches to the Shipping coordination page, views
 * Pack and analyzes it.
 */
package bpm.gui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.drawing.Connection;
import bpm.drawing.Node;
import bpm.drawing.view.DrawingCanvas;
import bpm.method.Diagram;
import bpm.tool.Public;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The view dialogs of every element kind and of a connection, from the Model menu, the popup and a
 * double click, and the analysis of a selected element.
 */
public class ViewDialogsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	BPViewer viewer;
	JMenuBar bar;

	@Before
	public void open() throws Exception {
		Gui.texts();
		viewer = Shop.open(folder.getRoot());
		bar = viewer.getFrame().getJMenuBar();
	}

	@After
	public void close() throws Exception {
		Gui.onEdt(() -> { viewer.getFrame().dispose(); return null; });
	}

	/**
	 * The tab picks the diagram kind and the page indexes that tab's list; canvas(2, 1) is the
	 * Shipping coordination page, the only page with Pack.
	 */
	DrawingCanvas canvas(int tab, int page) throws Exception {
		return Gui.onEdt(() -> {
			viewer.modelPane.setSelectedIndex(tab);
			DrawingPanel panel = (DrawingPanel) viewer.modelPane.getComponentAt(tab);
			panel.list.setSelectedIndex(page);
			return panel.canvas;
		});
	}

	/** Runs the action, which opens a modal dialog, and returns the dialog's first text. */
	String dialog(Runnable action, String title) throws Exception {
		// Handed to Gui.later, so this thread can wait in Gui.dialog while the dialog is open.
		Gui.later(action);
		JDialog d = Gui.dialog(Public.texts.getString(title));
		String text = Gui.onEdt(() -> {
			// Text components are tried in find order; if all are empty, the first JLabel is used,
			// and get(0) throws if there is none.
			for (JTextComponent t : Shop.find(d.getContentPane(), JTextComponent.class))
				if (!t.getText().isEmpty())
					return t.getText();
			return Shop.find(d.getContentPane(), JLabel.class).get(0).getText();
		});
		Gui.onEdt(() -> { d.dispose(); return null; });
		return text;
	}

	/**
	 * A left click selects whatever is at the point, and then the Model menu item acts on that
	 * selection.
	 */
	Runnable modelMenu(DrawingCanvas canvas, Point at, String item) {
		return () -> {
			Shop.click(canvas, at, MouseEvent.BUTTON1, 1);
			Gui.item(Gui.menu(bar, "Model"), item).doClick();
		};
	}

	@Test
	public void everyKindIsViewedFromTheMenuThePopupAndADoubleClick() throws Exception {
		DrawingCanvas functional = canvas(0, 0);
		Diagram main = functional.getDiagram();
		assertEquals("Order", dialog(modelMenu(functional, Shop.node(main, "Order").getCenter(), "View"), "ViewProcess"));
		assertEquals("Clerk", dialog(() -> {
			// The left click selects Clerk, and the right-button release, flagged as a popup
			// trigger, opens the popup; the popup is hidden before its item starting with the
			// localized "View" is clicked.
			Shop.click(functional, Shop.node(main, "Clerk").getCenter(), MouseEvent.BUTTON1, 1);
			Shop.click(functional, Shop.node(main, "Clerk").getCenter(), MouseEvent.BUTTON3, 1);
			JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			popup.setVisible(false);
			for (java.awt.Component item : popup.getComponents())
				if (item instanceof JMenuItem && ((JMenuItem) item).getText().startsWith(Public.texts.getString("View")))
					((JMenuItem) item).doClick();
		}, "ViewActiveObject"));
		// Two passes give click count 2, a double click on Invoice.
		assertEquals("Invoice", dialog(() -> Shop.click(functional, Shop.node(main, "Invoice").getCenter(), MouseEvent.BUTTON1, 2), "ViewPassiveObject"));
		Gui.onEdt(() -> { functional.deselect(); return null; });
		// Connection 0 is the Collaboration; Shop puts both of its endpoints at y 100, and the
		// Containment between them runs through the bend at (250,40).
		Connection collaboration = (Connection) main.getConnections().get(0);
		Point from = collaboration.getFrom().getCenter(), to = collaboration.getTo().getCenter();
		Point middle = new Point((from.x + to.x) / 2 + 20, (from.y + to.y) / 2);
		assertEquals(collaboration.getLabel(), dialog(modelMenu(functional, middle, "View"), "ViewConnection"));

		DrawingCanvas coordination = canvas(2, 1);
		Node pack = Shop.node(coordination.getDiagram(), "Pack");
		assertEquals("Pack", dialog(() -> Shop.click(coordination, pack.getCenter(), MouseEvent.BUTTON1, 2), "ViewActivity"));
		// The Analysis dialog's first text must end with the selected element's name.
		assertTrue(dialog(modelMenu(coordination, pack.getCenter(), "Analyze"), "Analysis").endsWith("Pack"));
	}
}
