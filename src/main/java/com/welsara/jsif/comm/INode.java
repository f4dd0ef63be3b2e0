/*
 * NodeRectangle draws these pixel values, and Nodes.getNode matches by getName.
 */
package com.welsara.jsif.comm;

/**
 * A node of a process diagram: a named rectangle given by its top-left X/Y, width and height.
 */
public interface INode {

	String getName();

	int getX();

	int getY();

	int getWidth();

	int getHeight();

}
