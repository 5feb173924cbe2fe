package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Control;
import bpm.control.Instance;
import bpm.gui.ModalDialog;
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
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog listing, sorted by name, the instances of the object's type that contain the given
 * business object. select() returns those the user picked.
 */
public class SelectInstanceDialog extends ModalDialog {

  protected AppType app; //Das AppType-Objekt
  protected SortedVector instances; //Ein sortierter Vektor aller gefundenen Instanzen
  protected DefaultListModel model; //Ein Model für die JList mit den Instanzen
  protected JList list; //Liste der möglichen Instanzen
  protected JScrollPane scroll; //Scrollbars der Liste
  protected Vector selected; //Vektor für von der Anwendung selektierte Instanzen
  protected InstanceFactory factory; //Referenz auf Factory für die Instanzen
  protected ProcessObject object; //Referenz auf das Geschäftsobjekt, für das
    //die passenden Instanzen hier gesucht werden sollen

  /**
   * Konstruktor für SelectInstanceDialog
   * @param app AppType
   * @param object Referenz auf das Geschäftsobjekt, für das
   *        die passenden Instanzen hier gesucht werden sollen
   * @param factory Referenz auf Factory für die Instanzen
   */
  public SelectInstanceDialog(final AppType app, final ProcessObject object,
                              final InstanceFactory factory) {
    super(app, Public.texts.getString("Instances"));

    this.app = app;
    this.factory = factory;
    this.object = object;

    this.setLayout(new BorderLayout(5, 5));
    //Erzeuge den Vektor für die Funktion "select", welcher dann von der
    //aufrufenden Anwendung ausgewertet wird
    selected = new Vector();

    //Erzeuge ein Model für die JList mit Instanznamen
    model = new DefaultListModel();
    //Ein Sortierter Vektor mit allen gefundenen Instanzen
    instances = new SortedVector() {
      // Same ordering rule as in the object panel: true only when elem1's name collates strictly
      // before elem2's. Every element must be Nameable.
      public boolean compare(Object elem1, Object elem2) {
        if( Collator.getInstance().compare(((Nameable)elem1).getName(),
            ((Nameable)elem2).getName()) < 0) return true;
        return false;
      }
    };

    //Ermittle den richtigen Vektor mit Instanzen
    Vector vector =
        ( (ControlType) app).getControl().getInstances(this.object.getType());
    Enumeration enumer = vector.elements(); //Instanzen des richtigen Typs
    while (enumer.hasMoreElements()) {
      //Untersuche alle zugewiesenen und zusammengesetzten Instanzen
      //des passenden Typs
      Instance i = (Instance) enumer.nextElement();
      // Only instances whose object collection contains this object are offered.
      if (i.getObjects().contains(this.object))
        instances.insertElement(i); //Einfügen wenn geeignet
    }
    //Befülle entsprechend sortiertem Model
    enumer = instances.elements();
    while (enumer.hasMoreElements()) {
      model.addElement(enumer.nextElement());
    }

    //Erzeugung der anderen Komponenten
    JPanel listPanel = new JPanel(new BorderLayout());
    list = new JList(model); //Erzeugen der Liste für Instanzen
    list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    list.setCellRenderer(new NameCellRenderer());
    scroll = new JScrollPane(list); //Mit Scrollbar

    //Buttons für "Create" und "Edit" Instanz
    JPanel buttons = new JPanel(new BorderLayout());
    buttons.setBorder(new EmptyBorder(0, 5, 0, 5));
    JPanel buttons2 = new JPanel(new GridLayout(2, 1, 5, 5));
    JButton createButton = new JButton(" " + Public.texts.getString("Create") +
                                       " ");
    JButton editButton = new JButton(" " + Public.texts.getString("Edit") +
                                     " ");
    //Füge sie dem Panel hinzu
    buttons2.add(createButton);
    buttons2.add(editButton);
    buttons.add("North", buttons2);

    listPanel.add("Center", scroll); //Liste
    listPanel.add("East", buttons); //Buttons rechts
    listPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
        object.getName())); //Umrandung
    JPanel bottom = new JPanel(new BorderLayout());
    //Select- und Cancel-Buttons links unter der Liste
    JPanel buttons3 = new JPanel(new GridLayout(1, 2, 5, 5));
    JButton select = new JButton(" " + Public.texts.getString("Select") + " ");
    setDefaultFocus(select);
    JButton cancel = new JButton(" " + Public.texts.getString("Cancel") + " ");
    buttons3.add(select);
    buttons3.add(cancel);
    bottom.add("West", buttons3);

    //ActionListener der Select-Schaltfläche
    //Aufruf von "insert"
    select.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insert();
      }
    });
    //ActionListener der Cancel-Schaltfläche schließt den Dialog
    //Aufruf von "cancel"
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancel();
      }
    });
    //ActionListener der "Create"-Schaltfläche legt eine neue Instanz
    //für das Geschäftsobjekt dieses Dialogs an
    createButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        createInstance();
      }
    });
    //ActionListener der "Edit"-Schaltfläche zeigt einen Dialog für das
    //Ändern der Eigenschaften der ausgewählten Instanz an
    editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editInstance();
      }
    });
    //MouseListener der Liste damit bei einem Doppelklick auf einen
    //Eintrag der Dialog für die Änderung der Instanzeneigenschaften
    //aufgerufen wird
    list.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent me) {
        SelectInstanceDialog.this.mouseClicked(me);
      }
    });

    JPanel center = new JPanel(new BorderLayout());
    center.add("Center", listPanel); //Liste
    center.setBorder(new EmptyBorder(5, 5, 5, 5));
    bottom.setBorder(new EmptyBorder(5, 5, 5, 5));

    //Dialog fertig zusammensetzen
    this.add("Center", center);
    this.add("South", bottom);
    // The dialog has a fixed size of 300x300.
    dialog.setSize(300, 300); //Feste Größe des Dialogs
  }

  /**
   * Diese Methode fügt die in der Instanzenliste selektierten Instanzen dem
   * Vektor mit Instanzen hinzu, der anschließend von der aufrufenden Methode
   * ausgewertet wird.
   */
  protected void insert() {
    //Selektierte Objekte der Instanzenliste
    Object[] selObj = list.getSelectedValues();
    //Füge sie dem Vektor "selected" hinzu
    for (int i = 0; i < selObj.length; i++)
      selected.addElement(selObj[i]);
    // getSelectedValues returns entries in list order, and they are appended to selected in that
    // order before the dialog closes.
    dialog.dispose();
  }

  /**
   * Diese Methode schließt den Dialog.
   */
  protected void cancel() {
    // selected is left untouched, so after cancel select() returns only what insert added,
    // normally nothing.
    dialog.dispose();
  }

  /**
   * Diese Methode erzeugt eine neue Instanz für das Geschäftsobjekt
   * dieses Dialogs
   */
  protected void createInstance() {
    Vector vector; //Der Vektor für die Geschäftsobjekte
    //Ermittle alle Objekte für die neue Instanz
    vector = ( (ControlType) app).getControl().searchAllChildren(object);
    // The user is asked to choose only when there is more than one result. With zero or one result
    // the dialog's own object is instantiated, and the vector's content is not used.
    if (vector.size() > 1) { //Erzeuge ein Auswahlmenü falls mehrere
      selectObject(vector); //Geschäftsobjekte existieren, für die eine
      //Instanz erzeugt werden kann
    }
    else
      instantiate(
          object); //Erzeuge eine Instanz für alleinstehende Geschäftsobjekte
  }

  /**
   * Diese Methode erzeugt eine neue Instanz für das als Parameter übergebene
   * Geschäftsobjekt. Als letzter Schritt wird die neue Instanz
   * in der Liste selektiert.
   * @param o ProcessObject - Das Geschäftsobjekt für das eine Instanz erzeugt
   *          werden soll
   */
  protected void instantiate(final ProcessObject o) {
    Instance inst = factory.createInstance(); //Neue Instanz erzeugen
    inst.assignObject(app, o); //Dem Geschäftsobjekt zuweisen
    // addElement appends instead of inserting in order, so a new instance shows at the end of the
    // list, not at its sorted place.
    instances.addElement(inst); //Dem sortierten Vektor hinzufügen
    model.addElement(inst); //Ins Listmodell einfügen

    //Neue Instanz in den passenden Vektor für Instanzen einfügen
    Control control = ( (ControlType) app).getControl(); //Das Control
    //Der passende Vektor
    Vector vector = control.getInstances(inst.getType());
    // The instance is added to the control's vector before naming, so it is already among the
    // instances of its type when uniqueNameFor runs.
    vector.addElement(inst); //Instanz in den Vektor einfügen
    inst.setName(Public.texts.getString("a") + o.getName()); //Neuer Name
    control.uniqueNameFor(inst, inst.getType()); //Prüfen ob
    //der Instanzenname eindeutig ist

    //Liste aktualisieren
    list.revalidate(); //Liste der Instanzen aktualisieren
    // Selects the new instance and scrolls the list to it.
    list.setSelectedValue(inst, true); //Die neue Instanz in der Liste selektieren
    ( (ControlType) app).setControlChanged(true); //Control wurde verändert
  }

  /**
   * Diese Methode zeigt ein Popupmenü mit allen Geschäftsobjekten an,
   * falls mehrere Geschäftsobjekte existieren, aus denen das
   * Objekt für die Instanz gewählt werden kann.
   * @param objects Ein Vektor mit allen Geschäftsobjekten
   */
  protected void selectObject(final Vector objects) {
    //Ein Popupmenü mit allen Objekten
    JPopupMenu pop = new JPopupMenu();
    //Menüeinträge
    Enumeration enumer = objects.elements();
    while (enumer.hasMoreElements()) {
      final ProcessObject o = (ProcessObject) enumer.nextElement();
      JMenuItem item = new JMenuItem(o.getName());
      // Each item captures its own final o, so choosing an item instantiates exactly that object.
      item.addActionListener(new ActionListener() { //Anweisungen nach Aufruf
        //des Menüeintrags
        public void actionPerformed(ActionEvent e) {
          instantiate(o); //Erzeugt eine neue Instanz für dieses Objekt
        }
      });
      pop.add(item);
    }

    //Zeige das Popupmenü im Dialog an
    pop.show(this, 50, 50);
  }

  /**
   * Diese Methode erzeugt einen Dialog für die Änderung der
   * Instanzeneigenschaften der selektierten Instanz.
   */
  protected void editInstance() {
    // With multiple selection, this is the lowest-index selected instance; edit acts on that one
    // only.
    Instance i = (Instance) list.getSelectedValue();
    if (i == null)
      return; //Keine Instanz selektiert
    i.edit(app); //Dialog für Eigenschaften der Instanz anzeigen
    ( (ControlType) app).getControl().uniqueNameFor(i,
        i.getType()); //Prüfen ob der Instanzenname eindeutig ist

    //Selektion in der Liste auf die veränderte Instanz setzen
    list.setSelectedValue(i, true);
    ( (ControlType) app).setControlChanged(true); //Control wurde verändert
  }

  /**
   * Diese Methode ruft, bei Doppelklick auf die in der Instanzenliste
   * selektierte Instanz, den Dialog für die Änderung der
   * Instanzeneigenschaften der selektierten Instanz auf.
   * @param me MouseEvent
   */
  public void mouseClicked(MouseEvent me) {
    // Exactly two clicks open the edit dialog.
    if (me.getClickCount() == 2)
      editInstance();
  }

  /**
   * Diese Methode visualisiert den Dialog für die Auswahl der Instanzen.
   * Nachdem der Aufrufer diese Funktion aktiviert hat liefert sie ihr
   * Ergebnis (den Instanzenvektor) zurück.
   * @return Der Vektor mit allen selektierten Instanzen.
   */
  public Vector select() {
    // selected is filled only by insert and never cleared, so it holds every instance chosen
    // through this dialog object. It is returned after show() comes back.
    show();
    //Der vom Dialog ausgewählte Vektor wird zurückgegeben
    return selected;
  }
}
