/*
 * Adds the sent-gift entries to the inherited reply fields. The list is stored and returned by
 * reference, with no copy, and is null until set.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.UserSendGiftView;

import java.util.List;

/**
 * Reply of /space/getUserSendGiftList.gg: the gifts I sent.
 */
public class GetUserSendGiftListResponse extends BaseResponse {
    private List<UserSendGiftView> userSendGiftViewList;

    public List<UserSendGiftView> getUserSendGiftViewList() {
        return userSendGiftViewList;
    }

    public void setUserSendGiftViewList(List<UserSendGiftView> userSendGiftViewList) {
        this.userSendGiftViewList = userSendGiftViewList;
    }
}
