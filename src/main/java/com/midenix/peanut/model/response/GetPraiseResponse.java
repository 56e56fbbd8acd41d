package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.UserPraiseView;

import java.util.List;

/**
 * Reply of /msg/getPraiseList.gg: one page of the praises I received.
 */
public class GetPraiseResponse extends BaseResponse {
    private List<UserPraiseView> userPraiseViewList;

    public List<UserPraiseView> getUserPraiseViewList() {
        return userPraiseViewList;
    }

    public void setUserPraiseViewList(List<UserPraiseView> userPraiseViewList) {
        this.userPraiseViewList = userPraiseViewList;
    }
}
