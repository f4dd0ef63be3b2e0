/*
 * Computes drawing coordinates for a transition line between two rectangular nodes and for the
 * transition's label. getTransitionPoints builds a polyline: a placeholder first point, then the
 * bend points shifted from source-center-relative to absolute coordinates, then a placeholder last
 * point. fitEndpoints then moves the two placeholders onto the borders of the source and target
 * rectangles. With no bend points it clips the straight center-to-center line; with bend points,
 * clipStartPoint and clipEndPoint clip against the nearest bend point. getTransitionLabelPoint
 * places a label near the middle of a point list, shifted by the transition's label offset, and
 * every coordinate ends up truncated to int.
 */
package com.welsara.jsif.comm;

import com.welsara.jsif.comm.geometry.BendPoint;
import com.welsara.jsif.comm.geometry.BendPointList;
import com.welsara.jsif.comm.geometry.Point;
import com.welsara.jsif.comm.geometry.PointList;

public class CalculateCoordinate implements ICalculateCoordinate {

	private Point midpoint(Point p1, Point p2) {
		// Takes the smaller coordinate plus half the span, with integer division truncating toward
		// zero, so the result does not depend on argument order; for (0,0) and (91,83) it gives
		// (45,41).
		int x = Math.min(p1.getX(), p2.getX()) + Math.abs(((p1.getX() - p2.getX()) / 2));
		int y = Math.min(p1.getY(), p2.getY()) + Math.abs(((p1.getY() - p2.getY()) / 2));
		return new Point(x, y);
	}

	@Override
	public Point getTransitionLabelPoint(ITransition transition, PointList pointlist) {

		// Remains a default-constructed Point when the list is null or empty, and only the label
		// offset is then applied to it.
		Point ret = new Point();
		int labelX = transition.getLabelX();
		int labelY = transition.getLabelY();

		if (pointlist != null && pointlist.size() > 0) {

			int size = pointlist.size();
			// With an even count the label uses the midpoint of the two middle points, e.g. size 4
			// uses indices 1 and 2. With an odd count it uses a copy of the middle point, e.g. size
			// 3 uses index 1.
			boolean odd = !(size % 2 == 0);
			if (!odd) {
				Point p1 = pointlist.get((size / 2) - 1);
				Point p2 = pointlist.get(size / 2);
				ret = this.midpoint(p1, p2);

			} else {
				Point middle = pointlist.get((size / 2));
				ret = new Point(middle.getX(), middle.getY());
			}
		}

		// The label offset is added in every case, plus a fixed 10 on Y; a middle point (100,60)
		// with label offset (5,-3) gives (105,67).
		ret.setX(ret.getX() + labelX);
		ret.setY(ret.getY() + labelY + 10);
		return ret;
	}

	@Override
	public PointList getTransitionPoints(ITransition transition, Nodes nodes) {

		// The result has at least two entries: p_0 first and p_end last are placeholders that
		// fitEndpoints overwrites, and bend points go between them in stored order.
		PointList pointList = new PointList();
		Point p_0 = new Point();
		Point p_end = new Point();
		pointList.add(p_0);

		INode from_node = nodes.getNode(transition.getFrom());
		INode to_node = nodes.getNode(transition.getTo());

		// Stays 0 when the source node is not found, so bend points are then used unshifted.
		double fromCenterX = 0;
		double fromCenterY = 0;
		if (from_node != null) {
			double from_x = from_node.getX();
			double from_y = from_node.getY();
			double from_width = from_node.getWidth();
			double from_height = from_node.getHeight();
			fromCenterX = from_x + from_width / 2;
			fromCenterY = from_y + from_height / 2;
		}

		// bend points are stored relative to the center of the source node
		BendPointList bendPoints = transition.getBendPoints();
		if (bendPoints != null && bendPoints.size() > 0) {
			for (int i = 0; i < bendPoints.size(); i++) {
				BendPoint bp = bendPoints.get(i);
				// Example: a source node at (100,50) sized 80x40 has center (140,70), so bend
				// point (20,-30) becomes (160,40); intValue truncates each sum toward zero.
				Point p = new Point(new Double(bp.getX() + fromCenterX).intValue(), new Double(bp.getY() + fromCenterY).intValue());
				pointList.add(p);
			}
		}

		// Added after the bend points so it is the entry fitEndpoints reads at size() - 1.
		pointList.add(p_end);

		this.fitEndpoints(pointList, from_node, to_node);
		return pointList;
	}

