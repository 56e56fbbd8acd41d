package com.midenix.peanut.adapter;

import com.midenix.peanut.model.bean.Answer;

/**
 * Answer choices of a question. Only its selection callback is in use: QAActivity builds the
 * answer rows itself and implements onAnswerSelectedListener to learn the chosen answer.
 */
public class QAAdapter {

    /** Told which answer the user picked. */
    public interface onAnswerSelectedListener {
        void onAnswerSelected(Answer answer);
    }
}
