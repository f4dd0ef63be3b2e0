/*
 * Activity base that creates its main presenter in initBaseView, attaches this activity to it as
 * the view and tracks it in a set. Further presenters join the same set through addToPresenters.
 * onDestroy detaches every tracked presenter, which disposes their subscriptions, and clears the
 * set before the superclass teardown.
 */
package mvp.base;

import android.os.Bundle;

import androidx.collection.ArraySet;

import httpClient.ResponseBase;

import ui.base.ComTBaseActivity;

/**
 * <p>
 *     Activity基类封装
 * </p>
 * @param <P>
 */
public abstract class BaseMvpActivity <P extends BasePresenter <? extends IBaseView, ? extends ResponseBase>> extends ComTBaseActivity
        implements IBaseView {

    protected P mPresenter;
    /**
     * Presenters detached together in onDestroy; as a set, adding the same presenter twice keeps
     * one entry.
     */
    private ArraySet<BasePresenter> mPresenters = new ArraySet<>(4);

    @Override
    protected void initBaseView(Bundle savedInstanceState) {
        super.initBaseView(savedInstanceState);
        mPresenter = getPresenter();
        addToPresenters(mPresenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListener();
    }

    protected abstract void initListener();

    /**
     * 将 presenter 与当前 View 关联，并加入 mPresenters 统一管理
     */
    protected <T extends BasePresenter> void addToPresenters(T presenter) {
        presenter.attachView(this);
        mPresenters.add(presenter);
    }

    @Override
    protected void onDestroy() {
        for (BasePresenter presenter : mPresenters) {
            presenter.detachView();
        }
        mPresenters.clear();
        super.onDestroy();
    }

    /**
     * 获得presenter
     * @return
     */
    protected abstract P getPresenter();

}
