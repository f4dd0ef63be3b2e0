/*
 * Draws arrowheads on a polyline set through setPoints. draw picks the last segment, the first
 * segment or both according to showArrow. drawArrow then fills a triangle whose tip is the segment
 * end. The two wing points sit 10 pixels from the tip at plus and minus 25 degrees from the
 * segment's direction.
 */
package com.welsara.jsif.comm.geometry;

import java.awt.Graphics2D;

public class TransitionArrow extends Figure {
	public final static int AL_NONE = 0; //no arrow
	public final static int AL_ONLY_HEAD = 1;
	public final static int AL_ONLY_TAIL = 2;
	public final static int AL_DOUBLE = 3;
	
	private static final int arrowLength = 10;
	private static final int arrowAngle = 25;
	private int showArrow = AL_ONLY_HEAD;
	private PointList points = null;
	
	private int calculateAngle(Point p0, Point p1) {
		int x0 = p0.getX();
		int y0 = p0.getY();
		int x1 = p1.getX();
		int y1 = p1.getY();
		// Direction from p0 toward p1 in degrees, shifted by 360 so it is positive; e.g. p1
		// directly left of p0 gives atan2 = π, so 180 + 360 = 540, which cos and sin treat like
		// 180.
		return (int)(360 + 180 * Math.atan2(y1 - y0, x1 - x0)/Math.PI);
	}
	
	private Point calculateWingPoint(Point p0, int firstLineAngle, int direction) {
		int wingAngle;
		Point tempPoint = new Point();
		if (direction == 1) {
			wingAngle = firstLineAngle + arrowAngle;
		} else {
			wingAngle = firstLineAngle - arrowAngle;
		}
		
		// Because the angle points from the tip back toward p1, both wings lie behind the tip on
		// either side of the segment.
		double angle = Math.PI * wingAngle/180;
		tempPoint.setX(p0.getX() + (int)(arrowLength * Math.cos(angle)));
		tempPoint.setY(p0.getY() + (int)(arrowLength * Math.sin(angle)));
		
		return tempPoint;
	}
	
	/**
	 * arrow begin with p0, end with p1
	 */
	private PointList buildArrowHead(Point p0, Point p1) {
		PointList arrowHead = new PointList();
		arrowHead.addPoint(p0);
		Point p2;
		int firstLineAngle = calculateAngle(p0, p1);
		p2 = calculateWingPoint(p0, firstLineAngle, 1);
		arrowHead.addPoint(p2);
		p2 = calculateWingPoint(p0, firstLineAngle, -1);
		arrowHead.addPoint(p2);
	
		return arrowHead;
	}
	

	public static void main(String[] args) {

	}
	
	@Override
	public void draw(Graphics2D g) {
		Point p0;
		Point p1;
		// AL_DOUBLE draws the head arrow, then falls through to pick the first segment for the
		// shared drawArrow call below. Every arrow case needs at least two points.
		switch(showArrow) {
		case AL_DOUBLE:
			p0 = points.getPoint(points.size() - 1);
			p1 = points.getPoint(points.size() - 2);
			drawArrow(g, p0, p1);
		case AL_ONLY_TAIL:
			p0 = points.getPoint(0);
			p1 = points.getPoint(1);
			break;
		case AL_ONLY_HEAD:
			p0 = points.getPoint(points.size() - 1);
			p1 = points.getPoint(points.size() - 2);
			break;
		case AL_NONE:
		default: return;
		}
		
		drawArrow(g, p0, p1);
	}
	
	/**
	 * from p1 draw arrow to p0
	 * @param p0 arrow end
	 */
	public void drawArrow(Graphics2D g, Point p0, Point p1) {
		PointList arrowHead = buildArrowHead(p0, p1);
		// Outline and fill use the same three points, giving a solid triangle.
		g.drawPolygon(arrowHead.getXPoints(), arrowHead.getYPoints(), 3);
		g.fillPolygon(arrowHead.getXPoints(), arrowHead.getYPoints(), 3);
	}

	public int getShowArrow() {
		return showArrow;
	}

	public void setPoints(PointList points) {
		this.points = points;
	}

	public void setShowArrow(int showArrow) {
		this.showArrow = showArrow;
	}

}
