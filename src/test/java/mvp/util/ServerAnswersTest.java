/*
 * Runs the login screen against a local HTTP server whose answer each test sets, and checks how
 * four answers are handled: a forced-offline code, an expired-token code, a service-error code and
 * an empty 500 response. The server gives the same body on every path, so only the code in the
 * JSON matters. requestCodeAnswered sets the answer, builds the screen and clicks for a code. The
 * tests then wait with until as the main looper runs, and check the toast, the dialog, the button
 * text, the loading layer and the next started screen.
 */
package mvp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Until.until;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galsatix.oa.R;
import com.galsatix.oa.activity.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Server answers that the base library handles for every screen, met by the login screen's code request. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Written by the test thread and read by the server's thread, hence volatile. A null value
     * makes the server answer 500 with no body.
     */
    private volatile String answer;

    @Before
    public void startServer() throws Exception {
        // The test relies on the login screen's requests reaching this fixed loopback port. A
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18080), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 means no response body, so the 500 answer is empty and the write that
            // follows writes zero bytes.
            exchange.sendResponseHeaders(answer == null ? 500 : 200, answer == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private LoginActivity requestCodeAnswered(String json) {
        answer = json;
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.xEdUserAccount)).setText("zhangsan");
        ((TextView) activity.findViewById(R.id.xEdUserPassword)).setText("secret");
        // Without this reset, a toast from an earlier call would satisfy the wait in
        // assertFailureReachesScreen, which the third test calls twice.
        ShadowToast.reset();
        activity.findViewById(R.id.tvGetVerifyCode).performClick();
        return activity;
    }

    private static void assertOpensLogin(Activity activity) {
        Intent started;
        // Skips started intents that name no component and stops at the first one that does, which
        // must be the login screen.
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started.getComponent() == null);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    private static void assertFailureReachesScreen(LoginActivity activity) {
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("服务开小差了", ShadowToast.getTextOfLatestToast());
        assertEquals("重新获取", ((TextView) activity.findViewById(R.id.tvGetVerifyCode)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
    }

    @Test
    public void forcedOfflineShowsTheDialogOnTheTopScreenWhoseButtonClosesAllAndOpensLogin() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, LoginActivity.class);
        // The offline dialog is expected on the screen at the top of the running tasks, so the
        // shadow ActivityManager reports the login screen there.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        LoginActivity activity = requestCodeAnswered("{\"code\":4041,\"message\":\"offline\"}");

        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("下线通知", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // No failure toast is expected, only the dialog.
        assertNull(ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        until(activity::isFinishing);
        assertFalse(dialog.isShowing());
        assertOpensLogin(activity);
    }

    @Test
    public void expiredTokenOpensLoginAndFailsTheRequest() {
        LoginActivity activity = requestCodeAnswered("{\"code\":4017,\"message\":\"token\"}");
        assertFailureReachesScreen(activity);
        assertOpensLogin(activity);
    }

    @Test
    public void serviceErrorAndTransportErrorReachTheScreenAsAFailure() {
        assertFailureReachesScreen(requestCodeAnswered("{\"code\":4033,\"message\":\"busy\"}"));
        assertFailureReachesScreen(requestCodeAnswered(null));
    }
}
