/*
 * Integration tests that drive the actor program's Swing windows against an Office built for
 * process P1, whose manager actors reach on office.port. setUp loads the texts, starts the office
 * and puts a guard object into Public.WINDOWS; tearDown disposes any showing dialog, then
 * disconnects, disposes and unexports every actor, and then closes the office. The helpers create
 * and connect actors, open the selected activity, find dialogs by title and components by type,
 * and poll on the event thread until a condition holds. An action that opens a modal dialog is
 * started with Gui.later, and the test then waits for the dialog by its title.
 */
package bpm.gui.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.actor.Employee;
import bpm.control.ActiveInstance;
import bpm.control.ControlledObject;
import bpm.control.Instance;
import bpm.remote.RemoteActorInstance;
import bpm.remote.RemoteActorObject;
import bpm.remote.RemoteEmployee;
import bpm.tool.Public;

import java.awt.Component;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URL;
import java.rmi.NoSuchObjectException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The actor program against the control program's Manager over RMI on the loopback.
 */
public class ActorTest {

	/**
	 * Gives the port, the manager and the control program; a new one is made for each test and
	 * closed in tearDown.
	 */
	Office office;
	/**
	 * Holds an entry in Public.WINDOWS for the whole test, so closing every actor never empties
	 * that list.
	 */
	final Object guard = new Object();
	/**
	 * Every actor the test opened, including those opened by New Window or the applet, so that
	 * tearDown can close them all.
	 */
	final List<BPActor> actors = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		Gui.texts();
		office = new Office("P1");
		Public.WINDOWS.addElement(guard);
	}

	@After
	public void tearDown() throws Exception {
		// A dialog a failed test left showing is disposed before the actors go.
		Gui.onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					w.dispose();
			return null;
		});
		for (BPActor a : actors) {
			a.getEmployee().disconnect();
			Gui.onEdt(() -> { a.getFrame().dispose(); return null; });
			Public.WINDOWS.removeElement(a);
			// Unexported with force set to true; NoSuchObjectException means the test already
			// unexported this employee, as lockIsKeptByItsLiveHolderOnly does with Bob.
			try {
				UnicastRemoteObject.unexportObject(a.getEmployee(), true);
			} catch (NoSuchObjectException e) {
			}
		}
		// Closed only after every actor has disconnected from it.
		office.close();
		Public.WINDOWS.removeElement(guard);
	}

	/**
	 * Builds and shows the actor on the event thread. With a null name it stays unconnected, for
	 * tests that connect through the dialog; any other name connects it straight to P1 on the
	 * office port without any dialog.
	 */
	BPActor actor(String name) throws Exception {
		BPActor a = Gui.onEdt(() -> {
			BPActor x = new BPActor();
			x.show();
			return x;
		});
		actors.add(a);
		if (name != null) {
			Employee e = a.getEmployee();
			e.setName(name);
			e.setPort("" + office.port);
			e.setProcessID("P1");
			e.connect();
		}
		return a;
	}

	/** Bob and the Letter L1 are charged and the control program steps: Answer is offered to Bob. */
	BPActor ready() throws Exception {
		// The step runs after both charges, so Answer has its clerk and its letter when the
		// control program looks at it.
		BPActor bob = actor("Bob");
		office.charge("Clerk", "Bob");
		office.charge("Letter", "L1");
		office.control.step();
		return bob;
	}

	/** Opens the selected activity of the actor's list through Model > ChargeDischarge. */
	static ControlActivity open(BPActor actor) throws Exception {
		// Row 0 is selected first because the menu item acts on the selected activity.
		Gui.onEdt(() -> { actor.getPanel().table.setRowSelectionInterval(0, 0); return null; });
		// Run later rather than through onEdt: the item opens a modal dialog, and invokeAndWait
		// would block until that dialog closed; pane then waits for the dialog by title.
		Gui.later(() -> Gui.item(Gui.menu(actor.getFrame().getJMenuBar(), "Model"), "ChargeDischarge").doClick());
		return pane("Activity");
	}

	static String text(String key) {
		return Public.texts.getString(key);
	}

	@SuppressWarnings("unchecked")
	static <T> T pane(String key) throws Exception {
		return (T) Gui.dialog(text(key)).getContentPane();
	}

	static void click(Container c, String key) throws Exception {
		// Runs inside onEdt and so returns after the click's work is done; use it only for buttons
		// that open no modal dialog.
		Gui.onEdt(() -> { Gui.button(c, key).doClick(); return null; });
	}

	/** Clicks a button that opens a modal dialog. */
	static void press(Container c, String key) {
		Gui.later(() -> Gui.button(c, key).doClick());
	}

	/** The message of the option pane titled so, which is then closed. */
	static String message(String title) throws Exception {
		// Waits up to about ten seconds: 100 tries, 100 ms apart.
		JDialog d = Gui.dialog(title);
		// The option pane is the first component of the content pane, and its message is returned
		// as text.
		String m = ((JOptionPane) d.getContentPane().getComponent(0)).getMessage().toString();
		Gui.onEdt(() -> { d.dispose(); return null; });
		return m;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 100 times, 50 ms apart, about five seconds, then asserts once more, so a
		// condition that is still false fails the test.
		for (int i = 0; i < 100 && !Gui.onEdt(condition); i++)
			Thread.sleep(50);
		assertTrue(Gui.onEdt(condition));
	}

	static <T> List<T> find(Container c, Class<T> type) {
		// Depth first: a matching container is added before the matches inside it, so get(0) is
		// the first match in component order.
		List<T> found = new ArrayList<>();
		for (Component x : c.getComponents()) {
			if (type.isInstance(x))
				found.add(type.cast(x));
			if (x instanceof Container)
				found.addAll(find((Container) x, type));
		}
		return found;
	}

	static List<Object> row(BPActor a, int row) throws Exception {
		// Activity name and state text of a row of the actor's table, both read on the event
		// thread.
		return Gui.onEdt(() -> List.of(a.getPanel().table.getValueAt(row, 0), a.getPanel().table.getValueAt(row, 1)));
	}

	static int rows(BPActor a) throws Exception {
		return Gui.onEdt(() -> a.getPanel().table.getRowCount());
	}

	/** The row of the instance panel whose process object has the name. */
	static int row(ActivityInstancePanel p, String object) throws Exception {
		// Column 0 holds each row's RemoteActorObject, and its getName is a remote call; an
		// unknown name throws an AssertionError carrying that name.
		for (int i = 0; i < p.model.getRowCount(); i++)
			if (((RemoteActorObject) p.model.getValueAt(i, 0)).getName().equals(object))
				return i;
		throw new AssertionError(object);
	}

	static String value(Vector pairs, String name) {
		// Each pair is a Vector of name then value; the first value whose name matches is
		// returned, or null when none does.
		for (Object p : pairs)
			if (((Vector) p).elementAt(0).equals(name))
				return (String) ((Vector) p).elementAt(1);
		return null;
	}

	@Test
	public void optionsArePrinted() {
		// System.out is swapped, and restored in finally, so that the usage text printed for -?
		// can be captured.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			bpm.app.actor.run.main(new String[] { "-?" });
		} finally {
			System.setOut(old);
		}
		// Each option is printed as its flag, two spaces, and its text.
		assertTrue(out.toString().contains("-x  " + text("crossplatformlook&feel")));
		assertTrue(out.toString().contains("-?  " + text("help")));
	}

	@Test
	public void connectivityConnectsToAListedProcessAndDisconnects() throws Exception {
		// Left unconnected so that it connects through the dialog.
		BPActor bob = actor(null);
		Gui.later(() -> Gui.item(Gui.menu(bob.getFrame().getJMenuBar(), "File"), "Connectivity").doClick());
		ConnectivityDialog c = pane("Connectivity");
		int free;
		// The port of a socket that is opened and closed at once, so nothing listens there when
		// the dialog connects.
		try (ServerSocket s = new ServerSocket(0)) {
			free = s.getLocalPort();
		}
		Gui.onEdt(() -> {
			// The spaces around Bob are expected to be trimmed, because the control side later
			// lists the actor as Bob.
			c.nameField.setText(" Bob ");
			c.hostField.setText("127.0.0.1");
			c.portField.setText("" + free);
			return null;
		});
		press(c, "Connect");
		// With no manager on that port, a warning comes first, then an empty process list, and
		// cancelling that list gives the error; the fields stay enabled for another try.
		assertEquals(text("ErrorWhileCommunicating"), message(text("Warning")));
		SelectProcessDialog none = pane("ActiveProcesses");
		assertEquals(0, none.list.getModel().getSize());
		click(none, "Cancel");
		assertEquals(text("ApplicationCannotBeConnected"), message(text("Error")));
		assertTrue(Gui.onEdt(() -> c.nameField.isEnabled() && c.portField.isEnabled() && c.connect.isEnabled()));

		// Second try, this time on the office's port.
		Gui.onEdt(() -> { c.portField.setText("" + office.port); return null; });
		press(c, "Connect");
		SelectProcessDialog p = pane("ActiveProcesses");
		assertEquals(1, p.list.getModel().getSize());
		assertEquals("P1", p.list.getModel().getElementAt(0));
		Gui.onEdt(() -> { p.list.setSelectedIndex(0); Gui.button(p, "Select").doClick(); return null; });
		// The connection finishes after the Select click, so the test polls for the Disconnect
		// button.
		waitFor(() -> c.disconnect.isEnabled());
		assertEquals("P1", c.processField.getText());
		assertFalse(Gui.onEdt(() -> c.nameField.isEnabled() || c.connect.isEnabled()));
		assertTrue(bob.getEmployee().isConnected());

		// the control program's Connectivity dialog lists the actor
		JList list = find(Gui.onEdt(() -> new bpm.gui.control.ConnectivityDialog(office)), JList.class).get(0);
		// The control program's Connectivity dialog is built for the office but never shown; its
		// first JList holds the connected RemoteEmployees.
		assertEquals(1, list.getModel().getSize());
		assertEquals("Bob", ((RemoteEmployee) list.getModel().getElementAt(0)).getActor());

		click(c, "Disconnect");
		// Disconnect runs within the click, so the manager has no employee left right afterwards.
		assertEquals(0, office.manager.getEmployees().size());
		assertFalse(bob.getEmployee().isConnected());
		assertTrue(Gui.onEdt(() -> c.nameField.isEnabled() && !c.disconnect.isEnabled()));
		click(c, "Close");
	}

	@Test
	public void activityListFollowsTheControlProgram() throws Exception {
		// Ann is connected but never charged, so after the step only Bob's list shows Answer.
		BPActor bob = actor("Bob"), ann = actor("Ann");
		assertEquals(0, rows(bob));
		office.charge("Clerk", "Bob");
		office.charge("Letter", "L1");
		office.control.step();
		assertEquals(List.of("Answer", text("READY")), row(bob, 0));
		assertEquals(0, rows(ann));

		// started and then finished in the control program
		office.activity().setActive();
		// The state is set directly on the control side; after updateExecutables, Bob's row reads
		// ACTIVE.
		office.control.updateExecutables();
		assertEquals(List.of("Answer", text("ACTIVE")), row(bob, 0));
		office.activity().setFinished();
		// A finished activity leaves the list once finishExecutable and updateExecutables have
		// both run.
		office.control.finishExecutable(office.activity());
		office.control.updateExecutables();
		assertEquals(0, rows(bob));
	}

	@Test
	public void openedActivityIsLockedStartedAndFinished() throws Exception {
		BPActor bob = ready(), ann = actor("Ann");
		ControlActivity d = open(bob);
		// Opening the activity gives Bob the manager's lock, so there is one user; Ann's try runs
		// later because its warning is modal.
		assertEquals(1, office.manager.getUsers().size());
		Gui.later(() -> ann.getEmployee().lock());
		assertTrue(message(text("Warning")).startsWith(text("ApplicationLocked")));

		// a scenario chosen and closed: the activity stays ready
		Gui.onEdt(() -> { d.table.getTable().setRowSelectionInterval(1, 1); return null; });
		// Row 1 is selected before closing, so the index becomes 1 while the state stays ready.
		click(d, "Close");
		waitFor(() -> office.manager.getUsers().isEmpty());
		assertTrue(office.activity().isReady());
		assertEquals(1, office.activity().getIndex());
		// closed with no scenario selected: the first one is current and the dialog opens again
		ControlActivity none = open(bob);
		// Reopened, the dialog shows the saved index 1 as its selected row.
		assertEquals(1, (int) Gui.onEdt(() -> none.table.getSelectedRow()));
		Gui.onEdt(() -> { none.table.getTable().clearSelection(); return null; });
		click(none, "Close");
		waitFor(() -> office.manager.getUsers().isEmpty());
		assertEquals(0, office.activity().getIndex());

		ControlActivity e = open(bob);
		// With index 0 saved, row 0 is selected on reopening.
		assertEquals(0, (int) Gui.onEdt(() -> e.table.getSelectedRow()));
		click(e, "StartActivity");
		assertTrue(office.activity().isActive());
		assertEquals(List.of("Answer", text("ACTIVE")), row(bob, 0));
		// a description written after Start replaces the one Start wrote back
		Gui.onEdt(() -> { find(e.table, JTextArea.class).get(0).setText("by post"); return null; });
		click(e, "FinishActivity");
		assertTrue(office.activity().isFinished());
		// Scenario 0 now ends with the text written after Start; its first three values are
		// unchanged.
		assertEquals(List.of("default", "00:00:00", "0", "by post"), office.activity().getScenarios().get(0));
		// Once finished, both the Start and Finish buttons are disabled.
		assertFalse(Gui.onEdt(() -> e.start.isEnabled() || e.finish.isEnabled()));
		// its output reached the successor Reply
		Vector replies = ((ControlledObject) office.controlled("Reply").getControlled()).getInstances();
		// office.controlled finds the successor Reply, and exactly one instance has arrived there.
		assertEquals(1, replies.size());
		assertEquals(0, rows(bob));
		click(e, "Close");
		// The lock is released only after Close, so the test polls until there are no users.
		waitFor(() -> office.manager.getUsers().isEmpty());
	}

	@Test
	public void outputIsSubstitutedAndInstancesAreEdited() throws Exception {
		BPActor bob = ready();
		ControlActivity d = open(bob);
		List<ActivityInstancePanel> panels = find(d, ActivityInstancePanel.class);
		// find returns the panels in component order: first the input panel, then the output
		// panel.
		ActivityInstancePanel input = panels.get(0), output = panels.get(1);

		// the output Reply: a new instance, created, renamed and chosen
		int r = row(output, "Reply");
		// Substitute on the Reply row opens the instance selector, which at first lists one entry:
		// the text a followed by Reply.
		Gui.onEdt(() -> { output.table.setRowSelectionInterval(r, r); return null; });
		press(output, "Substitute");
		SelectInstanceDialog s = pane("Instances");
		assertEquals(List.of(text("a") + "Reply"), List.of(s.model.toArray()));
		press(s, "Create");
		// Create adds a second entry and selects it; the entry shows a leading asterisk until it
		// is renamed to Reply 7.
		waitFor(() -> s.model.size() == 2 && s.list.getSelectedIndex() == 1);
		assertEquals("*" + text("a") + "Reply", s.model.get(1));
		press(s, "Edit");
		EditPassiveInstance edit = pane("EditPassiveInstance");
		Gui.onEdt(() -> { edit.text.setText("Reply 7"); return null; });
		click(edit, "OK");
		waitFor(() -> "Reply 7".equals(s.model.get(1)));
		click(s, "Select");
		// Column 2 of the output row then holds the chosen RemoteActorInstance, now named Reply 7.
		waitFor(() -> "Reply 7".equals(((RemoteActorInstance) output.model.getValueAt(r, 2)).getName()));

		// the input Letter L1 gets a new Page as its component
		int l = row(input, "Letter");
		Gui.onEdt(() -> { input.table.setRowSelectionInterval(l, l); return null; });
		press(input, "Edit");
		EditPassiveInstance letter = pane("EditPassiveInstance");
		// The first ComponentInstancePanel of the edit dialog holds Letter's components; its Add
		// opens a selector that starts empty.
		ComponentInstancePanel pages = find(letter, ComponentInstancePanel.class).get(0);
		press(pages, "Add");
		SelectInstanceDialog p = pane("Instances");
		assertEquals(0, p.model.size());
		press(p, "Create");
		waitFor(() -> p.model.size() == 1 && p.list.getSelectedIndex() == 0);
		click(p, "Select");
		waitFor(() -> pages.filteredModel.size() == 1);
		click(letter, "OK");
		waitFor(() -> !letter.isShowing());
		// The new component is checked on the control side's instance L1, not in the dialog.
		Instance l1 = office.instance("passive", "L1");
		assertEquals(text("a") + "Page", ((Instance) l1.getComponents().elementAt(0)).getName());

		// the input Clerk Bob: a service described
		int c = row(input, "Clerk");
		// Same row lookup for the Clerk input; its edit dialog is EditActiveInstance rather than
		// the passive one.
		Gui.onEdt(() -> { input.table.setRowSelectionInterval(c, c); return null; });
		press(input, "Edit");
		EditActiveInstance clerk = pane("EditActiveInstance");
		// Column 1 of row 0 of the service table is edited; the services are read back as name and
		// value pairs, and the new text sits under answer.
		Gui.onEdt(() -> { clerk.servTable.getTable().setValueAt("replies in ink", 0, 1); return null; });
		click(clerk, "OK");
		waitFor(() -> !clerk.isShowing());
		assertEquals("replies in ink", value(((ActiveInstance) office.instance("active", "Bob")).getServices(), "answer"));

		// Finishing uses the substituted output, so the single Reply instance is named Reply 7.
		click(d, "StartActivity");
		click(d, "FinishActivity");
		Vector replies = ((ControlledObject) office.controlled("Reply").getControlled()).getInstances();
		assertEquals("Reply 7", ((Instance) replies.elementAt(0)).getName());
		click(d, "Close");
	}

	@Test
	public void externRunsInTheActorAndItsValuesReachTheControl() throws Exception {
		BPActor bob = actor("Bob");
		office.charge("Clerk", "Bob");
		office.charge("Letter", "L1");
		// The extern text is the Stamp class name followed by arguments; the test expects Execute
		// to start the activity on scenario 1 and to write size 2 and stamped yes on L1, and
		// stamped on Bob's answer service.
		office.activity().setExtern(Stamp.class.getName() + " 2;stamped");
		office.control.step();
		ControlActivity d = open(bob);
		assertEquals(Stamp.class.getName() + " 2;stamped", d.extern.getText());
		click(d, "Execute");
		assertTrue(office.activity().isActive());
		assertEquals(1, office.activity().getIndex());
		assertEquals(1, (int) Gui.onEdt(() -> d.table.getSelectedRow()));
		assertEquals("2", value(office.instance("passive", "L1").getAttributes(), "size"));
		assertEquals("stamped", value(((ActiveInstance) office.instance("active", "Bob")).getServices(), "answer"));
		assertEquals("yes", value(office.instance("passive", "L1").getAttributes(), "stamped"));
		click(d, "Close");
	}

	@Test
	public void newWindowHelpAndClose() throws Exception {
		BPActor bob = actor("Bob");
		// New Window is expected to add one BPActor to Public.WINDOWS, with its own Employee.
		int windows = Public.WINDOWS.size();
		Gui.onEdt(() -> { Gui.item(Gui.menu(bob.getFrame().getJMenuBar(), "File"), "NewWindow").doClick(); return null; });
		assertEquals(windows + 1, Public.WINDOWS.size());
		BPActor second = (BPActor) Public.WINDOWS.lastElement();
		// Added to the list so that tearDown closes it too.
		actors.add(second);
		assertTrue(second.getFrame().isShowing());
		assertTrue(second.getEmployee() != bob.getEmployee());

		Gui.later(() -> Gui.item(Gui.menu(bob.getFrame().getJMenuBar(), "Help"), "About").doClick());
		// The About dialog is found by its title and dismissed with OK.
		click(pane("About"), "OK");
		Gui.later(() -> Gui.item(Gui.menu(bob.getFrame().getJMenuBar(), "Help"), "Resources").doClick());
		// Resources shows a pane titled with the Confirm text followed by an exclamation mark.
		assertTrue(message(text("Confirm") + "!").startsWith(text("GarbageCollector")));

		// Close is expected to disconnect Bob, dispose the frame and remove the actor from
		// Public.WINDOWS, while the guard keeps that list from emptying.
		Gui.onEdt(() -> { Gui.item(Gui.menu(bob.getFrame().getJMenuBar(), "File"), "Close").doClick(); return null; });
		assertEquals(0, office.manager.getEmployees().size());
		assertFalse(bob.getFrame().isDisplayable());
		assertFalse(Public.WINDOWS.contains(bob));
	}

	@Test
	public void lockIsKeptByItsLiveHolderOnly() throws Exception {
		Employee bob = actor("Bob").getEmployee(), ann = actor("Ann").getEmployee();
		// The holder can lock twice; another employee can neither lock nor unlock.
		assertTrue(bob.getManager().lock(bob));
		assertTrue(bob.getManager().lock(bob));
		assertFalse(ann.getManager().lock(ann));
		assertEquals(1, office.manager.getUsers().size());
		assertFalse(ann.getManager().unlock(ann));
		// a holder that is gone loses the lock
		UnicastRemoteObject.unexportObject(bob, true);
		// Ann then locks and unlocks, which leaves no users.
		assertTrue(ann.getManager().lock(ann));
		assertTrue(ann.getManager().unlock(ann));
		assertTrue(office.manager.getUsers().isEmpty());
	}

	@Test
	public void webActorConnectsToTheHostOfItsCodeBase() throws Exception {
		office.charge("Clerk", "Bob");
		office.charge("Letter", "L1");
		office.control.step();
		bpm.app.actor.web.run applet = Gui.onEdt(() -> new bpm.app.actor.web.run());
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return getCodeBase(); }
			public URL getCodeBase() {
				try {
					return new URL("http://127.0.0.1:8080/bpm/");
				} catch (Exception e) {
					return null;
				}
			}
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		Gui.onEdt(() -> { applet.init(); applet.start(); return null; });
		// init and start open a BPActor, which becomes the last entry of Public.WINDOWS.
		BPActor web = (BPActor) Public.WINDOWS.lastElement();
		actors.add(web);
		assertEquals(text("BPActorStarted"), find(applet.getContentPane(), JLabel.class).get(0).getText());

		Gui.later(() -> Gui.item(Gui.menu(web.getFrame().getJMenuBar(), "File"), "Connectivity").doClick());
		ConnectivityDialog c = pane("Connectivity");
		// The host field is filled from the code base's host and disabled, so only the name and
		// the port are entered; it stays disabled after connecting.
		assertEquals("127.0.0.1", c.hostField.getText());
		assertFalse(c.hostField.isEnabled());
		Gui.onEdt(() -> { c.nameField.setText("Bob"); c.portField.setText("" + office.port); return null; });
		press(c, "Connect");
		SelectProcessDialog p = pane("ActiveProcesses");
		Gui.onEdt(() -> { p.list.setSelectedValue("P1", false); Gui.button(p, "Select").doClick(); return null; });
		waitFor(() -> c.disconnect.isEnabled());
		assertFalse(c.hostField.isEnabled());
		click(c, "Close");

		// The step ran before the web actor connected, yet its list already shows Answer as ready.
		assertEquals(List.of("Answer", text("READY")), row(web, 0));
		ControlActivity d = open(web);
		click(d, "StartActivity");
		assertTrue(office.activity().isActive());
		click(d, "FinishActivity");
		assertTrue(office.activity().isFinished());
		click(d, "Close");
		assertEquals(0, rows(web));
	}
}
