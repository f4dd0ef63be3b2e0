package com.welsara.jsif.comm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base Service Components.
 * 
 * <p>
 * A {@code ServiceBaseData} is an abstract type that provides base functionality
 * for each Service.
 * 
 * @see TXDataObject
 */
public abstract class ServiceBaseData {

	/**
	 * Attribute key under which the originator of the service request is stored.
	 */
	private static final String ORIG_REQ_ID_KEY = "__jht_orig_req_id";
	private String seqId;
	private Map<String, Object> attributes;
	private List<TXDataObject> dataItems;
	private String serviceId;

	/**
	 * Leaves serviceId null; only the protected constructor sets it.
	 */
	ServiceBaseData() {
		this.dataItems = new ArrayList<TXDataObject>();
		this.attributes = new HashMap<String, Object>();
	}

	/**
	 * Creates a new ServiceBaseData.
	 *
	 * @param serviceId
	 *            the ID associated with this service
	 */
	protected ServiceBaseData(String serviceId) {
		this.serviceId = serviceId;
		this.dataItems = new ArrayList<TXDataObject>();
		this.attributes = new HashMap<String, Object>();
	}

	public void addDataItem(TXDataObject dataItem) {
		this.dataItems.add(dataItem);
	}

	public void addDataItem(List<TXDataObject> dataItems) {
		// Appends in list order and keeps duplicates. A null list makes addAll throw
		// NullPointerException.
		this.dataItems.addAll(dataItems);
	}

	/**
	 * Returns the attribute with a given {@code key}. If the key is not set,
	 * {@code null} is returned.
	 * 
	 * @param key
	 *            the attribute name
	 * @return attribute value or {@code null} if no attribute with the given key
	 *         exists
	 * @param <T>
	 *            the return type
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAttribute(String key) {
		T attribute = (T) this.attributes.get(key);
		return attribute;
	}

	/**
	 * Returns the attribute with a given {@code key}. If the key is not set, the
	 * {@code defaultValue} is returned.
	 * 
	 * @param key
	 *            the attribute key
	 * @param defaultValue
	 *            the default value
	 * @return the attribute value or {@code defaultValue} if no attribute with the
	 *         given key exists
	 * @param <T>
	 *            the return type
	 */
	public <T> T getAttribute(String key, T defaultValue) {
		T attribute = getAttribute(key);
		if (attribute != null) {
			return attribute;
		} else {
			return defaultValue;
		}
	}

	/**
	 * Returns a map of all attributes set on the service request.
	 * 
	 * @return a map of all attributes, or an empty map if no attributes are set
	 */
	public Map<String, Object> getAttributes() {
		return this.attributes;
	}

	/**
	 * Returns the live list, so changes made through it alter this request's data items.
	 */
	public List<TXDataObject> getDataItems() {
		return this.dataItems;
	}

	public String getSeqId() {
		return this.seqId;
	}

	public String getServiceId() {
		return this.serviceId;
	}

	/**
	 * Returns the originator of this service request.
	 *
	 * @return the originator ID
	 */
	@Deprecated
	public String getSource() {
		// The source is an ordinary attribute under a reserved key, so setAttributes,
		// removeAttribute and getAttributes also reach it. A non-String value under that key makes
		// this cast throw ClassCastException.
		return (String) getAttribute(ORIG_REQ_ID_KEY);
	}

	/**
	 * Remove an attribute with a given {@code key} .
	 * 
	 * @param key
	 *            the attribute key
	 */
	public void removeAttribute(String key) {
		this.attributes.remove(key);
	}

	public void removeDataItem(TXDataObject item) {
		// Removes only the first element equal to item by equals. An absent item leaves the list
		// unchanged.
		this.dataItems.remove(item);
	}

	/**
	 * Set an attribute with a given {@code key} and {@code value}.
	 * 
	 * @param key
	 *            the attribute key
	 * @param value
	 *            the attribute value
	 */
	public void setAttribute(String key, Object value) {
		this.attributes.put(key, value);
	}

	/**
	 * Adds the {@code attributes} map to the service request. If this map contains
	 * attributes already set, the attribute in the map will overwrite the previous
	 * attribute.
	 * 
	 * @param attributes
	 *            the attributes of the service
	 */
	public void setAttributes(Map<String, Object> attributes) {
		this.attributes.putAll(attributes);
	}

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	@Deprecated
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	@Deprecated
	public void setSource(String source) {
		setAttribute(ORIG_REQ_ID_KEY, source);
	}
}
