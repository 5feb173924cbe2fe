package bpm.drawing;

import bpm.tool.External;

import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;

/**
 * A node or a connection of a diagram.
 */
public interface GraphicElement extends External, Serializable, Cloneable
{

    public void draw(Graphics g);

    /**
     * Prints the element scaled by the factor and moved by the offset.
     */
    public void print(Graphics g, float factor, Point offset);

}
