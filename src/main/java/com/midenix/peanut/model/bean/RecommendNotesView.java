/*
 * Holds one recommended note together with its author's profile, read through getters. Only
 * praiseCount and isPraiseNotes have setters, so they are the only two values that can change once
 * the object is filled. A caller changing the praise state has both to update if the count and the
 * flag are to agree. toString prints only part of the state.
 */
package com.midenix.peanut.model.bean;

import java.util.ArrayList;

/**
 * A note shown in the recommend list, with its author. notesType 1 is a plain note with photos,
 * 2 a topic comment (topicID, topicContent), 3 an answered question (qaId, qaContent).
 * isPraiseNotes 1 means the user already praised it. userGEO is the author's latitude and
 * longitude.
 */
public class RecommendNotesView {

    private String userId;
    private String userIcon;
    private String nickName;
    private int age;
    private String education;
    /**
     * This two-value array is returned as is by getUserGEO, so a caller that writes into it
     * changes this object too. Nothing here checks its length or whether it is null.
     */
    private double[] userGEO;
    private String notesId;
    private int notesType;
    private String notesContent;
    /**
     * Also returned without copying. It holds ImageView items, which are Parcelable, so the list
     * can be handed on to screens that take Parcelable lists.
     */
    private ArrayList<ImageView> notesPhotos;
    private long publishTime;
    private int praiseCount;
    private int isPraiseNotes;
    private String topicID;
    private String topicContent;
    private String qaId;
    private String qaContent;

    public RecommendNotesView() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public int getAge() {
        return age;
    }

    public String getEducation() {
        return education;
    }

    public double[] getUserGEO() {
        return userGEO;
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

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getIsPraiseNotes() {
        return isPraiseNotes;
    }

    public void setIsPraiseNotes(int isPraiseNotes) {
        this.isPraiseNotes = isPraiseNotes;
    }

    public String getTopicID() {
        return topicID;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getQaId() {
        return qaId;
    }

    public String getQaContent() {
        return qaContent;
    }

    /**
     * Prints identity and text fields only. The GEO array, the photos, the praise values and the
     * topic and qa fields are left out of the log line.
     */
    @Override
    public String toString() {
        return "RecommendNotesView [" +
                "userId=" + userId + ", " +
                "userIcon=" + userIcon + ", " +
                "nickName=" + nickName + ", " +
                "age=" + age + ", " +
                "education=" + education + ", " +
                "notesId=" + notesId + ", " +
                "notesType=" + notesType + ", " +
                "notesContent=" + notesContent + "]";
    }
}
