/*
 * Posts a status ("trend") made of text, selected images or both. sendTrend checks that something
 * was entered, filters emoji from the text, sends it through the model with the given position and
 * tells the view sending has started. onStart shows a non-cancelable progress dialog, which
 * onSuccess and onFailure close. Success needs a non-empty note in the response, and any failure
 * on the two send URLs ends in onSendTrendFail.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.impl.SendTrendModelImpl;
import com.midenix.peanut.model.response.SendNotesResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.ISendTrendView;
import com.midenix.peanut.view.activityimpl.SendTrendActivity;

public class SendTrendPresenter extends Presenter {

	private ISendTrendView mView;
	private SendTrendModelImpl mModel;

	public SendTrendPresenter(ISendTrendView view) {
		this.mView = view;
		mModel = new SendTrendModelImpl();
	}
	
	/**
	 * 发送动态的具体实现
	 * @param position
	 * @return void
	 */
	public void sendTrend(int position) {
		String trend = mView.getTrend();
		// Rejected only when the text is empty and no image is selected; empty text with one
		// selected image is still sent.
		if (StringUtil.isEmpty(trend)
				&& Constants.mSelectedImage.size() == 0) {
			showToast("请填写动态");
		} else {
			String content = StringUtil.emojiFilte(trend);
			mModel.sendTrend(content, position, this);
			mView.startSend();
		}
	}

	@Override
	public boolean onStart(String url) {
		// The cast requires the view to be a SendTrendActivity, and the dialog cannot be dismissed
		// by the user while uploading.
		DialogUtils.showProgressFragment(null, ((SendTrendActivity) mView).getSupportFragmentManager()).setCancelable(false);
		// The base onStart always returns false, so this log line always runs.
		if(!super.onStart(url)){
			LogUtil.i(url, "onstart");
		}
		return true;
	}
	
	@Override
	public boolean onLoading(String url, long bytesWritten, long totalSize,
			boolean isUploading) {
		if(!super.onLoading(url, bytesWritten, totalSize, isUploading)){
			LogUtil.i(url, "onLoading total =" + bytesWritten + "::current =" + totalSize + " :: isUploading=" + isUploading);
		}
		return true;
	}

	@Override
	public boolean onSuccess(String url, Object obj) {
		DialogUtils.closeProgressFragment();
		boolean isHandle = super.onSuccess( url, obj);
		if(!isHandle){
			if((url == "/recommend/sendNotes.gg" ||url == "/recommend/sendPhotoNotes.gg") && obj instanceof SendNotesResponse){
				SendNotesResponse list = (SendNotesResponse) obj;
				// These four upload error codes show only the server's message and call neither
				// success nor failure on the view.
				if (list.getErrorCode() == NetWorkConstants.SERVERCODE_NOTECONTENT_NULL) {
					mView.showToast(list.getErrorMsg());
				} else if (list.getErrorCode() == NetWorkConstants.SERVERCODE_PICTURE_FORMAT_ERROR) {
					mView.showToast(list.getErrorMsg());
				} else if (list.getErrorCode() == NetWorkConstants.SERVERCODE_FILE_OVERRUN) {
					mView.showToast(list.getErrorMsg());
				} else if (list.getErrorCode() == NetWorkConstants.SERVERCODE_NOT_UPLOADFILE) {
					mView.showToast(list.getErrorMsg());
				} else {
					// A non-empty note in the response is what counts as a successful post.
					if (!StringUtil.isEmpty(list.getNote())) {
						showToast("发送成功");
						mView.onSendTrendSuccess();
					} else {
						mView.onSendTrendFail();// 发送失败
					}
				}
				// Runs after the branch above, so an intercepted error code also calls
				// onSendTrendFail.
				if(IntentUtils.actionIntercept(list.getErrorCode())){
					mView.onSendTrendFail();
				}
			}
		}
		return true;
	}

	@Override
	public boolean onFailure(String url, Throwable error, int statusCode,
			String strMsg) {
		DialogUtils.closeProgressFragment();
		boolean isHandle = super.onFailure(url, error, statusCode, strMsg);
		if(!isHandle){
			// The file-not-found message appears only when the base class did not handle the
			// failure, which excludes status 500.
			if (statusCode == NetWorkConstants.UPLOADFILE_NOTFOUND_ERROR){
				mView.showToast("上传的文件找不到");
			}
		}
		
		// Whatever the status, a failed send on either URL reports failure to the view.
		if(url == "/recommend/sendNotes.gg" ||url == "/recommend/sendPhotoNotes.gg"){
			mView.onSendTrendFail();
		}
		return true;
	}
}
