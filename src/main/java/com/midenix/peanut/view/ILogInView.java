package com.midenix.peanut.view;

import android.app.Activity;

/**
 * What LogInPresenter needs from a login screen: the typed phone and password, toasts, and the
 * next screen to open after the login result.
 */
public interface ILogInView {
    String getPhone();

    String getPwd();

    void showToast(String string);

    /**
     * Opens the screen the account's registration step leads to.
     */
    void moveToNext(Class<? extends Activity> clazz);

    /**
     * Lets the user start a login again, e.g. after empty fields were rejected.
     */
    void startLogin();

    /**
     * A third-party account the server does not know yet: the screen continues with sign-up.
     */
    void thirdPartyLogin();
}
