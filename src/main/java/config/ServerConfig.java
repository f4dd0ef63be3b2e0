/*
 * Null until AppConfig.init sets it; HttpManager reads it when it is first built.
 */
package config;

public class ServerConfig {

    /**
     * The address of the current server, set by the app's configuration before the first request.
     */
    public static String baseUrl;
}
