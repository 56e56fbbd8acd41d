package com.midenix.peanut.model.bean;

import java.util.ArrayList;

/**
 * One note (trend) of a user's space. notesType 1 is a plain note with photos, 2 a topic
 * comment (topicId, topicContent), 3 an answered question (qaId, question). isPraiseId 1 means
 * the viewer already praised it.
 */
public class UserNotesView {

    private String notesId;
    private int notesType;
    private String notesContent;
    private ArrayList<ImageView> notesPhotos;
    private long publishTime;
    private int praiseCount;
    private int isPraiseId;
    private String topicId;
    private String topicContent;
    private String qaId;
    private String question;

    public UserNotesView() {
    }

    public String getNotesId() {
        return notesId;
    }

    public int getNotesType() {
        return notesType;
    }

    public String getNotesContent() {
        return notesContent;
    }

    public ArrayList<ImageView> getNotesPhotos() {
        return notesPhotos;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getIsPraiseId() {
        return isPraiseId;
    }

    public void setIsPraiseId(int isPraiseId) {
        this.isPraiseId = isPraiseId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getQaId() {
        return qaId;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Adds i to praiseCount, as after a successful praise.
     */
    public void increatePraiseCount(int i) {
        praiseCount += i;
    }

    @Override
    public String toString() {
        return "UserNotesView [" +
                "notesId=" + notesId + ", " +
                "notesType=" + notesType + ", " +
                "notesContent=" + notesContent + ", " +
                "publishTime=" + publishTime + ", " +
                "praiseCount=" + praiseCount + ", " +
                "isPraiseId=" + isPraiseId + ", " +
                "topicId=" + topicId + ", " +
                "topicContent=" + topicContent + "]";
    }
}
