package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.BbsTopicView;

import java.util.List;

/**
 * Reply of /bbs/getBbsTopicList.gg: one page of topics, plus the pinned topics of the theme
 * (shown first, and removed from the page if they appear there too).
 */
public class GetBbsTopicListResponse extends BaseResponse {
    private List<BbsTopicView> bbsTopicViewList;
    private List<BbsTopicView> bbsTopTopicViewList;

    public List<BbsTopicView> getBbsTopicViewList() {
        return bbsTopicViewList;
    }

    public void setBbsTopicViewList(List<BbsTopicView> bbsTopicViewList) {
        this.bbsTopicViewList = bbsTopicViewList;
    }

    public List<BbsTopicView> getBbsTopTopicViewList() {
        return bbsTopTopicViewList;
    }

    public void setBbsTopTopicViewList(List<BbsTopicView> bbsTopTopicViewList) {
        this.bbsTopTopicViewList = bbsTopTopicViewList;
    }
}
