package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.LikeView;

import java.util.List;

/**
 * Reply of /msg/getCollectList.gg: one page of the likes I received.
 */
public class GetLikeResponse extends BaseResponse {
    private List<LikeView> likeViewList;

    public List<LikeView> getLikeViewList() {
        return likeViewList;
    }

    public void setLikeViewList(List<LikeView> likeViewList) {
        this.likeViewList = likeViewList;
    }
}
