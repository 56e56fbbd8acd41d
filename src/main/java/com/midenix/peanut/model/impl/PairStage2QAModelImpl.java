/*
 * Covers the second stage of a pair round: fetching a question and sending two selections. Both
 * selection methods build a SelectOneCandidateRequest from a UserRoundPairView with identical
 * field copies and post it through selectOneCandidate. They differ only in which token string the
 * caller hands in. The question fetch and the selections share nothing on this object, which holds
 * no state.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.request.GetRandomQuestionRequest;
import com.midenix.peanut.model.request.SelectOneCandidateRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetRandomQuestionResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

public class PairStage2QAModelImpl {
    public void getRandomQa(NetWorkCallBack callBack) {
        GetRandomQuestionRequest getRandomQuestionRequest = new GetRandomQuestionRequest();
        // The last question id is always the fixed string "0", so this call never sends the id of
        // a question already shown.
        getRandomQuestionRequest.setLastQuestionId("0");
        NetworkDataApi.getInstance().getRandomQuestion(getRandomQuestionRequest, GetRandomQuestionResponse.class, callBack);
    }

    public void stage2SelectQa(UserRoundPairView mUserRoundPairView, String onceToken, NetWorkCallBack callBack) {
        SelectOneCandidateRequest request = new SelectOneCandidateRequest();
        // The view must be non-null. Answer ids and scores are both copied, but the guide flag is
        // not, so it keeps the request's default.
        request.setPid1(mUserRoundPairView.getPid1());
        request.setPid2(mUserRoundPairView.getPid2());
        request.setStep(mUserRoundPairView.getStep());
        request.setGuid(mUserRoundPairView.getGuid());
        request.setPidCheck1(mUserRoundPairView.getPidCheck1());
        request.setPidCheck2(mUserRoundPairView.getPidCheck2());
        request.setAnswerId1(mUserRoundPairView.getAnswerId1());
        request.setAnswerId2(mUserRoundPairView.getAnswerId2());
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

    /**
     * The field copies match stage2SelectQa line for line, and only the token argument differs, so
     * when one copy list changes, check the other.
     */
    public void stage2SelectGift(UserRoundPairView mUserRoundPairView, String giftOnceToken, NetWorkCallBack callBack) {
        SelectOneCandidateRequest request = new SelectOneCandidateRequest();
        request.setPid1(mUserRoundPairView.getPid1());
        request.setPid2(mUserRoundPairView.getPid2());
        request.setStep(mUserRoundPairView.getStep());
        request.setGuid(mUserRoundPairView.getGuid());
        request.setPidCheck1(mUserRoundPairView.getPidCheck1());
        request.setPidCheck2(mUserRoundPairView.getPidCheck2());
        request.setAnswerId1(mUserRoundPairView.getAnswerId1());
        request.setAnswerId2(mUserRoundPairView.getAnswerId2());
        request.setScore1(mUserRoundPairView.getScore1());
        request.setScore2(mUserRoundPairView.getScore2());
        request.setProvince1(mUserRoundPairView.getProvince1());
        request.setProvince2(mUserRoundPairView.getProvince2());
        request.setCity1(mUserRoundPairView.getCity1());
        request.setCity2(mUserRoundPairView.getCity2());
        request.setIsSecret(mUserRoundPairView.getIsSecret());
        // Whatever string the caller passes, including null, goes into the onceToken field
        // unchecked.
        request.setOnceToken(giftOnceToken);
        NetworkDataApi.getInstance().selectOneCandidate(request, CommonResponse.class, callBack);
    }
}
