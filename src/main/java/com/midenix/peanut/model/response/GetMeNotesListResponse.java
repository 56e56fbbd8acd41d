/*
 * Adds a page of the user's own notes to the inherited reply fields. The same list object is
 * stored and returned, and it is null until set.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.UserNotesView;

import java.util.List;

/**
 * Reply of /space/getMeNotesList.gg: one page of the own notes.
 */
public class GetMeNotesListResponse extends BaseResponse {
    private List<UserNotesView> userNotesViewList;

    public List<UserNotesView> getUserNotesViewList() {
        return userNotesViewList;
    }

    public void setUserNotesViewList(List<UserNotesView> userNotesViewList) {
        this.userNotesViewList = userNotesViewList;
    }
}
