/*
 * Pairs the id of the praised note with the id of its owner. Both are strings that stay null until
 * set, and neither is checked here.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /space/notesPraise.gg: praises note notesId of byPraiseUserId.
 */
public class NotesPraiseRequest {
    private String byPraiseUserId;
    private String notesId;

    public String getByPraiseUserId() {
        return byPraiseUserId;
    }

    public void setByPraiseUserId(String byPraiseUserId) {
        this.byPraiseUserId = byPraiseUserId;
    }

    public String getNotesId() {
        return notesId;
    }

    public void setNotesId(String notesId) {
        this.notesId = notesId;
    }
}
