/*
 * The body of the code request: ad and password become JSON fields, and LoginRequest reuses it.
 */
package com.galsatix.oa.mvp.login.request;

import httpClient.HttpUrl;
import httpClient.RequestBase;

public class SendCodeRequest extends RequestBase {

    private final String ad;
    private final String password;

    public SendCodeRequest(String ad, String password) {
        this.ad = ad;
        this.password = password;
    }

    @Override
    public String getUrl() {
        // Read on each call, so the rewrite of SEND_CODE in AppConfig.init applies.
        return HttpUrl.SEND_CODE;
    }

    @Override
    public String getLogTag() {
        return "获取验证码";
    }
}
