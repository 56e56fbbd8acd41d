package com.midenix.peanut.model.request;

/**
 * Body of /recommend/recommend.gg and /recommend/recommendNotes.gg: the pixel size the
 * recommended photos are wanted in.
 */
public class RecommendNotesViewResquest {
    private int width;
    private int height;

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
}
