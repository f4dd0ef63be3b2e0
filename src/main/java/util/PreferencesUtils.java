/*
 * Reads and writes string values in one private SharedPreferences file named "user", looked up
 * afresh on every call.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's values (what UserSession stores) in one private preferences file.
 */
public class PreferencesUtils {

    private static final String USER_PREFERENCES = "user";

    private static SharedPreferences user(Context context) {
        return context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void putUserString(Context context, String key, String value) {
        // apply writes to disk in the background, but a following getUserString already sees the
        // new value.
        user(context).edit().putString(key, value).apply();
    }

    public static String getUserString(Context context, String key) {
        return user(context).getString(key, null);
    }
}
