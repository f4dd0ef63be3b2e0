/*
 * Provides the base screen that subclasses build on. onCreate installs a shared shell layout with
 * a content frame, a title bar slot, a bottom slot, a loading overlay and error and empty panels.
 * It then calls initView, initBaseData and initData in that fixed order, and finally starts
 * listening for local broadcasts. Subclasses fill the shell through setCustomView, the title
 * setters and the "more" setters. The shared onClick routes back, more and refresh taps to
 * overridable hooks. A single LoadingDialog is reused across show calls, and onDestroy dismisses
 * it and unregisters the receiver.
 */
package ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.jslifelibary.R;
import com.welsara.jsif.comm.ServiceResponseData;
import com.trello.rxlifecycle2.components.RxActivity;

import common.ResponseMessageInterface;

import util.GeneralUtil;
import util.L;
import util.NetUtil;
import util.ScreenUtils;
import util.StringUtils;
import util.SystemUtils;

import widget.UserOfflineDialog;
import widget.dialog.LoadingDialog;

/**
 * Subclasses must implement initData, initView and refreshLoadData; the error panel's refresh
 * button reaches refreshLoadData through onClick and initNecessaryData.
 */
public abstract class BaseActivity extends RxActivity implements View.OnClickListener,ResponseMessageInterface {

    /**
     * Set to true by both setCustomTitle overloads; this class never reads it.
     */
    protected boolean isSetTitle = false;
    /**
     * Guards initTitleBar so viewTitleBar is added to ll_titlebar only once; a view can have only
     * one parent, so a second addView of the same view would throw IllegalStateException.
     */
    private boolean isInitTitleBar = false;
    /**
     * Filled in onResume, so it is null until the first resume; the forced-offline branch of the
     * receiver passes it to the offline dialog.
     */
    protected String mClassSimpleName;
    protected GeneralUtil.MainHandler mMainHandler;
    protected View mLoadingView;
    protected View mContentView;
    protected View viewTitleBar;
    protected LoadingDialog mLoadingDialog;
    protected ImageView mIvBack;
    protected ImageView mIvMore;
    protected TextView mTvMore;
    protected RelativeLayout llTitlebar;
    protected View flTitleMore;
    protected FrameLayout flContentBase;
    protected LayoutInflater mLayoutInflater;
    /**
     * 1 if the network was connected when initBaseData ran, 0 otherwise; nothing in this class
     * refreshes it later.
     */
    protected int mNetworkStatus;
    protected ImageView ig_loading;
    protected boolean canToast = true;// 是否使用toast提示信息

    /**
     * Null when the layout has no titlebar_top_view, in which case setStatusBarColor does nothing.
     */
    private View mStatusBarView;

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shell layout must be in place first, because every later step and the subclass
        // initView look views up in it.
        initBaseView(savedInstanceState);

        SystemUtils.fullScreen(this);

        setStatusBarHeight();

        // initView runs before initBaseData, so mMainHandler and mNetworkStatus are not yet set
        // inside initView; initData sees both.
        initView(savedInstanceState);

        initBaseData(savedInstanceState);

        initData(savedInstanceState);

