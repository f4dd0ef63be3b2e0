/*
 * Draws one transition from the nodes, transition and calculator set beforehand. All three are
 * read on each draw, so the line follows changes to the layout.
 */
package com.welsara.jsif.comm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import com.welsara.jsif.comm.geometry.Point;
import com.welsara.jsif.comm.geometry.PointList;
import com.welsara.jsif.comm.geometry.TransitionArrow;

/**
 * Paints a transition as a polyline between the borders of its nodes, with an arrow head at the
 * target and its name at the label point.
 */
public class TransitionLine {
	private Nodes nodes;
	private ITransition transition;
	private ICalculateCoordinate calcCoord;

	public void setNodes(Nodes nodes) {
		this.nodes = nodes;
	}

	public void setTransition(ITransition transition) {
		this.transition = transition;
	}

	public void setCalcCoord(ICalculateCoordinate calcCoord) {
		this.calcCoord = calcCoord;
	}

	/**
	 * Draws the line and its arrow head in the given color and the name in black, as NodeRectangle
	 * draws node names.
	 */
	public void draw(Graphics g, Color color) {
		// The label point is later derived from these same points, which keeps the label on the
		// drawn line.
		PointList points = calcCoord.getTransitionPoints(transition, nodes);
		g.setColor(color);
		g.drawPolyline(points.getXPoints(), points.getYPoints(), points.size());

		TransitionArrow arrow = new TransitionArrow();
		arrow.setPoints(points);
		// The arrow paints in the current color, so it must come after setColor(color) and before
		// the switch to black; g must be a Graphics2D for the cast.
		arrow.draw((Graphics2D) g);

		Point labelPoint = calcCoord.getTransitionLabelPoint(transition, points);
		g.setColor(Color.BLACK);
		g.drawString(transition.getName(), labelPoint.getX(), labelPoint.getY());
	}

}