	/**
	 * 调整点位：按首尾节点矩形调整连线的起点和终点
	 * 
	 * @param pointList
	 * @param fromNode
	 * @param toNode
	 */
	private void fitEndpoints(PointList pointList, INode fromNode, INode toNode) {
		// The only caller shown always passes at least two points, so this guard matters only for
		// a null or empty list.
		if (pointList == null || pointList.size() <= 0)
			return;

		// A missing node leaves its center and size at 0.
		double fromNodeCenterX = 0;
		double fromNodeCenterY = 0;
		double fromNodeWidth = 0;
		double fromNodeHeight = 0;
		double toNodeCenterX = 0;
		double toNodeCenterY = 0;
		double toNodeWidth = 0;
		double toNodeHeight = 0;

		if (fromNode != null) {
			double fromNodeX = fromNode.getX();
			double fromNodeY = fromNode.getY();
			fromNodeWidth = fromNode.getWidth();
			fromNodeHeight = fromNode.getHeight();

			fromNodeCenterX = fromNodeX + fromNodeWidth / 2;
			fromNodeCenterY = fromNodeY + fromNodeHeight / 2;
		}

		if (toNode != null) {
			double toNodeX = toNode.getX();
			double toNodeY = toNode.getY();
			toNodeWidth = toNode.getWidth();
			toNodeHeight = toNode.getHeight();

			toNodeCenterX = toNodeX + toNodeWidth / 2;
			toNodeCenterY = toNodeY + toNodeHeight / 2;
		}

		int pointSize = pointList.size();
		Point p_start = pointList.get(0);
		Point p_end = pointList.get(pointList.size() - 1);

		// With no bend points, each endpoint goes where the straight line between the two centers
		// crosses that node's rectangle border.
		if (pointSize == 2) {
			// Vertically aligned centers: both endpoints take the shared X and lie on the facing
			// horizontal edges. The quadrant block below then reaches its final else and returns,
			// so these values stay.
			if (toNodeCenterX == fromNodeCenterX) {
				p_start.setX(new Double(toNodeCenterX).intValue());
				p_end.setX(new Double(toNodeCenterX).intValue());
				if (toNodeCenterY > fromNodeCenterY) {
					p_start.setY(new Double(fromNodeCenterY + (fromNodeHeight / 2)).intValue());
					p_end.setY(new Double(toNodeCenterY - (toNodeHeight / 2)).intValue());
				} else {
					p_start.setY(new Double(fromNodeCenterY - (fromNodeHeight / 2)).intValue());
					p_end.setY(new Double(toNodeCenterY + (toNodeHeight / 2)).intValue());
				}
			}
			// Horizontally aligned centers: both endpoints take the shared Y and lie on the facing
			// vertical edges. Below, the Y comparison matches neither branch and returns, so these
			// values stay.
			if (toNodeCenterY == fromNodeCenterY) {
				p_start.setY(new Double(toNodeCenterY).intValue());
				p_end.setY(new Double(toNodeCenterY).intValue());
				if (toNodeCenterX > fromNodeCenterX) {
					p_start.setX(new Double(fromNodeCenterX + (fromNodeWidth / 2)).intValue());
					p_end.setX(new Double(toNodeCenterX - (toNodeWidth / 2)).intValue());
				} else {
					p_start.setX(new Double(fromNodeCenterX - (fromNodeWidth / 2)).intValue());
					p_end.setX(new Double(toNodeCenterX + (toNodeWidth / 2)).intValue());
				}
			}
			// x1 and y1 are the absolute center offsets. Comparing x1/y1 with the rectangle's
			// width/height ratio decides whether the line leaves through the edge at centerY ±
			// height/2 or the edge at centerX ± width/2. The other coordinate follows by similar
			// triangles.
			if (toNodeCenterX > fromNodeCenterX) {

				if (toNodeCenterY > fromNodeCenterY) {

					double x1 = toNodeCenterX - fromNodeCenterX;
					double y1 = toNodeCenterY - fromNodeCenterY;

					// Example: source center (0,0) sized 100x40 and target center (200,100). Here
					// x1/y1 = 2 is below 100/40 = 2.5, so the start lands on edge Y = 20 at X =
					// 20*200/100 = 40, giving (40,20).
					if (x1 / y1 < fromNodeWidth / fromNodeHeight) {
						p_start.setY(new Double(fromNodeCenterY + (fromNodeHeight / 2)).intValue());
						p_start.setX(new Double(fromNodeCenterX + (int) (fromNodeHeight / 2 * x1 / y1)).intValue());
					} else {
						p_start.setX(new Double(fromNodeCenterX + (fromNodeWidth / 2)).intValue());
						p_start.setY(new Double(fromNodeCenterY + (int) (fromNodeWidth / 2 * y1 / x1)).intValue());
					}
					// Same test for the target, written as y1/x1 against height/width; the end
					// point is measured back from the target center toward the source.
					if (y1 / x1 > toNodeHeight / toNodeWidth) {
						p_end.setY(new Double(toNodeCenterY - (toNodeHeight / 2)).intValue());
						p_end.setX(new Double(toNodeCenterX - (int) (toNodeHeight / 2 * x1 / y1)).intValue());
					} else {
						p_end.setX(new Double(toNodeCenterX - (toNodeWidth / 2)).intValue());
						p_end.setY(new Double(toNodeCenterY - (int) (toNodeWidth / 2 * y1 / x1)).intValue());
					}

				} else if (toNodeCenterY < fromNodeCenterY) {
					// Target has the smaller Y, so the start's Y offsets are subtracted from the
					// source center and the end's Y offsets are added to the target center.
					double y1 = fromNodeCenterY - toNodeCenterY;
					double x1 = toNodeCenterX - fromNodeCenterX;

					if (y1 / x1 < fromNodeHeight / fromNodeWidth) {
						p_start.setX(new Double(fromNodeCenterX + (fromNodeWidth / 2)).intValue());
						p_start.setY(new Double(fromNodeCenterY - (int) (fromNodeWidth / 2 * y1 / x1)).intValue());
					} else {
						p_start.setY(new Double(fromNodeCenterY - (fromNodeHeight / 2)).intValue());
						p_start.setX(new Double(fromNodeCenterX + (int) (fromNodeHeight / 2 * x1 / y1)).intValue());
					}

					if (x1 / y1 > toNodeWidth / toNodeHeight) {
						p_end.setX(new Double(toNodeCenterX - (toNodeWidth / 2)).intValue());
						p_end.setY(new Double(toNodeCenterY + (int) (toNodeWidth / 2 * y1 / x1)).intValue());
					} else {
						p_end.setY(new Double(toNodeCenterY + (toNodeHeight / 2)).intValue());
						p_end.setX(new Double(toNodeCenterX - (int) (toNodeHeight / 2 * x1 / y1)).intValue());
					}

				} else {
					return;
				}

			} else if (toNodeCenterX < fromNodeCenterX) {
				// Target to the left: the X offsets flip sign relative to the branch above, and
				// the Y handling mirrors it.
				double x1 = fromNodeCenterX - toNodeCenterX;
				if (toNodeCenterY > fromNodeCenterY) {
					double y1 = toNodeCenterY - fromNodeCenterY;

					if (x1 / y1 < fromNodeWidth / fromNodeHeight) {
						p_start.setY(new Double(fromNodeCenterY + (fromNodeHeight / 2)).intValue());
						p_start.setX(new Double(fromNodeCenterX - (int) (fromNodeHeight / 2 * x1 / y1)).intValue());
					} else {
						p_start.setX(new Double(fromNodeCenterX - (fromNodeWidth / 2)).intValue());
						p_start.setY(new Double(fromNodeCenterY + (int) (fromNodeWidth / 2 * y1 / x1)).intValue());
					}

					if (y1 / x1 > toNodeHeight / toNodeWidth) {
						p_end.setY(new Double(toNodeCenterY - (toNodeHeight / 2)).intValue());
						p_end.setX(new Double(toNodeCenterX + (int) (toNodeHeight / 2 * x1 / y1)).intValue());

					} else {
						p_end.setX(new Double(toNodeCenterX + (toNodeWidth / 2)).intValue());
						p_end.setY(new Double(toNodeCenterY - (int) (toNodeWidth / 2 * y1 / x1)).intValue());
					}

				} else if (toNodeCenterY < fromNodeCenterY) {
					double y1 = fromNodeCenterY - toNodeCenterY;
					if (y1 / x1 < fromNodeHeight / fromNodeWidth) {
						p_start.setX(new Double(fromNodeCenterX - (fromNodeWidth / 2)).intValue());
						p_start.setY(new Double(fromNodeCenterY - (int) (fromNodeWidth / 2 * y1 / x1)).intValue());
					} else {
						p_start.setY(new Double(fromNodeCenterY - (fromNodeHeight / 2)).intValue());
						p_start.setX(new Double(fromNodeCenterX - (int) (fromNodeHeight / 2 * x1 / y1)).intValue());
					}

					if (x1 / y1 > toNodeWidth / toNodeHeight) {

						p_end.setX(new Double(toNodeCenterX + (toNodeWidth / 2)).intValue());
						p_end.setY(new Double(toNodeCenterY + (int) (toNodeWidth / 2 * y1 / x1)).intValue());
					} else {

						p_end.setY(new Double(toNodeCenterY + (toNodeHeight / 2)).intValue());
						p_end.setX(new Double(toNodeCenterX + (int) (toNodeHeight / 2 * x1 / y1)).intValue());
					}

				} else {
					return;
				}
			} else {
				return;
			}

		} else if (pointSize > 2) {

			// With bend points, each end is clipped against its neighbor on the polyline rather
			// than against the other node's center. Centers and sizes are truncated to int before
			// the call.
			this.clipStartPoint(p_start, new Point(new Double(fromNodeCenterX).intValue(),
					new Double(fromNodeCenterY).intValue()), pointList.get(1),
					new Double(fromNodeWidth).intValue(), new Double(fromNodeHeight).intValue());
			// Argument order differs from the start call: the previous point comes second and the
			// target center third, matching clipEndPoint's parameters.
			this.clipEndPoint(p_end, pointList.get(pointList.size() - 2),
					new Point(new Double(toNodeCenterX).intValue(), new Double(toNodeCenterY).intValue()),
					new Double(toNodeWidth).intValue(), new Double(toNodeHeight).intValue());
		}
	}

