/*
 * Provides the "zlib" CompressionCodec by wrapping streams in JZlib's ZInputStream and
 * ZOutputStream, which the static block looks up by name. The wrap methods reach the constructors
 * and setFlushMode only through reflection. isAvailable reports whether both lookups succeeded.
 */
package com.welsara.jsif.comm.geometry;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

public class ZlibCodec extends CompressionCodec {

	private static Class<?> deflaterClass, inflaterClass;
	
	public ZlibCodec() {
		name = "zlib";
	}
	
	@Override
	public InputStream wrapInputStream(InputStream in) throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException, InvocationTargetException,
			InstantiationException {
		InputStream wrapped = (InputStream)inflaterClass.getConstructor(InputStream.class).newInstance(in);
		// The flush mode value 2 is set here and on the output side alike.
		inflaterClass.getMethod("setFlushMode", int.class).invoke(wrapped, 2);
		
		return wrapped;
	}

	@Override
	public OutputStream wrapOutputStream(OutputStream out) throws SecurityException,
			NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
		// The int 9 is passed as the constructor's second argument.
		OutputStream wrapped = (OutputStream)deflaterClass.getConstructor(OutputStream.class, int.class).newInstance(out, 9);
		deflaterClass.getMethod("setFlushMode", int.class).invoke(wrapped, 2);
		
		return wrapped;
	}
	
	@Override
	public boolean isAvailable() {
		// False when the static lookup failed, since the missing class field then stays null.
		return deflaterClass != null && inflaterClass != null;
	}
	
	// the zlib stream classes are loaded reflectively; if missing, the codec reports itself unavailable
	static {
		// A missing class is swallowed. If only ZOutputStream loads, deflaterClass stays set but
		// isAvailable still returns false.
		try {
			deflaterClass = Class.forName("com.jcraft.jzlib.ZOutputStream");
			inflaterClass = Class.forName("com.jcraft.jzlib.ZInputStream");
		} catch (ClassNotFoundException ex) {}
	}
	

}
