/*
 * Checks through the Kit helpers that each of the three model tabs offers its node kinds and
 * connection kinds. A pair of nodes that a connection kind does not allow is refused with an error
 * and adds nothing. specsShown renders one node offscreen twice, texts hidden and then shown, and
 * compares the pixels. This lets the last test check activity texts without a window.
 */
package bpm.gui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bpm.drawing.ActivityNode;
import bpm.drawing.Node;
import bpm.drawing.control.ControlledActivityNode;
import bpm.drawing.simulation.SimulatedActivityNode;
import bpm.method.Activity;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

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
		// Picking "Noname" puts a third node on p1's element rather than creating one; the second
		// created process was named "*Noname", so the method holds 2 processes.
		Node p3 = insert(model, "Process", "processes", "Noname", 500, 200);
		assertEquals("*Noname", p2.getElement().getName());
		assertSame(p1.getElement(), p3.getElement());
		assertEquals(2, model.getMethod().getElements("processes").size());
		// Node types are the lower-case kind names.
		assertEquals("process active passive", p1.getType() + " " + a.getType() + " " + s.getType());

		connected(model, "Collaboration", p1, p2);
		connected(model, "Containment", p1, p3);
		connected(model, "Customer", a, p1);
		connected(model, "Product", p2, s);
		connected(model, "Owner", a, p2);
		// The refused pairs use the wrong node kind (active to process) or reverse an allowed
		// direction (passive to process), and the 5 drawn connections stay 5.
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
		// Flow is accepted from passive to activity and from process to passive but refused from
		// active to passive; responsibility is refused from activity to active.
		connected(model, "Flow", s, t);
		connected(model, "Flow", p, s);
		connected(model, "Responsibility", a, t);
		connected(model, "Inhibition", s, t);
		refused(model, "Responsibility", t, a);
		refused(model, "Inhibition", s, p);
		refused(model, "Flow", a, s);
	}

	/** Whether the node, drawn or printed, looks different with its texts shown. */
	static boolean specsShown(Node node, boolean print) {
		// pixels[0] holds the picture with texts hidden and pixels[1] the picture with them shown.
		int[][] pixels = new int[2][];
		for (int i = 0; i < 2; i++) {
			node.setVisibility(i == 1);
			BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			// Filling the whole 300 by 200 image first gives both renders the same background;
			// black is set afterwards for the node itself.
			g.fillRect(0, 0, 300, 200);
			g.setColor(Color.black);
			if (print)
				node.print(g, 1, new Point());
			else
				node.draw(g);
			pixels[i] = image.getRGB(0, 0, 300, 200, null, 0, 300);
		}
		// The result is true as soon as any pixel differs.
		return !Arrays.equals(pixels[0], pixels[1]);
	}

	@Test
	public void activityTextsShowTheScenariosThereAre() {
		Activity activity = new Activity();
		Node node = new ActivityNode(activity);
		node.setOrigin(new Point(100, 50));
		// The simulated and controlled nodes wrap the same node, and the test expects all three to
		// follow its activity's scenarios.
		Node[] nodes = { node, new SimulatedActivityNode(node), new ControlledActivityNode(node) };
		// the one default scenario is shown
		for (Node n : nodes)
			assertTrue(specsShown(n, false));
		assertTrue(specsShown(node, true));
		// with no scenario there is nothing to show
		for (Object row : activity.getScenarios())
			Collections.fill((Vector) row, "");
		// Every scenario cell is now an empty string, so none of the three nodes may change when
		// its texts are shown.
		for (Node n : nodes)
			assertFalse(specsShown(n, false));
		assertFalse(specsShown(node, true));
	}
}
