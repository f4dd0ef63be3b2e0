/*
 * Base for request models: a subclass names its service interface in getService and builds the
 * request Observable in postDataConnection. postData wraps that Observable to run on the IO
 * scheduler, deliver on the main thread and stop with the hosting activity. Before sending,
 * getParameter or getParameterT stamps device id and IP onto the request and logs its URL and
 * parameters.
 */
package mvp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import io.reactivex.Observable;

import httpClient.RequestBase;

import java.util.Map;

import mvp.base.IBaseModel;
import mvp.net.HttpManager;
import mvp.util.RxHelper;

import util.L;
import util.SystemUtils;

public abstract class BaseModel<T extends RequestBase, P> implements IBaseModel {

    public static final String LOG_TAG = "http";
    private P apiService;
    protected abstract Class<P> getService();

    /**
     * The service is created by HttpManager on first use and cached in apiService, so getService
     * is consulted only once per instance.
     */
    protected P getApiService(){
        if(apiService == null)
            apiService = HttpManager.getInstance().getApiService(getService());
        return apiService;
    }

    private String logTag;

    protected Context context;

    /***
     * 带进度
     *
     * @param object
     */
    public Observable postData(Context context, RequestBase object, int flag) {
        this.context = context;
        // Stores the context for subclasses, then applies RxHelper's scheduler and lifecycle
        // transformer to whatever postDataConnection builds.
        return postDataConnection(context, object, flag).compose(RxHelper.observableIO2Main(context));
    }

    /***
     * 不带进度
     * @param context
     * @param object
     * @return
     */
    public Observable postData(Context context, RequestBase object) {
        this.context = context;
        // Same as the flagged overload, but passes -1 as the flag.
        return postDataConnection(context, object, -1).compose(RxHelper.observableIO2Main(context));
    }

    protected abstract Observable postDataConnection(Context context, RequestBase object, int flag);

    protected RequestBase getParameter(Context context, RequestBase payload) {
        putAppInfo(context, payload);

        // logTag is overwritten on every call, so it holds the tag of the most recent request
        // only.
        logTag = payload.getLogTag();
        L.d(LOG_TAG, logTag + " HTTP请求 Url: " + payload.getUrl() + " \n参数：" + ((Map) JSON.parse(requestToJson(payload))).toString());
        return payload;
    }

    protected T getParameterT(Context context, RequestBase payload) {
        putAppInfo(context, payload);
        logTag = payload.getLogTag();
        L.d(LOG_TAG, logTag + " HTTP请求 Url: " + payload.getUrl() + " \n参数：" + ((Map) JSON.parse(requestToJson(payload))).toString());
        // Unchecked cast: a payload that is not actually a T fails only where the caller uses the
        // result as T.
        return (T) payload;
    }

    private static String requestToJson(RequestBase requestBase) {
        // The payload is serialised with Gson; the callers re-parse that JSON with fastjson only
        // to print it as a map.
        Gson gson = new Gson();
        return gson.toJson(requestBase);
    }


    public static void putAppInfo(Context context, RequestBase payload) {
        payload.setDeviceId(SystemUtils.getPhoneInfo(context).getMobileImei());
        payload.setUserIP(SystemUtils.getIPAddress(context));
    }
}
