/*
 * Carries a question and its list of answer choices through an Android Parcel. writeToParcel
 * writes the id, then the text, then the Answer list. The Parcel constructor reads them in that
 * order and rebuilds the list through Answer.CREATOR, so Answer has to be Parcelable as well.
 * getAnswerList returns the stored list itself, not a copy.
 */
package com.midenix.peanut.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A question with its answers to choose from. Parcelable so it can be handed to QAActivity.
 */
public class QaView implements Parcelable {

    private String questionId;
    private String questionContent;
    private List<Answer> answerList;

    public QaView() {
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public List<Answer> getAnswerList() {
        return answerList;
    }

    @Override
    public String toString() {
        return "QaView [" +
                "questionId=" + questionId + ", " +
                "questionContent=" + questionContent + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionId);
        dest.writeString(this.questionContent);
        // writeTypedList also records the list size, or -1 for a null list. createTypedArrayList
        // reads that back and returns null for -1, so a null answer list comes out of the trip as
        // null rather than empty.
        dest.writeTypedList(this.answerList);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected QaView(Parcel in) {
        this.questionId = in.readString();
        this.questionContent = in.readString();
        this.answerList = in.createTypedArrayList(Answer.CREATOR);
    }

    public static final Creator<QaView> CREATOR = new Creator<QaView>() {
        @Override
        public QaView createFromParcel(Parcel source) {
            return new QaView(source);
        }

        @Override
        public QaView[] newArray(int size) {
            return new QaView[size];
        }
    };
}
