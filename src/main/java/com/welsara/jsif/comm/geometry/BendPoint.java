/*
 * BendPointList takes only this type, so plain polyline points cannot enter it.
 */
package com.welsara.jsif.comm.geometry;

/**
 * A bend point of a transition, given as an offset (the gpd's w1/h1) from the center of the
 * transition's source node.
 */
public class BendPoint extends Point {

	public BendPoint(int x, int y) {
		super(x, y);
	}

}
