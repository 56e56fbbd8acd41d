/*
 * Carries the five values of a profile lookup with no logic of its own. Each setter stores its
 * argument as given and each getter returns it unchanged, so no picture size is checked or clamped
 * here.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /space/getUserInfo1.gg: the profile of seeUserId, its photos wanted as small
 * (smallWidth x smallHeight) and big (bigWidth x bigHeight) pictures.
 */
public class GetUserInfoRequest {
    /**
     * The four sizes are plain ints that stay 0 until set, so a request built without the setters
     * asks for 0 x 0 pictures.
     */
    private int smallWidth;
    private int smallHeight;
    private int bigWidth;
    private int bigHeight;
    private String seeUserId;

    public int getSmallWidth() {
        return smallWidth;
    }

    public void setSmallWidth(int smallWidth) {
        this.smallWidth = smallWidth;
    }

    public int getSmallHeight() {
        return smallHeight;
    }

    public void setSmallHeight(int smallHeight) {
        this.smallHeight = smallHeight;
    }

    public int getBigWidth() {
        return bigWidth;
    }

    public void setBigWidth(int bigWidth) {
        this.bigWidth = bigWidth;
    }

    public int getBigHeight() {
        return bigHeight;
    }

    public void setBigHeight(int bigHeight) {
        this.bigHeight = bigHeight;
    }

    public String getSeeUserId() {
        return seeUserId;
    }

    public void setSeeUserId(String seeUserId) {
        this.seeUserId = seeUserId;
    }
}
