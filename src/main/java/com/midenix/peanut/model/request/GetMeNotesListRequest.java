/*
 * Plain holder for one page request of the user's own notes, with a getter and setter per field.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /space/getMeNotesList.gg: one page of the own notes, photos in width x height.
 */
public class GetMeNotesListRequest {
    /**
     * page and size choose the slice of the list and stay 0 until set.
     */
    private int page;
    private int size;
    /**
     * width and height are the pixel size the note photos are wanted in.
     */
    private int width;
    private int height;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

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
