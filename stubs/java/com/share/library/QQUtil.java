/*
 * Stand-in for the app's share/sign-in module (com.share.library): QQUtil, QQ login. Plain
 * stand-in: the login can't be done here.
 */
package com.share.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * QQ login. There is no QQ here, so every login ends in onError().
 */
public class QQUtil {

    private static QQUtil instance;

    private QQUtil() {
    }

    public static synchronized QQUtil getInstance(Context context) {
        if (instance == null) {
            instance = new QQUtil();
        }
        return instance;
    }

    /** Reports through the main looper that the login can't be done. */
    public void login(Activity activity, final LoginCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onError();
            }
        });
    }

    /** Would pass QQ's activity result to its SDK; no QQ login is ever pending, so does nothing. */
    public void loginCallback(int requestCode, int resultCode, Intent data) {
    }
}
