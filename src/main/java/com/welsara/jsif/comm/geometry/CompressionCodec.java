/*
 * Subclasses supply both wrappers and the availability check; callers check isAvailable before
 * wrapping, and wrapping may throw.
 */
package com.welsara.jsif.comm.geometry;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A compression scheme that wraps plain streams in compressing and decompressing ones.
 */
public abstract class CompressionCodec {

	/**
	 * The scheme's name, set by each codec's constructor.
	 */
	protected String name;

	/**
	 * Returns a stream that reads from in through the codec.
	 */
	public abstract InputStream wrapInputStream(InputStream in) throws Exception;

	public abstract OutputStream wrapOutputStream(OutputStream out) throws Exception;

	/**
	 * Tells whether the classes the codec needs are present, so that its streams can be wrapped.
	 */
	public abstract boolean isAvailable();

}
