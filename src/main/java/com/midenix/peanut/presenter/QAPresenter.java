/*
 * Links an IQAView to an ISpaceModel for question-and-answer features: the user's QA list, one QA
 * by id, a random question, submitting an answer and another user's question. Each request passes
 * this presenter as the callback. onSuccess lets the base class handle common errors first, then
 * routes by error code, request URL and response type to one view method. onFailure reports server
 * errors for each endpoint without calling the base class, and both callbacks always return true.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.ISpaceModel;
import com.midenix.peanut.model.impl.SpaceModelImpl;
import com.midenix.peanut.model.response.BaseResponse;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetMeQAListResponse;
import com.midenix.peanut.model.response.GetQAByIdResponse;
import com.midenix.peanut.model.response.GetRandomQuestionResponse;
import com.midenix.peanut.model.response.GetUserQuestionResponse;
import com.midenix.peanut.model.response.SendMsgResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.view.IQAView;

public class QAPresenter extends Presenter {

    private ISpaceModel mModel;
    private IQAView mView;

    public QAPresenter(IQAView view) {
        mModel = new SpaceModelImpl();
        mView = view;
    }

    public void getQAList(int page, int size) {
        // The page and size go to the model unchanged.
        mModel.getMeQAList(page, size, this);
    }

    public void getQAById(String userId, String qaId, int width, int height) {
        mModel.getQAById(userId, qaId, width, height, this);
    }

    public void getRandomQA(String qaId) {
        mModel.getRandomQuestion(qaId, this);
    }

    /**
     * isOpen and faceId are passed through as given; the result comes back in onSuccess under the
     * answer URL.
     */
    public void answer(String id, String answerIndex, String faceId, int isOpen) {
        mModel.answer(id, answerIndex, faceId, isOpen, this);
    }

    public void getUserQuestion(String userid) {
        mModel.getUserQuestion(userid, this);
    }

    public void sendMsg(final String uid, final String text) {
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        boolean isHandle = false;
        LogUtil.i(TAG, "onSuccess tag=" + url + "  object=" + obj);
        // The base result decides whether this method goes on; when the base class has shown a
        // toast or started re-login, nothing below runs.
        isHandle = super.onSuccess(url, obj);
        if (!isHandle) {
            BaseResponse baseResponse = (BaseResponse) obj;
            // QA-specific codes are checked before any URL routing.
            switch (baseResponse.getErrorCode()) {

                // The question-end code reaches the view for any URL.
                case NetWorkConstants.SERVERCODE_QUESTION_END:
                    mView.onGetRamdonQAEnd();
                    break;
                case NetWorkConstants.SERVERCODE_ARREDY_ANSWER:
                    // The already-answered code is reported only for the answer request and is
                    // dropped for other URLs.
                    if ("/qa/answer.gg".equals(url)) {
                        mView.onAnswerArredy();
                    }
                    break;
                case NetWorkConstants.SERVERCODE_ARREDY_ANSWER_OR:
                    mView.onAnswerArredyOr();
                    break;
                default:
                    // URLs are compared with equals, and each branch also checks the response type
                    // before casting.
                    if ("/qa/getMeQAList.gg".equals(url)) {
                        if (obj instanceof GetMeQAListResponse) {
                            GetMeQAListResponse getMeQAListResponse = (GetMeQAListResponse) obj;
                        }
                    } else if ("/qa/getRandomQuestion.gg".equals(url)) {
                        if (obj instanceof GetRandomQuestionResponse) {
                            GetRandomQuestionResponse getRandomQuestionResponse = (GetRandomQuestionResponse) obj;
                            mView.refreshOGetRamdonQA(getRandomQuestionResponse.getQaView());
                        }
                    } else if ("/msg/sendMsg.gg".equals(url)) {
                        if (obj instanceof SendMsgResponse) {
                            SendMsgResponse sendMsgResponse = (SendMsgResponse) obj;
                            if (sendMsgResponse.getMsgId() == null) {
                                mView.onSendMsgFail();
                            } else {
                                mView.onSendMsgSuccess();
                            }
                        }
                    } else if ("/qa/answer.gg".equals(url)) {
                        if (obj instanceof CommonResponse) {
                            CommonResponse commonResponse = (CommonResponse) obj;
                            // A status of 1 means the answer was accepted. The cached user view's
                            // QA count then rises by 1, and that step is skipped when no user view
                            // is cached.
                            if (commonResponse.getStatus() == 1) {
                                mView.onAnswerSuccess();
                                if (MyApplication.getInstance().getUserView() != null) {
                                    MyApplication.getInstance().getUserView().increateUserQACount(1);
                                }
                            } else {
                                mView.onAnswerFail();
                            }
                        }
                    } else if ("/qa/getUserQuestion.gg".equals(url)) {
                        if (obj instanceof GetUserQuestionResponse) {
                            GetUserQuestionResponse getUserQuestionResponse = (GetUserQuestionResponse) obj;
                            mView.refreshOnGetUserQuestion(getUserQuestionResponse.getQaView());
                        }
                    } else if ("/qa/getQAById.gg".equals(url)) {
                        if (obj instanceof GetQAByIdResponse) {
                            GetQAByIdResponse getQAByIdResponse = (GetQAByIdResponse) obj;
                            mView.refreshOnGetQAById(getQAByIdResponse);
                        }
                    } else {
                        LogUtil.i(TAG, "the tag is not expected");
                    }

                    break;
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        // HTTP 500 and 502 are treated alike, and each endpoint gets its own server-error
        // callback.
        switch (statusCode) {
            case 500:
            case 502:
                if ("/qa/answer.gg".equals(url)) {
                    mView.onAnswerServerError();
                } else if ("/qa/getUserQuestion.gg".equals(url)) {
                    mView.onGetUserQuestionServerError();
                } else if ("/qa/getQAById.gg".equals(url)) {
                    mView.onGetQaByIdServerError();
                    // This break leaves the switch at once, with the same effect as the break that
                    // follows.
                    break;
                }
                break;
        }
        // A failed random-question request always reaches the view, whatever the status code,
        // including 500 and 502.
        if ("/qa/getRandomQuestion.gg".equals(url)) {
            mView.onGetRamdonQAFail();
        }
        LogUtil.i(TAG, "onFailure errorCode=" + statusCode + " errorMsg=" + strMsg);
        // The base class is not called, so no generic toast appears on failure.
        return true;
    }
}