	/**
	 * .从头节点矩形开始对线条进行调整
	 * 
	 * @param p_start
	 *            头节点起点
	 * @param ce
	 *            矩形中心点
	 * @param p_next
	 *            下一个点
	 * @param nodeWidth
	 *            矩形宽度
	 * @param nodeHeight
	 *            矩形高度
	 */
	private void clipStartPoint(Point p_start, Point ce, Point p_next, double nodeWidth, double nodeHeight) {
		double ceX = ce.getX();
		double ceY = ce.getY();
		double pnX = p_next.getX();
		double pnY = p_next.getY();

		// Same rule as the two-point start case, with the neighbor point in place of the target
		// center. A neighbor straight above or below puts the start on the facing horizontal edge
		// at the center X, and the final else below returns so this result stays.
		if (pnX == ceX) {
			p_start.setX(new Double(pnX).intValue());
			if (pnY > ceY) {
				p_start.setY(new Double(ceY + (nodeHeight / 2)).intValue());
			} else {
				p_start.setY(new Double(ceY - (nodeHeight / 2)).intValue());
			}
		}
		// A neighbor level with the center puts the start on the facing vertical edge; the
		// quadrant code below then reaches an inner else and returns.
		if (pnY == ceY) {
			p_start.setY(new Double(pnY).intValue());
			if (pnX > ceX) {
				p_start.setX(new Double(ceX + (nodeWidth / 2)).intValue());
			} else {
				p_start.setX(new Double(ceX - (nodeWidth / 2)).intValue());
			}
		}

		if (pnX > ceX) {
			double x1 = pnX - ceX;
			if (pnY > ceY) {
				double y1 = pnY - ceY;
				// Example: center (0,0), node 100x40, neighbor (30,60). Here 30/60 = 0.5 is below
				// 2.5, so the start goes to edge Y = 20 at X = (int)(20*30/60) = 10.
				if (x1 / y1 < nodeWidth / nodeHeight) {
					p_start.setY(new Double(ceY + (nodeHeight / 2)).intValue());
					p_start.setX(new Double(ceX + (int) (nodeHeight / 2 * x1 / y1)).intValue());
				} else {
					p_start.setX(new Double(ceX + (nodeWidth / 2)).intValue());
					p_start.setY(new Double(ceY + (int) (nodeWidth / 2 * y1 / x1)).intValue());
				}
			} else if (pnY < ceY) {
				double y1 = ceY - pnY;
				if (y1 / x1 < nodeHeight / nodeWidth) {
					p_start.setX(new Double(ceX + (nodeWidth / 2)).intValue());
					p_start.setY(new Double(ceY - (int) (nodeWidth / 2 * y1 / x1)).intValue());
				} else {
					p_start.setY(new Double(ceY - (nodeHeight / 2)).intValue());
					p_start.setX(new Double(ceX + (int) (nodeHeight / 2 * x1 / y1)).intValue());
				}
			} else {
				return;
			}

		} else if (pnX < ceX) {
			double x1 = ceX - pnX;
			if (pnY > ceY) {
				double y1 = pnY - ceY;
				if (x1 / y1 < nodeWidth / nodeHeight) {
					p_start.setY(new Double(ceY + (nodeHeight / 2)).intValue());
					p_start.setX(new Double(ceX - (int) (nodeHeight / 2 * x1 / y1)).intValue());
				} else {
					p_start.setX(new Double(ceX - (nodeWidth / 2)).intValue());
					p_start.setY(new Double(ceY + (int) (nodeWidth / 2 * y1 / x1)).intValue());
				}
			} else if (pnY < ceY) {
				double y1 = ceY - pnY;
				if (y1 / x1 < nodeHeight / nodeWidth) {
					p_start.setX(new Double(ceX - (nodeWidth / 2)).intValue());
					p_start.setY(new Double(ceY - (int) (nodeWidth / 2 * y1 / x1)).intValue());
				} else {
					p_start.setY(new Double(ceY - (nodeHeight / 2)).intValue());
					p_start.setX(new Double(ceX - (int) (nodeHeight / 2 * x1 / y1)).intValue());
				}
			} else {
				return;
			}
		} else {
			return;
		}
	}

