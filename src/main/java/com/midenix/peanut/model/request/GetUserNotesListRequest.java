/*
 * Holds one page query of another user's notes as five plain values. Nothing here checks the page,
 * size or picture dimensions, so the caller has to set usable ones before the request is sent.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /space/getUserNotesList.gg: one page of the notes of seeUserId, photos in
 * width x height.
 */
public class GetUserNotesListRequest {
    /**
     * All four ints read 0, and seeUserId reads null, when their setters are never called.
     */
    private int page;
    private int size;
    private int width;
    private int height;
    private String seeUserId;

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

    public String getSeeUserId() {
        return seeUserId;
    }

    public void setSeeUserId(String seeUserId) {
        this.seeUserId = seeUserId;
    }
}
