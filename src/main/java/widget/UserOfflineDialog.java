/*
 * Shows one offline notice dialog, only while the named activity is on top, and on confirmation
 * broadcasts a finish intent, posts a logout event and opens the login screen. Static fields hold
 * the builder, the dialog and a showing flag, so every caller shares one state. Dismissal clears
 * the flag and releases both references.
 */
package widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.jslifelibary.R;

import common.CommonEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import util.L;

public class UserOfflineDialog {
    private static JSCommonDialog.Builder builder;
    private static JSCommonDialog sOfflineDialog;
    private static boolean isShow;

    public static void destoryDialog() {
        if (builder != null) {
            builder = null;
        }
        if (sOfflineDialog != null) {
            sOfflineDialog = null;
        }
    }

    public static void offlineDialogShow(final Activity activity, String cls) {
        // Returns while the flag is set and the dialog is either still showing or already
        // released. Only a flagged dialog that exists but is hidden lets a new one be built.
        if (isShow && (sOfflineDialog == null || sOfflineDialog.isShowing())) {
            return; // 下线确认框已在显示中,不再重复弹出
        }
        if (!isTopActivity(activity, cls)) {
            return;
        }
        isShow = true;
        builder = new JSCommonDialog.Builder(activity);
        builder.setTitle(R.string.string_offline_title)
                .setMessage(R.string.string_offline_content)
                .setMessageGravity(0)
                .setPositiveButton(R.string.string_offline_positive_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        destoryDialog();
                        isShow = false;
                        // Local broadcast, so only receivers registered in this process for this
                        // action get it.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.galsatix.jslife.finish"));
                        goLogin(activity);
                    }
                });
        sOfflineDialog = builder.create();
        sOfflineDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resetting the flag here also covers dismissals that bypass the button, such as
                // back or cancel.
                isShow = false;
                destoryDialog();
            }
        });
        sOfflineDialog.show();
    }

    public static boolean isTopActivity(Context context, String cls) {
        boolean isTop = false;
        if (context == null) {
            return isTop;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most one task, the front one. Any exception is logged and leaves the
            // result false.
            List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
            String className = "";
            if (runningTasks != null && !runningTasks.isEmpty()) {
                className = runningTasks.get(0).topActivity.getClassName();
            }
            // Substring match: with an empty list className stays "", which only an empty cls
            // contains, while an empty cls matches any top activity.
            if (className != null && className.contains(cls)) {
                isTop = true;
            }
        } catch (Exception e) {
            L.d("getui_test", "isTopActivity --> e: " + e.toString());
        }
        return isTop;
    }

    public static void goLogin(Activity activity) {
        // The logout event goes out before the login screen starts.
        EventBus.getDefault().post(new CommonEvent("logout"));
        Intent intent = new Intent();
        // The app's own login screen, named by class so the base library needs no app import.
        intent.setClassName(activity, "com.galsatix.oa.activity.LoginActivity");
        activity.startActivity(intent);
    }
}
