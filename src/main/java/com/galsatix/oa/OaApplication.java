/*
 * Picks the server before anything else runs: it restores the remembered choice, then lets
 * AppConfig set the addresses.
 */
package com.galsatix.oa;

import android.app.Application;

import com.galsatix.oa.config.AppConfig;

import env.EnvSwitch;
import env.ServerEnv;
import session.UserSession;
import util.StringUtils;

/**
 * Points every request at the server chosen on the login screen's switch (remembered in the
 * session) before the first request.
 */
public class OaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String env = UserSession.getDebugInfo(this);
        if (StringUtils.isNotEmpty(env)) {
            EnvSwitch.current = ServerEnv.valueOf(env);
        }
        // Must follow the switch above, because init picks the address by the ordinal of
        // EnvSwitch.current.
        AppConfig.getInstance().init(this);
    }
}
