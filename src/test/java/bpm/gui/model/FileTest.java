/*
 * Builds a small model through the editor's menus and checks the File jobs. Saving writes the
 * Method with Java serialization, and export and import carry it through ExportStream and
 * ImportStream. Adding a read method brings in its diagrams without doubling its elements. New and
 * Close go through a warning dialog whose answer decides whether the model is saved and whether
 * the window stays open. describe flattens a method into text, so two methods compare with one
 * string equality. draw supplies the content that both tests save, compare or discard.
 */
package bpm.gui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.drawing.Connection;
import bpm.drawing.Node;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;
import bpm.tool.Nameable;
import bpm.tool.Public;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;

import javax.swing.JDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 7: New, New window, Save, Open, Add, Export and Import, Close.
 */
public class FileTest extends Kit {

	/**
	 * JUnit makes this folder before each test and deletes it, with every file written in it,
	 * afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Elements, diagrams, nodes and connections of a method, as text. */
	static String describe(Method m) {
		// Element names of four kinds come first. Then each diagram gives every node's type, box
		// and element name, and every connection's type, ends, label and points.
		StringBuilder b = new StringBuilder();
		for (String k : new String[] { "processes", "active", "passive", "activities" })
			for (Object e : m.getElements(k))
				b.append(((Nameable) e).getName()).append(',');
		for (String k : new String[] { "functional", "object", "coordination" })
			for (Object o : m.getDiagrams(k)) {
				Diagram d = (Diagram) o;
				b.append('\n').append(k).append(' ').append(d.getName()).append(':');
				for (Object n : d.getNodes())
					b.append(((Node) n).getType()).append(((Node) n).getBox()).append(((Node) n).getElement().getName()).append(';');
				for (Object c : d.getConnections()) {
					Connection x = (Connection) c;
					// Ends are written as positions in the diagram's node vector, not as objects,
					// so two separately loaded methods compare equal; indexOf gives -1 for a node
					// missing from the vector.
					b.append(x.getType()).append(d.getNodes().indexOf(x.getFrom())).append(d.getNodes().indexOf(x.getTo()))
							.append(x.getLabel()).append(x.getPoints()).append(';');
				}
			}
		return b.toString();
	}

	/** A model with nodes and connections in the functional and coordination diagrams. */
	void draw() throws Exception {
		// Tab 0 is the functional page and tab 2 the coordination page, as Kit.tab numbers them.
		tab(model, 0);
		Node p = insert(model, "Process", "processes", null, 50, 50);
		Node a = insert(model, "Active", "active", null, 50, 300);
		// The label's quotation marks must survive save, export and import, because describe
		// compares labels.
		connected(model, "Customer", a, p).setLabel("buys \"now\"");
		tab(model, 2);
		Node t = insert(model, "Activity", "activities", null, 300, 50);
		// The active node picks the existing element named "Noname" instead of creating one, so
		// both pages share an element.
		connected(model, "Responsibility", insert(model, "Active", "active", "Noname", 50, 50), t);
	}

	@Test
	public void saveOpenAddExportImport() throws Exception {
		draw();
		String drawn = describe(model.getMethod());
		File mdl = new File(folder.getRoot(), "shop.mdl");
		// After saveMethod on the event thread, the title is the file path, the model home is its
		// folder, and the changed flag is cleared.
		Gui.onEdt(() -> {
			model.saveMethod(mdl.toString());
			return null;
		});
		assertEquals(mdl.toString(), model.getFrame().getTitle());
		assertEquals(folder.getRoot().toString(), model.getModelHome());
		assertFalse(model.getModelChanged());

		Method read;
		// The .mdl file is a serialized Method, read back here without the editor.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(mdl))) {
			read = (Method) in.readObject();
		}
		assertEquals(drawn, describe(read));
		// Deserialization must keep shared references: each coordination node's element is the
		// very object the method lists, and each node points back to its own diagram.
		Diagram coordination = (Diagram) read.getDiagrams("coordination").firstElement();
		for (Object n : coordination.getNodes()) {
			assertTrue(read.getElements(((Node) n).getElement().getType()).contains(((Node) n).getElement()));
			assertSame(coordination, ((Node) n).getDiagram());
		}

