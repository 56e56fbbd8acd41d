/*
 * Confirms pairing notices and updates pair lists, each through a one-time-token handshake: the
 * model first fetches a token, and the same anonymous callback then receives the follow-up
 * request's reply under a different API path. A progress dialog, shown through the host fragment's
 * activity, stays up across both requests. confirmUserNotify closes it through
 * DialogUtils.closeProgressFragment and reports success to the view, while updatePairList keeps
 * the dialog it created and cancels that one when it is showing. In both flows the callbacks
 * return false from onStart, onLoading and onSuccess.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.bean.UserNotifyPairView;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.impl.PairNotiModel;
import com.midenix.peanut.model.response.ConfirmUserNotifyReponse;
import com.midenix.peanut.model.response.GetOnceTokenReponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.PairNotiConfirmView;
import com.midenix.peanut.view.custome.ProgressDialogFragment;
import com.midenix.peanut.view.fragmentimpl.BaseFragment;

public class PairNotiConfirmSuccessPresenter extends Presenter {
	private PairNotiModel mModel;
	private PairNotiConfirmView mView;

	public PairNotiConfirmSuccessPresenter(PairNotiConfirmView view) {
		mModel = new PairNotiModel();
		mView = view;
	}

	/**
	 * 确认红娘通知
	 *
	 * @param noti
	 */
	public void confirmUserNotify(final UserNotifyPairView noti) {
		// The cast requires a BaseFragment view that is attached to an activity.
		DialogUtils.showProgressFragment(null, ((BaseFragment) mView).getActivity().getSupportFragmentManager());
		mModel.getOnceToken(new NetWorkCallBack() {
			@Override
			public boolean onStart(String apiName) {
				return false;
			}

			@Override
			public boolean onSuccess(String apiName, Object response) {
				if (apiName.equals("/pair/getOnceToken.gg")) {
					if (response instanceof GetOnceTokenReponse) {
						GetOnceTokenReponse reponse = (GetOnceTokenReponse)response;
						if (!StringUtil.isEmpty(reponse.getOnceToken())) {
							LogUtil.i(TAG, "the once token ::" + reponse.getOnceToken());
							// Passing this lets the same callback receive the updateUserNotify
							// reply.
							mModel.confirmUserNotify(noti, reponse.getOnceToken(), this);
						}else {
							LogUtil.i(TAG, "the once token is null");
							DialogUtils.closeProgressFragment();
						}
					}
				}else if (apiName.equals("/pair/updateUserNotify.gg")) {
					// The dialog closes as soon as the confirm reply arrives, whatever its type or
					// status.
					DialogUtils.closeProgressFragment();
					if (response instanceof ConfirmUserNotifyReponse) {
						ConfirmUserNotifyReponse response2 = (ConfirmUserNotifyReponse) response;
						if (response2.getStatus() == 1) {
							//消息确认接受成功
							if (mView != null) {
								// On status 1 the returned user icon and VIP level go to the view;
								// any other status is only logged.
								mView.confirmSuccess(response2.getUserIcon(), response2.getVipLevel());
							}
						}else{
							LogUtil.i(TAG, "to confirm notification error >>" +response2.getStatus());
						}
					}
				}
				return false;
			}

			@Override
			public boolean onLoading(String apiName, long total, long current, boolean isUploading) {
				return false;
			}

			@Override
			public boolean onFailure(String apiName, Throwable error, int errorCode, String errorMsg) {
				DialogUtils.closeProgressFragment();
				// A failure of either request closes the dialog.
				return true;
			}
		});
	}

	/**
	 * Uses the same token-then-request flow as confirmUserNotify. This call's own dialog is closed
	 * on an empty token, when the update response arrives, or on failure.
	 */
	public void updatePairList(final UserRoundPairView pairView) {
		// The cast expects showProgressFragment to return a ProgressDialogFragment; keeping this
		// reference lets the callbacks close this exact dialog.
		final ProgressDialogFragment dialog = (ProgressDialogFragment) DialogUtils.showProgressFragment(null, ((BaseFragment) mView).getActivity().getSupportFragmentManager());
		mModel.getOnceToken(new NetWorkCallBack() {
			@Override
			public boolean onStart(String apiName) {
				return false;
			}

			@Override
			public boolean onSuccess(String apiName, Object response) {
				if (apiName.equals("/pair/getOnceToken.gg")) {
					if (response instanceof GetOnceTokenReponse) {
						GetOnceTokenReponse reponse = (GetOnceTokenReponse) response;
						if (!StringUtil.isEmpty(reponse.getOnceToken())) {
							LogUtil.i(TAG, "the once token ::" + reponse.getOnceToken());
							// The update reply returns to this callback under a path other than
							// getOnceToken, so the else branch below handles it.
							mModel.updatePairList(pairView, reponse.getOnceToken(), this);
						} else {
							LogUtil.i(TAG, "the once token is null");
							if (dialog.Showing()) dialog.cancel();
						}
					}
				} else {
					// Any other path cancels the dialog without looking at the response's type or
					// status.
					if (dialog.Showing()) dialog.cancel();
				}
				return false;
			}

			@Override
			public boolean onLoading(String apiName, long total, long current, boolean isUploading) {
				return false;
			}

			@Override
			public boolean onFailure(String apiName, Throwable error, int errorCode, String errorMsg) {
				if (dialog.Showing()) dialog.cancel();
				return false;
			}
		});
	}
}
