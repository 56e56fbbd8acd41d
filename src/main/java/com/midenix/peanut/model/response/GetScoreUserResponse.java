/*
 * Adds the list of users to score to the inherited reply fields. It is typed as ArrayList and is
 * returned without copying.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.ScoreUserView;

import java.util.ArrayList;

/**
 * Reply of /score/getScoreUserList.gg: the users to score.
 */
public class GetScoreUserResponse extends BaseResponse {
    private ArrayList<ScoreUserView> userList;

    public ArrayList<ScoreUserView> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<ScoreUserView> userList) {
        this.userList = userList;
    }
}
