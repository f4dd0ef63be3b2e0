/*
 * Fragment counterpart of the activity base. Presenters are created and attached in initBaseView
 * and detached, with the set cleared, in onDestroyView, so their attachment follows the fragment's
 * view rather than the fragment itself.
 */
package mvp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArraySet;

import httpClient.ResponseBase;

import ui.BaseFragment;

/**
 * <p>
 * Fragment基类封装
 * </p>
 *
 * @param <P>
 */
public abstract class BaseMvpFragment<P extends BasePresenter<? extends IBaseView, ? extends ResponseBase>> extends BaseFragment
        implements IBaseView {

    protected P mPresenter;

    private ArraySet<BasePresenter> mPresenters = new ArraySet<>(4);

    @Override
    protected View initBaseView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPresenter = getPresenter();
        addToPresenters(mPresenter);
        // mPresenter is already set and attached before super.initBaseView runs, so code running
        // during view setup can use it.
        return super.initBaseView(inflater, container, savedInstanceState);
    }

    /**
     * 将 presenter 与当前 View 关联，并加入 mPresenters 统一管理
     */
    protected <T extends BasePresenter> void addToPresenters(T presenter) {
        presenter.attachView(this);
        mPresenters.add(presenter);
    }

    @Override
    public void onDestroyView() {
        for (BasePresenter presenter : mPresenters) {
            presenter.detachView();
        }
        mPresenters.clear();
        super.onDestroyView();
    }

    /***
     * 获得presenter
     *
     * @return
     */
    protected abstract P getPresenter();
}
