package com.midenix.peanut.view;

/**
 * First step of password recovery: the phone number in, the next step out.
 */
public interface IFindPwdView {
    String getPhone();

    void showToast(String str);

    /**
     * The code was sent: go on to the second step.
     */
    void goNext();
}
