/*
 * Routes the login presenter's posts to LoginApi and chooses the call by the request flag.
 */
package com.galsatix.oa.mvp.login;

import android.content.Context;

import com.galsatix.oa.mvp.login.request.LoginRequest;
import com.galsatix.oa.mvp.login.request.SendCodeRequest;

import httpClient.HttpPostFlag;
import httpClient.RequestBase;
import io.reactivex.Observable;
import mvp.BaseModel;

public class LoginModel extends BaseModel<SendCodeRequest, LoginApi> {

    @Override
    protected Class<LoginApi> getService() {
        return LoginApi.class;
    }

    @Override
    protected Observable postDataConnection(Context context, RequestBase object, int flag) {
        SendCodeRequest request = getParameterT(context, object);
        // userLogin posts this flag with a LoginRequest, which extends SendCodeRequest, so the
        // cast holds; every other flag goes to sendCode.
        if (flag == HttpPostFlag.HTTP_USER_LOGIN) {
            return getApiService().login(request.getUrl(), (LoginRequest) request);
        }
        return getApiService().sendCode(request.getUrl(), request);
    }
}
