package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.app.MethodType;
import bpm.method.Active;
import bpm.method.Passive;
import bpm.method.ProcessObject;
import bpm.remote.RemoteActorInstance;
import bpm.remote.RemoteActorObject;
import bpm.remote.RemoteEmployee;
import bpm.remote.RemoteManager;
import bpm.tool.Public;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Class that supplies services for the distributed execution of user
 * actors.
 * The server application creates one instance of this class. Any user
 * client log in by calling one of the methods of this class.<br>
 * This class is part of the control concept.
 */
public class Manager
        extends UnicastRemoteObject
        implements RemoteManager, Serializable {
    static final long serialVersionUID = -3728056447811135265L;
    protected transient AppType app; // The application.
    protected transient Registry registry; // The RMI registry of the server.
    protected String port; // The port number of the RMI registry.
    protected String processID; // The process ID of this server process.
    protected transient Vector employees = new Vector(); // The employees of this server process.
    protected Vector activities = new Vector(); // The activities provided to the employees.
    protected transient Vector users = new Vector(); // The users of this manager.

    /**
     * Constructs a Manager object
     *
     * @exception  RemoteException  on communication error
     */
    public Manager() throws RemoteException {
        port = "1099";
        processID = "Noname";
    }
    /**
     * Sets the application.
     * @param app  application object
     */
    public void setApplication(AppType app) {
        this.app = app;
    }
    /**
     * Returns the RMI registry used by this manager.
     * @return  RMI registry
     */
    public Registry getRegistry() {
        return registry;
    }
    /**
     * Sets RMI registry to use by this manager.
     * @param registry  RMI registry
     */
    public void setRegistry(Registry registry) {
        this.registry = registry;
    }
    /**
     * Returns the port number of the RMI registry used by this manager.
     * @return  port string
     */
    public String getPort() {
        return port;
    }
    /**
     * Sets the port number of the RMI registry to use by this manager.
     * @param port  port string
     */
    public void setPort(String port) {
        this.port = port;
    }
    /**
     * Returns the ID of this process used by this manager.
     * @return  process ID string
     */
    public String getProcessID() {
        return processID;
    }
    /**
     * Sets the ID of this application to use by this manager.
     * @param processID  process ID string
     */
    public void setProcessID(String processID) {
        this.processID = processID;
    }
    /**
     * Returns the activities managed by this manager.
     * @return  activities vector
     */
    public Vector getActivities() {
        return activities;
    }
    /**
     * Sets the activities managed by this manager.
     * @param activities  activities vector
     */
    public void setActivities(Vector activities) {
        this.activities = activities;
    }
    /**
     * Returns the employee clients accessing this manager.
     * @return  employees vector
     */
    public Vector getEmployees() {
        return employees;
    }
    /**
     * Sets the employee clients accessing this manager.
     * @param employees  employees vector
     */
    public void setEmployees(Vector employees) {
        this.employees = employees;
    }
    /**
     * Returns the user (may be an employee client) currently working
     * modifying possibly sensitive data, that no other user may access.
     * @return  employees vector or timer
     */
    public Vector getUsers() {
        return users;
    }
    /**
     * Sets the user (may be an employee client) currently working
     * modifying possibly sensitive data, that no other user may access.
     * @param users  employees vector or timer
     */
    public void setUsers(Vector users) {
        this.users = users;
    }
    /**
     * Establishes a connection with the RMI registry if
     * there is a free process ID for this manager.
     * If the specified RMI registry does not exist, it is created.
     */
    public void connect() {
        // Cleared first so that every failed path below leaves the manager reporting isConnected()
        // == false.
        registry = null;
        // The port must be a decimal integer string. A NumberFormatException is raised here,
        // before the try, and is not caught.
        int p = new Integer(port).intValue();
        try {
            // try the existing registry
            registry = LocateRegistry.getRegistry(p);
            // getRegistry only builds a stub, so list() is the first real contact. If it fails,
            // the catch below creates a registry on the same port.
            String[] names = registry.list();
            for (int i = 0; i < names.length; i++) {
                // A name already bound means another server is using this process ID. The
                // connection is refused instead of replacing that binding.
                if (names[i].equals(processID)) {
                    JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("ProcessIDAlreadyUsed") + "!", Public.texts.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    registry = null;
                    return;
                }
            }
            registry.rebind(processID, this);
        } catch (Exception e) {
            // no valid registry exists, create a new one
            registry = null;
            try {
                // This fails, for example, when the port is already taken; the manager then stays
                // disconnected.
                registry = LocateRegistry.createRegistry(p);
                // enable access to this manager
                registry.rebind(processID, this);
            } catch (Exception ex) {
                registry = null;
            }
        }
    }
    /**
     * Abandons the connection to the RMI registry.
     */
    public void disconnect() {
        if (registry != null) {
            try {
                // Failures to unbind are ignored. The finally block drops the registry anyway, so
                // the manager counts as disconnected.
                registry.unbind(processID);
            } catch (Exception e) {
            } finally {
                registry = null;
            }
        }
    }
    /**
     * Returns true if this manager established a connection with an RMI registry.
     * @return  connection status
     */
    public boolean isConnected() {
        if (registry == null) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Updates the vector of activity objects managed by this manager.
     * Removes all activities that are either finished (manually, finished=true)
     * or used (automatically, used=true) from the vector.
     */
    public void updateActivities() {
        // This iterates over a clone because matching elements are removed from activities inside
        // the loop.
        Enumeration e = ((Vector)activities.clone()).elements();
        while (e.hasMoreElements()) {
            ActorActivity activity = (ActorActivity)e.nextElement();
            try {
                // An activity whose status query throws is kept in the list.
                if (activity.isFinished() || activity.isUsed()) {
                    activities.removeElement(activity);
                }
            } catch (Exception ex) {
            }
        }
    }
    /**
     * Informs all employees connected to this manager that a new activity list
     * is available.
     */
    public void distributeActivities() {
        Enumeration e = employees.elements();
        while (e.hasMoreElements()) {
            RemoteEmployee employee = (RemoteEmployee)e.nextElement();
            try {
                // An unreachable employee is skipped but stays registered, and the remaining
                // employees are still notified.
                employee.update();
            } catch (Exception ex) {
            }
        }
    }
    /**
     * Locks the manager for this server object.
     * @return  operation performed or not
     */
    public boolean lock() {
        // The first element of users is the lock holder. Here the server itself asks for the lock
        // and is refused, with a dialog, while a live employee or a timer holds it. Holding it
        // already counts as success.
        synchronized(users) {
            if (users.size() > 0) {
                Object user = users.firstElement();
                if (user instanceof RemoteEmployee) {
                    try {
                        // The actor name is read before verify so the warning can name the holder.
                        // If either remote call throws, the holder is treated as gone and its
                        // entry is dropped.
                        String actor = ((RemoteEmployee)user).getActor();
                        ((RemoteEmployee)user).verify();
                        lockedWarning(actor);
                        return false;
                    } catch (Exception e) {
                        users.removeElement(user);
                    }
                }
                if (user instanceof Timer) {
                    lockedWarning(Public.texts.getString("Timer"));
                    return false;
                }
                if (user == this) {
                    return true;
                }
            }
            // This is appended, so it becomes the holder only when the list was empty or its dead
            // employee entry was just removed.
            users.addElement(this);
        }
        return true;
    }
    /**
     * Unlocks the manager for this server object.
     * @return  operation performed or not
     */
    public boolean unlock() {
        boolean success;
        synchronized(users) {
            // This returns false when the server was not in the list; only its first entry is
            // removed.
            success = users.removeElement(this);
        }
        return success;
    }
    /**
     * Prints a warning dialog box that this server is currently
     * locked by an actor.
     * @param agent  name of the actor using the server
     */
    protected void lockedWarning(String agent) {
        JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("ApplicationLockedBy") + " " + agent + ". " + Public.texts.getString("TryLater"), Public.texts.getString("Warning"), JOptionPane.WARNING_MESSAGE);
    }
    /**
     * Locks the manager for this automatic timer object.
     * @param timer  automatic timer object
     * @return  operation performed or not
     */
    public boolean lock(Timer timer) {
        // This is the same protocol for automatic timers, without dialogs. Any timer already at
        // the head counts as success without adding this timer, so several timers run under one
        // entry.
        synchronized(users) {
            if (users.size() > 0) {
                Object user = users.firstElement();
                if (user instanceof RemoteEmployee) {
                    try {
                        ((RemoteEmployee)user).getActor();
                        ((RemoteEmployee)user).verify();
                        return false;
                    } catch (Exception e) {
                        users.removeElement(user);
                    }
                }
                if (user instanceof Timer) {
                    return true;
                }
                // The server holding the lock blocks timers.
                if (user == this) {
                    return false;
                }
            }
            users.addElement(timer);
        }
        return true;
    }
    /**
     * Unlocks the manager for this automatic timer object.
     * @param timer  automatic timer object
     * @return  operation performed or not
     */
    public boolean unlock(Timer timer) {
        boolean success;
        synchronized(users) {
            // This is false for a timer that ran under another timer's entry, since it was never
            // added.
            success = users.removeElement(timer);
        }
        return success;
    }
    /**
     * Registers an employee to receive further information
     * on updated activities.
     *
     * @param  employee  employee client
     * @exception  RemoteException  on communication error
     */
    public synchronized void connect(RemoteEmployee employee) throws RemoteException {
        // Each employee is registered only once. A failing initial update is ignored and the
        // registration stays.
        if (!employees.contains(employee)) {
            employees.addElement(employee);
        }
        try {
            employee.update();
        } catch (Exception e) {
        }
    }
    /**
     * Unregisters an employee from receiving further information.
     *
     * @param  employee  employee client
     * @exception  RemoteException  on communication error
     */
    public synchronized void disconnect(RemoteEmployee employee) throws RemoteException {
        if (employees.contains(employee)) {
            employees.removeElement(employee);
        }
    }
    /**
     * Does nothing if the client is alive.
     *
     * @exception  RemoteException  on communication error
     */
    public void verify() throws RemoteException {
    }
    /**
     * Lets the control application update its data.
     *
     * @exception  RemoteException  on communication error
     */
    public void update() throws RemoteException {
        ((ControlType)app).update();
    }
    /**
     * Returns all activities provided by this manager for
     * the given employee. App must be a control application.
     * @param employee  employee client
     * @return  vector with all activities
     * @exception  RemoteException  on communication error
     */
    public Vector getActivitiesFor(RemoteEmployee employee) throws RemoteException {
        // An employee whose actor name cannot be read gets an empty vector.
        Vector availables = new Vector();
        String actor;
        try {
            actor = employee.getActor();
        } catch (Exception e) {
            return availables;
        }
        // collect every activity that lists the employee's actor among its actors
        Enumeration e = activities.elements();
        while (e.hasMoreElements()) {
            ActorActivity activity = (ActorActivity)e.nextElement();
            Enumeration ex = activity.getActors().elements();
            while (ex.hasMoreElements()) {
                ActiveInstance performer = (ActiveInstance)ex.nextElement();
                // Activities are matched to the employee by equal actor name.
                if (performer.getName().equals(actor)) {
                    availables.addElement(activity);
                }
            }
        }
        return availables;
    }
    /**
     * Returns all control instances of the given actor object.
     * App must be a control application.
     * @param object  actor object
     * @return  vector with all instances of the given actor object
     * @exception  RemoteException  on communication error
     */
    public Vector getInstances(RemoteActorObject object) throws RemoteException {
        // The app must be a ControlType.
        Control control = ((ControlType)app).getControl();
        Vector instances = new Vector(); // the instances to be returned
        Enumeration e = control.getInstances(object.getType()).elements(); // all instances that exist
        while (e.hasMoreElements()) { // loop through all instances
            Instance instance = (Instance)e.nextElement();
            Enumeration exc = instance.getObjects().elements(); // the process objects assigned with the instance
            while (exc.hasMoreElements()) { // loop through all assigned objects
                ProcessObject o = (ProcessObject)exc.nextElement();
                try {
                    if (o.getName().equals(object.getName())) { // it is an instance of the given actor object
                        ActorInstance actor = null;
                        // Only the type string "active" selects the active wrapper; any other type
                        // is wrapped as passive.
                        if (instance.getType().equals("active")) {
                            actor = new ActorActiveInstance(app, (ActiveInstance)instance);
                        } else {
                            actor = new ActorPassiveInstance(app, (PassiveInstance)instance);
                        }
                        instances.addElement(actor);
                        // One wrapper is made per instance, even when several of its assigned
                        // objects carry the name.
                        break;
                    }
                } catch (Exception ex) {
                }
            }
        }
        return instances;
    }
    /**
     * Creates a new control instance of the given actor object. App must
     * be a control application. Only used for user defined instances.
     * @param object  actor object
     * @return  actor instance wrapping the new instance, or null on error
     * @exception  RemoteException  on communication error
     */
    public RemoteActorInstance createInstance(RemoteActorObject object) throws RemoteException {
        // This returns null when the remote name or type cannot be read or the method lookup
        // fails. In those cases nothing has been added to the control data yet.
        Control control = null;
        Instance instance = null; // the new instance
        ActorInstance instanceActor = null; // prepared actor instance
        String name = null; // actor object name
        try {
            name = object.getName();
        } catch (Exception e) {
            return null;
        }
        // assign the process object of the same name, if there is one
        try {
            if (object.getType().equals("active")) {
                instance = new ActiveInstance();
                instanceActor = new ActorActiveInstance(app, (ActiveInstance)instance);
                Enumeration ex = ((MethodType)app).getMethod().getElements("active").elements();
                while (ex.hasMoreElements()) {
                    ProcessObject o = (ProcessObject)ex.nextElement();
                    if (o.getName().equals(name)) {
                        // Only the first process object with the same name is assigned. If none
                        // matches, the instance has no objects.
                        instance.assignObject(app, o);
                        break;
                    }
                }
            } else {
                instance = new PassiveInstance();
                instanceActor = new ActorPassiveInstance(app, (PassiveInstance)instance);
                Enumeration ex = ((MethodType)app).getMethod().getElements("passive").elements();
                while (ex.hasMoreElements()) {
                    ProcessObject o = (ProcessObject)ex.nextElement();
                    if (o.getName().equals(name)) {
                        instance.assignObject(app, o);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        control = ((ControlType)app).getControl();
        // write new instance into its vector
        control.getInstances(instance.getType()).addElement(instance);
        instance.setName(Public.texts.getString("a") + name);
        control.uniqueNameFor(instance, instance.getType());
        ((ControlType)app).setControlChanged(true);
        return instanceActor;
    }
    /**
     * Returns the given actor object followed by actor objects for all
     * children of the process object of the same name and type.
     * @param object  actor object to search for
     * @return  all actor objects found
     * @exception  RemoteException  on communication error
     */
    public Vector searchAllChildren(RemoteActorObject object) throws RemoteException {
        ProcessObject child = null; // child process object
        ProcessObject link = null; // process object matching object
        Vector objects = new Vector(); // the vector to be returned
        // object is always the first element, even when its name or type cannot be read.
        objects.addElement(object);
        String name = null; // actor object name
        String type = null; // actor object type
        try {
            name = object.getName();
            type = object.getType();
        } catch (Exception e) {
            return objects;
        }
        Enumeration exc = ((MethodType)app).getMethod().getElements(type).elements(); // all process objects of this type
        while (exc.hasMoreElements()) {
            link = (ProcessObject)exc.nextElement();
            if (link.getName().equals(name)) {
                Enumeration objectsIn = ((ControlType)app).getControl().searchAllChildren(link).elements(); // find all children
                while (objectsIn.hasMoreElements()) {
                    child = (ProcessObject)objectsIn.nextElement();
                    // The identity check keeps the matched object out of its own child list.
                    if (child != link) { // add all children that are not the object itself
                        try {
                            if (child.getType().equals("active")) {
                                objects.addElement(new ActorActive(app, (Active)child));
                            } else {
                                objects.addElement(new ActorPassive(app, (Passive)child));
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
                // Only the first process object with the matching name is searched.
                break;
            }
        }
        return objects;
    }
    /**
     * Returns actor objects for all components of the process object
     * of the same name and type as the given actor object.
     * @param object  actor object to search for
     * @return  all actor objects found
     * @exception  RemoteException  on communication error
     */
    public Vector searchAllComponents(RemoteActorObject object) throws RemoteException {
        ProcessObject component = null; // component process object
        ProcessObject link = null; // process object matching object
        Vector objects = new Vector(); // the vector to be returned
        String name = null; // actor object name
        String type = null; // actor object type
        try {
            name = object.getName();
            type = object.getType();
        } catch (Exception e) {
            // Unlike searchAllChildren, object is not included here, so a failed lookup yields an empty
            // vector.
            return objects;
        }
        Enumeration exc = ((MethodType)app).getMethod().getElements(type).elements(); // all process objects of this type
        while (exc.hasMoreElements()) {
            link = (ProcessObject)exc.nextElement();
            if (link.getName().equals(name)) {
                Enumeration objectsIn = ((ControlType)app).getControl().searchAllComponents(link).elements(); // find all components
                while (objectsIn.hasMoreElements()) {
                    component = (ProcessObject)objectsIn.nextElement();
                    try {
                        if (component.getType().equals("active")) {
                            objects.addElement(new ActorActive(app, (Active)component));
                        } else {
                            objects.addElement(new ActorPassive(app, (Passive)component));
                        }
                    } catch (Exception ex) {
                    }
                }
                break;
            }
        }
        return objects;
    }
    /**
     * Locks the manager for an employee that starts an activity.
     * @param employee  employee client
     * @return  operation performed or not
     * @exception  RemoteException  on communication error
     */
    public boolean lock(RemoteEmployee employee) throws RemoteException {
        synchronized(users) {
            if (users.size() > 0) {
                Object user = users.firstElement();
                // The server or a timer holding the lock refuses an employee. The same employee
                // asking again succeeds without a second entry.
                if ((user == this) || (user instanceof Timer)) {
                    return false;
                }
                if (user.equals(employee)) {
                    return true;
                }
                try {
                    ((RemoteEmployee)user).verify();
                    return false;
                } catch (Exception e) {
                    users.removeElement(user);
                }
            }
            users.addElement(employee);
        }
        return true;
    }
    /**
     * Unlocks the manager for an employee that finished an activity.
     * @param employee  employee client
     * @return  operation performed or not
     * @exception  RemoteException  on communication error
     */
    public boolean unlock(RemoteEmployee employee) throws RemoteException {
        boolean success;
        synchronized(users) {
            // This is false when the employee held no entry.
            success = users.removeElement(employee);
        }
        return success;
    }
}
