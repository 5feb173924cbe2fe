/*
 * Runs a stepwise, event-driven simulation over the coordination diagrams of a method. setMethod
 * wraps each diagram in a SimulationDiagram; step (repeated by simulate) then starts activities
 * whose object inputs allow it, moves the clock to the next agenda time, finishes activities due
 * at that time and copies diagram states onto process nodes. Object nodes hold instance counts:
 * starting an activity consumes them and finishing one produces them, and searchForAssociates
 * carries each change to the matching object nodes in other diagrams. Every step shares the clock,
 * agenda, history and diagram list, and setMethod and reset replace them.
 */
package bpm.simulation;

import bpm.drawing.Connection;
import bpm.drawing.simulation.SimulatedActivityNode;
import bpm.drawing.simulation.SimulatedNode;
import bpm.drawing.simulation.SimulatedObjectNode;
import bpm.drawing.simulation.SimulatedProcessNode;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.tool.Time;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A simulation manages everything of one simulation session.
 */

public class Simulation {

  /**
   * Current simulated time; updateClock sets it from the agenda, and new activities are scheduled
   * relative to it.
   */
  protected Clock clock;
  /**
   * Holds the finish time of each activity started by startExecutables; finishExecutables takes
   * out each entry when that activity finishes.
   */
  protected Agenda agenda;
  /**
   * Records each started activity, the objects it consumed, and its actual and finish times.
   */
  protected History history;
  protected Vector diagrams; // simulated diagrams
  /**
   * Cleared at the start of startExecutables and set again when any activity is still active or
   * newly started; simulate stops once a step leaves it false.
   */
  protected boolean toContinue;

  /**
   * Creates default simulation.
   */

  public Simulation() {
    clock=new Clock();
    agenda=new Agenda();
    history=new History();
    diagrams=new Vector();
  }

  /**
   * Returns the diagrams.
   */

  public Vector getDiagrams() {
    return diagrams;
  }

  /**
   * Returns the clock.
   */

  public Clock getClock() {
    return clock;
  }

  /**
   * Returns the history.
   */

  public History getHistory() {
    return history;
  }

  /**
   * Sets the method which is simulated.
   */

  public void setMethod(Method method) {

    // Everything is rebuilt, so the clock, schedule, history and diagrams of a previous session
    // are discarded.
    clock=new Clock();
    agenda=new Agenda();
    history=new History();
    diagrams=new Vector();

    // Only diagrams of type coordination are simulated; each is copied into a SimulationDiagram
    // holding its own simulated nodes.
    Enumeration enumeration=method.getDiagrams("coordination").elements();
    while (enumeration.hasMoreElements()) {
      Diagram diagram=(Diagram)enumeration.nextElement();
      SimulationDiagram simDiagram=new SimulationDiagram();
      simDiagram.setDiagram(diagram);
      diagrams.addElement(simDiagram);
    }

  }

  /**
   * Runs simulation.
   */

  public void simulate() {
    // startExecutables recomputes toContinue on every step, so the loop ends after the first step
    // in which no activity is active and none can start.
    toContinue=true;
    while (toContinue) step();
  }

  /**
   * Makes simulation step.
   */

  public void step() {
    // The order matters: activities start at the current time, the clock then jumps to the next
    // scheduled time, and only activities due at that new time finish, so an activity started here
    // can finish in the same call if its end is the earliest agenda entry.
    startExecutables();
    updateClock();
    finishExecutables();
    updateProcessNodes();
  }

  /**
   * Starts executables.
   *
   */

