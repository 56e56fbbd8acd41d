/*
 * Stand-in for the WeChat SDK: com.tencent.mm.sdk.openapi.IWXAPI. Plain stand-in: WeChat is never
 * installed here.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Handle to the WeChat app.
 */
public interface IWXAPI {

    /** Would register the app id with WeChat; returns whether that worked. */
    boolean registerApp(String appId);

    /** Whether WeChat is installed. */
    boolean isWXAppInstalled();
}
