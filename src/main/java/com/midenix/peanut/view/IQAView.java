/*
 * Callbacks for question requests: a random question, an answer, a sent message, a user's question
 * and a question by id each get a refresh or success call plus one or more failure calls.
 */
package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.QaView;
import com.midenix.peanut.model.response.GetQAByIdResponse;

/**
 * The question screens: questions to show and the results of answering and sending.
 */
public interface IQAView {
    void refreshOGetRamdonQA(QaView qaView);

    void onGetRamdonQAFail();

    void onGetRamdonQAEnd();

    void onAnswerSuccess();

    void onAnswerFail();

    void onAnswerArredy();

    void onAnswerArredyOr();

    void onAnswerServerError();

    void onSendMsgSuccess();

    void onSendMsgFail();

    void refreshOnGetUserQuestion(QaView qaView);

    void onGetUserQuestionServerError();

    void refreshOnGetQAById(GetQAByIdResponse response);

    void onGetQaByIdServerError();
}
