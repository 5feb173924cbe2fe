/*
 * Tests the Connectivity dialog. One window binds its manager, which already has an employee
 * connected, under "Sales" on a free port, and the dialog lists that employee. A second window
 * asking for the same ID on that port gets two errors and stays unconnected, and closing the first
 * window empties the registry. The helpers here are also used by BPControlTest.
 */
package bpm.gui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.tool.Public;

import java.io.File;
import java.net.ServerSocket;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 8: the Connectivity dialog binds the manager in a registry on the port, refuses a process
 * ID bound there already and lists the employees; closing the window unbinds it.
 */
public class ConnectivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Asks the operating system for a free port by binding port 0, then closes the socket and
	 * returns only the number.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Opens File > Connectivity and fills in the port, with a leading space, and the ID. Connect
	 * is then pressed, with refused passed as Models.click's last argument, which the tests set
	 * when the click leaves a modal dialog open.
	 */
	static ConnectivityDialog connect(BPControl c, int port, String id, boolean refused) throws Exception {
		Models.menu(c, "File", "Connectivity", true);
		ConnectivityDialog d = (ConnectivityDialog) Gui.dialog(Public.texts.getString("Connectivity")).getContentPane();
		Gui.onEdt(() -> { d.portText.setText(" " + port); d.idText.setText(id); return null; });
		Models.click(d, "Connect", refused);
		return d;
	}

	/**
	 * The dialog's first component must be a JOptionPane whose message starts with the localized
	 * text for key; the dialog is disposed afterwards.
	 */
	static void error(String title, String key) throws Exception {
		JDialog e = Gui.dialog(title);
		assertTrue(((JOptionPane) e.getContentPane().getComponent(0)).getMessage().toString().startsWith(Public.texts.getString(key)));
		Gui.onEdt(() -> { e.dispose(); return null; });
	}

	@Test
	public void managerIsBoundRefusedListedAndUnbound() throws Exception {
		int port = freePort();
		File mdl = Models.save(Models.method(), folder.newFile("sales.mdl"));
		BPControl c = Models.open(mdl), other = Models.open(mdl);
		Object dummy = new Object();
		Registry registry = null;
		try {
			// An employee named Ann is connected before binding, so the dialog's first list row
			// must render as "Ann".
			c.getManager().connect(new RunTest.Employee("Ann"));
			ConnectivityDialog d = connect(c, port, "Sales", false);
			JLabel row = Gui.onEdt(() -> (JLabel) d.list.getCellRenderer().getListCellRendererComponent(d.list, d.model.get(0), 0, false, false));
			assertEquals("Ann", row.getText());
			registry = c.getManager().getRegistry();
			// Once bound, the registry holds only "Sales" and the Connect button is disabled.
			assertEquals(Arrays.asList("Sales"), Arrays.asList(registry.list()));
			assertFalse(d.connect.isEnabled());
			Models.click(d, "Close", false);

			// Binding the second window under the same ID on the same port must raise
			// ProcessIDAlreadyUsed and then ManagerNotRegistered, in that order, and leave Connect
			// enabled.
			ConnectivityDialog refused = connect(other, port, "Sales", true);
			error(Public.texts.getString("Error"), "ProcessIDAlreadyUsed");
			error(Public.texts.getString("Error"), "ManagerNotRegistered");
			assertFalse(other.getManager().isConnected());
			assertTrue(refused.connect.isEnabled());
			Models.click(refused, "Close", false);

			// Closing c, with a placeholder left in Public.WINDOWS, must unbind "Sales" and leave
			// the registry empty.
			Public.WINDOWS.add(dummy);
			Gui.onEdt(() -> { c.close(); return null; });
			assertEquals(0, registry.list().length);
		} finally {
			Public.WINDOWS.remove(dummy);
			if (registry != null)
				UnicastRemoteObject.unexportObject(registry, true);
			Models.dispose(c);
			Models.dispose(other);
		}
	}
}
