/*
 * Draws the one node given by setNode, which must be called before draw because draw reads it.
 */
package com.welsara.jsif.comm;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Paints a node as its rectangle with its name centered inside.
 */
public class NodeRectangle {
	private INode node;

	public void setNode(INode node) {
		this.node = node;
	}

	/**
	 * Draws the rectangle's border in the given color and the name in black, so the name stays
	 * legible on a light color.
	 */
	public void draw(Graphics g, Color color) {
		g.setColor(color);
		g.drawRect(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		FontMetrics metrics = g.getFontMetrics();
		g.setColor(Color.BLACK);
		// Centers the text: the baseline sits at top + (height + ascent - descent) / 2, so y 0,
		// height 40, ascent 12 and descent 4 give 24.
		g.drawString(node.getName(), node.getX() + (node.getWidth() - metrics.stringWidth(node.getName())) / 2,
				node.getY() + (node.getHeight() + metrics.getAscent() - metrics.getDescent()) / 2);
	}

}
