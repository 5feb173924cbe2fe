/*
 * Holds the simulation state of one activity together with a table of scenarios, each a row of
 * key, duration stamp, costs text and a fourth cell, with index picking the active row. When the
 * row or the table changes, through charge or setScenarios, updateInformation recomputes duration
 * and costs from that row.
 */
package bpm.simulation;

import bpm.app.AppType;
import bpm.gui.simulation.SelectScenario;
import bpm.tool.Time;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

public class SimulatedActivity implements SimulatedElement,SimulatedExecutable{

	private static final int IDLE=0;
	private static final int ACTIVE=1;
	private static final int FINISHED=2;
	private static final int USED=3;
	
	protected int state;
	protected float costs;
	protected Time duration;
	protected Vector scenarios;
	protected int index;

	/**
	 * Three rows of four cells; only row 0 is filled, with key default, stamp 00:00:00 and costs
	 * 0.
	 */
	public SimulatedActivity(){
		
		this.state=IDLE;
		this.costs=0f;
		this.duration=new Time();
		this.index=0;
		
		String cell;
		
		this.scenarios=new Vector();
		
		for (int i=0;i<3;i++){
		
			this.scenarios.addElement(new Vector());
	
			Vector vector=(Vector)this.scenarios.elementAt(i);
			
			for (int column=0;column<4;column++){
			
//				[0] key		[1] stamp	[2] costs
		
				cell="";
			
				if (i==0){
					
					if (column==0) cell="default";
					if (column==1) cell="00:00:00";
					if (column==2) cell="0";
					
				}
			
				vector.addElement(cell);
				
			}
		
		}
	
	}

	public String getType(){ return("activity"); }
	
	public int getIndex() { return index; }
	
	/**
	 * Sets index from the row picked in the SelectScenario dialog, then recomputes duration and
	 * costs.
	 */
	public void charge(AppType app){

		SelectScenario selectScenario = new SelectScenario(app , this);
		selectScenario.show();
		
		index = selectScenario.getSelected();
		updateInformation();
		
	}
	
	public void reset(){ this.setIdle(); }
	
	public boolean isIdle(){ return(this.state==IDLE); }
	public void setIdle(){ this.state=IDLE; }
	public boolean isActive(){ return(this.state==ACTIVE); }
	public void setActive(){ this.state=ACTIVE; }
	public boolean isFinished(){ return(this.state==FINISHED); }
	public void setFinished(){ this.state=FINISHED; }
	public boolean isUsed(){ return(this.state==USED); }
	public void setUsed(){ this.state=USED; }
	
	public float getCosts(){ return(this.costs); }
	public Time getDuration(){ return(this.duration); }
	
	/**
	 * An empty table rebuilds the default one; otherwise each row is cloned, so later edits to the
	 * given rows do not reach this activity. Either way, index returns to 0.
	 */
	public void setScenarios(Vector vector){

		String cell;

		if (vector.size()==0){
		
			this.scenarios=new Vector();
	
			for (int i=0;i<3;i++){
			
				this.scenarios.addElement(new Vector());
	
				Vector target=(Vector)this.scenarios.elementAt(i);
				
				for (int column=0;column<4;column++){
				
//					[0] key		[1] stamp	[2] costs
			
					cell="";
				
					if (i==0){
						
						if (column==0) cell="default";
						if (column==1) cell="00:00:00";
						if (column==2) cell="0";
						
					}
				
					target.addElement(cell);
					
				}
			
			}
			
			this.index=0;
			
		}else{
			
			this.scenarios=new Vector();
	
			Enumeration elemEnum=vector.elements();

			while (elemEnum.hasMoreElements()) this.scenarios.addElement(((Vector)elemEnum.nextElement()).clone());
				
			this.index=0;
			
		}

		this.updateInformation();
		
	}
	
	public Vector getScenarios(){ return(this.scenarios); }
	

	protected void updateInformation(){
		
		boolean shift=false;

		// Reads the field index; starIndex below is the position of a '*' in the costs text.
		String value=(String)((Vector)this.scenarios.elementAt(index)).elementAt(1);
		this.duration=new Time(value);

		this.costs=0;

		value=(String)((Vector)this.scenarios.elementAt(index)).elementAt(2);
		
		// A star switches to shift pricing: the number after it is a rate, later scaled by the
		// duration. A lone star is left as it is and parses to 0.
		int starIndex=value.indexOf('*');
		
		if (starIndex>=0 && value.length()>1){
			
			value=value.substring(starIndex+1);
			shift=true;
			
		}
		
		StringReader reader=null;
		
		try{
			
			reader=new StringReader(value);
		
			StreamTokenizer tokens=new StreamTokenizer(reader);
			
			// The star becomes part of a word token and never a number; when several numbers
			// appear, the last one sets costs, so 5 10 gives 10.
			tokens.wordChars('*','*');
			
			while (tokens.nextToken()!=StreamTokenizer.TT_EOF){

				switch(tokens.ttype){
					
					case StreamTokenizer.TT_NUMBER:
						 this.costs=(float)tokens.nval;
						
						break;
						
					default:
						break;
						
				}
				
			}
			
		}catch(Exception e){
			
			this.costs=0;
			
		}finally{
			
			reader.close();
			
		}
		
		if (shift){
		
			// whole days count with the shift length in hours, the rest in minutes
			long durationTime=this.duration.getTime();
			// Example: 1560 minutes with a shift of 8 make 1 day, 8 times 60 plus 120 gives 600
			// minutes, and a rate of 10 then yields 100.
			long days=durationTime/1440;
			long costDurationTime=(long)(days*this.duration.getShift()*60)+durationTime%1440;
			this.costs=(float)(this.costs*costDurationTime/60.0);
		
		}
		
	}
}
