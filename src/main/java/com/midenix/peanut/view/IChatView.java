/*
 * Callbacks a chat screen implements; its caller uses them to show answers, set the list adapter,
 * scroll and toggle buttons.
 */
package com.midenix.peanut.view;

import com.midenix.peanut.adapter.ChatAdapter;
import com.midenix.peanut.model.bean.ChatQA;

public interface IChatView {
    void setListShowLast();

    void showWaitText();

    void createAns(ChatQA chatQA, int position);

    void needToPay();

    void setAdapter(ChatAdapter chatAdapter);

    void showReplyBtn();

    void showBottomBtn(Integer num);
}
