package bpm.app;

import bpm.simulation.Simulation;

/**
 * An application that simulates its model.
 */
public interface SimulationType {

	public Simulation getSimulation();

}
