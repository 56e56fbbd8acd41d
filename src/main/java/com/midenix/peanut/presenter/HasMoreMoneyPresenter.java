/*
 * Asks the payment model whether the user can pay for a target and turns the /pay/status.gg result
 * into a verdict for a view. The two hasMoney overloads differ only in isMsg, which the
 * four-argument form passes as 0. sendFirstMsg first checks on a background thread whether the
 * recipient has a card message type, then sends isMsg as 0 or as given. hasMoneyWithDiffCallBack
 * uses a one-off anonymous Presenter so its result goes to a different view interface.
 */
package com.midenix.peanut.presenter;

import android.os.AsyncTask;

import com.midenix.peanut.model.impl.HasMoreMoneyModelImpl;
import com.midenix.peanut.model.response.BaseResponse;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.view.IHasMoreMoneyNewView;
import com.midenix.peanut.view.IHasMoreMoneyView;

public class HasMoreMoneyPresenter extends Presenter{
	
	private IHasMoreMoneyView mView;
	private HasMoreMoneyModelImpl mModel;

	public HasMoreMoneyPresenter(IHasMoreMoneyView view) {
		this.mView = view;
		mModel = new HasMoreMoneyModelImpl();
	}
	
	public void hasMoney(String payTarget, int payType, String toUserId, int step) {
		// In the model call step comes before isMsg, the reverse of the public five-argument
		// overload.
		mModel.hasMoreMoney(payTarget, payType, toUserId, step, 0,this);
	}

	public void hasMoney(String payTarget, int payType, String toUserId, int isMsg, int step) {
		mModel.hasMoreMoney(payTarget, payType, toUserId, step, isMsg, this);
	}

	/**
	 * The card-type query runs in doInBackground. onPostExecute runs on the main thread and issues
	 * the request there, forcing isMsg to 0 when the query returns true.
	 */
	public void sendFirstMsg(final String payTarget, final int payType, final String toUserId, final int isMsg, final int step) {
		new AsyncTask<Void, Void, Boolean>(){

			@Override
			protected Boolean doInBackground(Void... params) {
				return mModel.hasCardMsgType(toUserId);
			}

			@Override
			protected void onPostExecute(Boolean aBoolean) {
				if(aBoolean) {
					mModel.hasMoreMoney(payTarget, payType, toUserId, step, 0, HasMoreMoneyPresenter.this);
				}else {
					mModel.hasMoreMoney(payTarget, payType, toUserId, step, isMsg, HasMoreMoneyPresenter.this);
				}
			}
		}.execute();
	}
	
	@Override
	public boolean onStart(String tag) {
		return super.onStart(tag);
	}
	
	@Override
	public boolean onSuccess(String tag, Object object) {
		if(!super.onSuccess(tag, object)) {
			DialogUtils.closeProgressFragment();
			// Maps status to view codes: 1 gives 1, -71 gives 2, and anything else gives 3.
			// Request failures also give 3.
			if (tag.equals("/pay/status.gg")) {
				if (object instanceof BaseResponse) {
					BaseResponse base = (BaseResponse) object;
					if (base.getStatus() == 1) {
						//有钱
						if (mView != null) {
							mView.payIntercepte(1);
						}
					}else if (base.getStatus() == -71){
						//没钱或者没有这个服务
						if (mView != null) {
							mView.payIntercepte(2);
						}
					}else{
						if (mView != null) {
							mView.payIntercepte(3);
						}
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean onFailure(String url, Throwable t, int errorCode, String errorMsg) {
		DialogUtils.closeProgressFragment();
		if (mView != null) {
			mView.payIntercepte(3);
		}
		// Returns true without calling the base onFailure.
		return true;
	}

	public void hasMoneyWithDiffCallBack(final IHasMoreMoneyNewView mView) {
		// Sends a null target and user, pay type 1, step 0 and isMsg 0.
		mModel.hasMoreMoney(null, 1, null, 0, 0, new Presenter(){
			@Override
			public boolean onFailure(String url, Throwable t, int errorCode, String errorMsg) {
				DialogUtils.closeProgressFragment();
				return super.onFailure(url, t, errorCode, errorMsg);
			}

			@Override
			public boolean onStart(String tag) {
				return super.onStart(tag);
			}

			@Override
			public boolean onSuccess(String tag, Object object) {
				// Unlike the outer onSuccess, the dialog closes before the base check, so it
				// closes even when the base class handles the result.
				DialogUtils.closeProgressFragment();
				if(!super.onSuccess(tag, object)) {
					if (tag.equals("/pay/status.gg")) {
						if (object instanceof BaseResponse) {
							BaseResponse base = (BaseResponse) object;
							if (base.getStatus() == 1) {
								//有钱
								if (mView != null) {
									mView.isHasMoney(true);
								}
							}else if (base.getStatus() == -71){
								//没钱或者没有这个服务
								if (mView != null) {
									mView.isHasMoney(false);
								}
							}else{
								if (mView != null) {
									// Any status other than 1 means false. A request failure
									// produces no isHasMoney call at all.
									mView.isHasMoney(false);
								}
							}
						}
					}
				}
				return true;
			}
		});
	}
}
