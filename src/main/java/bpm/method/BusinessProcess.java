/*
 * Stores a process's name, specification text and external flag. It has no merge behaviour, and
 * clone copies the three fields. exportObject and importObject write and read name, external and
 * spec in that order, which must stay matched.
 */
package bpm.method;

import bpm.app.AppType;
import bpm.gui.model.EditProcess;
import bpm.gui.view.ViewProcess;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;

import java.io.IOException;

public class BusinessProcess implements ProcessElement {
	static final long serialVersionUID = 4891809670941473725L;
	
	protected String name;
	protected boolean external;
	protected String spec;
	
	public BusinessProcess(){
		name = "Noname";
		spec = "This a specification";
		external = false;
	}
	
	public String getType(){
		return "processes";
	}
	
	public void setName(String n){ this.name = n; }
	public String getName(){ return name; }
	
	public void setSpec(String s){ this.spec = s; }
	public String getSpec(){ return spec; }
	
	public void setExternal(boolean e){ this.external = e; }
	public boolean getExternal(){ return external; }
	
	public void edit(AppType a){ new EditProcess(a,this).show(); };
	public void view(AppType a){ new ViewProcess(a,this).show(); };
	
	/**
	 * Left empty, so merging anything into a process never changes it.
	 */
	public void merge(ProcessElement e){
		// nothing can be merged
	}
	
	/**
	 * Any failure in super.clone yields null rather than an exception.
	 */
	public Object clone(){
		try{
			BusinessProcess pro = (BusinessProcess)super.clone();
			pro.setName(name);
			pro.setSpec(spec);
			pro.setExternal(external);
			return pro;
		} catch (Exception e) {
			return null;
		}
	}
	
	public void exportObject(ExportStream s){
		s.exportString("name",name);
		s.exportBoolean("external",external);
		s.exportString("spec",spec);
	}
	public void importObject(ImportStream s) throws IOException{
		name = s.importString("name");
		external = s.importBoolean("external");
		spec = s.importString("spec");
	}
}
