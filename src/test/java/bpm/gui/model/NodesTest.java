package bpm.gui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import bpm.drawing.Node;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 2: every node kind and connection kind each canvas offers; a wrong pair of nodes is refused.
 */
public class NodesTest {

	BPModel model;

	@Before
	public void open() throws Exception {
		model = Kit.open();
	}

	@After
	public void close() throws Exception {
		Kit.dispose(model);
	}

	@Test
	public void functionalNodesAndConnections() throws Exception {
		Kit.tab(model, 0);
		Node p1 = Kit.insert(model, "Process", "processes", null, 50, 50);
		Node p2 = Kit.insert(model, "Process", "processes", null, 300, 50);
		Node a = Kit.insert(model, "Active", "active", null, 50, 300);
		Node s = Kit.insert(model, "Passive", "passive", null, 300, 300);
		Node p3 = Kit.insert(model, "Process", "processes", "Noname", 500, 200);
		assertEquals("*Noname", p2.getElement().getName());
		assertSame(p1.getElement(), p3.getElement());
		assertEquals(2, model.getMethod().getElements("processes").size());
		assertEquals("process active passive", p1.getType() + " " + a.getType() + " " + s.getType());

		Kit.connected(model, "Collaboration", p1, p2);
		Kit.connected(model, "Containment", p1, p3);
		Kit.connected(model, "Customer", a, p1);
		Kit.connected(model, "Product", p2, s);
		Kit.connected(model, "Owner", a, p2);
		Kit.refused(model, "Collaboration", a, p1);
		Kit.refused(model, "Product", s, p1);
		assertEquals(5, p1.getDiagram().getConnections().size());
	}

	@Test
	public void objectNodesAndConnections() throws Exception {
		Kit.tab(model, 1);
		Node a1 = Kit.insert(model, "Active", "active", null, 50, 50);
		Node a2 = Kit.insert(model, "Active", "active", null, 300, 50);
		Node s1 = Kit.insert(model, "Passive", "passive", null, 50, 300);
		Node s2 = Kit.insert(model, "Passive", "passive", null, 300, 300);
		Kit.connected(model, "Association", a1, s1);
		Kit.connected(model, "Composition", a1, a2);
		Kit.connected(model, "Generalization", s1, s2);
		Kit.connected(model, "Role", a2, a1);
		Kit.refused(model, "Composition", a1, s2);
		Kit.refused(model, "Role", s1, a2);
	}

	@Test
	public void coordinationNodesAndConnections() throws Exception {
		Kit.tab(model, 2);
		Node t = Kit.insert(model, "Activity", "activities", null, 50, 50);
		Node p = Kit.insert(model, "Process", "processes", null, 300, 50);
		Node a = Kit.insert(model, "Active", "active", null, 50, 300);
		Node s = Kit.insert(model, "Passive", "passive", null, 300, 300);
		assertEquals("activity process", t.getType() + " " + p.getType());
		Kit.connected(model, "Flow", s, t);
		Kit.connected(model, "Flow", p, s);
		Kit.connected(model, "Responsibility", a, t);
		Kit.connected(model, "Inhibition", s, t);
		Kit.refused(model, "Responsibility", t, a);
		Kit.refused(model, "Inhibition", s, p);
		Kit.refused(model, "Flow", a, s);
	}
}
