package com.midenix.peanut.model.request;

/**
 * Body of /qa/getRandomQuestion.gg: the next question to answer after lastQuestionId
 * ("0" for the first one).
 */
public class GetRandomQuestionRequest {
    private String lastQuestionId;

    public String getLastQuestionId() {
        return lastQuestionId;
    }

    public void setLastQuestionId(String lastQuestionId) {
        this.lastQuestionId = lastQuestionId;
    }
}
