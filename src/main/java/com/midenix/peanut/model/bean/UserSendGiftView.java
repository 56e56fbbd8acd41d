/*
 * Holds one gift the user sent. It has getters only, so the six fields keep whatever was assigned
 * when it was filled. Text defaults to null and price to 0.0.
 */
package com.midenix.peanut.model.bean;

/**
 * A gift the user sent, with its receiver.
 */
public class UserSendGiftView {

    private String giftName;
    private String giftImg;
    /**
     * A double, so a fractional amount is kept as given; it reads 0.0 when never set.
     */
    private double price;
    private String receiveUserId;
    private String receiveUserNickName;
    private String receiveUserIcon;

    public UserSendGiftView() {
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public double getPrice() {
        return price;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public String getReceiveUserNickName() {
        return receiveUserNickName;
    }

    public String getReceiveUserIcon() {
        return receiveUserIcon;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order; unset text prints as null.
        return "UserSendGiftView [" +
                "giftName=" + giftName + ", " +
                "giftImg=" + giftImg + ", " +
                "price=" + price + ", " +
                "receiveUserId=" + receiveUserId + ", " +
                "receiveUserNickName=" + receiveUserNickName + ", " +
                "receiveUserIcon=" + receiveUserIcon + "]";
    }
}
