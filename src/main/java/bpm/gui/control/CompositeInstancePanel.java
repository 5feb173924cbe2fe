/*
 * Builds one tab per component process object of a composite instance, each tab a
 * ComponentInstancePanel working on the same components vector. For each object of the instance,
 * the control's searchAllComponents supplies its components, and each component gets a factory
 * that makes an ActiveInstance when its type is "active" and a PassiveInstance otherwise. Because
 * all tabs share the vector, a change in one tab can alter what another should show, so selecting
 * a tab calls update() on it.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.ActiveInstance;
import bpm.control.Control;
import bpm.control.Instance;
import bpm.control.PassiveInstance;
import bpm.method.ProcessObject;
import bpm.tool.control.InstanceFactory;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Allows the edition of components of a composite instance.
 */

public class CompositeInstancePanel extends JPanel {
    /**
     * The application.
     */

    protected AppType app;

    /**
     * The instance to manage.
     */

    protected Instance instance;

    /**
     * The components.
     */

    protected Vector components;

    /**
     * The panels for each component process object.
     */

    protected Hashtable types;

    /**
     * The tabbed pane.
     */

    protected JTabbedPane tabbed;

    /**
     * Creates a new composite instance panel for the given instance.
     */

    public CompositeInstancePanel(AppType app, Instance instance,
            Vector components) {
        super(new BorderLayout());

        this.app = app;
        this.instance = instance;
        this.components = components;

        // Creates subpanels

        types = new Hashtable();

        // The application must also be a ControlType, or this cast fails.
        ControlType contr = (ControlType) app;
        Control cont = contr.getControl();

        Enumeration e3 = instance.getObjects().elements();
        while (e3.hasMoreElements()) {
            ProcessObject po = (ProcessObject) e3.nextElement();
            Vector all = cont.searchAllComponents(po);

            Enumeration e2 = all.elements();
            while (e2.hasMoreElements()) {
                ProcessObject component = (ProcessObject) e2.nextElement();

                // The factory is chosen from the component's type, not the composite's, so each
                // tab creates instances of the kind its component needs.
                InstanceFactory factory = null;

                if (component.getType().equals("active")) {
                    factory = new InstanceFactory() {
                        public Instance createInstance() {
                            return new ActiveInstance();
                        }
                    };
                } else {
                    factory = new InstanceFactory() {
                        public Instance createInstance() {
                            return new PassiveInstance();
                        }
                    };
                }

                ComponentInstancePanel pa = new ComponentInstancePanel(app,
                        component, components, factory);
                // Panels are keyed by component object. If the same component is found under two
                // objects, the later panel replaces the earlier one, so it gets a single tab.
                types.put(component, pa);
            }
        }

        tabbed = new JTabbedPane(JTabbedPane.TOP);

        // Hashtable enumeration order is not defined, so the tab order need not follow the order
        // of the objects or of their components.
        Enumeration e = types.keys();
        while (e.hasMoreElements()) {
            ProcessObject po = (ProcessObject) e.nextElement();
            JPanel panel = (JPanel) types.get(po);
            tabbed.addTab(po.getName(), panel);
        }

        // Adds the panels to the panel

        add(BorderLayout.CENTER, tabbed);

        // Changes state

        tabbed.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updatePanels();
            }
        });
    }

    /**
     * Updates states of a possible selected panel.
     */

    protected void updatePanels() {
        ComponentInstancePanel toUpdate = (ComponentInstancePanel) tabbed
                .getSelectedComponent();

        // getSelectedComponent returns null when there are no tabs, so an empty pane is skipped.
        if (toUpdate != null)
            toUpdate.update();
    }
}
