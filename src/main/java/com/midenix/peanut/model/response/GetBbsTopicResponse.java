/*
 * Wraps a single topic view next to the inherited error code and status. bbsTopicView is null
 * until it is assigned.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.BbsTopicView;

/**
 * Reply of /bbs/getBbsTopic.gg: one topic.
 */
public class GetBbsTopicResponse extends BaseResponse {
    private BbsTopicView bbsTopicView;

    public BbsTopicView getBbsTopicView() {
        return bbsTopicView;
    }

    public void setBbsTopicView(BbsTopicView bbsTopicView) {
        this.bbsTopicView = bbsTopicView;
    }
}
