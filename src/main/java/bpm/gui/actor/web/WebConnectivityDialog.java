/*
 * Web variant of the connectivity dialog, with the host field locked. connect() stores the typed
 * name and port, asks the user to pick a process and connects the employee. disconnect() undoes
 * this and re-enables the inputs.
 */
package bpm.gui.actor.web;

import bpm.app.AppType;
import bpm.gui.actor.ConnectivityDialog;
import bpm.gui.actor.SelectProcessDialog;
import bpm.tool.Public;

import javax.swing.JOptionPane;

public class WebConnectivityDialog extends ConnectivityDialog {

    public WebConnectivityDialog(AppType app) {
        super(app);
        hostField.setEnabled(false);
    }

    protected void connect() {
        employee.setName(nameField.getText().trim());
        employee.setPort(portField.getText().trim());
        String processid = new
            SelectProcessDialog(app,employee).select();
        // A null selection is recorded as the literal "<None>" in both the employee and the field,
        // and the connection is still attempted.
        if (processid==null) {
            employee.setProcessID("<None>");
            processField.setText("<None>");
        }
        else {
            employee.setProcessID(processid);
            processField.setText(processid);
        }
        employee.connect();
        // On failure only the error is shown. Inputs and buttons stay as they were, so connect can
        // be pressed again.
        if (!employee.isConnected()) {
            JOptionPane.showMessageDialog(app.getFrame(),
                Public.texts.getString("ApplicationCannotBeConnected"),
                Public.texts.getString("Error"),
                JOptionPane.ERROR_MESSAGE);
        }
        else {
            nameField.setEnabled(false);
            portField.setEnabled(false);
            connect.setEnabled(false);
            disconnect.setEnabled(true);
        }
    }

    protected void disconnect() {
        employee.disconnect();
        nameField.setEnabled(true);
        portField.setEnabled(true);
        connect.setEnabled(true);
        disconnect.setEnabled(false);
    }


}
