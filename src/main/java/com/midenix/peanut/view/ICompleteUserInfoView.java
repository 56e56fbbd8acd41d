package com.midenix.peanut.view;

/**
 * Profile step one: nickname and sex in, the next step out.
 */
public interface ICompleteUserInfoView {
    String getNickName();

    int getSex();

    void moveToNext();

    void showToast(String msg);
}
