/*
 * Adds the sign-in code to the account and password body and sends the whole body to LOGIN_URL.
 */
package com.galsatix.oa.mvp.login.request;

import httpClient.HttpUrl;

public class LoginRequest extends SendCodeRequest {

    private final String code;

    public LoginRequest(String ad, String password, String code) {
        super(ad, password);
        this.code = code;
    }

    @Override
    public String getUrl() {
        return HttpUrl.LOGIN_URL;
    }

    @Override
    public String getLogTag() {
        return "登录";
    }
}
