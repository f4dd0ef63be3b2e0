/*
 * Every call carries the request code, so a screen running two requests can show, hide and report
 * each one on its own.
 */
package mvp.base;

import httpClient.ExceptionHandle;
import httpClient.ResponseBase;

/**
 * What a presenter tells its screen about a request; requestCode is the request's HttpPostFlag.
 */
public interface IBaseView {

    void showLoading(int requestCode);

    void hideLoading(int requestCode);

    void successAction(int requestCode, ResponseBase response);

    void failAction(int requestCode, ExceptionHandle.ResponeThrowable responeThrowable);
}
