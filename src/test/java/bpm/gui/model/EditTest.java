/*
 * Opens each kind of element, and also a connection, in its edit dialog by clicking it on the
 * canvas and choosing Model > Edit. It types into the dialog on the event thread, confirms or
 * cancels, and checks the stored element and what the dictionaries list. The helper edit() works
 * on whichever model tab is selected. dictionary() switches to the dictionaries and back, so that
 * later clicks reach the canvas again.
 */
package bpm.gui.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.drawing.Connection;
import bpm.drawing.Node;
import bpm.drawing.model.DrawingCanvas;
import bpm.method.Active;
import bpm.method.Activity;
import bpm.method.BusinessProcess;
import bpm.method.Passive;
import bpm.tool.Public;

import java.awt.Point;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * Job 3: elements and connections edited through their dialogs; the canvas and the dictionary
 * show the change.
 */
public class EditTest extends Kit {

	/** Selects the node or connection at the point and opens Model > Edit. */
	JDialog edit(Point at, String title) throws Exception {
		DrawingCanvas canvas = ((DrawingPanel) model.modelPane.getSelectedComponent()).getCanvas();
		click(canvas, at.x, at.y);
		// Edit opens a dialog, so it is queued and the dialog is awaited by its title.
		later(menu(model, "Model"), "Edit");
		return Gui.dialog(Public.texts.getString(title));
	}

	/** The names the dictionary tab lists. */
	String dictionary(int tab) throws Exception {
		run(menu(model, "Window"), "Dictionaries");
		String names = pick(Gui.onEdt(() -> {
			model.dictPane.setSelectedIndex(tab);
			return (DictPanel) model.dictPane.getSelectedComponent();
		}), null);
		// Switches back to the model pane so that the next edit() finds a drawing panel selected.
		run(menu(model, "Window"), "Models");
		return names;
	}

	@Test
	public void elementsThroughTheirDialogs() throws Exception {
		tab(model, 0);
		Node p = insert(model, "Process", "processes", null, 50, 50);
		Node a = insert(model, "Active", "active", null, 300, 50);
		Node s = insert(model, "Passive", "passive", null, 50, 300);

		JDialog d = edit(p.getCenter(), "EditProcess");
		EditProcess ep = (EditProcess) d.getContentPane();
		Gui.onEdt(() -> {
			ep.text.setText("Order");
			ep.spec.setText("take\nship");
			ep.external.setSelected(true);
			return null;
		});
		press(d, "OK");
		BusinessProcess process = (BusinessProcess) p.getElement();
		// The three stored values are joined into one string so that a single assertion checks
		// them.
		assertEquals("Order take\nship true", process.getName() + " " + process.getSpec() + " " + process.getExternal());

		d = edit(a.getCenter(), "EditActiveObject");
		EditActive ea = (EditActive) d.getContentPane();
		Gui.onEdt(() -> {
			ea.text.setText("Clerk");
			ea.attrTable.getTable().setValueAt("age", 0, 0);
			ea.attrTable.getTable().setValueAt("30", 0, 1);
			// With service row 4 selected, InsertRow adds row 5, which gets sell, and the services
			// grow to six.
			ea.servTable.getTable().setRowSelectionInterval(4, 4);
			Gui.button(ea.servTable, "InsertRow").doClick();
			ea.servTable.getTable().setValueAt("sell", 5, 0);
			return null;
		});
		press(d, "OK");
		Active active = (Active) a.getElement();
		assertEquals("Clerk", active.getName());
		assertEquals(Arrays.asList("age", "30"), active.getAttributes().firstElement());
		assertEquals(6, active.getServices().size());
		assertEquals("sell", ((Vector) active.getServices().elementAt(5)).firstElement());

		// Cancel runs first and keeps the name Noname; the same edits confirmed with OK then
		// stick.
		for (String button : new String[] { "Cancel", "OK" }) {
			d = edit(s.getCenter(), "EditPassiveObject");
			EditPassive es = (EditPassive) d.getContentPane();
			Gui.onEdt(() -> {
				es.text.setText("Invoice");
				es.table.getTable().setValueAt("sum", 1, 0);
				return null;
			});
			press(d, button);
			assertEquals(button.equals("OK") ? "Invoice" : "Noname", s.getElement().getName());
		}
		assertEquals("Invoice", s.getElement().getName());
		assertEquals("sum", ((Vector) ((Passive) s.getElement()).getAttributes().elementAt(1)).firstElement());

		assertEquals("Order", dictionary(0));
		assertEquals("Clerk", dictionary(1));
		assertEquals("Invoice", dictionary(2));

		tab(model, 2);
		Node t = insert(model, "Activity", "activities", null, 50, 50);
		d = edit(t.getCenter(), "Edit Activity");
		EditActivity et = (EditActivity) d.getContentPane();
		Gui.onEdt(() -> {
			et.text.setText("Pack");
			// The duration is typed as 0:2:30 and is saved as typed on this first OK.
			et.table.getTable().setValueAt("0:2:30", 0, 1);
			Gui.button(et.table, "InsertRow").doClick();
			et.table.getTable().setValueAt("rush", 1, 0);
			find(et.table, JTextArea.class).setText("when late");
			return null;
		});
		press(d, "OK");
		Activity activity = (Activity) t.getElement();
		assertEquals("Pack", activity.getName());
		// The default row holds its name, the duration as typed, 0 in the third field and an empty
		// description.
		assertEquals(Arrays.asList("default", "0:2:30", "0", ""), activity.getScenarios().elementAt(0));
		assertEquals(Arrays.asList("rush", "", "", "when late"), activity.getScenarios().elementAt(1));
		// Four scenario rows are saved, two more than are filled in here.
		assertEquals(4, activity.getScenarios().size());
		assertEquals("Pack", dictionary(3));

		// a row inserted with no row selected: the shown description stays with its row
		d = edit(t.getCenter(), "Edit Activity");
		EditActivity again = (EditActivity) d.getContentPane();
		Gui.onEdt(() -> {
			find(again.table, JTextArea.class).setText("by hand");
			again.table.getTable().clearSelection();
			Gui.button(again.table, "InsertRow").doClick();
			return null;
		});
		press(d, "OK");
		// With no row selected, InsertRow put the empty row first; the default row moved to index
		// 1, with its duration now 00:02:30 and its description set to by hand.
		assertEquals(Arrays.asList("", "", "", ""), activity.getScenarios().elementAt(0));
		assertEquals(Arrays.asList("default", "00:02:30", "0", "by hand"), activity.getScenarios().elementAt(1));
	}

