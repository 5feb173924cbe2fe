/*
 * Acts as a client-side actor that is exported as an RMI remote object: it keeps a registry host,
 * port and process ID, looks up the RemoteManager bound under that process ID and registers itself
 * with it. The manager reference also serves as the connection state. A failed connect,
 * disconnect, or a failed probe in isConnected all set it to null, reset the activity list to an
 * empty Vector and call update on the app cast to ActorType. The manager can push new work through
 * update, which replaces the activity list with the manager's answer for this employee. lock and
 * unlock go straight to the manager, so they only succeed after a successful connect.
 */
package bpm.actor;

import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.remote.RemoteEmployee;
import bpm.remote.RemoteManager;
import bpm.tool.Public;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Employee extends UnicastRemoteObject implements RemoteEmployee {

	protected AppType app;
	protected String name;
	protected String host;
	protected String port;
	protected String processID;
	protected RemoteManager manager;
	/**
	 * Never changed in place here: the whole Vector is replaced, either by update or by a fresh
	 * empty Vector on disconnect.
	 */
	protected Vector activities;

	/**
	 * Defaults point at a registry on localhost at 1099, the standard RMI registry port, with no
	 * process bound yet. The UnicastRemoteObject super constructor exports the object, hence the
	 * RemoteException.
	 */
	public Employee(AppType app) throws RemoteException {
		this.app = app;
		this.name = "Noname";
		this.host = "localhost";
		this.port = "1099";
		this.processID = "<None>";
		this.activities = new Vector();
	}

	public String getName() {

		return this.name;
	}

	public void setName(String value) {

		this.name = value;
	}

	public String getHost() {

		return this.host;
	}

	public void setHost(String value) {

		this.host = value;
	}

	public String getPort() {

		return this.port;
	}

	public void setPort(String value) {

		this.port = value;
	}

	public String getProcessID() {

		return this.processID;
	}

	public void setProcessID(String value) {

		this.processID = value;
	}

	public RemoteManager getManager() {

		return this.manager;
	}

	public void setManager(RemoteManager value) {

		this.manager = value;
	}

	public Vector getActivities() {

		return this.activities;
	}

	public void setActivities(Vector value) {

		this.activities = value;
	}

	public void connect() {

		// Cleared first, so a failed lookup leaves the employee disconnected rather than still
		// holding an older manager.
		manager = null;

		try {
			// The port string is parsed as a decimal number. A non-numeric port throws
			// NumberFormatException, which the catch below treats like any other failure.
			Registry registry = LocateRegistry.getRegistry(host, (new Integer(port)).intValue());
			manager = (RemoteManager) registry.lookup(processID);

			// Passes this exported object, so the manager holds a remote reference back to the
			// employee.
			manager.connect(this);
		}
		catch (Exception e) {
			// Any failure resets the state and refreshes the app. The success path does not
			// refresh here.
			manager = null;
			activities = new Vector();

			((ActorType) app).update();
		}
	}

	public void disconnect() {

		// When not connected, nothing happens and the app is not refreshed.
		if (manager != null) {
			try {
				// An error from the remote side is ignored. The finally block still drops the
				// local connection.
				manager.disconnect(this);
			}
			catch (Exception e) {
			}
			finally {
				manager = null;
				activities = new Vector();

				((ActorType) app).update();
			}
		}
	}

	public boolean isConnected() {

		if (manager == null)
			return false;

		try {
			// verify serves only as a liveness probe. A remote failure counts as a lost connection
			// and triggers the same reset as disconnect.
			manager.verify();

			return true;
		}
		catch (Exception e) {
			manager = null;
			activities = new Vector();

			((ActorType) app).update();

			return false;
		}
	}

	public boolean lock() {

		try {
			// With no manager, this throws NullPointerException and returns false without the
			// warning. The warning appears only when the manager answers false.
			boolean success = getManager().lock(this);

			if (!success) {
				// show warning
				lockedWarning();
			}

			return success;
		}
		catch (Exception e) {
			return false;
		}
	}

	public boolean unlock() {

		try {
			return getManager().unlock(this);
		}
		catch (Exception e) {
			return false;
		}
	}

	protected void lockedWarning() {

		JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("ApplicationLocked") + " " + Public.texts.getString("TryLater"), Public.texts.getString("Warning"), JOptionPane.WARNING_MESSAGE);
	}

	// implemented: RemoteEmployee

	public String getActor() throws RemoteException {

		return getName();
	}

	public void verify() throws RemoteException {

		// do nothing
	}

	public void update() throws RemoteException {

		try {
			// A failure leaves the previous list in place and skips the app refresh.
			activities = manager.getActivitiesFor(this);

			((ActorType) app).update();
		}
		catch (Exception e) {
		}
	}
}
