/*
 * Adds a page of another user's notes to the inherited reply fields. The list reference passes
 * through the getter and setter unchanged and is null before assignment.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.UserNotesView;

import java.util.List;

/**
 * Reply of /space/getUserNotesList.gg: one page of another user's notes.
 */
public class GetUserNotesListResponse extends BaseResponse {
    private List<UserNotesView> userNotesViewList;

    public List<UserNotesView> getUserNotesViewList() {
        return userNotesViewList;
    }

    public void setUserNotesViewList(List<UserNotesView> userNotesViewList) {
        this.userNotesViewList = userNotesViewList;
    }
}
