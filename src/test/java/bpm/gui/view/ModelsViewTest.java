/*
 * Opens the viewer on the Shop model saved in a temporary folder and checks the Models view. For
 * each of its three tabs the test checks the page list, that the tab's panel puts its own Model
 * menu into the bar, Select All, Show Text and Hide Text, and page moves. It then submerges to a
 * process page and emerges back, and builds a DrawingPanel on an empty page list. The tab tests
 * run inside onEdt blocks and call the menu items directly.
 */
package bpm.gui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.drawing.Connection;
import bpm.drawing.Node;
import bpm.method.Diagram;
import bpm.tool.Public;
import bpm.tool.view.DiagramFactory;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Models view: the pages of each tab and their drawings, and the Edit and Drawing menus.
 */
public class ModelsViewTest {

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
		// The Background test sets the static Public.BACKGROUND to white, so it is reset to 210,
		// 210, 210 before the next test.
		Gui.onEdt(() -> { Public.BACKGROUND = new Color(210, 210, 210); viewer.getFrame().dispose(); return null; });
	}

	/**
	 * Clicks directly and does not switch threads, so it is only called inside onEdt blocks.
	 */
	void menu(String menu, String item) {
		Gui.item(Gui.menu(bar, menu), item).doClick();
	}

	@Test
	public void eachTabShowsItsPagesAndTheirDrawings() throws Exception {
		// Each row holds the diagram kind, then the names of its first and second pages.
		String[][] pages = { { "functional", "Main", "Order" }, { "object", "Objects", "Staff" }, { "coordination", "Order", "Shipping" } };
		for (int tab = 0; tab < 3; tab++) {
			int t = tab;
			Gui.onEdt(() -> {
				viewer.modelPane.setSelectedIndex(t);
				DrawingPanel panel = (DrawingPanel) viewer.modelPane.getComponentAt(t);
				Vector diagrams = viewer.getMethod().getDiagrams(pages[t][0]);
				assertSame(panel.getModelMenu(), Gui.menu(bar, "Model"));
				assertEquals(2, panel.list.getModel().getSize());
				assertEquals(pages[t][1], ((Diagram) panel.list.getModel().getElementAt(0)).getName());
				assertEquals(pages[t][2], ((Diagram) panel.list.getModel().getElementAt(1)).getName());
				Diagram first = (Diagram) diagrams.get(0);
				assertSame(first, panel.canvas.getDiagram());

				menu("Edit", "SelectAll");
				// Select All selects every node and connection of the shown first page.
				assertEquals(first.getNodes(), panel.canvas.getSelectedNodes());
				assertEquals(first.getConnections().size(), panel.canvas.getSelectedConnections().size());
				menu("Drawing", "ShowText");
				for (Object n : first.getNodes())
					assertTrue(((Node) n).getVisibility());
				for (Object c : first.getConnections())
					assertTrue(((Connection) c).getVisibility());
				menu("Edit", "SelectAll");
				menu("Drawing", "HideText");
				for (Object n : first.getNodes())
					assertFalse(((Node) n).getVisibility());

				// MovePageDown moves the shown page to index 1 of the method's page vector while
				// the canvas keeps it. MovePageUp puts it back, so the next tab and test see the
				// saved order.
				menu("Edit", "MovePageDown");
				assertSame(first, diagrams.get(1));
				assertSame(first, panel.canvas.getDiagram());
				menu("Edit", "MovePageUp");
				assertSame(first, diagrams.get(0));
				assertSame(first, panel.list.getModel().getElementAt(0));
				return null;
			});
		}
		Gui.onEdt(() -> {
			((JMenu) Gui.item(Gui.menu(bar, "Drawing"), "Background")).getItem(1).doClick();
			assertEquals(Color.white, Public.BACKGROUND);
			return null;
		});
	}

	@Test
	public void submergeOpensTheProcessPageAndEmergeItsParent() throws Exception {
		// Each case holds the page shown, the process node clicked, and the page expected after
		// Submerge. The cases run on tab 0, functional, and tab 2, coordination.
		String[][] cases = { { "Main", "Order", "Order" }, { "Order", "Shipping", "Shipping" } };
		int[] tabs = { 0, 2 };
		for (int k = 0; k < 2; k++) {
			int t = tabs[k];
			String[] c = cases[k];
			Gui.onEdt(() -> {
				viewer.modelPane.setSelectedIndex(t);
				DrawingPanel panel = (DrawingPanel) viewer.modelPane.getComponentAt(t);
				assertEquals(c[0], panel.canvas.getDiagram().getName());
				// A click at the node's center selects it for Submerge.
				Shop.click(panel.canvas, Shop.node(panel.canvas.getDiagram(), c[1]).getCenter(), MouseEvent.BUTTON1, 1);
				menu("Edit", "Submerge");
				assertEquals(c[2], panel.canvas.getDiagram().getName());
				assertSame(panel.canvas.getDiagram(), panel.list.getSelectedValue());
				menu("Edit", "Emerge");
				assertEquals(c[0], panel.canvas.getDiagram().getName());
				return null;
			});
		}
	}

	@Test
	public void aKindWithoutPagesGetsOneNewPage() throws Exception {
		Vector none = new Vector();
		// Given an empty page vector, the panel adds a Noname page to that same vector and shows
		// it on the canvas its factory makes.
		DrawingPanel panel = Gui.onEdt(() -> new DrawingPanel(none, new DiagramFactory() {
			public bpm.drawing.view.DrawingCanvas createCanvas() {
				return new bpm.drawing.view.FunctionalCanvas(viewer);
			}
		}));
		assertEquals(1, none.size());
		assertEquals("Noname", ((Diagram) none.get(0)).getName());
		assertSame(none.get(0), panel.canvas.getDiagram());
	}
}
