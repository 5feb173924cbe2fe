/*
 * Shows a modal dialog for one active object: its name in a text field with an edit menu, and its
 * attributes and services in two tables stacked in the centre. Each table is filled from copies of
 * the object's rows, and columns are built from localized header texts. The Close button only
 * disposes the dialog. Nothing from the name field or the tables is written back to the object.
 */
package bpm.gui.view;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.method.Active;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Boîte de dialogue modale pour consulter un associé.
 *
 */
public class ViewActive extends ModalDialog {

    /**
     * Objet associé à consultater.
     *
     * @see Active
     */
    protected Active active;

    /**
     * Champ de texte pour le nom.
     *
     * @see JTextField
     */
    protected JTextField text;

    /**
     * Table des attributs.
     *
     * @see TablePanel
     */
    protected TablePanel attrTable;

    /**
     * Table des services.
     *
     * @see TablePanel
     */
    protected TablePanel servTable;

    /**
     * Construit une boîte de dialogue pour un associé.
     *
     * @param app application appelante.
     * @param active associé à consulter.
     * @see Active
     */
    public ViewActive(AppType app, Active active) {

        super(app, Public.texts.getString("ViewActiveObject"));
        this.active = active;
        setLayout(new BorderLayout(5, 5));

        JPanel namePanel = new JPanel(new BorderLayout());
        JLabel nameLabel = new JLabel(Public.texts.getString("Name"));
        text = new JTextField(active.getName());
        new TextEditMenu(text);
        namePanel.add(BorderLayout.NORTH, nameLabel);
        namePanel.add(BorderLayout.SOUTH, text);

        // A two-row grid gives the attribute table and the service table equal shares of the
        // centre area, whatever their row counts.
        JPanel datasPanel = new JPanel(new GridLayout(2, 1, 0, 0));
        Vector attributes = new Vector();
        // Every element of getAttributes() must be a Vector, or the cast throws
        // ClassCastException. Each row is cloned, which is a shallow copy, so changes to a table
        // row's structure do not alter the active object's own row vectors. The cell objects
        // themselves are still shared.
        for (Enumeration enumeration = active.getAttributes().elements(); enumeration.hasMoreElements();) {
            Vector row = (Vector) enumeration.nextElement();
            attributes.addElement(row.clone());
        }
        Vector columns = new Vector();
        columns.addElement(Public.texts.getString("Attribute"));
        columns.addElement(Public.texts.getString("Value"));
        attrTable = new TablePanel(app, Public.texts.getString("Attributes"), attributes, columns, false, false);

        // Services get the same row-by-row shallow copy as attributes. The two columns are the
        // service and its description.
        Vector services = new Vector();
        for (Enumeration enumeration = active.getServices().elements(); enumeration.hasMoreElements();) {
            Vector row = (Vector) enumeration.nextElement();
            services.addElement(row.clone());
        }
        Vector servicesColumns = new Vector();
        servicesColumns.addElement(Public.texts.getString("Service"));
        servicesColumns.addElement(Public.texts.getString("Description"));
        servTable = new TablePanel(app, Public.texts.getString("Services"), services, servicesColumns, false, false);
        datasPanel.add(attrTable);
        datasPanel.add(servTable);

        JPanel buttonsPanel = new JPanel(new BorderLayout());
        JPanel leftPanel = new JPanel(new GridLayout(1, 1, 5, 5));
        JButton closeButton = new JButton(" " + Public.texts.getString("Close") + " ");
        setDefaultFocus(closeButton);
        leftPanel.add(closeButton);
        buttonsPanel.add(BorderLayout.WEST, leftPanel);

        closeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                close();
            }
        });
        namePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        datasPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
        buttonsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        add(BorderLayout.NORTH, namePanel);
        add(BorderLayout.CENTER, datasPanel);
        add(BorderLayout.SOUTH, buttonsPanel);
        // The fixed size is set on the inherited dialog only after all components are added.
        dialog.setSize(450, 480);
    }

    /**
     * Fermeture de la boîte de dialogue.
     *
     * @see JDialog#dispose
     */
    protected void close() {

        // Disposing releases the window without reading the text field or either table.
        dialog.dispose();
    }
}
