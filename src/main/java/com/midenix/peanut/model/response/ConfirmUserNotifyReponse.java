/*
 * Adds a user icon string and a VIP level to BaseResponse; if they are never set, the icon is null
 * and the level is 0.
 */
package com.midenix.peanut.model.response;

public class ConfirmUserNotifyReponse extends BaseResponse {
    private String userIcon;

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    private int vipLevel;
}
