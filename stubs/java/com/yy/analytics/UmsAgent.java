/*
 * Stand-in for the UMS analytics SDK: com.yy.analytics.UmsAgent. Plain stand-in: it keeps the API
 * and sends nothing.
 */
package com.yy.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Analytics entry points. Every call does nothing.
 */
public class UmsAgent {

    /** Would configure the SDK with the report URL, app key, version and channel id. */
    public static void init(Context context, String url, String appKey, String version, String fid,
                            boolean debug) {
    }

    /** Would tie the following events to a user. */
    public static void bindUserInfo(Context context, boolean isThird, String regTime, int sex,
                                    String userId, int type) {
    }

    /** Would report a named event with its parameters. */
    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }
}
