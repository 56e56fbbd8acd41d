/*
 * Sends a pair-selection action built from a UserRoundPairView, and requests a once token from the
 * server. actionMore needs a onceToken string, and getOnceToken is the call here that asks for
 * one, parsed as GetOnceTokenReponse.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.request.SelectOneCandidateRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetOnceTokenReponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

public class PairCommonModelImpl {

    public void actionMore(UserRoundPairView mUserRoundPairView, String onceToken, NetWorkCallBack callBack) {
        SelectOneCandidateRequest request = new SelectOneCandidateRequest();
        // When the view is null, nothing is sent and callBack is never used, so a caller waiting
        // on it gets no reply.
        if (mUserRoundPairView != null) {
            // Copies ids, step, guid, check ids, places, the secrecy flag and the guide flag.
            // Scores and answer ids are not set, unlike in the stage models, so they keep the
            // request's defaults.
            request.setPid1(mUserRoundPairView.getPid1());
            request.setPid2(mUserRoundPairView.getPid2());
            request.setStep(mUserRoundPairView.getStep());
            request.setGuid(mUserRoundPairView.getGuid());
            request.setPidCheck1(mUserRoundPairView.getPidCheck1());
            request.setPidCheck2(mUserRoundPairView.getPidCheck2());

            request.setProvince1(mUserRoundPairView.getProvince1());
            request.setProvince2(mUserRoundPairView.getProvince2());
            request.setCity1(mUserRoundPairView.getCity1());
            request.setCity2(mUserRoundPairView.getCity2());
            request.setIsSecret(mUserRoundPairView.getIsSecret());
            request.setOnceToken(onceToken);
            request.setIsGuide(mUserRoundPairView.getIsGuide());
            NetworkDataApi.getInstance().selectOneCandidate(request, CommonResponse.class, callBack);
        }
    }

    public void getOnceToken(NetWorkCallBack callBack) {
        NetworkDataApi.getInstance().getOnceToken(GetOnceTokenReponse.class, callBack);
    }
}
