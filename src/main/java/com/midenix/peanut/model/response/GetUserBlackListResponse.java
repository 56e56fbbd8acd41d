/*
 * Adds the blacklist entries to the inherited reply fields. The field has a singular name but
 * holds a list, and it is null until set.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.UserBlackListView;

import java.util.List;

/**
 * Reply of /space/getUserBlackList.gg: the own blacklist.
 */
public class GetUserBlackListResponse extends BaseResponse {
    private List<UserBlackListView> userBlackListView;

    public List<UserBlackListView> getUserBlackListView() {
        return userBlackListView;
    }

    public void setUserBlackListView(List<UserBlackListView> userBlackListView) {
        this.userBlackListView = userBlackListView;
    }
}
