package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.CollectView;

import java.util.List;

/**
 * Reply of /space/getCollectMe.gg: one page of the users who like me.
 */
public class GetCollectMeResponse extends BaseResponse {
    private List<CollectView> userViewList;

    public List<CollectView> getUserViewList() {
        return userViewList;
    }

    public void setUserViewList(List<CollectView> userViewList) {
        this.userViewList = userViewList;
    }
}
