/*
 * Endpoint URLs are joined to the base once at class load, so reassigning BASE_URL later leaves
 * them unchanged.
 */
package httpClient;

import config.ServerConfig;

public class HttpUrl {

    public static String BASE_URL = ServerConfig.baseUrl;
    public static String SEND_CODE = BASE_URL + "/uips/msg/send/validCode";
    public static String LOGIN_URL = BASE_URL + "/sso/app/login";

}
