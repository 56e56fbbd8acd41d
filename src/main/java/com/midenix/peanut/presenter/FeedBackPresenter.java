/*
 * Sends a feedback message through the shared network API and reports the result to the feedback
 * view. sendMsg builds the request and registers this presenter as the callback. onSuccess and
 * onFailure then call the view's success or failure method.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.request.SendMsgRequest;
import com.midenix.peanut.model.response.SendMsgResponse;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.view.IFeedBackView;

public class FeedBackPresenter extends Presenter{

	public static final String TAG = FeedBackPresenter.class.getSimpleName();

	private IFeedBackView mView;

	public FeedBackPresenter(IFeedBackView view) {
		this.mView = view;
	}

	/**
	 * Each call sends the same fixed receive id and client message id; only the message text
	 * changes between calls.
	 */
	public void sendMsg(String sendMsg) {
		SendMsgRequest request = new SendMsgRequest();
		request.setReceiveId("4119");
		request.setMessage(sendMsg);
		request.setClientMsgId(11);
		NetworkDataApi.getInstance().sendMsg(request, SendMsgResponse.class, this);
	}

	@Override
	public boolean onStart(String tag) {
		return false;
	}

	@Override
	public boolean onSuccess(String tag, Object object) {
		// The body runs only when the base class's onSuccess returns false. This method returns
		// true whatever the outcome.
		if (!super.onSuccess(tag, object)) {
			if ("/msg/sendMsg.gg".equals(tag)){
				if (object instanceof SendMsgResponse) {
					SendMsgResponse response = (SendMsgResponse) object;
					// A non-null message id counts as success. A response of any other type
					// reaches neither view method.
					if (response.getMsgId() != null) {
						mView.onSendMsgSuccess();
					}else {
						mView.onSendMsgFailed();
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean onFailure(String url, Throwable t, int errorCode, String errorMsg) {
		// Every failure, whatever the url, is shown to the view as a failed send before the base
		// class handles it.
		mView.onSendMsgFailed();
		return super.onFailure(url, t, errorCode, errorMsg);
	}
}
