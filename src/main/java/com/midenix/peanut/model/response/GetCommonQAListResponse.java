/*
 * Adds the shared-question list to the inherited reply fields. The list is held by reference and
 * is null until the parser or the setter fills it.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.CommonQAView;

import java.util.List;

/**
 * Reply of /qa/getCommonQAList.gg: the questions both users answered.
 */
public class GetCommonQAListResponse extends BaseResponse {
    private List<CommonQAView> commonQAList;

    public List<CommonQAView> getCommonQAList() {
        return commonQAList;
    }

    public void setCommonQAList(List<CommonQAView> commonQAList) {
        this.commonQAList = commonQAList;
    }
}
