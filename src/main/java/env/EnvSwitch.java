/*
 * OaApplication may replace this default before AppConfig.init reads its ordinal.
 */
package env;

public class EnvSwitch {

    public static ServerEnv current = ServerEnv.PRODUCTION;
}
