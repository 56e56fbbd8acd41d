/*
 * Carries one theme with a getter and setter for each of its nine fields, and can be written to a
 * Parcel and rebuilt from one. writeToParcel and the Parcel constructor must handle the fields in
 * the same order and with the same types. CREATOR is what Android uses to rebuild a theme from a
 * Parcel.
 */
package com.midenix.peanut.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic theme (a board of the topics tab) as the server lists it and the local theme table
 * keeps it. Parcelable so the tapped theme can be handed to TopicThemeDetailActivity.
 */
public class BbsTheme implements Parcelable {

    private String themeId;
    private String themeName;
    private String themeContent;
    private String themePhoto;
    private int commentNum;
    private int order;
    private long themeDate;
    private int themeStatus;
    private int topicNum;

    /**
     * Leaves the strings null and the numbers 0 until the setters fill them in.
     */
    public BbsTheme() {
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeContent() {
        return themeContent;
    }

    public void setThemeContent(String themeContent) {
        this.themeContent = themeContent;
    }

    public String getThemePhoto() {
        return themePhoto;
    }

    public void setThemePhoto(String themePhoto) {
        this.themePhoto = themePhoto;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getThemeDate() {
        return themeDate;
    }

    public void setThemeDate(long themeDate) {
        this.themeDate = themeDate;
    }

    public int getThemeStatus() {
        return themeStatus;
    }

    public void setThemeStatus(int themeStatus) {
        this.themeStatus = themeStatus;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    @Override
    public String toString() {
        // Lists every field except topicNum.
        return "BbsTheme [" +
                "themeId=" + themeId + ", " +
                "themeName=" + themeName + ", " +
                "themeContent=" + themeContent + ", " +
                "themePhoto=" + themePhoto + ", " +
                "commentNum=" + commentNum + ", " +
                "order=" + order + ", " +
                "themeDate=" + themeDate + ", " +
                "themeStatus=" + themeStatus + "]";
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the layout of the parcel: four strings, then commentNum and order as
        // ints, themeDate as a long, and finally themeStatus and topicNum as ints. Adding a field
        // on this side only, for example an int before themeDate, would make the constructor read
        // that int as themeDate and put every later field out of step.
        dest.writeString(this.themeId);
        dest.writeString(this.themeName);
        dest.writeString(this.themeContent);
        dest.writeString(this.themePhoto);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.order);
        dest.writeLong(this.themeDate);
        dest.writeInt(this.themeStatus);
        dest.writeInt(this.topicNum);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected BbsTheme(Parcel in) {
        // Each read must have the same type and position as its write above. themeDate is the only
        // long, so it has to be read with readLong between order and themeStatus.
        this.themeId = in.readString();
        this.themeName = in.readString();
        this.themeContent = in.readString();
        this.themePhoto = in.readString();
        this.commentNum = in.readInt();
        this.order = in.readInt();
        this.themeDate = in.readLong();
        this.themeStatus = in.readInt();
        this.topicNum = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels a BbsTheme, for example from
     * an Intent extra. It must stay public, static and named exactly so.
     */
    public static final Creator<BbsTheme> CREATOR = new Creator<BbsTheme>() {
        @Override
        public BbsTheme createFromParcel(Parcel source) {
            return new BbsTheme(source);
        }

        @Override
        public BbsTheme[] newArray(int size) {
            // Gives Parcel an empty array of the requested length to fill when it reads a typed
            // array of themes.
            return new BbsTheme[size];
        }
    };
}
