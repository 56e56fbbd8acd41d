/*
 * Records one choice between two candidates in a pair round. Each candidate has a parallel set of
 * fields with the suffix 1 or 2: id, check mark, score, answer id, province and city. The first
 * candidate's values go in the 1 fields and the second's in the 2 fields, so the two sets must not
 * be mixed. guid and step name the round, and isSecret and isGuide are two further ints. The class
 * has no logic: every accessor stores or returns its field unchanged.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /pair/updateUserRound.gg: the user's choice in one pair round (guid, step): the two
 * candidates pid1/pid2 with their check marks, scores, answers and places as the round view holds
 * them, and the once-token fetched just before.
 */
public class SelectOneCandidateRequest {
    /**
     * The candidate ids and guid are longs rather than ints, so ids beyond the int range pass
     * through without overflow. They read 0 until set.
     */
    private long pid1;
    private long pid2;
    private int step;
    private long guid;
    /**
     * pidCheck1 and pidCheck2 are separate ints rather than one selected id, so the body holds a
     * mark for each candidate independently. Both start at 0.
     */
    private int pidCheck1;
    private int pidCheck2;
    private int score1;
    private int score2;
    private String answerId1;
    private String answerId2;
    private String province1;
    private String province2;
    private String city1;
    private String city2;
    private int isSecret;
    /**
     * onceToken stays null if the caller never sets it, because nothing in this class fills it in.
     */
    private String onceToken;
    private int isGuide;

    public long getPid1() {
        return pid1;
    }

    public void setPid1(long pid1) {
        this.pid1 = pid1;
    }

    public long getPid2() {
        return pid2;
    }

    public void setPid2(long pid2) {
        this.pid2 = pid2;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public int getPidCheck1() {
        return pidCheck1;
    }

    public void setPidCheck1(int pidCheck1) {
        this.pidCheck1 = pidCheck1;
    }

    public int getPidCheck2() {
        return pidCheck2;
    }

    public void setPidCheck2(int pidCheck2) {
        this.pidCheck2 = pidCheck2;
    }

    public int getScore1() {
        return score1;
    }

    public void setScore1(int score1) {
        this.score1 = score1;
    }

    public int getScore2() {
        return score2;
    }

    public void setScore2(int score2) {
        this.score2 = score2;
    }

    public String getAnswerId1() {
        return answerId1;
    }

    public void setAnswerId1(String answerId1) {
        this.answerId1 = answerId1;
    }

    public String getAnswerId2() {
        return answerId2;
    }

    public void setAnswerId2(String answerId2) {
        this.answerId2 = answerId2;
    }

    public String getProvince1() {
        return province1;
    }

    public void setProvince1(String province1) {
        this.province1 = province1;
    }

    public String getProvince2() {
        return province2;
    }

    public void setProvince2(String province2) {
        this.province2 = province2;
    }

    public String getCity1() {
        return city1;
    }

    public void setCity1(String city1) {
        this.city1 = city1;
    }

    public String getCity2() {
        return city2;
    }

    public void setCity2(String city2) {
        this.city2 = city2;
    }

    public int getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(int isSecret) {
        this.isSecret = isSecret;
    }

    public String getOnceToken() {
        return onceToken;
    }

    public void setOnceToken(String onceToken) {
        this.onceToken = onceToken;
    }

    public int getIsGuide() {
        return isGuide;
    }

    public void setIsGuide(int isGuide) {
        this.isGuide = isGuide;
    }
}
