/*
 * Login screen that takes an account, password and verification code, sends them through
 * LoginPresenter, and on success saves the returned user fields in UserSession and opens
 * BaseWebActivity. onCreate first drops a saved session that has aged out, then skips the form
 * when an account is still stored. All clicks go through onClick, including the options in a
 * bottom popup that picks the server environment by setting EnvSwitch.current, saving a matching
 * name in UserSession and re-running AppConfig init. Presenter results come back through
 * successAction and failAction, keyed by the HttpPostFlag request code.
 */
package com.galsatix.oa.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import env.EnvSwitch;
import env.ServerEnv;

import com.galsatix.oa.R;
import com.galsatix.oa.config.AppConfig;
import com.galsatix.oa.mvp.login.LoginContract;
import com.galsatix.oa.mvp.login.LoginPresenter;
import com.galsatix.oa.mvp.login.response.LoginResponse;
import com.galsatix.oa.utils.CountDownTimerUtils;
import com.galsatix.oa.utils.Des3Util;
import com.galsatix.oa.utils.TimeUtils;
import com.galsatix.oa.widget.edittext.ClearEditText;
import com.galsatix.oa.widget.edittext.XEditText;

import session.UserSession;

import httpClient.ExceptionHandle;
import httpClient.HttpPostFlag;
import httpClient.ResponseBase;

import mvp.base.BaseMvpActivity;

import util.L;
import util.PermissionUtil;
import util.StringUtils;
import util.SystemUtils;
import util.T;

/**
 * @content 登录页
 */
