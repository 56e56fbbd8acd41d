package com.midenix.peanut.view;

/**
 * The content-intercept screen: closes, or opens the profile editor, after its action.
 */
public interface InterceptView {
    void close();

    void startUserInfoUI();
}