  protected void startExecutables() {

    // Reset here; set back to true below when any activity is active or starts.
    toContinue=false;

    Enumeration enumeration=diagrams.elements();
    while (enumeration.hasMoreElements()) {
     SimulationDiagram diagram=(SimulationDiagram)enumeration.nextElement();
      Enumeration enumeration1=diagram.getNodes().elements();
      while (enumeration1.hasMoreElements()) {
        SimulatedNode node=(SimulatedNode)enumeration1.nextElement();
        SimulatedElement simObject=node.getSimulated();
        // Only activity nodes can start; object and process nodes are skipped.
        if (simObject.getType().equals("activity")) {
          SimulatedExecutable simActivity=(SimulatedExecutable)simObject;
          // A running activity only has its actual time updated in the history, and it keeps the
          // simulation going.
          if (simActivity.isActive()) {
            history.updateActual((SimulatedElement)simActivity,clock.getTime());
            toContinue=true;
            continue;
          } else {
            // An activity that finished in an earlier step becomes used and may start again below
            // if its inputs allow.
            if (simActivity.isFinished()) {
              simActivity.setUsed();
            }
            // Start rule: every required predecessor (a flow or responsibility source) must hold
            // at least one instance, and no inhibiting predecessor may hold any. Example: inputs A
            // with 1 and B with 0 block the start, while A with 1 and an inhibitor with 0 allow
            // it.
            boolean start=true;
            Vector requiredPredecessors=diagram.getRequiredPredecessors(node);
            Enumeration enumeration2=requiredPredecessors.elements();
            while (enumeration2.hasMoreElements()) {
              SimulatedNode prevNode=(SimulatedNode)enumeration2.nextElement();
              SimulatedObject prevObject=(SimulatedObject)prevNode.getSimulated();
              if (prevObject.isIdle()) {
                start=false;
                break;
              }
            }
            if (!start) continue;
            Vector prohibitedPredecessors=diagram.getProhibitedPredecessors(node);
            Enumeration enumeration3=prohibitedPredecessors.elements();
            while (enumeration3.hasMoreElements()) {
              SimulatedNode prevNode=(SimulatedNode)enumeration3.nextElement();
              SimulatedObject prevObject=(SimulatedObject)prevNode.getSimulated();
              if (prevObject.isReady()) {
                start=false;
                break;
              }
            }
            if (!start) continue;
            // An activity with no incoming flow, responsibility or inhibition never starts here.
            if (requiredPredecessors.size()+prohibitedPredecessors.size()==0) continue;
            simActivity.setActive();
            toContinue=true;
            if (simObject.getType().equals("activity")) {
              SimulatedActivity activity=(SimulatedActivity)simActivity;
              // The finish time is a new Time copied from the clock plus the duration; for
              // example, clock 10 with duration 5 schedules the activity at 15.
              Time time=new Time(clock.getTime());
              time.add(activity.getDuration());
              agenda.addAt(activity,time);
              history.addActivity((SimulatedActivityNode)node,clock.getTime(),activity.getDuration());

              // Each required input is logged against the record just added for this activity.
              // Then one instance is removed from it and from every associated object node in
              // other diagrams, so the object is consumed everywhere it appears; removeInstance
              // stops at zero.
              Enumeration enum4=requiredPredecessors.elements();
              while (enum4.hasMoreElements()) {
                SimulatedObjectNode node1=(SimulatedObjectNode)enum4.nextElement();
                history.addObject(node1,(bpm.simulation.Record)(history.getRecords().lastElement()));
                Vector relatives=new Vector();
                searchForAssociates(node1,diagram,relatives);
                Enumeration enum5=relatives.elements();
                while (enum5.hasMoreElements()) {
                  SimulatedObjectNode simNode=(SimulatedObjectNode)enum5.nextElement();
                  SimulatedObject simObj=(SimulatedObject)simNode.getSimulated();
                  simObj.removeInstance();
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Finishes executables.
   */

  protected void finishExecutables() {
    // Activities whose agenda entry equals the new clock time; only these finish, and others stay
    // active.
    Vector simActivities=agenda.getAllAt(clock.getTime());
    Enumeration enumeration=diagrams.elements();
    while (enumeration.hasMoreElements()) {
      SimulationDiagram diagram=(SimulationDiagram)enumeration.nextElement();
      Enumeration enumeration1=diagram.getNodes().elements();
      while (enumeration1.hasMoreElements()) {
        SimulatedNode node=(SimulatedNode)enumeration1.nextElement();
        SimulatedElement simObject=node.getSimulated();
        if (simObject.getType().equals("activity")) {
          SimulatedExecutable simActivity=(SimulatedExecutable)simObject;
          // Every active activity has its actual time updated, whether or not it finishes now.
          if (simActivity.isActive()) {
            history.updateActual((SimulatedElement)simActivity,clock.getTime());
            if (simActivities.contains(simActivity)) {
              simActivity.setFinished();
              // Outputs are the flow targets selected by the activity's scenario index; each
              // target and its associates gain one instance, which can let waiting activities
              // start in the next step.
              Vector requiredSuccessors=diagram.getRequiredSuccessors(node);
              Enumeration enumeration2=requiredSuccessors.elements();
              while (enumeration2.hasMoreElements()) {
                SimulatedObjectNode node1=(SimulatedObjectNode)enumeration2.nextElement();
                Vector relatives=new Vector();
                searchForAssociates(node1,diagram,relatives);
                Enumeration enumeration3=relatives.elements();
                while (enumeration3.hasMoreElements()) {
                  SimulatedObjectNode simNode=(SimulatedObjectNode)enumeration3.nextElement();
                  SimulatedObject simObj=(SimulatedObject)simNode.getSimulated();
                  simObj.addInstance();
                }
              }
              // The activity is taken out of both the local list and the agenda, leaving only
              // unfinished activities scheduled.
              simActivities.removeElement(simActivity);
              agenda.removeAt(simActivity,clock.getTime());
              history.updateFinish((SimulatedElement)simActivity,clock.getTime());
            }
          }
        }
      }
    }
  }

  /**
   * Updates clock.
   */

  protected void updateClock() {
    // The clock jumps straight to the agenda's next time instead of advancing by a fixed unit.
    clock.setTime(agenda.nextTime());
  }

  /**
   * Resets the simulation.
   */

  public void reset() {

    // Unlike setMethod, the diagrams are kept and only their simulated elements are reset, so the
    // same method can be run again from the start.
    clock=new Clock();
    agenda=new Agenda();
    history=new History();

    Enumeration enumeration=diagrams.elements();
    while (enumeration.hasMoreElements()) {
      SimulationDiagram diagram=(SimulationDiagram)enumeration.nextElement();
      Enumeration enumeration1=diagram.getNodes().elements();
      while (enumeration1.hasMoreElements()) {
        SimulatedNode node=(SimulatedNode)enumeration1.nextElement();
        SimulatedElement simObject=node.getSimulated();
        // Objects return to zero instances and processes to idle.
        simObject.reset();
      }
    }

  }

  /**
   * Updates the process nodes to show their state.
   */

  protected void updateProcessNodes() {

    // processNodes collects the process nodes of all diagrams; processStates maps each diagram to
    // a state derived from its activities.
    Vector processNodes=new Vector();
    Hashtable processStates=new Hashtable();

    // gather process node states from activity node states

    Enumeration enumeration=diagrams.elements();
    while (enumeration.hasMoreElements()) {
      SimulationDiagram diagram=(SimulationDiagram)enumeration.nextElement();
      String processState="idle";
      Enumeration enumeration1=diagram.getNodes().elements();
      while (enumeration1.hasMoreElements()) {
        SimulatedNode node=(SimulatedNode)enumeration1.nextElement();
        SimulatedElement simObject=node.getSimulated();
        if (simObject.getType().equals("activity")) {
          SimulatedExecutable simActivity=(SimulatedExecutable)simObject;
          // Precedence is finished over active over used over idle, whatever the node order: a
          // used then an active activity give active, and any finished activity gives finished.
          if (simActivity.isFinished()) processState="finished";
          if (simActivity.isActive() && !processState.equals("finished")) processState="active";
          if (simActivity.isUsed() && processState.equals("idle")) processState="used";
        }
        if (simObject.getType().equals("process")) {
          processNodes.addElement(node);
        }
      }
      processStates.put(diagram,processState);
    }

    // update process nodes

    Enumeration ef=diagrams.elements();
    while (ef.hasMoreElements()) {
      SimulationDiagram diagram=(SimulationDiagram)ef.nextElement();
      String diagramName=diagram.getName();
      Enumeration el=processNodes.elements();
      while (el.hasMoreElements()) {
        SimulatedNode node=(SimulatedNode)el.nextElement();
        // A process node takes the state of the diagram whose name matches its element's name, so
        // a process shown in one diagram mirrors the diagram that details it.
        if (!node.getElement().getName().equals(diagramName)) continue;
        SimulatedProcess simProcess=(SimulatedProcess)node.getSimulated();
        if (processStates.get(diagram).equals("idle")) simProcess.setIdle();
        if (processStates.get(diagram).equals("used")) simProcess.setUsed();
        if (processStates.get(diagram).equals("active")) simProcess.setActive();
        if (processStates.get(diagram).equals("finished")) simProcess.setFinished();
      }
    }

  }

  /**
   * Searches for associates with given object.
   */

  public void searchForAssociates(SimulatedObjectNode node,Diagram diagram,Vector result) {

    // result doubles as the visited set, which ends the recursion on cycles between diagrams and
    // keeps nodes from being added twice.
    if (result.contains(node)) return;
    result.addElement(node);

    // Follows every connection between this object node and a process node: searchInSink matches
    // the outgoing ones in the process's own diagram, and searchInSource matches the incoming
    // ones.
    Enumeration enumeration2=diagram.getConnections().elements();
    while (enumeration2.hasMoreElements()) {
      Connection connection=(Connection)enumeration2.nextElement();
      if (connection.getFrom()==node) {
        SimulatedNode simObject=(SimulatedNode)connection.getTo();
        if (simObject.getType().equals("process")) {
          SimulatedProcessNode processNode=(SimulatedProcessNode)simObject;
          searchInSink(node,connection.getLabel(),diagram,processNode,result);
        }
      }
      if (connection.getTo()==node) {
        SimulatedNode simObject=(SimulatedNode)connection.getFrom();
        if (simObject.getType().equals("process")) {
          SimulatedProcessNode processNode=(SimulatedProcessNode)simObject;
          searchInSource(node,connection.getLabel(),diagram,processNode,result);
        }
      }
    }

  }

  /**
   * Searches for associates.
   */

  protected void searchInSink(SimulatedObjectNode node,String label,Diagram diagram,SimulatedProcessNode node1,Vector result) {

    // Looks up the diagram named after the process node's element; the cast works because diagrams
    // holds SimulationDiagram instances, which extend Diagram. With no such diagram there is
    // nothing to match.
    Diagram diagram1=null;
    Enumeration enumeration=diagrams.elements();
    while (enumeration.hasMoreElements()) {
      Diagram actualDiagram=(Diagram)enumeration.nextElement();
      if (node1.getElement().getName().equals(actualDiagram.getName())) {
        diagram1=actualDiagram;
        break;
      }
    }
    if (diagram1==null) return;

    Enumeration enumeration1=diagram1.getNodes().elements();
    while (enumeration1.hasMoreElements()) {
      SimulatedNode actualNode=(SimulatedNode)enumeration1.nextElement();
      // In that diagram, a process node named after the current diagram stands for it. A
      // connection from that node to a node with the same element and the same label marks the
      // matching object, which is searched in turn. Example: object X flows with label L into
      // process P in diagram D; in diagram P, the connection labelled L from process node D to X
      // is followed.
      if (!actualNode.getType().equals("process") || !actualNode.getElement().getName().equals(diagram.getName())) continue;
      Enumeration enumeration2=diagram1.getConnections().elements();
      while (enumeration2.hasMoreElements()) {
        Connection connection=(Connection)enumeration2.nextElement();
        if (connection.getFrom()==actualNode &&
            connection.getTo().getElement()==node.getElement() &&
            connection.getLabel().equals(label)) searchForAssociates((SimulatedObjectNode)connection.getTo(),diagram1,result);
      }
    }

  }

  /**
   * Searches for associates.
   */

  protected void searchInSource(SimulatedObjectNode node,String label,Diagram diagram,SimulatedProcessNode sink,Vector result) {

    // Mirror of searchInSink: an object that comes out of a process is matched in that process's
    // diagram by a connection from the object into the process node that stands for the current
    // diagram.
    Diagram sourceDiagram=null;
    Enumeration enumeration=diagrams.elements();
    while (enumeration.hasMoreElements()) {
      Diagram actualDiagram=(Diagram)enumeration.nextElement();
      if (sink.getElement().getName().equals(actualDiagram.getName())) {
        sourceDiagram=actualDiagram;
        break;
      }
    }
    if (sourceDiagram==null) return;

    Enumeration enumeration1=sourceDiagram.getNodes().elements();
    while (enumeration1.hasMoreElements()) {
      SimulatedNode actualNode=(SimulatedNode)enumeration1.nextElement();
      if (!actualNode.getType().equals("process") || !actualNode.getElement().getName().equals(diagram.getName())) continue;
      Enumeration enumeration2=sourceDiagram.getConnections().elements();
      while (enumeration2.hasMoreElements()) {
        Connection connection=(Connection)enumeration2.nextElement();
        if (connection.getTo()==actualNode &&
            connection.getFrom().getElement()==node.getElement() &&
            connection.getLabel().equals(label)) searchForAssociates((SimulatedObjectNode)connection.getFrom(),sourceDiagram,result);
      }
    }

  }

}
