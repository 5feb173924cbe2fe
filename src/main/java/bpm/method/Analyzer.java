/*
 * Answers cross-reference questions about the model held by a Method, such as which processes,
 * activities and objects are linked to a given element through its diagrams. analyze dispatches on
 * the element's type string to one overload, which runs several search helpers and puts each
 * non-empty result Vector into a Hashtable. Each entry's key is a two-String array of localized
 * title and description. The helpers scan diagrams fetched by kind, "coordination" or
 * "functional", match elements by identity and tie diagrams to processes by equal names, so a
 * process and its diagrams must share a name to be linked.
 */
package bpm.method;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.drawing.Connection;
import bpm.drawing.Node;
import bpm.tool.Public;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Analyzer {
	protected Method method;
	
	/**
	 * Throws ClassCastException unless am is a MethodType; only its Method is kept.
	 */
	public Analyzer(AppType am){
		method = ((MethodType)am).getMethod();
	}
	
	/**
	 * Any other type string yields an empty table. Keys are fresh String arrays, which compare by
	 * identity, so callers must enumerate the keys rather than look one up.
	 */
	public Hashtable analyze(ProcessElement e){
		if (e.getType().equals("processes"))
			return analyze((BusinessProcess)e);
		if (e.getType().equals("active"))
			return analyze((Active)e);
		if (e.getType().equals("passive"))
			return analyze((Passive)e);
		if (e.getType().equals("activities"))
			return analyze((Activity)e);
		return new Hashtable();
	}
	
	/**
	 * Yields up to four entries: processes whose coordination diagram shows a, activities linked
	 * to a by flow or responsibility, activities a is responsible for, and whatever a owns in a
	 * functional diagram.
	 */
	public Hashtable analyze(Active a){
		Hashtable h = new Hashtable();
		Vector temp;
		
		temp = searchAllProcesses(a);
		if (!temp.isEmpty()){
			h.put(new String[] { Public.texts.getString("Processes") ,
					Public.texts.getString("AllProcessesContainingThisObject") } ,temp);
		}
		temp = searchAllActivities(a);
		if (!temp.isEmpty()){
			h.put(new String[] { Public.texts.getString("Activities") ,
					Public.texts.getString("AllActivitiesUsingThisObject") },temp);
		}
		temp = searchAllResponsibleFor(a);
		if (!temp.isEmpty()){
			h.put(new String[] { Public.texts.getString("Responsibility") ,
					Public.texts.getString("AllActivitiesObjectIsResponsibleFor") },temp);
		}
		temp = searchAllOwned(a);
		if (!temp.isEmpty()){
			h.put(new String[] { Public.texts.getString("Owner") ,
					Public.texts.getString("AllProcessesOwnedByThisObject") },temp);
		}
		return h;
	}
	
	public Hashtable analyze(Passive p){
		Hashtable h = new Hashtable();
		Vector temp;
		
		temp = searchAllProcesses(p);
		if (!temp.isEmpty()){
			h.put(new String[] { Public.texts.getString("Processes"),
					Public.texts.getString("AllProcessesContainingThisObject") },temp);
		}
		temp = searchAllActivities(p);
		if (!temp.isEmpty()){
			h.put(new String[] { Public.texts.getString("Activities"),
					Public.texts.getString("AllActivitiesUsingThisObject") },temp);
		}
		return h;
	}
	
	public Hashtable analyze(Activity a){
		Hashtable h = new Hashtable();
		Vector temp;
		
		temp = searchAllProcesses(a);
		if (!temp.isEmpty()){
			h.put(new String[] { Public.texts.getString("Processes") ,
					Public.texts.getString("AllProcessesContainingThisObject") },temp);
		}
		temp = searchAllResponsibles(a);
		if (!temp.isEmpty()){
			h.put(new String[] { Public.texts.getString("Responsibles"),
					Public.texts.getString("AllObjectsResponsibleForThisActivity") },temp);
		}
		temp = searchAllActive(a);
		if (!temp.isEmpty()){
			h.put(new String[] { Public.texts.getString("Active"),
					Public.texts.getString("AllActiveObjects") },temp);
		}
		temp = searchAllPassive(a);
		if (!temp.isEmpty()){
			h.put(new String[] { Public.texts.getString("Passive"),
					Public.texts.getString("AllPassiveObjects") },temp);
		}
		
		return h;
	}
	
	/**
	 * Only looks further when a functional diagram bears the process's name; without one the table
	 * comes back empty.
	 */
	public Hashtable analyze(BusinessProcess p){
		Hashtable h = new Hashtable();
		Vector temp;
		Diagram dp = null;
		
		Enumeration enu2 = method.getDiagrams("functional").elements();
		while (enu2.hasMoreElements()){
			Diagram dd = (Diagram)enu2.nextElement();
			if (dd.getName().equals(p.getName())){
				dp = dd;
				break;
			}
		}
		if (dp == null)
			return h;
		
		// Each of the three searches starts with its own empty checked list, so diagrams visited
		// by one search do not cut short the next.
		temp = searchRecursively(dp,"activities",new Vector());
		if (!temp.isEmpty()){
			h.put(new String[] { Public.texts.getString("Activities"),
					Public.texts.getString("AllProcessActivities") },temp);
		}
		temp = searchRecursively(dp,"active",new Vector());
		if (!temp.isEmpty()){
			h.put(new String[] { Public.texts.getString("Active"),
					Public.texts.getString("AllActiveObjects") },temp);
		}
		temp = searchRecursively(dp,"passive",new Vector());
		if (!temp.isEmpty()){
			h.put(new String[] { Public.texts.getString("Passive"),
					Public.texts.getString("AllPassiveObjects") },temp);
		}
		
		return h;
	}
	
	/**
	 * Search for all elements of a given type that are involved in a process including all subprocesses.
	 */
	protected Vector searchRecursively(Diagram dp,String type,Vector checked){
		// checked holds the functional diagrams already visited and is shared across the
		// recursion, so a cycle of containment links returns an empty list the second time round.
		// Example: functional P contains Q, coordination P shows activity A1 and coordination Q
		// shows A2, so searching P for "activities" gives [A1, A2].
		Vector temp = new Vector();
		if (checked.contains(dp))
			return temp;
		checked.addElement(dp);
		
		// Because of the break, only the first coordination diagram named like dp is read.
		Enumeration enu = method.getDiagrams("coordination").elements();
		while (enu.hasMoreElements()){
			Diagram dco = (Diagram)enu.nextElement();
			if (!dco.getName().equals(dp.getName()))
				continue;
			Enumeration enun = dco.getNodes().elements();
			while (enun.hasMoreElements()){
				ProcessElement e = ((Node)enun.nextElement()).getElement();
				if (e.getType().equals(type))
					if (!temp.contains(e))
						temp.addElement(e);
			}
			break;
		}
		// Follows each containment link to the functional diagram named after its target and
		// merges that subtree's results without duplicates.
		Enumeration enuc = dp.getConnections().elements();
		while (enuc.hasMoreElements()){
			Connection c = (Connection)enuc.nextElement();
			if (!c.getType().equals("containment"))
				continue;
			ProcessElement rp = c.getTo().getElement();
			Enumeration enu2 = method.getDiagrams("functional").elements();
			while (enu2.hasMoreElements()){
				Diagram df = (Diagram)enu2.nextElement();
				if (df.getName().equals(rp.getName())){
					Enumeration enute = searchRecursively(df,type,checked).elements();
					while (enute.hasMoreElements()){
						ProcessElement e = (ProcessElement)enute.nextElement();
						if (!temp.contains(e))
							temp.addElement(e);
					}
					break;
				}
			}
		}
		return temp;
	}
	
	/**
	 * A process is listed when some node in a coordination diagram holds e itself and the process
	 * has that diagram's name. The inner break stops after the first such node per diagram, and
	 * the first process with that name is taken.
	 */
	protected Vector searchAllProcesses(ProcessElement e){
		Vector temp = new Vector();
		Enumeration enu = method.getDiagrams("coordination").elements();
		while (enu.hasMoreElements()){
			Diagram dc = (Diagram)enu.nextElement();
			Enumeration enun = dc.getNodes().elements();
			while (enun.hasMoreElements()){
				Node n = (Node)enun.nextElement();
				if (n.getElement() == e){
					Enumeration enu2 = method.getElements("processes").elements();
					while (enu2.hasMoreElements()){
						BusinessProcess pf = (BusinessProcess)enu2.nextElement();
						if (dc.getName().equals(pf.getName())){
							if (!temp.contains(pf))
								temp.addElement(pf);
							break;
						}
					}
					break;
				}
			}
		}
		return temp;
	}
	
	protected Vector searchAllActivities(ProcessElement e){
		Vector temp = new Vector();
		Enumeration enu = method.getDiagrams("coordination").elements();
		while (enu.hasMoreElements()){
			Diagram dc = (Diagram)enu.nextElement();
			Enumeration enuc = dc.getConnections().elements();
			while (enuc.hasMoreElements()){
				Connection c = (Connection)enuc.nextElement();
				ProcessElement e1 = c.getFrom().getElement();
				ProcessElement e2 = c.getTo().getElement();
				// Only flow and responsibility links count. When both ends are activities, the
				// to-end wins because it is checked second.
				if ( c.getType().equals("flow") || c.getType().equals("responsibility") ){
					if ( e1 == e || e2 == e ){
						Activity a = null;
						if (e1.getType().equals("activities"))
							a = (Activity)e1;
						if (e2.getType().equals("activities"))
							a = (Activity)e2;
						if (a != null)
							if (!temp.contains(a))
								temp.addElement(a);
					}
				}
			}
		}
		return temp;
	}
	
	/**
	 * Collects the activities at the to-end of responsibility links that start at e.
	 */
	protected Vector searchAllResponsibleFor(ProcessElement e){
		Vector temp = new Vector();
		Enumeration enu = method.getDiagrams("coordination").elements();
		while (enu.hasMoreElements()){
			Diagram dc = (Diagram)enu.nextElement();
			Enumeration enuc = dc.getConnections().elements();
			while (enuc.hasMoreElements()){
				Connection c = (Connection)enuc.nextElement();
				ProcessElement e1 = c.getFrom().getElement();
				ProcessElement e2 = c.getTo().getElement();
				if ( c.getType().equals("responsibility") && e1 == e ){
					Activity a = null;
					if (e2.getType().equals("activities"))
						a = (Activity)e2;
					if (a != null)
						if (!temp.contains(a))
							temp.addElement(a);
				}
			}
		}
		return temp;
	}
	
	/**
	 * Unlike the other helpers, this one reads functional diagrams and keeps an owner link's
	 * target whatever its type.
	 */
	protected Vector searchAllOwned(ProcessElement e){
		Vector temp = new Vector();
		Enumeration enu = method.getDiagrams("functional").elements();
		while (enu.hasMoreElements()){
			Diagram dc = (Diagram)enu.nextElement();
			Enumeration enuc = dc.getConnections().elements();
			while (enuc.hasMoreElements()){
				Connection c = (Connection)enuc.nextElement();
				if ( c.getType().equals("owner") ){
					ProcessElement e1 = c.getFrom().getElement();
					ProcessElement e2 = c.getTo().getElement();
					if ( e1 == e && !temp.contains(e2) )
						temp.addElement(e2);
				}
			}
		}
		return temp;
	}
	
	/**
	 * Mirror of searchAllResponsibleFor: it collects active objects at the from-end of
	 * responsibility links that end at e.
	 */
	protected Vector searchAllResponsibles(ProcessElement e){
		Vector temp = new Vector();
		Enumeration enu = method.getDiagrams("coordination").elements();
		while (enu.hasMoreElements()){
			Diagram dc = (Diagram)enu.nextElement();
			Enumeration enuc = dc.getConnections().elements();
			while (enuc.hasMoreElements()){
				Connection c = (Connection)enuc.nextElement();
				ProcessElement e1 = c.getFrom().getElement();
				ProcessElement e2 = c.getTo().getElement();
				if ( c.getType().equals("responsibility") && e2 == e ){
					Active a = null;
					if (e1.getType().equals("active"))
						a = (Active)e1;
					if (a != null)
						if (!temp.contains(a))
							temp.addElement(a);
				}
			}
		}
		return temp;
	}
	
	/**
	 * Same rule as searchAllActivities but keeps the end typed "active"; the to-end wins if both
	 * ends are.
	 */
	protected Vector searchAllActive(ProcessElement e){
		Vector temp = new Vector();
		Enumeration enu = method.getDiagrams("coordination").elements();
		while (enu.hasMoreElements()){
			Diagram dc = (Diagram)enu.nextElement();
			Enumeration enuc = dc.getConnections().elements();
			while (enuc.hasMoreElements()){
				Connection c = (Connection)enuc.nextElement();
				ProcessElement e1 = c.getFrom().getElement();
				ProcessElement e2 = c.getTo().getElement();
				if ( c.getType().equals("flow") || c.getType().equals("responsibility") ){
					if ( e1 == e || e2 == e ){
						Active a = null;
						if (e1.getType().equals("active"))
							a = (Active)e1;
						if (e2.getType().equals("active"))
							a = (Active)e2;
						if (a != null)
							if (!temp.contains(a))
								temp.addElement(a);
					}
				}
			}
		}
		return temp;
	}
	
	/**
	 * Same rule again for the end typed "passive".
	 */
	protected Vector searchAllPassive(ProcessElement e){
		Vector temp = new Vector();
		Enumeration enu = method.getDiagrams("coordination").elements();
		while (enu.hasMoreElements()){
			Diagram dc = (Diagram)enu.nextElement();
			Enumeration enuc = dc.getConnections().elements();
			while (enuc.hasMoreElements()){
				Connection c = (Connection)enuc.nextElement();
				ProcessElement e1 = c.getFrom().getElement();
				ProcessElement e2 = c.getTo().getElement();
				if ( c.getType().equals("flow") || c.getType().equals("responsibility") ){
					if ( e1 == e || e2 == e ){
						Passive pas = null;
						if (e1.getType().equals("passive"))
							pas = (Passive)e1;
						if (e2.getType().equals("passive"))
							pas = (Passive)e2;
						if (pas != null)
							if (!temp.contains(pas))
								temp.addElement(pas);
					}
				}
			}
		}
		return temp;
	}
}
