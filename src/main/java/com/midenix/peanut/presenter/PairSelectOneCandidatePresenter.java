/*
 * Saves a stage-1 score into one of a pair's two score slots, then submits it in two requests.
 * First a one-time token is fetched; when the token reply arrives, the grade is sent using that
 * token. The pair is kept in the pairView field between the two requests.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.impl.PairCommonModelImpl;
import com.midenix.peanut.model.impl.PairStage1GradeModelImpl;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetOnceTokenReponse;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;

/**
 * 阶段1 评分
 */
public class PairSelectOneCandidatePresenter extends Presenter {
    private PairStage1GradeModelImpl mModel;
    private UserRoundPairView pairView;

    public PairSelectOneCandidatePresenter() {
        mModel = new PairStage1GradeModelImpl();
    }

    public void stage1SelectGrade(UserRoundPairView pairView,int curShowScore) {
        // The check flags pick a slot. Both at 1 with show 1 sets score1 and returns without
        // sending; both at 1 with show 2 sets score2 and sends; both at 1 with any other show
        // sends without setting a score. Only check1 sets score1, only check2 sets score2, and any
        // other flag values send the pair unchanged.
        if (pairView.getPidCheck1() == 1 && pairView.getPidCheck2() == 1) {
            if(pairView.getShow()==1) {
                pairView.setScore1(curShowScore);
                return;
            }
            else  if(pairView.getShow()==2)
                pairView.setScore2(curShowScore);
        } else if (pairView.getPidCheck1() == 1 && pairView.getPidCheck2() == 0) {
            pairView.setScore1(curShowScore);
        } else if (pairView.getPidCheck1() == 0 && pairView.getPidCheck2() == 1) {
            pairView.setScore2(curShowScore);
        }
        // Stored for the token callback; a second call before the token reply arrives replaces it.
        this.pairView = pairView;
        PairCommonModelImpl model = new PairCommonModelImpl();
        model.getOnceToken(this);
    }

    @Override
    public boolean onStart(String tag) {
        return super.onStart(tag);
    }

    @Override
    public boolean onSuccess(String tag, Object object) {
        if (!super.onSuccess(tag, object)) {
            // The grade reply is only logged, and the view is not told.
            if (tag.equals("/pair/updateUserRound.gg")) {
                CommonResponse response = (CommonResponse) object;
                LogUtil.i(TAG, "grade status is ::" + response.getStatus());
            } else if (tag.equals("/pair/getOnceToken.gg") && object instanceof GetOnceTokenReponse) {
                GetOnceTokenReponse reponse = (GetOnceTokenReponse) object;
                // An empty token ends the chain with a log line, and the grade is not submitted.
                if (!StringUtil.isEmpty(reponse.getOnceToken())) {
                    LogUtil.e(TAG, "the once token is received");
                    mModel.stage1SelectGrade(pairView,reponse.getOnceToken(), this);
                } else {
                    LogUtil.e(TAG, "the once token is null");
                }
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String tag, Throwable t, int errno, String strMsg) {
        return super.onFailure(tag, t, errno, strMsg);
    }
}
