/*
 * Adds the user's tag entries to the inherited reply fields. The list is held by reference and
 * starts out null until the parser or setter fills it.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.UserTagView;

import java.util.List;

/**
 * Reply of /space/getUserTagList.gg: the own tags, shown or not.
 */
public class GetUserTagListResponse extends BaseResponse {
    private List<UserTagView> userTagViewList;

    public List<UserTagView> getUserTagViewList() {
        return userTagViewList;
    }

    public void setUserTagViewList(List<UserTagView> userTagViewList) {
        this.userTagViewList = userTagViewList;
    }
}
