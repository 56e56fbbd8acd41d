package com.midenix.peanut.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used by the whole app, so every log line goes through one
 * place.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "peanut";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Logs a caught throwable with its stack trace under the app's default tag.
     */
    public static void e(Throwable tr) {
        Log.e(DEFAULT_TAG, String.valueOf(tr), tr);
    }
}
