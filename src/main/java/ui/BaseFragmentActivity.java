/*
 * Gives FragmentActivity screens a shared shell. onCreate sets the base layout, applies
 * full-screen and status-bar spacing, calls initView, initBaseData (empty by default) and initData
 * in order, then registers a local receiver for offline, logout and finish broadcasts. A
 * LoadingProgressDialog created in initBaseView is dismissed through a UI-thread task. Subclasses
 * react to logout through onUserLogout and can refuse one of the finish broadcasts through
 * isFinishAllowed.
 */
package ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.jslifelibary.R;

import util.L;
import util.ScreenUtils;
import util.SystemUtils;

import widget.LoadingProgressDialog;
import widget.UserOfflineDialog;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    private boolean isReady = false;

    /**
     * Assigned in registerOfflineReceiver and reused in onDestroy to unregister.
     */
    private LocalBroadcastManager broadcastManager;// 收听下线广播
    /**
     * Set in onResume, so it is null until the first resume; the forced-offline branch passes it
     * to the offline dialog.
     */
    private String classSimpleName;// 类名
    protected View loadingView;// 加载条

    protected FrameLayout contentBase;

    /**
     * Stays null unless a subclass assigns it; dismissErrorPrompt skips it while it is null.
     */
    protected View errorView;

    protected LoadingProgressDialog loadingDialog;
    protected LayoutInflater layoutInflater;

    protected boolean canToast = true;


    
    private View statusBarView;
    
    protected void setStatusBarHeight() {
        statusBarView = findViewById(R.id.titlebar_top_view);
        if (statusBarView != null) {
            statusBarView.setVisibility(View.VISIBLE);
            statusBarView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the flag on every creation, so a value a subclass set earlier does not carry
        // over.
        canToast = true;
        initBaseView(savedInstanceState);

        // 全面屏相关
        SystemUtils.fullScreen(this);

        setStatusBarHeight();
        
        // initView runs before initBaseData, so subclass view setup cannot depend on base data.
        initView(savedInstanceState);
        initBaseData(savedInstanceState);
        initData(savedInstanceState);

        registerOfflineReceiver();
    }

    protected void initBaseView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base);

        contentBase = findViewById(R.id.fl_content_base);

        layoutInflater = this.getLayoutInflater();

        // Created eagerly, so dismissLoadingDialog finds an instance even if nothing was shown.
        loadingDialog = new LoadingProgressDialog(this);
        loadingView = findViewById(R.id.layout_loading);

        // 拦截加载层的点击
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {// 返回
            doBack();
        } else if (viewId == R.id.iv_more) {

            titleBarDoMore(v);
        } else {
            if(viewId == R.id.tv_more){//文本
                titleBarDoMore(v);
            } else if (viewId == R.id.layout_error) {
                initNecessaryData();// 刷新加载的数据
            }
        }

    }

    /**
     * 刷新加载所需要的数据
     */
    protected void initNecessaryData() {
        // Only hides the error prompt and shows the overlay; subclasses override this to actually
        // reload.
        dismissErrorPrompt();
        showLoadingProgress();
    }

    /**
     * 返回键操作
     */
    protected void doBack() {
        finish();
    }


    /**
     * 初始化Base与数据有关
     *
     * @param savedInstanceState
     */
    protected void initBaseData(Bundle savedInstanceState) {

    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 最上层TitleBar右上角点击事件
     *
     * @param v
     */
    protected void titleBarDoMore(View v) {

    }

    /**
     * 加载进度条
     */
    protected void showLoadingProgress() {
        loadingView.setBackgroundColor(this.getResources().getColor(R.color.cl_ededed));
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏错误提示
     */
    protected void dismissErrorPrompt() {
        if (errorView != null)
            errorView.setVisibility(View.GONE);
    }


    /**
     * 调用dismissLoadingDialog()方法后,已经加入到主线程消息队列中,即使后来调用
     * finish()方法关闭Activity,则消息还是会执行成功
     */
    protected void dismissLoadingDialog() {
        // runOnUiThread runs the task at once on the main thread and posts it otherwise.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If dismiss throws, cancel is tried as a fallback; failures of both are only
                    // printed.
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        L.i(this.getClass(),"onDestroy()======");

        dismissLoadingDialog();
        if (offlineReceiver != null) {  //取消注册广播接收器
            // broadcastManager was set during onCreate by registerOfflineReceiver.
            broadcastManager.unregisterReceiver(offlineReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        L.i(this.getClass(),"onResume()======");
        classSimpleName = this.getClass().getSimpleName();
        super.onResume();
    }

    /**
     * 注册广播接收器
     */
    public void registerOfflineReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galsatix.jslife.forceoffline");
        intentFilter.addAction("com.galsatix.jslife.logout");
        intentFilter.addAction("com.galsatix.jslife.finish");
        intentFilter.addAction("com.galsatix.jslife.baseactivity.finish");

        // Stored so onDestroy unregisters from the same instance.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(offlineReceiver, intentFilter);
    }

    /**
     * 接收下线及页面结束广播
     */
    private BroadcastReceiver offlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.galsatix.jslife.forceoffline")) {
                L.d("dev", "收到下线通知--------------BaseFragmentActivity");
                if (!isFinishing()) {
                    UserOfflineDialog.offlineDialogShow(BaseFragmentActivity.this, classSimpleName);
                }
            } else if (action.equals("com.galsatix.jslife.logout")) {
                if (!isFinishing()) {
                    UserOfflineDialog.goLogin(BaseFragmentActivity.this);
                    // onUserLogout runs after goLogin, and only when the activity is not
                    // finishing.
                    onUserLogout();
                }
            } else if (action.equals("com.galsatix.jslife.finish")) { //所有activity关闭广播
                L.d("dev", "页面结束---- mClassSimpleName = " + classSimpleName);
                finish();
            } else if (action.equals("com.galsatix.jslife.baseactivity.finish")) {
                L.d("dev", "页面结束---- mClassSimpleName = " + classSimpleName);
                // isFinishAllowed lets a subclass ignore this action, while the other finish
                // action always finishes.
                if (isFinishAllowed()) {
                    finish();
                }
            }
        }
    };
    
    /**
     * Hook for subclasses after the logout broadcast; empty by default.
     */
    public void onUserLogout(){}
    
    /**
     * Returning false keeps this screen open when the base-activity finish action arrives.
     */
    protected boolean isFinishAllowed() {return true;}
}
