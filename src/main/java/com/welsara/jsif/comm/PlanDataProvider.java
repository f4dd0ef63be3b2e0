/*
 * Builds the diagram model in two passes over XML read with the standard DOM parser. The
 * definition pass creates every named node, with one transition for each of its transition
 * elements. The layout pass then finds those nodes by name, sets their rectangles and attaches
 * label offsets and bend points to their transitions by position. Both passes fill the one shared
 * instance, and the getters hand out the live objects.
 */
package com.welsara.jsif.comm;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.welsara.jsif.comm.geometry.BendPoint;
import com.welsara.jsif.comm.geometry.BendPointList;

/**
 * Reads a process diagram from a process definition (processdefinition.xml) and its layout
 * (gpd.xml). The definition must be loaded first: it gives the nodes and their transitions, and
 * the layout then places them.
 */
public class PlanDataProvider {
	/**
	 * Eager singleton: every caller reads the model left by the most recent loads.
	 */
	private static PlanDataProvider instance = new PlanDataProvider();
	private ProcessDiagram processDiagram;
	private Nodes nodes = new Nodes();
	private Transitions transitions = new Transitions();

	private PlanDataProvider() {
	}

	public static PlanDataProvider getInstance() {
		return instance;
	}

	/**
	 * Reads the nodes and transitions of a process definition: every child of the root element
	 * that has a name is a node, and each of its transition elements leads to the node named by
	 * its to attribute. Whatever an earlier load gave is dropped.
	 */
	public void loadNodeFromProcessXMLStream(Reader reader) throws Exception {
		// Reset first, so a new definition never mixes with the last one; the diagram stays null
		// until a layout is loaded.
		processDiagram = null;
		nodes = new Nodes();
		transitions = new Transitions();
		Element root = parse(reader);
		for (Element element : children(root, null)) {
			String name = element.getAttribute("name");
			// getAttribute gives an empty string for a missing attribute, so unnamed children are
			// skipped together with their transitions.
			if (name.length() == 0)
				continue;
			nodes.addNode(new Node(name));
			for (Element transition : children(element, "transition")) {
				transitions.addTransition(new Transition(transition.getAttribute("name"), name,
						transition.getAttribute("to")));
			}
		}
	}

	/**
	 * Reads the layout: the canvas size from the root container, the rectangle of each node by its
	 * name, and for each edge of a node, in the order of that node's transitions in the
	 * definition, the label offset and the bend points.
	 */
	public void loadNodeFromGPDXMLStream(Reader reader) throws Exception {
		Element root = parse(reader);
		processDiagram = new ProcessDiagram(intAttribute(root, "width"), intAttribute(root, "height"));
		for (Element element : children(root, "node")) {
			// The cast holds because nodes only receives Node objects; layout nodes that are
			// absent from the definition are ignored.
			Node node = (Node) nodes.getNode(element.getAttribute("name"));
			if (node == null)
				continue;
			node.x = intAttribute(element, "x");
			node.y = intAttribute(element, "y");
			node.width = intAttribute(element, "width");
			node.height = intAttribute(element, "height");

			// Collects this node's outgoing transitions in definition order, which is the order
			// the edges are matched against.
			List<Transition> leaving = new ArrayList<Transition>();
			for (int i = 0; i < transitions.getTransitionCount(); i++) {
				Transition transition = (Transition) transitions.getTransition(i);
				if (transition.from.equals(node.name)) {
					leaving.add(transition);
				}
			}
			List<Element> edges = children(element, "edge");
			// Matched by position, stopping at the shorter list: with three transitions and two
			// edges, the third transition keeps label 0,0 and no bend points.
			for (int i = 0; i < edges.size() && i < leaving.size(); i++) {
				Transition transition = leaving.get(i);
				// When there are several label elements, the last one wins.
				for (Element label : children(edges.get(i), "label")) {
					transition.labelX = intAttribute(label, "x");
					transition.labelY = intAttribute(label, "y");
				}
				for (Element bendPoint : children(edges.get(i), "bendpoint")) {
					// Appended, so loading a layout twice without reloading the definition adds
					// the bend points again.
					transition.bendPoints.add(new BendPoint(intAttribute(bendPoint, "w1"),
							intAttribute(bendPoint, "h1")));
				}
			}
		}
	}

	public IProcessDiagram getProcessDiagram() {
		return processDiagram;
	}

	public Nodes getNodes() {
		return nodes;
	}

	public Transitions getTransitions() {
		return transitions;
	}

	private static Element parse(Reader reader) throws Exception {
		// Parses the whole document and returns its root element; malformed XML throws.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(reader)).getDocumentElement();
	}

	/**
	 * Returns the child elements of parent, only those with the given tag when tag is not null.
	 */
	private static List<Element> children(Element parent, String tag) {
		List<Element> elements = new ArrayList<Element>();
		NodeList childNodes = parent.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			// getChildNodes also lists text and comment nodes, which instanceof filters out; only
			// direct children are checked.
			if (childNodes.item(i) instanceof Element
					&& (tag == null || tag.equals(childNodes.item(i).getNodeName()))) {
				elements.add((Element) childNodes.item(i));
			}
		}
		return elements;
	}

	/**
	 * A missing attribute counts as 0.
	 */
	private static int intAttribute(Element element, String name) {
		String value = element.getAttribute(name).trim();
		// Spaces are trimmed, so " 7 " gives 7, but a value such as 7.5 throws
		// NumberFormatException.
		return value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	static class ProcessDiagram implements IProcessDiagram {
		private int width;
		private int height;

		ProcessDiagram(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	/**
	 * The fields are package-visible so the layout pass can set the rectangle after the definition
	 * pass has created the node; they stay 0 until then.
	 */
	static class Node implements INode {
		String name;
		int x;
		int y;
		int width;
		int height;

		Node(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	static class Transition implements ITransition {
		String name;
		String from;
		String to;
		int labelX;
		int labelY;
		/**
		 * Created empty for each transition, so every transition has its own list.
		 */
		BendPointList bendPoints = new BendPointList();

		Transition(String name, String from, String to) {
			this.name = name;
			this.from = from;
			this.to = to;
		}

		public String getName() {
			return name;
		}

		public String getFrom() {
			return from;
		}

		public String getTo() {
			return to;
		}

		public int getLabelX() {
			return labelX;
		}

		public int getLabelY() {
			return labelY;
		}

		public BendPointList getBendPoints() {
			return bendPoints;
		}
	}

}
