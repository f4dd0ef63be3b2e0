/*
 * Observer that matches each response to a pending request by URL and turns it into request-code
 * callbacks. setFlag registers a URL with its request code, log tag and repeat counter in parallel
 * maps. onNext and onError pick a key, treat the USER_OFFLINE, TOKEN_OVER_TIME and USER_B_ERROR
 * codes specially, call onSuccess or onFailure with that key's code, then lower the counter or
 * drop the entries. Subclasses implement the four abstract callbacks and may override getTypeKey.
 */
package mvp.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import httpClient.ExceptionHandle;
import httpClient.JsHttpException;
import httpClient.RequestBase;
import httpClient.ResponseBase;

import java.util.HashMap;
import java.util.Map;

import util.L;
import util.StringUtils;

public abstract class BaseObserver<T> implements Observer<ResponseBase> {

    public static final String LOG_TAG = "http";

    private static final String TAG = "BaseObserver";
    public static final String TOKEN_OVER_TIME = "4017";
    public static final String USER_OFFLINE = "4041";
    public static final String USER_B_ERROR = "4033";

    /**
     * All four maps are keyed by request URL; a false value in requestMap marks a request still
     * awaiting its response.
     */
    protected Map<String, Integer> httpMap = new HashMap<>();
    protected Map<String, Boolean> requestMap = new HashMap<>();
    protected Map<String, String> logMap = new HashMap<>();
    //接口访问次数
    protected Map<String, Integer> questCount = new HashMap<>();
    private int finalFlag = -1;

    protected String getLogTag(String key) {
        return logMap.get(key);
    }

    protected int getFlag(String key) {
        // The key must have been registered by setFlag, since a missing entry unboxes null and
        // throws.
        return httpMap.get(key);
    }

    protected void setFlag(RequestBase requestBase, int flag) {
        // A URL already registered has its counter raised instead of reset. Three registrations
        // before any response leave questCount at 2, so the entries survive two responses and are
        // removed on the third; httpMap keeps only the latest flag.
        if (httpMap.size() > 0 && httpMap.get(requestBase.getUrl()) != null) {
            int count = questCount.get(requestBase.getUrl()) + 1;
            questCount.put(requestBase.getUrl(), count);
        } else {
            questCount.put(requestBase.getUrl(), 0);
        }

        logMap.put(requestBase.getUrl(), requestBase.getLogTag());
        httpMap.put(requestBase.getUrl(), flag);
        requestMap.put(requestBase.getUrl(), false);
    }

    private String getKey() {
        // Returns the first URL still marked false in HashMap iteration order, or empty when none
        // is pending; with several pending URLs the choice is not tied to request order.
        String result = "";
        for (Map.Entry<String, Boolean> entry : requestMap.entrySet()) {
            String key = entry.getKey();
            boolean value = entry.getValue();
            if (!value) {
                result = key;
                break;
            }
        }
        return result;
    }


    /**
     * The default empty key makes onNext fall back to getKey; override it to map a response to its
     * URL.
     */
    protected String getTypeKey(ResponseBase value) {
        return "";
    }

    @Override
    public void onNext(ResponseBase value) {
        try {
            String key = getTypeKey(value);
            if (StringUtils.isEmpty(key)) {
                key = getKey();
            }
            if (StringUtils.isEmpty(key)) {
                L.i(LOG_TAG, "key 为空---- > HTTP 返回：" + JSON.toJSONString(value));
                return;
            }

            // Remembered so that onComplete hides loading for the last key handled.
            finalFlag = getFlag(key);

            L.i(LOG_TAG, "\n" + getLogTag(key) + " HTTP 返回：" + JSON.toJSONString(value));

            if (value == null) {
                // A null response goes through onError, so the failure callback and the counter
                // update there apply to it.
                onError(new JsHttpException("数据为空"));
                return;
            }

            String code = String.valueOf(value.getCode());

            // These three codes never reach onSuccess. TOKEN_OVER_TIME and USER_B_ERROR go through
            // onError, while USER_OFFLINE only broadcasts and leaves the key's entries in place.
            if (USER_OFFLINE.equalsIgnoreCase(code)) {
                //用户强制下线
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.galsatix.jslife.forceoffline"));
            } else if (TOKEN_OVER_TIME.equalsIgnoreCase(code)) {
                //token过期
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.galsatix.jslife.logout"));
                onError(new JsHttpException("EMPTY_TOAST"));

            } else if (USER_B_ERROR.equalsIgnoreCase(code)) {
                onError(new JsHttpException("服务出小差了，请稍后重试"));

            } else {
                L.i(LOG_TAG, "\n onSuccess 返回" + getFlag(key) + ",key = " + key + "m" + JSON.toJSONString(httpMap));
                int flag = getFlag(key);

                // A counter of 0 marks the last outstanding call for this URL, so all its entries
                // are removed; otherwise one call is counted off and the entries stay registered.
                if (questCount.get(key) != null && questCount.get(key) == 0) {
                    requestMap.remove(key);
                    httpMap.remove(key);
                    logMap.remove(key);
                } else if (questCount.get(key) != null && questCount.get(key) > 0) {
                    int count = questCount.get(key) - 1;
                    questCount.put(key, count);
                }


                onSuccess(flag, value);
            }

        } catch (Exception e) {
            // Any exception here, including one thrown from onSuccess, is printed and dropped, so
            // no callback reports it.
            e.printStackTrace();
        }

    }


    @Override
    public void onError(Throwable e) {
        // The key comes from getKey only, not getTypeKey, so an error is charged to the first
        // pending URL.
        String key = getKey();
        L.e(LOG_TAG, "\n" + getLogTag(key) + " HTTP 返回：" + e.getMessage() + ",key=" + key);

        hideLoading(getFlag(key));
        // Every Exception is reported with the same generic message. Only throwables that are not
        // Exceptions keep their cause, with code ERROR_UNKNOWN.
        if (e instanceof Exception) {
            onFailure(getFlag(key), ExceptionHandle.handleException(new Exception("服务开小差了")));
        } else {
            onFailure(getFlag(key), new ExceptionHandle.ResponeThrowable(e, ExceptionHandle.ERROR_UNKNOWN));
        }
        // Mirrors onNext: a positive count is lowered; otherwise the URL's entries are removed.
        if (questCount.get(key) != null && questCount.get(key) > 0) {
            int count = questCount.get(key) - 1;
            questCount.put(key, count);
        } else {
            requestMap.remove(key);
            httpMap.remove(key);
            logMap.remove(key);
        }

    }

    @Override
    public void onComplete() {
        // finalFlag stays -1 if onNext never reached a registered key.
        L.i(LOG_TAG, "onComplete finalFlag = " + finalFlag);
        hideLoading(finalFlag);
    }


    @Override
    public void onSubscribe(Disposable d) {
        int flag = getFlag(getKey());
        showLoading(flag);
    }


    public abstract void onSuccess(int requestCode, ResponseBase value);

    public abstract void onFailure(int requestCode, ExceptionHandle.ResponeThrowable e);

    public abstract void hideLoading(int requestCode);

    public abstract void showLoading(int requestCode);

    public Context context;

    public BaseObserver(Context context) {
        this.context = context;

    }
}
