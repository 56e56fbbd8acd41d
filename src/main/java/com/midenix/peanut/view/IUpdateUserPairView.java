package com.midenix.peanut.view;

/**
 * A pair end screen, told whether the pick was saved or the user must pay first.
 */
public interface IUpdateUserPairView {
    void updateUserCallback(boolean updateSuccess);

    void showPayDialog();
}
