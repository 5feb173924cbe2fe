/*
 * Holds an active process object. On top of what ProcessObject keeps, it stores a services table:
 * a Vector of rows, where each row is a Vector of Strings whose first entry acts as the row's
 * name. merge adds rows from another active object by that name, and clone copies the table row by
 * row. exportObject and importObject write and read the table after the superclass data, so their
 * order must stay matched.
 */
package bpm.method;

import bpm.app.AppType;
import bpm.gui.model.EditActive;
import bpm.gui.view.ViewActive;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class Active extends ProcessObject {
	static final long serialVersionUID = -1095394084818880047L;
	
	/**
	 * Rows are read with firstElement, so every row must hold at least one String.
	 */
	protected Vector services;
	
	/**
	 * The table starts with 5 rows of 2 empty strings each.
	 */
	public Active(){
		super();
		
		services = new Vector();
		for (int i=0;i<5;i++){
			services.addElement(new Vector());
			for (int j=0;j<2;j++)
				((Vector)services.elementAt(i)).addElement("");
		}
	}
	
	public String getType(){
		return "active";
	}
	
	public void setServices(Vector c){ this.services = c; }
	public Vector getServices(){ return services; }
	
	public boolean isActive(){ return true; }
	public void edit(AppType a){ new EditActive(a,this).show(); };
	public void view(AppType a){ new ViewActive(a,this).show(); };
	/**
	 * Rows from e whose first entry matches no own row are inserted at the front, in e's order,
	 * and own rows stay. For own [A,B] and e's [C,A,D], nserv is [C,D] and the result is
	 * [C,D,A,B]. The inserted rows are e's own Vector objects, not copies.
	 */
	public void merge(ProcessElement e){
		if (!e.getType().equals("active"))
			return;
		super.merge(e);
		Vector nserv = new Vector();
		
		Enumeration enu = ((Active)e).getServices().elements();
		while (enu.hasMoreElements()){
			Vector o = (Vector)enu.nextElement();
			String on = (String)o.firstElement();
			boolean nf = false;
			
			Enumeration enut = services.elements();
			while (enut.hasMoreElements()){
				String otn = (String)((Vector)enut.nextElement()).firstElement();
				if (on.equals(otn)){
					nf = true;
					break;
				}
			}
			if (!nf)
				nserv.addElement(o);
		}
		
		for (int i=0;i<nserv.size();i++)
			services.insertElementAt(nserv.elementAt(i),i);
	}
	
	public Object clone(){
		try{
			Active act = (Active)super.clone();
			Vector nserv = new Vector();
			
			Enumeration enu = services.elements();
			while (enu.hasMoreElements()){
				Vector sc = (Vector)((Vector)enu.nextElement()).clone();
				nserv.addElement(sc);
			}
			act.setServices(nserv);
			
			return act;
		} catch (Exception e) {
			return null;
		}
	}
	
	public void exportObject(ExportStream s){
		super.exportObject(s);
		s.exportInt("services",services.size());
		Enumeration enu = services.elements();
		while (enu.hasMoreElements())
			s.exportStringVector("element",(Vector)enu.nextElement());
	}
	public void importObject(ImportStream s) throws IOException{
		super.importObject(s);
		
		int size = s.importInt("services");
		services = new Vector();
		for (int i=0;i<size;i++){
			Vector sc = s.importStringVector("element");
			services.addElement(sc);
		}
	}
}
