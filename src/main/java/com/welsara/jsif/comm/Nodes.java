/*
 * Holds the diagram's nodes; only same-package code adds to it, and lookups go by index or by
 * name.
 */
package com.welsara.jsif.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * The nodes of a process diagram, in the order of the process definition.
 */
public class Nodes {
	private List<INode> nodes = new ArrayList<INode>();

	void addNode(INode node) {
		nodes.add(node);
	}

	public INode getNode(int index) {
		return nodes.get(index);
	}

	/**
	 * Returns the first node with the given name, or null if there is none.
	 */
	public INode getNode(String name) {
		// Linear scan; node names must be non-null, since equals is called on each one.
		for (INode node : nodes) {
			if (node.getName().equals(name)) {
				return node;
			}
		}
		return null;
	}

	public int getNodeCount() {
		return nodes.size();
	}

}
