package com.midenix.peanut.view;

/**
 * The bind-a-phone screen: the phone number in; toasts, the code countdown and the result out.
 */
public interface IAccountBindleView {
    String getPhone();

    void showToast(String string);

    void resetGetCodeBtn();

    void showCountDown();

    void bindleSuccess();
}
