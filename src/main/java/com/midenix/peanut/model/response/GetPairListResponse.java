/*
 * Returns a list of UserRoundPairView entries plus an interval and a count, all layered on
 * BaseResponse.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.UserRoundPairView;

import java.util.ArrayList;

public class GetPairListResponse extends BaseResponse {
    private ArrayList<UserRoundPairView> userRoundPairViewList;
    private long intervalMillis;
    /**
     * Reads 0 when it is never set.
     */
    private int selectRCount;

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this response; it
     * is null if never set.
     */
    public ArrayList<UserRoundPairView> getUserRoundPairViewList() {
        return userRoundPairViewList;
    }

    public void setUserRoundPairViewList(ArrayList<UserRoundPairView> userRoundPairViewList) {
        this.userRoundPairViewList = userRoundPairViewList;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public int getSelectRCount() {
        return selectRCount;
    }

    public void setSelectRCount(int selectRCount) {
        this.selectRCount = selectRCount;
    }
}
