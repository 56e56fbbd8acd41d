/*
 * Results of five loads land here: the own question list, a random question, the common answers, a
 * question by id and a user's question; each but the by-id load also has an error, end or
 * not-found call.
 */
package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.CommonQAView;
import com.midenix.peanut.model.bean.QaView;
import com.midenix.peanut.model.response.GetMeQAListResponse;
import com.midenix.peanut.model.response.GetQAByIdResponse;

import java.util.List;

/**
 * The questions list of a space: own answers, common answers and a question to answer.
 */
public interface ISpaceQAView {
    void refresh(GetMeQAListResponse response);

    void onGetQAListServerError();

    void refreshOGetRamdonQA(QaView qaView);

    void onGetRamdonQAServerError();

    void onGetRamdonQAEnd();

    void refreshOnGetCommonQAList(List<CommonQAView> commonQAList);

    void onCommonQAListNotFound();

    void refreshOnGetQaById(GetQAByIdResponse response);

    void refreshOnGetUserQuestion(QaView qaView);

    void onGetUserQuestionServerError();

    void onGetUserQuestionError();
}
