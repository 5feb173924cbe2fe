package bpm.gui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.control.ControlDiagram;
import bpm.tool.Public;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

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
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			bpm.app.control.run.main(new String[] { "-?" });
		} finally {
			System.setOut(old);
		}
		assertTrue(out.toString().contains("-x  " + Public.texts.getString("crossplatformlook&feel")));
	}

	@Test
	public void modelOpensIntoControlAndInstancesViews() throws Exception {
		BPControl c = Models.open(Models.save(Models.method(), folder.newFile("sales.mdl")));
		try {
			JMenuBar bar = c.getFrame().getJMenuBar();
			String[] menus = { "File", "Edit", "Model", "Drawing", "Window", "Help" };
			assertEquals(menus.length, bar.getMenuCount());
			ControlPanel panel = (ControlPanel) c.controlPane.getSelectedComponent();
			assertEquals(2, panel.model.size());
			ControlDiagram d = (ControlDiagram) panel.model.get(0);
			assertEquals("Sales", d.getName());
			assertSame(d, panel.canvas.getDiagram());
			assertEquals(6, d.getNodes().size());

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

	static String names(JList list) {
		StringBuilder s = new StringBuilder("[");
		for (int i = 0; i < list.getModel().getSize(); i++)
			s.append(i > 0 ? ", " : "").append(((bpm.tool.Nameable) list.getModel().getElementAt(i)).getName());
		return s.append("]").toString();
	}
}
