package com.midenix.peanut.model.response;

/**
 * Reply of /user/uploadIcon.gg. isSucceed 1 means the picture was stored; userIcon is its URL.
 */
public class UpLoadIconResponse extends BaseResponse {
    private int isSucceed;
    private String userIcon;

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
