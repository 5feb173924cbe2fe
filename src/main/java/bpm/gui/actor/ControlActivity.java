/*
 * Lets the user inspect and drive one remote activity: choose its scenario, run its external
 * program, start it and finish it. The constructor reads the scenarios, instances, index and
 * extern command from the activity. It ignores each remote failure and falls back to empty or
 * default values, and it adds Input and Output tabs beside the Scenario tab only when the activity
 * is ready or active. Starting and finishing first write the scenario table back through
 * updateScenarios, then change the activity's state, refresh the buttons with updateControl and
 * ask the employee's manager to update. Closing writes the table and the output instances back.
 * The adapter handed to external programs moves the table selection whenever they change the
 * scenario.
 */
package bpm.gui.actor;

import bpm.actor.Employee;
import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.control.adapter.ActorActiveInstanceAdapter;
import bpm.control.adapter.ActorActivityAdapter;
import bpm.control.adapter.ActorPassiveInstanceAdapter;
import bpm.control.api.BPActive;
import bpm.control.api.BPExtern;
import bpm.control.api.BPPassive;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.remote.RemoteActorActiveInstance;
import bpm.remote.RemoteActorActivity;
import bpm.remote.RemoteActorInstance;
import bpm.remote.RemoteActorPassiveInstance;
import bpm.tool.Public;
import bpm.tool.Time;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ControlActivity extends ModalDialog {
    protected AppType app;
    protected RemoteActorActivity activity;
    protected JTextField text;
    protected JTextField extern;
    protected TablePanel table;
    /**
     * Both hold the activity's instances. They stay null when the activity was neither ready nor
     * active at construction, or when reading them failed. The Output tab is built on the same
     * outputInstances object that finishActivity and close send back.
     */
    protected Hashtable inputInstances;
    protected Hashtable outputInstances;
    protected JButton execute;
    protected JButton start;
    protected JButton finish;
    /**
     * Row index read from the table in updateScenarios; a negative value means no row was selected
     * and is not sent to the activity.
     */
    protected int selected;

    public ControlActivity(AppType app, RemoteActorActivity activity) {
        super(app, Public.texts.getString("Activity"));
        this.app = app;
        this.activity = activity;

        setLayout(new BorderLayout(5, 5));

        JPanel main = new JPanel(new BorderLayout());
        JPanel scenario = new JPanel(new BorderLayout());
        JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
        tabs.addTab(Public.texts.getString("Scenario"), scenario);

        try {
            // The instance tabs are added only for a ready or active activity. Any error here is
            // ignored, and the dialog may then have only the Scenario tab.
            if ((activity.isReady()) || (activity.isActive())) {
                inputInstances = activity.getInputInstances();
                outputInstances = activity.getOutputInstances();
                tabs.addTab(Public.texts.getString("Input"), new ActivityInstancePanel(app, activity, inputInstances, false));
                tabs.addTab(Public.texts.getString("Output"), new ActivityInstancePanel(app, activity, outputInstances, true));
            }
        } catch (Exception e1) {
        }

        main.add("Center", tabs);

        Vector data = new Vector();
        Vector top = new Vector();
        Vector descriptions = new Vector();
        Vector scenarios = new Vector();
        try {
            scenarios = activity.getScenarios();
        } catch (Exception exc) {
        }
        // Each scenario arrives as a Vector of at least four elements. The first three become a
        // table row, with element 1 turned into display text by Time. The fourth goes to the
        // parallel descriptions vector, so row i and description i stay aligned. Example: [A, t,
        // 10, d] gives the row [A, new Time(t).toString(), 10] and the description d.
        for (int i = 0; i < scenarios.size(); i++) {
            Vector cd = (Vector) scenarios.elementAt(i);
            data.addElement(new Vector());
            for (int j = 0; j < 4; j++) {
                if (j < 3) {
                    if (j == 1) {
                        Time time = new Time((String) cd.elementAt(j));
                        ((Vector) data.elementAt(i)).addElement(time.toString());
                    } else
                        ((Vector) data.elementAt(i)).addElement(cd.elementAt(j));
                } else descriptions.addElement(cd.elementAt(3));
            }
        }

        top.addElement(Public.texts.getString("Scenario"));
        top.addElement(Public.texts.getString("Time"));

        top.addElement(Public.texts.getString("Costs"));
        table = new TablePanel(app, Public.texts.getString("Scenarios"), data, top, descriptions, false, false);
        // Without a readable index the first row is selected, and the same index picks the
        // description shown with the table.
        int sel = 0;
        try {
            sel = activity.getIndex();
        } catch (Exception exc) {
        }
        table.getTable().setRowSelectionInterval(sel, sel);
        table.changeDescription(sel);
        scenario.add("Center", table);

        JPanel bottom = new JPanel(new BorderLayout());

        JPanel controls = new JPanel(new GridLayout(2, 2, 5, 5));
        String extText = "";
        try {
            extText = activity.getExtern();
        } catch (Exception exc) {
        }
        // The command comes only from activity.getExtern(): updateControl always disables this
        // field, so the user cannot edit it here.
        extern = new JTextField(extText);
        new TextEditMenu(extern);
        execute = new JButton(" " + Public.texts.getString("Execute") + " ");
        execute.setIcon((ImageIcon) Public.ICONS.get("execute"));
        start = new JButton(" " + Public.texts.getString("StartActivity") + " ");
        start.setIcon((ImageIcon) Public.ICONS.get("start"));
        finish = new JButton(" " + Public.texts.getString("FinishActivity") + " ");
        finish.setIcon((ImageIcon) Public.ICONS.get("finish"));
        controls.add(extern);
        controls.add(execute);
        controls.add(start);
        controls.add(finish);
        controls.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), Public.texts.getString("Control")));
        main.add("South", controls);

        JPanel closePanel = new JPanel(new GridLayout(1, 1, 5, 5));
        JButton close = new JButton(" " + Public.texts.getString("Close") + " ");
        setDefaultFocus(close);
        closePanel.add(close);
        bottom.add("West", closePanel);

        execute.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                executeExtern();
            }
        });

        start.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startActivity();
            }
        });

        finish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finishActivity();
            }
        });

        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        main.setBorder(new EmptyBorder(5, 5, 5, 5));
        bottom.setBorder(new EmptyBorder(5, 5, 5, 5));

        add("Center", main);
        add("South", bottom);

        // Runs after all buttons exist, since it enables and disables them; until then each button
        // keeps Swing's default enabled state.
        updateControl();

        dialog.setSize(480, 400);
    }

    protected void executeExtern() {
        try {
            // A ready activity is started before its program runs, which also writes the scenario
            // table back; an activity that is already active is left as it is.
            if (activity.isReady()) {
                startActivity();
            }
        } catch (Exception e) {
        }
        StringTokenizer st = new StringTokenizer(extern.getText());
        // A blank command does nothing further, though a ready activity has already been started
        // by then.
        if (st.countTokens() == 0) return;
        String cl = "";
        Vector vec = new Vector();
        try {
            // The class name ends at the first whitespace; nextToken(";,") then switches the
            // delimiters to ';' and ',' for the rest. Example: my.Ext a; b ,c yields class my.Ext
            // and the arguments a, b and c. The loop only ends by an exception, so the program is
            // run from the catch block below.
            cl = st.nextToken().trim();
            // collect the arguments until the tokenizer runs out of tokens
            while (true) vec.addElement(st.nextToken(";,").trim());
        } catch (Exception e) {
            String[] args = new String[vec.size()];
            for (int i = 0; i < args.length; i++) args[i] = (String) vec.elementAt(i);
            try {
                // The named class is loaded, built through its no-argument constructor, and must
                // implement BPExtern. Any failure from here through execute, including one thrown
                // by the program itself, shows the same error box.
                BPExtern extern = (BPExtern) Class.forName(cl).newInstance();
                Vector actives = new Vector();
                Vector passives = new Vector();
                // Input and output instances are merged into two lists, with contains keeping out
                // duplicates: type "active" goes to actives and every other type to passives. An
                // instance found in both tables is passed only once.
                Enumeration en = activity.getInputInstances().elements();
                RemoteActorInstance component;
                while (en.hasMoreElements()) {
                    component = (RemoteActorInstance) en.nextElement();
                    if (component.getType().equals("active")) {
                        if (!actives.contains(component)) actives.addElement(component);
                    } else {
                        if (!passives.contains(component)) passives.addElement(component);
                    }
                }
                Enumeration en2 = activity.getOutputInstances().elements();
                while (en2.hasMoreElements()) {
                    component = (RemoteActorInstance) en2.nextElement();
                    if (component.getType().equals("active")) {
                        if (!actives.contains(component)) actives.addElement(component);
                    } else {
                        if (!passives.contains(component)) passives.addElement(component);
                    }
                }

                BPActive activeArray[] = new BPActive[actives.size()];
                BPPassive passiveArray[] = new BPPassive[passives.size()];

                for (int i = 0; i < activeArray.length; i++)
                    activeArray[i] = new ActorActiveInstanceAdapter((RemoteActorActiveInstance) actives.elementAt(i));

                for (int i = 0; i < passiveArray.length; i++)
                    passiveArray[i] = new ActorPassiveInstanceAdapter((RemoteActorPassiveInstance) passives.elementAt(i));

                // The program receives the parsed arguments, an activity adapter from getAdapter,
                // and an adapter wrapping each collected remote instance.
                extern.execute(args, getAdapter(), activeArray, passiveArray);
                repaint();

            } catch (Exception ex) {

                JOptionPane.showMessageDialog(app.getFrame(),
                        Public.texts.getString("ExternalApplicationFailedOrNotFound"),
                        Public.texts.getString("Error") + "!",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    protected ActorActivityAdapter getAdapter() {
        // Scenario numbers passed to this adapter are 1-based, while table rows are 0-based, hence
        // the -1 below. Errors while moving the table selection are ignored (the table is enabled
        // again), and the manager is still told to update.
        return new ActorActivityAdapter(activity) {
            @Override
            public void setScenario(int scenario) {
                // The parent call runs first, and the table is then moved to whatever
                // super.getScenario() reports.
                super.setScenario(scenario);
                try {
                    ControlActivity.this.table.getTable().setEnabled(false);

                    ControlActivity.this.table.getTable().setRowSelectionInterval(
                            super.getScenario() - 1,
                            super.getScenario() - 1);
                    ControlActivity.this.table.changeDescription(super.getScenario() - 1);
                    ControlActivity.this.table.getTable().setEnabled(true);
                } catch (Exception exc) {
                    ControlActivity.this.table.getTable().setEnabled(true);
                }
                // After each scenario change the employee's manager is asked to update, as
                // updateRemoteApp does; a failure there is ignored.
                Employee employee = ((ActorType) ControlActivity.this.app).getEmployee();
                try {
                    employee.getManager().update();
                } catch (Exception ex) {
                }
            }
        };
    }

    protected void startActivity() {
        // The activity receives the table's scenarios and selection before setActive is called.
        updateScenarios();
        try {
            // A failed setActive is ignored; updateControl then shows whatever state the activity
            // reports.
            activity.setActive();
        } catch (Exception exc) {
        }
        updateControl();
        updateRemoteApp();
    }

    protected void finishActivity() {
        updateScenarios();
        try {
            // The output instances are sent before the activity is marked finished, and if
            // setOutputInstances throws, setFinished is skipped.
            activity.setOutputInstances(outputInstances);
            activity.setFinished();
        } catch (Exception exc) {
        }
        updateControl();
        updateRemoteApp();
    }

    protected void close() {
        // The table's updateData runs before updateScenarios reads the rows back.
        table.updateData();
        updateScenarios();
        try {
            activity.setOutputInstances(outputInstances);
        } catch (Exception exc) {
        }
        // Saving failures are ignored, and the window closes regardless.
        dialog.dispose();
    }

    protected void updateScenarios() {
        selected = table.getSelectedRow();
        Vector data = table.getData();
        Vector descriptions = table.getDescriptions();
        // Each description is put back onto its row as its fourth element, replacing the one an
        // earlier call added, so the row has the form the constructor reads. The rows returned by
        // getData are changed in place.
        for (int i = 0; i < data.size(); i++) {
            ((Vector) data.elementAt(i)).setSize(3);
            ((Vector) data.elementAt(i)).addElement(descriptions.elementAt(i));
        }
        try {
            activity.setScenarios(data);
            // with no row selected, setScenarios has made the first scenario current
            if (selected >= 0) activity.setIndex(selected);
            // updateInformation follows both setters; a remote error in any of the three silently
            // skips the rest.
            activity.updateInformation();
        } catch (Exception exc) {
        }
    }

    protected void updateControl() {
        // The command field is always disabled. The three checks run in order and do not exclude
        // each other, so when several report true the last one decides. A remote error keeps
        // whatever states were set before it. Example: a ready activity gets start and execute
        // enabled and finish disabled.
        extern.setEnabled(false);
        try {
            if (activity.isReady()) {
                start.setEnabled(true);
                finish.setEnabled(false);
                execute.setEnabled(true);
            }
            if (activity.isActive()) {
                start.setEnabled(false);
                finish.setEnabled(true);
                execute.setEnabled(true);
            }
            if (activity.isFinished() || activity.isUsed() || activity.isIdle()) {
                start.setEnabled(false);
                finish.setEnabled(false);
                execute.setEnabled(false);
            }
        } catch (Exception ee) {
        }
    }

    protected void updateRemoteApp() {
        // Like the adapter's setScenario, this only asks the manager to update and ignores any
        // failure.
        Employee employee = ((ActorType) app).getEmployee();
        try {
            employee.getManager().update();
        } catch (Exception ex) {
        }
    }
}
