package bpm.gui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import bpm.Gui;
import bpm.method.Diagram;
import bpm.tool.Public;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 1: the pages of the Models view in each tab: insert (the third is refused), rename, move,
 * delete.
 */
public class PagesTest {

	BPModel model;

	@Before
	public void open() throws Exception {
		model = Kit.open();
	}

	@After
	public void close() throws Exception {
		Kit.dispose(model);
	}

	@Test
	public void pagesOfEachKind() throws Exception {
		String[] kinds = { "functional", "object", "coordination" };
		for (int tab = 0; tab < 3; tab++) {
			DrawingPanel panel = Kit.tab(model, tab);
			Vector diagrams = model.getMethod().getDiagrams(kinds[tab]);
			Diagram first = (Diagram) diagrams.firstElement();
			JMenu edit = Kit.menu(model, "Edit");
			assertSame(panel.getEditMenu(), edit);

			Kit.run(edit, "InsertPage");
			assertEquals(2, diagrams.size());
			Diagram second = (Diagram) diagrams.elementAt(1);
			assertEquals("*Noname", second.getName());
			assertSame(second, panel.getCanvas().getDiagram());

			Kit.later(edit, "InsertPage");
			Kit.error("EvaluationVersion");
			assertEquals(2, diagrams.size());

			Kit.later(edit, "Rename");
			JDialog rename = Gui.dialog(Public.texts.getString("Rename"));
			Kit.name(rename, "Sales");
			Kit.press(rename, "OK");
			assertEquals("Sales", second.getName());

			Kit.run(edit, "MovePageUp");
			assertSame(second, diagrams.elementAt(0));
			assertSame(second, panel.list.getSelectedValue());
			Kit.run(edit, "MovePageDown");
			assertSame(second, diagrams.elementAt(1));

			Kit.run(edit, "DeletePage");
			assertEquals(1, diagrams.size());
			assertSame(first, diagrams.firstElement());
			assertSame(first, panel.getCanvas().getDiagram());
			assertEquals(true, model.getModelChanged());
		}
	}

	@Test
	public void renameTakesUniqueNameAndLastPageIsReplaced() throws Exception {
		DrawingPanel panel = Kit.tab(model, 0);
		JMenu edit = Kit.menu(model, "Edit");
		Kit.run(edit, "InsertPage");
		Kit.later(edit, "Rename");
		JDialog rename = Gui.dialog(Public.texts.getString("Rename"));
		Kit.name(rename, "Noname");
		Kit.press(rename, "OK");
		assertEquals("*Noname", ((Diagram) panel.list.getSelectedValue()).getName());

		Kit.run(edit, "DeletePage");
		Kit.run(edit, "DeletePage");
		Vector diagrams = model.getMethod().getDiagrams("functional");
		assertEquals(1, diagrams.size());
		assertSame(diagrams.firstElement(), panel.getCanvas().getDiagram());
	}
}
