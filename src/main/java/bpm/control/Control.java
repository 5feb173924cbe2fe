/*
 * Runs the coordination diagrams of a method as a workflow. Each diagram is wrapped in a
 * ControlDiagram, and step first schedules activities whose object guards allow them, then
 * refreshes history, process node states and the Manager's activity list. Scheduling takes
 * instances out of predecessor object nodes and gives manual activities to the Manager as
 * ActorActivity entries, while automatic ones run on their own threads; finishExecutable later
 * puts output instances into successor object nodes. Object nodes linked through process nodes in
 * other diagrams are handled as one group found by searchAllAssociates. app, timer and toContinue
 * are transient, so setApplication must be called before any method that reaches app.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.app.MethodType;
import bpm.drawing.Connection;
import bpm.drawing.control.ControlledActivityNode;
import bpm.drawing.control.ControlledNode;
import bpm.drawing.control.ControlledObjectNode;
import bpm.drawing.control.ControlledProcessNode;
import bpm.gui.control.TimerDialog;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.method.ProcessObject;
import bpm.tool.Associates;
import bpm.tool.Time;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

public class Control implements Serializable {
	static final long serialVersionUID=7925216494878166164L;

	/**
	 * Methods below cast this to ControlType or MethodType, so the application must implement
	 * whichever interface a called method uses.
	 */
	protected transient AppType app;
	protected Clock clock=new Clock();
	protected History history=new History();
	// instances.get("active") : Vector<ActiveInstance>
	// instances.get("passive") : Vector<PassiveInstance>
	protected Vector diagrams;
	protected Hashtable instances=new Hashtable();

	/**
	 * Built lazily by execute and never repeats on its own; its listener re-arms it after each
	 * tick.
	 */
	protected transient Timer timer;
	/**
	 * Read at the start of each timer tick; when false the tick returns without stepping and
	 * without re-arming, which ends the chain of ticks.
	 */
	protected transient boolean toContinue;

	// Constructor

	public Control()
	{
		super();
		// Both keys exist from construction so that getInstances and uniqueNameFor find real lists
		// rather than the empty fallback.
		instances.put("active",new Vector());
		instances.put("passive",new Vector());
		diagrams=new Vector();
		toContinue=false;
	}

	// Methods

	public void setApplication(AppType app)
	{
		this.app=app;
	}

	/**
	 * Throws away all run state and builds one ControlDiagram per coordination diagram, in the
	 * method's order; the timer and toContinue are left as they are.
	 */
	public void setMethod(Method method)
	{
		clock=new Clock();
		history=new History();

		instances=new Hashtable();
		instances.put("active",new Vector());
		instances.put("passive",new Vector());
		diagrams=new Vector();

		Enumeration e=method.getDiagrams("coordination").elements();
		while(e.hasMoreElements()) {
			Diagram diag=(Diagram)e.nextElement();
			ControlDiagram diagram=new ControlDiagram();
			diagram.setDiagram(diag);
			diagrams.addElement(diagram);
		}
	}

	public Vector getDiagrams()
	{
		return diagrams;
	}

	public Clock getClock()
	{
		return clock;
	}

	public History getHistory()
	{
		return history;
	}

	public Timer getTimer()
	{
		return timer;
	}

	public boolean getContinue()
	{
		return toContinue;
	}

	// Instances

	public Vector getInstances(String type) // Vector<ActiveInstance / PassiveInstance>
	{
		// An unknown type gets a fresh Vector that is not stored, so anything added to it is lost.
		if(!instances.containsKey(type)) return new Vector();
		return (Vector)instances.get(type);
	}

	/**
	 * Prepends "*" until no other instance in that type's list has the name; the instance itself
	 * is skipped by identity. Example: with "a" and "*a" present, a new "a" clashes, becomes "*a",
	 * clashes again and ends as "**a". The scan restarts after each rename because the new name
	 * may match an earlier entry. An unknown type leaves the name unchanged.
	 */
	public void uniqueNameFor(Instance instance,String type)
	{
		if(!instances.containsKey(type)) return;

		String name=instance.getName();
		Vector v=(Vector)instances.get(type);
		boolean foundone=true;
		while(foundone) {
			foundone=false;
			Enumeration e=v.elements();
			while(e.hasMoreElements()) {
				Instance inst=(Instance)e.nextElement();
				if(inst.getName().equals(name)&&inst!=instance) {
					foundone=true;
					name="*"+name;
					break;
				}
			}
		}
		instance.setName(name);
	}

	// Run

	public void execute()
	{
		// The timer is created once; later calls reuse it and only show the dialog again.
		if(timer==null) {
			ActionListener a=new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Inside the anonymous class this refers to the listener, so this block
						// excludes only other runs of the listener, while start and stop lock the
						// Control.
						synchronized(this) {

							if(!toContinue)
								return;

							Manager manager=((ControlType)app).getManager();

							// If the Manager is locked elsewhere, no step runs; the timer is
							// re-armed with a one-minute initial delay and the tick is retried
							// then.
							if(!manager.lock(timer)) {
								timer.setInitialDelay(1000*60); // one minute delay, try again
								timer.start();
								return;
							}

							// The application is marked changed and updated after the step. The
							// timer is re-armed with its regular delay before the Manager is
							// unlocked, so the next tick is pending before anyone else can take
							// the lock.
							step();
							((ControlType)app).setControlChanged(true);
							((ControlType)app).update();

							// start timer again before unlocking the manager

							timer.setInitialDelay(timer.getDelay());
							timer.start();

							manager.unlock(timer);
						}
					}
				};

			// 1000*60*15 ms is fifteen minutes. Since repeats are off, each interval counts from
			// the moment the previous tick re-armed the timer.
			timer=new Timer(1000*60*15,a);
			timer.setRepeats(false);
		}

		(new TimerDialog(app)).show();
	}

	/**
	 * Sets the flag and restarts the countdown, then runs one step at once, outside the lock. If
	 * execute was never called the timer is null, so only this single step happens.
	 */
	public void start()
	{
		synchronized(this) {

			toContinue=true;
			// A stopped timer is started here and is then running, so the next test restarts it
			// too; either way the countdown begins again from the full delay.
			if(timer!=null&&!timer.isRunning())
				timer.start();
			if(timer!=null&&timer.isRunning())
				timer.restart();
		}

		step();
		((ControlType)app).setControlChanged(true);
		((ControlType)app).update();
	}

	/**
	 * Clearing the flag makes any later tick return without stepping or re-arming.
	 */
	public void stop()
	{
		synchronized(this) {
			toContinue=false;
			if(timer!=null&&timer.isRunning())
				timer.stop();
		}
	}

	/**
	 * Scheduling comes first so that the process node states and the Manager update in
	 * updateExecutables include activities made ready in this step.
	 */
	public void step() // run and stop control once
	{
		// find executables which are allowed to start now

		scheduleExecutables();

		// update executables now

		updateExecutables();
	}

	/**
	 * Clears clock and history, stops the timer, resets every controlled element and empties the
	 * Manager's activity list. The diagrams themselves are kept, so setMethod is not needed
	 * afterwards.
	 */
	public void reset()
	{
		clock=new Clock();
		history=new History();

		stop();

		Enumeration e=diagrams.elements();
		while(e.hasMoreElements()) {
			ControlDiagram diagram=(ControlDiagram)e.nextElement();
			Enumeration ee=diagram.getNodes().elements();
			while(ee.hasMoreElements()) {
				ControlledNode node=(ControlledNode)ee.nextElement();
				node.getControlled().reset();
			}
		}

		Manager m=((ControlType)app).getManager();
		m.setActivities(new Vector());
		m.distributeActivities();
	}

	/**
	 * An activity becomes ready only when it is neither ready nor active, has at least one
	 * required or prohibited predecessor, no required predecessor object is idle and no prohibited
	 * predecessor object is ready.
	 */
	protected void scheduleExecutables()
	{
		Time now=clock.getTime();

		Vector automaticActivities=new Vector();
		Manager m=((ControlType)app).getManager();

		Enumeration e=diagrams.elements();
		while(e.hasMoreElements()) {
			ControlDiagram diagram=(ControlDiagram)e.nextElement();
			Enumeration ee=diagram.getNodes().elements();
			while(ee.hasMoreElements()) {
				ControlledNode node=(ControlledNode)ee.nextElement();
				ControlledElement element=node.getControlled();

				if(!element.getType().equals("activity")) continue;
				ControlledExecutable executable=(ControlledExecutable)element;

				if(executable.isReady()) continue; // do not schedule it if the activity is ready
				if(executable.isActive()) continue; // do not schedule it if the activity is active

				// A finished activity is marked used and then checked like the others, so it can
				// be scheduled again when its guards allow.
				if(executable.isFinished()) executable.setUsed();

				boolean findnext=true;

				// find required predecessors

				Vector requiredPredecessors=diagram.getRequiredPredecessors(node);
				// Predecessors are cast to ControlledObject, so they must be object nodes.
				Enumeration eee=requiredPredecessors.elements();
				while(eee.hasMoreElements()) {
					ControlledNode nnode=(ControlledNode)eee.nextElement();
					ControlledObject object=(ControlledObject)nnode.getControlled();
					if(object.isIdle()) { findnext=false; break; } // schedule the activity only if no required object is idle
				}


				if(!findnext) continue; // do not schedule it if one or more objects are idle


				// find prohibited predecessors

				Vector prohibitedPredecessors=diagram.getProhibitedPredecessors(node);
				eee=prohibitedPredecessors.elements();
				while(eee.hasMoreElements()) {
					ControlledNode nnode=(ControlledNode)eee.nextElement();
					ControlledObject object=(ControlledObject)nnode.getControlled();
					if(object.isReady()) { findnext=false; break; } // schedule the activity only if no prohibited object is ready
				}


				if(!findnext) continue; // do not schedule it if one or more prohibited objects are ready


				int size=requiredPredecessors.size()+prohibitedPredecessors.size();
				// An activity with no incoming object guards is never scheduled here, even though
				// every check above passed trivially.
				if(size==0) continue; // do not schedule it if there is no required/prohibited predecessors

				if(!element.getType().equals("activity")) continue; // after all, execute it only if this is an activity

				executable.setReady();

				// Called before the instance loop, whose history.addInstance uses the last element
				// of the history's record list.
				history.addActivity((ControlledActivityNode)node,now);

				Vector actors=new Vector();

				Hashtable inputInstances=new Hashtable();
				Hashtable outputInstances=new Hashtable();

				// Outputs are keyed by successor and hold the placeholder "nothing" until the
				// activity replaces them; finishExecutable matches these keys against successor
				// object nodes through getKey.
				Enumeration eeee=diagram.getSuccessorsWithScenarios(node).elements();
				while(eeee.hasMoreElements())
					outputInstances.put(eeee.nextElement(),"nothing");

				eeee=requiredPredecessors.elements();
				while(eeee.hasMoreElements()) {
					ControlledObjectNode nnode=(ControlledObjectNode)eeee.nextElement();
					Vector associates=searchAllAssociates(nnode,diagram);
					ControlledObject object=null;
					Instance instance=null;

					// One instance is removed from every associated node so that linked nodes stay
					// in step; the one kept is from the last associate. The list always starts
					// with nnode, so the loop runs at least once.
					Enumeration eeeee=associates.elements();
					while(eeeee.hasMoreElements()) {
						object=(ControlledObject)((ControlledObjectNode)eeeee.nextElement()).getControlled();
						instance=object.removeInstance();	
					}

					// find all actors from that objects

					if(!inputInstances.contains(instance))
						history.addInstance(instance,(Record)history.getRecords().lastElement());
						// here actual links are added to the most recent record

					inputInstances.put(new Associates(nnode,new int[0]),instance);
					
					// Actors are the active input instances plus the active components of
					// composite ones, each added once.
					if(instance.getType().equals("active")) {
						ActiveInstance activeInstance=(ActiveInstance)instance;
						if(!actors.contains(activeInstance)) {
							actors.addElement(activeInstance);
							if(activeInstance.isComposite()) {
								Enumeration ii=activeInstance.getAllComponents().elements();
								while(ii.hasMoreElements()) {
									Instance in=(Instance)ii.nextElement(); 
									if(!actors.contains(in)&&in.getType().equals("active"))
										actors.addElement(in);
								}
							}
						}
					}
				}

				// Automatic activities wait until every diagram has been scanned. A manual one
				// becomes an ActorActivity in the Manager's list; if its constructor throws, it is
				// not added, yet the activity stays ready and is still mapped below.
				if(((ControlledActivity)executable).getAutomatic())
					automaticActivities.addElement(executable); // execute later - see below
				else
					try {
						ActorActivity actorActivity=new ActorActivity(app,(ControlledActivityNode)node);
						actorActivity.setActors(actors);
						m.getActivities().addElement(actorActivity);
					} catch(Exception ex) {
					}

				((ControlledActivity)executable).setInputInstances(inputInstances);
				((ControlledActivity)executable).setOutputInstances(outputInstances);

				((ControlledActivity)executable).map(app);
			}
		}

		e=automaticActivities.elements();
		while(e.hasMoreElements()) {
			// Declared final so the anonymous thread can capture it.
			final ControlledActivity activity=(ControlledActivity)e.nextElement();
			// run each automatic activity in its own low-priority thread
			Thread thread=new Thread()
				{
					public void run()
					{
						activity.execute(app);
					}
				};
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}

	/**
	 * Finds the node holding this executable by identity, stopping at the first match, and marks
	 * it finished. For each required successor object node, the output whose Associates key is
	 * that node is added to the node and all its associates; if no key matches, null is passed to
	 * addInstance.
	 */
	public void finishExecutable(ControlledExecutable executable)
	{
		Time now=clock.getTime();

		Enumeration e=diagrams.elements();
		while(e.hasMoreElements()) {
			ControlDiagram diagram=(ControlDiagram)e.nextElement();
			boolean found=false;
			Enumeration ee=diagram.getNodes().elements();
			while(ee.hasMoreElements()) {
				ControlledNode node=(ControlledNode)ee.nextElement();
				if(node.getControlled()!=executable) continue;
				executable.setFinished();

				// here update objects

				Enumeration eee=diagram.getRequiredSuccessors(node).elements();
				while(eee.hasMoreElements()) {
					ControlledObjectNode nnode=(ControlledObjectNode)eee.nextElement();
					Instance instance=null;
					Enumeration eeee=((ControlledActivity)executable).getOutputInstances().keys();
					while(eeee.hasMoreElements()) {
						Associates a=(Associates)eeee.nextElement();
						if(nnode==a.getKey()) {
							instance=(Instance)((ControlledActivity)executable).getOutputInstances().get(a);
							break;
						}
					}
					Enumeration eeeee=searchAllAssociates(nnode,diagram).elements();
					while(eeeee.hasMoreElements())
						((ControlledObject)((ControlledObjectNode)eeeee.nextElement()).getControlled()).addInstance(instance);
				}

				// Closes the history entry at the clock's current time.
				history.updateFinish((ControlledElement)executable,now);

				found=true;
				break;
			}
			if(found) break;
		}
	}

	/**
	 * Updates the history of every active activity with the current time, then process nodes, then
	 * the Manager's activities and their distribution.
	 */
	public void updateExecutables()
	{
		Time now=clock.getTime();

		// check time for active activities, update History

		Enumeration e=diagrams.elements();
		while(e.hasMoreElements()) {
			ControlDiagram diagram=(ControlDiagram)e.nextElement();
			Enumeration ee=diagram.getNodes().elements();
			while(ee.hasMoreElements()) {
				ControlledNode node=(ControlledNode)ee.nextElement();
				ControlledElement element=node.getControlled();
				if(!element.getType().equals("activity")) continue;
				ControlledExecutable executable=(ControlledExecutable)element;
				if(executable.isActive())
					history.updateActual((ControlledElement)executable,now);
			}
		}

		updateProcessNodes();

		Manager m=((ControlType)app).getManager();
		m.updateActivities();
		m.distributeActivities();
	}

	/**
	 * Reduces each diagram to one state with precedence finished, ready, active, used, idle.
	 * Example: activities seen as used, active, ready give used, then active, then ready. The
	 * state is then copied to every process node in any diagram whose element is named after that
	 * diagram.
	 */
	protected void updateProcessNodes()
	{
		Vector processNodes=new Vector();
		Hashtable v=new Hashtable();

		Enumeration e=diagrams.elements();
		while(e.hasMoreElements()) {
			ControlDiagram diag=(ControlDiagram)e.nextElement();
			String s="idle";
			Enumeration ee=diag.getNodes().elements();
			while(ee.hasMoreElements()) {
				ControlledNode node=(ControlledNode)ee.nextElement();
				ControlledElement elem=node.getControlled();
				if(elem.getType().equals("activity")) {
					ControlledExecutable executable=(ControlledExecutable)elem;

					if(executable.isFinished())
						s="finished";
					if(executable.isReady())
						if(!s.equals("finished"))
							s="ready";
					if(executable.isActive())
						if(!s.equals("finished"))
							if(!s.equals("ready"))
								s="active";
					if(executable.isUsed())
						if(s.equals("idle"))
							s="used";
				}
				if(elem.getType().equals("process")) {
					processNodes.addElement(node);
				}
			}
			v.put(diag,s);
		}

		e=diagrams.elements();
		while(e.hasMoreElements()) {
			ControlDiagram diag=(ControlDiagram)e.nextElement();
			final String diagName=diag.getName();
			Enumeration ee=processNodes.elements();
			while(ee.hasMoreElements()) {
				ControlledNode node=(ControlledNode)ee.nextElement();
				// A process node stands for the diagram whose name matches its element's name.
				if(!node.getElement().getName().equals(diagName)) continue;
				ControlledProcess process=(ControlledProcess)node.getControlled();
				if(v.get(diag).equals("idle"))
					process.setIdle();
				if(v.get(diag).equals("used"))
					process.setUsed();
				if(v.get(diag).equals("active"))
					process.setActive();
				if(v.get(diag).equals("ready"))
					process.setReady();
				if(v.get(diag).equals("finished"))
					process.setFinished();
			}
		}
	}

	/**
	 * Returns node1 first, followed by object nodes in other diagrams tied to it through process
	 * nodes with the same element and connection label.
	 */
	public Vector searchAllAssociates(ControlledObjectNode node1,Diagram diag)
	{
		return searchAllAssociates(node1,diag,new Vector());
	}

	protected Vector searchAllAssociates(ControlledObjectNode node1,Diagram diag,Vector associates)
	{
		// The visited list stops recursion between diagrams that refer to each other.
		if(associates.contains(node1)) return associates;

		associates.addElement(node1);

		Enumeration e=diag.getConnections().elements();
		while(e.hasMoreElements()) {
			Connection connection=(Connection)e.nextElement();

			if(connection.getFrom()==node1) {
				ControlledNode node2=(ControlledNode)connection.getTo(); 
				if(node2.getType().equals("process")) {
					ControlledProcessNode cnode=(ControlledProcessNode)node2;
					associates=searchInSink(node1,connection.getLabel(),diag,cnode,associates);
				}
			}

			if(connection.getTo()==node1) {
				ControlledNode node2=(ControlledNode)connection.getFrom();
				if(node2.getType().equals("process")) {
					ControlledProcessNode cnode=(ControlledProcessNode)node2;
					associates=searchInSource(node1,connection.getLabel(),diag,cnode,associates);
				}
			}
		}
		return associates;
	}

	/**
	 * The connection ran from object to process, so the diagram named after that process is
	 * searched for a process node named after diag, with an outgoing connection labelled the same
	 * to a node of node1's element; each match is searched in turn.
	 */
	protected Vector searchInSink(ControlledObjectNode node1,String label,Diagram diag,ControlledProcessNode cnode,Vector associates)
	{
		Diagram d=null;

		Enumeration e=diagrams.elements();
		while(e.hasMoreElements()) {
			Diagram dd=(Diagram)e.nextElement();
			if(!cnode.getElement().getName().equals(dd.getName())) continue;
			d=dd;
			break;
		}

		// No diagram carries the process's name, so nothing is added.
		if(d==null) return associates;

		e=d.getNodes().elements();
		while(e.hasMoreElements()) {
			ControlledNode node=(ControlledNode)e.nextElement();
			if(!node.getType().equals("process")) continue;
			if(!node.getElement().getName().equals(diag.getName())) continue;

			Enumeration ee=d.getConnections().elements();
			while(ee.hasMoreElements()) {
				Connection connection=(Connection)ee.nextElement();
				if(connection.getFrom()!=node) continue;
				if(connection.getTo().getElement()!=node1.getElement()) continue;
				if(!connection.getLabel().equals(label)) continue;
				associates=searchAllAssociates((ControlledObjectNode)connection.getTo(),d,associates);
			}	
		}
		return associates;
	}

	/**
	 * Mirror of searchInSink for a connection that ran from process to object: in the named
	 * diagram, matching connections run from the object node into the process node that stands for
	 * diag.
	 */
	protected Vector searchInSource(ControlledObjectNode node1,String label,Diagram diag,ControlledProcessNode cnode,Vector associates)
	{
		Diagram d=null;

		Enumeration e=diagrams.elements();
		while(e.hasMoreElements()) {
			Diagram dd=(Diagram)e.nextElement();
			if(!cnode.getElement().getName().equals(dd.getName())) continue;
			d=dd;
			break;
		}

		if(d==null) return associates;

		e=d.getNodes().elements();
		while(e.hasMoreElements()) {
			ControlledNode node=(ControlledNode)e.nextElement();
			if(!node.getType().equals("process")) continue;
			if(!node.getElement().getName().equals(diag.getName())) continue;

			Enumeration ee=d.getConnections().elements();
			while(ee.hasMoreElements()) {
				Connection connection=(Connection)ee.nextElement();
				if(connection.getTo()!=node) continue;
				if(connection.getFrom().getElement()!=node1.getElement()) continue;
				if(!connection.getLabel().equals(label)) continue;
				associates=searchAllAssociates((ControlledObjectNode)connection.getFrom(),d,associates);
			}	
		}
		return associates;
	}

	/**
	 * Transitive closure over generalization and role connections in all object diagrams, moving
	 * from source to target and starting with object1 itself. Example: A generalizes to B and B
	 * has role C, so the parents of A are A, B, C.
	 */
	public Vector searchAllParents(ProcessObject object1)
	{
		return searchAllParents(object1,new Vector());
	}

	protected Vector searchAllParents(ProcessObject object1,Vector parents)
	{
		if(parents.contains(object1)) return parents;

		parents.addElement(object1);

		Enumeration e=((MethodType)app).getMethod().getDiagrams("object").elements();
		while(e.hasMoreElements()) {
			Diagram diag=(Diagram)e.nextElement();
			Enumeration ee=diag.getConnections().elements();
			while(ee.hasMoreElements()) {
				Connection connection=(Connection)ee.nextElement();
				ProcessObject object2=(ProcessObject)connection.getFrom().getElement();
				ProcessObject object3=(ProcessObject)connection.getTo().getElement();
				if(connection.getType().equals("generalization"))
					if(object2==object1)
						parents=searchAllParents(object3,parents);
				if(connection.getType().equals("role"))
					if(object2==object1)
						parents=searchAllParents(object3,parents);
				// sink is always the parent
			}	
		}
		return parents;
	}

	public Vector searchAllChildren(ProcessObject object1)
	{
		return searchAllChildren(object1,new Vector());
	}

	/**
	 * Same closure in the opposite direction, moving from target to source, with object1 first.
	 */
	protected Vector searchAllChildren(ProcessObject object1,Vector children)
	{
		if(children.contains(object1)) return children;

		children.addElement(object1);

		Enumeration e=((MethodType)app).getMethod().getDiagrams("object").elements();
		while(e.hasMoreElements()) {
			Diagram diag=(Diagram)e.nextElement();
			Enumeration ee=diag.getConnections().elements();
			while(ee.hasMoreElements()) {
				Connection connection=(Connection)ee.nextElement();
				ProcessObject object2=(ProcessObject)connection.getFrom().getElement();
				ProcessObject object3=(ProcessObject)connection.getTo().getElement();
				if(connection.getType().equals("generalization"))
					if(object3==object1)
						children=searchAllChildren(object2,children);
				if(connection.getType().equals("role"))
					if(object3==object1)
						children=searchAllChildren(object2,children);
				// source is always the child
			}	
		}
		return children;
	}

	/**
	 * True as soon as the object is the source of any composition connection in any object
	 * diagram.
	 */
	public boolean isComposite(ProcessObject process)
	{
		Enumeration e=((MethodType)app).getMethod().getDiagrams("object").elements();
		while(e.hasMoreElements()) {
			Enumeration ee=((Diagram)e.nextElement()).getConnections().elements();
			while(ee.hasMoreElements()) {
				Connection connection=(Connection)ee.nextElement();
				ProcessObject node1=(ProcessObject)connection.getFrom().getElement();
				if(connection.getType().equals("composition"))
					if(node1==process)
						return true;
			}	
		}
		return false;
	}

	/**
	 * Only direct components, each listed once; object1 is not included unless it is its own
	 * component.
	 */
	public Vector searchAllComponents(ProcessObject object1) // components are the sinks of composition connections
	{
		Vector components=new Vector();
		Enumeration e=((MethodType)app).getMethod().getDiagrams("object").elements();
		while(e.hasMoreElements()) {
			Diagram diag=(Diagram)e.nextElement();
			Enumeration ee=diag.getConnections().elements();
			while(ee.hasMoreElements()) {
				Connection connection=(Connection)ee.nextElement();
				ProcessObject object2=(ProcessObject)connection.getFrom().getElement();
				ProcessObject object3=(ProcessObject)connection.getTo().getElement();
				if(connection.getType().equals("composition"))
					if(object2==object1&&!components.contains(object3))
						components.addElement(object3);
			}	
		}
		return components;
	}
}
