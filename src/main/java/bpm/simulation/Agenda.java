/*
 * Schedules SimulatedExecutable entries as time-stamped notices that addAt keeps in time order, so
 * the first notice is the next one due; nextTime, getAllAt and removeAt read and prune that list.
 */
package bpm.simulation;

import bpm.tool.Time;

import java.util.Enumeration;
import java.util.Vector;

public class Agenda{

	protected Vector notices;
	protected Time time;

	public Agenda(){
		
		this.time=new Time();
		this.notices=new Vector();
		
	}

	/**
	 * With no notices left, this returns the last time it reported, which starts as a new Time.
	 */
	public Time nextTime(){
		
		if (this.notices.size()>0) this.time=((ExecutableNotice)this.notices.firstElement()).getTime();

		return(this.time);
		
	}
	
	/**
	 * The position counts notices at or before the new time, so equal times keep their insertion
	 * order: times 1, 2, 2, 3 and a new 2 give position 3.
	 */
	public void addAt(SimulatedExecutable executable,Time time){
	
		int position;
		Enumeration keyEnum;
		ExecutableNotice target;
		ExecutableNotice notice;
		
		notice=new ExecutableNotice(time,executable);
		
		position=0;
		keyEnum=this.notices.elements();
		
		while (keyEnum.hasMoreElements()){
			
			target=(ExecutableNotice)keyEnum.nextElement();

			if (notice.getTime().after(target.getTime()) || notice.getTime().equals(target.getTime())) position++;
			     
		}

		this.notices.insertElementAt(notice,position);	
		
	}

	public void removeAt(SimulatedExecutable executable,Time time){
	
		ExecutableNotice target;
		Vector backup;
		Enumeration elemEnum;
		
		// Iterates a clone so that removeElement on the live list cannot disturb the enumeration;
		// only the first notice with this executable and this time is removed.
		backup=(Vector)this.notices.clone();
		
		elemEnum=backup.elements();

		while (elemEnum.hasMoreElements()){
		
			target=(ExecutableNotice)elemEnum.nextElement();
			
			if (target.getExecutable()==executable && target.getTime().equals(time)){
			
				this.notices.removeElement(target);
				break;
			
			}
			
		}
		
	}
	
	public Vector getAllAt(Time time){
	
		Vector vector;
		Enumeration elemEnum;
		ExecutableNotice target;
		
		vector=new Vector();
		
		elemEnum=this.notices.elements();

		while (elemEnum.hasMoreElements()){
		
			target=(ExecutableNotice)elemEnum.nextElement();

			if (target.getTime().equals(time)) vector.addElement(target.getExecutable());
			
		}

		return(vector);
		
	}
	
}
