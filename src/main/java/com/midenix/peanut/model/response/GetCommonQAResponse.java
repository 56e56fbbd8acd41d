package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.CommonQAView;

/**
 * Reply of /qa/getCommonQA.gg: one question as both users answered it.
 */
public class GetCommonQAResponse extends BaseResponse {
    private CommonQAView commonQAView;

    public CommonQAView getCommonQAView() {
        return commonQAView;
    }

    public void setCommonQAView(CommonQAView commonQAView) {
        this.commonQAView = commonQAView;
    }
}
