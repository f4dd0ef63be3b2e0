/*
 * Integer codes naming the kind of HTTP post: user login or code send.
 */
package httpClient;

public class HttpPostFlag {
    public static final int HTTP_USER_LOGIN = 0;
    public static final int HTTP_SEND_CODE = 1;
}
