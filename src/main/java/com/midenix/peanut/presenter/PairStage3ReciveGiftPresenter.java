/*
 * Confirms receipt of a stage-3 gift in two requests: fetching a one-time token, then submitting
 * the confirmation with that token for the pair saved in pairView.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.impl.PairCommonModelImpl;
import com.midenix.peanut.model.impl.PairStage3ReciveGiftModelImpl;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetOnceTokenReponse;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;

/**
 * 阶段3 礼物确认
 */
public class PairStage3ReciveGiftPresenter extends Presenter {
    private PairStage3ReciveGiftModelImpl mModel;
    private UserRoundPairView pairView;
    public PairStage3ReciveGiftPresenter() {
        mModel = new PairStage3ReciveGiftModelImpl();
    }

    public void confirmRecivedGift(UserRoundPairView pairView) {
        if (mModel != null) {
            // Only when both check flags are 1 and show is 1 does the method return without any
            // request; every other combination goes on to fetch a token.
            if (pairView.getPidCheck1() == 1 && pairView.getPidCheck2() == 1) {
                if(pairView.getShow()==1){
                    return;// 双方都已确认且show为1时不再确认
                }
            }
            // Kept for the token callback; a later call before the reply replaces it.
            this.pairView= pairView;
            PairCommonModelImpl model = new PairCommonModelImpl();
            model.getOnceToken(this);
        }
    }

    @Override
    public boolean onStart(String tag) {
        return super.onStart(tag);
    }

    @Override
    public boolean onSuccess(String tag, Object object) {
        if (!super.onSuccess(tag, object)) {
            // The confirmation reply is only logged.
            if (tag.equals("/pair/updateUserRound.gg")) {
                CommonResponse response = (CommonResponse) object;
                LogUtil.i(TAG, "stage3 comfirm status is ::" + response.getStatus());
            }else  if(tag.equals("/pair/getOnceToken.gg")){
                GetOnceTokenReponse reponse = (GetOnceTokenReponse) object;
                // A non-empty token starts the confirm request; an empty one ends the chain with a
                // log line.
                if (!StringUtil.isEmpty(reponse.getOnceToken())) {
                    mModel.stage3Confirm(pairView, reponse.getOnceToken(), this);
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
