package bpm.gui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import bpm.drawing.Node;

import org.junit.Test;

/**
 * Job 2: every node kind and connection kind each canvas offers; a wrong pair of nodes is refused.
 */
public class NodesTest extends Kit {

	@Test
	public void functionalNodesAndConnections() throws Exception {
		tab(model, 0);
		Node p1 = insert(model, "Process", "processes", null, 50, 50);
		Node p2 = insert(model, "Process", "processes", null, 300, 50);
		Node a = insert(model, "Active", "active", null, 50, 300);
		Node s = insert(model, "Passive", "passive", null, 300, 300);
		Node p3 = insert(model, "Process", "processes", "Noname", 500, 200);
		assertEquals("*Noname", p2.getElement().getName());
		assertSame(p1.getElement(), p3.getElement());
		assertEquals(2, model.getMethod().getElements("processes").size());
		assertEquals("process active passive", p1.getType() + " " + a.getType() + " " + s.getType());

		connected(model, "Collaboration", p1, p2);
		connected(model, "Containment", p1, p3);
		connected(model, "Customer", a, p1);
		connected(model, "Product", p2, s);
		connected(model, "Owner", a, p2);
		refused(model, "Collaboration", a, p1);
		refused(model, "Product", s, p1);
		assertEquals(5, p1.getDiagram().getConnections().size());
	}

	@Test
	public void objectNodesAndConnections() throws Exception {
		tab(model, 1);
		Node a1 = insert(model, "Active", "active", null, 50, 50);
		Node a2 = insert(model, "Active", "active", null, 300, 50);
		Node s1 = insert(model, "Passive", "passive", null, 50, 300);
		Node s2 = insert(model, "Passive", "passive", null, 300, 300);
		connected(model, "Association", a1, s1);
		connected(model, "Composition", a1, a2);
		connected(model, "Generalization", s1, s2);
		connected(model, "Role", a2, a1);
		refused(model, "Composition", a1, s2);
		refused(model, "Role", s1, a2);
	}

	@Test
	public void coordinationNodesAndConnections() throws Exception {
		tab(model, 2);
		Node t = insert(model, "Activity", "activities", null, 50, 50);
		Node p = insert(model, "Process", "processes", null, 300, 50);
		Node a = insert(model, "Active", "active", null, 50, 300);
		Node s = insert(model, "Passive", "passive", null, 300, 300);
		assertEquals("activity process", t.getType() + " " + p.getType());
		connected(model, "Flow", s, t);
		connected(model, "Flow", p, s);
		connected(model, "Responsibility", a, t);
		connected(model, "Inhibition", s, t);
		refused(model, "Responsibility", t, a);
		refused(model, "Inhibition", s, p);
		refused(model, "Flow", a, s);
	}
}
