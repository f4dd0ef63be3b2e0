/*
 * Null-tolerant string checks: null and a zero-length string both count as empty, two nulls are
 * equal, and null never equals a non-null string.
 */
package util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
