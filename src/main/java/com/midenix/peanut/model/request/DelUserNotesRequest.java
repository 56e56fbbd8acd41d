package com.midenix.peanut.model.request;

/**
 * Body of /space/delUserNotes.gg: deletes one of the own notes.
 */
public class DelUserNotesRequest {
    private String notesId;

    public String getNotesId() {
        return notesId;
    }

    public void setNotesId(String notesId) {
        this.notesId = notesId;
    }
}
