/*
 * Drives the model editor's simulation view through its menus, tool bars, popup, canvas mouse
 * handlers and result tabs, using Sim to open a window built from a worked case. Each test opens
 * its own window with Sim.open and disposes it with sim.close at its end. A menu item or button
 * that opens a modal dialog is queued with later calls, so the test thread can fetch the dialog
 * with Gui.dialog while the dispatch thread waits in show. Sim.settle then polls until the
 * dialog's caller has gone on. Assertions read the model's Simulation clock and history, node
 * instance counts and the tab panels' tables and labels.
 */
package bpm.gui.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.drawing.simulation.SimulatedNode;
import bpm.method.Diagram;
import bpm.simulation.SimulatedActivity;
import bpm.simulation.Simulation;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The model editor's simulation view (Window > Simulation), one test per job, on the worked case.
 */
public class SimulationViewTest {

	/** Job 1: ChargeDialog sets the waiting instances; the node shows a count above one. */
	@Test
	public void chargeNodes() throws Exception {
		// Sim.linked draws OrderForm on both Order and Main, joined through the process node Main,
		// so a charge here also reaches its associate.
		Sim sim = Sim.open(Sim::linked);
		// A single click selects OrderForm, the node the ChargeDischarge item then works on.
		sim.click("OrderForm", 1);
		// Queued with later: the item opens a modal dialog, and an onEdt call would not return
		// until the dialog closed.
		sim.later("Model", "ChargeDischarge");
		JDialog dialog = Gui.dialog(Public.texts.getString("ChargeDischarge"));
		JTextField text = Sim.find(dialog.getContentPane(), JTextField.class);
		// The field offers 1, although the node still holds 0 instances, as the check after the
		// rejected input shows.
		assertEquals("1", text.getText());
		// "two" is not a number, so OK leaves the dialog open and the count at 0, as the next two
		// asserts check.
		Gui.onEdt(() -> { text.setText("two"); Gui.button(dialog.getContentPane(), "OK").doClick(); return null; });
		assertTrue(dialog.isShowing());
		assertEquals(0, sim.instances("OrderForm"));
		Gui.onEdt(() -> { text.setText("2"); Gui.button(dialog.getContentPane(), "OK").doClick(); return null; });
		assertFalse(dialog.isShowing());
		// The node is deselected only after the dialog has returned, so waiting for that makes
		// sure the new count has been written.
		Sim.settle(() -> !sim.node("OrderForm").getSelected());
		assertEquals(2, sim.instances("OrderForm"));
		// A count above one is drawn, so the black count box shows up.
		assertTrue(showsCount(sim.node("OrderForm")));
		// Emerge shows Main, and Sim.node now finds Main's OrderForm, which reads the same 2.
		sim.menu("Edit", "Emerge"); // the associate in Main got the same count
		assertEquals(2, sim.instances("OrderForm"));
		// A double click on the process node Order; Sim.click queues the mouseClicked event with
		// later, hence the settle below.
		sim.click("Order", 2);
		Sim.settle(() -> sim.canvas().getDiagram().getName().equals("Order"));
		assertEquals("Order", sim.canvas().getDiagram().getName()); // a process node's charge submerges

		// After the submerge the Order diagram is shown again, which holds Clerk.
		sim.click("Clerk", 2); // a double click charges too
		JDialog clerk = Gui.dialog(Public.texts.getString("ChargeDischarge"));
		// OK with the offered 1 sets Clerk to one instance.
		Gui.onEdt(() -> { Gui.button(clerk.getContentPane(), "OK").doClick(); return null; });
		Sim.settle(() -> !sim.node("Clerk").getSelected());
		assertEquals(1, sim.instances("Clerk"));
		// A count of one is not drawn, so no black box appears at the sampled pixel.
		assertFalse(showsCount(sim.node("Clerk")));
		sim.close();
	}

