/*
 * Holds one flag, one percentage and eight counters read from the reply, next to the inherited
 * error fields. All of them are primitives, so any value that is never set reads as false or 0
 * rather than null. Nothing here checks ranges; each value is stored exactly as the reply gives
 * it.
 */
package com.midenix.peanut.model.response;

/**
 * Reply of /space/getMedalList.gg: the counts the medals are worked out from (MedalUtils
 * holds the thresholds).
 */
public class GetMedalListResponse extends BaseResponse {
    /**
     * True once the real name was verified.
     */
    private boolean identityCard;
    /**
     * How complete the profile is, in percent.
     */
    private int userLevel;
    /**
     * The counters below are plain ints with no bounds check, so a negative or very large number
     * from the reply is kept unchanged.
     */
    private int qaCount;
    private int lookUserCount;
    /**
     * msgToNum ends in Num, unlike the Count fields around it. Renaming any field here changes the
     * key that a parser matching JSON keys to field names will look for.
     */
    private int msgToNum;
    private int likeUserCount;
    private int sendTopicCount;
    private int sendCommentCount;
    private int sendNotesCount;
    private int scoreUserCount;

    /**
     * A boolean getter uses the is prefix, so bean-style readers see the property as identityCard.
     */
    public boolean isIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(boolean identityCard) {
        this.identityCard = identityCard;
    }

    /**
     * Nothing clamps this value to 0..100. For example, a reply of 120 is returned as 120.
     */
    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getQaCount() {
        return qaCount;
    }

    public void setQaCount(int qaCount) {
        this.qaCount = qaCount;
    }

    public int getLookUserCount() {
        return lookUserCount;
    }

    public void setLookUserCount(int lookUserCount) {
        this.lookUserCount = lookUserCount;
    }

    public int getMsgToNum() {
        return msgToNum;
    }

    public void setMsgToNum(int msgToNum) {
        this.msgToNum = msgToNum;
    }

    public int getLikeUserCount() {
        return likeUserCount;
    }

    public void setLikeUserCount(int likeUserCount) {
        this.likeUserCount = likeUserCount;
    }

    public int getSendTopicCount() {
        return sendTopicCount;
    }

    public void setSendTopicCount(int sendTopicCount) {
        this.sendTopicCount = sendTopicCount;
    }

    public int getSendCommentCount() {
        return sendCommentCount;
    }

    public void setSendCommentCount(int sendCommentCount) {
        this.sendCommentCount = sendCommentCount;
    }

    public int getSendNotesCount() {
        return sendNotesCount;
    }

    public void setSendNotesCount(int sendNotesCount) {
        this.sendNotesCount = sendNotesCount;
    }

    public int getScoreUserCount() {
        return scoreUserCount;
    }

    public void setScoreUserCount(int scoreUserCount) {
        this.scoreUserCount = scoreUserCount;
    }
}
