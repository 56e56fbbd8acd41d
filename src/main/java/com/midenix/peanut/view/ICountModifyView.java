package com.midenix.peanut.view;

/**
 * The change-password screen, told how the change went.
 */
public interface ICountModifyView {
    void onModifySuccess();

    void onModifyFail();

    void onModifyError();

    /**
     * The current password was wrong.
     */
    void onModifyPswError();
}
