/*
 * Runs a two-step pair action. abandonAll keeps the pair and asks for a one-time token; when the
 * token arrives, the model's actionMore sends the pair with it, and an update reply with status 1
 * closes the view. The progress dialog opens when each request starts and closes on an empty token
 * or on any failure. The pair field links the two steps, so a second abandonAll before the token
 * returns replaces the pair that gets sent.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.impl.PairCommonModelImpl;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetOnceTokenReponse;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.PairCommonView;
import com.midenix.peanut.view.activityimpl.BaseActivity;

/**
 * @ClassName: PairCommonPresenter 
 * @Description:配对的时候，多个投票的presenter
 */
public class PairCommonPresenter extends Presenter {
	private PairCommonView mView;
	private UserRoundPairView pair;
	private PairCommonModelImpl mModel;
	
	public PairCommonPresenter(PairCommonView mView) {
		this.mView = mView;
		mModel = new PairCommonModelImpl();
	}
	
	public void abandonAll(UserRoundPairView pair) {
		// Kept for the token reply, which passes it to actionMore.
		this.pair = pair;
		mModel.getOnceToken(this);
	}

	@Override
	public boolean onStart(String apiName) {
		// Runs for both the token request and the update request; the cast requires a BaseActivity
		// view.
		DialogUtils.showProgressFragment(null, ((BaseActivity)mView).getSupportFragmentManager());
		return super.onStart(apiName);
	}
	
	@Override
	public boolean onSuccess(String apiName, Object response) {
		if (apiName.equals("/pair/getOnceToken.gg")) {
			if (response instanceof GetOnceTokenReponse) {
				GetOnceTokenReponse reponse = (GetOnceTokenReponse) response;
				if (!StringUtil.isEmpty(reponse.getOnceToken())) {
					LogUtil.i(TAG, "the once token is :: " + reponse.getOnceToken());
					// This presenter is the callback again, so the update reply comes back to
					// onSuccess under the updateUserRound path.
					mModel.actionMore(pair, reponse.getOnceToken(),this);
				}else {
					UIUtils.showToastSafe("喜欢失败");
					DialogUtils.closeProgressFragment();
				}
			}
		}else if (apiName.equals("/pair/updateUserRound.gg")) {
			// This path casts without a type check and closes the view only on status 1; the
			// status is logged either way.
			CommonResponse response2 = (CommonResponse) response;
			if(response2.getStatus()==1){
				if(mView!=null){
					mView.close();
				}
			}
			LogUtil.i(TAG, "grade status is ::" + response2.getStatus());
		}
		// Whatever the base class returns is passed back once either path has run.
		return super.onSuccess(apiName, response);
	}
	
	@Override
	public boolean onFailure(String apiName, Throwable error, int errorCode,
			String errorMsg) {
		DialogUtils.closeProgressFragment();
		return super.onFailure(apiName, error, errorCode, errorMsg);
	}

}
