/*
 * Presenter base that is itself the response observer: BaseObserver's callbacks arrive here and go
 * to the attached view, each guarded so nothing reaches a detached view. attachView stores the
 * view and opens a fresh CompositeDisposable. detachView disposes it and clears both fields, so
 * addDisposable works only between attach and detach. Models are obtained through ModelManager.
 */
package mvp.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import httpClient.ExceptionHandle;
import httpClient.RequestBase;
import httpClient.ResponseBase;

import mvp.util.ModelManager;
import mvp.util.MyObserver;

public abstract class BasePresenter <V extends IBaseView, P extends ResponseBase> extends MyObserver<P>{
    /**
     * 关联的View
     */
    protected V mView;
    /**
     * 管理该Activity下所有的订阅事件
     */
    protected CompositeDisposable mDisposables;

    protected RequestBase requestBase;


    public RequestBase getRequestBase() {
        return requestBase;
    }

    public void setRequestBase(RequestBase requestBase) {
        this.requestBase = requestBase;
    }

    public BasePresenter(Context context) {
        super(context);
    }

    /**
     * View关联
     *
     * @param mView
     */
    public <T extends IBaseView> void attachView(T mView) {
        this.mView = (V) mView;
        // A new composite is needed on each attach because detachView disposes the old one, and a
        // disposed CompositeDisposable immediately disposes anything added to it.
        mDisposables = new CompositeDisposable();
    }

    /**
     * 解除关联，断开订阅
     */
    public void detachView() {
        // Requires a prior attachView, since mDisposables is null before it and after a previous
        // detach.
        mDisposables.dispose();
        mDisposables = null;
        mView = null;
    }

    /**
     * 将未取消的订阅加入 CompositeDisposable 统一管理
     *
     * @param disposable
     */
    protected boolean addDisposable(Disposable disposable) {
        // Null or already disposed subscriptions are rejected with false instead of being tracked.
        if (isNullOrDisposed(disposable))
            return false;
        return mDisposables.add(disposable);
    }

    protected boolean isNullOrDisposed(Disposable disposable) {
        return disposable == null || disposable.isDisposed();
    }

    protected boolean isNotDisposed(Disposable disposable) {
        return disposable != null && !disposable.isDisposed();
    }

    /**
     * 获得model
     *
     * @param service
     * @param <M>
     * @return
     */
    protected <M extends IBaseModel> M getModel(Class<M> service) {
        return ModelManager.getInstance().create(service);
    }

    @Override
    public void onFailure(int requestCode, ExceptionHandle.ResponeThrowable e) {
        if (mView != null) {
            mView.failAction(requestCode, e);
        }
    }

    @Override
    public void onSuccess(int requestCode, ResponseBase responseBean) {
        // On success, loading is hidden here before the result is delivered; on failure,
        // BaseObserver.onError has already called hideLoading before onFailure.
        if (mView != null) {
            mView.hideLoading(requestCode);
            mView.successAction(requestCode, responseBean);
        }
    }

    @Override
    public void hideLoading(int requestCode) {
        if (mView != null) {
            mView.hideLoading(requestCode);
        }
    }

    @Override
    public void showLoading(int requestCode) {
        if (mView != null) {
            mView.showLoading(requestCode);
        }
    }
}
