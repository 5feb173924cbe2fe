package bpm.simulation;

import bpm.tool.Time;

/**
 * A notice of the agenda: an executable due at a time.
 */
public class ExecutableNotice{

	protected Time time;
	protected SimulatedExecutable executable;

	public ExecutableNotice(Time time,SimulatedExecutable executable){
		
		this.time=time;
		this.executable=executable;
		
	}

	public Time getTime(){ return(this.time); }

	public SimulatedExecutable getExecutable(){ return(this.executable); }

}
