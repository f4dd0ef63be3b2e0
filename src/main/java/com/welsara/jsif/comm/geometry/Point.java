/*
 * Mutable: setX and setY change a point in place, and every list holding that point sees the
 * change.
 */
package com.welsara.jsif.comm.geometry;

/**
 * A point in integer pixel coordinates. The no-argument point lies at the origin.
 */
public class Point {
	private int x;
	private int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

}
