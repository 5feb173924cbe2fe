package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.method.ProcessObject;
import bpm.tool.Nameable;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Abstract class that holds the common properties and methods of the
 * active and passive instances.
 * This class is part of the control concept.
 */
public abstract class Instance implements Nameable, Serializable {
    static final long serialVersionUID = -7834661589400277424L;
    protected String name = "Noname"; // The name of the instance
    protected Vector attributes = new Vector(); // user defined attributes
    protected Vector objects = new Vector(); // process objects assigned with the instance
    /**
     * A null list means "not composite"; a non-null list, even an empty one, makes isComposite
     * return true.
     */
    protected Vector components; // may hold objects of this type to enable hierarchical structures

    /*
     * Abstract methods
     */
    public abstract String getType(); // Returns active or passive depending on the instance type.
    public abstract void edit(AppType app); // Opens the edit dialog for this instance.
    public abstract void view(AppType app); // Opens the read-only dialog for this instance.

    /**
     * Returns true if this instance is composite, i.e. it contains other
     * instances.
     * @return  composite or not
     */
    public boolean isComposite() {
        return components != null;
    }
    /**
     * Sets the name of this instance.
     * @param name  name string
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Returns the name of this instance.
     * @return  name string
     */
    public String getName() {
        return name;
    }
    /**
     * Sets the user defined attributes.
     * @param attributes  vector of attributes
     */
    public void setAttributes(Vector attributes) {
        this.attributes = attributes;
    }
    /**
     * Returns the user defined attributes.
     * @return  vector of attributes
     */
    public Vector getAttributes() {
        return attributes;
    }
    /**
     * Sets the process objects assigned with the instance.
     * @param objects  vector of objects
     */
    public void setObjects(Vector objects) {
        this.objects = objects;
    }
    /**
     * Returns the process objects assigned with this instance.
     * @return  vector of objects
     */
    public Vector getObjects() {
        return objects;
    }
    /**
     * Returns the instances this instances contains.
     * @return  vector of components
     */
    public Vector getComponents() {
        return components;
    }
    /**
     * Sets the instances this instances contains.
     * @param components  vector of components
     */
    public void setComponents(Vector components) {
        this.components = components;
    }
    /**
     * Returns all instances this instance contains and may contain
     * recursively.
     * @return  vector of all components
     */
    public Vector getAllComponents() {
        return getAllComponents(new Vector());
    }
    /**
     * Returns all instances this instance contains and may contain
     * recursively.
     * @param instances  vector of components
     * @return  vector of all components
     */
    protected Vector getAllComponents(Vector instances) {
        // The given vector is filled in place and returned. Every level of the recursion appends
        // to this same accumulator.
        Vector allComponents = instances;
        if (components != null) {
            Enumeration e = components.elements();
            while (e.hasMoreElements()) {
                Instance instance = (Instance)e.nextElement();
                // Instances already collected are skipped, so an instance reachable along several
                // paths appears once and a cycle of components cannot recurse forever.
                if (allComponents.contains(instance)) {
                    continue;
                }
                allComponents.addElement(instance);
                if (instance.isComposite()) {
                    allComponents = instance.getAllComponents(allComponents);
                }
            }
        }
        return allComponents;
    }
    /**
     * Assigns the given process object to this object. If the process
     * object is a composite the component list is initialized.
     * @param app  application object
     * @param o  process object
     */
    public void assignObject(AppType app, ProcessObject o) {
        // The app must implement ControlType, otherwise the cast throws ClassCastException.
        Control control = ((ControlType)app).getControl();
        // An existing component list is kept as it is. A new empty list is created only when none
        // exists and one of the objects already assigned is composite. The argument o is not
        // inspected here, so subclasses must add objects first.
        if (!isComposite()) {
            Enumeration e = getObjects().elements();
            while (e.hasMoreElements()) {
                ProcessObject parent = (ProcessObject)e.nextElement();
                if (control.isComposite(parent)) {
                    setComponents(new Vector());
                    break;
                }
            }
        }
    }
    /**
     * Returns true if the instance is passive.
     * @return  passive or active
     */
    public boolean isPassive() {
        // This is the base default; subclasses override isPassive or isActive to report their
        // kind.
        return false;
    }
    /**
     * Returns true if the instance is active.
     * @return  active or passive
     */
    public boolean isActive() {
        return false;
    }
}
