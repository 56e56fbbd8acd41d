/*
 * Stand-in for the app's share/sign-in module (com.share.library): WXLoginUtils, WeChat login.
 * Plain stand-in: the login can't be done here.
 */
package com.share.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * WeChat login. There is no WeChat here, so every login ends in onError().
 */
public class WXLoginUtils {

    /** Reports through the main looper that the login can't be done. */
    public static void login(Activity activity, final LoginCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onError();
            }
        });
    }
}
