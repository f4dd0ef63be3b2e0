/*
 * Callers set the color of g first, because draw uses whatever color is current.
 */
package com.welsara.jsif.comm.geometry;

import java.awt.Graphics2D;

/**
 * A shape that paints itself in the current color of the graphics it is given.
 */
public abstract class Figure {

	public abstract void draw(Graphics2D g);

}
