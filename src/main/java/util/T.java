/*
 * Shows a short-duration toast of the given text, made and shown in one call.
 */
package util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper of the base library.
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
