/*
 * Forwards four Q&A requests to a SpaceModelImpl, with itself as the callback, and maps each reply
 * or failure by url to one view callback. The only state is the id of the last random question,
 * which each random request sends back. A true result from the base onSuccess sends each endpoint
 * to its error path. A failed request goes to its endpoint's server-error callback, or to
 * not-found for the common list.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.ISpaceModel;
import com.midenix.peanut.model.bean.QaView;
import com.midenix.peanut.model.impl.SpaceModelImpl;
import com.midenix.peanut.model.response.BaseResponse;
import com.midenix.peanut.model.response.GetCommonQAListResponse;
import com.midenix.peanut.model.response.GetMeQAListResponse;
import com.midenix.peanut.model.response.GetRandomQuestionResponse;
import com.midenix.peanut.model.response.GetUserQuestionResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.view.ISpaceQAView;

/**
 * Presenter of the Q&A list of a space: the own answers, a random question to answer next, and
 * for another user their question and the answers both share.
 */
public class SpaceQAPresenter extends Presenter {

    private ISpaceQAView mView;
    private ISpaceModel mModel;
    /**
     * The random question shown last, so the next one asked for is another.
     */
    private String mLastQuestionId;

    public SpaceQAPresenter(ISpaceQAView view) {
        mView = view;
        mModel = new SpaceModelImpl();
    }

    public void getRandomQA() {
        mModel.getRandomQuestion(mLastQuestionId, this);
    }

    public void getMeQAList(int page, int size) {
        mModel.getMeQAList(page, size, this);
    }

    public void getUserQuestion(String userId) {
        mModel.getUserQuestion(userId, this);
    }

    /**
     * width and height are the avatar size the server should scale to.
     */
    public void getCommonQAList(String userId, int width, int height) {
        mModel.getCommonQAList(userId, width, height, this);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        boolean handled = super.onSuccess(url, obj);
        // Objects that are not a BaseResponse get 0. Those replies fail the instanceof checks
        // below anyway.
        int errorCode = obj instanceof BaseResponse ? ((BaseResponse) obj).getErrorCode() : 0;
        if (url == "/qa/getRandomQuestion.gg") {
            if (handled || !(obj instanceof GetRandomQuestionResponse)) {
                mView.onGetRamdonQAServerError();
            } else if (errorCode == NetWorkConstants.SERVERCODE_QUESTION_END) {
                mView.onGetRamdonQAEnd();
            } else {
                QaView qaView = ((GetRandomQuestionResponse) obj).getQaView();
                // A null qaView keeps the previous id, and the null is still passed to the view.
                if (qaView != null) {
                    mLastQuestionId = qaView.getQuestionId();
                }
                mView.refreshOGetRamdonQA(qaView);
            }
        } else if (url == "/qa/getMeQAList.gg") {
            if (handled || !(obj instanceof GetMeQAListResponse)) {
                mView.onGetQAListServerError();
            } else {
                mView.refresh((GetMeQAListResponse) obj);
            }
        } else if (url == "/qa/getUserQuestion.gg") {
            // A base-class rejection and a bad reply reach different callbacks here. The rejection
            // is a server error, while a wrong type or any nonzero error code is a plain error.
            if (handled) {
                mView.onGetUserQuestionServerError();
            } else if (!(obj instanceof GetUserQuestionResponse) || errorCode != 0) {
                mView.onGetUserQuestionError();
            } else {
                mView.refreshOnGetUserQuestion(((GetUserQuestionResponse) obj).getQaView());
            }
        } else if (url == "/qa/getCommonQAList.gg") {
            // A rejected reply, a wrong type and the not-found code all give the same callback, so
            // the view has one outcome for every failure of this list.
            if (handled || !(obj instanceof GetCommonQAListResponse) || errorCode == NetWorkConstants.SERVERCODE_GET_COMMON_QALIST_NOTFOUND) {
                mView.onCommonQAListNotFound();
            } else {
                mView.refreshOnGetCommonQAList(((GetCommonQAListResponse) obj).getCommonQAList());
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        super.onFailure(url, error, statusCode, strMsg);
        if (url == "/qa/getRandomQuestion.gg") {
            mView.onGetRamdonQAServerError();
        } else if (url == "/qa/getMeQAList.gg") {
            mView.onGetQAListServerError();
        } else if (url == "/qa/getUserQuestion.gg") {
            mView.onGetUserQuestionServerError();
        } else if (url == "/qa/getCommonQAList.gg") {
            // A failed common-list request also maps to not found, matching onSuccess.
            mView.onCommonQAListNotFound();
        }
        return true;
    }
}
