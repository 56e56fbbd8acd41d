package com.midenix.peanut.view;

/**
 * The phone sign-up screen: phone, SMS code, password and third-party id in; countdown, toasts
 * and the next step out.
 */
public interface ISignInView {
    String getPhone();

    String getCode();

    String getPassword();

    String getThirdpartyid();

    void showToast(String msg);

    /**
     * Starts the countdown on the get-code button after a code was sent.
     */
    void showCountDown();

    /**
     * Makes the get-code button usable again.
     */
    void resetGetCodeBtn();

    /**
     * Registration done: go on to the profile step.
     */
    void moveToIndex();
}
