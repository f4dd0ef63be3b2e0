/*
 * Checks that TransitionArrow paints an arrowhead at the last point, at the first, at both or at
 * neither, as its showArrow value selects.
 */
package com.welsara.jsif.comm.geometry;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TransitionArrowTest {

	/** Draws a line's arrows from (0,20) to (60,20) in white on black; tells where paint fell. */
	private static String arrows(int showArrow) {
		// A TYPE_INT_RGB image starts all zero, so it is black until painted. getRGB returns white
		// as -1, that is opaque 0xFFFFFFFF.
		BufferedImage image = new BufferedImage(70, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		PointList points = new PointList();
		points.add(new Point(0, 20));
		points.add(new Point(60, 20));
		TransitionArrow arrow = new TransitionArrow();
		arrow.setPoints(points);
		arrow.setShowArrow(showArrow);
		arrow.draw(g);
		// the tips lie on the end points and the wings 9 px back along the line
		return (image.getRGB(5, 20) == -1 ? "tail" : "") + (image.getRGB(55, 20) == -1 ? "head" : "")
				+ (image.getRGB(30, 20) == -1 ? "middle" : "");
	}

	@Test
	public void drawsTheHeadAtTheLastPointAndTheTailAtTheFirst() {
		assertEquals("head", arrows(TransitionArrow.AL_ONLY_HEAD));
		assertEquals("tail", arrows(TransitionArrow.AL_ONLY_TAIL));
		assertEquals("tailhead", arrows(TransitionArrow.AL_DOUBLE));
		// No expectation ever includes middle, so draw is expected to paint only the arrowheads
		// and never the line between them.
		assertEquals("", arrows(TransitionArrow.AL_NONE));
	}

}
