/*
 * Holds a named diagram as a Vector of Node objects and a Vector of Connection objects whose from
 * and to ends refer to those nodes. Neighbour queries and node removal scan the connection list
 * and compare ends by identity. Export and import write and read the name, nodes and connections
 * in that order.
 */
package bpm.method;

import bpm.app.AppType;
import bpm.drawing.Connection;
import bpm.drawing.Node;
import bpm.gui.model.RenameDiagram;
import bpm.tool.ExportStream;
import bpm.tool.External;
import bpm.tool.ImportStream;
import bpm.tool.Nameable;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class Diagram implements Nameable,Serializable,External {
	static final long serialVersionUID = 925115348388570553L;
	
	protected String name;
	protected Vector nodes;
	protected Vector connections;
	
	public Diagram(){
		name="Noname";
		nodes = new Vector();
		connections = new Vector();
	}
	
	public void setName(String n){ this.name = n; }
	public String getName(){ return name; }
	
	public Vector getConnections(){ return connections; }
	public Vector getNodes(){ return nodes; }
	
	public void rename(AppType a){ new RenameDiagram(a,this).show(); };
	
	public Vector relatedConnections(Node node){
		Vector temp = new Vector();
		Enumeration enu = connections.elements();
		while (enu.hasMoreElements()){
			Connection tcon = (Connection)enu.nextElement();
			if ( tcon.getFrom() == node || tcon.getTo() == node )
				temp.addElement(tcon);
		}
		return temp;
	}
	
	/**
	 * Returns the from-node of every connection ending at n, so a node appears once per connection
	 * and may repeat.
	 */
	public Vector getPredecessors(Node n){
		Vector pred = new Vector();
		Enumeration enu = connections.elements();
		while (enu.hasMoreElements()){
			Connection tcon = (Connection)enu.nextElement();
			if (tcon.getTo() == n)
				pred.addElement(tcon.getFrom());
		}
		return pred;
	}
	
	/**
	 * Mirror of getPredecessors with from and to swapped.
	 */
	public Vector getSuccessors(Node n){
		Vector succ = new Vector();
		Enumeration enu = connections.elements();
		while (enu.hasMoreElements()){
			Connection tcon = (Connection)enu.nextElement();
			if (tcon.getFrom() == n)
				succ.addElement(tcon.getTo());
		}
		return succ;
	}
	
	/**
	 * Matching connections are gathered first and removed afterwards, so the connection list is
	 * not changed while it is being enumerated. Afterwards no connection refers to the removed
	 * node.
	 */
	public void removeNode(Node node){
		nodes.removeElement(node);
		Enumeration enu = relatedConnections(node).elements();
		while (enu.hasMoreElements())
			connections.removeElement(enu.nextElement());
	}
	
	public void exportObject(ExportStream s){
		s.exportString("name",name);
		s.exportExternalVector("nodes",nodes);
		s.exportExternalVector("connections",connections);
	}
	public void importObject(ImportStream s) throws IOException{
		name=s.importString("name");
		nodes=s.importExternalVector("nodes");
		connections=s.importExternalVector("connections");
	}
}
