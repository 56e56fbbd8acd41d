/*
 * Updates a user pair in two requests: first a one-time token, then actionMore with that token and
 * the pair saved by updateUserPair. Both replies come back to onSuccess and are told apart by tag,
 * so the pair field must still hold the right value when the token arrives.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.impl.PairCommonModelImpl;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetOnceTokenReponse;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.IUpdateUserPairView;

public class UpdateUserPairPresenter extends Presenter {
	private PairCommonModelImpl mModel = new PairCommonModelImpl();
	private IUpdateUserPairView mView;
	/**
	 * Kept between the token request and actionMore; a second call before the token arrives
	 * replaces it.
	 */
	private UserRoundPairView pair;

	public UpdateUserPairPresenter(IUpdateUserPairView view) {
		this.mView = view;
	}

	public void updateUserPair(UserRoundPairView pair) {
		this.pair = pair;
		// Only the token is requested here; the pair is sent from the token branch of onSuccess.
		mModel.getOnceToken(this);
	}

	@Override
	public boolean onStart(String tag) {
		return super.onStart(tag);
	}

	@Override
	public boolean onSuccess(String tag, Object object) {
		DialogUtils.closeProgressFragment();
		if (!super.onSuccess(tag, object)) {
			if (tag.equals("/pair/updateUserRound.gg")) {
				if (object instanceof CommonResponse) {
					CommonResponse response = (CommonResponse) object;
					LogUtil.i(TAG, "grade status is ::" + response.getStatus());
					// The error code is checked before the status, so this code shows the pay
					// dialog instead of any update callback.
					if (response.getErrorCode() == -71) {
						mView.showPayDialog();
					} else if (response.getStatus() == 1) {
						mView.updateUserCallback(true);
					} else {
						mView.updateUserCallback(false);
					}
				}
			} else if (tag.equals("/pair/getOnceToken.gg")) {
				if (object instanceof GetOnceTokenReponse) {
					GetOnceTokenReponse reponse = (GetOnceTokenReponse) object;
					// An empty token ends the chain with only a log line, and the view gets no
					// callback.
					if (!StringUtil.isEmpty(reponse.getOnceToken())) {
						LogUtil.e(TAG, "the once token is received");
						mModel.actionMore(pair, reponse.getOnceToken(), this);
					} else {
						LogUtil.e(TAG, "the once token is null");
					}
				}
			}
		}
		return true;

	}

	@Override
	public boolean onFailure(String url, Throwable t, int errorNo, String strMsg) {
		DialogUtils.closeProgressFragment();
		return super.onFailure(url, t, errorNo, strMsg);
	}
}
