/*
 * Holds a business-process method as two keyed tables of Vectors: models maps a diagram kind to
 * its diagrams, and dictionary maps an element category to its process elements. add folds a
 * second Method into this one in three passes. It renames and appends the incoming diagrams,
 * merges incoming elements into same-named elements already held, and then points the incoming
 * diagrams' nodes at the surviving elements. exportObject and importObject write and read both
 * tables as counted key and Vector pairs in the same order.
 */
package bpm.method;

import bpm.drawing.Node;
import bpm.tool.ExportStream;
import bpm.tool.External;
import bpm.tool.ImportStream;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Method implements Serializable,External{

	static final long serialVersionUID=-5788747081630316927L;

	// types are: functional, coordination, object, process-elements

	protected Hashtable dictionary;
	/**
	 * Maps a diagram kind to a Vector of Diagram; add fetches the three kinds seeded by the
	 * constructor without checking for them.
	 */
	protected Hashtable models;

	/**
	 * Seeds empty Vectors under the three diagram kinds and the four element categories, because
	 * add and merge fetch these keys directly and expect them to exist.
	 */
	public Method(){
	
		this.models=new Hashtable();
		
		this.models.put("functional",new Vector());
		this.models.put("object",new Vector());
		this.models.put("coordination",new Vector());
		
		this.dictionary=new Hashtable();
		
		this.dictionary.put("processes",new Vector());
		this.dictionary.put("active",new Vector());
		this.dictionary.put("passive",new Vector());
		this.dictionary.put("activities",new Vector());
		
	}

	/**
	 * A known kind returns the live Vector, so a caller that adds to it changes this Method; an
	 * unknown kind gets a fresh empty Vector that is not stored.
	 */
	public Vector getDiagrams(String type){
	
		if (!this.models.containsKey(type)) return(new Vector());

		return((Vector)this.models.get(type));

	}

	/**
	 * Same contract as getDiagrams, applied to element categories.
	 */
	public Vector getElements(String type){
	
		if (!this.dictionary.containsKey(type)) return(new Vector());

		return((Vector)this.dictionary.get(type));

	}

	/**
	 * Takes over the other Method's diagram and element objects themselves, not copies. Diagrams
	 * are renamed and appended before any element is merged, and node correction runs last because
	 * it needs the complete map from each absorbed element to the element that absorbed it.
	 */
	public void add(Method method){
	
		Enumeration keyEnum;
		Enumeration elemEnum;
		
		Diagram diagram;
		ProcessElement element;
		ProcessElement target;
		Node node;
		
		Hashtable table;

		keyEnum=method.getDiagrams("functional").elements();
		
		while (keyEnum.hasMoreElements()){
			
			diagram=(Diagram)keyEnum.nextElement();
		
			// Renaming happens before the append, so the check covers diagrams already here and
			// those appended earlier in this loop: two incoming diagrams named B, with no B held,
			// end up as B and *B.
			this.uniqueNameFor(diagram,"functional");
			
			((Vector)this.models.get("functional")).addElement(diagram);
		
		}	
		
		keyEnum=method.getDiagrams("object").elements();
		
		while (keyEnum.hasMoreElements()){
			
			diagram=(Diagram)keyEnum.nextElement();
		
			this.uniqueNameFor(diagram,"object");
			
			((Vector)this.models.get("object")).addElement(diagram);
		
		}	

//..................get all the new coordination diagrams into the diagrams

		keyEnum=method.getDiagrams("coordination").elements();
		
		while (keyEnum.hasMoreElements()){
			
			diagram=(Diagram)keyEnum.nextElement();
		
			this.uniqueNameFor(diagram,"coordination");
			
			((Vector)this.models.get("coordination")).addElement(diagram);
		
		}
		
//..............collect the new elements and merge them

		table=new Hashtable();
	
		// table maps each incoming element that was absorbed to the held element that absorbed it;
		// appended elements stay out of it, so nodes pointing at them are left alone.
		elemEnum=method.getElements("processes").elements();
		
		while (elemEnum.hasMoreElements()){
		
			element=(ProcessElement)elemEnum.nextElement();
		
			// merge searches the held list, which grows as this loop appends, so a second incoming
			// element sharing a name with an earlier one is folded into that earlier one instead
			// of being renamed.
			target=this.merge(element,"processes");
			
			if (target==null) ((Vector)this.dictionary.get("processes")).addElement(element);
			else{
				
				table.put(element,target);
				
			}
		
		}
	
		elemEnum=method.getElements("active").elements();
		
		while (elemEnum.hasMoreElements()){
		
			element=(ProcessElement)elemEnum.nextElement();
		
			target=this.merge(element,"active");
			
			if (target==null) ((Vector)this.dictionary.get("active")).addElement(element);
			else{
				
				table.put(element,target);
				
			}
		
		}
	
		elemEnum=method.getElements("passive").elements();
		
		while (elemEnum.hasMoreElements()){
		
			element=(ProcessElement)elemEnum.nextElement();
		
			target=this.merge(element,"passive");
			
			if (target==null) ((Vector)this.dictionary.get("passive")).addElement(element);
			else{
				
				table.put(element,target);
				
			}
		
		}
	
		elemEnum=method.getElements("activities").elements();
		
		while (elemEnum.hasMoreElements()){
		
			element=(ProcessElement)elemEnum.nextElement();
		
			target=this.merge(element,"activities");
			
			if (target==null) ((Vector)this.dictionary.get("activities")).addElement(element);
			else{
				
				table.put(element,target);
				
			}
		
		}

//............now correct the functional diagrams nodes' elements

		keyEnum=method.getDiagrams("functional").elements();
		
		// Only the incoming diagrams are walked, because the keys in table all came from the other
		// Method.
		while (keyEnum.hasMoreElements()){
			
			diagram=(Diagram)keyEnum.nextElement();
			
			elemEnum=diagram.getNodes().elements();
			
			while (elemEnum.hasMoreElements()){
				
				node=(Node)elemEnum.nextElement();
				element=node.getElement();
				
				if (table.containsKey(element)) node.setElement((ProcessElement)table.get(element));
				
			}
		
		}
	
//..............now correct the object diagrams nodes' elements

		keyEnum=method.getDiagrams("object").elements();
		
		while (keyEnum.hasMoreElements()){
			
			diagram=(Diagram)keyEnum.nextElement();
			
			elemEnum=diagram.getNodes().elements();
			
			while (elemEnum.hasMoreElements()){
				
				node=(Node)elemEnum.nextElement();
				element=node.getElement();
				
				if (table.containsKey(element)) node.setElement((ProcessElement)table.get(element));
				
			}
			
		}
	
//..............now correct the coordination diagrams nodes' elements

		keyEnum=method.getDiagrams("coordination").elements();
		
		while (keyEnum.hasMoreElements()){
			
			diagram=(Diagram)keyEnum.nextElement();
			
			elemEnum=diagram.getNodes().elements();
			
			while (elemEnum.hasMoreElements()){
				
				node=(Node)elemEnum.nextElement();
				element=node.getElement();
				
				if (table.containsKey(element)) node.setElement((ProcessElement)table.get(element));
				
			}
			
		}
		
	}
		
	/**
	 * Prefixes the name with '*' until no other diagram of that kind carries it, restarting the
	 * scan after each prefix. Example: with A and *A held, an incoming A becomes *A and then **A.
	 * The diagram itself is skipped by identity, and an unknown kind leaves the name unchanged.
	 */
	public void uniqueNameFor(Diagram diagram,String type){
	
		if (!this.models.containsKey(type)) return;
		
		boolean renamed;
		String name;
		Enumeration elemEnum;
		Diagram model;
		Vector diagrams;

		name=diagram.getName();
		diagrams=(Vector)this.models.get(type);
		renamed=true;
		
		do{
			
			renamed=false;
			
			elemEnum=diagrams.elements();
			
			while (elemEnum.hasMoreElements()){
				
				model=(Diagram)elemEnum.nextElement();
				if (model.getName().equals(name) && model!=diagram){
				
					name="*"+name;
					// A rename means the scan starts again.
					renamed=true;
					break;
					
				}
				
			}
			
		}while (renamed);
		
		diagram.setName(name);
		
	}

	/**
	 * Element counterpart of the diagram renaming, checked against the dictionary category with
	 * the same '*' prefixing and restart.
	 */
	public void uniqueNameFor(ProcessElement element,String type){
	
		if (!this.dictionary.containsKey(type)) return;
		
		boolean renamed;
		Enumeration elemEnum;
		ProcessElement elem;
		Vector elements;
		String name;
		
		name=element.getName();
		elements=(Vector)this.dictionary.get(type);

		renamed=true;
			
		while (renamed){
		
			renamed=false;
		
			elemEnum=elements.elements();
			
			while (elemEnum.hasMoreElements()){
				
				elem=(ProcessElement)elemEnum.nextElement();
	
				if (elem.getName().equals(name) && elem!=element) {
				
					name="*"+name;
					renamed=true;
					break;
					
				}

			}
			
		}
		
		element.setName(name);
		
	}
	
	/**
	 * Returns the first held element of the category whose name equals the incoming one, after
	 * that element has absorbed the incoming one, or null when no name matches. The comparison
	 * uses equals, so case matters, and the category must be one of the dictionary keys.
	 */
	public ProcessElement merge(ProcessElement element,String type){
	
		String name;
		Enumeration elemEnum;
		ProcessElement elem;
		Vector elements;

		name=element.getName();
		elements=(Vector)this.dictionary.get(type);

		elemEnum=elements.elements();
		
		while (elemEnum.hasMoreElements()){
		
			elem=(ProcessElement)elemEnum.nextElement();
			
			if (elem.getName().equals(name)){
				
				elem.merge(element);
				
				return(elem);
				
			}
			
		}
		
		return(null);
		
	}

	/**
	 * Writes the dictionary and then the models, each as a count followed by key and Vector pairs;
	 * Hashtable order is unspecified, which does no harm because importObject stores each Vector
	 * under its written key.
	 */
	public void exportObject(ExportStream stream){
	
		Enumeration elemEnum;
		String key;
		Vector vector;
		
		stream.exportInt("dictionary",this.dictionary.size());
		
		elemEnum=this.dictionary.keys();
		
		while (elemEnum.hasMoreElements()){
		
			key=(String)elemEnum.nextElement();
			vector=(Vector)this.dictionary.get(key);
		
			stream.exportString("key",key);
			stream.exportExternalVector("val",vector);
			
		}
		
		stream.exportInt("models",this.models.size());
		
		elemEnum=this.models.keys();
		
		while (elemEnum.hasMoreElements()){
		
			key=(String)elemEnum.nextElement();
			vector=(Vector)this.models.get(key);
		
			stream.exportString("key",key);
			stream.exportExternalVector("val",vector);
			
		}
		
	}

	/**
	 * Must read in the order exportObject writes. Both tables are replaced, so afterwards only the
	 * keys found in the stream exist.
	 */
	public void importObject(ImportStream stream)throws IOException{
	
		int i;
		String key;
		Vector vector;
		int size;
		
		size=stream.importInt("dictionary");
		this.dictionary=new Hashtable();
		
		for (i=0;i<size;i++){
		
			key=stream.importString("key");
			vector=stream.importExternalVector("val");
			
			this.dictionary.put(key,vector);
		
		}
		
		size=stream.importInt("models");
		this.models=new Hashtable();
		
		for (i=0;i<size;i++){
		
			key=stream.importString("key");
			vector=stream.importExternalVector("val");
			
			this.models.put(key,vector);
		
		}
		
	}
	
}
