/*
 * Adds no state of its own: the constructor passes the answering service's id on to
 * ServiceBaseData.
 */
package com.welsara.jsif.comm;

/**
 * The data a service answers with: its service id, attributes and data items.
 */
public class ServiceResponseData extends ServiceBaseData {

	/**
	 * Creates a new ServiceResponseData.
	 *
	 * @param serviceId
	 *            the ID of the service that answers
	 */
	public ServiceResponseData(String serviceId) {
		super(serviceId);
	}

}
