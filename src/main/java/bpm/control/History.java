package bpm.control;

import bpm.drawing.control.ControlledActivityNode;
import bpm.tool.Time;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Beschreibt eine Prozesshistorie.
 *
*/
public class History implements Serializable {

	static final long serialVersionUID = 8312240886547769500L;

	//Aktivitätsspeicher aus Records
	protected Vector records;
	
	//Faktorspeicher
	//Format: [Instanz,->Kosten-String,->Benutzungsrecordliste
	protected Vector active;
	
	//Faktorspeicher
	//Format: [Instanz,->Kosten-String,->Benutzungsrecordliste
	protected Vector passive;
	
	//Konstruktor
	public History() {
		// Each entry in active and passive is a Vector of [Instance, cost string, Vector of
		// Records].
		records = new Vector();
		active = new Vector();
		passive = new Vector();
	}
	
	//Setzen Aktivitätsverzeichnis
	public void setRecords(Vector records) {
		this.records = records;
	}
	
	//Feststellen Aktivitätsverzeichnis
	public Vector getRecords() {
		return records;
	}
	
	//Setzen aktives Verzeichnis
	public void setActive(Vector active) {
		this.active = active;
	}
	
	//Feststellen aktives Verzeichnis
	public Vector getActive() {
		return active;
	}
	
	//Setzen passives Verzeichnis
	public void setPassive(Vector passive) {
		this.passive = passive;
	}
	
	//Feststellen passives Verzeichnis
	public Vector getPassive() {
		return passive;
	}
	
	//Prüfen eines Verzeichnisses aufgrund der Typterkennung
	public Vector getInstances(String type) {
		// Any other type returns a fresh empty vector, so elements added to it are not kept.
		if (type.equals("active")) { //vorhandene Instanzliste
			return active;
		}
		if (type.equals("passive")) {
			return passive;
		}
		return new Vector(); //keine passende verfügbar
	}
	
	//Aktivität hinzufügen
	public void addActivity(ControlledActivityNode activity, Time ready) {
		Record record = new Record(activity, ready);
		records.addElement(record);
	}
	
	//Instanznutzung hinzufügen
	public void addInstance(Instance instance, Record record) {
		// An existing entry is matched by instance identity; a new one starts with cost "0.0".
		// Types other than "active" and "passive" are not recorded.
		if (instance.getType().equals("active")) {
			//existierenden Eintrag bearbeiten
			Enumeration elements = active.elements();
			while (elements.hasMoreElements()) {
				Vector vector = (Vector)elements.nextElement();
				if (instance == vector.elementAt(0)) {
					((Vector)vector.elementAt(2)).addElement(record);
					return;
				}
			}
			//neuer Eintrag
			Vector vector = new Vector();
			vector.addElement(instance);
			vector.addElement("0.0"); //Kosten erst am Ende
			vector.addElement(new Vector());
			((Vector)vector.elementAt(2)).addElement(record);
			active.addElement(vector);
		}
		if (instance.getType().equals("passive")) {
			//existierenden Eintrag bearbeiten
			Enumeration elements = passive.elements();
			while (elements.hasMoreElements()) {
				Vector vector = (Vector)elements.nextElement();
				if (instance == vector.elementAt(0)) {
					((Vector)vector.elementAt(2)).addElement(record);
					return;
				}
			}
			//neuer Eintrag
			Vector vector = new Vector();
			vector.addElement(instance);
			vector.addElement("0.0"); //Kosten erst am Ende
			vector.addElement(new Vector());
			((Vector)vector.elementAt(2)).addElement(record);
			passive.addElement(vector);
		}
	}
	
	//Ende-Zeitpunkt updaten
	public void updateFinish(ControlledElement activity, Time finish) {
		// Every unfinished record of this activity is closed with the same time; finished records
		// are left as they are. Non-activity elements are ignored.
		if (activity.getType().equals("activity")) {
			Enumeration elements = getRecords().elements();
			while (elements.hasMoreElements()) {
				Record record = (Record)elements.nextElement();
				//noch nicht abgeschlossen?
				if (record.getActivity().getControlled() == activity) {
					if (record.getFinish() == null) {
						//Update der Ergebnisse
						record.setActual(finish);
						record.setFinish(new Time(finish));
						//Szenario updaten
						record.updateScenario();
					}
				}
			}
		}
	}
	
