package bpm.drawing.control;

import bpm.control.ControlledObject;
import bpm.drawing.Node;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * ControlledObjectNode graphic node of a controlled role
 * element. It is a superclass of ControlledActiveNode and ControlledPassiveNode.
 * The drawCharge method is overridden to draw the instance number.
 */
public abstract class ControlledObjectNode extends ControlledNode {

	static final long serialVersionUID = -8795554286757309901L;

	public ControlledObjectNode (Node node) {
		super(node);
	}

	// Draws the charge icon and, if there are several instances, their number.
	protected void drawCharge (Graphics g, Color color) {

		// The base lightning icon is drawn first so the count badge is painted over it.
		super.drawCharge(g, color);

		// Shows the count only when there is more than one instance.
		int number = ((ControlledObject) getControlled()).getInstances().size();
		// No badge is drawn for zero or one instance.
		if (number>1) {

			Color save = g.getColor();

			g.setFont(new Font((bpm.tool.Public.FONT).getName(), Font.BOLD, (bpm.tool.Public.FONT).getSize()));
			String info = new Integer(number).toString();
			FontMetrics fm = g.getFontMetrics();
			int width = fm.stringWidth(info);
			int height = fm.getMaxAscent()+fm.getMaxDescent();
			// The badge is placed like the activity scenario badge, at the node's bottom-left
			// corner, with yellow text on black.
			Rectangle bNum = new Rectangle(box.x-2, box.y+box.height-height, width+4, height);
			g.setColor(Color.black);
			g.fillRect(bNum.x, bNum.y, bNum.width, bNum.height);
			g.setColor(Color.yellow);
			g.drawString(info, bNum.x+2, bNum.y+fm.getMaxAscent());

			// The font is set back to the shared font, not to the one in use before the call.
			g.setFont(bpm.tool.Public.FONT);
			g.setColor(save);
		}
	}
}
