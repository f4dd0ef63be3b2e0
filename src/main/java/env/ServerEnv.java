/*
 * AppConfig.init indexes the addresses by ordinal, so reordering the constants changes the server
 * picked.
 */
package env;

/**
 * The sign-in servers the app can talk to; res/values/servers.xml holds their addresses in this
 * order.
 */
public enum ServerEnv {
    PRODUCTION, RUN, DEBUG
}
