package com.midenix.peanut.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.midenix.peanut.application.MyApplication;

/**
 * Static key/value access to the app's default SharedPreferences, the same store PreferenceUtil
 * uses (so KEY_TOPIC_THEMEID written there is read here).
 */
public class SharePreferenceUtil {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void saveNum(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    /** The stored number, or 0 when none was saved under the key. */
    public static int getNum(String key) {
        return getPreferences().getInt(key, 0);
    }
}
