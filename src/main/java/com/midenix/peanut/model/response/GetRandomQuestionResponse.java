package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.QaView;

/**
 * Reply of /qa/getRandomQuestion.gg: the next question to answer.
 */
public class GetRandomQuestionResponse extends BaseResponse {
    private QaView qaView;

    public QaView getQaView() {
        return qaView;
    }

    public void setQaView(QaView qaView) {
        this.qaView = qaView;
    }
}
