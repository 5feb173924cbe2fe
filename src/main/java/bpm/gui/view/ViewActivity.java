/*
 * Shows a modal dialog for one activity: its name in a text field with an edit menu, and a
 * scenario table. Each scenario vector is split into a three-column display row plus a separate
 * cost entry. The entry at index 1 is reformatted through Time. The costs vector is passed to the
 * TablePanel beside the rows, aligned by scenario index. The Close button only disposes the
 * dialog.
 */
package bpm.gui.view;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.method.Activity;
import bpm.tool.Public;
import bpm.tool.Time;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Boîte de dialogue modale pour consulter une activité.
 *
 */
public class ViewActivity extends ModalDialog {

    /**
     * Activité à consulter.
     *
     * @see Activity
     */
    protected Activity activity;

    /**
     * Champ de texte pour le nom.
     *
     * @see JTextField
     */
    protected JTextField text;

    /**
     * Table des scénarios.
     *
     * @see TablePanel
     */
    protected TablePanel table;

    /**
     * Construit une boîte de dialogue pour consulter une activité.
     *
     * @param app l'application appelante.
     * @param activity l'activité à consulter.
     * @see Activity
     */
    public ViewActivity(AppType app, Activity activity) {

        super(app, Public.texts.getString("ViewActivity"));
        this.activity = activity;

        setLayout(new BorderLayout(5, 5));
        JPanel namePanel = new JPanel(new BorderLayout());
        JLabel nameLabel = new JLabel(Public.texts.getString("Name"));
        text = new JTextField(activity.getName());

        new TextEditMenu(text);
        namePanel.add(BorderLayout.NORTH, nameLabel);
        namePanel.add(BorderLayout.SOUTH, text);

        JPanel dataPanel = new JPanel(new BorderLayout());
        Vector rows = new Vector();
        Vector costs = new Vector();
        Vector cols = new Vector();
        // Each scenario must hold at least four elements, and element 1 must be a String, or
        // elementAt or the cast throws. For a scenario [a, "t", c, d], the row becomes [a, new
        // Time("t").toString(), c] and d is appended to costs.
        for (int i = 0; i < activity.getScenarios().size(); i++) {
            Vector scenario = (Vector) activity.getScenarios().elementAt(i);
            // The empty row is added before it is filled, so rows.elementAt(i) below always refers
            // to the row for scenario i.
            rows.addElement(new Vector());
            for (int j = 0; j < 4; j++) {
                if (j < 3) {
                    if (j == 1) {
                        // Only the time entry is parsed and redisplayed through Time. Entries 0
                        // and 2 are copied as they are.
                        Time time = new Time((String) scenario.elementAt(j));
                        ((Vector) rows.elementAt(i)).addElement(time.toString());
                    } else {
                        ((Vector) rows.elementAt(i)).addElement(scenario.elementAt(j));
                    }
                } else {
                    // Element 3 never enters a row. It goes into costs at the same index as its
                    // row.
                    costs.addElement(scenario.elementAt(3));
                }
            }
        }
        cols.addElement(Public.texts.getString("Scenario"));
        cols.addElement(Public.texts.getString("Time"));
        cols.addElement(Public.texts.getString("Costs"));

        // The costs vector holds exactly one entry per row, in row order, which keeps it matched
        // to the three header columns' rows.
        table = new TablePanel(app, Public.texts.getString("Scenarios"), rows, cols, costs, false, false);
        dataPanel.add(BorderLayout.CENTER, table);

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
        dataPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        buttonsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        add(BorderLayout.NORTH, namePanel);
        add(BorderLayout.CENTER, dataPanel);
        add(BorderLayout.SOUTH, buttonsPanel);
        // A fixed 480 by 350 size is applied after the layout is complete.
        dialog.setSize(480, 350);
    }

    /**
     * Ferme la boîte de dialogue.
     *
     * @see JDialog#dispose
     */
    protected void close() {

        // Disposing the dialog does not copy the edited name or table contents back into the
        // activity.
        dialog.dispose();
    }
}
