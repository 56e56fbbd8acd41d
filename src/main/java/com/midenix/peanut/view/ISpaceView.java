/*
 * Callbacks for one space screen, whose presenter reports both loads (profile, common answers,
 * likes, received gifts, medals, like count) and the results of actions taken there: signature
 * edit, report, greeting, message, score, like, avatar upload and blacklisting.
 */
package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.CollectView;
import com.midenix.peanut.model.bean.CommonQAView;
import com.midenix.peanut.model.bean.UserReceiveGiftView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.model.response.GetMedalListResponse;

import java.util.List;

/**
 * A space screen (own or another user's): the profile and the results of everything that can be done there.
 */
public interface ISpaceView {
    void refreshUserInfo(UserView userView);

    void onGetUserInfoServerError();

    void onUpdateUserSignSuccess();

    void onUpdateUserSignFail();

    void onReportSuccess();

    void onReportFail();

    void onSayHiSuccess();

    void onSayHiFail();

    void onSendMsgSuccess();

    void onSendMsgFail();

    void onScoreSuccess();

    void onScoreFail();

    void onCollectSuccess();

    void onCollectFail();

    void smoothSrollBy(int y);

    void smoothSrollTo(int y);

    void refreshOnGetCommonQAList(List<CommonQAView> commonQAList);

    void refreshMeCollect(List<CollectView> userViewList);

    void onUploadUserIconSuccess();

    void onUploadUserIconFail();

    void onPullblackSuccess();

    void onPullblackFail();

    /**
     * The gift count comes as its own argument, apart from the list's size.
     */
    void refreshUserReceiveGiftView(List<UserReceiveGiftView> userReceiveGiftViewList, int giftNum);

    void onGetUserReceiveGiftViewFail();

    void refreshGetMedalList(GetMedalListResponse response);

    /**
     * Takes only a total, not the list of likes.
     */
    void onGetCollectNum(int total);
}
