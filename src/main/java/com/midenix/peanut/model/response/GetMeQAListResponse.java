package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.UserQAView;

import java.util.List;

/**
 * Reply of /qa/getMeQAList.gg: one page of the questions I answered, and how many I answered
 * in all.
 */
public class GetMeQAListResponse extends BaseResponse {
    private int userQACount;
    private List<UserQAView> userQAViewList;

    public int getUserQACount() {
        return userQACount;
    }

    public void setUserQACount(int userQACount) {
        this.userQACount = userQACount;
    }

    public List<UserQAView> getUserQAViewList() {
        return userQAViewList;
    }

    public void setUserQAViewList(List<UserQAView> userQAViewList) {
        this.userQAViewList = userQAViewList;
    }
}
