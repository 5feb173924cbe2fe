/*
 * Shows and edits the connection settings of the application's Employee, and connects or
 * disconnects it. The constructor fills the name, host, port and process fields from the employee
 * and uses its connection state to decide which fields and buttons can be used; connect and
 * disconnect then switch that state. Connecting copies the trimmed fields into the employee, asks
 * a SelectProcessDialog for a process id, and only then calls employee.connect, so the settings
 * are stored before the result is known. The process field is never editable and only shows the
 * chosen id.
 */
package bpm.gui.actor;

import bpm.actor.Employee;
import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TextEditMenu;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ConnectivityDialog extends ModalDialog {
    protected AppType app;
    protected Employee employee;
    protected JTextField nameField;
    protected JTextField hostField;
    protected JTextField portField;
    protected JTextField processField;
    protected JButton connect;
    protected JButton disconnect;

    public ConnectivityDialog(AppType app) {
        super(app, Public.texts.getString("Connectivity"));
        this.app = app;
        // The cast needs an app that implements ActorType; any other AppType fails here with a
        // ClassCastException before the dialog is built.
        employee = ((ActorType) app).getEmployee();

        setLayout(new BorderLayout(5, 5));

        JPanel main = new JPanel(new BorderLayout(5, 5));
        // Eight rows in one column, so each label sits directly above its own field, in the order
        // name, host, port, process.
        JPanel name_host_port = new JPanel(new GridLayout(8, 1, 0, 0));
        JLabel name = new JLabel(Public.texts.getString("Name") + ":");
        JLabel host = new JLabel(Public.texts.getString("Host") + ":");
        JLabel port = new JLabel(Public.texts.getString("Port") + ":");
        JLabel process = new JLabel(Public.texts.getString("Process") + ":");
        nameField = new JTextField(employee.getName());
        hostField = new JTextField(employee.getHost());
        portField = new JTextField(employee.getPort());
        processField = new JTextField(employee.getProcessID());
        new TextEditMenu(nameField);
        new TextEditMenu(hostField);
        new TextEditMenu(portField);

        name_host_port.add(name);
        name_host_port.add(nameField);
        name_host_port.add(host);
        name_host_port.add(hostField);
        name_host_port.add(port);
        name_host_port.add(portField);
        name_host_port.add(process);
        name_host_port.add(processField);
        connect = new JButton(Public.texts.getString("Connect"));
        connect.setIcon((ImageIcon) Public.ICONS.get("connect"));
        disconnect = new JButton(Public.texts.getString("Disconnect"));
        disconnect.setIcon((ImageIcon) Public.ICONS.get("disconnect"));
        JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 5));
        buttons.add(connect);
        buttons.add(disconnect);
        main.add("North", name_host_port);
        main.add("South", buttons);

        JPanel bottom = new JPanel(new BorderLayout());
        JPanel closePanel = new JPanel(new GridLayout(1, 2, 5, 5));
        JButton close = new JButton(" " + Public.texts.getString("Close") + " ");
        setDefaultFocus(close);
        closePanel.add(close);
        bottom.add("West", closePanel);

        connect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                connect();
            }
        });

        disconnect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                disconnect();
            }
        });

        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        // The process field is disabled once here and no code enables it again; it only displays
        // the id that connect picks.
        processField.setEnabled(false);

        // Exactly one of connect and disconnect is enabled, and the three editable fields follow
        // connect. While the employee is connected, its name, host and port cannot be changed
        // until it is disconnected.
        if (!employee.isConnected()) {
            nameField.setEnabled(true);
            hostField.setEnabled(true);
            portField.setEnabled(true);
            connect.setEnabled(true);
            disconnect.setEnabled(false);
        } else {
            nameField.setEnabled(false);
            hostField.setEnabled(false);
            portField.setEnabled(false);
            connect.setEnabled(false);
            disconnect.setEnabled(true);
        }

        main.setBorder(new EmptyBorder(5, 5, 5, 5));
        bottom.setBorder(new EmptyBorder(5, 5, 5, 5));

        add("North", main);
        add("South", bottom);

        dialog.setSize(300, 300);
    }

    protected void connect() {
        // These setters run before the process dialog and the connect call, so a failed attempt
        // still leaves the new, trimmed values on the employee.
        employee.setName(nameField.getText().trim());
        employee.setHost(hostField.getText().trim());
        employee.setPort(portField.getText().trim());
        SelectProcessDialog dialog = new SelectProcessDialog(app, employee);
        String pid = dialog.select();
        // A null result from select() is stored and shown as the literal text <None>, and the
        // connection is still attempted.
        if (pid == null) {
            employee.setProcessID("<None>");
            processField.setText("<None>");
        } else {
            employee.setProcessID(pid);
            processField.setText(pid);
        }
        employee.connect();
        // On failure only the error box appears; the fields and the connect button stay enabled so
        // the user can correct them and try again.
        if (!employee.isConnected()) {
            JOptionPane.showMessageDialog(app.getFrame(),
                    Public.texts.getString("ApplicationCannotBeConnected"),
                    Public.texts.getString("Error"), JOptionPane.ERROR_MESSAGE);
        } else {
            nameField.setEnabled(false);
            hostField.setEnabled(false);
            portField.setEnabled(false);
            connect.setEnabled(false);
            disconnect.setEnabled(true);
        }
    }

    protected void disconnect() {
        // The outcome of disconnect is not checked: the form returns to its editable, disconnected
        // state in every case.
        employee.disconnect();
        nameField.setEnabled(true);
        hostField.setEnabled(true);
        portField.setEnabled(true);
        connect.setEnabled(true);
        disconnect.setEnabled(false);
    }

    protected String[] getProcesses() {
        return new String[]{};
    }

    protected void close() {
        // Closing only disposes the window and leaves the employee connected or disconnected as it
        // is.
        dialog.dispose();
    }
}
