/*
 * Stores the signed-in user's details as strings through PreferencesUtils, each under its own
 * fixed key. Every method is a static one-line pass-through, so getters return whatever
 * PreferencesUtils holds for that key. Each setter and its getter must use the same key string;
 * renaming one side makes the getter stop seeing what the setter wrote.
 */
package session;

import android.content.Context;

import util.PreferencesUtils;

public class UserSession {
    public static void setUserAccount(Context context, String value){
        // This key literal must match getUserAccount's, and the same pairing holds for every field
        // below.
        PreferencesUtils.putUserString(context, "USER_ACCOUNT", value);
    }

    public static String getUserAccount(Context context){
        return PreferencesUtils.getUserString(context, "USER_ACCOUNT");
    }

    public static void setToken(Context context, String value){

        PreferencesUtils.putUserString(context, "TOKEN", value);
    }

    public static String getToken(Context context){
        return PreferencesUtils.getUserString(context, "TOKEN");
    }

    public static void setUserName(Context context, String value){
        PreferencesUtils.putUserString(context, "USER_NAME", value);
    }

    public static String getUserName(Context context){
        return PreferencesUtils.getUserString(context, "USER_NAME");
    }

    public static void setSapNo(Context context, String value){
        PreferencesUtils.putUserString(context, "SAP_NO", value);
    }

    public static String getSapNo(Context context){
        return PreferencesUtils.getUserString(context, "SAP_NO");
    }

    public static void setHomeUrl(Context context, String value){
        PreferencesUtils.putUserString(context, "HOME_URL", value);
    }

    public static String getHomeUrl(Context context){
        return PreferencesUtils.getUserString(context, "HOME_URL");
    }

    public static void setDebugInfo(Context context, String value){
        PreferencesUtils.putUserString(context, "DEBUG_INFO", value);
    }

    public static String getDebugInfo(Context context){
        return PreferencesUtils.getUserString(context, "DEBUG_INFO");
    }

    public static void setLoginDate(Context context, String value){
        PreferencesUtils.putUserString(context, "LOGIN_DATE", value);
    }

    public static String getLoginDate(Context context){
        return PreferencesUtils.getUserString(context, "LOGIN_DATE");
    }

    public static void setLoginPassword(Context context, String value){
        PreferencesUtils.putUserString(context, "LOGIN_PASSWORD", value);
    }

    public static String getLoginPassword(Context context){
        return PreferencesUtils.getUserString(context, "LOGIN_PASSWORD");
    }

    public static void setLoginObj(Context context, String value){
        // Takes the login object already as a string, and this class does no conversion.
        PreferencesUtils.putUserString(context, "LOGIN_OBJ", value);
    }

    public static String getLoginObj(Context context){
        return PreferencesUtils.getUserString(context, "LOGIN_OBJ");
    }

    // Clears the account, token, home url, user name and SAP number
    public static void clearSession(Context context){
        // Writes empty strings rather than removing the keys. The debug info, login date, password
        // and login object are left as they are.
        setUserAccount(context, "");
        setToken(context, "");
        setHomeUrl(context, "");
        setUserName(context, "");
        setSapNo(context, "");
    }
}