	@Test
	public void connectionsThroughTheirDialog() throws Exception {
		tab(model, 0);
		Node p1 = insert(model, "Process", "processes", null, 50, 50);
		Node p2 = insert(model, "Process", "processes", null, 300, 50);
		Connection c = connected(model, "Collaboration", p1, p2);
		// The midpoint between the two process centres lies on the Collaboration, so the click
		// selects it rather than a node.
		Point middle = new Point((p1.getCenter().x + p2.getCenter().x) / 2, p1.getCenter().y);
		JDialog d = edit(middle, "EditConnection");
		EditConnection ec = (EditConnection) d.getContentPane();
		Gui.onEdt(() -> {
			ec.text.setText("works with");
			ec.to.setText("n");
			ec.from.setText("");
			return null;
		});
		press(d, "OK");
		// The cleared from-cardinality reads back as 1.
		assertEquals("works with 1 n", c.getLabel() + " " + c.getFromCard() + " " + c.getToCard());
		assertTrue(model.getModelChanged());

		tab(model, 2);
		Node t = insert(model, "Activity", "activities", null, 50, 50);
		Node s = insert(model, "Passive", "passive", null, 300, 50);
		Connection f = connected(model, "Flow", t, s);
		middle = new Point((t.getCenter().x + s.getCenter().x) / 2, (t.getCenter().y + s.getCenter().y) / 2);
		d = edit(middle, "EditConnection");
		EditConnection ef = (EditConnection) d.getContentPane();
		// The scenarios field starts disabled; the first radio button beside it is clicked before
		// the text is set.
		assertTrue(!ef.scenarios.isEnabled());
		Gui.onEdt(() -> {
			((JRadioButton) ef.scenarios.getParent().getComponent(0)).doClick();
			// Scenario numbers are typed from 1 and stored from 0, so "1,3" becomes {0, 2}.
			ef.scenarios.setText("1,3");
			return null;
		});
		press(d, "OK");
		assertArrayEquals(new int[] { 0, 2 }, f.getScenarios());
	}
}
