/*
 * Read-only record with one getter per field and no setters; toString prints all four fields for
 * logging.
 */
package com.midenix.peanut.model.bean;

/**
 * One score record: who scored or was scored, the stars given and when.
 */
public class ScoreView {

    private String nickName;
    private String userIcon;
    private int score;
    /**
     * Kept as a raw long that the class never converts, so formatting it is up to the caller.
     */
    private long scoreTime;

    public ScoreView() {
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public int getScore() {
        return score;
    }

    public long getScoreTime() {
        return scoreTime;
    }

    @Override
    public String toString() {
        return "ScoreView [" +
                "nickName=" + nickName + ", " +
                "userIcon=" + userIcon + ", " +
                "score=" + score + ", " +
                "scoreTime=" + scoreTime + "]";
    }
}