public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements PopupWindow.OnDismissListener, LoginContract.View {
    /**
     * AD账号
     */
    private XEditText xEdUserAccount;

    /**
     * 密码
     */
    private XEditText xEdUserPassword;

    /**
     * 登录
     */
    private Button btnLogin;

    /**
     * 切换环境
     */
    private ImageView imgLogin;

    /**
     * Built anew on each openPopupWindow call; the environment option handlers in onClick dismiss
     * it, which only happens after it has been shown, since those views live inside it.
     */
    private PopupWindow popupWindow;
    /**
     * Vertical offset passed to showAtLocation when the environment popup is placed at the bottom
     * of the screen.
     */
    private int navigationHeight;

    /**
     * 获取验证码
     */
    private TextView tvGetVerifyCode;

    /**
     * Third required input; login is only sent when this trimmed text is non-empty.
     */
    private ClearEditText edVerfifyCode;

    /**
     * Created only when a code request succeeds, and cancelled in onDestroy.
     */
    CountDownTimerUtils mCountDownTimerUtils;

    /**
     * Stays hidden until a code is sent successfully, then shows the server's message text.
     */
    private TextView tvCurrentPhone;


    /**
     * Called before the form is built, so a still-valid session never shows the login screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断30天免登录
        String nowDateStr = TimeUtils.getCurrentDate();
        // TimeUtils.dateDiff's result is divided by 30 with integer division, so 45 gives 1 and
        // clears the session while 29 gives 0 and keeps it.
        String loginDate = UserSession.getLoginDate(this);
        if (StringUtils.isNotEmpty(loginDate)) {
            long x = TimeUtils.dateDiff(loginDate, nowDateStr, "yyyy-MM-dd HH:mm:ss");
            long day = x / 30;
            if (day >= 1){
                UserSession.clearSession(this);
            }
        }
        // Read after the possible clear, so an aged-out session falls through to the login form
        // instead of going home.
        String token = UserSession.getUserAccount(this);
        if (StringUtils.isNotEmpty(token)) {
            goToHomePage();
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find nothing.
        setCustomView(R.layout.activity_login);
        xEdUserAccount = findViewById(R.id.xEdUserAccount);
        xEdUserPassword = findViewById(R.id.xEdUserPassword);
        btnLogin = findViewById(R.id.btnLogin);
        imgLogin = findViewById(R.id.imgLogin);
        tvGetVerifyCode = findViewById(R.id.tvGetVerifyCode);
        edVerfifyCode = findViewById(R.id.edVerfifyCode);
        tvCurrentPhone = findViewById(R.id.tvCurrentPhone);

        xEdUserAccount.setEnabled(true);
        xEdUserPassword.setEnabled(true);
        xEdUserAccount.setFocusableInTouchMode(true);
        xEdUserPassword.setFocusableInTouchMode(true);
    }

    /**
     * Asks for phone-state permission up front; the answer arrives in onRequestPermissionsResult.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //获取电话权限
        PermissionUtil.requestPhonePermission(this);
    }

    @Override
    protected void initListener() {
        // The activity is the single click listener, so onClick tells sources apart by view id.
        tvGetVerifyCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        imgLogin.setOnClickListener(this);
        // Each of the three watchers re-runs setLoginVisible after any edit, so the button style
        // tracks all three fields.
        xEdUserAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setLoginVisible();
            }


        });

        xEdUserPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setLoginVisible();
            }


        });

        edVerfifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setLoginVisible();
            }


        });
    }

    /**
     * Only restyles the button: blue with white text when all three trimmed fields are non-empty,
     * gray otherwise. The button stays clickable in both states, which is why onClick repeats the
     * same checks. Whitespace-only input counts as empty because of trim.
     */
    private void setLoginVisible() {
        String account = xEdUserAccount.getText().toString().trim();
        String password = xEdUserPassword.getText().toString().trim();
        String code = edVerfifyCode.getText().toString().trim();
        if (StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(password) && StringUtils.isNotEmpty(code)){
            btnLogin.setBackgroundResource(R.drawable.selector_blue_8dp);
            btnLogin.setTextColor(getResources().getColor(R.color.white));
        }else {
            btnLogin.setBackgroundResource(R.drawable.btn_login_gray);
            btnLogin.setTextColor(getResources().getColor(R.color.cl_c7c7cb));
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.imgLogin) {
            openPopupWindow(v);
        } else if (id == R.id.tv_production) {
            // Each environment option saves its name in UserSession and re-runs AppConfig init
            // with the application context after EnvSwitch.current changes, then closes the popup.
            EnvSwitch.current = ServerEnv.PRODUCTION;
            UserSession.setDebugInfo(this, "PRODUCTION");
            AppConfig.getInstance().init(getApplicationContext());
            popupWindow.dismiss();
        } else if (id == R.id.tv_run) {
            UserSession.setDebugInfo(this, "RUN");
            EnvSwitch.current = ServerEnv.RUN;
            AppConfig.getInstance().init(getApplicationContext());
            popupWindow.dismiss();
        } else if (id == R.id.tv_debug) {
            UserSession.setDebugInfo(this, "DEBUG");
            EnvSwitch.current = ServerEnv.DEBUG;
            AppConfig.getInstance().init(getApplicationContext());
            popupWindow.dismiss();
        } else if (id == R.id.tv_cancel) {
            popupWindow.dismiss();
        } else if (id == R.id.tvGetVerifyCode) {
            // A code request needs only account and password; the code field is not checked here.
            String account = xEdUserAccount.getText().toString().trim();
            String password = xEdUserPassword.getText().toString().trim();
            if (StringUtils.isEmpty(account)) {
                T.showShort(this, "请输入AD账号");
                return;
            }
            if (StringUtils.isEmpty(password)) {
                T.showShort(this, "请输入密码");
                return;
            }
            // The password is sent only in Des3Util-encoded form; if encoding throws, the stack
            // trace is printed and nothing is sent, with no toast shown.
            try {
                password = Des3Util.encode(password);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            mPresenter.sendCode(account, password);
        } else if (id == R.id.btnLogin) {
            //登录操作
            String userAccount = xEdUserAccount.getText().toString().trim();
            String userPassword = xEdUserPassword.getText().toString().trim();
            String code = edVerfifyCode.getText().toString().trim();
            // Checks run in the order account, password, code, and the first empty one stops the
            // login with its own toast.
            if (StringUtils.isEmpty(userAccount)) {
                T.showShort(this, "请输入AD账号");
                return;
            }
            if (StringUtils.isEmpty(userPassword)) {
                T.showShort(this, "请输入密码");
                return;
            }
            if (StringUtils.isEmpty(code)) {
                T.showShort(this, "请输入验证码");
                return;
            }
            try {
                userPassword = Des3Util.encode(userPassword);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // The outcome comes back through successAction or failAction under HTTP_USER_LOGIN.
            mPresenter.userLogin(userAccount, userPassword, code);
        }
    }

    /**
     * requestCode is ignored, so login and code requests share the same progress indicator.
     */
    @Override
    public void showLoading(int requestCode) {
        showLoadingProgressSubmit();
    }

    @Override
    public void hideLoading(int requestCode) {
        dismissLoadingProgress();
    }

    @Override
    public void successAction(int requestCode, ResponseBase response) {
        // Request codes other than login and send-code are ignored. The login branch casts to
        // LoginResponse, so the presenter must deliver that type for HTTP_USER_LOGIN.
        switch (requestCode) {
            case HttpPostFlag.HTTP_USER_LOGIN:
                doLoginSuccess((LoginResponse)response);
                break;
            case HttpPostFlag.HTTP_SEND_CODE:
                doSendCodeSuccess(response);
                break;
        }
    }

    private void doSendCodeSuccess(ResponseBase response) {
        // On success the code button counts down for 60000 ms, ticking every 1000 ms; a later
        // success replaces the stored timer reference with a new one.
        if (response.isSuccess()){
            mCountDownTimerUtils = new CountDownTimerUtils(tvGetVerifyCode, 60000, 1000);
            mCountDownTimerUtils.start();
            tvCurrentPhone.setVisibility(View.VISIBLE);
            tvCurrentPhone.setText(response.getMessage());
        }else {
            // On a failed send the button text is reset to the retry label so the user can ask
            // again.
            tvGetVerifyCode.setText("重新获取");
            T.showShort(this, response.getMessage());
        }
    }

    private void doLoginSuccess(LoginResponse response) {
        if (response.isSuccess()){
            // Saving the current time starts the 30-day window that onCreate checks on the next
            // launch.
            UserSession.setLoginDate(this,TimeUtils.getCurrentDate());
            // 保存用户账号
            UserSession.setUserAccount(this, response.getData().getAd());
            // 保存用户名
            UserSession.setUserName(this, response.getData().getName());
            // 保存用户sapNo
            UserSession.setSapNo(this, response.getData().getSapNo());
            // 保存用户accessToken
            UserSession.setToken(this, response.getData().getToken());

            // 保存用户首页地址
            UserSession.setHomeUrl(this, response.getData().getUrl());

            // 保存用户密码
            UserSession.setLoginPassword(this, response.getData().getPassword());

            //保存登录类型
            UserSession.setLoginObj(this,response.getData().getObj());
            // goToHomePage reads the home URL back from UserSession, so every save above must come
            // first.
            goToHomePage();
        }else {
            T.showShort(this, response.getMessage());
        }
    }

    /**
     * 获取h5的url
     *
     * @return
     */
    private String getH5Url() {
        // The URL returned is the home URL saved at login.
        String homeUrl = UserSession.getHomeUrl(this);
        String params = "?ad=" + UserSession.getUserAccount(this)
                + "&token=" + UserSession.getToken(this)
                + "&deviceId=" + SystemUtils.getPhoneInfo(this).getMobileImei();
        return homeUrl;
    }


    private void goToHomePage() {
        // The target page is passed as the "url" extra; finishing afterwards removes the login
        // screen from the back stack.
        Intent intent = new Intent(this, BaseWebActivity.class);
        intent.putExtra("url", getH5Url());
        startActivity(intent);
        finish();
    }

    @Override
    public void failAction(int requestCode, ExceptionHandle.ResponeThrowable responeThrowable) {
        switch (requestCode) {
            case HttpPostFlag.HTTP_USER_LOGIN:
                T.showShort(this, responeThrowable.getSmsMessage());
                break;
            case HttpPostFlag.HTTP_SEND_CODE:
                tvGetVerifyCode.setText("重新获取");
                T.showShort(this, responeThrowable.getSmsMessage());
                break;
        }
    }

    /**
     * 弹框
     *
     * @param view
     */
    private void openPopupWindow(View view) {

        // Returns early when the popup is already showing, so repeated taps don't stack popups.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        View popupView = LayoutInflater.from(this).inflate(R.layout.view_popupwindow, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Together with focusable and outside-touchable, a background drawable lets a touch
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //点击候选框外部，取消候选框
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindow);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, navigationHeight);
        // The dismiss listener is this activity, whose onDismiss undoes the 0.5 dimming set below.
        popupWindow.setOnDismissListener(this);

        setOnPopupViewClick(popupView);
        //当弹出Popupwindow时，背景变半透明
        setBackgroundAlpha(0.5f);

    }

    /**
     * First syncs EnvSwitch.current with the saved environment name; an empty or unknown name
     * leaves it unchanged.
     */
    private void setOnPopupViewClick(View view) {
        if (StringUtils.isEquals("PRODUCTION", UserSession.getDebugInfo(this))) {
            EnvSwitch.current = ServerEnv.PRODUCTION;
        } else if (StringUtils.isEquals("RUN", UserSession.getDebugInfo(this))) {
            EnvSwitch.current = ServerEnv.RUN;
        } else if (StringUtils.isEquals("DEBUG", UserSession.getDebugInfo(this))) {
            EnvSwitch.current = ServerEnv.DEBUG;
        }

        TextView tvProduction = view.findViewById(R.id.tv_production);
        TextView tvRun = view.findViewById(R.id.tv_run);
        TextView tvDebug = view.findViewById(R.id.tv_debug);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvProduction.setTextColor(getResources().getColor(R.color.black));
        tvRun.setTextColor(getResources().getColor(R.color.black));
        tvDebug.setTextColor(getResources().getColor(R.color.black));

        tvProduction.setTextColor(getResources().getColor(R.color.black));
        // All options start black, then one turns red. The saved name is checked before the
        // current environment, and only the first matching branch colors an option.
        if (StringUtils.isEquals("PRODUCTION", UserSession.getDebugInfo(this)) || EnvSwitch.current == ServerEnv.PRODUCTION) {
            tvProduction.setTextColor(getResources().getColor(R.color.red));
        } else if (StringUtils.isEquals("RUN", UserSession.getDebugInfo(this)) || EnvSwitch.current == ServerEnv.RUN) {
            tvRun.setTextColor(getResources().getColor(R.color.red));
        } else if (StringUtils.isEquals("DEBUG", UserSession.getDebugInfo(this)) || EnvSwitch.current == ServerEnv.DEBUG) {
            tvDebug.setTextColor(getResources().getColor(R.color.red));
        }

        // These clicks come back to onClick, which matches them by id.
        tvProduction.setOnClickListener(this);
        tvRun.setOnClickListener(this);
        tvDebug.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before super.onDestroy so it stops updating the code button once
        // the screen is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected LoginPresenter getPresenter() {
        // Builds a presenter bound to this activity as its LoginContract.View.
        return new LoginPresenter(this);
    }

    @Override
    protected boolean showTitle() {
        // false means the screen shows no title bar.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        L.d("LoginActivity", "onRequestPermissionsResult requestCode = " + requestCode);
        // Only the phone-state request is handled; any other request code is ignored.
        switch (requestCode) {
            case PermissionUtil.REQUEST_PHONE_STATE: {
                // An empty grantResults array, such as from a cancelled request, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    L.d("LoginActivity", "已经申请相关权限");
                } else {
                    L.d("LoginActivity", "未申请相关权限");
                    // The settings prompt with its explanation appears only if the permission is
                    // still not held after the denial.
                    if (!PermissionUtil.checkPhoneStatePermission(this)) {
                        PermissionUtil.enterSettings(this, "获取手机设备信息", "捷服务需要获取手机的设备信息，以便实现消息通知、账号单设备登录");
                    }
                }
                break;
            }
        }
    }
}
