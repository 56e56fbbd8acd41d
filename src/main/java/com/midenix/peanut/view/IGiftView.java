package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.Gift;

import java.util.List;

/**
 * The gift screen: the gift list and the results of sending a gift.
 */
public interface IGiftView {
    void refreshListView(List<Gift> data);

    void onSendGiftSuccess();

    void onSendGiftFail();

    void onSendPairGiftSuccess();

    /**
     * The user has to pay before sending.
     */
    void onNoMoney();
}
