/*
 * Filled by PlanDataProvider in layout order; get throws IndexOutOfBoundsException for an index
 * outside 0 to size() - 1.
 */
package com.welsara.jsif.comm.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * The bend points of one transition, in the order the line passes them.
 */
public class BendPointList {
	private List<BendPoint> bendPoints = new ArrayList<BendPoint>();

	public void add(BendPoint bendPoint) {
		bendPoints.add(bendPoint);
	}

	public BendPoint get(int index) {
		return bendPoints.get(index);
	}

	public int size() {
		return bendPoints.size();
	}

}
