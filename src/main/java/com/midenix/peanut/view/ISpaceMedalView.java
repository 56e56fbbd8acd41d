package com.midenix.peanut.view;

import com.midenix.peanut.model.response.GetMedalListResponse;

/**
 * The medals list: the medal counts, and the taps of its rows that lead to the tasks.
 */
public interface ISpaceMedalView {
    void refreshGetMedalList(GetMedalListResponse response);

    void onGetMedalListFail();

    void clickForVerification();

    void onClickToQA();

    void onClickSendNotes();

    void onClickFind();

    void onClickSendTopic();

    void onClickLookTopic();

    void onClickToScore();

    void onClickToEditUserInfo();
}
