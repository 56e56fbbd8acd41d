package com.midenix.peanut.model.bean;

/**
 * A gift the user received, with its sender. Two entries are equal when they are the same gift
 * (same name and picture), so repeats can be merged into one entry with a count (giftNum).
 * sendGiftIcon marks the "send a gift" entry that is not a real gift.
 */
public class UserReceiveGiftView {

    private String giftName;
    private String giftImg;
    private int giftNum;
    private double price;
    private String sendUserId;
    private String sendUserNickName;
    private String sendUserIcon;
    private boolean sendGiftIcon;

    public UserReceiveGiftView() {
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public double getPrice() {
        return price;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendUserNickName() {
        return sendUserNickName;
    }

    public String getSendUserIcon() {
        return sendUserIcon;
    }

    public boolean isSendGiftIcon() {
        return sendGiftIcon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserReceiveGiftView)) {
            return false;
        }
        UserReceiveGiftView other = (UserReceiveGiftView) o;
        return same(giftName, other.giftName) && same(giftImg, other.giftImg);
    }

    @Override
    public int hashCode() {
        return (giftName == null ? 0 : giftName.hashCode()) * 31
                + (giftImg == null ? 0 : giftImg.hashCode());
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return "UserReceiveGiftView [" +
                "giftName=" + giftName + ", " +
                "giftImg=" + giftImg + ", " +
                "giftNum=" + giftNum + ", " +
                "price=" + price + ", " +
                "sendUserId=" + sendUserId + ", " +
                "sendUserNickName=" + sendUserNickName + ", " +
                "sendUserIcon=" + sendUserIcon + ", " +
                "sendGiftIcon=" + sendGiftIcon + "]";
    }
}
