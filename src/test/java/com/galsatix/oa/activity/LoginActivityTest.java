/*
 * Robolectric tests of the login screen against SignInServer, a local sign-in server started on
 * port 18080 before each test as the production server and stopped after it; one test starts a
 * second on 18081 for the RUN environment. Each test starts the app through the manifest's
 * launcher intent, types into fields, clicks views, and reads results from toasts, started
 * intents, popups and the values UserSession stores. Server replies arrive asynchronously, so the
 * tests wait with until before asserting.
 */
package com.galsatix.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Until.until;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsatix.oa.R;
import com.galsatix.oa.utils.Des3Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import env.EnvSwitch;
import env.ServerEnv;
import session.UserSession;
import signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * codeFor gives the code this server sent to an account, or null, which is how the tests tell
     * which server a request reached.
     */
    private SignInServer production;

    @Before
    public void startServer() throws Exception {
        production = new SignInServer(18080).start();
    }

    @After
    public void stopServer() {
        production.stop();
        // EnvSwitch.current is static and the server switch test changes it, so it is set back to
        // PRODUCTION for the tests that follow.
        EnvSwitch.current = ServerEnv.PRODUCTION;
    }

    /** Starts the app as a device does: the manifest's launcher activity. */
    private LoginActivity launch() throws Exception {
        // The intent comes from the manifest's launcher entry, and the cast requires that activity
        // to be LoginActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (LoginActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(LoginActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void clickExpectingToast(LoginActivity activity, int id, String toast) {
        // Toasts are cleared first so an earlier one cannot pass for this click's message.
        ShadowToast.reset();
        click(activity, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Fills account and password one at a time, pressing the button on each empty field. */
    private static void fillAccountAndPassword(LoginActivity activity, int button) {
        // The account is checked before the password, so each empty field shows its own message in
        // turn before any request is sent.
        clickExpectingToast(activity, button, "请输入AD账号");
        type(activity, R.id.xEdUserAccount, "zhangsan");
        clickExpectingToast(activity, button, "请输入密码");
        type(activity, R.id.xEdUserPassword, "secret");
    }

    private static String daysAgo(int days) {
        // Formatted in the default zone and locale as the text handed to setLoginDate; 29 gives
        // the moment exactly 29 days before now.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
    }

    @Test
    public void opensTitleLessLoginScreenAndOffersSettingsWhenPhoneStateIsRefused() throws Exception {
        LoginActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_titlebar).getVisibility());
        ViewGroup content = activity.findViewById(R.id.fl_content_base);
        assertNotNull(content.findViewById(R.id.xEdUserAccount));
        // Launching asks for READ_PHONE_STATE with request code 1,
        // PermissionUtil.REQUEST_PHONE_STATE.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A refusal makes the screen show the settings dialog whose title is checked below.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("获取手机设备信息", shadowOf(dialog).getTitle());
        // Earlier starts are dropped so the next one read is the start made by the dialog's
        // button.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's effects before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.galsatix.oa", settings.getDataString());
    }

    @Test
    public void loginIsRememberedForLessThanThirtyDays() throws Exception {
        // A session with a home URL and a login 29 days old: launching skips the form, finishes
        // and opens that URL in BaseWebActivity.
        UserSession.setUserAccount(app, "zhangsan");
        UserSession.setHomeUrl(app, "http://127.0.0.1:18080/home");
        UserSession.setLoginDate(app, daysAgo(29));
        LoginActivity remembered = launch();
        assertTrue(remembered.isFinishing());
        Intent home = shadowOf(remembered).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/home", home.getStringExtra("url"));

        // At 30 days the session has expired: the screen stays, and account and token are cleared
        // to "" rather than null.
        UserSession.setLoginDate(app, daysAgo(30));
        LoginActivity expired = launch();
        assertFalse(expired.isFinishing());
        // Every started intent is drained, and none may name a component, so no screen of the app
        // opens.
        for (Intent started; (started = shadowOf(expired).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        assertEquals("", UserSession.getUserAccount(app));
        assertEquals("", UserSession.getToken(app));
    }

    @Test
    public void smsCodeIsRequestedWithCountdownAndARefusalOffersRetry() throws Exception {
        LoginActivity activity = launch();
        fillAccountAndPassword(activity, R.id.tvGetVerifyCode);
        // With both fields filled, the same button now sends the code request.
        click(activity, R.id.tvGetVerifyCode);

        TextView phone = activity.findViewById(R.id.tvCurrentPhone);
        // The phone line shows only after the server has answered.
        until(() -> phone.getVisibility() == View.VISIBLE);
        assertEquals("验证码已发送至zhangsan绑定的手机", phone.getText().toString());
        assertNotNull(production.codeFor("zhangsan"));
        TextView getCode = activity.findViewById(R.id.tvGetVerifyCode);
        // The button counts down, such as "59s后重新获取", and stays disabled meanwhile.
        assertTrue(getCode.getText().toString().matches("\\d+s后重新获取"));
        assertFalse(getCode.isEnabled());

        // The server sends one code a minute: a request from a new start inside it is refused.
        LoginActivity again = launch();
        // Typing directly skips the empty-field toasts that fillAccountAndPassword expects.
        type(again, R.id.xEdUserAccount, "zhangsan");
        type(again, R.id.xEdUserPassword, "secret");
        ShadowToast.reset();
        click(again, R.id.tvGetVerifyCode);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the start of the refusal toast is checked; the button then reads "重新获取" so a retry
        // can be made.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("验证码已发送，请"));
        assertEquals("重新获取", ((TextView) again.findViewById(R.id.tvGetVerifyCode)).getText().toString());
    }

    @Test
    public void loginSavesTheSessionAndOpensTheHomePage() throws Exception {
        LoginActivity activity = launch();
        fillAccountAndPassword(activity, R.id.btnLogin);
        // The code field is checked third, after account and password.
        clickExpectingToast(activity, R.id.btnLogin, "请输入验证码");

        click(activity, R.id.tvGetVerifyCode);
        until(() -> production.codeFor("zhangsan") != null);
        String code = production.codeFor("zhangsan");
        // 111111 if the real code happens to be 000000, else 000000, so this attempt is always
        // wrong.
        type(activity, R.id.edVerfifyCode, code.equals("000000") ? "111111" : "000000");
        ShadowToast.reset();
        click(activity, R.id.btnLogin);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误，请重新获取", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edVerfifyCode, code);
        click(activity, R.id.btnLogin);
        until(activity::isFinishing);
        assertEquals("zhangsan", UserSession.getUserAccount(app));
        assertEquals("zhangsan", UserSession.getUserName(app));
        assertNotNull(UserSession.getSapNo(app));
        assertNotNull(UserSession.getToken(app));
        // The stored password equals Des3Util.encode of the typed one, not the typed text.
        assertEquals(Des3Util.encode("secret"), UserSession.getLoginPassword(app));
        assertEquals("app", UserSession.getLoginObj(app));
        assertNotNull(UserSession.getLoginDate(app));
        String homeUrl = UserSession.getHomeUrl(app);
        // The stored home URL carries the account as its ad parameter.
        assertEquals("http://127.0.0.1:18080/home?ad=zhangsan", homeUrl);

        Intent home = shadowOf(activity).getNextStartedActivity();
        // The started intent is replayed into BaseWebActivity, whose WebView, the content frame's
        // first child, must load the stored URL.
        BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class, home).setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.fl_content_base)).getChildAt(0);
        assertEquals(homeUrl, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void loginButtonIsBlueOnlyWhileAllThreeFieldsAreFilled() throws Exception {
        LoginActivity activity = launch();
        Button login = activity.findViewById(R.id.btnLogin);
        type(activity, R.id.xEdUserAccount, "zhangsan");
        type(activity, R.id.xEdUserPassword, "secret");
        // With the code field still empty the text stays gray (cl_c7c7cb).
        assertEquals(activity.getColor(R.color.cl_c7c7cb), login.getCurrentTextColor());
        type(activity, R.id.edVerfifyCode, "123456");
        // All three filled gives white text on the blue selector; emptying any field, here the
        // password, turns both back to gray.
        assertEquals(activity.getColor(R.color.white), login.getCurrentTextColor());
        assertEquals(R.drawable.selector_blue_8dp, shadowOf(login.getBackground()).getCreatedFromResId());
        type(activity, R.id.xEdUserPassword, "");
        assertEquals(activity.getColor(R.color.cl_c7c7cb), login.getCurrentTextColor());
        assertEquals(R.drawable.btn_login_gray, shadowOf(login.getBackground()).getCreatedFromResId());
    }

    @Test
    public void serverSwitchPointsRequestsAtTheChosenServerAndRemembersIt() throws Exception {
        // A second server on port 18081 serves the RUN environment; finally stops it so the port
        // is freed even when an assert fails.
        SignInServer run = new SignInServer(18081).start();
        try {
            LoginActivity activity = launch();
            click(activity, R.id.imgLogin);
            // imgLogin opens the server chooser as a popup, with the current server, production at
            // first, in red.
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            TextView production = popup.getContentView().findViewById(R.id.tv_production);
            assertEquals(activity.getColor(R.color.red), production.getCurrentTextColor());
            // Picking RUN closes the popup and stores "RUN" as the session's debug info.
            popup.getContentView().findViewById(R.id.tv_run).performClick();
            assertFalse(popup.isShowing());
            assertEquals("RUN", UserSession.getDebugInfo(app));

            type(activity, R.id.xEdUserAccount, "lisi");
            type(activity, R.id.xEdUserPassword, "secret");
            click(activity, R.id.tvGetVerifyCode);
            // The code goes to the RUN server only; this.production is the test's field, hidden
            // here by the local TextView of the same name.
            until(() -> run.codeFor("lisi") != null);
            assertNull(this.production.codeFor("lisi"));

            click(activity, R.id.imgLogin);
            PopupWindow again = shadowOf(app).getLatestPopupWindow();
            // Reopening shows RUN in red and production not, so the choice was remembered.
            TextView chosen = again.getContentView().findViewById(R.id.tv_run);
            assertEquals(activity.getColor(R.color.red), chosen.getCurrentTextColor());
            assertNotEquals(activity.getColor(R.color.red),
                    ((TextView) again.getContentView().findViewById(R.id.tv_production)).getCurrentTextColor());
            again.getContentView().findViewById(R.id.tv_cancel).performClick();
            assertFalse(again.isShowing());
        } finally {
            run.stop();
        }
    }
}
