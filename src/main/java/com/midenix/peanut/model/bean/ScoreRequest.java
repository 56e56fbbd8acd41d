/*
 * A plain request body with a getter and a setter for each of its two fields. A new object holds a
 * null user id and a score of 0 until the setters are called.
 */
package com.midenix.peanut.model.bean;

/**
 * Body of /score/score.gg: the user being scored and the stars given.
 */
public class ScoreRequest {

    private String scoreUserId;
    private int score;

    public ScoreRequest() {
    }

    public String getScoreUserId() {
        return scoreUserId;
    }

    public void setScoreUserId(String scoreUserId) {
        this.scoreUserId = scoreUserId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "ScoreRequest [" +
                "scoreUserId=" + scoreUserId + ", " +
                "score=" + score + "]";
    }
}
