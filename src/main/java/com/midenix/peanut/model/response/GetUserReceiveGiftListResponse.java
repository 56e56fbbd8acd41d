/*
 * Adds the received-gift entries to the inherited reply fields.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.UserReceiveGiftView;

import java.util.List;

/**
 * Reply of /space/getUserReceiveGiftList.gg: every gift received, one entry per gift sent.
 */
public class GetUserReceiveGiftListResponse extends BaseResponse {
    /**
     * The same gift can appear more than once in this list. Count entries to get the number of
     * gifts sent, not the number of distinct gifts.
     */
    private List<UserReceiveGiftView> userReceiveGiftViewList;

    public List<UserReceiveGiftView> getUserReceiveGiftViewList() {
        return userReceiveGiftViewList;
    }

    public void setUserReceiveGiftViewList(List<UserReceiveGiftView> userReceiveGiftViewList) {
        this.userReceiveGiftViewList = userReceiveGiftViewList;
    }
}
