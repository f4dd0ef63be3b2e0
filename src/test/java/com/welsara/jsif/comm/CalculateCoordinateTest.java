/*
 * Checks CalculateCoordinate's line geometry between plan nodes: where a transition's end points
 * meet node borders, how bend points shape its path, and where its label goes. Each test fills a
 * fresh Nodes and compares points as "x,y" text.
 */
package com.welsara.jsif.comm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.welsara.jsif.comm.geometry.BendPoint;
import com.welsara.jsif.comm.geometry.Point;
import com.welsara.jsif.comm.geometry.PointList;

public class CalculateCoordinateTest {
	private CalculateCoordinate calc = new CalculateCoordinate();
	private Nodes nodes = new Nodes();

	private void node(String name, int x, int y, int width, int height) {
		PlanDataProvider.Node node = new PlanDataProvider.Node(name);
		node.x = x;
		node.y = y;
		node.width = width;
		node.height = height;
		nodes.addNode(node);
	}

	/** bends holds w1, h1 pairs; the label offset is (5, -10). */
	private PlanDataProvider.Transition transition(String from, String to, int... bends) {
		PlanDataProvider.Transition transition = new PlanDataProvider.Transition("t", from, to);
		transition.labelX = 5;
		transition.labelY = -10;
		for (int i = 0; i < bends.length; i += 2) {
			transition.bendPoints.add(new BendPoint(bends[i], bends[i + 1]));
		}
		return transition;
	}

	private static PointList points(int... xy) {
		PointList list = new PointList();
		for (int i = 0; i < xy.length; i += 2) {
			list.add(new Point(xy[i], xy[i + 1]));
		}
		return list;
	}

	private static String text(PointList list) {
		String text = "";
		for (int i = 0; i < list.size(); i++) {
			text += (i > 0 ? " " : "") + list.get(i).getX() + "," + list.get(i).getY();
		}
		return text;
	}

	private String path(String from, String to, int... bends) {
		return text(calc.getTransitionPoints(transition(from, to, bends), nodes));
	}

	private String label(PointList list) {
		// Only the label offset matters here, so one fixed transition serves every case.
		Point p = calc.getTransitionLabelPoint(transition("a", "b"), list);
		return p.getX() + "," + p.getY();
	}

	@Test
	public void labelSitsAtTheMiddleOfTheLinePlusItsOffsetAndTen() {
		// even count: the midpoint of the two middle points, rounded toward the smaller coordinate
		assertEquals("20,20", label(points(0, 0, 10, 10, 21, 31, 99, 99)));
		// Middle points (91,83) and (0,0) average to (45.5,41.5), taken as (45,41); adding (5,-10)
		// and then 10 to y gives 50,41.
		assertEquals("50,41", label(points(91, 83, 0, 0)));
		// odd count: the middle point, which the line keeps where it was
		PointList line = points(0, 0, 7, 8, 9, 9);
		assertEquals("12,8", label(line));
		assertEquals("0,0 7,8 9,9", text(line));
		// no points: the offset from the origin
		assertEquals("5,0", label(points()));
		assertEquals("5,0", label(null));
	}

	@Test
	public void endPointsSitOnTheFacingBordersOfTheNodes() {
		node("a", 0, 0, 100, 50);
		node("below", 0, 100, 100, 50);
		node("right", 200, 0, 100, 50);
		node("steep", 60, 200, 100, 50);
		node("o", -50, -25, 100, 50);
		node("shallow", 150, 25, 100, 50);
		// The ends lie on the line between node centres, cut where it leaves each rectangle:
		// centres (50,25) and (50,125) meet the borders at y 50 and 100.
		assertEquals("50,50 50,100", path("a", "below"));
		assertEquals("50,100 50,50", path("below", "a"));
		assertEquals("100,25 200,25", path("a", "right"));
		// Centres (50,25) and (110,225): the line crosses each horizontal border 7.5 from its
		// centre in x, truncated toward zero, giving 57 and 103.
		assertEquals("57,50 103,200", path("a", "steep"));
		assertEquals("50,12 150,38", path("o", "shallow"));
		assertEquals("150,38 50,12", path("shallow", "o"));
	}

	@Test
	public void aMissingNodeIsAZeroSizeRectangleAtTheOrigin() {
		node("a", 100, 100, 100, 50);
		// From centre (150,125) toward the origin the line leaves through the top border 30 left
		// of centre, at 120,100.
		assertEquals("120,100 0,0", path("a", "nowhere"));
		// without a source the bend points are absolute
		assertEquals("0,0 30,40 115,100", path("nowhere", "a", 30, 40));
	}

	@Test
	public void bendPointsAreOffsetsFromTheSourceCenterAndClipTheEnds() {
		node("a", 0, 0, 100, 50);
		node("far", 200, 100, 100, 50);
		node("down", 0, 300, 100, 50);
		// Bend (100,0) from centre (50,25) lies at 150,25; each end is clipped toward its nearest
		// bend, so the far node is entered through its top at 225,100.
		assertEquals("100,25 150,25 225,100", path("a", "far", 100, 0));
		// -100,75 from (50,25) is -50,100, so the start leaves the bottom 33.3 left of centre,
		// truncated to 17.
		assertEquals("17,50 -50,100 50,225 50,300", path("a", "down", -100, 75, 0, 200));
		node("level", 300, 200, 100, 50);
		assertEquals("62,50 150,225 300,225", path("a", "level", 100, 200));
	}

}
