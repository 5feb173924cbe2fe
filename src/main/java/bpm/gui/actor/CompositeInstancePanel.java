package bpm.gui.actor;

import bpm.actor.Employee;
import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.remote.RemoteActorInstance;
import bpm.remote.RemoteActorObject;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel grupujacy kartki z wszystkimi mozliwymi typami obiektow dla wystapienia obiektu zlozonego.
 */
public class CompositeInstancePanel extends JPanel {
    /** Aplikacja. */        
    protected AppType app;
    /** Wystapienie obiektu zlozonego. */
    protected RemoteActorInstance instance;
    /** Wystapienia komponentow. */
    protected Vector components;
    /** Panele komponentow wzgledem obiektow. */
    protected Hashtable types;
    /** Kartkowanie typow. */
    protected JTabbedPane tabbed;

    /**
     * Konstruktor obiektu.
     * @param app Aplikacja.
     * @param instance Wystapienie obiektu zlozonego.
     * @param components Wystapienia komponentow.
     */    
    public CompositeInstancePanel(AppType app,RemoteActorInstance instance, Vector components) {
        super(new BorderLayout());
        // przypisywania
        this.app=app;
        this.instance=instance;
        this.components=components;
        // tworzenie panela dla kazdego mozliwego obiektu
        types=new Hashtable();
        // pobieranie wszystkich obiektow z tego wystapienia
        Vector objects=new Vector();
        // If the remote call fails, objects stays an empty vector and the pane ends up with no
        // tabs.
        try {
            objects=instance.getObjects();
        } catch (Exception e) {}
        // szukanie wszystkich dopuszczalnych i posrednich obiektow (dla kazdego obiektu tworzony jest panel)
        Employee employee=((ActorType)app).getEmployee();
        Enumeration enumeration=objects.elements(); 
        while (enumeration.hasMoreElements()) {
            RemoteActorObject object=(RemoteActorObject)enumeration.nextElement();
            // szukanie wszystkich komponentow pasujacych do obiektu
            Vector all=new Vector();
            try {
                // A failed search leaves this object with no panels rather than aborting the
                // others.
                all=employee.getManager().searchAllComponents(object);
            } catch (Exception e) {}
            // wpisywanie do tablicy paneli
            Enumeration allEnumeration=all.elements();
            while (allEnumeration.hasMoreElements()) {
                // pobieranie obiektu
                RemoteActorObject nextObject=(RemoteActorObject)allEnumeration.nextElement();
                // tworzenie panela dla tego obiektu
                types.put(nextObject,new ComponentInstancePanel(app,nextObject,components));
            }
        }
        
        // GUI
        tabbed=new JTabbedPane(JTabbedPane.TOP);
        // dodawanie kartek ze wszystkimi propozycjami obiektow
        enumeration=types.keys();
        while (enumeration.hasMoreElements()) {
            // pobieranie obiektu
            RemoteActorObject object=(RemoteActorObject)enumeration.nextElement();
            // pobieranie nazwy obiektu
            String name=Public.texts.getString("CommunicationError");
            try {
                name=object.getName();
            } catch (Exception e) {}
            // umieszczanie panelu dla obiektu
            tabbed.addTab(name,(JPanel)types.get(object));
        }
        // dodawanie kartkowania
        add("Center",tabbed);
        
        
        // sluchacze
        // kartkowanie        
        tabbed.addChangeListener(new ChangeListener() {
            // Switching tabs refreshes the newly shown panel, so it reflects instances added or
            // removed under another tab.
            public void stateChanged(ChangeEvent e) {
                updatePanels();
            }
        });
    }
    
    /** Aktualizowanie panelu wybranej zakladki. */
    protected void updatePanels() {
        // pobieranie aktualnie zaznaczonego panela
        ComponentInstancePanel panel=(ComponentInstancePanel)tabbed.getSelectedComponent();
        // With no tabs there is no selected component, so nothing is refreshed.
        if (panel!=null) panel.update();
    }
    
}
