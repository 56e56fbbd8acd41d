/*
 * Posts a comment on a recommended note as a message. The text is first stored locally with status
 * 1, then sent to the server, and the stored row is updated when the server confirms.
 * homePreSendMsg captures the note and starts SendMsgTask: its background step inserts the row,
 * and onPostExecute passes the id returned by InsertMsg to HomeModelImpl.sendMsg. onSuccess
 * matches the /msg/sendMsg.gg result and updates the row on another background task.
 * triggerGiftRedMan is a separate request whose success is only logged.
 */
package com.midenix.peanut.presenter;

import android.os.AsyncTask;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.model.bean.RecommendNotesView;
import com.midenix.peanut.model.impl.HomeModelImpl;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.SendMsgResponse;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IHomeView;

public class HomePresenter extends Presenter{
	private static final  String TAG = HomePresenter.class.getSimpleName();
	private HomeModelImpl mModel = new HomeModelImpl();
	private IHomeView mView;
	private RecommendNotesView mNote;

	public HomePresenter(IHomeView view) {
		this.mView = view;
	}

	/**
	 * 对recommend item 进行评论
	 * @param note
	 * @param msg
	 */
	public void homePreSendMsg(RecommendNotesView note,String msg) {
		// mNote is one field per presenter. Each SendMsgTask keeps its own copy of the note when it
		// is created.
		mNote = note;
		// params[0] is the receiver's user id and params[1] the text, matching how doInBackground
		// reads them.
		new SendMsgTask().execute(note.getUserId(),msg);
	}

	public void triggerGiftRedMan(int msgNum) {
		mModel.tiggerGiftRedMan(msgNum, this);
	}

	@Override
	public boolean onStart(String tag) {
		// Returns true without calling the base onStart.
		return true;
	}

	@Override
	public boolean onSuccess(String tag, Object object) {
		if (!super.onSuccess(tag, object)) {
			if ("/msg/sendMsg.gg".equals(tag)) {
				if (object != null && object instanceof SendMsgResponse) {
					final SendMsgResponse response = (SendMsgResponse) object;
					// Status 1 with an empty msgId neither updates the row nor shows a toast. Any
					// other status shows the failure toast.
					if (response.getStatus() == 1) {
						//发送成功
						if (!StringUtil.isEmpty(response.getMsgId())) {
							LogUtil.i(TAG, "the msg send success and msdId =" + response.getMsgId() + "and _id =" + response.getClientMsgId());
							new AsyncTask<Void, Void, Void>(){
								@Override
								protected Void doInBackground(Void... params) {
									// Writes status 2 and the server's sent time for the row
									// matched by msgId and clientMsgId, off the main thread
									// because it goes through the content resolver.
									MessageContract.updateMsgStatus(MyApplication.getInstance().getContentResolver(),
											response.getMsgId(),response.getClientMsgId(),2,response.getSentTime());
									return null;
								}
							}.execute();
							UIUtils.showToastSafe("纸条发送成功");
						}
					}else {
						LogUtil.i(TAG, "the msg send fail");
						UIUtils.showToastSafe("纸条发送失败");
					}
				}
			}else if (tag.equals("/trigger/giftRedMan.gg")) {
				if (object instanceof CommonResponse) {
					CommonResponse response = (CommonResponse) object;
					if (response.getStatus() == 1) {
						LogUtil.i(TAG,"trigger red man success !! ");
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean onFailure(String url, Throwable t, int errorCode, String errorMsg) {
		return super.onFailure(url, t, errorCode, errorMsg);
	}

	private class SendMsgTask extends AsyncTask<String, Void, Integer> {

		/**
		 * Set in doInBackground and read in onPostExecute, which runs after it on the main thread.
		 */
		MessageView sendMsg = null;
		/**
		 * This initializer runs when homePreSendMsg constructs the task, right after it assigns
		 * the outer mNote.
		 */
		private final RecommendNotesView mNote = HomePresenter.this.mNote;
		@Override
		protected Integer doInBackground(String... params) {
			LogUtil.i(TAG, "insert msg into db start");
			//写入数据库
			sendMsg = new MessageView();
			String myId = MyApplication.getInstance().getUser_2().getUserId();
			// An empty id is only logged. The message is still stored with that sender id.
			if (StringUtil.isEmpty(myId)) {
				LogUtil.i(TAG,"my userId is null");
			}
			LogUtil.i(TAG,"the receiveId = " + params[0] + "my id =" + myId);
			sendMsg.setSendId(myId);
			sendMsg.setReceiveId(params[0]);
			sendMsg.setContent(params[1]);
			// The row is stored with type "12" and status 1 before the server is contacted.
			sendMsg.setMsgType("12");
			sendMsg.setMsgStatus(1);
			sendMsg.setSendTime(System.currentTimeMillis());
			if(mNote != null){
				sendMsg.setExt(mNote.getNotesContent());
				sendMsg.setNickName(mNote.getNickName());
				sendMsg.setAvatar(mNote.getUserIcon());
			}
			// The first photo's small url, when present, becomes the message picture.
			if (mNote.getNotesPhotos() != null && mNote.getNotesPhotos().size() >0
					&& mNote.getNotesPhotos().get(0) != null) {
				sendMsg.setPic(mNote.getNotesPhotos().get(0).getSmallPhotoUrl());
			}
			// The id returned by the insert is the value onPostExecute receives.
			return MessageContract.InsertMsg(MyApplication.getInstance().getContentResolver(), sendMsg);
		}

		@Override
		protected void onPostExecute(Integer aLong) {
			LogUtil.i(TAG, "insert msg into db end and id =" + aLong);
			//给服务器发送请求
			if (mModel != null && sendMsg != null) {
				mModel.sendMsg(aLong, sendMsg.getReceiveId(), mNote.getNotesId(), sendMsg.getContent(),HomePresenter.this);
			}
		}

	}

}
