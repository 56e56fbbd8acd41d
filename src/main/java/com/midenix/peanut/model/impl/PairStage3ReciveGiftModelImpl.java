/*
 * Sends the third-stage confirmation for a pair round. A UserRoundPairView is copied onto a
 * SelectOneCandidateRequest, the once token is added, and the request is posted through
 * selectOneCandidate with a CommonResponse reply.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.request.SelectOneCandidateRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

public class PairStage3ReciveGiftModelImpl {

    public void stage3Confirm(UserRoundPairView mUserRoundPairView, String onceToken, NetWorkCallBack callBack) {
        SelectOneCandidateRequest request = new SelectOneCandidateRequest();
        // The view must be non-null. The copied fields equal those of the stage-two selection
        // requests: scores, answer ids, places and secrecy, but not the guide flag. Only the order
        // of the score and answer setters differs, which has no effect on the request.
        request.setPid1(mUserRoundPairView.getPid1());
        request.setPid2(mUserRoundPairView.getPid2());
        request.setStep(mUserRoundPairView.getStep());
        request.setGuid(mUserRoundPairView.getGuid());
        request.setPidCheck1(mUserRoundPairView.getPidCheck1());
        request.setPidCheck2(mUserRoundPairView.getPidCheck2());
        request.setScore1(mUserRoundPairView.getScore1());
        request.setScore2(mUserRoundPairView.getScore2());
        request.setAnswerId1(mUserRoundPairView.getAnswerId1());
        request.setAnswerId2(mUserRoundPairView.getAnswerId2());
        request.setProvince1(mUserRoundPairView.getProvince1());
        request.setProvince2(mUserRoundPairView.getProvince2());
        request.setCity1(mUserRoundPairView.getCity1());
        request.setCity2(mUserRoundPairView.getCity2());
        request.setIsSecret(mUserRoundPairView.getIsSecret());
        request.setOnceToken(onceToken);
        NetworkDataApi.getInstance().selectOneCandidate(request, CommonResponse.class, callBack);
    }
}
