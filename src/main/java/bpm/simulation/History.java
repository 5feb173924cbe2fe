/*
 * Collects the outcome of a simulation run. It keeps one Record per activity execution, and for
 * each active or passive object a three-slot Vector of the element, its cost as a String and the
 * Records it took part in. The update methods stamp times on open records of an activity, and the
 * cost and ratio methods sum over these collections.
 */
package bpm.simulation;

import bpm.drawing.simulation.SimulatedActivityNode;
import bpm.drawing.simulation.SimulatedObjectNode;
import bpm.method.Active;
import bpm.method.Passive;
import bpm.tool.Time;

import java.util.Enumeration;
import java.util.Vector;

public class History{

	protected Vector records;
	protected Vector active; 
	protected Vector passive;

	public History(){

		this.records=new Vector();
		this.active=new Vector();
		this.passive=new Vector();
		
	}
	
	public void setRecords(Vector vector){ this.records=vector; }
	public Vector getRecords(){ return(this.records); }

	public void setActive(Vector vector){ this.active=vector; }
	public Vector getActive(){ return(this.active); }

	public void setPassive(Vector vector){ this.passive=vector; }
	public Vector getPassive(){ return(this.passive); }

	/**
	 * Returns the live list for active or passive, and a fresh empty Vector for any other type.
	 */
	public Vector getObjects(String type){
	
		if (type.equals("active")) return(this.active);
		else if (type.equals("passive")) return(this.passive);
	
		return(new Vector());
		
	}
	
	/**
	 * The record's cost is read from the simulated activity at the moment the record is made.
	 */
	public void addActivity(SimulatedActivityNode node,Time time,Time finish){
	
		Record record;
		
		record=new Record(node,time,finish,((SimulatedActivity)node.getSimulated()).getCosts());
		records.addElement(record);
		
	}
	
	/**
	 * Finds the slot for the node's element by identity and appends the record; the first sighting
	 * creates a slot with cost 0.0. Types other than active and passive record nothing.
	 */
	public void addObject(SimulatedObjectNode node,Record record){
		
		Active activeTarget;
		Passive passiveTarget;
		Vector composite;
		Enumeration objects;

		if (node.getType().equals("active")){
		
			activeTarget=(Active)node.getElement();
			
			objects=this.active.elements();

			while (objects.hasMoreElements()){
		
				composite=(Vector)objects.nextElement();
			
				if (activeTarget==composite.elementAt(0)){
					
					((Vector)composite.elementAt(2)).addElement(record);
					
					return;
					
				}
		
			}
		
			composite=new Vector();
		
			composite.addElement(activeTarget);
			composite.addElement("0.0");
			composite.addElement(new Vector());
			((Vector)composite.elementAt(2)).addElement(record);
			
			this.active.addElement(composite);
			
		}
		
		if (node.getType().equals("passive")){
		
			passiveTarget=(Passive)node.getElement();
			
			objects=this.passive.elements();
			
			while (objects.hasMoreElements()){
		
				composite=(Vector)objects.nextElement();
			
				if (passiveTarget==composite.elementAt(0)){
					
					((Vector)composite.elementAt(2)).addElement(record);
					
					return;
					
				}
		
			}
		
			composite=new Vector();
			
			composite.addElement(passiveTarget);
			composite.addElement("0.0");
			composite.addElement(new Vector());
			((Vector)composite.elementAt(2)).addElement(record);
			
			this.passive.addElement(composite);
			
		}
		
	}

	/**
	 * Closes every unfinished record of this activity, not only the latest one; other element
	 * types are ignored.
	 */
	public void updateFinish(SimulatedElement element,Time time){
	
		Enumeration execEnum;
		Record record;
		
		if (!element.getType().equals("activity")) return;

		execEnum=this.getRecords().elements();

		while (execEnum.hasMoreElements()){
			
			record=(Record)execEnum.nextElement();
			
			if (record.getActivity().getSimulated()==element && record.getFinish()==null) record.setFinish(time);
			
		}
		
	}

	/**
	 * Moves the current time of every open record of this activity, which lengthens its running
	 * duration.
	 */
	public void updateActual(SimulatedElement element,Time time){
	
		Enumeration execEnum;
		Record record;
	
		if (!element.getType().equals("activity")) return;

		execEnum=this.getRecords().elements();

		while (execEnum.hasMoreElements()){
			
			record=(Record)execEnum.nextElement();
			
			if (record.getActivity().getSimulated()==element && record.getFinish()==null) record.setActual(time);
			
		}
		
	}
	
	/**
	 * Unfinished records add 0, because Record.getCosts charges only once a finish is set.
	 */
	public float getActivityBasedCosts(){
	
		float value;
		Enumeration recordEnum;
		
		value=0;
		
		recordEnum=this.records.elements();
		
		while (recordEnum.hasMoreElements()) value+=((Record)recordEnum.nextElement()).getCosts();

		return(value);
		
	}

	/**
	 * Parses slot 1 of each slot Vector; new slots hold 0.0.
	 */
	public float getPassiveBasedCosts(){
	
		float value;
		Enumeration costEnum;
	
		value=0;
	
		costEnum=this.passive.elements();

		while (costEnum.hasMoreElements()) value+=new Float((String)((Vector)costEnum.nextElement()).elementAt(1)).floatValue();

		return(value);
		
	}

	public float getActiveBasedCosts(){
	
		float value;
		Enumeration costEnum;
		
		value=0;
	
		costEnum=this.active.elements();

		while (costEnum.hasMoreElements()) value+=new Float((String)((Vector)costEnum.nextElement()).elementAt(1)).floatValue();

		return(value);
		
	}

	public float getTotalCosts(){
	
		return(0+this.getActivityBasedCosts()+this.getPassiveBasedCosts()+this.getActiveBasedCosts());
	
	}

	/**
	 * Gives the share of the given records' duration in the total of all records, as a rounded
	 * percent: 75 out of 300 gives 25. When every duration is zero the division gives NaN, which
	 * rounds to 0.
	 */
	public int getRatio(Vector vector){
		
		float total;
		float part;
		
		total=0;
		
		Enumeration recordEnum=this.records.elements();
		
		while (recordEnum.hasMoreElements()) total+=((Record)recordEnum.nextElement()).getDuration().getTime();
		
		part=0;
		
		recordEnum=vector.elements();
		
		while (recordEnum.hasMoreElements()) part+=((Record)recordEnum.nextElement()).getDuration().getTime();
		
		return((int)Math.round((part/total)*100.0));
		
	}

}