        // The receiver stays registered until onDestroy.
        registerOfflineReceiver();
    }

    protected void setStatusBarHeight() {
        mStatusBarView = findViewById(R.id.titlebar_top_view);
        if (mStatusBarView != null) {
            mStatusBarView.setVisibility(View.VISIBLE);
            // The height is written into the existing LayoutParams object without setLayoutParams;
            // this works because it happens in onCreate, before the first layout pass.
            mStatusBarView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
            // Requests dark status-bar icons and lets content extend under the status bar, which
            // the spacer above then pads.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    protected void setStatusBarColor(int colorResId){
        if (mStatusBarView != null) {
            // Takes a colour resource id and resolves it, whereas setCustomTitleBockgroudColor
            // takes a colour value directly.
            mStatusBarView.setBackgroundColor(getResources().getColor(colorResId));
        }
    }

    protected void initBaseView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_base);

        flContentBase = findViewById(R.id.fl_content_base);
        mLayoutInflater = getLayoutInflater();

        // The dialog is created eagerly, so the show methods normally take their reuse branch.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingView = findViewById(R.id.layout_loading);
        ig_loading = findViewById(R.id.ig_loading);

        // 拦截加载层的点击
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 检测网络异常
     *
     * @param isShow
     */
    protected void showNetErrorView(boolean isShow) {
        // Shares the layout_error panel with showServiceErrorView and showEmptyView; each call
        // rewrites the image and text, so the last call decides what the panel shows. A layout
        // without these views throws, and the exception is only printed.
        try {
            View view = findViewById(R.id.layout_error);
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);

            Button btnRefresh = findViewById(R.id.layout_error_btn);
            btnRefresh.setVisibility(View.VISIBLE);
            // Even when isShow is false, the button is still made visible and wired; a tap goes
            // through onClick to initNecessaryData and then refreshLoadData.
            btnRefresh.setOnClickListener(this);

            ImageView ivPic = findViewById(R.id.layout_error_img);
            TextView tvPrompt = findViewById(R.id.layout_error_text);
            ivPic.setImageResource(R.drawable.ic_menu_error);
            tvPrompt.setText(getString(R.string.prompt_network_unusual));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据为空显示
     * @param isShow
     */
    protected void showDataEmptyView(boolean isShow,String msg){
        // Uses a separate lin_data_empty panel, not layout_error; an empty msg keeps whatever text
        // tv_no_data already shows.
        try {
            View view = findViewById(R.id.lin_data_empty);
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
            TextView tvMsg = findViewById(R.id.tv_no_data);
            if(StringUtils.isNotEmpty(msg)){
                tvMsg.setText(msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 服务器异常
     *
     * @param isShow
     */
    protected void showServiceErrorView(boolean isShow) {
        // Same panel and refresh wiring as the network variant; only the image and prompt differ.
        try {
            View view = findViewById(R.id.layout_error);
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);

            Button btnRefresh = findViewById(R.id.layout_error_btn);
            btnRefresh.setVisibility(View.VISIBLE);
            btnRefresh.setOnClickListener(this);

            ImageView ivPic = findViewById(R.id.layout_error_img);
            TextView tvPrompt = findViewById(R.id.layout_error_text);
            ivPic.setImageResource(R.drawable.ic_service_error);
            tvPrompt.setText(getString(R.string.prompt_serice_unusual));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有数据
     *
     * @param isShow
     */
    protected void showEmptyView(boolean isShow) {
        try {
            View view = findViewById(R.id.layout_error);
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);

            Button btnRefresh = findViewById(R.id.layout_error_btn);
            // The refresh button is hidden because there is nothing to retry.
            btnRefresh.setVisibility(View.GONE);

            ImageView ivPic = findViewById(R.id.layout_error_img);
            TextView tvPrompt = findViewById(R.id.layout_error_text);
            ivPic.setImageResource(R.drawable.ic_empty_error);
            tvPrompt.setText(getString(R.string.prompt_empty_unusual));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏错误提示
     */
    protected void dismissErrorPrompt() {
        // Skips the lookup while finishing; the null check lets layouts without an error panel
        // call this harmlessly.
        if (!isFinishing()) {
            View view = findViewById(R.id.layout_error);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    protected void initBaseData(Bundle savedInstanceState) {
        mNetworkStatus = NetUtil.isNetWorkConnected(this.getApplicationContext()) ? 1 : 0;

        // The handler is built with this activity.
        mMainHandler = new GeneralUtil.MainHandler(this);
    }

    /**
     * 设置自定义View
     *
     * @param resId
     */
    protected void setCustomView(int resId) {
        // Inflating with a null parent drops the resource's root layout params; the MATCH_PARENT
        // params given to addView replace them.
        mContentView = mLayoutInflater.inflate(resId, null);
        // A second call adds another child on top, and mContentView then points only to the newest
        // one, which findContentViewById searches.
        flContentBase.addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 自定义标题栏
     *
     * @param resId 目标View的布局id
     *              目标View的根节点背景建议用透明色
     */
    protected void setCustomTitleBar(int resId) {
        // The bar is inflated only if none exists yet. For example, calling setCustomTitle and
        // then setCustomTitleBar keeps the default bar and ignores resId.
        if (viewTitleBar == null) {
            viewTitleBar = mLayoutInflater.inflate(resId, null);
        }
        initTitleBar();
    }

    private void initTitleBar() {
        if (!isInitTitleBar) {
            // The back listener is attached only if the bar layout contains iv_back.
            mIvBack = viewTitleBar.findViewById(R.id.iv_back);
            if (mIvBack != null) {
                mIvBack.setOnClickListener(this);
            }
            llTitlebar = findViewById(R.id.ll_titlebar);
            llTitlebar.addView(viewTitleBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            llTitlebar.setVisibility(View.VISIBLE);

            isInitTitleBar = true;
        }
    }

    /**
     * 设置标题
     *
     * @param titleStr
     */
    protected void setCustomTitle(String titleStr) {
        isSetTitle = true;
        if (viewTitleBar == null) {
            viewTitleBar = mLayoutInflater.inflate(R.layout.view_titlebar, null);
        }
        initTitleBar();

        // The current bar must contain tv_title; a custom bar from setCustomTitleBar without it
        // makes findViewById return null, and setText then throws.
        TextView tvTitle = viewTitleBar.findViewById(R.id.tv_title);
        tvTitle.setText(titleStr);
    }

    protected void setCustomTitle(int resId) {
        isSetTitle = true;
        if (viewTitleBar == null) {
            viewTitleBar = mLayoutInflater.inflate(R.layout.view_titlebar, null);
        }
        initTitleBar();
        TextView tvTitle = viewTitleBar.findViewById(R.id.tv_title);
        tvTitle.setText(resId);
    }


    /**
     * 自定义bottomview
     *
     * @param resId
     *              目标View的根节点背景建议用透明色
     */
    protected void setCustomBottomView(int resId) {
        LinearLayout llBottom = findViewById(R.id.ll_bottom);
        // Each call appends another inflated view to ll_bottom, which gives it that container's
        // default layout params.
        llBottom.addView(mLayoutInflater.inflate(resId, null));
    }


    /**
     * colorid is used as a colour value, not a resource id. A bar inflated here is not attached
     * until a later setCustomTitle or setCustomTitleBar runs initTitleBar on this same instance.
     */
    protected void setCustomTitleBockgroudColor(int colorid) {
        if (viewTitleBar == null) {
            viewTitleBar = mLayoutInflater.inflate(R.layout.view_titlebar, null);
        }
        RelativeLayout layout_comon_title = viewTitleBar.findViewById(R.id.rlayout_common_title);
        layout_comon_title.setBackgroundColor(colorid);
    }


    /**
     * 根据资源id，获取内容View中对应的View
     *
     * @param rid
     * @return
     */
    protected View findContentViewById(int rid) {
        // Requires setCustomView to have run first; until then mContentView is null.
        return mContentView.findViewById(rid);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            doBack();
        } else if (id == R.id.iv_more) {
            titleBarDoMore(v);

        } else if (id == R.id.tv_more) {
            titleBarDoMore(v);
        } else if (id == R.id.layout_error_btn) {
            // With the default initNecessaryData, this ends in the subclass's refreshLoadData.
            initNecessaryData();

        }

    }

    /**
     * Default does nothing; subclasses override it to handle the iv_more and tv_more taps.
     */
    protected void titleBarDoMore(View v) {
    }

    /**
     * 刷新加载数据
     */
    protected void initNecessaryData() {
        refreshLoadData();
    }

    /**
     * 
     * @param titleStr 文字内容
     */
    protected void setCustomTxtDoMore(int titleStr) {
        // Both lookups search the activity's attached view tree, not viewTitleBar. Taps go through
        // onClick to titleBarDoMore.
        flTitleMore = findViewById(R.id.fl_title_more);
        mTvMore = findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(this);
        mTvMore.setText(titleStr);
        mTvMore.setVisibility(View.VISIBLE);
    }
    

    /**
     *
     * @param titleStr 文字内容
     */
    protected void setCustomTxtDoMore(String titleStr) {
        flTitleMore = findViewById(R.id.fl_title_more);
        mTvMore = findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(this);
        mTvMore.setText(titleStr);
        mTvMore.setVisibility(View.VISIBLE);
    }

    /**
     * 
     * @param resId 图片资源id
     */
    protected void setCustomImgDoMore(int resId) {
        // Image counterpart of setCustomTxtDoMore, with the same lookup and the same routing to
        // titleBarDoMore.
        flTitleMore = findViewById(R.id.fl_title_more);
        mIvMore = findViewById(R.id.iv_more);
        mIvMore.setOnClickListener(this);
        mIvMore.setImageResource(resId);
        mIvMore.setVisibility(View.VISIBLE);
    }


    /**
     * 返回键操作
     */
    protected void doBack() {
        BaseActivity.this.finish();
    }

    /**
     * 加载进度条
     */
    protected void showLoadingProgress() {
        // Shows the overlay on the cl_ededed backdrop without starting the spinner animation,
        // unlike showLoadingProgressSubmit.
        mLoadingView.setBackgroundColor(this.getResources().getColor(R.color.cl_ededed));
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提交订单加载： 有背景颜色
     */
    protected void showLoadingProgressSubmit() {
        mLoadingView.setBackgroundColor(this.getResources().getColor(R.color.cl_4c000000));
        mLoadingView.setVisibility(View.VISIBLE);
        // The linear interpolator keeps the rotation speed constant. dismissLoadingProgress only
        // hides the overlay; the animation is cleared in onDestroy.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        ig_loading.startAnimation(operatingAnim);
    }
    /**
     * 关闭加载进度条
     */
    protected void dismissLoadingProgress() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载进度对话框
     *
     * @param message 加载显示内容
     */
    protected void showLoadingDialog(String message) {
        // Showing a dialog on a finishing activity can fail with a window token error, so the call
        // is skipped then.
        if (!isFinishing()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.setMessage(message);
                mLoadingDialog.show();
            } else {
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setMessage(message);
                mLoadingDialog.show();
            }
        }
    }

    /**
     * 加载对话框
     *
     * @param message
     * @param resId
     * @param isneedanim
     */
    protected void showLoadingDialog(String message, int resId, boolean isneedanim ) {
        // The image and animation settings persist on the reused dialog, so a later
        // showLoadingDialog(String) keeps them.
        if (!isFinishing()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.setMessage(message);
                mLoadingDialog.setImageResource(resId);
                mLoadingDialog.setNeedAnim(isneedanim);
                mLoadingDialog.show();
            } else {
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setMessage(message);
                mLoadingDialog.setImageResource(resId);
                mLoadingDialog.setNeedAnim(isneedanim);
                mLoadingDialog.show();
            }
        }

    }


    /**
     * 加载默认加载对话框
     */
    protected void showDefaultLoadingDialog() {
        // The reuse branch shows the dialog with whatever message and settings it last had; the
        // non-cancelable flags are applied only when it is newly created here.
        if (!isFinishing()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            } else {
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.show();
            }
        }
    }

    protected void setLoadingDialogCancelable(boolean canCancel) {
        // true only enables cancel on outside touch. false blocks cancelling and makes the first
        // Back press (repeat count 0) finish the activity; returning false still passes the key on
        // to the dialog.
        if (canCancel) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getApplicationContext());
            }
            mLoadingDialog.setCanceledOnTouchOutside(true);
        } else {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getApplicationContext());
            }
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        BaseActivity.this.finish();
                    }
                    return false;
                }
            });

        }
    }

    //详情没有数据，请检查网络是否连接，是否服务器连接成功
    public void showErrerWithStatus() {
        // Chooses the service-error panel when a network is connected and the network-error panel
        // otherwise.
        if(NetUtil.isNetWorkConnected(this)){
            showServiceErrorView(true);
        }else {
            showNetErrorView(true);
        }
    }



    /**
     * 隐藏错误提示并关闭加载对话框
     */
    protected void dismissLoadingDialog() {
        // Also hides the error panel, so one call clears both the dialog and any error prompt.
        dismissErrorPrompt();
        if (mLoadingDialog != null
                && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        L.i(this.getClass(),"onDestroy()======");
        dismissLoadingDialog();
        if (offlineReceiver != null) {  //取消注册广播接收器
            // Unregisters from the same LocalBroadcastManager used in registerOfflineReceiver.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(offlineReceiver);
        }
        super.onDestroy();
        // Stops the spinner started by showLoadingProgressSubmit.
        ig_loading.clearAnimation();

    }

    protected void setCanToast(boolean canToast) {
        this.canToast = canToast;
    }
    /**
     * 获取标题栏名称
     * 
     * @return
     */
    public String getTitleName() {
        // Inflates the default bar if none exists but does not attach it, so in that case it
        // returns the text the layout declares for tv_title.
        if (viewTitleBar == null) {
            viewTitleBar = mLayoutInflater.inflate(R.layout.view_titlebar, null);
        }
        TextView tvTitle = viewTitleBar.findViewById(R.id.tv_title);
        return tvTitle.getText().toString();
    }

    /**
     * 刷新数据
     */
    public abstract void refreshLoadData();


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the receiver has the concrete subclass name.
        mClassSimpleName = this.getClass().getSimpleName();
    }

    /**
     * Empty ResponseMessageInterface callbacks; subclasses override the ones they need.
     */
    @Override
    public void handleMsg(ServiceResponseData msg) {

    }

    @Override
    public void handleErrorMsg(ServiceResponseData msg){

    }

    @Override
    public void finallyDo(ServiceResponseData msg){

    }

    /**
     * 注册广播接收器
     */
    public void registerOfflineReceiver(){
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app
        // process reach the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galsatix.jslife.forceoffline");
        intentFilter.addAction("com.galsatix.jslife.logout");
        intentFilter.addAction("com.galsatix.jslife.finish");
        intentFilter.addAction("com.galsatix.jslife.baseactivity.finish");
        LocalBroadcastManager.getInstance(this).registerReceiver(offlineReceiver, intentFilter);
    }

    /**
     * 接收下线及页面结束广播
     */
    private BroadcastReceiver offlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A forced-offline action shows the offline dialog and a logout opens login, both only
            // when the activity is not already finishing; either finish action simply finishes
            // this activity.
            String action = intent.getAction();
            if(action.equals("com.galsatix.jslife.forceoffline")){
                L.d("dev", "收到下线通知--------------BaseActivity");
                if(!isFinishing()){
                    UserOfflineDialog.offlineDialogShow(BaseActivity.this,mClassSimpleName);
                }
            }else if(action.equals("com.galsatix.jslife.logout")){
                if(!isFinishing()){
                    UserOfflineDialog.goLogin(BaseActivity.this);
                }
            }else if(action.equals("com.galsatix.jslife.finish")){
                L.d("dev", "页面结束---- mClassSimpleName = " + mClassSimpleName);
                finish();
            }else if(action.equals("com.galsatix.jslife.baseactivity.finish")){
                L.d("dev", "页面结束---- mClassSimpleName = " + mClassSimpleName);
                finish();
            }
        }
    };
}
