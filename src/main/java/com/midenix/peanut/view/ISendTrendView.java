package com.midenix.peanut.view;

/**
 * The post-a-note screen: the text in; progress, toasts and the result out.
 */
public interface ISendTrendView {
    String getTrend();

    void startSend();

    void showToast(String msg);

    void onSendTrendSuccess();

    void onSendTrendFail();
}
