package com.midenix.peanut.view;

/**
 * Second step of password recovery: phone, SMS code and new password in; countdown, toasts and
 * the login with the new password out.
 */
public interface IFindPasswordSecondView {
    String getPhone();

    String getCode();

    String getPwd();

    void showCountDown();

    void showToast(String string);

    /**
     * The password was reset: store it and log in again.
     */
    void startAutoLogin();
}
