/*
 * Turns the login screen's two actions into requests. Each action builds a request object, tags it
 * with its flag and subscribes the presenter to LoginModel's result, so the view learns which
 * request answered.
 */
package com.galsatix.oa.mvp.login;

import android.content.Context;

import com.galsatix.oa.mvp.login.request.LoginRequest;
import com.galsatix.oa.mvp.login.request.SendCodeRequest;
import com.galsatix.oa.mvp.login.response.LoginResponse;

import httpClient.HttpPostFlag;
import httpClient.RequestBase;
import mvp.base.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginContract.View, LoginResponse> {

    public LoginPresenter(Context context) {
        super(context);
    }

    /**
     * Asks the sign-in server for an SMS code; the password comes 3DES-encoded.
     */
    public void sendCode(String account, String password) {
        // Sent with HTTP_SEND_CODE, which LoginModel routes to LoginApi.sendCode.
        post(new SendCodeRequest(account, password), HttpPostFlag.HTTP_SEND_CODE);
    }

    public void userLogin(String account, String password, String code) {
        // LoginModel casts to LoginRequest on this flag, so the request type and the flag must
        // stay paired.
        post(new LoginRequest(account, password, code), HttpPostFlag.HTTP_USER_LOGIN);
    }

    /**
     * The presenter observes its own requests, so the flag is set before subscribing.
     */
    private void post(RequestBase request, int flag) {
        setFlag(request, flag);
        getModel(LoginModel.class).postData(context, request, flag).subscribe(this);
    }
}
