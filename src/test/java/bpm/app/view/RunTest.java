/*
 * JUnit tests of the viewer applet, each started through Shop.Host on a temporary folder that
 * serves as the code base. The tests check the frame title, the status text and the loaded method
 * for a good model, a missing one, and one holding a class outside the allowed set.
 */
package bpm.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.gui.view.Shop;
import bpm.method.Activity;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.tool.Public;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The applet opens the viewer on the model named by its parameters, read from its code base.
 */
public class RunTest {

	/**
	 * A new folder for each test, so models written by one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void opensTheNamedModelInAFrameTitledByTheLabel() throws Exception {
		Gui.texts();
		Shop.save(folder.getRoot());
		// The spaces around shop.mdl check that the parameter is trimmed; the second host, with no
		// label, checks the default title Noname.
		Shop.Host labelled = new Shop.Host(folder.getRoot(), "model= shop.mdl ", "label=Shop").started();
		Shop.Host plain = new Shop.Host(folder.getRoot(), "model=shop.mdl").started();
		try {
			assertTrue(labelled.viewer.getFrame().isShowing());
			assertEquals("Shop", labelled.viewer.getFrame().getTitle());
			assertEquals("Noname", plain.viewer.getFrame().getTitle());
			assertEquals(Public.texts.getString("BPViewerStarted"), labelled.status());
			assertEquals("Main", ((Diagram) labelled.viewer.getMethod().getDiagrams("functional").get(0)).getName());
			assertEquals(2, labelled.viewer.getMethod().getDiagrams("coordination").size());
			// The model home is the models folder under the code base, written as a URI string
			// that ends in a slash.
			assertEquals(folder.getRoot().toURI() + "models/", labelled.viewer.getModelHome());
		} finally {
			// Runs in finally, so a failed assertion still disposes both frames.
			Gui.onEdt(() -> { labelled.viewer.getFrame().dispose(); plain.viewer.getFrame().dispose(); return null; });
		}
	}

	@Test
	public void aMissingModelShowsModelNotLoadedAndOpensNoViewer() throws Exception {
		Gui.texts();
		Shop.save(folder.getRoot());
		// Counted before the host starts, so an equal count afterwards shows that no frame was
		// opened.
		int frames = Frame.getFrames().length;
		Shop.Host host = new Shop.Host(folder.getRoot(), "model=none.mdl", "label=None").started();
		assertEquals(Public.texts.getString("ModelNotLoaded"), host.status());
		assertNull(host.viewer);
		assertEquals(frames, Frame.getFrames().length);
	}

	@Test
	public void aModelHoldingAnObjectOfAnotherKindIsNotLoaded() throws Exception {
		Gui.texts();
		// The model gets a BigDecimal in the first scenario of its first activity; java.math
		// matches none of the packages Public.MODEL_FILTER allows, and the test expects the file
		// to be refused.
		Method m = Shop.method();
		((Vector) ((Activity) m.getElements("activities").get(0)).getScenarios().get(0)).addElement(new BigDecimal(1));
		// Written straight to models/other.mdl under the code base, the folder the host reads
		// from.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder.newFolder("models"), "other.mdl")))) {
			out.writeObject(m);
		}
		Shop.Host host = new Shop.Host(folder.getRoot(), "model=other.mdl").started();
		assertEquals(Public.texts.getString("ModelNotLoaded"), host.status());
		assertNull(host.viewer);
	}
}
