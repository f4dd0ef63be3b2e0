/*
 * Checks and requests READ_PHONE_STATE through the AndroidX compat helpers, and offers a dialog
 * that leads to this app's system settings page for use after a refusal. The request carries
 * REQUEST_PHONE_STATE, which is how a result callback tells this request apart from others.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * The request code that onRequestPermissionsResult receives for the phone-state permission.
     */
    public static final int REQUEST_PHONE_STATE = 1;

    public static boolean checkPhoneStatePermission(Context context) {
        // Only PERMISSION_GRANTED counts, so a refused permission and one never asked for both
        // give false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPhonePermission(Activity activity) {
        // The request is skipped when already granted, so the system prompt never shows to no
        // purpose; the answer arrives later in the activity's onRequestPermissionsResult, not
        // here.
        if (!checkPhoneStatePermission(activity)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        }
    }

    /**
     * Explains why a refused permission is needed and offers the app's settings page.
     */
    public static void enterSettings(final Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI built from the activity's own package name selects
                        // whose details page the settings screen opens.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // Started without asking for a result, so nothing reports what the user
                        // chose there; only a later checkPhoneStatePermission tells.
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
