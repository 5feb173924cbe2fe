package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.app.MethodType;
import bpm.control.Control;
import bpm.control.Instance;
import bpm.method.ProcessObject;
import bpm.tool.NameCellRenderer;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.SortedVector;
import bpm.tool.Updateable;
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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel with a name-sorted list of business objects on the left and, for the selected object, the
 * name-sorted instances that contain it on the right. app is cast to both ControlType and
 * MethodType, so it must implement both or the casts throw ClassCastException.
 */
public class ObjectPanel extends JPanel implements Updateable {

  protected AppType app; //Referenz auf AppType
  protected SortedVector objects; //Sortierter Vektor der Geschäftsobjekte
  protected DefaultListModel objModel; //Model für JList der Geschäftsobjekte
  protected DefaultListModel instModel; //Model für JList der Instanzen
  protected InstanceFactory factory; //Referenz auf Factory für die Instanzen

  //Komponenten der grafischen Oberfläche
  protected JList objList;
  protected JList instList;
  protected JScrollPane instScroll;
  protected JScrollPane objScroll;

  /**
   * Konstruktor für ObjectPanel
   * @param app AppType
   * @param objects Die anzuzeigenden Geschäftsobjekte.
   * @param factory Die Factory für die Instanzen
   */
  public ObjectPanel(AppType app, Vector objects, InstanceFactory factory) {
    super();
    this.app = app; //Referenz auf AppType
    
    //Sortierter Vektor der Geschäftsobjekte
    this.objects = new SortedVector() {
      public boolean compare(Object elem1, Object elem2) {
        if( Collator.getInstance().compare(((Nameable)elem1).getName(),
            ((Nameable)elem2).getName()) < 0) return true;
        return false;
      }
    };
    //Model für JList der Geschäftsobjekte
    objModel = new DefaultListModel();
    
    //Alle übergebenen Objekte in den sortierten SortedVector "objects" einfügen
    //und dann in das Listmodell "objModel" einfügen
    Enumeration enumer = objects.elements(); //Alle übergebenen Geschäftsobjekte
    while(enumer.hasMoreElements()) {
      this.objects.insertElement(enumer.nextElement());
    }
    // The list model is filled from the sorted vector, not from the argument, so the list shows
    // collated name order whatever the input order was.
    enumer = this.objects.elements(); //Alle Geschäftsobjekte im sortierten Vektor
    while(enumer.hasMoreElements()) {
      objModel.addElement(enumer.nextElement());
    }
    
    //Model für JList der Instanzen
    instModel = new DefaultListModel();
    this.factory = factory; //Referenz auf die Factory für Instanzen
    
    //Grafische Oberfläche aufbauen
    this.setLayout(new BorderLayout());
    //Panel für Objekte und Instanzen
    JPanel main = new JPanel(new GridLayout(1,2,5,5));
    
    //Panel für Geschäftsobjekte
    JPanel objPanel = new JPanel(new BorderLayout(5,5));
    //Label am oberen Rand
    JLabel objLabel = new JLabel(Public.texts.getString("Objects")+": ");
    //Liste für die Geschäftsobjekte
    objList = new JList(objModel);
    objList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    objList.setCellRenderer(new NameCellRenderer()); //Renderer für Geschäftsobjekte
    objScroll = new JScrollPane(objList);
    objPanel.add("North", objLabel);
    objPanel.add("Center", objScroll);
    
    //Panel für Instanzen
    JPanel instPanel = new JPanel(new BorderLayout(5,5));
    //Label am oberen Rand
    JLabel instLabel = new JLabel(Public.texts.getString("Instances")+": ");
    //Liste für Instanzen
    instList = new JList(instModel);
    instList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    instList.setCellRenderer(new NameCellRenderer()); //Renderer für Instanzen
    instScroll = new JScrollPane(instList);
    instPanel.add("North", instLabel);
    instPanel.add("Center", instScroll);
    
    //Alles zum Hauptpanel hinzufügen
    main.add(objPanel);
    main.add(instPanel);
    //Mit Freiraum an den Rändern
    main.setBorder(new EmptyBorder(5,5,5,5));
    
    //Panel für Button "View"
    JPanel westPanel = new JPanel(new BorderLayout());
    // Two grid rows of equal height. The empty label takes the first row, which pushes the View
    // button down by one row, roughly level with the lists under their labels.
    JPanel button = new JPanel(new GridLayout(2, 1, 5, 5));
    JButton viewButton = 
    new JButton(" " + Public.texts.getString("View")+" ");
    button.add(new JLabel()); //Leeres Label für Freiraum über dem View-Button
    button.add(viewButton);
    westPanel.add("North", button);
    //Mit Freiraum am linken und rechten Rand
    westPanel.setBorder(new EmptyBorder(0,5,0,5));
    
    //Panel für Buttons "Create", "Delete" und "Edit"
    JPanel eastPanel = new JPanel(new BorderLayout());
    // Same layout with four rows: an empty spacer, then Create, Delete and Edit in that order.
    JPanel button2 = new JPanel(new GridLayout(4, 1, 5, 5));
    JButton createButton = 
    new JButton(" " + Public.texts.getString("Create")+" ");
    JButton deleteButton = 
    new JButton(" " + Public.texts.getString("Delete")+" ");
    JButton editButton = 
    new JButton(" " + Public.texts.getString("Edit")+" ");
    button2.add(new JLabel()); //Leeres Label für Freiraum
    button2.add(createButton);
    button2.add(deleteButton);
    button2.add(editButton);
    eastPanel.add("North", button2);
    //Mit Freiraum am linken und rechten Rand
    eastPanel.setBorder(new EmptyBorder(0,5,0,5));
    
    //ListSelectionListener der Objektliste aktualisiert die Instanzenliste
    objList.addListSelectionListener(new ListSelectionListener() {
      // Any selection change, including clearing the selection, rebuilds the instance list.
      public void valueChanged(ListSelectionEvent e) {
        changeInstances();
      }
    });
    //ActionListener der "View"-Schaltfläche zeigt das in der
    //Objektliste selektierte Geschäftsobjekt an
    viewButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        viewObject();
      }
    });
    
    //ActionListener der "Create"-Schaltfläche legt eine neue Instanz
    //für das in der Liste der Geschäftsobjekte selektierte Objekt an
    createButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        createInstance();
      }
    });
    //ActionListener der "Delete"-Schaltfläche löscht die selektierte
    //Instanz
    deleteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        deleteInstance();
      }
    });
    //ActionListener der "Edit"-Schaltfläche zeigt einen Dialog für das
    //Ändern der Eigenschaften der ausgewählten Instanz an
    editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editInstance();
      }
    });
    
    //MouseListener der Listen, damit bei einem Doppelklick auf einen
    //Eintrag sofort die View- oder Edit-Methode aufgerufen wird
    
    //MouseListener der Liste für Instanzen zeigt bei Doppelklick
    //den Dialog für die selektierte Instanz an
    instList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent me) {
        instancesClicked(me);
      }
    });
    
    //MouseListener der Liste für Geschäftsobjekte zeigt bei
    //Doppelklick das selektierte Geschäftsobjekt an
    objList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent me) {
        objectsClicked(me);
      }
    });

    //Oberfläche zusammensetzen
    add("Center", main);
    add("West", westPanel);
    add("East", eastPanel);
    setBorder(new BevelBorder(BevelBorder.LOWERED));
  }

  /**
   * Diese Methode überträgt alle übergebenen Geschäftsobjekte in den
   * sortierten Vektor der Geschäftsobjekte und dann in das Model
   * für die Geschäftsobjekt-Liste.
   */
  public void setObjects(Vector objects) {
    // Both the vector and the model are emptied first; otherwise the new objects would be merged
    // with the old ones.
    this.objects.removeAllElements();
    objModel.removeAllElements();
    
    //Alle übergebenen Objekte in den sortierten SortedVector "objects" einfügen
    //und dann in das Listmodell "objModel" einfügen
    Enumeration enumer = objects.elements(); //Alle übergebenen Geschäftsobjekte
    while(enumer.hasMoreElements()) {
      this.objects.insertElement(enumer.nextElement());
    }
    enumer = this.objects.elements(); //Alle Geschäftsobjekte im sortierten Vektor
    while(enumer.hasMoreElements()) {
      objModel.addElement(enumer.nextElement());
    }
    //Liste mit Geschäftsobjekten aktualisieren
    objList.revalidate();
  }

  /**
   * Diese Methode fügt die für das in der
   * Geschäftsobjekt-Liste selektierte Objekt die
   * entsprechende Instanz in das Listmodell für die
   * Instanzenliste ein.
   */
  protected void changeInstances() {
    //Das in der Liste selektierte Geschäftsobjekt
    ProcessObject o = (ProcessObject)objList.getSelectedValue();
    // With no object selected, the instance list is emptied rather than left showing the previous
    // object's instances.
    if(o == null) { //Kein Geschäftsobjekt selektiert
      instModel.removeAllElements(); //dann ebenfalls keine Instanzen
      instList.revalidate(); //und die Instanzenliste aktualisieren
      return; //und Methode beenden
    }
    //Löschen der vorher in der Liste stehenden Instanzen
    instModel.removeAllElements();
    //Mit einer Instanz den richtigen Vektor mit allen Instanzen finden
    Instance inst = factory.createInstance();
    //Vektor, der alle Instanzen desselben Typs enthält
    Vector instances = 
      ((ControlType)app).getControl().getInstances(inst.getType());
    //Sortierter Vektor der für das selektierte Geschäftsobjekt möglichen
    //Instanzen
    SortedVector sorted = new SortedVector() {
      public boolean compare(Object elem1, Object elem2) {
        if( Collator.getInstance().compare(((Nameable)elem1).getName(),
            ((Nameable)elem2).getName()) < 0) return true;
        return false;
      }
    };
    //Alle Instanzen des passenden Typs durchsuchen
    Enumeration enumer = instances.elements();
    while(enumer.hasMoreElements()) {
      Instance instance = (Instance)enumer.nextElement();
      // An instance is listed only when its object collection contains the selected object.
      if(instance.getObjects().contains(o)) //Falls zugewiesenes oder daraus
        //zusammengesetztes Objekt passt
        sorted.insertElement(instance);
    }
    //Zum finalen Listmodell hinzufügen
    enumer = sorted.elements();
    while(enumer.hasMoreElements()) {
      instModel.addElement(enumer.nextElement());
    }
    //Die Liste aktualisieren
    instList.revalidate();
  }

  /**
   * Diese Methode erzeugt einen Dialog für die Änderung der
   * Instanzeneigenschaften der selektierten Instanz.
   */
  protected void editInstance() {
    // The list is in single selection mode, so this is the only selected instance.
    Instance i = (Instance)instList.getSelectedValue();
    if(i == null) return;
    i.edit(app); //Dialog für Eigenschaften der Instanz anzeigen
    ((ControlType)app).getControl().uniqueNameFor(i, i.getType()); //Prüfen ob
    //der Instanzenname eindeutig ist
    
    //Selektion in der Liste auf die veränderte Instanz setzen
    instList.setSelectedValue(i, true);
    ((ControlType)app).setControlChanged(true); //Control wurde verändert
  }

  /**
   * Diese Methode ruft, bei Doppelklick auf die in der Instanzenliste
   * selektierte Instanz, den Dialog für die Änderung der
   * Instanzeneigenschaften der selektierten Instanz auf.
   * @param me MouseEvent
   */
  public void instancesClicked(MouseEvent me) {
    // Exactly two clicks are needed; a third click in the same sequence does not open the dialog
    // again.
    if (me.getClickCount() == 2) editInstance();
  }

  /**
   * Diese Methode erzeugt eine neue Instanz für das aktuell in der
   * Geschäftsobjektenliste ausgewählte Objekt.
   */
  protected void createInstance() {
    //Das gerade in der Geschäftsobjektenliste selektierte Objekt
    ProcessObject o = (ProcessObject)objList.getSelectedValue();
    if(o == null) return; //Kein Objekt selektiert
    Instance inst = factory.createInstance(); //Neue Instanz erzeugen
    inst.assignObject(app, o); //Dem Geschäftsobjekt zuweisen
    
    //Neue Instanz in den passenden Vektor für Instanzen einfügen
    Control control = ((ControlType)app).getControl(); //Das Control
    // The new instance goes into the control's vector for its type before it is named, so it is
    // already among that type's instances when uniqueNameFor runs.
    Vector vector = control.getInstances(inst.getType()); //Der passende Vektor
    vector.addElement(inst); //Instanz einfügen
    // The name is the localized text for key "a" immediately followed by the object name, with no
    // separator added here.
    inst.setName(Public.texts.getString("a") + o.getName()); //Neuer Name
    control.uniqueNameFor(inst, inst.getType()); //Prüfen ob
    //der Instanzenname eindeutig ist
    
    //Listmodell und Liste der Instanzen aktualisieren
    changeInstances();
    ((ControlType)app).setControlChanged(true); //Control wurde verändert
  }

  /**
   * Diese Methode entfernt die in der Instanzenliste selektierte Instanz
   * aus dem passendem Vektor für Instanzen und aus allen
   * zusammengesetzten Instanzen.
   */
  protected void deleteInstance() {
    //Die in der Liste selektierte Instanz
    Instance inst = (Instance)instList.getSelectedValue();
    if(inst == null) return; //Keine Instanz selektiert
    //Der zum Instanzentyp passende Vektor
    Vector vector = 
      ((ControlType)app).getControl().getInstances(inst.getType());
    //Instanz aus Vektor der Instanzen entfernen
    vector.removeElement(inst);
    //Instanz aus allen zusammengesetzten Instanzen entfernen
    Enumeration enumer = vector.elements(); //Alle Instanzen des passenden Typs
    while(enumer.hasMoreElements()) {
      Instance i = (Instance)enumer.nextElement();
      if(i.isComposite()) { //Falls zusammengesetzte Instanz
        Vector components = i.getComponents(); //Vektor der Komponenten dieser
        //Instanz
        //Aus dem Vektor der Bestandteile entfernen
        components.removeElement(inst);
      }
    }
    //Listmodell und Liste der Instanzen aktualisieren
    changeInstances();
    ((ControlType)app).setControlChanged(true); //Control wurde verändert
  }

  /**
   * Diese Methode führt die View-Methode für das in der
   * Geschäftsobjektenliste selektierte Geschäftsobjekt aus.
   */
  protected void viewObject() {
    ProcessObject o = (ProcessObject)objList.getSelectedValue();
    if(o == null) return; //Kein Objekt selektiert
    o.view(app); //Die Viewmethode aufrufen
  }

  /**
   * Diese Methode führt, bei Doppelklick auf ein Objekt in der
   * Geschäftsobjektenliste, die View-Methode für das in der Liste
   * selektierte Geschäftsobjekt aus.
   * @param me MouseEvent
   */
  public void objectsClicked(MouseEvent me) {
    if (me.getClickCount() == 2) viewObject();
  }

  /**
   * Diese Methode aktualisiert das Listmodell und die Liste für die
   * Geschäftsobjekte dieses Panels, wenn das Panel aktualisiert wird.
   */
  public void update() {
    // This instance is created only for its type, which selects the matching business objects from
    // the method.
    Instance i = factory.createInstance(); //Neue Instanz erzeugen
    objects.removeAllElements(); //Alle Objekte im Vektor löschen
    // The instance model is cleared here as well, since the object list is rebuilt without a
    // selection.
    instModel.removeAllElements(); //Alle Instanzen im Listmodell löschen
    objModel.removeAllElements(); //Alle Objekte im Listmodell löschen
    
    //Alle Geschäftsobjekte des passenden Typs in
    //sortierten Vektor "objects" hinzufügen
    Enumeration enumer = 
       ((MethodType)app).getMethod().getElements(i.getType()).elements();
    while(enumer.hasMoreElements()) {
      objects.insertElement(enumer.nextElement());
    }
    enumer = objects.elements(); //Alle Geschäftsobjekte im sortierten Vektor
    while(enumer.hasMoreElements()) {
      objModel.addElement(enumer.nextElement()); //Zum Listmodell hinzufügen
    }
    //Die Liste der Geschäftsobjekte aktualisieren
    objList.revalidate();

    //Die Instanzenliste aktualisieren
    instList.revalidate();
  }
}
