/*
 * Pairs one question with two people's answers and carries that pair through Android's Parcel
 * mechanism. writeToParcel writes the seven strings in declaration order, the Parcel constructor
 * reads them back in that same order, and CREATOR calls that constructor. The two sides have to
 * stay aligned because a Parcel carries no field names. Apart from that, the class only holds the
 * values and returns them through getters.
 */
package com.midenix.peanut.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question both users answered: the question, the logged-in user's answer and icon, and the
 * viewed user's (lookUser) answer and icon. Same answer ids mean both picked the same answer.
 * Parcelable so it can be handed between the QA screens.
 */
public class CommonQAView implements Parcelable {

    private String questionContent;
    private String answerId;
    private String answerContent;
    private String userIcon;
    private String lookUserAnswerId;
    private String lookUserAnswerContent;
    private String lookUserIcon;

    public CommonQAView() {
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getLookUserAnswerId() {
        return lookUserAnswerId;
    }

    public String getLookUserAnswerContent() {
        return lookUserAnswerContent;
    }

    public String getLookUserIcon() {
        return lookUserIcon;
    }

    @Override
    public String toString() {
        return "CommonQAView [" +
                "questionContent=" + questionContent + ", " +
                "answerId=" + answerId + ", " +
                "answerContent=" + answerContent + ", " +
                "userIcon=" + userIcon + ", " +
                "lookUserAnswerId=" + lookUserAnswerId + ", " +
                "lookUserAnswerContent=" + lookUserAnswerContent + ", " +
                "lookUserIcon=" + lookUserIcon + "]";
    }

    /**
     * No file descriptors or other special objects are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each readString in the Parcel constructor takes the next string written here. Adding,
        // removing or reordering a field needs the same change on both sides, or every later field
        // shifts by one and lands in the wrong member.
        dest.writeString(this.questionContent);
        dest.writeString(this.answerId);
        dest.writeString(this.answerContent);
        dest.writeString(this.userIcon);
        dest.writeString(this.lookUserAnswerId);
        dest.writeString(this.lookUserAnswerContent);
        dest.writeString(this.lookUserIcon);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CommonQAView(Parcel in) {
        this.questionContent = in.readString();
        this.answerId = in.readString();
        this.answerContent = in.readString();
        this.userIcon = in.readString();
        this.lookUserAnswerId = in.readString();
        this.lookUserAnswerContent = in.readString();
        this.lookUserIcon = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild objects from a Parcel; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<CommonQAView> CREATOR = new Creator<CommonQAView>() {
        @Override
        public CommonQAView createFromParcel(Parcel source) {
            return new CommonQAView(source);
        }

        @Override
        public CommonQAView[] newArray(int size) {
            return new CommonQAView[size];
        }
    };
}
