/*
 * Holds every transition of the diagram; only same-package code adds to it, and PlanDataProvider's
 * edge matching relies on insertion order.
 */
package com.welsara.jsif.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * The transitions of a process diagram, in the order of the process definition.
 */
public class Transitions {
	private List<ITransition> transitions = new ArrayList<ITransition>();

	void addTransition(ITransition transition) {
		transitions.add(transition);
	}

	public ITransition getTransition(int index) {
		return transitions.get(index);
	}

	public int getTransitionCount() {
		return transitions.size();
	}

}
