package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.QaView;

/**
 * Reply of /qa/getUserQuestion.gg: the next question of that user to answer.
 */
public class GetUserQuestionResponse extends BaseResponse {
    private QaView qaView;

    public QaView getQaView() {
        return qaView;
    }

    public void setQaView(QaView qaView) {
        this.qaView = qaView;
    }
}
