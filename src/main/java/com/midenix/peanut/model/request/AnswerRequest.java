package com.midenix.peanut.model.request;

/**
 * Body of /qa/answer.gg: the answer the user picked for one question, with the tag that
 * answer carries and its isCorrect flag (all four come from the chosen Answer).
 */
public class AnswerRequest {
    private String questionId;
    private String answerId;
    private String tagId;
    private int isCorrect;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }
}
