/*
 * Holds the runtime state of one controlled process activity: a state code, a table of scenarios,
 * and hashtables that bind input and output associates to instances. Each scenario row holds four
 * strings: name, duration, costs and a blank. updateInformation copies duration and costs from the
 * row chosen by index. map binds every output before a run. execute moves a ready activity to
 * active, either finishes at once or runs the external class named by extern, and then reports
 * completion to the Control reached through the app.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.adapter.ActiveInstanceAdapter;
import bpm.control.adapter.ControlledActivityAdapter;
import bpm.control.adapter.PassiveInstanceAdapter;
import bpm.control.api.BPActive;
import bpm.control.api.BPExtern;
import bpm.control.api.BPPassive;
import bpm.drawing.control.ControlledNode;
import bpm.drawing.control.ControlledObjectNode;
import bpm.gui.control.ControlActivity;
import bpm.method.ProcessObject;
import bpm.tool.Associates;
import bpm.tool.Public;
import bpm.tool.Time;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Beschreibt eine kontrollierte Prozessaktivität.
 *
*/
public class ControlledActivity implements ControlledElement,
ControlledExecutable {
	
	static final long serialVersionUID = -3821707111887384728L;

	//kontrollierter Knoten
	protected ControlledNode node;
	
	//mögliche Zustände
	private static final int IDLE = 0; //unvorbereitet
	private static final int READY = 1; //vorbereitet
	private static final int ACTIVE = 2; //laufend
	private static final int FINISHED = 3; //abgeschlossen
	private static final int USED = 4; //auf Ausgabe
	
	//Festlegen weiterer möglicher Daten
	
	//Externe Anwendung
	protected String extern = "";
	
	//Automatik
	protected boolean automatic = false;
	
	//Statuscode
	protected int state = IDLE;
	
	//Ausführungskosten
	protected String costs = "0";
	
	//Dauer
	protected Time duration = new Time();
	
	//Szenarien
	protected Vector scenarios;
	
	//Szenarioindex
	protected int index = 0;
	
	//Benötigte Instanzen
	protected Hashtable inputInstances;
	
	//Erzeugte Instanzen
	protected Hashtable outputInstances;
	
	//Konstruktor
	public ControlledActivity() {
		// Builds three rows of four strings. Only row 0 is filled ("default", "00:00:00", "0"),
		// and the other cells are empty strings. The duration and costs fields keep their initial
		// values until updateInformation runs.
		scenarios = new Vector();
		//Füllung mit Standardvorgaben
		for (int i=0;i<3;i++) {
			scenarios.addElement(new Vector());
			for (int k=0;k<4;k++) {
				String value = "";
				//Namen
				if (i==0 && k==0) {
					value = "default";
				}
				//Dauer
				if (i==0 && k==1) {
					value = "00:00:00";
				}
				//Kosten
				if (i==0 && k==2) {
					value = "0";
				}
				((Vector)scenarios.elementAt(i)).addElement(value);	
			}
		}
		//Defaults für Io-Instanzentabellen
		inputInstances = new Hashtable();
		// map treats the string "nothing" as an unbound output value, so output entries must hold
		// either that string or an Instance.
		outputInstances = new Hashtable();
	}
	
	//Methoden

	//implementiertes Interface (vollständig)
	
	//Knoten zurückgeben
	public ControlledNode getControlledNode() {
		return node;
	}
	
	
	
	
	//Knoten im kontrollierten Element setzen
	public void setControlledNode(ControlledNode node) {
		this.node = node;
	}
	
	//Typen zurückgeben
	public String getType() {
		// ControlDiagram and History compare against this string to decide whether an element has
		// a scenario index and records.
		return "activity";
	}
	
	public void setExtern(String e) {
		extern = e;
	}
	
	public String getExtern() {
		return extern;
	}
	
	public void setAutomatic(boolean a) {
		automatic = a;
	}
	
	public boolean getAutomatic() {
		return automatic;
	}
	
	/**
	 * Does not call updateInformation, so duration and costs still reflect the previous row until
	 * that call is made.
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
	
	public Hashtable getInputInstances() {
		return inputInstances;
	}
	
	public void setInputInstances(Hashtable i) {
		inputInstances = i;
	}
	
	public Hashtable getOutputInstances() {
		return outputInstances;
	}
	
	public void setOutputInstances(Hashtable i) {
		outputInstances = i;
	}
	
	//Mapping und Vorbereitung Ausführung
	public void map(AppType app) {
		//Objekte nacheinander durchgehen
		//mittels ungebunden Instanzen und passive Objekte
		Enumeration inputElements = inputInstances.keys();
		// First pass: for each input, the first unbound output for the same ProcessObject
		// (compared by identity) receives the input's instance. The break limits each input to one
		// output. Hashtable key order decides which output is first.
		while (inputElements.hasMoreElements()) {
			Associates associates = (Associates)inputElements.nextElement();
			ProcessObject reference = (ProcessObject)
				((ControlledObjectNode)associates.getKey()).getElement();
			Enumeration outputElements = outputInstances.keys();
			while (outputElements.hasMoreElements()) {
				Associates outputAssociates = (Associates)outputElements.nextElement();
				ProcessObject o = (ProcessObject)((ControlledObjectNode)
						outputAssociates.getKey()).getElement();
				if (reference == o && outputInstances.
						get(outputAssociates).equals("nothing")) {
					outputInstances.put(outputAssociates,
							inputInstances.get(associates));
					break; //nächste input ELement
				}
			}
		}
		//noch einmal für gebunden Instanzen
		inputElements = inputInstances.keys();
		// Second pass: without a break, one input now fills every output of its object that is
		// still unbound. For example, with input A for X bound to i1 and outputs B and C for X,
		// pass one gives B i1 and this pass gives C i1.
		while (inputElements.hasMoreElements()) {
			Associates associates = (Associates)inputElements.nextElement();
			ProcessObject reference = (ProcessObject)
				((ControlledObjectNode)associates.getKey()).getElement();
			Enumeration outputElements = outputInstances.keys();
			while (outputElements.hasMoreElements()) {
				Associates outputAssociates = (Associates)
					outputElements.nextElement();
				ProcessObject o = (ProcessObject)((ControlledObjectNode)
						outputAssociates.getKey()).getElement();
				if (reference == o && outputInstances.
						get(outputAssociates).equals("nothing")) {
					outputInstances.put(outputAssociates,
							inputInstances.get(associates)); //benötigte
					//können gebunden worden sein mittels produzierter
				}
			}
		}
		//für restliche Instanzen
		Enumeration outputElements = outputInstances.keys();
		// Last pass, for outputs whose object appears in no input. The first instance of the
		// object's type that already contains the object is reused. Otherwise a new instance is
		// created.
		while (outputElements.hasMoreElements()) {
			Associates associates = (Associates)outputElements.nextElement();
			ProcessObject object = (ProcessObject)
				((ControlledObjectNode)associates.getKey()).getElement();
			if (outputInstances.get(associates).
					equals("nothing")) {
				Control control = ((ControlType)app).getControl();
				Vector instances = control.getInstances(object.getType());
				boolean missing = true;
				Enumeration candidates = instances.elements();
				while (candidates.hasMoreElements()) {
					Instance instance = (Instance)candidates.nextElement();
					if (instance.getObjects().contains(object)) {
						outputInstances.put(associates,instance);
						missing = false;
						break; //nächstes ungebundenes Element
					}
				} //noch kein passendes erstellt?
				if (missing) {
					Instance outputInstance = null;
					if (object.getType().equals("active")) {
						outputInstance = new ActiveInstance();
					} else {
						outputInstance = new PassiveInstance();
					}
					// The order matters: the object is assigned, the instance is registered under
					// its type, it gets a prefixed name, and only then is that name made unique.
					outputInstance.assignObject(app,object);
					//Instanz registrieren
					control.getInstances(
							outputInstance.getType()).addElement(outputInstance);
					//Name setzten
					outputInstance.setName(Public.texts.getString("a")
							+ object.getName());
					//neuer Name
					control.uniqueNameFor(outputInstance, outputInstance.getType());
					//Zuordnung publizieren
					outputInstances.put(associates,outputInstance);
				}
			}
		}
	}
	
	
	public void charge(AppType app) {
		//Entsprechenden Dialog öffnen
		ControlActivity chargeDialog = new ControlActivity(app,this);
		chargeDialog.show();
	}
	
	/**
	 * Only the state returns to IDLE; the scenario table and the instance tables are kept.
	 */
	public void reset() {
		setIdle();
	}

	public boolean isIdle() {
		return state == IDLE;
	}
	
	public void setIdle() {
		state = IDLE;
	}
	
	public boolean isReady() {
		return state == READY;
	}
	
	public void setReady() {
		state = READY;
	}
	
	public boolean isActive() {
		return state == ACTIVE;
	}
	
	public void setActive() {
		state = ACTIVE;
	}
	
	public boolean isFinished() {
		return state == FINISHED;
	}
	
	public void setFinished() {
		state = FINISHED;
	}
	
	//Spezial
	public boolean isUsed() {
		return state == USED;
	}
	
	public void setUsed() {
		state = USED;
	}
		
	public String getCosts() {
		return costs;
	}
	
	public Time getDuration() {
		return duration;
	}
	
	/**
	 * An empty vector rebuilds the default table, the same one the constructor makes. Otherwise
	 * each row is shallow-cloned, so the row vectors are new but the strings inside them are
	 * shared. Both paths select row 0 and then refresh duration and costs, so every row passed in
	 * must be a Vector with at least three elements.
	 */
	public void setScenarios(Vector scenarios) {
		if (scenarios.size() == 0) {
			//Neuerstellung, Standard-Szenario setzten
			this.scenarios = new Vector();
			for (int i=0;i<3;i++) {
				this.scenarios.addElement(new Vector());
				for (int k=0;k<4;k++) {
					String value = "";
					//Namen
					if (i==0 && k==0) {
						value = "default";
					}
					//Dauer
					if (i==0 && k==1) {
						value = "00:00:00";
					}
					//Kosten
					if (i==0 && k==2) {
						value = "0";
					}
					((Vector)this.scenarios.elementAt(i)).addElement(value);	
				}
			}
			//Momentanes Szenario setzten
			index = 0;
		} else {
			//Komplette Kopie
			this.scenarios = new Vector();
			Enumeration elements = scenarios.elements();
			//Vector besteht aus VEktoren
			while (elements.hasMoreElements()) {
				Vector v = (Vector)elements.nextElement();
				//Hinzufügen des clone
				this.scenarios.addElement(v.clone());
			}	
			//Momentanes Szenario setzten
			index = 0;
		}
		//Aktualisierung Duration/Costs
		updateInformation();
	}
	
	public Vector getScenarios() {
		return scenarios;
	}
	
	/**
	 * Reads column 1 as the duration and column 2 as the costs. For example, the default row gives
	 * duration "00:00:00" and costs "0". An index outside the table throws from elementAt.
	 */
	public void updateInformation() {
		Vector listScenario = (Vector) scenarios.elementAt(index);
		String data = (String) listScenario.elementAt(1);
		duration = new Time(data);
		costs = (String) listScenario.elementAt(2);
	}
	
	//Ausführung, Starten allein schon durch Vorgänger		
	protected void execute(AppType app) {
		//Vorbereitet?
		if (isReady()) {
			// Only a ready activity becomes active, but everything below still runs for an
			// activity in any other state.
			setActive();
			//Update
			((ControlType)app).getControl().updateExecutables();
			((ControlType)app).update();
		}
		//Onlinebetrieb, falls extern keine Anwendung vorgesehen ist
		//externer String prüfen
		StringTokenizer tokenizer = new StringTokenizer(extern);
		// An empty or whitespace-only extern means there is no external application, so the
		// activity finishes at once and Control is told and refreshed.
		if (tokenizer.countTokens() == 0) {
			//Ausführung abgeschlossen
			setFinished();
			//ControlDiagram informieren
			Control control = ((ControlType)app).getControl();
			control.finishExecutable(this);
			//Aktualisieren
			control.updateExecutables();
			((ControlType)app).update();			
			return;
		}
		String external = "";
		Vector parameters = new Vector();
		//nächstes Token ist Anwendung, Rest Parameter
		try {
			// The first whitespace token names the class. nextToken(";,") switches the delimiters
			// for the rest of the string, and the loop ends when NoSuchElementException is caught.
			// For example, "pkg.App a; b,c" gives class "pkg.App" and parameters "a", "b" and "c".
			external = tokenizer.nextToken().trim();
			while (true) { //bis Ausnahme...
				String parameter = tokenizer.nextToken(";,").trim();
				parameters.addElement(parameter);
			}
		} catch (Exception exception) {
			//ggf. Ignorierung, Weiter mit externer Runtime!
		}
		//In String konvertieren
		String[] params = new String[parameters.size()];
		for(int i=0;i<params.length;i++) {
			params[i] = (String)parameters.elementAt(i);
		}
		//Anwendungsausführung
		try {
			//Instanzieren der benötigten Klasse
			BPExtern bpExtern = (BPExtern)Class.forName(external).newInstance();			
			//Zu übergebende Klasse Vorbereitung
			//Allgemeine beeinflusste Instanzen
			Vector activeInstances = new Vector();
			// Gathers the distinct instances from the inputs and then the outputs, split by type:
			// "active" goes to one list and every other type to the passive list.
			Vector passiveInstances = new Vector();
			//Durchsuchen der benötigten; unterteilen in aktive und passive
			Enumeration elements = getInputInstances().elements();
			while (elements.hasMoreElements()) {
				Instance instance = (Instance)elements.nextElement();
				if (instance.getType().equals("active")) {
					if (!activeInstances.contains(instance)) {
						activeInstances.addElement(instance);
					}	
				} else {
					if (!passiveInstances.contains(instance)) {
						passiveInstances.addElement(instance);
					}
				}
			}
			//Entsprechend produzierte
			elements = getOutputInstances().elements();
			while (elements.hasMoreElements()) {
				Instance instance = (Instance)elements.nextElement();
				if (instance.getType().equals("active")) {
					if (!activeInstances.contains(instance)) {
						activeInstances.addElement(instance);
					}	
				} else {
					if (!passiveInstances.contains(instance)) {
						passiveInstances.addElement(instance);
					}
				}
			}
			//Vorbereitung BP Instanzen
			BPActive[] bpActive = new BPActive[activeInstances.size()];
			BPPassive[] bpPassive = new BPPassive[passiveInstances.size()];
			for (int i=0;i<bpActive.length;i++) {
				bpActive[i] = new ActiveInstanceAdapter(
						(ActiveInstance)activeInstances.elementAt(i));
			}
			for (int i=0;i<bpPassive.length;i++) {
				bpPassive[i] = new PassiveInstanceAdapter(
						(PassiveInstance)passiveInstances.elementAt(i));
			}
			//Ausführung
			bpExtern.execute(params,new ControlledActivityAdapter(this),
					bpActive,bpPassive);
			//Ausführung abgeschlossen
			setFinished();
			//ControlDiagram informieren
			Control control = ((ControlType)app).getControl();
			// Runs only if the external execute returned normally. The activity is then marked
			// finished before Control is notified.
			control.finishExecutable(this);
			//Aktualisieren
			control.updateExecutables();
			((ControlType)app).update();			
		} catch (Exception exception) {
			//Ergebnis: externe Anwendung nicht existent
			JOptionPane.showMessageDialog(app.getFrame(),
					Public.texts.getString("ExternalApplicationFailedOrNotFound"),
					Public.texts.getString("Error") + "!",JOptionPane.ERROR_MESSAGE);
			// Any exception in the try block shows this dialog. This includes a class that is
			// missing or is not a BPExtern, a class without a public no-argument constructor, and
			// a failure inside execute. If the failure comes before setFinished, the activity
			// keeps the state it had.
			return;
		}
	}
}
