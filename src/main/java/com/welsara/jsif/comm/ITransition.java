/*
 * PlanDataProvider's Transition implements it; the label stays 0,0 and the bend points empty when
 * the layout gives no matching edge.
 */
package com.welsara.jsif.comm;

import com.welsara.jsif.comm.geometry.BendPointList;

/**
 * A transition of a process diagram, leading from the node named by getFrom to the node named by
 * getTo. The label position is an offset, and the bend points are offsets from the center of the
 * source node.
 */
public interface ITransition {

	String getName();

	String getFrom();

	String getTo();

	int getLabelX();

	int getLabelY();

	BendPointList getBendPoints();

}
