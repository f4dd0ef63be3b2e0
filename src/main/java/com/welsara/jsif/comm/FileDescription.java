package com.welsara.jsif.comm;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * <p>
 * A {@code FileDescription} describes a file that is to be transferred from the
 * sender to the receiver. The file is being referenced by a UID, corresponding
 * the {@code uid} property. A FileDescription instance acts like a pointer to
 * the actual file, and provides additional meta information about the file.
 * </p>
 */
public class FileDescription {

	/** The transfer is ok. */
	public final static int TRANSFER_OK = 0;

	/** The transfer status is failed. */
	public final static int TRANSFER_FAILED = 1;
	/**
	 * fileType backs both getFileType/setFileType and the deprecated
	 * getFileCategory/setFileCategory, so both pairs always share one value.
	 */
	private int fileType;
	private String description;
	private Map<String, Object> attributes;
	private String uid;
	private String fileName;
	private long fileSize;

	/**
	 * Creates a new FileDescription.
	 */
	FileDescription() {
		// Every constructor creates a fresh attribute map. Only the constructors without a uid
		// generate a random UUID; the others keep the given uid as is, including null.
		this.uid = UUID.randomUUID().toString();
		this.attributes = new HashMap<String, Object>();
	}

	/**
	 * Creates a new FileDescription with a given file.
	 * 
	 * @param file
	 *            the file to be transferred
	 */
	public FileDescription(File file) {
		this.uid = UUID.randomUUID().toString();
		this.attributes = new HashMap<String, Object>();
		// Name and size are read once here, so later changes on disk are not reflected.
		// File.length() gives 0 for a file that does not exist.
		this.fileName = file.getName();
		this.fileSize = file.length();
	}

	/**
	 * Creates a new FileDescription.
	 * 
	 * @param uid
	 *            file`s UID
	 */
	FileDescription(String uid) {
		this.uid = uid;
		this.attributes = new HashMap<String, Object>();
	}

	/**
	 * Creates a new FileDescription with a given file.
	 * 
	 * @param uid
	 *            file`s UID
	 * @param file
	 *            the file to be transferred
	 */
	public FileDescription(String uid, File file) {
		this.uid = uid;
		this.attributes = new HashMap<String, Object>();
		this.fileName = file.getName();
		this.fileSize = file.length();
	}

	/**
	 * Creates a new FileDescription with the given UID, file name and file size.
	 *
	 * @param uid
	 *            the unique file UID
	 * @param fileName
	 *            the name of the file
	 * @param fileSize
	 *            the file size in bytes
	 */
	public FileDescription(String uid, String fileName, long fileSize) {
		this.uid = uid;
		this.attributes = new HashMap<String, Object>();
		this.fileName = fileName;
		this.fileSize = fileSize;
	}

	/**
	 * Returns the attribute with a given {@code key}. If the key is not set,
	 * {@code null} is returned.
	 * 
	 * @param key
	 *            the attribute key
	 * @return the attribute value or {@code null} if no attribute with the given
	 *         key exists.
	 * @param <T>
	 *            the return type
	 */
	public <T> T getAttribute(String key) {
		// The cast is unchecked. A value of another type fails with ClassCastException where the
		// caller uses the result, not here.
		@SuppressWarnings("unchecked")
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
	 * @return the attribute value or {@code defaultValue} if no attribute with
	 *         the given key exists.
	 * @param <T>
	 *            the return type
	 */
	public <T> T getAttribute(String key, T defaultValue) {
		T attribute = getAttribute(key);
		// A key mapped explicitly to null also yields defaultValue, because HashMap permits null
		// values.
		if (attribute != null) {
			return attribute;
		} else {
			return defaultValue;
		}
	}

	/**
	 * Returns a map of all attributes defined for the file descriptor.
	 * 
	 * @return a map of all attributes, or an empty map if no attributes are set
	 */
	public Map<String, ?> getAttributes() {
		// Returns the live map rather than a copy, so removals through it change this descriptor.
		return this.attributes;
	}

	/**
	 * Returns a user facing description of the file to be transferred.
	 * 
	 * @return the file description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @deprecated please use {@link #getFileType()} instead.
	 */
	@Deprecated
	public int getFileCategory() {
		return this.fileType;
	}

	/**
	 * Returns the file`s name.
	 * 
	 * @return the name of the file
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * Returns the file size in bytes.
	 * 
	 * @return file size
	 */
	public long getFileSize() {
		return this.fileSize;
	}

	/**
	 * Returns the type of the file. Types has no predefined meaning and can be
	 * adjusted according to specific needs.
	 * 
	 * @return the file type
	 */
	public int getFileType() {
		return this.fileType;
	}

	/**
	 * Returns a unique identifier for the file.
	 * 
	 * @return unique file identifier
	 */
	public String getUid() {
		return this.uid;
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
	 * Adds the {@code attributes} map to the file descriptor. If this map contains
	 * attributes already set, the attribute in the map will overwrite the previous
	 * attribute.
	 * 
	 * @param attributes
	 *            the attributes of the file being sent
	 */
	public void setAttributes(Map<String, Object> attributes) {
		// Merges into the existing map without clearing it. A null argument makes putAll throw
		// NullPointerException.
		this.attributes.putAll(attributes);
	}

	/**
	 * Set a user facing description of the file to be transferred.
	 * 
	 * @param description
	 *            the description of the file
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @deprecated please use {@link #setFileType(int)} instead.
	 * 
	 * @param category
	 */
	@Deprecated
	public void setFileCategory(int category) {
		this.fileType = category;
	}

	/**
	 * Set the name of the file.
	 * 
	 * @param fileName
	 *            the name of the file
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Set the file size in bytes.
	 * 
	 * @param fileSize
	 *            file size
	 */
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Sets the type of the file. Types has no predefined meaning and can be
	 * adjusted according to specific needs.
	 * 
	 * @param fileType
	 *            user specified file type
	 */
	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	/**
	 * Set the file`s ID
	 * 
	 * @param uid
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
}
