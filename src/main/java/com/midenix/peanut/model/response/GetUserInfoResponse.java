/*
 * Bundles another user's profile with two counts that arrive beside it, on top of the inherited
 * error code and status. The profile is an object reference, while the two counts are primitives.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.UserView;

/**
 * Reply of /space/getUserInfo1.gg: another user's profile, with the counts that arrive beside it.
 */
public class GetUserInfoResponse extends BaseResponse {
    private UserView userView;
    /**
     * notesCount and userQACount sit outside userView. They default to 0 until set, so a missing
     * count cannot be told apart from a real zero.
     */
    private int notesCount;
    private int userQACount;

    public UserView getUserView() {
        return userView;
    }

    public void setUserView(UserView userView) {
        this.userView = userView;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    public int getUserQACount() {
        return userQACount;
    }

    public void setUserQACount(int userQACount) {
        this.userQACount = userQACount;
    }
}
