/*
 * Wraps two unrelated checks: a server query built from the caller's payment arguments, and a
 * local lookup in the message store. The server result arrives through the callback, while the
 * local result is returned on the calling thread.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.model.request.HasMoreMoneyRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.UIUtils;

public class HasMoreMoneyModelImpl {


	/**
	 * @param payTarget
	 * @param payType   检查类型 1婚恋向导检查 2升级支付检查
	 * @param toUserId  记录缘分支付的时候需要的对方userId
	 * @param step      只有检查婚恋向导类型才有 目前只控制第三步的次数判断
	 * @param isMsg     0的时候直接提示支付金额，1的时候只跳转(检查小额打赏用，大于等于消息条数的都允许支付)
	 * @param callBack
	 */
	public void hasMoreMoney(String payTarget, int payType, String toUserId, int step, int isMsg, NetWorkCallBack callBack) {
		// All five arguments are copied onto the request without checks. toUserId may be null and
		// is passed on as it is.
		HasMoreMoneyRequest request = new HasMoreMoneyRequest();
		request.setPayTarget(payTarget);
		request.setPayType(payType);
		request.setToUserId(toUserId);
		request.setStep(step);
		request.setIsMsg(isMsg);
		NetworkDataApi.getInstance().hasMoreMoney(request, CommonResponse.class, callBack);
	}

	public boolean hasCardMsgType(String received) {
		// A direct synchronous query through the ContentResolver from UIUtils. Its boolean comes
		// straight from MessageContract.hasCardType.
		boolean hasType = MessageContract.hasCardType(UIUtils.getContentResolver(), received);
		return hasType;
	}
}
