package com.midenix.peanut.model.response;

/**
 * Reply of /recommend/sendNotes.gg and /recommend/sendPhotoNotes.gg: note is the id of the new
 * note, empty when none was made.
 */
public class SendNotesResponse extends BaseResponse {
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
