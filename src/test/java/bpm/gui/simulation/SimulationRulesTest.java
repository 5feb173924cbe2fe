package bpm.gui.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bpm.drawing.Flow;
import bpm.drawing.Inhibition;
import bpm.drawing.Node;
import bpm.drawing.simulation.SimulatedNode;
import bpm.drawing.simulation.SimulatedObjectNode;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.simulation.Record;
import bpm.simulation.SimulatedActivity;
import bpm.simulation.SimulatedExecutable;
import bpm.simulation.SimulatedObject;
import bpm.simulation.Simulation;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The simulation's rules the view's jobs rest on, on models built with the editor's classes.
 */
public class SimulationRulesTest {

	static Simulation simulation(Method m) {
		Simulation s = new Simulation();
		s.setMethod(m);
		return s;
	}

	static SimulatedNode node(Simulation s, String diagram, String name) {
		for (Object d : s.getDiagrams())
			if (((Diagram) d).getName().equals(diagram))
				for (Object n : ((Diagram) d).getNodes())
					if (((Node) n).getElement().getName().equals(name))
						return (SimulatedNode) n;
		throw new AssertionError(diagram + " has no " + name);
	}

	static SimulatedObject object(Simulation s, String name) {
		return (SimulatedObject) node(s, "Order", name).getSimulated();
	}

	/** An inhibitor holding an instance blocks the start; a flow bound to scenarios feeds only for them. */
	@Test
	public void inhibitionAndScenarioFlows() {
		Method m = new Method();
		Sim.workedCase(m);
		Diagram d = Sim.diagram(m, "Order");
		Node check = (Node) d.getNodes().elementAt(1);
		Sim.connect(d, new Inhibition(), Sim.add(m, d, Sim.passive("Stop"), 120, 200), check);
		((Flow) d.getConnections().elementAt(1)).setScenarios(new int[] { 1 }); // to Checked: second scenario
		Sim.connect(d, new Flow(), check, Sim.add(m, d, Sim.passive("Rejected"), 220, 200)).setScenarios(new int[] { 0, 0 });
		Simulation s = simulation(m);
		object(s, "OrderForm").setInstances(2);
		object(s, "Clerk").setInstances(1);
		object(s, "Stop").setInstances(1);
		s.step();
		assertEquals(0, s.getHistory().getRecords().size());
		assertEquals(2, object(s, "OrderForm").getInstances());

		object(s, "Stop").setInstances(0);
		s.step();
		assertEquals(1, s.getHistory().getRecords().size());
		assertEquals(0, object(s, "Checked").getInstances());
		assertEquals(2, object(s, "Rejected").getInstances());
	}

	/** Activities finish in agenda order; an open record keeps its actual time and costs nothing yet. */
	@Test
	public void agendaAndOpenRecords() {
		Method m = new Method();
		Sim.workedCase(m);
		Simulation s = simulation(m);
		object(s, "OrderForm").setInstances(2);
		object(s, "Clerk").setInstances(2);
		s.step();
		s.step(); // Check starts again at 00:01:30 with Bill; Bill is due first
		assertEquals("00:02:00", s.getClock().getTime().toString());
		Record open = (Record) s.getHistory().getRecords().elementAt(1);
		assertEquals("Check", open.getActivity().getElement().getName());
		assertEquals(null, open.getFinish());
		assertEquals("00:00:30", open.getDuration().toString());
		assertEquals(0f, open.getCosts(), 0f);
		assertEquals(20f, s.getHistory().getActivityBasedCosts(), 0f);
		assertTrue(((SimulatedExecutable) open.getActivity().getSimulated()).isActive());
		s.step();
		assertEquals("00:03:00", open.getFinish().toString());
		assertEquals(35f, s.getHistory().getActivityBasedCosts(), 0f);
	}

	/**
	 * Objects joined through process connections share their instances, and a process node shows
	 * the state of the diagram it names.
	 */
	@Test
	public void associatesAndProcessNodes() {
		Method m = new Method();
		Sim.linked(m);
		Simulation s = simulation(m);
		SimulatedObjectNode form = (SimulatedObjectNode) node(s, "Main", "OrderForm");
		Vector associates = new Vector();
		s.searchForAssociates(form, (Diagram) s.getDiagrams().elementAt(1), associates);
		assertEquals(2, associates.size());
		assertTrue(associates.contains(node(s, "Order", "OrderForm")));
		for (Object o : associates)
			((SimulatedObject) ((SimulatedNode) o).getSimulated()).setInstances(2);
		object(s, "Clerk").setInstances(1);
		s.step();
		assertEquals(1, object(s, "OrderForm").getInstances());
		assertEquals(1, ((SimulatedObject) form.getSimulated()).getInstances());
		SimulatedExecutable shown = (SimulatedExecutable) node(s, "Main", "Order").getSimulated();
		assertTrue(shown.isFinished());
		s.step();
		s.step(); // nothing runs any more: both activities are used
		assertTrue(shown.isUsed());
	}

	/** Costs "*N" are per hour; a whole day counts with the time's shift, 8 hours unless given. */
	@Test
	public void costsPerHour() {
		SimulatedActivity a = new SimulatedActivity();
		Vector rows = new Vector();
		rows.addElement(new Vector(Arrays.asList("long", "01:00:30", "*10", "")));
		a.setScenarios(rows);
		assertEquals(85f, a.getCosts(), 0.001f);
		((Vector) rows.firstElement()).setElementAt("01:00:30/4", 1);
		a.setScenarios(rows);
		assertEquals(45f, a.getCosts(), 0.001f);
	}
}
