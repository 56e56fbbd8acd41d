package com.midenix.peanut.model.request;

/**
 * Body of /recommend/sendNotes.gg: a text note; from names the screen it was written on
 * (the same keys sendPhotoNotes puts in its URL).
 */
public class SendNotesRequest {
    private String notesContent;
    private int from;

    public String getNotesContent() {
        return notesContent;
    }

    public void setNotesContent(String notesContent) {
        this.notesContent = notesContent;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