	/**
	 * .从尾节点矩形开始对线条进行调整
	 * 
	 * @param p_end 尾节点终点
	 * @param ce 前一个点
	 * @param p_next 矩形中心点
	 * @param nodeWidth 矩形宽度
	 * @param nodeHeight 矩形高度
	 */
	private void clipEndPoint(Point p_end, Point ce, Point p_next, double nodeWidth, double nodeHeight) {

		// Here ce is the previous polyline point and p_next is the target node's center, so every
		// offset is taken from pnX and pnY back toward ce.
		double ceX = ce.getX();
		double ceY = ce.getY();
		double pnX = p_next.getX();
		double pnY = p_next.getY();

		if (pnX == ceX) {
			p_end.setX(new Double(pnX).intValue());
			if (pnY > ceY) {
				p_end.setY(new Double(pnY - (nodeHeight / 2)).intValue());
			} else {
				p_end.setY(new Double(pnY + (nodeHeight / 2)).intValue());
			}

		}

		if (pnY == ceY) {
			p_end.setY(new Double(pnY).intValue());
			if (pnX > ceX) {
				p_end.setX(new Double(pnX - (nodeWidth / 2)).intValue());
			} else {
				p_end.setX(new Double(pnX + (nodeWidth / 2)).intValue());
			}
		}

		if (pnX > ceX) {
			double x1 = pnX - ceX;
			if (pnY > ceY) {

				double y1 = pnY - ceY;
				// Example: previous point (0,0) and target center (100,50) sized 60x40. Here y1/x1
				// = 0.5 is not above 40/60, so the end goes to edge X = 70 at Y = 50 -
				// (int)(30*50/100) = 35.
				if (y1 / x1 > nodeHeight / nodeWidth) {
					p_end.setY(new Double(pnY - (nodeHeight / 2)).intValue());
					p_end.setX(new Double(pnX - (int) (nodeHeight / 2 * x1 / y1)).intValue());
				} else {
					p_end.setX(new Double(pnX - (nodeWidth / 2)).intValue());
					p_end.setY(new Double(pnY - (int) (nodeWidth / 2 * y1 / x1)).intValue());
				}
			} else if (pnY < ceY) {
				double y1 = ceY - pnY;
				if (x1 / y1 > nodeWidth / nodeHeight) {
					p_end.setX(new Double(pnX - (nodeWidth / 2)).intValue());
					p_end.setY(new Double(pnY + (int) (nodeWidth / 2 * y1 / x1)).intValue());
				} else {
					p_end.setY(new Double(pnY + (nodeHeight / 2)).intValue());
					p_end.setX(new Double(pnX - (int) (nodeHeight / 2 * x1 / y1)).intValue());
				}
			} else {
				return;

			}
		} else if (pnX < ceX) {
			double x1 = ceX - pnX;
			if (pnY > ceY) {
				double y1 = pnY - ceY;
				if ((y1 / x1) > nodeHeight / nodeWidth) {
					p_end.setY(new Double(pnY - (nodeHeight / 2)).intValue());
					p_end.setX(new Double(pnX + (int) (nodeHeight / 2 * x1 / y1)).intValue());
				} else {
					p_end.setX(new Double(pnX + (nodeWidth / 2)).intValue());
					p_end.setY(new Double(pnY - (int) (nodeWidth / 2 * y1 / x1)).intValue());
				}
			} else if (pnY < ceY) {
				double y1 = ceY - pnY;
				if (x1 / y1 > nodeWidth / nodeHeight) {
					p_end.setX(new Double(pnX + (nodeWidth / 2)).intValue());
					p_end.setY(new Double(pnY + (int) (nodeWidth / 2 * y1 / x1)).intValue());
				} else {
					p_end.setY(new Double(pnY + (nodeHeight / 2)).intValue());
					p_end.setX(new Double(pnX + (int) (nodeHeight / 2 * x1 / y1)).intValue());
				}
			}
		} else {
			return;
		}

	}

	/**
	 * Prints the midpoint of (0,0) and (91,83), which is X:45;Y:41 under midpoint's truncating
	 * division.
	 */
	public static void main(String args[]) {
		Point p0 = new Point(0, 0);
		Point p1 = new Point(91, 83);
		CalculateCoordinate c = new CalculateCoordinate();
		Point p3 = c.midpoint(p0, p1);
		System.out.println("X:" + p3.getX() + ";Y:" + p3.getY());
		return;
	}

}
