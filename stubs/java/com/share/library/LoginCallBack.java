/*
 * Stand-in for the app's share/sign-in module (com.share.library): LoginCallBack, the outcome of
 * a third-party login.
 */
package com.share.library;

/**
 * Outcome of a WeChat or QQ login, called on the main thread.
 */
public interface LoginCallBack {

    /** The login could not be done. */
    void onError();

    /** The platform answered; ret is its status code, info the user it signed in. */
    void onComplete(int ret, ThirdUserInfo info);

    /** The user backed out. */
    void onCancel();
}
