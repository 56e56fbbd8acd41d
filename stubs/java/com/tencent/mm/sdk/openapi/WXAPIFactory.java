/*
 * Stand-in for the WeChat SDK: com.tencent.mm.sdk.openapi.WXAPIFactory. Plain stand-in: the handle
 * it makes reports that WeChat is not installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Makes IWXAPI handles.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }
        };
    }
}
