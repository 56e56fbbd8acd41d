/*
 * Stand-in for the Umeng analytics SDK: com.umeng.analytics.MobclickAgent. Plain stand-in: it
 * keeps the API and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Page-visit reporting. Every call does nothing.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