	/** The count is drawn in a black box just left of the node's lower left corner. */
	static boolean showsCount(SimulatedNode node) {
		// The image is 600 by 300 and filled white. The node's box must lie inside it with box.x
		// at least 1, or getRGB throws; the worked case's nodes at x 20 to 420 and y 20 to 200
		// fit.
		BufferedImage image = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 600, 300);
		node.draw(g);
		Rectangle box = node.getBox();
		// The sampled pixel is one left of the box and two above its bottom. The mask drops the
		// alpha byte, so only pure black compares equal to 0.
		return (image.getRGB(box.x - 1, box.y + box.height - 2) & 0xffffff) == 0;
	}

	/** Job 2: SelectScenario offers the activity's scenario table; time and costs follow the row. */
	@Test
	public void selectScenario() throws Exception {
		// Check has two scenario rows: default taking 00:01:30 and fast taking 00:00:45, both
		// costing *10.
		Sim sim = Sim.open(Sim::workedCase);
		sim.click("Check", 1);
		// On a selected activity this tool opens the SelectScenario table instead of the charge
		// dialog, so it is queued with later like the menu items.
		Gui.later(() -> Sim.button(sim.panel.getModelTools(), "ChargeDischargeSelected").doClick());
		JDialog dialog = Gui.dialog(Public.texts.getString("SelectScenario"));
		JTable table = Sim.find(dialog.getContentPane(), JTable.class);
		// Table rows follow the activity's scenario rows, so row 1 is fast, with its time in
		// column 1.
		assertEquals("fast", table.getValueAt(1, 0));
		assertEquals("00:00:45", table.getValueAt(1, 1));
		Gui.onEdt(() -> {
			table.setRowSelectionInterval(1, 1);
			Gui.button(dialog.getContentPane(), "Select").doClick();
			return null;
		});
		SimulatedActivity check = (SimulatedActivity) sim.node("Check").getSimulated();
		// The index changes only after the dialog has returned, so the asserts wait for it.
		Sim.settle(() -> check.getIndex() == 1);
		assertEquals(1, check.getIndex());
		assertEquals("00:00:45", check.getDuration().toString());
		// Times read as days:hours:minutes and *10 is 10 per hour, so 45 minutes cost 0.75 × 10 =
		// 7.5.
		assertEquals(7.5f, check.getCosts(), 0.001f);

		// closed by its close box, the dialog keeps the selected row
		sim.click("Check", 1);
		Gui.later(() -> Sim.button(sim.panel.getModelTools(), "ChargeDischargeSelected").doClick());
		JDialog again = Gui.dialog(Public.texts.getString("SelectScenario"));
		Gui.closeBox(again);
		Sim.settle(() -> !again.isShowing());
		// An empty onEdt call runs only after every event queued before it, so a late update from
		// the closed dialog has happened before the asserts.
		Gui.onEdt(() -> null);
		assertEquals(1, check.getIndex());
		assertEquals("00:00:45", check.getDuration().toString());
		sim.close();
	}

	/** Jobs 3 and 4: the worked case stepped from menu, tool bar, popup and Graph tab; the tabs; reset. */
	@Test
	public void workedCase() throws Exception {
		Sim sim = Sim.open(Sim::workedCase);
		Simulation s = sim.model.getSimulation();
		// charge writes the instance counts straight into the simulated objects, without the
		// dialog.
		sim.charge("OrderForm", 2);
		sim.charge("Clerk", 1);
		// After one step the clock stands at Check's end, 00:01:30, and one OrderForm and the only
		// Clerk are taken.
		sim.menu("Model", "Step");
		assertEquals("00:01:30", s.getClock().getTime().toString());
		assertEquals(1, sim.instances("OrderForm"));
		assertEquals(0, sim.instances("Clerk"));
		// The tool bar's Step runs Bill, 30 minutes, so the clock moves from 00:01:30 to 00:02:00.
		Sim.tool(sim.panel.getModelTools(), "Step");
		assertEquals("00:02:00", s.getClock().getTime().toString());
		// With no Clerk left nothing starts, so the popup's Step leaves the clock at 00:02:00, and
		// Invoice holds the one instance Bill produced.
		sim.popup("Step");
		assertEquals("00:02:00", s.getClock().getTime().toString());
		assertEquals(1, sim.instances("Invoice"));

		GraphPanel graph = (GraphPanel) sim.tab("Graph");
		// One row per history record: Check and Bill.
		assertEquals(2, graph.table.getRowCount());
		assertEquals("00:02:00", graph.duration.getText());
		Gui.onEdt(() -> {
			Rectangle bar = graph.table.getCellRect(1, 1, true);
			// At the middle of row 1's bar the tool tip gives a time. Near the table's left edge,
			// away from the bar, it names the process Order.
			graph.readDuration(new Point(bar.x + bar.width / 2, bar.y + 2));
			assertTrue(graph.table.getToolTipText().matches("00:0\\d:\\d\\d"));
			graph.readDuration(new Point(2, bar.y + 2));
			assertEquals(Public.texts.getString("Process") + ": Order", graph.table.getToolTipText());
			return null;
		});

		ActivityTracePanel trace = (ActivityTracePanel) sim.tab("Activities");
		// Check costs 1.5 hours × 10 = 15.0; Bill's plain "5" costs 5.0.
		String[][] rows = { { "Check", "default", "00:00:00", "00:01:30", "00:01:30", "00:01:30", "15.0" },
				{ "Bill", "default", "00:01:30", "00:02:00", "00:00:30", "00:00:30", "5.0" } };
		for (int r = 0; r < 2; r++)
			for (int c = 0; c < 7; c++)
				assertEquals(rows[r][c], text(trace.table, r, c));

		CostsPanel active = (CostsPanel) sim.tab("Active");
		assertEquals("Clerk", text(active.table, 0, 0));
		assertEquals("75", text(active.table, 0, 2));
		// Entering "costs 12" for Clerk gives the Results tab's active-based costs of 12.0 below.
		Gui.onEdt(() -> { active.table.setValueAt("costs 12", 0, 1); return null; });
		CostsPanel passive = (CostsPanel) sim.tab("Passive");
		assertEquals("OrderForm", text(passive.table, 0, 0));
		assertEquals("25", text(passive.table, 1, 2));

		ResultsPanel results = (ResultsPanel) sim.tab("Results");
		// Activity-based costs are 15 + 5 = 20.0, and the total is 20 + 0 + 12 = 32.0.
		assertEquals("00:02:00", results.duration.getText());
		assertEquals("20.0", results.activityBasedCosts.getText());
		assertEquals("0.0", results.passiveBasedCosts.getText());
		assertEquals("12.0", results.activeBasedCosts.getText());
		assertEquals("32.0", results.totalCosts.getText());

		sim.tab("Graph");
		// The Graph tab's own Reset tool clears the table rows, the clock and the history records.
		Sim.tool(graph.getModelTools(), "Reset");
		assertEquals(0, graph.table.getRowCount());
		assertEquals("00:00:00", s.getClock().getTime().toString());
		assertEquals(0, s.getHistory().getRecords().size());
		// Back on the Simulation tab before node counts are read; the reset also emptied Invoice
		// and OrderForm.
		sim.tab("Simulation");
		assertEquals(0, sim.instances("Invoice") + sim.instances("OrderForm"));

		// Simulate runs until nothing more starts: with two clerks Check runs twice.
		sim.charge("OrderForm", 2);
		sim.charge("Clerk", 2);
		sim.menu("Model", "Simulate");
		// Trace: Check runs 0:00–1:30 and Bill 1:30–2:00. Check runs again 1:30–3:00, followed by
		// Bill 3:00–3:30: four records, ending at 00:03:30.
		assertEquals("00:03:30", s.getClock().getTime().toString());
		assertEquals(4, s.getHistory().getRecords().size());
		assertEquals(2, sim.instances("Invoice"));
		// The popup's Reset clears the instance counts as well.
		sim.popup("Reset");
		assertEquals(0, sim.instances("Invoice"));
		sim.close();
	}

	/** The text a table's renderer shows in a cell. */
	static String text(JTable table, int row, int column) throws Exception {
		// prepareRenderer returns the component exactly as it would be painted, so the text
		// carries the renderer's formatting. The cast expects label renderers.
		return Gui.onEdt(() -> ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText());
	}

	/** Job 5: emerge, submerge, move page, View, Analyze, show/hide text and the background. */
	@Test
	public void navigateAndShow() throws Exception {
		// Both diagrams are drawn, with Order shown first.
		Sim sim = Sim.open(m -> { Sim.workedCase(m); Sim.mainDiagram(m); });
		assertEquals("Order", sim.canvas().getDiagram().getName());
		// Main holds the process node Order, so Emerge goes up to Main.
		sim.menu("Edit", "Emerge");
		assertEquals("Main", sim.canvas().getDiagram().getName());
		sim.click("Order", 1);
		sim.menu("Edit", "Submerge");
		assertEquals("Order", sim.canvas().getDiagram().getName());
		// The shown page Order moves down one place in the page list: Main is now at index 0, and
		// the canvas still shows Order at index 1.
		sim.menu("Edit", "MovePageDown");
		assertEquals("Main", ((Diagram) sim.panel.model.getElementAt(0)).getName());
		assertSame(sim.canvas().getDiagram(), sim.panel.model.getElementAt(1));

		sim.click("Check", 1);
		// View on the selected Check opens the ViewActivity dialog, which is disposed straight
		// away.
		sim.later("Model", "View");
		JDialog view = Gui.dialog(Public.texts.getString("ViewActivity"));
		Gui.onEdt(() -> { view.dispose(); return null; });
		sim.click("Check", 1);
		sim.later("Model", "Analyze");
		JDialog analysis = Gui.dialog(Public.texts.getString("Analysis"));
		Gui.onEdt(() -> { analysis.dispose(); return null; });

		sim.click("Check", 1);
		sim.menu("Drawing", "ShowText");
		assertTrue(sim.node("Check").getVisibility());
		sim.click("Check", 1);
		sim.menu("Drawing", "HideText");
		assertFalse(sim.node("Check").getVisibility());

		// Public.BACKGROUND is static and shared by every test, so it is saved here and restored
		// in finally.
		Color old = Public.BACKGROUND;
		try {
			Gui.onEdt(() -> {
				Gui.item((javax.swing.JMenu) Gui.item(Gui.menu(sim.model.getFrame().getJMenuBar(), "Drawing"), "Background"), "White").doClick();
				sim.canvas().paint(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics());
				return null;
			});
			assertEquals(Color.white, sim.canvas().getBackground());
		} finally {
			Public.BACKGROUND = old;
		}
		sim.close();
	}

	/** Job 6: print preview of the Graph tab; Print on another tab says printing is not available. */
	@Test
	public void printPreview() throws Exception {
		// One step leaves a record in the history, so the Graph tab has a bar to preview.
		Sim sim = Sim.open(Sim::workedCase);
		sim.charge("OrderForm", 1);
		sim.charge("Clerk", 1);
		sim.menu("Model", "Step");
		sim.tab("Graph");
		sim.later("File", "PrintPreview");
		JDialog preview = Gui.dialog(Public.texts.getString("PrintPreview"));
		BufferedImage page = new BufferedImage(400, 600, BufferedImage.TYPE_INT_RGB);
		// The preview's content is painted into a scratch page image, so it is rendered once
		// before Close.
		Gui.onEdt(() -> { preview.getContentPane().paint(page.getGraphics()); return null; });
		Gui.onEdt(() -> { Gui.button(preview.getContentPane(), "Close").doClick(); return null; });
		assertFalse(preview.isShowing());

		sim.tab("Activities");
		sim.later("File", "Print");
		// On the Activities tab Print shows an error dialog titled Error! whose first content
		// component is the message's JOptionPane.
		JDialog error = Gui.dialog(Public.texts.getString("Error") + "!");
		Component pane = error.getContentPane().getComponent(0);
		assertEquals(Public.texts.getString("PrintingNotAvailable"), ((JOptionPane) pane).getMessage());
		Gui.onEdt(() -> { error.dispose(); return null; });
		sim.close();
	}
}
