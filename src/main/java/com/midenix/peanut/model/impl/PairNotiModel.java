/*
 * Serves the pair-notification screen with list and history queries, a confirm action, a selection
 * update, a once-token fetch and a fixed balance check. Each method builds one fresh request,
 * fills it and passes it with the callback to NetworkDataApi, and nothing is stored on the object.
 * The confirm and update methods take a onceToken string, which getOnceToken is the call here that
 * fetches.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.bean.UserNotifyPairView;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.request.ConfirmUserNotifyRequest;
import com.midenix.peanut.model.request.GetPairListRequest;
import com.midenix.peanut.model.request.HasMoreMoneyRequest;
import com.midenix.peanut.model.request.SelectOneCandidateRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.ConfirmUserNotifyReponse;
import com.midenix.peanut.model.response.GetOnceTokenReponse;
import com.midenix.peanut.model.response.GetPairUserNotiListReponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.UIUtils;

public class PairNotiModel {

	public void getPairNotiList(int isCreateN, NetWorkCallBack callBack) {
		GetPairListRequest getPairListRequest = new GetPairListRequest();
		// Width and height both get UIUtils.dip2px(75), the same values the history query uses.
		getPairListRequest.setWith(UIUtils.dip2px(75));
		getPairListRequest.setHeight(UIUtils.dip2px(75));
		// isCreateN is forwarded unchecked. The history query below never sets it.
		getPairListRequest.setIsCreateN(isCreateN);
		NetworkDataApi.getInstance().getUserNotifyList(getPairListRequest, GetPairUserNotiListReponse.class, callBack);
	}

	public void getPairNotiHistoryList(NetWorkCallBack callBack) {
		GetPairListRequest getPairListRequest = new GetPairListRequest();
		getPairListRequest.setWith(UIUtils.dip2px(75));
		getPairListRequest.setHeight(UIUtils.dip2px(75));
		NetworkDataApi.getInstance().getUserNotifyHistoryList(getPairListRequest, GetPairUserNotiListReponse.class, callBack);
	}

	public void confirmUserNotify(UserNotifyPairView mUserNotifyPairView, String onceToken, NetWorkCallBack callBack) {
		ConfirmUserNotifyRequest request = new ConfirmUserNotifyRequest();
		// mUserNotifyPairView must be non-null. Unlike PairCommonModelImpl.actionMore there is no
		// guard, so a null view throws NullPointerException before any request goes out.
		request.setGuid(mUserNotifyPairView.getGuid());
		request.setStep(mUserNotifyPairView.getStep());
		request.setIsSecret(mUserNotifyPairView.getIsSecret());
		request.setOnceToken(onceToken);
		request.setIsGuide(mUserNotifyPairView.getIsGuide());
		NetworkDataApi.getInstance().confirmUserNotify(request, ConfirmUserNotifyReponse.class, callBack);
	}

	public void updatePairList(UserRoundPairView mUserRoundPairView, String onceToken, NetWorkCallBack callBack) {
		SelectOneCandidateRequest request = new SelectOneCandidateRequest();
		// A null view also throws here. This copy sends scores and answer ids but not the guide
		// flag, so isGuide keeps the request's default.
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

	public void getOnceToken(NetWorkCallBack callBack) {
		NetworkDataApi.getInstance().getOnceToken(GetOnceTokenReponse.class, callBack);
	}

	public void hasMoreMoney(NetWorkCallBack callBack) {
		HasMoreMoneyRequest request = new HasMoreMoneyRequest();
		// Only payType 1 is set. payTarget, toUserId, step and isMsg keep HasMoreMoneyRequest's
		// defaults, unlike HasMoreMoneyModelImpl.hasMoreMoney, which sets all five.
		request.setPayType(1);
		NetworkDataApi.getInstance().hasMoreMoney(request, CommonResponse.class, callBack);
	}
}
