/*
 * Drives a control window opened on the sample Sales model through its menus, dialogs and tabs,
 * and checks the controlled activity, the waiting instances, the actor manager's offers and the
 * history. Before each test, open() saves the model to a temporary file and loads it, then places
 * Ann and one Order at the Clerk and Order nodes; close() disposes the window afterwards. Clicks
 * that open a dialog are queued with later, and the dialog is then found by its title. Swing is
 * touched through Gui.onEdt, except where a test plays a remote actor on its own thread.
 */
package bpm.gui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.control.ActorActivity;
import bpm.control.Control;
import bpm.control.ControlledActivity;
import bpm.control.Instance;
import bpm.control.Record;
import bpm.remote.RemoteEmployee;
import bpm.tool.Public;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 4 to 7: steps, reset and timer; controlling an activity; an external application; the
 * Graph, Activities, costs and Results tabs. Ann (a Clerk) and an Order wait before Receive.
 */
public class RunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The control window under test; a new one is opened before every test and disposed after it.
	 */
	BPControl c;
	Control control;
	/**
	 * Ann, the Clerk instance, and the Order instance that charge() places at their nodes; the
	 * assertions compare waiting lists against these same objects.
	 */
	Instance ann;
	Instance order;
	/**
	 * Receive's controlled activity in Sales, whose state (ready, active, finished, used, idle)
	 * the tests read.
	 */
	ControlledActivity receive;

	@Before
	public void open() throws Exception {
		// The model is written to a temporary file and opened from there, so the window loads it
		// as it would load a saved model.
		c = Models.open(Models.save(Models.method(), folder.newFile("sales.mdl")));
		control = c.getControl();
		ann = Models.instance(c, "Clerk");
		// Renamed to Ann, the actor name the stub Employee is given when offers are looked up
		// below.
		ann.setName("Ann");
		order = Models.instance(c, "Order");
		charge();
		receive = activity("Receive");
	}

	void charge() {
		// Puts the two instances into the waiting lists of the Clerk and Order nodes; it is called
		// again after Reset.
		Models.waiting(c, "Sales", "Clerk").add(ann);
		Models.waiting(c, "Sales", "Order").add(order);
	}

	ControlledActivity activity(String name) {
		return (ControlledActivity) Models.node(c, "Sales", name).getControlled();
	}

	@After
	public void close() throws Exception {
		Models.dispose(c);
	}

	/**
	 * Stub remote employee whose only data is the actor name that getActivitiesFor is asked about;
	 * verify and update do nothing.
	 */
	static class Employee implements RemoteEmployee {
		String actor;

		Employee(String actor) {
			this.actor = actor;
		}

		public String getActor() {
			return actor;
		}

		public void verify() {
		}

		public void update() {
		}
	}

	/**
	 * Reads a name/value pair list as instances keep attributes and services: it returns element 1
	 * of the first pair whose element 0 equals the name, or null when none does. For example,
	 * value(ann.getAttributes(), "Room") gives "12" after SignExtern wrote it.
	 */
	static String value(Vector pairs, String name) {
		for (Object p : pairs)
			if (((Vector) p).get(0).equals(name))
				return (String) ((Vector) p).get(1);
		return null;
	}

	@Test
	public void stepOffersActivityResetReturnsTimerSteps() throws Exception {
		// Step opens no dialog, so it is clicked on the event thread; the Order is taken from its
		// node, and Receive becomes ready and is offered once, with Ann as its only actor.
		Models.menu(c, "Model", "Step", false);
		assertTrue(receive.isReady());
		assertEquals(0, Models.waiting(c, "Sales", "Order").size());
		Vector offered = c.getManager().getActivities();
		assertEquals(1, offered.size());
		assertSame(Models.node(c, "Sales", "Receive"), ((ActorActivity) offered.get(0)).getNode());
		assertEquals(Arrays.asList(ann), ((ActorActivity) offered.get(0)).getActors());
		// Offers are filtered by actor name: the Ann stub sees the one offer and a Bob stub sees
		// none.
		assertEquals(1, c.getManager().getActivitiesFor(new Employee("Ann")).size());
		assertEquals(0, c.getManager().getActivitiesFor(new Employee("Bob")).size());

		Models.menu(c, "Model", "Reset", false);
		assertTrue(receive.isIdle());
		assertEquals(0, control.getHistory().getRecords().size());
		assertEquals(0, c.getManager().getActivities().size());

		charge();
		// Execute opens the Timer dialog, so the click is queued and the dialog is then awaited by
		// its title.
		Models.menu(c, "Model", "Execute", true);
		TimerDialog timer = (TimerDialog) Gui.dialog(Public.texts.getString("Timer")).getContentPane();
		// The one-minute choice gives the 60000 ms delay checked below.
		Gui.onEdt(() -> { timer.minutes1.doClick(); return null; });
		Models.click(timer, "StartTimer", false);
		Timer t = control.getTimer();
		assertTrue(control.getContinue());
		assertTrue(t.isRunning());
		assertEquals(60000, t.getDelay());
		assertTrue(receive.isReady());
		Models.click(timer, "Close", false);

		// a tick steps: the finished Receive is used, the Clerk and the Invoice make Bill ready
		Gui.onEdt(() -> {
			control.finishExecutable(receive);
			// Instead of waiting a minute, the timer's listener is called directly as one tick;
			// Receive was finished just before, so the tick has something to pass on.
			t.getActionListeners()[0].actionPerformed(null);
			return null;
		});
		assertTrue(receive.isUsed());
		assertTrue(activity("Bill").isReady());

		// Execute while the timer runs reopens the dialog, where StopTimer clears the continue
		// flag and stops the Swing timer.
		Models.menu(c, "Model", "Execute", true);
		TimerDialog again = (TimerDialog) Gui.dialog(Public.texts.getString("Timer")).getContentPane();
		Models.click(again, "StopTimer", false);
		assertFalse(control.getContinue());
		assertFalse(t.isRunning());
		Models.click(again, "Close", false);
	}

	@Test
	public void actorsWorkFromAnotherThreadAndTheShownPaneIsUpdated() throws Exception {
		Models.menu(c, "Model", "Step", false);
		// Tab index 5 is the Results panel; it is selected first because the test checks that the
		// shown pane gets the update.
		ResultsPanel results = (ResultsPanel) c.controlPane.getComponentAt(5);
		Gui.onEdt(() -> { c.controlPane.setSelectedIndex(5); return null; });
		ActorActivity offered = (ActorActivity) c.getManager().getActivities().get(0);
		// These calls run on the test thread, not the event thread, as an actor working from
		// elsewhere would.
		offered.setActive();
		offered.setFinished();
		c.getManager().update();
		// An empty task on the event thread returns only after the events queued before it, so the
		// label is read after any refresh the update posted.
		Gui.onEdt(() -> null);
		// 5.0 comes from the "5" the model puts into field 2 of Receive's first scenario.
		assertEquals("5.0", results.activityBasedCosts.getText());
		// Finishing sends Ann back along the Receive-to-Clerk flow, so she waits at Clerk again.
		assertEquals(Arrays.asList(ann), Models.waiting(c, "Sales", "Clerk"));
	}

	@Test
	public void activityIsControlledFromTheGraph() throws Exception {
		Models.menu(c, "Model", "Step", false);
		GraphPanel graph = (GraphPanel) c.controlPane.getComponentAt(1);
		// Row 0 of the Graph table is the one ready activity; the first model tool opens its
		// Activity dialog, so that click is queued.
		Gui.onEdt(() -> { c.controlPane.setSelectedIndex(1); graph.table.setRowSelectionInterval(0, 0); return null; });
		Gui.later(() -> ((JButton) graph.getModelTools().get(0)).doClick());
		ControlActivity dialog = (ControlActivity) Gui.dialog(Public.texts.getString("Activity")).getContentPane();
		// Tab 1 of the dialog holds the inputs and tab 2 the outputs, as used below.
		JTabbedPane tabs = Models.find(dialog, JTabbedPane.class);

		// Output: the Invoice is substituted by a new one
		ActivityInstancePanel output = (ActivityInstancePanel) tabs.getComponentAt(2);
		Gui.onEdt(() -> { select(output.table, "Invoice"); return null; });
		// Substitute opens an Instances dialog; Create makes a new Invoice there, and Select puts
		// it in place of the output.
		Models.click(output, "Substitute", true);
		SelectInstanceDialog select = (SelectInstanceDialog) Gui.dialog(Public.texts.getString("Instances")).getContentPane();
		Models.click(select, "Create", false);
		Models.click(select, "Select", false);
		// The created Invoice is the newest passive instance, which is why lastElement finds it.
		Instance invoice = (Instance) control.getInstances("passive").lastElement();
		assertEquals("*a Invoice", invoice.getName());

		// Input: the Order is edited
		ActivityInstancePanel input = (ActivityInstancePanel) tabs.getComponentAt(1);
		Gui.onEdt(() -> { select(input.table, "Order"); return null; });
		Models.click(input, "Edit", true);
		EditPassiveInstance edit = (EditPassiveInstance) Gui.dialog(Public.texts.getString("EditPassiveInstance")).getContentPane();
		// The text field holds the instance name, so OK renames the Order object the test holds.
		Gui.onEdt(() -> { edit.text.setText("Order 7"); return null; });
		Models.click(edit, "OK", false);
		assertEquals("Order 7", order.getName());

		// Row 1 of the scenario table is rush; starting with it selected is what makes the history
		// record carry rush at the end.
		Gui.onEdt(() -> { dialog.table.getTable().setRowSelectionInterval(1, 1); return null; });
		Models.click(dialog, "StartActivity", false);
		assertTrue(receive.isActive());
		// a description written after Start replaces the one Start wrote back
		Gui.onEdt(() -> { Models.find(dialog.table, JTextArea.class).setText("by phone"); return null; });
		Models.click(dialog, "FinishActivity", false);
		assertTrue(receive.isFinished());
		assertEquals("by phone", ((Vector) receive.getScenarios().get(0)).get(3));
		// closed with no scenario selected: the first one is current
		Gui.onEdt(() -> {
			dialog.automatic.setSelected(true);
			dialog.extern.setText("bpm.gui.control.SignExtern");
			dialog.table.getTable().clearSelection();
			return null;
		});
		Gui.closeBox(Gui.dialog(Public.texts.getString("Activity")));
		// Closing by the close box still stores the automatic flag and the external class name
		// typed into the dialog.
		assertTrue(receive.getAutomatic());
		assertEquals("bpm.gui.control.SignExtern", receive.getExtern());
		assertEquals(0, receive.getIndex());
		// Writing back keeps the row at four fields, the last of them being the description.
		assertEquals(4, ((Vector) receive.getScenarios().get(0)).size());

		// The Invoice element has a node in both Sales and Billing, and the substitute waits at
		// both.
		assertEquals(Arrays.asList(invoice), Models.waiting(c, "Sales", "Invoice"));
		assertEquals(Arrays.asList(invoice), Models.waiting(c, "Billing", "Invoice"));
		assertEquals(Arrays.asList(ann), Models.waiting(c, "Sales", "Clerk"));
		assertEquals("rush", ((Record) control.getHistory().getRecords().get(0)).getScenario());
	}

	/**
	 * Selects the row whose column-0 node shows the element name; if several rows match, the last
	 * one stays selected, and if none does, the selection is left as it was.
	 */
	static void select(JTable table, String element) {
		for (int row = 0; row < table.getRowCount(); row++)
			if (((bpm.drawing.Node) table.getValueAt(row, 0)).getElement().getName().equals(element))
				table.setRowSelectionInterval(row, row);
	}

	@Test
	public void automaticActivityRunsTheExternalApplicationAtStep() throws Exception {
		// Made but never put at the Order node; the test expects its Amount to stay empty.
		Instance other = Models.instance(c, "Order");
		// The text after the class name reaches SignExtern as room 12, ink "ink" and amount 100,
		// in its parameter order.
		receive.setExtern("bpm.gui.control.SignExtern 12;ink;100");
		receive.setAutomatic(true);
		Models.menu(c, "Model", "Step", false);
		// the activity runs in a thread of its own: wait until it has handed its instances on
		for (int i = 0; i < 50 && !(receive.isFinished() && Models.waiting(c, "Sales", "Invoice").size() == 1
				&& Models.waiting(c, "Sales", "Clerk").size() == 1); i++)
			Thread.sleep(100);
		assertTrue(receive.isFinished());
		// SignExtern calls setScenario(2), and the activity reports index 1 for it.
		assertEquals(1, receive.getIndex());
		assertEquals("12", value(ann.getAttributes(), "Room"));
		assertEquals("ink", value(((bpm.control.ActiveInstance) ann).getServices(), "Sign"));
		assertEquals("100", value(order.getAttributes(), "Amount"));
		assertEquals("", value(other.getAttributes(), "Amount"));
		// Ann is back at Clerk, one Invoice waits, and no activity stays offered.
		assertEquals(Arrays.asList(ann), Models.waiting(c, "Sales", "Clerk"));
		assertEquals(1, Models.waiting(c, "Sales", "Invoice").size());
		assertEquals(0, c.getManager().getActivities().size());
	}

	@Test
	public void activityDialogExecutesTheExternalApplication() throws Exception {
		receive.setExtern("bpm.gui.control.SignExtern 3;pen;7");
		Models.menu(c, "Model", "Step", false);
		// Selects Receive with a real press and release so that ChargeDischarge acts on it; that
		// menu item opens the Activity dialog, so it is queued.
		Models.select(c, Models.node(c, "Sales", "Receive"));
		Models.menu(c, "Model", "ChargeDischarge", true);
		ControlActivity dialog = (ControlActivity) Gui.dialog(Public.texts.getString("Activity")).getContentPane();
		// Execute runs the external application from the dialog: Receive becomes active on
		// scenario index 1, the table row follows it, and the parameters 3 and 7 land in Room and
		// Amount.
		Models.click(dialog, "Execute", false);
		assertTrue(receive.isActive());
		assertEquals(1, receive.getIndex());
		assertEquals(1, dialog.table.getSelectedRow());
		assertEquals("3", value(ann.getAttributes(), "Room"));
		assertEquals("7", value(order.getAttributes(), "Amount"));
		Models.click(dialog, "FinishActivity", false);
		Models.click(dialog, "Close", false);
		// The record keeps rush, the scenario SignExtern chose.
		assertEquals("rush", ((Record) control.getHistory().getRecords().get(0)).getScenario());
	}

	@Test
	public void tabsShowAndEditTheHistory() throws Exception {
		Models.menu(c, "Model", "Step", false);
		// the ready activity's record has no finish yet: its finish cell can be edited all the same
		ActivityTracePanel trace = (ActivityTracePanel) c.controlPane.getComponentAt(2);
		Gui.onEdt(() -> {
			c.controlPane.setSelectedIndex(2);
			// editCellAt returns true for the finish column (4) of the only record even though
			// Receive has not finished; the edit is cancelled, so nothing changes.
			assertTrue(trace.table.editCellAt(0, 4));
			trace.table.getCellEditor().cancelCellEditing();
			return null;
		});
		// Drives Receive to finished directly on the event thread, which gives the record a finish
		// for the tabs below.
		Gui.onEdt(() -> {
			receive.setActive();
			control.updateExecutables();
			control.finishExecutable(receive);
			return null;
		});
		// The clock start is moved ten minutes back before the Graph tab renders its bar.
		Models.age(c, 10);
		Record record = (Record) control.getHistory().getRecords().get(0);

		GraphPanel graph = (GraphPanel) c.controlPane.getComponentAt(1);
		JLabel bar = Gui.onEdt(() -> {
			c.controlPane.setSelectedIndex(1);
			// The renderer for row 0, column 1 is prepared by hand to check that it draws the bar
			// as an icon.
			return (JLabel) graph.table.prepareRenderer(graph.table.getCellRenderer(0, 1), 0, 1);
		});
		assertEquals(1, graph.data.size());
		assertNotNull(bar.getIcon());
		// With the Graph tab shown, its third model tool sits in the window's own tool bar.
		assertSame(c.toolBar, ((JButton) graph.getModelTools().get(2)).getParent());

		Gui.onEdt(() -> {
			c.controlPane.setSelectedIndex(2);
			// Typing 00:00:07 into the finish cell and committing it sets both finish and
			// duration, each reading back as 7.
			trace.table.editCellAt(0, 4);
			((JTextField) trace.table.getEditorComponent()).setText("00:00:07");
			trace.table.getCellEditor().stopCellEditing();
			return null;
		});
		assertEquals(7, record.getFinish().getTime());
		assertEquals(7, record.getDuration().getTime());

		CostsPanel costs = (CostsPanel) c.controlPane.getComponentAt(3);
		Gui.onEdt(() -> {
			c.controlPane.setSelectedIndex(3);
			// Column 1 of the first row edits the cost kept as a string in the history's first
			// active entry.
			costs.table.editCellAt(0, 1);
			((JTextField) costs.table.getEditorComponent()).setText("12.5");
			costs.table.getCellEditor().stopCellEditing();
			return null;
		});
		assertEquals("12.5", ((Vector) control.getHistory().getActive().get(0)).get(1));

		ResultsPanel results = (ResultsPanel) c.controlPane.getComponentAt(5);
		Gui.onEdt(() -> { c.controlPane.setSelectedIndex(5); return null; });
		assertEquals("00:00:07", results.duration.getText());
		// 17.5 is the 12.5 typed above plus the 5.0 from Receive's scenario that the Results tab
		// showed in the actor test.
		assertEquals("17.5", results.totalCosts.getText());
	}
}
