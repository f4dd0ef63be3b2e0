/*
 * Static pass-throughs to android.util.Log; the Class overload tags the message with the class's
 * simple name, so callers need no tag string.
 */
package util;

import android.util.Log;

/**
 * Log helper of the base library.
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
