package com.midenix.peanut.model.bean;

/**
 * The ad /cost/getAdv.gg sends: its title, picture URL and type; a type of 0 or less means no
 * ad is shown.
 */
public class NewAdvertisement {

    private String title;
    private int type;
    private String img;

    public NewAdvertisement() {
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    @Override
    public String toString() {
        return "NewAdvertisement [" +
                "title=" + title + ", " +
                "type=" + type + ", " +
                "img=" + img + "]";
    }
}
