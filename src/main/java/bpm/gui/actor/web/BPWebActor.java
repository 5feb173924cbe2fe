/*
 * Runs the actor window inside an applet. The constructor takes the host from the applet's code
 * base. show() sizes and places the frame and registers it in the shared Public.WINDOWS list, and
 * close() disconnects, disposes and unregisters it. Status text goes to the applet, cast to run,
 * and every window opened by newWindow() shares that applet.
 */
package bpm.gui.actor.web;

import bpm.actor.Employee;
import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.app.actor.web.run;
import bpm.gui.actor.BPActor;
import bpm.tool.Public;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

public class BPWebActor extends BPActor implements AppType,ActorType {

    protected JApplet applet;

    /**
     * Set only by fatalError(). While it is true, show() opens no window and reports finished
     * status instead.
     */
    protected boolean fatalError;

    public BPWebActor(JApplet applet) {
        super();
        String host = applet.getCodeBase().getHost();
        employee.setHost(host);
        this.applet=applet;
    }

    /**
     * Replaces employee with a new Employee for this actor. If that throws, an error dialog
     * appears and the flag makes later show() calls skip the window.
     */
    protected void fatalError() {
        try {
            employee=new Employee(this);
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(null,
                Public.texts.getString("FatalErrorWhileLoadingApplication"),
                Public.texts.getString("Error")+"!",
                JOptionPane.ERROR_MESSAGE);
            fatalError=true;
            return;
        }
        fatalError=false;
    }

    public void show() {
        if (!fatalError) {
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            float percent=0.5f;
            int w=(int)(percent*dim.width);
            int h=(int)(percent*dim.height);
            getFrame().setSize(w,h);
            // Adds a random shift of about 25 pixels either way to the centred position. On a
            // 1280×1024 screen w is 640, so x lands near 320, and any negative result is clamped
            // to 0.
            int x=dim.width/2-w/2+(int)(Math.random()*50-25);
            int y=dim.height/2-h/2+(int)(Math.random()*50-25);
            if (x<0) x=0;
            if (y<0) y=0;
            getFrame().setLocation(x, y);
            panel.update();
            getFrame().show();
            ((run)applet).setStatus(Public.texts.getString("BPActorStarted"));
            requestDefaultFocus();
            synchronized (Public.WINDOWS) {
                Public.WINDOWS.addElement(this);
            }
        }
        else {
            ((run)applet).setStatus(Public.texts.getString("BPActorFinished"));
        }
    }

    protected void newWindow() {
        new BPWebActor(applet).show();
    }

    protected void connectivity() {
        new WebConnectivityDialog(this).show();
    }

    protected void close() {
        employee.disconnect();
        getFrame().setVisible(false);
        getFrame().dispose();
        // The removal and the empty check share one lock, so only the close that empties the list
        // reports finished.
        synchronized (Public.WINDOWS) {
            Public.WINDOWS.removeElement(this);
            if (Public.WINDOWS.isEmpty()) {
                ((run)applet).setStatus(Public.texts.getString("BPActorFinished"));
            }
        }
    }


}
