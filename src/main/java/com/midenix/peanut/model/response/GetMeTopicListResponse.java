/*
 * Adds the user's topic list to the inherited reply fields. The list reference is stored and
 * returned as is, and it is null before assignment.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.BbsTopicView;

import java.util.List;

/**
 * Reply of /bbs/getMeTopicList.gg: the own topics.
 */
public class GetMeTopicListResponse extends BaseResponse {
    private List<BbsTopicView> bbsTopicViewList;

    public List<BbsTopicView> getBbsTopicViewList() {
        return bbsTopicViewList;
    }

    public void setBbsTopicViewList(List<BbsTopicView> bbsTopicViewList) {
        this.bbsTopicViewList = bbsTopicViewList;
    }
}
