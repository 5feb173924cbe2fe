/*
 * Builds the simulation copy of a diagram and answers the connection queries that Simulation uses
 * to decide when activities start and which objects they produce. setDiagram must run first: it
 * fills the inherited node and connection lists with simulated nodes and rewired connection
 * copies, and the query methods compare against these by identity. Each query builds a new list on
 * every call by scanning all connections.
 */
package bpm.simulation;

import bpm.drawing.Connection;
import bpm.drawing.Flow;
import bpm.drawing.Node;
import bpm.drawing.simulation.SimulatedActiveNode;
import bpm.drawing.simulation.SimulatedActivityNode;
import bpm.drawing.simulation.SimulatedNode;
import bpm.drawing.simulation.SimulatedPassiveNode;
import bpm.drawing.simulation.SimulatedProcessNode;
import bpm.method.Diagram;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A simulation diagram object is the interpretation for the simulation of a diagram object.
 */

public class SimulationDiagram extends Diagram {

  /**
   * Sets the diagram.
   */

  public void setDiagram(Diagram diagram) {

    this.setName(diagram.getName());

    // Maps each original node to its simulated node so that the copied connections can be pointed
    // at the simulated ends.
    Hashtable matchTable=new Hashtable();

    Enumeration enumeration=diagram.getNodes().elements();
    while (enumeration.hasMoreElements()) {
      Node actualNode=(Node)enumeration.nextElement();
      SimulatedNode simNode=null;
      // Each node type must be process, activity, active or passive; for any other type simNode
      // stays null and the call below throws NullPointerException.
      if (actualNode.getType().equals("process")) simNode=new SimulatedProcessNode(actualNode);
      if (actualNode.getType().equals("activity")) simNode=new SimulatedActivityNode(actualNode);
      if (actualNode.getType().equals("active")) simNode=new SimulatedActiveNode(actualNode);
      if (actualNode.getType().equals("passive")) simNode=new SimulatedPassiveNode(actualNode);
      simNode.setDiagram(this);
      nodes.addElement(simNode);
      matchTable.put(actualNode,simNode);
    }

    Enumeration enum1=diagram.getConnections().elements();
    while (enum1.hasMoreElements()) {
      Connection actualConnection=(Connection)enum1.nextElement();
      // Each connection is cloned and deselected, then its ends are replaced through matchTable,
      // so the identity comparisons in the query methods match this diagram's simulated nodes.
      Connection simConnection=(Connection)actualConnection.clone();
      simConnection.setSelected(false);
      simConnection.setFrom((Node)matchTable.get(actualConnection.getFrom()));
      simConnection.setTo((Node)matchTable.get(actualConnection.getTo()));
      connections.addElement(simConnection);
    }

  }

  /**
   * Returns a vector containing all preceding objects.
   */

  public Vector getRequiredPredecessors(Node node) {
    Vector predecessors=new Vector();
    Enumeration enumeration=connections.elements();
    while (enumeration.hasMoreElements()) {
      Connection connection=(Connection)enumeration.nextElement();
      // Flow and responsibility connections both count as required inputs; a source is added once
      // per matching connection, so two connections from one object add it twice.
      if (connection.getType().equals("flow") || connection.getType().equals("responsibility")) {
        if ((connection.getTo()==node)) predecessors.addElement(connection.getFrom());
      }
    }
    return predecessors;
  }

  /**
   * Returns a vector containing all inhibiting preceding objects.
   */

  public Vector getProhibitedPredecessors(Node node) {
    Vector predecessors=new Vector();
    Enumeration enumeration=connections.elements();
    while (enumeration.hasMoreElements()) {
      Connection connection=(Connection)enumeration.nextElement();
      // Inhibition sources are kept apart because Simulation blocks a start when any of them holds
      // an instance.
      if (connection.getType().equals("inhibition")) {
        if (connection.getTo()==node) predecessors.addElement(connection.getFrom());
      }
    }
    return predecessors;
  }

  /**
   * Returns a vector containing all succeeding objects.
   */

  public Vector getRequiredSuccessors(Node startNode) {
    // The start node must hold a simulated executable, whose index selects which scenario-tagged
    // flows count.
    int index=((SimulatedExecutable)((SimulatedNode)startNode).getSimulated()).getIndex();
    Vector successors=new Vector();
    Enumeration enumeration=connections.elements();
    while (enumeration.hasMoreElements()) {
      Connection connection=(Connection)enumeration.nextElement();
      if (connection.getFrom()==startNode) {
        // Every outgoing connection is cast to Flow, so only flows may leave an executable node.
        Flow flow=(Flow)connection;
        int[] scenarios=flow.getScenarios();
        // A flow with no scenarios is always taken; otherwise it is taken once per entry equal to
        // the index. Example: index 2 takes flows tagged {} or {1,2}, skips {3}, and adds a target
        // twice for {2,2}.
        if (scenarios.length==0) successors.addElement(flow.getTo());
        else {
          for (int i=0; i<scenarios.length; i++) {
            if (index==scenarios[i]) successors.addElement(flow.getTo());
          }
        }
      }
    }
    return successors;
  }

}
