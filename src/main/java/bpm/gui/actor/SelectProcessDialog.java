package bpm.gui.actor;

import bpm.actor.Employee;
import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.tool.Public;
import bpm.tool.SortedVector;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * 
 * <p><b>Title:</b><br/> Select Process Dialog</p>
 *
 * <p><b>Description:</b><br/> A dialog to select active process objects in the registry.</p>
 *
 */

public class SelectProcessDialog extends ModalDialog {
	/**
	 * Reference to the app
	 */
	protected AppType app;
	/**
	 * Reference to the employee
	 */
	protected Employee employee;
	/**
	 * Sorted vector of active processes
	 */
	protected SortedVector processes;
	/**
	 * The list
	 */
	protected JList list;
	/**
	 * The scroll pane
	 */
	protected JScrollPane scroll;
	/**
	 * The currently selected
	 */
	protected String selected;

	/**
	 * Constructor
	 *
	 * @param app AppType
	 * @param employee Employee
	 */

	public SelectProcessDialog(AppType app, Employee employee) {
		super(app, Public.texts.getString("ActiveProcesses"));
		this.app = app;
		this.employee = employee;
		setLayout(new BorderLayout(5, 5));
		selected = null;
		// Registry entries are plain names, compared with the default locale's Collator.
		processes = new SortedVector() {
			public boolean compare(Object o1, Object o2) {
				Collator col = Collator.getInstance();
				return col.compare((String) o1, (String) o2) < 0;
			}
		};
		Vector v = getProcesses(employee);
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			processes.insertElement(e.nextElement());
		}
		JPanel glob = new JPanel(new BorderLayout());
		list = new JList(processes);
		// A contiguous range can be selected, but insert() keeps only the first selected value.
		list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		scroll = new JScrollPane(list);
		glob.add("Center", scroll);
		glob.setBorder(
			new TitledBorder(
				new EtchedBorder(EtchedBorder.LOWERED),
				Public.texts.getString("Processes")));
		JPanel bottom = new JPanel(new BorderLayout());
		JPanel okcancel = new JPanel(new GridLayout(1, 2, 5, 5));
		JButton select = new JButton(" " + Public.texts.getString("Select") + " ");
		setDefaultFocus(select);
		JButton cancel =
			new JButton(" " + Public.texts.getString("Cancel") + " ");
		okcancel.add(select);
		okcancel.add(cancel);
		bottom.add("West", okcancel);
		select.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insert();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		JPanel panel = new JPanel(new BorderLayout());
		panel.add("Center", glob);
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		bottom.setBorder(new EmptyBorder(5, 5, 5, 5));
		add("Center", panel);
		add("South", bottom);
		dialog.setSize(300, 300);
	}
	/**
	 * Method to return the active processes
	 *
	 * @param employee Employee
	 * @return Vector
	 */

	protected Vector getProcesses(Employee employee) {
		Vector v = new Vector();
		// Lists every name bound in the RMI registry at the employee's host and port.
		String host = employee.getHost();
		int port = (new Integer(employee.getPort())).intValue();
		try {
			// A failure to reach or read the registry is reported; the dialog then opens with an
			// empty list.
			Registry registry = LocateRegistry.getRegistry(host, port);
			String[] x = registry.list();
			for (int i = 0; i < x.length; i++) {
				v.addElement(x[i]);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("ErrorWhileCommunicating"), Public.texts.getString("Warning"), JOptionPane.WARNING_MESSAGE);
		}
		return v;
	}
	/**
	 * Method executed if select is pressed
	 */

	protected void insert() {
		// This is null when no row is selected.
		selected = (String) list.getSelectedValue();
		dialog.dispose();
	}
	/**
	 * Method executed if cancel is pressed
	 */

	protected void cancel() {
		dialog.dispose();
	}
	/**
	 * Select one process
	 *
	 * @return String
	 */

	public String select() {
		// Returns null after Cancel or when nothing was selected, otherwise the chosen registry
		// name.
		show();
		return selected;
	}
}
