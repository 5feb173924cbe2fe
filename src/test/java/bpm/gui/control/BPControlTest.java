/*
 * Tests the control program. It prints its options, and it opens a saved model into its control
 * and instances views. It saves control state and reopens it in a second window whose manager was
 * bound, and it runs the preview, analysis, view, text, submerge and about commands. It also asks
 * before closing a changed state. Each test saves the sample model to a temporary folder through
 * Models, opens a BPControl on it and disposes it in finally. Swing work runs through Gui.onEdt,
 * and dialogs are found by their title as read from Public.texts.
 */
package bpm.gui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.control.ActorActivity;
import bpm.control.ControlDiagram;
import bpm.control.ControlledActivity;
import bpm.control.Instance;
import bpm.control.Manager;
import bpm.control.Record;
import bpm.drawing.Node;
import bpm.drawing.control.ControlledNode;
import bpm.tool.Public;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 1: the control program starts, prints its options, opens a model into its control and
 * instances views.
 */
public class BPControlTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void optionsArePrinted() {
		Gui.texts();
		// System.out is swapped for a buffer while main runs with "-?" and is restored in finally,
		// so a failure in main cannot leave later tests printing into the buffer.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			bpm.app.control.run.main(new String[] { "-?" });
		} finally {
			System.setOut(old);
		}
		// The option line is expected to be "-x", two spaces, then the localized cross-platform
		// look-and-feel text.
		assertTrue(out.toString().contains("-x  " + Public.texts.getString("crossplatformlook&feel")));
	}

	@Test
	public void modelOpensIntoControlAndInstancesViews() throws Exception {
		BPControl c = Models.open(Models.save(Models.method(), folder.newFile("sales.mdl")));
		try {
			JMenuBar bar = c.getFrame().getJMenuBar();
			// Only the number of menus is compared; the names serve as a count of six.
			String[] menus = { "File", "Edit", "Model", "Drawing", "Window", "Help" };
			assertEquals(menus.length, bar.getMenuCount());
			ControlPanel panel = (ControlPanel) c.controlPane.getSelectedComponent();
			// The first panel holds two diagrams, and the first of them, Sales with six nodes, is
			// the one shown on its canvas.
			assertEquals(2, panel.model.size());
			ControlDiagram d = (ControlDiagram) panel.model.get(0);
			assertEquals("Sales", d.getName());
			assertSame(d, panel.canvas.getDiagram());
			assertEquals(6, d.getNodes().size());

			// Choosing Window > Instances must make the instances pane the frame's second
			// component, with the active objects in tab 0 and the passive objects in tab 1.
			Gui.onEdt(() -> { Gui.item(Gui.menu(bar, "Window"), "Instances").doClick(); return null; });
			assertSame(c.instancesPane, c.getComponent(1));
			ObjectPanel active = (ObjectPanel) c.instancesPane.getComponentAt(0);
			ObjectPanel passive = (ObjectPanel) c.instancesPane.getComponentAt(1);
			assertEquals("[Clerk, Team]", names(active.objList));
			assertEquals("[Invoice, Order]", names(passive.objList));
			assertTrue(!Gui.menu(bar, "Model").isEnabled());
		} finally {
			Models.dispose(c);
		}
	}

	@Test
	public void controlStateIsSavedAndOpenedAgain() throws Exception {
		File mdl = Models.save(Models.method(), folder.newFile("sales.mdl"));
		File ctl = folder.newFile("sales.ctl");
		// Two windows open the same model: c builds and saves a state, and d opens it after its
		// own manager has been bound.
		BPControl c = Models.open(mdl), d = Models.open(mdl);
		int port = ConnectivityTest.freePort();
		Registry registry = null;
		try {
			// One Clerk instance and two Order instances are put into the waiting lists of their
			// Sales nodes. Step then runs once without opening a dialog.
			Instance ann = Models.instance(c, "Clerk");
			Models.waiting(c, "Sales", "Clerk").add(ann);
			Models.waiting(c, "Sales", "Order").add(Models.instance(c, "Order"));
			Models.waiting(c, "Sales", "Order").add(Models.instance(c, "Order"));
			Models.menu(c, "Model", "Step", false);
			Gui.onEdt(() -> { c.saveControl(ctl.toString()); return null; });

			// the window opening it was connected: its manager is unbound, the new one binds again
			Manager old = d.getManager();
			// d's manager is bound on a free port before openControl. An empty registry list
			// afterwards shows that opening the control state unbinds the old binding.
			old.setPort("" + port);
			old.connect();
			registry = old.getRegistry();
			Gui.onEdt(() -> { d.openControl(ctl.toString()); return null; });
			assertEquals(0, registry.list().length);
			assertEquals(ctl.toString(), d.getFrame().getTitle());
			assertEquals("[Sales, Billing]", names(((ControlPanel) d.controlPane.getComponentAt(0)).list));
			// After one step, one of the two Orders is still waiting on the Order node, Receive is
			// ready and recorded first in the history, and the manager offers it to the Clerk
			// instance.
			assertEquals("[a Order, *a Order, a Invoice]", names(new JList(d.getControl().getInstances("passive"))));
			assertEquals("[a Clerk]", names(new JList(d.getControl().getInstances("active"))));
			ControlledNode receive = Models.node(d, "Sales", "Receive");
			assertTrue(((ControlledActivity) receive.getControlled()).isReady());
			assertEquals(1, Models.waiting(d, "Sales", "Order").size());
			assertSame(receive, ((Record) d.getControl().getHistory().getRecords().get(0)).getActivity());
			ActorActivity offered = (ActorActivity) d.getManager().getActivities().get(0);
			assertSame(d, offered.getApp());
			assertSame(receive, offered.getNode());
			assertSame(d.getControl().getInstances("active").get(0), offered.getActors().get(0));

			// Connecting the reopened window's manager again binds it under the name "Noname".
			d.getManager().setPort("" + port);
			d.getManager().connect();
			assertEquals(Arrays.asList("Noname"), Arrays.asList(registry.list()));
		} finally {
			// The registry is unexported in finally, so its port and RMI objects do not outlive
			// the test even when an assertion fails.
			if (registry != null)
				UnicastRemoteObject.unexportObject(registry, true);
			Models.dispose(c);
			Models.dispose(d);
		}
	}

	@Test
	public void graphIsPreviewedElementsAnalyzedViewedAndNavigated() throws Exception {
		BPControl c = Models.open(Models.save(Models.method(), folder.newFile("sales.mdl")));
		try {
			// With the first tab selected, the preview is expected to report PrintingNotAvailable;
			// after switching to tab 1 it opens a PrintPreview dialog instead.
			Models.menu(c, "File", "PrintPreview", true);
			ConnectivityTest.error(Public.texts.getString("Error") + "!", "PrintingNotAvailable");
			Gui.onEdt(() -> { c.controlPane.setSelectedIndex(1); return null; });
			Models.menu(c, "File", "PrintPreview", true);
			dispose("PrintPreview");
			Gui.onEdt(() -> { c.controlPane.setSelectedIndex(0); return null; });

			// The clerk node is selected again before each command, and ShowText and HideText are
			// checked through the node's visibility flag.
			Node clerk = Models.node(c, "Sales", "Clerk");
			Models.select(c, clerk);
			Models.menu(c, "Model", "Analyze", true);
			dispose("Analysis");
			Models.menu(c, "Model", "View", true);
			dispose("ViewActiveObject");
			Models.select(c, clerk);
			Models.menu(c, "Drawing", "ShowText", false);
			assertTrue(clerk.getVisibility());
			Models.select(c, clerk);
			Models.menu(c, "Drawing", "HideText", false);
			assertFalse(clerk.getVisibility());

			ControlPanel panel = (ControlPanel) c.controlPane.getComponentAt(0);
			// Submerge on the Billing node shows the Billing diagram, and Emerge returns the
			// canvas to Sales.
			Models.select(c, Models.node(c, "Sales", "Billing"));
			Models.menu(c, "Edit", "Submerge", false);
			assertEquals("Billing", panel.canvas.getDiagram().getName());
			Models.menu(c, "Edit", "Emerge", false);
			assertEquals("Sales", panel.canvas.getDiagram().getName());

			Models.menu(c, "Help", "About", true);
			JDialog about = Gui.dialog(Public.texts.getString("About"));
			assertNotNull(Models.find(about.getContentPane(), JLabel.class).getIcon());
			Models.click(about.getContentPane(), "OK", false);
		} finally {
			Models.dispose(c);
		}
	}

	@Test
	public void closeAsksToSaveTheChangedState() throws Exception {
		BPControl c = Models.open(Models.save(Models.method(), folder.newFile("sales.mdl")));
		// A placeholder object sits in Public.WINDOWS for the whole test and is removed in
		// finally; c itself must leave that list once it really closes.
		Object dummy = new Object();
		Public.WINDOWS.add(dummy);
		try {
			// Close is tried three times. Cancel and the close box both keep the window, and only
			// "No" disposes it without saving.
			c.setControlChanged(true);
			Models.menu(c, "File", "Close", true);
			JDialog ask = Gui.dialog(Public.texts.getString("Warning") + "!");
			Models.click(ask.getContentPane(), "Cancel", false);
			assertTrue(c.getFrame().isShowing());
			Models.menu(c, "File", "Close", true);
			Gui.closeBox(Gui.dialog(Public.texts.getString("Warning") + "!"));
			// An empty onEdt call lets the handling queued on the event thread finish before the
			// frame is checked.
			Gui.onEdt(() -> null);
			assertTrue(c.getFrame().isShowing());
			Models.menu(c, "File", "Close", true);
			Models.click(Gui.dialog(Public.texts.getString("Warning") + "!").getContentPane(), "No", false);
			Gui.onEdt(() -> null);
			assertFalse(c.getFrame().isDisplayable());
			assertFalse(Public.WINDOWS.contains(c));
		} finally {
			Models.dispose(c);
			Gui.onEdt(() -> null);
			Public.WINDOWS.remove(dummy);
		}
	}

	/**
	 * Finds the dialog whose title is the localized text for key and disposes it on the event
	 * thread.
	 */
	static void dispose(String key) throws Exception {
		JDialog d = Gui.dialog(Public.texts.getString(key));
		Gui.onEdt(() -> { d.dispose(); return null; });
	}

	/**
	 * Joins the names of the list's items, each cast to Nameable: items named Clerk and Team give
	 * "[Clerk, Team]", and an empty list gives "[]".
	 */
	static String names(JList list) {
		StringBuilder s = new StringBuilder("[");
		for (int i = 0; i < list.getModel().getSize(); i++)
			s.append(i > 0 ? ", " : "").append(((bpm.tool.Nameable) list.getModel().getElementAt(i)).getName());
		return s.append("]").toString();
	}
}
