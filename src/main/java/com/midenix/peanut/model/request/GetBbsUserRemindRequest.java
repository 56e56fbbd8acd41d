package com.midenix.peanut.model.request;

/**
 * Body of /bbs/getBbsUserRemind.gg: the own topic reminders, with the isRead flag the caller
 * asks for; width and height size the reminder pictures.
 */
public class GetBbsUserRemindRequest {
    private int width;
    private int height;
    private int isRead;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