		File txt = new File(folder.getRoot(), "shop.txt");
		// Export writes the method under the name "method"; import reads that name back, and
		// describe must match the drawn model.
		try (ExportStream out = new ExportStream(new FileOutputStream(txt))) {
			out.exportExternal("method", model.getMethod());
		}
		Method imported;
		try (ImportStream in = new ImportStream(new FileInputStream(txt))) {
			imported = (Method) in.importExternal("method");
		}
		assertEquals(drawn, describe(imported));

		// Adding the read copy gives 2 functional diagrams but still 1 process element, and every
		// node of the added diagram uses an element the live method lists; setToTabbedPanes
		// refreshes the page list, which then shows 2 entries.
		Gui.onEdt(() -> {
			model.getMethod().add(read);
			model.setToTabbedPanes();
			return null;
		});
		assertEquals(2, model.getMethod().getDiagrams("functional").size());
		assertEquals(1, model.getMethod().getElements("processes").size());
		for (Object n : ((Diagram) model.getMethod().getDiagrams("functional").lastElement()).getNodes())
			assertTrue(model.getMethod().getElements(((Node) n).getElement().getType()).contains(((Node) n).getElement()));
		assertEquals(2, tab(model, 0).list.getModel().getSize());
	}

	@Test
	public void newWindowNewModelAndClose() throws Exception {
		// Public.WINDOWS lists the open windows; New Window must add exactly one.
		int windows = Public.WINDOWS.size();
		run((javax.swing.JMenu) Gui.item(menu(model, "File"), "New"), "Window");
		assertEquals(windows + 1, Public.WINDOWS.size());
		BPModel second = (BPModel) Public.WINDOWS.lastElement();
		assertTrue(second.getFrame().isShowing());
		dispose(second);

		draw();
		// Answering No to the warning still starts a new model: no active elements, title
		// noname.mdl, and an empty coordination page.
		later((javax.swing.JMenu) Gui.item(menu(model, "File"), "New"), "Model");
		press(Gui.dialog(Public.texts.getString("Warning") + "!"), "No");
		assertTrue(model.getMethod().getElements("active").isEmpty());
		assertEquals("noname.mdl", model.getFrame().getTitle());
		assertTrue(tab(model, 2).getCanvas().getDiagram().getNodes().isEmpty());

		draw();
		// Yes, but its folder is gone, so the model is not saved: the window stays
		File gone = new File(folder.newFolder("gone"), "shop.mdl");
		Gui.onEdt(() -> {
			model.saveMethod(gone.toString());
			return null;
		});
		assertTrue(gone.delete() && gone.getParentFile().delete());
		// The new node marks the model changed, so Close shows the warning.
		insert(model, "Passive", "passive", null, 500, 300);
		later(menu(model, "File"), "Close");
		press(Gui.dialog(Public.texts.getString("Warning") + "!"), "Yes");
		error("ModelNotSaved");
		assertTrue(model.getFrame().isShowing());
		// The failed save leaves the changed flag set.
		assertTrue(model.getModelChanged());

		File mdl = new File(folder.getRoot(), "shop.mdl");
		Gui.onEdt(() -> {
			model.saveMethod(mdl.toString());
			return null;
		});
		// After a good save, one more node makes the model changed again; the file length is taken
		// first so the final Yes can be shown to rewrite the file.
		insert(model, "Passive", "passive", null, 300, 300);
		long saved = mdl.length();
		later(menu(model, "File"), "Close");
		// Cancel, and shutting the warning through its close box, both leave the window shown; the
		// empty onEdt call waits until the event queue is past the dialog.
		press(Gui.dialog(Public.texts.getString("Warning") + "!"), "Cancel");
		assertTrue(model.getFrame().isShowing());
		later(menu(model, "File"), "Close");
		Gui.closeBox(Gui.dialog(Public.texts.getString("Warning") + "!"));
		Gui.onEdt(() -> null);
		assertTrue(model.getFrame().isShowing());
		later(menu(model, "File"), "Close");
		// Yes saves the larger model, then closes the window and removes it from Public.WINDOWS.
		press(Gui.dialog(Public.texts.getString("Warning") + "!"), "Yes");
		assertFalse(model.getFrame().isShowing());
		assertFalse(Public.WINDOWS.contains(model));
		assertTrue(mdl.length() > saved);
	}
}
