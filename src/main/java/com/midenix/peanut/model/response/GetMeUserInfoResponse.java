/*
 * Bundles a UserView with four counters on top of BaseResponse, and each field has its own getter
 * and setter with no checks between them.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.UserView;

public class GetMeUserInfoResponse extends BaseResponse {
    private UserView userView;
    private int notesCount;
    private int userQACount;
    private int visitNum;
    /**
     * Nothing ties visitUnReadNum to visitNum, so a value larger than visitNum is stored as given,
     * and both read 0 when never set.
     */
    private int visitUnReadNum;

    public int getUserQACount() {
        return userQACount;
    }

    public void setUserQACount(int userQACount) {
        this.userQACount = userQACount;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    public UserView getUserView() {
        return userView;
    }

    public void setUserView(UserView userView) {
        this.userView = userView;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public void setVisitNum(int visitNum) {
        this.visitNum = visitNum;
    }

    public int getVisitUnReadNum() {
        return visitUnReadNum;
    }

    public void setVisitUnReadNum(int visitUnReadNum) {
        this.visitUnReadNum = visitUnReadNum;
    }
}
