/*
 * Round-trips a short repeated text through ZlibCodec. Bytes written to its wrapped output stream
 * must come back unchanged through its wrapped input stream.
 */
package com.welsara.jsif.comm.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;

import org.junit.Test;

public class ZlibCodecTest {

	@Test
	public void bytesWrittenComeBackInflated() throws Exception {
		ZlibCodec codec = new ZlibCodec();
		assertTrue(codec.isAvailable());
		byte[] data = "zlib zlib zlib zlib zlib".getBytes("UTF-8");
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		OutputStream out = codec.wrapOutputStream(compressed);
		out.write(data);
		// The stream is flushed but not closed, so the test relies on flush pushing out every
		// compressed byte. readFully throws EOFException if fewer than data.length bytes come
		// back.
		out.flush();

		byte[] back = new byte[data.length];
		new DataInputStream(codec.wrapInputStream(new ByteArrayInputStream(compressed.toByteArray())))
				.readFully(back);
		assertEquals(new String(data, "UTF-8"), new String(back, "UTF-8"));
	}

}
