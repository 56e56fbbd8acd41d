/*
 * Adds one list field to the reply fields inherited from BaseResponse. The list is null until the
 * parser or setBbsCommentViewList assigns it.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.BbsCommentView;

import java.util.List;

/**
 * Reply of /bbs/getBbsCommentList.gg: one page of comments.
 */
public class GetBbsCommentListResponse extends BaseResponse {
    private List<BbsCommentView> bbsCommentViewList;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<BbsCommentView> getBbsCommentViewList() {
        return bbsCommentViewList;
    }

    public void setBbsCommentViewList(List<BbsCommentView> bbsCommentViewList) {
        this.bbsCommentViewList = bbsCommentViewList;
    }
}
