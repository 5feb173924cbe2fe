package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.gui.control.EditPassiveInstance;
import bpm.method.ProcessObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class that represents a concrete passive instance.
 * This class is part of the control concept.
 */
public class PassiveInstance extends Instance {
    static final long serialVersionUID = -7511020152985445056L;

    /**
     * Returns the type of the instance, i.e. passive.
     * @return  the type string "passive"
     */
    public String getType() {
        return "passive";
    }
    /**
     * Assigns the given process object to this object. If the process
     * object is a composite the component list is initialized.
     * @param app  application object
     * @param o  process object
     */
    public void assignObject(AppType app, ProcessObject o) {
        // assign the parents of o recursively
        Enumeration exc = ((ControlType)app).getControl().searchAllParents(o).elements();
        // Each parent is assigned only once, so repeated calls do not duplicate objects.
        // super.assignObject runs last because it checks the objects assigned here for composites.
        while (exc.hasMoreElements()) {
            ProcessObject object = (ProcessObject)exc.nextElement();
            if (!getObjects().contains(object)) {
                getObjects().addElement(object); // assign target
            }
            // copy named attributes that are not yet present
            Enumeration atts = object.getAttributes().elements(); // AppAttributes
            while (atts.hasMoreElements()) {
                Vector att = (Vector)atts.nextElement();
                // Each attribute is a non-empty vector whose first element is its name. Attributes
                // with an empty name are not copied.
                if (((String)att.firstElement()).length() == 0) continue;
                boolean exists = false;
                Enumeration exi = attributes.elements(); // AppAttributes
                while (exi.hasMoreElements()) {
                    Vector attri = (Vector)exi.nextElement();
                    // An attribute already on the instance under the same name is kept. A copy
                    // of the parent's attribute is added, so values set here stay the instance's.
                    if (attri.firstElement().equals(att.firstElement())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    attributes.addElement(att.clone());
                }
            }
        }
        // let the base class initialize the component list
        super.assignObject(app, o);
    }
    /**
     * Returns true if the instance is passive.
     * @return  passive or active
     */
    public boolean isPassive() {
        return true;
    }
    /**
     * Opens the edit dialog for this instance.
     * @param app  application object
     */
    public void edit(AppType app) {
        new EditPassiveInstance(app, this).show();
    }
    /**
     * Opens the read-only dialog for this instance.
     * @param app  application object
     */
    public void view(AppType app) {
    }
}
