/*
 * Draws a role node as a filled stick figure, plus a box listing the attribute and service names
 * of its element. The draw methods work in screen coordinates taken from box and grey the figure
 * when selected; the print methods repeat the same geometry scaled by a zoom factor and shifted by
 * an origin, always in black. Both spec methods lay out text in rows of equal height h, with row 0
 * given to the element name, which they pass along but do not draw.
 */
package bpm.drawing;

import bpm.method.Active;
import bpm.method.ProcessElement;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Role node.
 */

public class ActiveNode extends ObjectNode {

	/**
	 * Fixed so that a class change which keeps the serialized form compatible does not make stored
	 * nodes fail to deserialize.
	 */
	static final long serialVersionUID = -5943399178844741074L;

	// ========================================================================

	public ActiveNode() {
		super();
	}

	public ActiveNode(final ProcessElement e) {
		super(e);
		// The 22 by 36 box is the area the icon covers: the legs end at 22 + 14 = 36, and the body
		// spans x+3 to x+19.
		setBox(new Rectangle(0, 0, 22, 36));
	}

	// ========================================================================

	public String getType() {
		return "active";
	}

	// ========================================================================

	/**
	 * Draws the agent icon, in gray when the node is selected.
	 * 
	 * @param g
	 *            the graphic context.
	 */
	protected void drawIcon(final Graphics g) {
		final Color old = g.getColor();
		// Both branches draw the same body, legs and head; they differ only in colour.
		if (getSelected()) {
			g.setColor(Color.gray);
			g.fillRoundRect(box.x + 3, box.y + 8, 16, 14, 2, 2);
			g.fillRect(box.x + 6, box.y + 22, 4, 14);
			g.fillRect(box.x + 12, box.y + 22, 4, 14);
			g.fillOval(box.x + 8, box.y, 6, 6);
		} else {
			g.setColor(Color.black);
			g.fillRoundRect(box.x + 3, box.y + 8, 16, 14, 2, 2);
			g.fillRect(box.x + 6, box.y + 22, 4, 14);
			g.fillRect(box.x + 12, box.y + 22, 4, 14);
			g.fillOval(box.x + 8, box.y, 6, 6);
		}
		g.setColor(old);
	}

	/**
	 * Draws the specifications (attributes and services) of the agent.
	 * 
	 * @param g
	 *            the graphic context.
	 */
	protected void drawSpecs(final Graphics g) {
		final Color old = g.getColor();

		final Vector toDraw = new Vector();
		final Vector attributes = new Vector();
		final Vector services = new Vector();

		// The name goes in first so that it reaches textBox with the specs, yet the drawing loop
		// below starts at row 1 and does not draw it.
		toDraw.addElement(element.getName());

		for (Enumeration e = ((Active) getElement()).getAttributes().elements(); e
				.hasMoreElements();) {
			final String attr = (String) ((Vector) e.nextElement())
					.firstElement();
			// An entry with an empty name is skipped, so it takes no row and does not count toward
			// the separators.
			if (!attr.equals("")) {
				attributes.addElement(attr);
				toDraw.addElement(attr);
			}
		}

		for (Enumeration e = ((Active) getElement()).getServices().elements(); e
				.hasMoreElements();) {
			final String serv = (String) ((Vector) e.nextElement())
					.firstElement();
			if (!serv.equals("")) {
				services.addElement(serv);
				toDraw.addElement(serv);
			}
		}

		// Only the name is listed, so there are no specs and nothing is drawn.
		if (toDraw.size() == 1) {
			return;
		}

		g.setFont(Public.FONT);
		final FontMetrics fm = g.getFontMetrics();

		final Rectangle b = textBox(toDraw, fm);
		final int h = fm.getMaxAscent() + fm.getMaxDescent();
		// With no attributes, two lines two pixels apart stand under row 0; otherwise one line
		// sits under row 0, and, when services exist, a second sits after the attribute rows: with
		// h = 15 and 2 attributes, the lines fall at b.y+15 and b.y+45.
		if (attributes.size() == 0) {
			g.drawLine(b.x, b.y + h - 1, b.x + b.width, b.y + h - 1);
			g.drawLine(b.x, b.y + h + 1, b.x + b.width, b.y + h + 1);
		} else {
			g.drawLine(b.x, b.y + h, b.x + b.width, b.y + h);
			if (services.size() > 0) {
				g.drawLine(b.x, b.y + h + (h * attributes.size()), b.x
						+ b.width, b.y + h + (h * attributes.size()));
			}
		}

		for (int i = 1; i < toDraw.size(); i++) {
			final String s = (String) toDraw.elementAt(i);

			// Each row is centred, and its baseline sits h*i below the top: a 40-pixel string in a
			// 60-pixel box starts at b.x+10.
			g.drawString(s,
					b.x
							+ (int) Math.round((b.width - fm.stringWidth(s)) / 2.0),
					b.y + fm.getMaxAscent() + h * i);
		}
		g.setColor(old);
	}

