/*
 * Builds a controlled copy of a drawing diagram and answers graph queries over that copy's
 * connections. setDiagram wraps each source node in a controlled node picked by its type string,
 * keeps a map from each original node to its copy, and then clones every connection and rewires
 * its ends through that map. setDiagram must therefore run before any query. The predecessor and
 * successor queries each scan the shared connections vector and compare endpoints by identity,
 * filtering by connection type or by scenario numbers.
 */
package bpm.control;

import bpm.drawing.Connection;
import bpm.drawing.Flow;
import bpm.drawing.Node;
import bpm.drawing.control.ControlledActiveNode;
import bpm.drawing.control.ControlledActivityNode;
import bpm.drawing.control.ControlledNode;
import bpm.drawing.control.ControlledPassiveNode;
import bpm.drawing.control.ControlledProcessNode;
import bpm.method.Diagram;
import bpm.tool.Associates;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ControlDiagram extends Diagram {

	static final long serialVersionUID = 5828504557536811862L;

		//Kontrolliert-Diagramm aus Diagramm füllen
		public void setDiagram(Diagram diagram) //Diagramm als Quelle 
		{
			//Namen übernehmen
			this.setName(diagram.getName());
			
			// Maps each source node to its copy; the connection loop below looks ends up here, and
			// a node that was not copied yields null there.
			Hashtable hashtable = new Hashtable();
			Enumeration elements = diagram.getNodes().elements();
			//Kopieren von Knoten im Diagramm
			while (elements.hasMoreElements()) {
				Node node = (Node) elements.nextElement();
				// If the type matches none of the four strings, this stays null and the setDiagram
				// call below throws a NullPointerException.
				ControlledNode controlledNode = null;
				if(node.getType().equals("process")){	
					controlledNode = new ControlledProcessNode(node);
				}
				if(node.getType().equals("activity")){	
					controlledNode = new ControlledActivityNode(node);
				}
				if(node.getType().equals("active")){	
					controlledNode = new ControlledActiveNode(node);
				}
				if(node.getType().equals("passive")){		
					controlledNode = new ControlledPassiveNode(node);
				}	
				//Verbindung Diagramm-Knoten setzten
				controlledNode.setDiagram(this);
				this.nodes.addElement(controlledNode);
				//Ablegen in Hashtable mit Original als Schlüssel
				hashtable.put(node,controlledNode);
			}
			
			
			//Pfeile austauschen auf bei andere Knoten, hier Kopien.
			elements = diagram.getConnections().elements();
			while (elements.hasMoreElements()) {
				Connection connection = (Connection) elements.nextElement();
				// The rewiring is applied to the clone, so the source diagram's connection objects
				// are not the ones given new ends; the clone's selection is also cleared.
				Connection clone = (Connection) connection.clone();
				clone.setSelected(false);
				clone.setFrom((Node) hashtable.get(connection.getFrom()));
				clone.setTo((Node) hashtable.get(connection.getTo()));
				
				this.connections.addElement(clone);

			}
		}
		
		/**
		 * Collects the sources of every "flow" or "responsibility" connection that ends at the
		 * given node. Endpoints are compared by identity, so the node must be one of this
		 * diagram's copies. A source is added once per matching connection, so it can appear more
		 * than once.
		 */
		public Vector getRequiredPredecessors(Node node) {
			Vector nodes = new Vector();
			Enumeration elements = connections.elements();
			while (elements.hasMoreElements()) {
				Connection connection = (Connection) elements.nextElement();
				if ((connection.getType().equals("flow") || connection.getType().equals("responsibility"))
						&& connection.getTo() == node) {
					nodes.addElement(connection.getFrom());
				}
			}
			return nodes;
		}
		
		/**
		 * Same scan as getRequiredPredecessors, but only "inhibition" connections count.
		 */
		public Vector getProhibitedPredecessors(Node node) {
			Vector nodes = new Vector();
			Enumeration elements = connections.elements();
			while (elements.hasMoreElements()) {
				Connection connection = (Connection) elements.nextElement();
				if (connection.getType().equals("inhibition")
						&& connection.getTo() == node) {
					nodes.addElement(connection.getFrom());
				}
			}
			return nodes;
		}
		
		/**
		 * Only an activity supplies a scenario index; any other element uses 0. Every outgoing
		 * connection is cast to Flow, so a non-Flow connection leaving the node throws a
		 * ClassCastException. A target is kept if the flow lists no scenarios or lists the index.
		 * For example, scenarios {0,2} with index 2 keep the target, while index 1 drops it. An
		 * index listed twice adds the target twice.
		 */
		public Vector getRequiredSuccessors(Node node) {
			ControlledElement controlledElement = ((ControlledNode) node).getControlled();
			int index = 0;
			//Szenarioindex bestimmen
			if (controlledElement.getType().equals("activity")) {
				index = ((ControlledActivity) controlledElement).getIndex();
			}
			Vector nodes = new Vector();
			Enumeration elements = connections.elements();
			while (elements.hasMoreElements()) {
				Connection connection = (Connection) elements.nextElement();
				if (connection.getFrom() == node) {
					Flow flow = (Flow)connection;
					//Szenarien beachten
					int[] scenarios = flow.getScenarios();
					if (scenarios.length == 0) {
						nodes.addElement(flow.getTo());
					} else {
						for (int i = 0; i < scenarios.length; i++) {
							if (index == scenarios[i]) {
								nodes.addElement(flow.getTo());
							}	
						}
					}
				}
			}
			return nodes;
		}
		
		/**
		 * Unlike getRequiredSuccessors, this does not filter. It pairs each outgoing flow's target
		 * with that flow's whole scenario array. The cast requires the node's controlled element
		 * to be a ControlledActivity.
		 */
		public Vector getSuccessorsWithScenarios(Node node) {
			ControlledActivity activity = (ControlledActivity)
				((ControlledNode) node).getControlled();
			Vector nodes = new Vector();
			Enumeration elements = connections.elements();
			while (elements.hasMoreElements()) {
				Connection connection = (Connection) elements.nextElement();
				if (connection.getFrom() == node) {
					Flow flow = (Flow)connection;
					//Szenarien beachten
					int[] scenarios = flow.getScenarios();
					Associates associates = new Associates(flow.getTo(),scenarios);
					nodes.addElement(associates);
				}
			}
			return nodes;
		}
		
	}
