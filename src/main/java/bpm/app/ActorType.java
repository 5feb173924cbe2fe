/*
 * The interface an actor's application implements, giving its employee and a refresh.
 */
package bpm.app;

import bpm.actor.Employee;

/**
 * An actor's application.
 */
public interface ActorType {

	public Employee getEmployee();

	public void update();

}
