package com.midenix.peanut.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer of a question: its text, the question it belongs to, the life tag it gives and
 * whether it is the question's correct answer (isCorrect). Parcelable because questions travel
 * in intents with their answers.
 */
public class Answer implements Parcelable {

    private String answerId;
    private String answerContent;
    private String questionId;
    private String tagId;
    private int isCorrect;

    public Answer() {
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getTagId() {
        return tagId;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    @Override
    public String toString() {
        return "Answer [" +
                "answerId=" + answerId + ", " +
                "answerContent=" + answerContent + ", " +
                "questionId=" + questionId + ", " +
                "tagId=" + tagId + ", " +
                "isCorrect=" + isCorrect + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answerId);
        dest.writeString(this.answerContent);
        dest.writeString(this.questionId);
        dest.writeString(this.tagId);
        dest.writeInt(this.isCorrect);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Answer(Parcel in) {
        this.answerId = in.readString();
        this.answerContent = in.readString();
        this.questionId = in.readString();
        this.tagId = in.readString();
        this.isCorrect = in.readInt();
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel source) {
            return new Answer(source);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
