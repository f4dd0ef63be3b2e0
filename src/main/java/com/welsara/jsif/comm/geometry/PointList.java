/*
 * Collects polyline points and splits them into the coordinate arrays that AWT drawing takes;
 * addPoint and getPoint do the same as add and get.
 */
package com.welsara.jsif.comm.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of points, such as a polyline. The points are held by reference, so a point
 * changed after it was added changes the list too.
 */
public class PointList {
	private List<Point> points;

	public PointList() {
		points = new ArrayList<Point>();
	}

	public void add(Point p) {
		points.add(p);
	}

	public void addPoint(Point p) {
		add(p);
	}

	/**
	 * Throws IndexOutOfBoundsException outside 0 to size() - 1.
	 */
	public Point get(int index) {
		return points.get(index);
	}

	public Point getPoint(int index) {
		return get(index);
	}

	public int size() {
		return points.size();
	}

	/**
	 * Returns the X coordinates in list order, as Graphics.drawPolyline takes them.
	 */
	public int[] getXPoints() {
		// Builds fresh arrays on each call, sized to the list: points (0,0), (10,0) and (10,5)
		// give X {0, 10, 10} and Y {0, 0, 5}.
		int[] xPoints = new int[points.size()];
		for (int i = 0; i < xPoints.length; i++) {
			xPoints[i] = points.get(i).getX();
		}
		return xPoints;
	}

	/**
	 * Returns the Y coordinates in list order, as Graphics.drawPolyline takes them.
	 */
	public int[] getYPoints() {
		int[] yPoints = new int[points.size()];
		for (int i = 0; i < yPoints.length; i++) {
			yPoints[i] = points.get(i).getY();
		}
		return yPoints;
	}

}
