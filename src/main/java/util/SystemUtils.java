/*
 * Gathers device facts: an identifier wrapped in PhoneInfo, the first non-loopback IPv4 address,
 * and a window setting for display cutouts. The first two catch their failures and return a
 * fallback instead of throwing: the Android ID for the identifier, "" for the address.
 */
package util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class SystemUtils {

    /**
     * Holds only the identifier; its package-private constructor means only code in util, such as
     * getPhoneInfo, creates one.
     */
    public static class PhoneInfo {
        private final String mobileImei;

        PhoneInfo(String mobileImei) {
            this.mobileImei = mobileImei;
        }

        public String getMobileImei() {
            return mobileImei;
        }
    }

    /**
     * The device id needs READ_PHONE_STATE, and newer systems refuse it to ordinary apps: the
     * Android id stands in then.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static PhoneInfo getPhoneInfo(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The catch below only logs, leaving imei null for the fallback that follows.
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            L.d("SystemUtils", "getDeviceId refused: " + e.getMessage());
        }
        // Null and "" both fall back, so a device that returns no id without throwing still gets
        // the Android ID.
        if (StringUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return new PhoneInfo(imei);
    }

    /**
     * The first IPv4 address of this device that is not the loopback, or "" when it has none.
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and addresses are walked in the order the system lists them and the first
            // match wins, so with several networks up that order decides the result.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while listing ends here and then in the "" fallback.
            L.e("SystemUtils", "getIPAddress: " + e);
        }
        return "";
    }

    /**
     * Lets the content reach into a display cutout (全面屏) where the system has one.
     */
    public static void fullScreen(Activity activity) {
        // layoutInDisplayCutoutMode exists only from API 28 (P); on older systems the method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // setAttributes hands the changed parameters back so the window applies them.
            activity.getWindow().setAttributes(lp);
        }
    }
}
