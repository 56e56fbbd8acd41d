package com.midenix.peanut.model.bean;

import java.util.List;

/**
 * A question a user answered, with all its answers and the id of the one the user chose.
 */
public class UserQAView {

    private String questionContent;
    private List<Answer> answerList;
    private String userAnswerId;

    public UserQAView() {
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public List<Answer> getAnswerList() {
        return answerList;
    }

    public String getUserAnswerId() {
        return userAnswerId;
    }

    @Override
    public String toString() {
        return "UserQAView [" +
                "questionContent=" + questionContent + ", " +
                "userAnswerId=" + userAnswerId + "]";
    }
}
