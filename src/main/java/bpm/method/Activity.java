/*
 * Models an activity with a name and a table of scenarios. Each scenario is a Vector of 4 Strings
 * whose first entry names it. merge adds the other activity's scenarios under names this one
 * lacks, and clone gives the copy its own row Vectors. exportObject and importObject write and
 * read the name, the row count and then the rows, in that order.
 */
package bpm.method;

import bpm.app.AppType;
import bpm.gui.model.EditActivity;
import bpm.gui.view.ViewActivity;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class Activity implements ProcessElement {
	static final long serialVersionUID = 3537085664340855427L;
	
	protected String name;
	protected Vector scenarios;
	
	/**
	 * Row 0 starts as "default", "00:00:00", "0" and one empty string; rows 1 and 2 hold four
	 * empty strings.
	 */
	public Activity(){
		name = "Noname";
		scenarios = new Vector();
		
		for (int i=0;i<3;i++){
			scenarios.addElement(new Vector());
			for (int j=0;j<4;j++){
				String s = "";
				if ( i==0 && j==0 ) s = "default";
				if ( i==0 && j==1 ) s = "00:00:00";
				if ( i==0 && j==2 ) s = "0";
				((Vector)scenarios.elementAt(i)).addElement(s);
			}
		}
	}
	
	public String getType(){
		return "activities";
	}
	
	public void setName(String n){ this.name = n; }
	public String getName(){ return name; }
	
	public void setScenarios(Vector s){ this.scenarios = s; }
	public Vector getScenarios(){ return scenarios; }
	
	public void edit(AppType a){ new EditActivity(a,this).show(); };
	public void view(AppType a){ new ViewActivity(a,this).show(); };
	/**
	 * Uses the same name matching as Active.merge but calls no superclass merge. Unmatched rows
	 * from e go in front, keep e's order and are shared with e rather than copied.
	 */
	public void merge(ProcessElement e){
		if (!e.getType().equals("activities"))
			return;
		Vector nsce = new Vector();
		
		Enumeration enu = ((Activity)e).getScenarios().elements();
		while (enu.hasMoreElements()){
			Vector os = (Vector)enu.nextElement();
			String osn = (String)os.firstElement();
			boolean nf = false;
			
			Enumeration enus = scenarios.elements();
			while (enus.hasMoreElements()){
				String ssn = (String)((Vector)enus.nextElement()).firstElement();
				if (osn.equals(ssn)){
					nf = true;
					break;
				}
			}
			if (!nf)
				nsce.addElement(os);
		}
		
		for (int i=0;i<nsce.size();i++)
			scenarios.insertElementAt(nsce.elementAt(i),i);
	}
	
	/**
	 * Row Vectors are cloned one level deep, so edits to the copy's table leave this one alone;
	 * the Strings inside are shared, which is harmless because they are immutable. Any failure
	 * yields null instead of an exception.
	 */
	public Object clone(){
		try{
			Activity act = (Activity)super.clone();
			act.setName(name);
			
			Vector nsce = new Vector();
			Enumeration enu = scenarios.elements();
			while (enu.hasMoreElements()){
				Vector sc = (Vector)((Vector)enu.nextElement()).clone();
				nsce.addElement(sc);
			}
			act.setScenarios(nsce);
			
			return act;
		} catch (Exception e) {
			return null;
		}
	}
	
	public void exportObject(ExportStream s){
		s.exportString("name",name);
		s.exportInt("scenarios",scenarios.size());
		Enumeration enu = scenarios.elements();
		while (enu.hasMoreElements())
			s.exportStringVector("element",(Vector)enu.nextElement());
	}
	/**
	 * Replaces the whole table, and the count read first decides how many rows are read.
	 */
	public void importObject(ImportStream s) throws IOException{
		name = s.importString("name");
		int size = s.importInt("scenarios");
		scenarios = new Vector();
		for (int i=0;i<size;i++){
			Vector sc = s.importStringVector("element");
			scenarios.addElement(sc);
		}
	}
}
