/*
 * Loads the gift list and sends gifts, routing each network result to the gift view by request
 * path. Plain sends go straight to NetworkDataApi.sendGift. Pair-stage sends first write the gift
 * id into a score on the UserRoundPairView, then fetch a once token, then pass the pair view and
 * token to PairStage2QAModelImpl. Once a pair-stage send has set pairView, later successful plain
 * sends on the same presenter no longer call onSendGiftSuccess.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.impl.PairCommonModelImpl;
import com.midenix.peanut.model.impl.PairStage2QAModelImpl;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetGiftListResponse;
import com.midenix.peanut.model.response.GetOnceTokenReponse;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.IGiftView;

public class GiftPresenter extends Presenter{
	private IGiftView mView;
	private String nick;
	private String avatar;
	private String pic;
	private String userId;

	/**
	 * Set by pairStageSendGift and never cleared here. While it is non-null, success of a plain
	 * gift send is not reported.
	 */
	private UserRoundPairView pairView;


	public GiftPresenter(IGiftView view) {
		this.mView = view;
	}

	public void getGiftList() {
		NetworkDataApi.getInstance().getGiftList(this);
	}

	public void sendGift(String giftId,String nick,String avatar,String pic,String receiveUserId){
		this.nick = nick;
		this.avatar = avatar;
		this.pic = pic;
		this.userId = receiveUserId;

		NetworkDataApi.getInstance().sendGift(giftId, receiveUserId, this);
	}

	@Override
	public boolean onSuccess(String tag, Object object) {
		// The base onSuccess is not consulted here. Every path is matched by tag directly and true
		// is returned.
		LogUtil.i(TAG, "onSuccess tag=" + tag + "  object=" + object);
		if ("/space/getGiftList.gg".equals(tag)){
			if (object instanceof GetGiftListResponse) {
				GetGiftListResponse response = (GetGiftListResponse) object;
				mView.refreshListView(response.getGiftList());
			}
		}else if ("/msg/sendGift.gg".equals(tag)) {
			if (object instanceof CommonResponse) {
				CommonResponse response = (CommonResponse) object;
				// Any status other than 1 or -71 is reported as a failed send.
				if (response.getStatus() == 1) {
					// 发送成功，通知界面
					//如果是配对赠送礼物就不管它
					if (pairView == null) {
						mView.onSendGiftSuccess();
					}
				}else if (response.getStatus() == -71) {
					//钱不够
					mView.onNoMoney();
				}else {
					mView.onSendGiftFail();
				}
			}
		}else if (tag.equals("/pair/updateUserRound.gg")) {
			CommonResponse response = (CommonResponse) object;
			// Only status 1 reports pair-gift success; any other status reports a failed send.
			if (response.getStatus() == 1) {
				mView.onSendPairGiftSuccess();
			}else {
				mView.onSendGiftFail();
			}
		}else if (tag.equals("/pair/getOnceToken.gg")) {
			if (object instanceof GetOnceTokenReponse) {
				GetOnceTokenReponse reponse = (GetOnceTokenReponse) object;
				// An empty token ends the flow after logging, with no view callback.
				if (!StringUtil.isEmpty(reponse.getOnceToken())) {
					PairStage2QAModelImpl mModel = new PairStage2QAModelImpl();
					mModel.stage2SelectGift(pairView,reponse.getOnceToken(),this);
				}else {
					LogUtil.e(TAG,"the once token is null");
				}
			}
		}else {
			LogUtil.i(TAG,"the tag is not expected");
		}
		return true;
	}

	@Override
	public boolean onFailure(String url, Throwable t, int errorCode, String errorMsg) {
		// Only send and round-update failures reach the view. Gift-list and token failures are
		// only logged, and the base onFailure is not called.
		if ("/msg/sendGift.gg".equals(url)) {
			mView.onSendGiftFail();
		}else if (url.equals("/pair/updateUserRound.gg")) {
			mView.onSendGiftFail();
		}
		LogUtil.i(TAG, "onFailure errorCode=" + errorCode + " errorMsg=" + errorMsg);
		return true;
	}


	/**
	 * Chooses which score takes the gift id from the two pid check flags and show.
	 */
	public void pairStageSendGift(UserRoundPairView pairView,String giftId) {

		this.pairView = pairView;
		LogUtil.i(TAG, "send gift,the id =="+ giftId);
		// Example: both checks 1 and show 1 set score1, report success at once and return without
		// fetching a token. Both checks 1 and show 2 set score2 and fall through to the token
		// request.
		if (pairView.getPidCheck1() == 1 && pairView.getPidCheck2() == 1) {
			//情况一：双方已经选了配对
			if (pairView.getShow() == 1) {
				//选择赠送礼物代表自己是userReceiver,也就是score1
				try {
					// A non-numeric gift id makes parseInt throw, and that return also skips the
					// token request.
					pairView.setScore1(Integer.parseInt(giftId));
					if(mView != null){
						mView.onSendPairGiftSuccess();
					}
					return;
				}catch (Exception e){
					return;
				}
			}else if (pairView.getShow() == 2) {
				//选择赠送礼物代表自己的是userSender，也就是score2
				try {
					// A non-numeric id is caught silently here, and the token is still fetched
					// with score2 unchanged.
					pairView.setScore2(Integer.parseInt(giftId));
				}catch (Exception e){

				}
			}

			//情况二：我方选了配对，但是对方没有选择
		}else if (pairView.getPidCheck1() == 1 && pairView.getPidCheck2() == 0) {
			//选择赠送礼物代表自己是userReceiver,也就是score1
			try {
				pairView.setScore1(Integer.parseInt(giftId));
			}catch (Exception e){

			}

			//情况三：我方没选，对方选了。
		}else if (pairView.getPidCheck1() == 0 && pairView.getPidCheck2() == 1) {
			//选择赠送礼物代表自己的是userSender，也就是score2
			try {
				pairView.setScore2(Integer.parseInt(giftId));
			}catch (Exception e){}
		}
		//获取onceToken
		PairCommonModelImpl model = new PairCommonModelImpl();
		model.getOnceToken(this);
	}


}
