/*
 * One execution of an activity node, with start, predicted and actual times, a finish that stays
 * null until set, the chosen scenario's key and its costs.
 */
package bpm.simulation;

import bpm.drawing.simulation.SimulatedActivityNode;
import bpm.tool.Time;

import java.util.Vector;

public class Record{

	protected SimulatedActivityNode activity;
	protected Time start;
	protected Time finish;
	protected Time actual;
	protected Time predicted;
	protected String scenario;
	protected float costs;

	public Record(SimulatedActivityNode activity,Time start,Time predicted,float costs){
		
		this.activity=activity;
		this.start=start;
		this.actual=start;
		this.predicted=predicted;
		this.costs=costs;
		
		SimulatedActivity simActivity=(SimulatedActivity)activity.getSimulated();
		// Takes the key cell of the activity's currently selected scenario row; the key is fixed
		// at construction.
		this.scenario=(String)((Vector)simActivity.getScenarios().elementAt(simActivity.getIndex())).firstElement();
		
	}

	public SimulatedActivityNode getActivity(){ return(this.activity); }
	public String getScenario(){ return(this.scenario); }
	
	public Time getStart(){ return(this.start); }
	
	public void setFinish(Time time){ this.finish=time; }
	public Time getFinish(){ return(this.finish); }
	
	public void setActual(Time time){ this.actual=time; }
	public Time getActual(){ return(this.actual); }

	public Time getPredicted(){ return(this.predicted); }

	/**
	 * Running records measure up to actual, finished ones up to finish: start 100, actual 130 and
	 * no finish give 30.
	 */
	public Time getDuration(){
	
		long value;
		Time time;
	
		if (this.finish==null) value=(this.actual.getTime()-this.start.getTime());
		else value=(this.finish.getTime()-this.start.getTime());
		
		time=new Time();
		time.setTime(value);
		
		return(time);
		
	}
	
	/**
	 * Costs count only once the record is finished.
	 */
	public float getCosts(){
		
		if (this.finish==null) return(0);
		else return(this.costs);
		
	}
	
}
