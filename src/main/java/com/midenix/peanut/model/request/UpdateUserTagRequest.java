/*
 * Wraps a list of UserTagView items. The setter keeps the caller's list reference and the getter
 * returns that same reference, so later changes to the list show through.
 */
package com.midenix.peanut.model.request;

import com.midenix.peanut.model.bean.UserTagView;

import java.util.List;

/**
 * Body of /space/updateUserTag.gg: the tags whose isShow changed.
 */
public class UpdateUserTagRequest {
    private List<UserTagView> userTagViewList;

    public List<UserTagView> getUserTagViewList() {
        return userTagViewList;
    }

    public void setUserTagViewList(List<UserTagView> userTagViewList) {
        this.userTagViewList = userTagViewList;
    }
}
