/*
 * Runs stage 2 of pairing: fetching a random question, sending the chosen answer, getting a
 * one-time token, and recording the answer id on the pair round. answerQaByOld stores ans and
 * sends it; a status-1 reply requests a token; the token reply stores onceToken and calls
 * updatePairStage on the view. answerQa then submits using the stored ans and onceToken, and it
 * only logs until answerQaByOld has set ans.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.bean.Answer;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.impl.PairCommonModelImpl;
import com.midenix.peanut.model.impl.PairStage2QAModelImpl;
import com.midenix.peanut.model.impl.SpaceModelImpl;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetOnceTokenReponse;
import com.midenix.peanut.model.response.GetRandomQuestionResponse;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.PairStage2QaView;
import com.midenix.peanut.view.fragmentimpl.BaseFragment;

/**
 * 阶段2 答题 + 获取答题列表
 */
public class PairStage2QaPresenter extends Presenter {
    private PairStage2QAModelImpl mModel;
    private PairStage2QaView mView;
    /**
     * The answer last sent through answerQaByOld, reused by answerQa.
     */
    private Answer ans;
    /**
     * Token from the most recent token reply; answerQa sends whatever value is held, which is null
     * if no token reply has arrived.
     */
    private String onceToken;
    public PairStage2QaPresenter(PairStage2QaView mView) {
        this.mView = mView;
        mModel = new PairStage2QAModelImpl();
    }

    public void getRandomQa() {
        if (mModel != null) {
            mModel.getRandomQa(this);
        }
    }

    public void answerQa(UserRoundPairView pairView ) {
        if (mModel != null && ans != null) {
            // The check flags pick an answer slot. Both at 1 with show 1 sets answerId1 and
            // returns without submitting; both at 1 with show 2 sets answerId2 and submits; only
            // check1 sets answerId1 and only check2 sets answerId2. Other combinations submit the
            // pair unchanged.
            if (pairView.getPidCheck1() == 1 && pairView.getPidCheck2() == 1) {
                if(pairView.getShow()==1){
                    pairView.setAnswerId1(ans.getAnswerId());
                    return;
                }else if(pairView.getShow()==2){
                    pairView.setAnswerId2(ans.getAnswerId());
                }
            } else if (pairView.getPidCheck1() == 1 && pairView.getPidCheck2() == 0) {
                pairView.setAnswerId1(ans.getAnswerId());
            } else if (pairView.getPidCheck1() == 0 && pairView.getPidCheck2() == 1) {
                pairView.setAnswerId2(ans.getAnswerId());
            }
            mModel.stage2SelectQa(pairView, onceToken, this);
        } else {
            LogUtil.i(TAG, "the model or ans is  null ");
        }
    }
    public void answerQaByOld( Answer ans) {
        // This dialog is closed by the answer reply or by any failure callback.
        DialogUtils.showProgressFragment(null, ((BaseFragment) mView).getFragmentManager());
        this.ans = ans;
        SpaceModelImpl model = new SpaceModelImpl();
       // 发送答案
        model.answer(ans.getQuestionId(), ans.getAnswerId(), ans.getTagId(), ans.getIsCorrect(), this);
    }
    @Override
    public boolean onStart(String tag) {
        return super.onStart(tag);
    }

    @Override
    public boolean onSuccess(String tag, Object object) {
        if (!super.onSuccess(tag, object)) {
            if (tag.equals("/qa/getRandomQuestion.gg")) {
                GetRandomQuestionResponse response = (GetRandomQuestionResponse) object;
                // Passes the fetched question to the view.
                if (mView != null) mView.refreshQa(response.getQaView());
            } else if (tag.equals("/pair/updateUserRound.gg")) {
                CommonResponse response = (CommonResponse) object;
                LogUtil.i(TAG, "answer qa status is ::" + response.getStatus());
            } else  if (tag.equals("/qa/answer.gg")) {
                DialogUtils.closeProgressFragment();
                CommonResponse response = (CommonResponse) object;
                // A status other than 1 closes the dialog but requests no token, so the stage does
                // not advance.
                if (response.getStatus() == 1) {
                    LogUtil.i(TAG, "answer qa status is ::" + response.getStatus());
                   getOnceToken();
                }
            }else if (tag.equals("/pair/getOnceToken.gg") && object instanceof GetOnceTokenReponse) {
                GetOnceTokenReponse reponse = (GetOnceTokenReponse) object;
                if (!StringUtil.isEmpty(reponse.getOnceToken())) {
                    onceToken=reponse.getOnceToken();
                    // The view is told to move on only after the token is stored, so a following
                    // answerQa call has a token to send.
                    mView.updatePairStage();
                } else {
                    LogUtil.e(TAG, "the once token is null");
                }
            }
        }
        return true;
    }

    private void  getOnceToken(){
        PairCommonModelImpl model = new PairCommonModelImpl();
        model.getOnceToken(this);
    }
    @Override
    public boolean onFailure(String tag, Throwable t, int errno, String strMsg) {
        DialogUtils.closeProgressFragment();
        return super.onFailure(tag, t, errno, strMsg);
    }
}
