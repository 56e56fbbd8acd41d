package com.midenix.peanut.model.request;

/**
 * Body of /qa/getUserQuestion.gg: the next question of userId for me to answer.
 */
public class GetUserQuestionRequest {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
