/*
 * Pairs a gift id with the id of the user receiving it. These are two strings that stay null until
 * set, and the class checks neither.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /msg/sendGift.gg: sends gift giftId to receiveUserId.
 */
public class SendGiftRequest {
    private String giftId;
    private String receiveUserId;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }
}
