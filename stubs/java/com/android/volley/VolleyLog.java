/*
 * Stand-in for Volley: com.android.volley.VolleyLog, its logging helper.
 */
package com.android.volley;

import android.util.Log;

import java.util.Locale;

/**
 * Log lines under the tag "Volley".
 */
public class VolleyLog {

    public static final String TAG = "Volley";

    /** Logs a failure that should never happen. */
    public static void wtf(String format, Object... args) {
        Log.e(TAG, String.format(Locale.US, format, args));
    }
}
