package com.welsara.jsif.comm;

import com.welsara.jsif.comm.geometry.Point;
import com.welsara.jsif.comm.geometry.PointList;

/**
 * Lays out a transition: the polyline from its source node to its target node, and the point
 * where its label is drawn.
 */
public interface ICalculateCoordinate {

	/**
	 * Returns the label's anchor for a transition whose polyline is pointlist.
	 */
	Point getTransitionLabelPoint(ITransition transition, PointList pointlist);

	/**
	 * Returns the polyline of a transition, from the border of its source node through its bend
	 * points to the border of its target node. The nodes are looked up by name in nodes.
	 */
	PointList getTransitionPoints(ITransition transition, Nodes nodes);

}
