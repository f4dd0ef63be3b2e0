/*
 * Supplies a fragment base that inflates a shared frame holding a content container, a loading
 * overlay and an error/empty prompt, then calls subclass hooks in a fixed order: initView,
 * initListener, initBaseData, initData. Once that runs, isInit is set, and show() fires once when
 * the fragment is visible (or at once when lazy loading is off), triggered from setUserVisibleHint
 * or onResume, whichever comes after the view exists. Helpers toggle the loading overlay, a
 * LoadingProgressDialog and the error views, and they all reach views through mContentView, so
 * they are only usable after onCreateView.
 */
package ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.jslifelibary.R;

import util.NetUtil;

import widget.LoadingProgressDialog;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    // 是否为懒加载
    private boolean isLazyLoading = true;

    /**
     * Armed at the end of onCreateView and cleared by showData, so show() runs once per arming;
     * setInit(true) re-arms it.
     */
    private boolean isInit;

    protected FrameLayout flContentBase;// fragment内容布局

    protected LayoutInflater mLayoutInflater;

    public String funNoTag;

    protected LoadingProgressDialog mLoadingDialog;

    /**
     * Extra gate checked by showData; when false, show() is never triggered by visibility or
     * resume, only by the error retry button.
     */
    public boolean isNeedInit = true;

    // 加载view
    protected View mLoadingView;

    // 当前显示的内容
    protected View mContentView;

    protected boolean canToast = true;

    public void setInit(boolean isInit) {
        this.isInit = isInit;
    }

    public String getFunNoTag() {
        return funNoTag;
    }

    public void setFunNoTag(String funNoTag) {
        this.funNoTag = funNoTag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView is the base frame, not a subclass layout, so findContentViewById also
        // reaches the loading and error views.
        View view = mContentView = initBaseView(inflater, container, savedInstanceState);
        canToast = true;
        initView(savedInstanceState);
        initListener();
        initBaseData(savedInstanceState);
        initData(savedInstanceState);
        // Set last so a setUserVisibleHint arriving before the view exists does not call show() on
        // uninitialised views; onResume picks it up afterwards.
        isInit = true;
        return view;
    }

    protected View initBaseView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // With a null root the frame's own layout_* attributes are ignored; the fragment container
        // lays it out instead.
        View view = mLayoutInflater.inflate(R.layout.fragment_base, null);
        flContentBase = view.findViewById(R.id.fl_content_base);
        mLoadingDialog = new LoadingProgressDialog(getActivity());
        mLoadingView = view.findViewById(R.id.layout_loading);
        // The overlay consumes clicks while visible, so views beneath it cannot be tapped during
        // loading.
        mLoadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 用于阻止加载时子View就响应点击事件
            }
        });
        return view;
    }

    /**
     * 设置是否为懒加载，默认为懒加载模式。只有懒加载模式下，才会在Fragment切换到对应界面时加载数据
     *
     * @param isLazyLoading 默认为true
     */
    public void setLazyLoading(boolean isLazyLoading) {
        this.isLazyLoading = isLazyLoading;
    }

    /**
     * Requires initBaseView to have set mLayoutInflater and flContentBase, so call it from
     * initView or later; each call adds another child filling the container.
     */
    protected void setCustomView(int layoutID) {
        View contentView = mLayoutInflater.inflate(layoutID, null);
        flContentBase.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected View findContentViewById(int resId) {
        return mContentView.findViewById(resId);
    }

    protected void setCanToast(boolean canToast) {
        this.canToast = canToast;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: with isLazyLoading true, a hidden page (false) does nothing, and swiping to it
        // (true) calls showData; with lazy loading off, either value calls it.
        if (isVisibleToUser || !isLazyLoading) {
            showData();// 通过Fragment是否可见的标识，来决定是否showData
        }
    }

    private void showData() {
        // Example: first visibility after creation finds isInit true, clears it and calls show();
        // a second visibility finds it false and skips.
        if (isNeedInit && isInit) {
            isInit = false;
            show();
        }
    }

    // 供调用showData时根据业务实现
    public void show() {

    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected void initBaseData(Bundle savedInstanceState) {

    }

    public boolean onKeyDownExist() {
        return true;
    }

    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Retry calls show() directly, bypassing the isNeedInit and isInit gates.
        if (v.getId() == R.id.layout_error_btn) {// 判断点击的刷新按钮
            show();// 点击刷新时，重新显示数据
        }
    }

    protected void showLoadingProgress() {
        mLoadingView.setBackgroundColor(getResources().getColor(R.color.cl_ededed));
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.VISIBLE);

    }

    /**
     * Same overlay as showLoadingProgress with a different background colour resource, still
     * blocking clicks beneath it.
     */
    protected void showLoadingProgressSubmit() {
        mLoadingView.setBackgroundColor(getResources().getColor(R.color.cl_4c000000));
        mLoadingView.setVisibility(View.VISIBLE);
    }

    protected void dismissLoadingProgress() {
        // Also hides any error or empty prompt, so a successful reload clears it.
        dismissErrorPrompt();
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }

    }

    protected void showLoadingDialog(String message) {
        FragmentActivity activity = getActivity();
        // Needs the fragment attached, since getActivity() is dereferenced; skips showing when the
        // host activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.setMessage(message);
            mLoadingDialog.show();
        } else {
            mLoadingDialog = new LoadingProgressDialog(getActivity());
            mLoadingDialog.setMessage(message);
            mLoadingDialog.show();
        }
    }

    protected void showDefaultLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity.isFinishing()) {
            return;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog = new LoadingProgressDialog(getActivity());
            mLoadingDialog.show();
        }
    }

    protected void setLoadingDialogCancelable(boolean cancelable) {
        // The true branch only enables cancel on outside touch; it does not undo
        // setCancelable(false) or remove a key listener set by an earlier false call.
        if (cancelable) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingProgressDialog(getActivity());
            }
            mLoadingDialog.setCanceledOnTouchOutside(true);
        } else {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingProgressDialog(getActivity());
            }
            mLoadingDialog.setCancelable(false);// 按对话框以外的地方不起作用。按返回键也不起作用
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Repeat count 0 limits this to the first back press event, so holding the
                        // key does not finish the activity repeatedly.
                        if (event.getRepeatCount() == 0) {
                            getActivity().finish();
                        }
                    }

                    // Returning false leaves the key unconsumed; the dialog itself is not
                    // cancelable, so only the activity finish takes effect.
                    return false; // 默认返回 false
                }
            });
        }
    }

    protected void showLoadingDialog(int resId) {
        FragmentActivity activity = getActivity();
        if (activity.isFinishing()) {
            return;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.setMessage(getString(resId));
            mLoadingDialog.show();
        } else {
            mLoadingDialog = new LoadingProgressDialog(getActivity());
            mLoadingDialog.setMessage(getString(resId));
            mLoadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        dismissErrorPrompt();
        // Dismisses only a dialog that is showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void showNetErrorView(boolean isShow) {
        // Any exception, such as a missing view or a cast mismatch, is printed and the rest of the
        // setup is skipped.
        try {
            findContentViewById(R.id.layout_error).setVisibility(isShow ? View.VISIBLE : View.GONE);
            Button btnError = (Button) findContentViewById(R.id.layout_error_btn);
            // The retry button is shown and wired to this fragment's onClick, which calls show()
            // again.
            btnError.setVisibility(View.VISIBLE);
            btnError.setOnClickListener(this);
            ImageView ivError = (ImageView) findContentViewById(R.id.layout_error_img);
            TextView tvError = (TextView) findContentViewById(R.id.layout_error_text);
            ivError.setImageResource(R.drawable.ic_menu_error);
            tvError.setText(getString(R.string.prompt_network_unusual));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showServiceErrorView(boolean isShow) {
        try {
            findContentViewById(R.id.layout_error).setVisibility(isShow ? View.VISIBLE : View.GONE);
            Button btnError = (Button) findContentViewById(R.id.layout_error_btn);
            btnError.setVisibility(View.VISIBLE);
            btnError.setOnClickListener(this);
            ImageView ivError = (ImageView) findContentViewById(R.id.layout_error_img);
            TextView tvError = (TextView) findContentViewById(R.id.layout_error_text);
            ivError.setImageResource(R.drawable.ic_service_error);
            tvError.setText(getString(R.string.prompt_serice_unusual));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showEmptyView(boolean isShow) {
        try {
            // Same prompt as the error views but with the retry button hidden; image and text are
            // set even when isShow is false.
            findContentViewById(R.id.layout_error).setVisibility(isShow ? View.VISIBLE : View.GONE);
            Button btnError = (Button) findContentViewById(R.id.layout_error_btn);
            btnError.setVisibility(View.GONE);
            ImageView ivError = (ImageView) findContentViewById(R.id.layout_error_img);
            TextView tvError = (TextView) findContentViewById(R.id.layout_error_text);
            ivError.setImageResource(R.drawable.ic_empty_error);
            tvError.setText(getString(R.string.prompt_empty_unusual));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismissErrorPrompt() {
        findContentViewById(R.id.layout_error).setVisibility(View.GONE);
    }

    public void showErrerWithStatus() {
        // A connected device gets the service error prompt, otherwise the network error prompt;
        // both offer retry.
        if (NetUtil.isNetWorkConnected(getActivity())) {
            showServiceErrorView(true);
        } else {
            showNetErrorView(true);

        }
    }

    @Override
    public void onDestroy() {
        // Dismisses a showing dialog before teardown, and through dismissLoadingDialog also hides
        // the error prompt.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning to a visible page, where setUserVisibleHint may not be called again.
        if (getUserVisibleHint() || !isLazyLoading) {
            showData();// 通过Fragment是否可见的标识，来决定是否showData
        }
    }
}
