/*
 * Sets the server address once at start-up from a resource array indexed by the current
 * environment.
 */
package com.galsatix.oa.config;

import android.content.Context;

import com.galsatix.oa.R;

import config.ServerConfig;
import env.EnvSwitch;
import httpClient.HttpUrl;

public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Points requests at the address of EnvSwitch.current (res/values/servers.xml). HttpUrl copied
     * the base address into its fields when it loaded, so the new one replaces it there too.
     */
    public void init(Context context) {
        String[] urls = context.getResources().getStringArray(R.array.server_base_urls);
        // DEBUG, ordinal 2, reads the third entry; an array shorter than ServerEnv throws
        // ArrayIndexOutOfBoundsException.
        ServerConfig.baseUrl = urls[EnvSwitch.current.ordinal()];
        HttpUrl.SEND_CODE = HttpUrl.SEND_CODE.replace(HttpUrl.BASE_URL, ServerConfig.baseUrl);
        HttpUrl.LOGIN_URL = HttpUrl.LOGIN_URL.replace(HttpUrl.BASE_URL, ServerConfig.baseUrl);
        // Assigned last, because the two replace calls above must still find the old address in
        // BASE_URL.
        HttpUrl.BASE_URL = ServerConfig.baseUrl;
    }
}
