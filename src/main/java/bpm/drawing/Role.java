package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Class Role is a specialization of the class arrow, manages the role connection
 * between two active nodes or two passive nodes in BPM
 */

public class Role extends Arrow {

    /**
     * Creates a role.
     */

    public Role() {
        super();
        // This is assigned after super(), so the default label replaces any label the superclass
        // constructor set. Its text comes from the "asa" entry of Public.texts.
        label = Public.texts.getString("asa");
    }

    /**
     * Gives a role type.
     *
     * @return role type.
     */

    public String getType() {
        return "role";
    }

    /**
     * Finds out if the role connection is correct.
     *
     * @return true if the connection is correct, i.e. connects two active nodes or two passive nodes.
     */

    public boolean isCorrect() {
        // && binds tighter than ||, so this accepts active to active or passive to passive. Mixed
        // pairs are rejected.
        return from instanceof ActiveNode && to instanceof ActiveNode || from instanceof PassiveNode && to instanceof PassiveNode;
    }

    /**
     * Special drawing of role symbol connection (arrow of a role): black arrow's lines.
     *
     * @param graphics, graphics space to draw in
     */

    protected void drawSymbol(Graphics graphics) {
	Color color = graphics.getColor();
	
        computeArrow();
        graphics.setColor(Color.black);
        // Two segments, arrow[0] to arrow[1] and arrow[1] to arrow[2], form an open head with no
        // base line and no fill.
        for (int i = 1; i < 3; i++)
            graphics.drawLine(arrow[i-1].x, arrow[i-1].y, arrow[i].x, arrow[i].y);
	
	graphics.setColor(color);
    }

    /**
     * Special printing of role symbol connection (arrow of a role): black arrow's lines.
     *
     * @param graphics, document's page to draw to
     * @param scale, scale factor for the document
     * @param offset, displacement in the document
     */

    protected void printSymbol(Graphics graphics, float scale, Point offset) {
	Color color = graphics.getColor();
	
        computeArrow();
        graphics.setColor(Color.black);
        for (int i = 1; i < 3; i++)
            graphics.drawLine(Math.round(arrow[i-1].x*scale+offset.x), Math.round(arrow[i-1].y*scale+offset.y), Math.round(arrow[i].x*scale+offset.x), Math.round(arrow[i].y*scale+offset.y));
	
	graphics.setColor(color);
    }

    /**
     * Opens the edit dialog for a role (arrow between two active nodes or two passive nodes).
     *
     * @param application, the application to open dialog for
     */

    public void edit(AppType application) {
	// Role passes FROM where Product and Responsibility pass LABEL.
	new EditConnection(application, this, EditConnection.FROM).show();
    }

    public void view(AppType application) {
        new ViewConnection(application, this, ViewConnection.FROM).show();
    }

    // Saved data.

    static final long serialVersionUID = -1153504624896173182l;
}
