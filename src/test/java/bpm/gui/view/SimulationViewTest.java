/*
 * Opens the viewer on the Shop model in a fresh temporary folder before each test and disposes its
 * frame afterwards. The test switches to the Simulation window and takes the canvas that shows the
 * first coordination diagram. It gives Clerk two instances and selects Take's second scenario
 * through dialogs. It then steps and simulates, checks the result tabs against the simulation's
 * history and clock, and resets.
 */
package bpm.gui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.drawing.Node;
import bpm.drawing.simulation.SimulatedNode;
import bpm.drawing.simulation.SimulationCanvas;
import bpm.gui.simulation.SimulationPanel;
import bpm.method.Diagram;
import bpm.simulation.SimulatedActivity;
import bpm.simulation.SimulatedObject;
import bpm.simulation.Simulation;
import bpm.tool.Public;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Simulation view simulates the viewed model's coordination diagrams and shows the results.
 */
public class SimulationViewTest {

	/**
	 * Gives each test a new, empty directory, used as the applet's code base.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	BPViewer viewer;
	JMenuBar bar;

	@Before
	public void open() throws Exception {
		// Runs before the viewer opens and before any titles are looked up in Public.texts.
		Gui.texts();
		viewer = Shop.open(folder.getRoot());
		bar = viewer.getFrame().getJMenuBar();
	}

	@After
	public void close() throws Exception {
		Gui.onEdt(() -> { viewer.getFrame().dispose(); return null; });
	}

	/**
	 * The same ChargeDischarge item opens a dialog that depends on the selected node: Clerk gives
	 * "ChargeDischarge" and Take gives "SelectScenario". The click and the menu item go through
	 * Gui.later, so this thread stays free to wait in Gui.dialog for the title.
	 */
	JDialog charge(SimulationCanvas canvas, Node node, String title) throws Exception {
		Gui.later(() -> {
			Shop.click(canvas, node.getCenter(), MouseEvent.BUTTON1, 1);
			Gui.item(Gui.menu(bar, "Model"), "ChargeDischarge").doClick();
		});
		return Gui.dialog(Public.texts.getString(title));
	}

	void model(String item) throws Exception {
		Gui.onEdt(() -> { Gui.item(Gui.menu(bar, "Model"), item).doClick(); return null; });
	}

	@Test
	public void chargesStepsSimulatesResetsAndShowsTheResults() throws Exception {
		Simulation simulation = viewer.getSimulation();
		// Tab 0 of simulationPane holds the SimulationPanel, whose model menu must be the same
		// JMenu as the bar's "Model".
		SimulationCanvas canvas = Gui.onEdt(() -> {
			Gui.item(Gui.menu(bar, "Window"), "Simulation").doClick();
			SimulationPanel panel = (SimulationPanel) viewer.simulationPane.getComponentAt(0);
			assertSame(panel.getModelMenu(), Gui.menu(bar, "Model"));
			return Shop.find(panel, SimulationCanvas.class).get(0);
		});
		// Shop has two coordination pages, Order and Shipping, and the canvas starts on the first
		// one.
		assertEquals(2, simulation.getDiagrams().size());
		Diagram order = canvas.getDiagram();
		assertSame(simulation.getDiagrams().get(0), order);
		assertEquals("Order", order.getName());

		SimulatedNode clerk = (SimulatedNode) Shop.node(order, "Clerk");
		JDialog instances = charge(canvas, clerk, "ChargeDischarge");
		Gui.onEdt(() -> {
			// The first text field takes the instance count, so "2" followed by OK must give
			// getInstances() of 2.
			Shop.find(instances.getContentPane(), JTextField.class).get(0).setText("2");
			Gui.button(instances.getContentPane(), "OK").doClick();
			return null;
		});
		assertEquals(2, ((SimulatedObject) clerk.getSimulated()).getInstances());

		SimulatedNode take = (SimulatedNode) Shop.node(order, "Take");
		JDialog scenario = charge(canvas, take, "SelectScenario");
		Gui.onEdt(() -> {
			// Row 1 is the "rush" scenario that Shop filled for Take, so the selected index must
			// be 1.
			Shop.find(scenario.getContentPane(), JTable.class).get(0).setRowSelectionInterval(1, 1);
			Gui.button(scenario.getContentPane(), "Select").doClick();
			return null;
		});
		Gui.onEdt(() -> null); // the charge goes on once the dialog is gone
		assertEquals(1, ((SimulatedActivity) take.getSimulated()).getIndex());

		model("Step");
		// After one step, the assertion accepts either Take being active or the clock having
		// moved.
		assertTrue(((SimulatedActivity) take.getSimulated()).isActive() || simulation.getClock().getTime().getTime() > 0);
		model("Simulate");
		String duration = simulation.getClock().getTime().toString();
		assertTrue(simulation.getClock().getTime().getTime() > 0);
		// Indexed by tab number: tab 2 lists history records, tab 3 active objects and tab 4
		// passive objects; entries 0 and 1 are never compared.
		int[] rows = { 0, 0, simulation.getHistory().getRecords().size(), simulation.getHistory().getObjects("active").size(),
				simulation.getHistory().getObjects("passive").size() };
		assertTrue(rows[2] > 0 && rows[3] > 0);
		for (int tab = 1; tab < 6; tab++) {
			// Copied so that the lambda captures a variable that does not change.
			int t = tab;
			Container shown = Gui.onEdt(() -> { viewer.simulationPane.setSelectedIndex(t); return (Container) viewer.simulationPane.getComponentAt(t); });
			if (t > 1 && t < 5)
				assertEquals(rows[t], Shop.find(shown, JTable.class).get(0).getRowCount());
			if (t == 5)
				assertEquals(duration, Shop.find(shown, JTextField.class).get(0).getText());
		}
		Gui.onEdt(() -> { viewer.simulationPane.setSelectedIndex(0); return null; });
		model("Reset");
		// Reset must put the clock back to 0 and undo the charge of two Clerk instances.
		assertEquals(0, simulation.getClock().getTime().getTime());
		assertEquals(0, ((SimulatedObject) clerk.getSimulated()).getInstances());
	}
}
