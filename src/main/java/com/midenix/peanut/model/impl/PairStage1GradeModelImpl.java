/*
 * Sends the first-stage grading choice for a pair round. Fields are copied from a
 * UserRoundPairView onto a SelectOneCandidateRequest, the once token is added, and the request
 * goes through the same selectOneCandidate call the other pair models use, with a CommonResponse
 * reply.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.request.SelectOneCandidateRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

public class PairStage1GradeModelImpl {

    public void stage1SelectGrade(UserRoundPairView mUserRoundPairView, String onceToken, NetWorkCallBack callBack) {
        SelectOneCandidateRequest request = new SelectOneCandidateRequest();
        // The view must be non-null, or a NullPointerException is thrown before sending. Scores
        // are copied, but answer ids and the guide flag are not, so they keep the request's
        // defaults.
        request.setPid1(mUserRoundPairView.getPid1());
        request.setPid2(mUserRoundPairView.getPid2());
        request.setStep(mUserRoundPairView.getStep());
        request.setGuid(mUserRoundPairView.getGuid());
        request.setPidCheck1(mUserRoundPairView.getPidCheck1());
        request.setPidCheck2(mUserRoundPairView.getPidCheck2());
        request.setScore1(mUserRoundPairView.getScore1());
        request.setScore2(mUserRoundPairView.getScore2());
        request.setProvince1(mUserRoundPairView.getProvince1());
        request.setProvince2(mUserRoundPairView.getProvince2());
        request.setCity1(mUserRoundPairView.getCity1());
        request.setCity2(mUserRoundPairView.getCity2());
        request.setIsSecret(mUserRoundPairView.getIsSecret());
        request.setOnceToken(onceToken);
        NetworkDataApi.getInstance().selectOneCandidate(request, CommonResponse.class, callBack);
    }
}
