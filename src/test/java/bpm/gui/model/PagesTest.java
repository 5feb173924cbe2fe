/*
 * Walks each of the three tabs through the Edit menu's page commands and checks the method's
 * diagram vector against the page list and the canvas. A second page can be inserted, but a third
 * is refused with the EvaluationVersion error. Deleting brings each tab back to its first page.
 */
package bpm.gui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import bpm.Gui;
import bpm.method.Diagram;
import bpm.tool.Public;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;

import org.junit.Test;

/**
 * Job 1: the pages of the Models view in each tab: insert (the third is refused), rename, move,
 * delete.
 */
public class PagesTest extends Kit {

	@Test
	public void pagesOfEachKind() throws Exception {
		String[] kinds = { "functional", "object", "coordination" };
		for (int tab = 0; tab < 3; tab++) {
			DrawingPanel panel = tab(model, tab);
			Vector diagrams = model.getMethod().getDiagrams(kinds[tab]);
			Diagram first = (Diagram) diagrams.firstElement();
			JMenu edit = menu(model, "Edit");
			// Each tab has its own Edit menu, and the menu bar shows the selected tab's menu.
			assertSame(panel.getEditMenu(), edit);

			run(edit, "InsertPage");
			assertEquals(2, diagrams.size());
			Diagram second = (Diagram) diagrams.elementAt(1);
			// A new page is named "*Noname" and shown on the canvas at once.
			assertEquals("*Noname", second.getName());
			assertSame(second, panel.getCanvas().getDiagram());

			later(edit, "InsertPage");
			error("EvaluationVersion");
			assertEquals(2, diagrams.size());

			later(edit, "Rename");
			JDialog rename = Gui.dialog(Public.texts.getString("Rename"));
			name(rename, "Sales");
			press(rename, "OK");
			assertEquals("Sales", second.getName());

			run(edit, "MovePageUp");
			assertSame(second, diagrams.elementAt(0));
			assertSame(second, panel.list.getSelectedValue());
			run(edit, "MovePageDown");
			assertSame(second, diagrams.elementAt(1));

			run(edit, "DeletePage");
			assertEquals(1, diagrams.size());
			assertSame(first, diagrams.firstElement());
			assertSame(first, panel.getCanvas().getDiagram());
			assertEquals(true, model.getModelChanged());
		}
	}

	@Test
	public void renameTakesUniqueNameAndLastPageIsReplaced() throws Exception {
		DrawingPanel panel = tab(model, 0);
		JMenu edit = menu(model, "Edit");
		run(edit, "InsertPage");
		later(edit, "Rename");
		JDialog rename = Gui.dialog(Public.texts.getString("Rename"));
		// The typed name "Noname" comes back as "*Noname".
		name(rename, "Noname");
		press(rename, "OK");
		assertEquals("*Noname", ((Diagram) panel.list.getSelectedValue()).getName());

		// The second delete acts on the only page left, yet one functional page remains, and it is
		// the one shown.
		run(edit, "DeletePage");
		run(edit, "DeletePage");
		Vector diagrams = model.getMethod().getDiagrams("functional");
		assertEquals(1, diagrams.size());
		assertSame(diagrams.firstElement(), panel.getCanvas().getDiagram());
	}
}
