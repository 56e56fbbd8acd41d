/*
 * Wraps a list of UserNotifyPairView entries over BaseResponse.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.UserNotifyPairView;

import java.util.ArrayList;

public class GetPairUserNotiListReponse extends BaseResponse {
    /**
     * The accessors are named PairNotiViewList but read and write this field, and name-based JSON
     * mapping such as Gson's uses this field name.
     */
    private ArrayList<UserNotifyPairView> userNotifyPairViewList;

    public ArrayList<UserNotifyPairView> getPairNotiViewList() {
        return userNotifyPairViewList;
    }

    public void setPairNotiViewList(ArrayList<UserNotifyPairView> pairNotiViewList) {
        this.userNotifyPairViewList = pairNotiViewList;
    }
}
