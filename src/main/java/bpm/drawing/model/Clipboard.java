/*
 * Holds the nodes and connections of a copied selection as two replaceable Vectors, and computes
 * the rectangle that encloses every node's box.
 */
package bpm.drawing.model;

import bpm.drawing.Node;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class Clipboard {
    protected Vector nodes = new Vector();
    /**
     * Verbindungen zwischen den Knoten der Knotenmenge
     */
    protected Vector connections = new Vector();

    public Clipboard() {
    }

    public void setConnections(Vector connections) {
        this.connections = connections;
    }

    public Vector getConnections() {
        return connections;
    }

    public void setNodes(Vector nodes) {
        this.nodes = nodes;
    }

    public Vector getNodes() {
        return nodes;
    }

    /**
     * Liefert Rechteck, dass alle Knoten der Knotenmenge umgibt
     */
    public Rectangle surrounding() {
        // Needs at least one node: on an empty Vector, firstElement throws NoSuchElementException.
        // The loop unions the first box with itself as well, which changes nothing. Example: boxes
        // (0,0,10,10) and (20,5,10,10) give (0,0,30,15).
        Rectangle box = ((Node)nodes.firstElement()).getBox();
        for(Enumeration e = nodes.elements(); e.hasMoreElements();)
            box = box.union(((Node)e.nextElement()).getBox());
        return box;
    }
}
