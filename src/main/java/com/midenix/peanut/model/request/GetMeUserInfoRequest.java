/*
 * Plain holder for the four image sizes sent with the own-profile request, with a getter and
 * setter per field.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /space/getMeUserInfo.gg: the sizes (pixels) the small and big images are wanted in.
 */
public class GetMeUserInfoRequest {
    /**
     * WelecomModelimpl.getMeUserInfo fills these four fields from its smallW, smallH, bigW and
     * bigH arguments, in that order.
     */
    private int smallWidth;
    private int smallHeight;
    /**
     * Any size left unset stays 0.
     */
    private int bigWidth;
    private int bigHeight;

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
}
