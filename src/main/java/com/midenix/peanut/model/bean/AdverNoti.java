package com.midenix.peanut.model.bean;

/**
 * An ad row in the pair notification list, built from the server's NewAdvertisement. It extends
 * UserNotifyPairView so it can sit in the same list.
 */
public class AdverNoti extends UserNotifyPairView {

    private String title;
    private int type;
    private String img;

    public AdverNoti() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String toString() {
        return "AdverNoti [" +
                "title=" + title + ", " +
                "type=" + type + ", " +
                "img=" + img + "]";
    }
}
