package com.midenix.peanut.model.bean;

/**
 * An ad row in the pair list, built from the server's NewAdvertisement. It extends
 * UserRoundPairView so it can sit in the same list.
 */
public class Adver extends UserRoundPairView {

    private String title;
    private int type;
    private String img;

    public Adver() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String toString() {
        return "Adver [" +
                "title=" + title + ", " +
                "type=" + type + ", " +
                "img=" + img + "]";
    }
}
