/*
 * PlanDataProvider fills it from the layout root's width and height, which are 0 when absent.
 */
package com.welsara.jsif.comm;

/**
 * The canvas of a process diagram, as its layout gives it.
 */
public interface IProcessDiagram {

	int getWidth();

	int getHeight();

}
