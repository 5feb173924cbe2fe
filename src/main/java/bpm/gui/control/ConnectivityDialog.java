/*
 * Modal dialog that lists the manager's remote employees sorted by actor name and offers port and
 * process ID fields with a Connect button. The constructor reads the employees, port and process
 * ID from the application's manager. connect() writes the trimmed field values back to the
 * manager, calls manager.connect(), then checks isConnected() to either report an error or lock
 * the fields and the button. The employee list is filled once, in the constructor, and is not
 * refreshed after a later connection. Since getActor calls may throw, both the sort test and the
 * cell renderer catch exceptions.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Manager;
import bpm.gui.ModalDialog;
import bpm.gui.TextEditMenu;
import bpm.remote.RemoteEmployee;
import bpm.tool.Public;
import bpm.tool.SortedVector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Enumeration;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Displays the list of available employees for a given manager. This dialog let
 * the user connect to the communication infrastructure if the manager is not
 * connected.
 */

public class ConnectivityDialog extends ModalDialog {
    /**
     * The application.
     */

    protected AppType app;

    /**
     * The manager.
     */

    protected Manager manager;

    /**
     * The list of remote employees.
     */

    protected SortedVector employees;

    /**
     * The list model.
     */

    protected DefaultListModel model;

    /**
     * The list itself.
     */

    protected JList list;

    /**
     * The scroll list.
     */

    protected JScrollPane scroll;

    /**
     * The port text.
     */

    protected JTextField portText;

    /**
     * The id text.
     */

    protected JTextField idText;

    /**
     * The connect button.
     */

    protected JButton connect;

    /**
     * Creates a new connectivity dialog with a given application.
     */

    public ConnectivityDialog(AppType app) {
        super(app, Public.texts.getString("Connectivity"));

        this.app = app;
        this.manager = ((ControlType) app).getManager();

        setLayout(new BorderLayout(5, 5));

        // Gets the list of the employees

        model = new DefaultListModel();

        // A failing getActor call on either employee is caught and answered with true instead of
        // letting the exception escape, so one unreachable employee does not stop the list being
        // built. Otherwise the result is true when the first actor collates before the second.
        employees = new SortedVector() {
            public boolean compare(Object o1, Object o2) {
                RemoteEmployee r1 = (RemoteEmployee) o1;
                RemoteEmployee r2 = (RemoteEmployee) o2;

                Collator collator = Collator.getInstance();
                int result = 0;

                try {
                    result = collator.compare(r1.getActor(), r2.getActor());
                } catch (Exception e) {
                    return true;
                }

                return (result < 0);
            }
        };

        // Employees are first inserted into the sorted vector, then copied into the model in that
        // order.
        Enumeration e = manager.getEmployees().elements();

        while (e.hasMoreElements())
            employees.insertElement(e.nextElement());

        e = employees.elements();

        while (e.hasMoreElements())
            model.addElement(e.nextElement());

        JPanel listPanel = new JPanel(new BorderLayout());

        // Creates the main list

        list = new JList(model);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Each cell starts with the localized CommunicationError text and replaces it with the
        // actor name. If the cast or the getActor call throws, the error text is what the row
        // shows.
        list.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list,
                    Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                String text = Public.texts.getString("CommunicationError");

                try {
                    RemoteEmployee emp = (RemoteEmployee) value;
                    text = emp.getActor();
                } catch (Exception e) {
                }

                return super.getListCellRendererComponent(list, text, index,
                        isSelected, cellHasFocus);
            }
        });

        JScrollPane scroll = new JScrollPane(list);

        // Creates the list panel

        JLabel labelActors = new JLabel(Public.texts.getString("Actors") + ":");
        listPanel.add(BorderLayout.NORTH, labelActors);
        listPanel.add(BorderLayout.CENTER, scroll);

        // Creates the center data panel

        JPanel connectPanel = new JPanel(new BorderLayout(5, 5));

        // Four rows stack the port label and field above the process ID label and field.
        JPanel fieldPanel = new JPanel(new GridLayout(4, 1, 0, 0));

        JLabel labelPort = new JLabel(Public.texts.getString("Port") + ":");
        JLabel labelID = new JLabel(Public.texts.getString("Process") + " ID:");

        portText = new JTextField(manager.getPort());
        new TextEditMenu(portText);
        idText = new JTextField(manager.getProcessID());
        new TextEditMenu(idText);

        fieldPanel.add(labelPort);
        fieldPanel.add(portText);
        fieldPanel.add(labelID);
        fieldPanel.add(idText);

        // Creates the connect button

        JPanel connectPanel2 = new JPanel(new GridLayout(1, 1, 5, 5));
        connect = new JButton(Public.texts.getString("Connect"));
        ImageIcon icon = (ImageIcon) Public.ICONS.get("connect");
        connect.setIcon(icon);
        connectPanel2.add(connect);

        // Packs everything together

        connectPanel.add(BorderLayout.NORTH, fieldPanel);
        connectPanel.add(BorderLayout.SOUTH, connectPanel2);

        // Creates the bottom panel

        JPanel bottomPanel = new JPanel(new BorderLayout());

        JPanel downPanel2 = new JPanel(new GridLayout(1, 2, 5, 5));

        JButton buttonClose = new JButton(" "
                + Public.texts.getString("Close") + " ");

        setDefaultFocus(buttonClose);

        downPanel2.add(buttonClose);
        bottomPanel.add(BorderLayout.WEST, downPanel2);

        // Binds buttons

        connect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                connect();
            }
        });

        buttonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        // When the manager is already connected on opening, the settings and button are disabled,
        // so they cannot be changed during the session.
        if (manager.isConnected() == true) {
            portText.setEnabled(false);
            idText.setEnabled(false);
            connect.setEnabled(false);
        }

        // Packs everything together

        listPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        connectPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        bottomPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        // Adds the panels to the dialog

        add(BorderLayout.CENTER, listPanel);
        add(BorderLayout.NORTH, connectPanel);
        add(BorderLayout.SOUTH, bottomPanel);

        dialog.setSize(300, 300);
    }

    /**
     * Connects to the communication infrastructure.
     */

    void connect() {
        // Surrounding spaces are dropped before storing, e.g. "  5000 " becomes "5000".
        String port = portText.getText().trim();
        String id = idText.getText().trim();

        // The values are stored on the manager before connect() is called, and they stay stored
        // even when the connection fails.
        manager.setPort(port);
        manager.setProcessID(id);

        manager.connect();

        // Success is judged by isConnected() after the call. On failure an error box is shown over
        // the application frame and the fields stay editable, so the user can correct them and try
        // again.
        if (manager.isConnected() == false) {
            String error = Public.texts.getString("ManagerNotRegistered");
            String title = Public.texts.getString("Error");
            JFrame frame = app.getFrame();
            JOptionPane.showMessageDialog(frame, error, title,
                    JOptionPane.ERROR_MESSAGE);
        } else {
            // Success disables the fields and the button, the same state the constructor sets for
            // a manager that is already connected.
            portText.setEnabled(false);
            idText.setEnabled(false);
            connect.setEnabled(false);
        }
    }

    /**
     * Closes the dialog.
     */
    protected void close() {
        // Closing only disposes the dialog; field values are applied to the manager solely by
        // connect().
        dialog.dispose();
    }
}
