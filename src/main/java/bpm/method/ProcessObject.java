/*
 * Base for named process elements that carry an attribute table: a Vector of rows, each a Vector
 * of Strings. Merging copies in rows from another element whose first cell is not already present.
 * clone gives the copy its own rows, and export and import move the name and the rows in matching
 * order.
 */
package bpm.method;

import bpm.app.AppType;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public abstract class ProcessObject implements ProcessElement{

	static final long serialVersionUID=-5250331120226706796L;

	protected String name;
	protected Vector attributes;
	
	/**
	 * A new object is named Noname and has five rows, each holding two empty strings.
	 */
	public ProcessObject(){
		
		Vector vector;
	
		this.name="Noname";
		
		this.attributes=new Vector();

//		ruecksichtlich der anzahl der zeilen
		
		for (int i=0;i<5;i++){
			
			this.attributes.addElement(new Vector());
			
//			column 0 = attribute / column 1 = comment

			for (int j=0;j<2;j++){
				
				vector=(Vector)this.attributes.elementAt(i);
				vector.addElement("");
				
			}
			
		}
	
	}

	public void setName(String name){
		
		this.name=name;
		
	}
	
	public String getName(){
		
		return(this.name);
		
	}
	
	public void setAttributes(Vector vector){
		
		this.attributes=vector;
		
	}

	public Vector getAttributes(){
		
		return(this.attributes);
		
	}
	
	public boolean isActive(){ return(false); }
	public boolean isPassive(){ return(false); }
	
	public abstract void edit(AppType app);
	public abstract void view(AppType app);

	/**
	 * Gathers the other element's rows whose first cell matches no row here, then inserts them at
	 * the front in their original order; the row Vectors are shared, not copied. Example: own rows
	 * x and blank plus other rows y, x and blank give y, x, blank. The other element must be a
	 * ProcessObject, or the cast fails.
	 */
	public void merge(ProcessElement element){
		
		Enumeration elemEnum;
		Enumeration attribEnum;
		Vector newAttributeVec;
		Vector oldAttributeVec;
		Vector elemAttributeVec;
		Vector elemAttributes;

		String newAttributeAttribString;
		
		boolean found;

//			strategie nach der verschmelzung schon gefundene attribute nicht mehr anhaengen
		
		newAttributeVec=new Vector();
		elemAttributes=((ProcessObject)element).getAttributes();

		elemEnum=elemAttributes.elements();

		while (elemEnum.hasMoreElements()){

				found=false;
				
				elemAttributeVec=(Vector)elemEnum.nextElement();
				newAttributeAttribString=(String)elemAttributeVec.firstElement();
				
//check if name already exists
				
				attribEnum=this.attributes.elements();
				
				while (attribEnum.hasMoreElements()){

					oldAttributeVec=(Vector)attribEnum.nextElement();

//check for duplicate names

					if (newAttributeAttribString.equals(oldAttributeVec.firstElement())){

						found=true;
						
						break;
					
					}
				
				}
				
				if (!found) newAttributeVec.addElement(elemAttributeVec);

		}
	
		for (int i=0;i<newAttributeVec.size();i++) this.attributes.insertElementAt(newAttributeVec.elementAt(i),i);
			
	}
	
	/**
	 * Rows are cloned one by one, so the copy's table can change without touching this one, while
	 * the Strings inside stay shared. Any exception yields null.
	 */
	public Object clone(){

		try{
			
			ProcessObject object=(ProcessObject)super.clone();
			
			object.setName(this.name);
			
			Enumeration elemEnum;
			Vector vector;
			Vector target;
			
			target=new Vector();
			
			elemEnum=attributes.elements();
			
			while (elemEnum.hasMoreElements()){
				
				vector=(Vector)elemEnum.nextElement();
				target.addElement(vector.clone());
				
			}
			
			object.setAttributes(target);
			
			return(object);
			
		}catch (Exception e){
			
			return(null);
			
		}
		
	}

	public void exportObject(ExportStream stream){
	
		stream.exportString("name",this.name);
		
		stream.exportInt("attributes",this.attributes.size());
		
		Enumeration elemEnum;
		Vector vector;
		
		elemEnum=this.attributes.elements();
		
		while (elemEnum.hasMoreElements()){
		
			vector=(Vector)elemEnum.nextElement();
			stream.exportStringVector("element",vector);
			
		}
		
	}

	/**
	 * Reads the name, the row count and the rows in the order exportObject writes them, replacing
	 * the table.
	 */
	public void importObject(ImportStream stream)throws IOException{
	
		this.name=stream.importString("name");
		
		int i;
		Vector vector;
		int size;
		
		size=stream.importInt("attributes");
		this.attributes=new Vector();
		
		for (i=0;i<size;i++){
			
			vector=stream.importStringVector("element");
			this.attributes.addElement(vector);
			
		}
		
	}

}
