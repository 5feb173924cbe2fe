/*
 * Exercises the model editor's dictionary panels. The active-object dictionary starts with two
 * drawn nodes, and one element is then created, edited, cleaned, analyzed and deleted. A second
 * test imports one element from another model saved to a temporary file. Dialogs opened by buttons
 * are queued with later and found by their titles.
 */
package bpm.gui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.drawing.Node;
import bpm.method.Active;
import bpm.method.Method;
import bpm.method.Passive;
import bpm.tool.Public;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 6: the dictionaries: create, edit, delete with its warning, clean up, analyze, import.
 */
public class DictTest extends Kit {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Shows the dictionary tab, selects the element of the name and returns the listed names. */
	String dict(int tab, String name) throws Exception {
		// The tab switch runs on the event thread and returns the panel that pick then works on.
		return pick(Gui.onEdt(() -> {
			model.dictPane.setSelectedIndex(tab);
			return (DictPanel) model.dictPane.getSelectedComponent();
		}), name);
	}

	@Test
	public void createEditCleanAnalyzeDelete() throws Exception {
		tab(model, 1);
		Node a = insert(model, "Active", "active", null, 50, 50);
		Node b = insert(model, "Active", "active", null, 200, 50);
		// The Association is what the delete at the end must take away along with the node.
		connected(model, "Association", a, b);
		Vector actives = model.getMethod().getElements("active");
		run(menu(model, "Window"), "Dictionaries");
		assertFalse(menu(model, "Edit").isEnabled());
		assertEquals("*Noname Noname", dict(1, null));
		DictPanel dict = (DictPanel) model.dictPane.getSelectedComponent();

		// Create adds a third active object, which Edit then names Clerk.
		press(dict, "Create");
		assertEquals(3, actives.size());
		later(dict, "Edit");
		JDialog edit = Gui.dialog(Public.texts.getString("EditActiveObject"));
		name(edit, "Clerk");
		press(edit, "OK");
		assertEquals("Clerk", ((Active) actives.lastElement()).getName());
		assertEquals("*Noname Noname Clerk", dict(1, null));
		// Clean drops the Clerk made in the dictionary and keeps the two drawn objects, so the
		// count goes back to two.
		press(dict, "Clean");
		// Selecting by the name Noname picks the first of the two, the element of a, which the
		// delete below removes.
		assertEquals("*Noname Noname", dict(1, "Noname"));
		assertEquals(2, actives.size());

		later(dict, "Analyze");
		press(Gui.dialog(Public.texts.getString("Analysis")), "Close");

		// the warning closed by its close box deletes nothing
		later(dict, "Delete");
		Gui.closeBox(Gui.dialog(Public.texts.getString("Warning") + "!"));
		// An empty task on the event thread lets the closed warning's handling finish before the
		// list is read.
		Gui.onEdt(() -> null);
		assertEquals("*Noname Noname", dict(1, null));
		later(dict, "Delete");
		press(Gui.dialog(Public.texts.getString("Warning") + "!"), "Yes");
		assertEquals("*Noname", dict(1, null));
		assertFalse(actives.contains(a.getElement()));
		// Deleting the element also removed its node and the Association from b's diagram, leaving
		// b alone there.
		Vector nodes = b.getDiagram().getNodes();
		assertEquals(1, nodes.size());
		assertTrue(nodes.contains(b) && b.getDiagram().getConnections().isEmpty());
		assertTrue(model.getModelChanged());
	}

	@Test
	public void importFromASavedModel() throws Exception {
		Method other = new Method();
		Active cashier = new Active();
		cashier.setName("Cashier");
		Passive bill = new Passive();
		bill.setName("Bill");
		other.getElements("active").addElement(cashier);
		other.getElements("passive").addElement(bill);
		other.getDiagrams("functional").addElement(new bpm.method.Diagram());
		File file = folder.newFile("other.mdl");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(other);
		}
		run(menu(model, "Window"), "Dictionaries");
		// openMethod is overridden to read the file saved above, so the import works on that
		// model.
		DictPanel dict = Gui.onEdt(() -> new DictPanel(model, model.getMethod().getElements("active"), null) {
			protected Method openMethod() {
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
					return (Method) in.readObject();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		Gui.later(() -> dict.importElements());
		JDialog d = Gui.dialog(Public.texts.getString("Import"));
		ImportElementDialog imp = (ImportElementDialog) d.getContentPane();
		Gui.onEdt(() -> {
			// Only the first entry of the second list, Cashier, is chosen; Bill is not, so the
			// passive dictionary stays empty.
			imp.panels[1].list.setSelectedIndex(0);
			return null;
		});
		press(d, "Import");
		assertEquals("Cashier", dict(1, null));
		assertEquals("", dict(2, null));
		assertEquals(1, model.getMethod().getDiagrams("functional").size());
		assertTrue(model.getModelChanged());
	}
}
