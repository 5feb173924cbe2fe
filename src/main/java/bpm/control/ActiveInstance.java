/*
 * Represents a process instance of an active object, adding a service list to the inherited
 * attributes. assignObject merges in every parent that the control finds for the assigned object.
 * It adds each parent to the object list if it is absent, copies each named attribute the instance
 * lacks and, for non-passive parents, copies each named service it lacks, then delegates to
 * Instance. Entries are Vectors whose first element is the name, and matching is by that name
 * only. Existing entries keep their values, and the first parent that supplies a name wins.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.gui.control.EditActiveInstance;
import bpm.method.Active;
import bpm.method.ProcessObject;

import java.util.Enumeration;
import java.util.Vector;

public class ActiveInstance extends Instance {

	static final long serialVersionUID = -6752836264956344385L;

	/**
	 * Each entry is a Vector whose first element is the service name, in the same layout as the
	 * parent services it is copied from.
	 */
	protected Vector services = new Vector(); // of services

	public String getType() {

		return "active";
	}

	public void setServices(Vector value) {

		services = value;
	}

	public Vector getServices() {

		return services;
	}

	public boolean isActive() {

		return true;
	}

	// overridden: Instance

	public void assignObject(AppType app, ProcessObject object) {

		// add searched parent if not yet in collection
		// add attributes and services from searched parent

		Enumeration search = ((ControlType) app).getControl().searchAllParents(object).elements();
		while (search.hasMoreElements()) {
			ProcessObject parent = (ProcessObject) (search.nextElement());

			if (!getObjects().contains(parent))
				getObjects().addElement(parent);

			Enumeration parentAtts = parent.getAttributes().elements();
			while (parentAtts.hasMoreElements()) {
				Vector parentAtt = (Vector) (parentAtts.nextElement());
				// A parent entry with an empty name is skipped and never copied.
				if (((String) (parentAtt.firstElement())).length() == 0) continue; // null attribute

				boolean contains = false;

				Enumeration instanceAtts = attributes.elements();
				while (instanceAtts.hasMoreElements()) {
					Vector instanceAtt = (Vector) (instanceAtts.nextElement());

					// Matching uses the first element only. For example, if the instance already
					// has "cost", a parent's "cost" entry is not added, whatever its other values.
					if (instanceAtt.firstElement().equals(parentAtt.firstElement())) {
						contains = true;

						break;
					}
				}

				// Adds a copy of the parent's Vector, so later edits to the instance's list do not
				// change the parent's list. The copy is shallow, so the elements themselves are
				// shared.
				if (!contains)
					attributes.addElement(parentAtt.clone());
			}

			// only for active parents

			if (parent.isPassive())
				continue; // passive

			// The cast relies on every non-passive parent being an Active.
			Enumeration parentServs = ((Active) parent).getServices().elements();
			while (parentServs.hasMoreElements()) {
				Vector parentServ = (Vector) (parentServs.nextElement());
				if (((String) (parentServ.firstElement())).length() == 0) continue; // null service

				boolean contains = false;

				Enumeration instanceServs = services.elements();
				while (instanceServs.hasMoreElements()) {
					Vector instanceServ = (Vector) (instanceServs.nextElement());

					if (instanceServ.firstElement().equals(parentServ.firstElement())) {
						contains = true;

						break;
					}
				}

				if (!contains)
					services.addElement(parentServ.clone());
			}
		}

		// Runs after the merge, so the parent objects and inherited entries are already in place
		// when Instance handles the assignment.
		super.assignObject(app, object);
	}

	public void edit(AppType app) {

		(new EditActiveInstance(app, this)).show();
	}

	public void view(AppType app) {

		// do nothing
	}
}
