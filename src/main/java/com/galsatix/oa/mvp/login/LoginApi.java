/*
 * Retrofit turns each method into a POST whose JSON body is the request object and whose reply is
 * parsed into the return type.
 */
package com.galsatix.oa.mvp.login;

import com.galsatix.oa.mvp.login.request.LoginRequest;
import com.galsatix.oa.mvp.login.request.SendCodeRequest;
import com.galsatix.oa.mvp.login.response.LoginResponse;

import httpClient.ResponseBase;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The sign-in server's calls; each takes its full address from HttpUrl.
 */
public interface LoginApi {

    @POST
    Observable<ResponseBase> sendCode(@Url String url, @Body SendCodeRequest request);

    @POST
    Observable<LoginResponse> login(@Url String url, @Body LoginRequest request);
}
