package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.UserReceiveGiftView;
import com.midenix.peanut.model.bean.UserSendGiftView;

import java.util.List;

/**
 * The gift lists of a space: gifts sent and received, or why there are none.
 */
public interface ISpaceGiftView {
    void refreshUserSendGiftView(List<UserSendGiftView> giftViews);

    void onGetUserSendGiftViewFail();

    void onSendedGiftListNull();

    /**
     * orignGiftViews is the list as received; giftViews the one to show.
     */
    void refreshUserReceiveGiftView(List<UserReceiveGiftView> orignGiftViews, List<UserReceiveGiftView> giftViews, int giftNum);

    void onGetUserReceiveGiftViewFail();

    void onReceivedGiftListNull();
}
