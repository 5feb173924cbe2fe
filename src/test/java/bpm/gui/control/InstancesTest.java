/*
 * Tests the instances view and the charge dialog. Each test gets a fresh window on the saved
 * sample model in @Before, which is disposed in @After. The first test creates one Clerk and one
 * Team instance and edits the team, adding the clerk as a component through the select dialog. It
 * then deletes the clerk and opens the view dialog. The second test charges the Invoice node
 * through the select dialog and reorders, removes and renames entries. It expects the Invoice
 * nodes of both Sales and Billing to end up waiting with the same list.
 */
package bpm.gui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.control.ActiveInstance;
import bpm.control.Instance;
import bpm.method.Active;
import bpm.tool.Public;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 2 and 3: instances are made, edited, deleted and viewed in the instances view, and object
 * nodes are charged with them.
 */
public class InstancesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	BPControl c;

	@Before
	public void open() throws Exception {
		c = Models.open(Models.save(Models.method(), folder.newFile("sales.mdl")));
	}

	@After
	public void close() throws Exception {
		Models.dispose(c);
	}

	@Test
	public void instancesAreCreatedEditedDeletedAndViewed() throws Exception {
		Models.menu(c, "Window", "Instances", false);
		ObjectPanel panel = (ObjectPanel) c.instancesPane.getComponentAt(0);
		// Object 0 is Clerk and object 1 is Team. Create makes one instance of each, named "a"
		// plus the object's name, with the object's attributes and services copied in.
		Gui.onEdt(() -> { panel.objList.setSelectedIndex(0); return null; });
		Models.click(panel, "Create", false);
		Gui.onEdt(() -> { panel.objList.setSelectedIndex(1); return null; });
		Models.click(panel, "Create", false);
		Vector all = c.getControl().getInstances("active");
		assertEquals(2, all.size());
		ActiveInstance clerk = (ActiveInstance) all.get(0);
		ActiveInstance team = (ActiveInstance) all.get(1);
		assertEquals("a Clerk", clerk.getName());
		assertEquals("Room", ((Vector) clerk.getAttributes().get(0)).get(0));
		assertEquals("Sign", ((Vector) clerk.getServices().get(0)).get(0));
		assertTrue(team.isComposite());
		// The instance list shows the instances of the object selected last, which is the team.
		assertSame(team, panel.instModel.get(0));

		// edit the team: name, attribute, and a Clerk as component through the select dialog
		Gui.onEdt(() -> { panel.instList.setSelectedIndex(0); return null; });
		// The edit dialog renames the team, sets the first attribute's name cell to "Floor" and
		// finds the component panel for the Clerk type through the types map, keyed by the clerk's
		// Active object.
		Models.click(panel, "Edit", true);
		JDialog d = Gui.dialog(Public.texts.getString("EditActiveInstance"));
		EditActiveInstance edit = (EditActiveInstance) d.getContentPane();
		ComponentInstancePanel components = Gui.onEdt(() -> {
			edit.text.setText("Sales team");
			edit.attrTable.getTable().setValueAt("Floor", 0, 0);
			Active clerkObject = (Active) clerk.getObjects().get(0);
			return (ComponentInstancePanel) Models.find(edit, CompositeInstancePanel.class).types.get(clerkObject);
		});
		// Add opens a select dialog of instances, and its first entry, the clerk, becomes the
		// team's component.
		Models.click(components, "Add", true);
		SelectInstanceDialog select = (SelectInstanceDialog) Gui.dialog(Public.texts.getString("Instances")).getContentPane();
		Gui.onEdt(() -> { select.list.setSelectedIndex(0); return null; });
		Models.click(select, "Select", false);
		Models.click(edit, "OK", false);
		assertEquals("Sales team", team.getName());
		assertEquals(Arrays.asList(clerk), team.getComponents());
		assertEquals("Floor", ((Vector) team.getAttributes().get(0)).get(0));

		// delete the clerk: it leaves the instances and the team
		Gui.onEdt(() -> { panel.objList.setSelectedIndex(0); panel.instList.setSelectedIndex(0); return null; });
		Models.click(panel, "Delete", false);
		assertEquals(Arrays.asList(team), all);
		assertEquals(0, team.getComponents().size());
		assertEquals(0, panel.instModel.size());

		Models.click(panel, "View", true);
		JDialog view = Gui.dialog(Public.texts.getString("ViewActiveObject"));
		Gui.onEdt(() -> { view.dispose(); return null; });
	}

	@Test
	public void nodeAndItsAssociatesAreCharged() throws Exception {
		// Two Invoice instances exist before charging, and a third is created inside the select
		// dialog, as the last element of the passive list.
		Instance first = Models.instance(c, "Invoice");
		Instance second = Models.instance(c, "Invoice");
		Models.select(c, Models.node(c, "Sales", "Invoice"));
		Models.menu(c, "Model", "ChargeDischarge", true);
		ChargeDialog charge = (ChargeDialog) Gui.dialog(Public.texts.getString("ChargeDischarge")).getContentPane();
		// add both through the select dialog, and a third created there
		Models.click(charge, "Add", true);
		SelectInstanceDialog select = (SelectInstanceDialog) Gui.dialog(Public.texts.getString("Instances")).getContentPane();
		Models.click(select, "Create", false);
		Instance third = (Instance) c.getControl().getInstances("passive").lastElement();
		// All three entries are selected. The order in which they are added is not fixed, so the
		// assertion compares them as sets and a keeps their actual order.
		Gui.onEdt(() -> { select.list.setSelectionInterval(0, 2); return null; });
		Models.click(select, "Select", false);
		Gui.onEdt(() -> null); // the dialog adds them when the select dialog has returned
		Vector a = new Vector(charge.instances);
		assertEquals(new HashSet(Arrays.asList(first, second, third)), new HashSet(a));
		// down, up, remove
		Gui.onEdt(() -> { charge.list.setSelectedIndex(0); return null; });
		Models.click(charge, "MoveDown", false);
		Gui.onEdt(() -> { charge.list.setSelectedIndex(2); return null; });
		Models.click(charge, "MoveUp", false);
		assertEquals(Arrays.asList(a.get(1), a.get(2), a.get(0)), charge.instances);
		Models.click(charge, "Remove", false);
		assertEquals(Arrays.asList(a.get(1), a.get(0)), charge.instances);
		// edit
		Gui.onEdt(() -> { charge.list.setSelectedIndex(0); return null; });
		// The entry at index 0, a.get(1), is renamed through EditPassiveInstance.
		Models.click(charge, "Edit", true);
		EditPassiveInstance edit = (EditPassiveInstance) Gui.dialog(Public.texts.getString("EditPassiveInstance")).getContentPane();
		Gui.onEdt(() -> { edit.text.setText("Invoice 1"); return null; });
		Models.click(edit, "OK", false);
		assertEquals("Invoice 1", ((Instance) a.get(1)).getName());
		Models.click(charge, "Close", false);
		Gui.onEdt(() -> null);

		// After Close, the charged list must be waiting both on the Sales Invoice node and on the
		// Invoice node of Billing.
		assertEquals(Arrays.asList(a.get(1), a.get(0)), Models.waiting(c, "Sales", "Invoice"));
		assertEquals(Arrays.asList(a.get(1), a.get(0)), Models.waiting(c, "Billing", "Invoice"));
	}
}
