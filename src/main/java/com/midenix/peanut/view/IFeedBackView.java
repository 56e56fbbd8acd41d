package com.midenix.peanut.view;

/**
 * The feedback screen, told whether the feedback message was sent.
 */
public interface IFeedBackView {
    void onSendMsgSuccess();

    void onSendMsgFailed();
}