	/**
	 * Draws in print the agent icon.
	 * 
	 * @param g
	 *            the graphic context.
	 * @param factor
	 *            the zoom factor
	 * @param orig
	 *            the origin position.
	 */
	protected void printIcon(final Graphics g, final float factor,
			final Point orig) {
		final Color old = g.getColor();
		g.setColor(Color.black);
		// Each coordinate is (box offset) * factor + origin and each size is size * factor, both
		// rounded: with factor 2, box.x 10 and orig.x 0, the body sits at x 26 with width 32.
		g.fillRoundRect(Math.round((box.x + 3) * factor + orig.x),
				Math.round((box.y + 8) * factor + orig.y),
				Math.round(16 * factor), Math.round(14 * factor),
				Math.round(2 * factor), Math.round(2 * factor));
		g.fillRect(Math.round((box.x + 6) * factor + orig.x),
				Math.round((box.y + 22) * factor + orig.y),
				Math.round(4 * factor), Math.round(14 * factor));
		g.fillRect(Math.round((box.x + 12) * factor + orig.x),
				Math.round((box.y + 22) * factor + orig.y),
				Math.round(4 * factor), Math.round(14 * factor));
		g.fillOval(Math.round((box.x + 8) * factor + orig.x),
				Math.round(box.y * factor + orig.y), Math.round(6 * factor),
				Math.round(6 * factor));
		g.setColor(old);
	}

	/**
	 * Draws in print the agent specs.
	 * 
	 * @param g
	 *            the graphic context.
	 * @param factor
	 *            the zoom factor
	 * @param orig
	 *            the origin position.
	 */
	protected void printSpecs(final Graphics g, final float factor,
			final Point orig) {
		final Color old = g.getColor();

		final Vector toDraw = new Vector();
		final Vector attributes = new Vector();
		final Vector services = new Vector();

		toDraw.addElement(element.getName());

		for (Enumeration e = ((Active) getElement()).getAttributes().elements(); e
				.hasMoreElements();) {
			final String attr = (String) ((Vector) e.nextElement())
					.firstElement();
			if (!attr.equals("")) {
				attributes.addElement(attr);
				toDraw.addElement(attr);
			}
		}

		for (Enumeration e = ((Active) getElement()).getServices().elements(); e
				.hasMoreElements();) {
			final String serv = (String) ((Vector) e.nextElement())
					.firstElement();
			if (!serv.equals("")) {
				services.addElement(serv);
				toDraw.addElement(serv);
			}
		}

		if (toDraw.size() == 1) {
			return;
		}

		// The font scales with the drawing: a 12-point font at factor 0.5 prints at 6.
		final int fontSize = Math.round(Public.FONT.getSize() * factor);
		g.setFont(new Font(Public.FONT.getName(), Public.FONT.getStyle(),
				fontSize));
		final FontMetrics fm = g.getFontMetrics();

		final Rectangle b = textPrintBox(toDraw, fm, factor, orig);
		final int h = fm.getMaxAscent() + fm.getMaxDescent();
		if (attributes.size() == 0) {
			// The gap between the double lines scales too; a factor below 0.5 rounds l to 0, and
			// both lines fall on the same row.
			final int l = Math.round(1 * factor);
			g.drawLine(b.x, b.y + h - l, b.x + b.width, b.y + h - l);
			g.drawLine(b.x, b.y + h + l, b.x + b.width, b.y + h + l);
		} else {
			g.drawLine(b.x, b.y + h, b.x + b.width, b.y + h);
			if (services.size() > 0) {
				g.drawLine(b.x, b.y + h + (h * attributes.size()), b.x
						+ b.width, b.y + h + (h * attributes.size()));
			}
		}

		for (int i = 1; i < toDraw.size(); i++) {
			final String s = (String) toDraw.elementAt(i);

			g.drawString(s,
					b.x
							+ (int) Math.round((b.width - fm.stringWidth(s)) / 2.0),
					b.y + fm.getMaxAscent() + h * i);
		}
		g.setColor(old);
	}

}
