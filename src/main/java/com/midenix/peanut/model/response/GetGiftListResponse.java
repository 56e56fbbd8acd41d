package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.Gift;

import java.util.List;

/**
 * Reply of /space/getGiftList.gg: the gifts that can be sent.
 */
public class GetGiftListResponse extends BaseResponse {
    private List<Gift> giftList;

    public List<Gift> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
    }
}
