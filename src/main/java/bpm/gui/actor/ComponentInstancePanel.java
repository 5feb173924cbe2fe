/*
 * Shows the instances for one remote object type, taken from a caller-supplied components vector,
 * and lets the user add, remove or edit them. An instance is shown when its object list holds an
 * object with the same name as this panel's object; the shown instances are sorted through
 * SortedVector. The constructor and update() run the same filter. filtered holds the matching
 * instances, and filteredModel holds their display names at the same indexes, which is how a
 * selected row maps back to an instance. Add and remove change the components vector in place,
 * which sibling panels built with the same vector also read, then rebuild through update(). Edit
 * opens a dialog chosen by instance type and refreshes only that row.
 */
package bpm.gui.actor;

import bpm.app.AppType;
import bpm.remote.RemoteActorActiveInstance;
import bpm.remote.RemoteActorInstance;
import bpm.remote.RemoteActorObject;
import bpm.remote.RemoteActorPassiveInstance;
import bpm.tool.Public;
import bpm.tool.SortedVector;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ComponentInstancePanel extends JPanel {
    protected AppType app;
    /**
     * The object whose name decides which instances this panel shows.
     */
    protected RemoteActorObject object;
    /**
     * The caller's vector, modified in place by add and remove.
     */
    protected Vector components;
    /**
     * Matching instances, index-aligned with filteredModel.
     */
    protected SortedVector filtered;
    // GUI
    protected DefaultListModel filteredModel;
    protected JList filteredList;
    protected JScrollPane filteredScroll;
    
    // *** KONSTRUKTOR ***
        
    public ComponentInstancePanel(AppType app,RemoteActorObject object,Vector components) {
        // przypisania
        this.app=app;
        this.object=object;
        this.components=components;        

        // ustawianie schematu
        setLayout(new GridLayout(1,1,5,5));

        // szukanie komponentow typu object
        filteredModel=new DefaultListModel();
        // compare casts both items to RemoteActorObject and compares their names with the
        // default-locale Collator. It returns true when the first name sorts before the second.
        // Any exception, including a failed remote name call, also yields true.
        filtered=new SortedVector() {
            public boolean compare(Object item1,Object item2) {
                Collator collator=Collator.getInstance();
                try {                
                    String key1=((RemoteActorObject)item1).getName();
                    String key2=((RemoteActorObject)item2).getName();
                    return collator.compare(key1,key2)<0;
                } catch (Exception e) {}
                return true;
            }
        };
        // An instance matches when any object from its getObjects() has a name equal to this
        // panel's object name. The search stops at the first match. An instance whose remote call
        // fails is treated as not matching and is left out.
        Enumeration enumeration=components.elements();
        while (enumeration.hasMoreElements()) {
            // pobieranie wystapienia komponentu
            RemoteActorInstance component=(RemoteActorInstance)enumeration.nextElement();
            boolean found=false;
            // szukanie obiektu wewnatrz zdalnego komponentu
            try {
                Vector objects=component.getObjects();
                Enumeration objectsEnum=objects.elements();
                while (objectsEnum.hasMoreElements()) {
                    RemoteActorObject nextObject=(RemoteActorObject)objectsEnum.nextElement();
                    if (nextObject.getName().equals(object.getName())) {
                        found=true;
                        break;
                    }
                }
            } catch (Exception e) {}
            if (found) filtered.insertElement(component);
        }
        // wpisywanie elementow do modelu
        enumeration=filtered.elements();
        while (enumeration.hasMoreElements()) {
            // pobieranie instancji
            RemoteActorInstance instance=(RemoteActorInstance)enumeration.nextElement();
            // pobieranie nazwy komponentu
            String name=Public.texts.getString("CommunicationError");
            try {
                name=instance.getName();
            } catch (Exception e) {}
            // dodawanie elementu do modelu
            filteredModel.addElement(name);
        }

        // inicjalizacje komponentow GUI
        JPanel panel=new JPanel(new BorderLayout(5,5));
        filteredList=new JList(filteredModel);
        // Single selection lets getSelectedIndex identify the one row the buttons act on.
        filteredList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        filteredScroll=new JScrollPane(filteredList);
        JPanel operations=new JPanel(new BorderLayout());
        operations.setBorder(new EmptyBorder(0,5,0,5));
        // The three-row grid makes the buttons equal in size. Placing them North stops them
        // stretching to the list's height.
        JPanel body=new JPanel(new GridLayout(3,1,5,5));
        JButton add=new JButton(" "+Public.texts.getString("Add")+" ");
        JButton remove=new JButton(" "+Public.texts.getString("Remove")+" ");
        JButton edit=new JButton(" "+Public.texts.getString("Edit")+" ");

        // okno
        body.add(add);
        body.add(remove);
        body.add(edit);
        operations.add("North",body);
        panel.add("Center",filteredScroll);
        panel.add("East",operations);
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),Public.texts.getString("Instances")));
        add(panel);

        // przyciski
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addInstances();
            }
        });                      
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeInstance();
            }
        });
        edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editInstance();
            }
        });
        // filtered list
        filteredList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                instancesClicked(e);
            }
        });
    }
    
    // *** INNE ***
    
    protected void editInstance() {
        // Returns when nothing is selected. The selected row index is used directly in filtered
        // because both lists were filled in the same order.
        int[] indices=filteredList.getSelectedIndices();
        if (indices.length==0) return;
        int index=filteredList.getSelectedIndex();
        RemoteActorInstance instance=(RemoteActorInstance)filtered.elementAt(index);
                
        // pobieranie informacji o komponencie
        String type=null;
        try {
            // The type is fetched remotely. On failure a warning is shown and no dialog opens.
            type=instance.getType();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(app.getFrame(),Public.texts.getString("ErrorWhileCommunicating"),Public.texts.getString("Warning"),JOptionPane.WARNING_MESSAGE);
            return;
        }                    
        // wyswietlanie dialogu edycji wlasciwego dla typu wystapienia
        if (type.equals("active")) {
            new EditActiveInstance(app,(RemoteActorActiveInstance)instance).show();
        } else {
            new EditPassiveInstance(app,(RemoteActorPassiveInstance)instance).show();
        } 

        // uaktualnienie komponentu na kontrolce
        String name=Public.texts.getString("CommunicationError");
        // After the dialog closes, the name is read again and the row is rewritten and reselected.
        // filtered is not re-sorted, so the row keeps its position even if the name changed.
        try {             
            name=instance.getName();
        } catch (Exception e) {}
        // ustawianie nazwy elementu
        filteredModel.setElementAt(name,index);
        filteredList.setSelectedIndex(index);
    }
    
    public void instancesClicked(MouseEvent e) {
        // A double-click edits the row selected by the click; single clicks only select.
        if (e.getClickCount()==2) editInstance();
    }
    

    protected void addInstances() {
        // An empty selection from the dialog returns without rebuilding.
        Vector added=new SelectInstanceDialog(app,object).select();
        if (added.size()==0) return;
        Enumeration enumeration=added.elements();
        while (enumeration.hasMoreElements()) {
            RemoteActorInstance instance=(RemoteActorInstance)enumeration.nextElement();
            // Vector.contains compares with equals, so an instance already in components is not
            // added twice. Added instances that do not match this panel's object stay in
            // components but are not shown here.
            if (!components.contains(instance)) components.addElement(instance);
        }
        update();
    }

    protected void removeInstance() {
        int[] indices=filteredList.getSelectedIndices();
        if (indices.length==0) return;
        int index=filteredList.getSelectedIndex();
        // The instance is looked up through the row index and removed from the shared vector by
        // equals; only its first occurrence is removed.
        RemoteActorInstance instance=(RemoteActorInstance)filtered.elementAt(index);
        components.removeElement(instance);
        update();
    }
    
    public void update() {
        // czyszczenie
        filteredModel.removeAllElements();
        filtered.removeAllElements();
        // szukanie komponentow typu object
        Enumeration enumeration=components.elements();
        while (enumeration.hasMoreElements()) {
            // pobieranie wystapienia komponentu
            RemoteActorInstance component=(RemoteActorInstance)enumeration.nextElement();
            boolean found=false;
            // szukanie obiektu wewnatrz zdalnego komponentu
            try {
                Vector objects=component.getObjects();
                Enumeration objectsEnum=objects.elements();
                while (objectsEnum.hasMoreElements()) {
                    RemoteActorObject nextObject=(RemoteActorObject)objectsEnum.nextElement();
                    if (nextObject.getName().equals(object.getName())) {
                        found=true;
                        break;
                    }
                }
            } catch (Exception e) {}
            if (found) filtered.insertElement(component);
        }
        // wpisywanie elementow do modelu
        enumeration=filtered.elements();
        while (enumeration.hasMoreElements()) {
            // pobieranie instancji
            RemoteActorInstance instance=(RemoteActorInstance)enumeration.nextElement();
            // pobieranie nazwy komponentu
            String name=Public.texts.getString("CommunicationError");
            try {
                name=instance.getName();
            } catch (Exception e) {}
            // dodawanie elementu do modelu
            filteredModel.addElement(name);
        }
        // Revalidates the list after its model has been refilled.
        filteredList.revalidate();
    }    
}