	//Werte der Istausführung der Aktivitäten update
	public void updateActual(ControlledElement activity, Time time) {
		if (activity.getType().equals("activity")) {
			Enumeration elements = getRecords().elements();
			while (elements.hasMoreElements()) {
				Record record = (Record)elements.nextElement();
				//noch nicht abgeschlossen?
				if (record.getActivity().getControlled() == activity) {
					if (record.getFinish() == null) {
						//Update der Ergebnisse
						//erster Start
						if (record.getStart() == null) {
							//erste Ausführung
							record.setStart(new Time(time));
						}
						record.setActual(time);
						//Szenario updaten
						record.updateScenario();
					}
				}
			}
		}
	}
	
	//Feststellen der aktivitätsbasierten Kosten von den durchgeführten Aktivitäten
	public float getActivityBasedCosts() {
		float costs = 0;
		Enumeration elements = records.elements();
		while (elements.hasMoreElements()) {
			Record record = (Record)elements.nextElement();
			costs = costs + record.getCosts();
		}
		return costs;
	}
	
	//Feststellen passivbezogener Kosten
	public float getPassiveBasedCosts() {
		float costs = 0;
		Enumeration elements = passive.elements();
		while (elements.hasMoreElements()) {
			// Cost strings are parsed with Float.valueOf, so a string that is not a number throws
			// NumberFormatException.
			String costString = (String)((Vector)elements.nextElement()).elementAt(1);
			costs = costs + Float.valueOf(costString).floatValue();
		}
		return costs;
	}
	
	//Feststellen aktivebezogener Kosten
	public float getActiveBasedCosts() {
		float costs = 0;
		Enumeration elements = active.elements();
		while (elements.hasMoreElements()) {
			String costString = (String)((Vector)elements.nextElement()).elementAt(1);
			costs = costs + Float.valueOf(costString).floatValue();
		}
		return costs;
	}
	
	//Feststellen der Gesamtkosten der durchgeführten Aktivitäten
	public float getTotalCosts() {
		float overallCosts = 0;
		//Instanzkosten hinzufügen
		overallCosts = overallCosts + getActivityBasedCosts();
		overallCosts = overallCosts + getPassiveBasedCosts();
		overallCosts = overallCosts + getActiveBasedCosts();
		return overallCosts;
	}
	
	//Feststellen der benötigten Ausführungsdauer
	public Time getDuration() {
		// Latest finish, or for unfinished records the latest actual time; with no records, or
		// none later, the result is new Time().
		Time maxDuration = new Time();
		//größtes Endergebnis suchen
		Enumeration elements = records.elements();
		while (elements.hasMoreElements()) {
			Record record = (Record)elements.nextElement();
			if (record.getFinish()!=null) {
				if (record.getFinish().after(maxDuration)) {
					maxDuration = record.getFinish();
				}
			} else {
				if (record.getActual()!=null && record.getActual().after(maxDuration)) {
					maxDuration = record.getActual();
				}
			}
		}
		return maxDuration;
	}
	
	//Feststellen der vorausgesagten Ausführungsdauer
	public Time getPredicted() {
		Time maxPrediction = new Time();
		//größte vorausgesagte suchen
		Enumeration elements = records.elements();
		while (elements.hasMoreElements()) {
			Record record = (Record)elements.nextElement();
			Time prediction = new Time();
			// Predicted end is ready time plus predicted duration; the latest one over all records
			// is returned.
			prediction.setTime(record.getReady().getTime() +
					record.getPredicted().getTime());
			if (prediction.after(maxPrediction)) {
				maxPrediction = prediction;
			}
		}
		return maxPrediction;
	}
	
	//Feststellen der Ratio der Dauer gegenüber anderem Szenario
	//Alle aus einem Szenario sind durch dieses gekennzeichnet!
	//Daher kann man es als Vergleich verwenden
	public int getRatio(Vector scenario) {
		//Faktor Summe der anderen records auf eigene
		float max = 0;
		// Percentage of the given records' summed durations over all records, e.g. 50 of 200 gives
		// 25.
		Enumeration elements = records.elements();
		while (elements.hasMoreElements()) {
			Record record = (Record)elements.nextElement();
			max = max + record.getDuration().getTime();
		}
		float value = 0;
		elements = scenario.elements();
		while (elements.hasMoreElements()) {
			Record record = (Record)elements.nextElement();
			value = value + record.getDuration().getTime();
		}
		//von 0 bis 100
		return (int)Math.round((value / max) * 100.0);
	}
}
