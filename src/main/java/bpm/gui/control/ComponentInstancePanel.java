/*
 * Shows, sorted by name, the instances in a shared components vector that are linked to one
 * process object, and lets the user add, remove and edit them. The constructor and update() build
 * the list the same way: they scan components, keep each instance whose getObjects() contains the
 * object, insert it into the sorted vector filtered and copy that order into filteredModel.
 * addInstances and removeInstance change only components and then call update(), so the list on
 * screen is always rebuilt from components rather than edited directly.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Control;
import bpm.control.Instance;
import bpm.method.ProcessObject;
import bpm.tool.NameCellRenderer;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.SortedVector;
import bpm.tool.control.InstanceFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Allows the edition of components of a composite instance.
 */

public class ComponentInstancePanel extends JPanel {
    /**
     * The application.
     */

    protected AppType app;

    /**
     * The process object.
     */

    protected ProcessObject object;

    /**
     * The components.
     */

    protected Vector components;

    /**
     * The factory used to create new instances.
     */

    protected InstanceFactory factory;

    /**
     * The filtered instances.
     */

    protected SortedVector filtered;

    /**
     * The filtered list model.
     */

    protected DefaultListModel filteredModel;

    /**
     * The filtered list itself.
     */

    protected JList filteredList;

    /**
     * The filtered scroll list.
     */

    protected JScrollPane filteredScroll;

    /**
     * Creates a new component instance panel for the given process object.
     */

    public ComponentInstancePanel(AppType app, ProcessObject object,
            Vector components, InstanceFactory factory) {
        // The components vector is kept by reference, not copied, so additions and removals made
        // by this panel change the caller's vector as well.
        this.app = app;
        this.object = object;
        this.components = components;
        this.factory = factory;

        // A single-cell grid lets the bordered panel fill the whole area.
        setLayout(new GridLayout(1, 1, 5, 5));

        // Gets the list of the instances

        filteredModel = new DefaultListModel();

        // The ordering test given to SortedVector is true when the first name collates before the
        // second under the default-locale Collator. For example "apple" comes before "Banana",
        // where String.compareTo would put the uppercase name first. Every kept instance must
        // implement Nameable, or the cast fails.
        filtered = new SortedVector() {
            public boolean compare(Object o1, Object o2) {
                Nameable n1 = (Nameable) o1;
                Nameable n2 = (Nameable) o2;

                Collator collator = Collator.getInstance();
                int result = collator.compare(n1.getName(), n2.getName());

                return (result < 0);
            }
        };

        // Only instances linked to this panel's process object are shown; the others stay in
        // components untouched.
        Enumeration e = components.elements();

        while (e.hasMoreElements()) {
            Instance ins = (Instance) e.nextElement();

            if (ins.getObjects().contains(object)) {
                filtered.insertElement(ins);
            }
        }

        // The model receives the entries in the sorted order of filtered, which is the order the
        // list displays.
        e = filtered.elements();

        while (e.hasMoreElements())
            filteredModel.addElement(e.nextElement());

        // Creates the panel

        JPanel panel = new JPanel(new BorderLayout(5, 5));

        // Creates the main list

        filteredList = new JList(filteredModel);
        // Single selection, because edit and remove both act on the one value returned by
        // getSelectedValue.
        filteredList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        filteredList.setCellRenderer(new NameCellRenderer());

        filteredScroll = new JScrollPane(filteredList);

        // Creates the filtered buttons

        JPanel filteredPanel = new JPanel(new BorderLayout());
        filteredPanel.setBorder(new EmptyBorder(0, 5, 0, 5));

        JPanel filteredUpPanel = new JPanel(new GridLayout(3, 1, 5, 5));
        JButton buttonAdd2 = new JButton(" " + Public.texts.getString("Add")
                + " ");
        JButton buttonRemove2 = new JButton(" "
                + Public.texts.getString("Remove") + " ");
        JButton buttonEdit2 = new JButton(" " + Public.texts.getString("Edit")
                + " ");
        filteredUpPanel.add(buttonAdd2);
        filteredUpPanel.add(buttonRemove2);
        filteredUpPanel.add(buttonEdit2);

        filteredPanel.add(BorderLayout.NORTH, filteredUpPanel);

        // Creates the center panel for the data

        panel.add(BorderLayout.CENTER, filteredScroll);
        panel.add(BorderLayout.EAST, filteredPanel);

        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
                Public.texts.getString("Instances")));

        // Adds the panels to the panel

        add(panel);

        // Binds the buttons

        buttonAdd2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addInstances();
            }
        });

        buttonRemove2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeInstance();
            }
        });

        buttonEdit2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editInstance();
            }
        });

        // Double clicks are sorted out in instancesClicked.
        filteredList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                instancesClicked(e);
            }
        });
    }

    /**
     * Edit an instance from the filtered list.
     */

    protected void editInstance() {
        Instance toEdit = (Instance) filteredList.getSelectedValue();

        // With no selection there is nothing to edit.
        if (toEdit == null)
            return;

        toEdit.edit(app);
        ControlType application = (ControlType) app;
        Control cont = application.getControl();
        // The edited instance goes through the control's uniqueNameFor with its type before the
        // change flag is set. The list is not re-sorted here, so a changed name affects the order
        // only at the next update().
        cont.uniqueNameFor(toEdit, toEdit.getType());
        // Selects the edited instance again and scrolls to it.
        filteredList.setSelectedValue(toEdit, true);

        ((ControlType) app).setControlChanged(true);
    }

    /**
     * When the instance has been clicked.
     */

    public void instancesClicked(MouseEvent e) {
        // Only a click count of exactly two opens the editor; a third rapid click reports 3 and is
        // ignored.
        if (e.getClickCount() == 2) {
            editInstance();
        }
    }

    /**
     * Adds instances to the current composite instance.
     */

    protected void addInstances() {
        // The chosen instances come back from select(); an empty vector means nothing was chosen
        // and nothing changes.
        SelectInstanceDialog dialog2 = new SelectInstanceDialog(app, object, factory);

        Vector instances2 = dialog2.select();

        if (instances2.size() == 0)
            return;

        Enumeration e = instances2.elements();

        while (e.hasMoreElements()) {
            Instance element = (Instance) e.nextElement();

            // An instance already in components, by equals, is skipped, so picking it again does
            // not store it twice.
            if (!components.contains(element)) {
                components.addElement(element);
            }
        }

        // A new instance whose objects do not include this panel's object is kept in components
        // but does not show here.
        update();
    }

    /**
     * Removes an instance from the current composite instance.
     */

    protected void removeInstance() {
        Instance toDelete = (Instance) filteredList.getSelectedValue();

        if (toDelete == null)
            return;

        // removeElement drops only the first entry equal to the selection.
        components.removeElement(toDelete);

        update();
    }

    /**
     * Updates the instances list of the object.
     */

    public void update() {
        // Both collections are cleared before rescanning; otherwise every update would add each
        // entry again.
        filteredModel.removeAllElements();
        filtered.removeAllElements();

        Enumeration e = components.elements();
        while (e.hasMoreElements()) {
            Instance ins = (Instance) e.nextElement();

            if (ins.getObjects().contains(object)) {
                filtered.insertElement(ins);
            }
        }

        e = filtered.elements();

        while (e.hasMoreElements())
            filteredModel.addElement(e.nextElement());

        filteredList.revalidate();
    }
}
