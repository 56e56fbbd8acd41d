package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.CommonQAView;
import com.midenix.peanut.model.bean.QaView;

/**
 * Reply of /qa/getQAById.gg: type 1 carries qaView, a question still to answer; type 2 carries
 * commonQAView, the question as both users answered it.
 */
public class GetQAByIdResponse extends BaseResponse {
    private int type;
    private QaView qaView;
    private CommonQAView commonQAView;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public QaView getQaView() {
        return qaView;
    }

    public void setQaView(QaView qaView) {
        this.qaView = qaView;
    }

    public CommonQAView getCommonQAView() {
        return commonQAView;
    }

    public void setCommonQAView(CommonQAView commonQAView) {
        this.commonQAView = commonQAView;
    }
}
