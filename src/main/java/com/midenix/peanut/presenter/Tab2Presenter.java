/*
 * Runs the scoring tab: getScoreUser fetches up to USER_SIZE users sized to the view, and score
 * sends a star rating for one user. A progress dialog opens in onStart and closes in both
 * onSuccess and onFailure. score saves the target's id, nick and avatar in fields, and a
 * successful score reply turns them into a local message through createScoreMsg. onStart casts the
 * view to Tab2Fragment, so the view passed in must be one.
 */
package com.midenix.peanut.presenter;

import android.os.AsyncTask;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.model.impl.Tab2ModelImpl;
import com.midenix.peanut.model.request.GetScoreUserRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetScoreUserResponse;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.ITab2View;
import com.midenix.peanut.view.fragmentimpl.Tab2Fragment;

public class Tab2Presenter extends Presenter {

	private ITab2View mView;
	private Tab2ModelImpl mModel = new Tab2ModelImpl();
	/**
	 * Every user-list request asks for exactly 100 users.
	 */
	private static final int USER_SIZE = 100;
	/**
	 * Set by score and read by createScoreMsg. A second score sent before the first reply arrives
	 * overwrites them.
	 */
	private String userId;
	private String nick;
	private String avatar;

	public Tab2Presenter(ITab2View mView) {
		super();
		this.mView = mView;
	}

	public void getScoreUser() {
		GetScoreUserRequest request = new GetScoreUserRequest();
		 // With no view, height and width stay unset but the request is still sent.
		 if(mView!=null){
		 	request.setHeight(mView.getHeight());
			request.setWidth(mView.getWidth());
		 }		 
		request.setSize(USER_SIZE);
		mModel.getScoreUserList(request,this);
	}

	@Override
	public boolean onStart(String tag) {
		if (!super.onStart(tag)){
			if (tag == "/score/getScoreUserList.gg") {
				// Both tags show the same dialog, shown through the fragment's manager.
				DialogUtils.showProgressFragment(null, ((Tab2Fragment)mView).getFragmentManager());
			} else {
				DialogUtils.showProgressFragment(null, ((Tab2Fragment)mView).getFragmentManager());
			}
		}
		return true;
	}

	@Override
	public boolean onSuccess(String tag, Object object) {
		// The dialog is closed before the base check so it closes on every reply, including ones
		// the base handles.
		DialogUtils.closeProgressFragment();
		if (!super.onSuccess(tag, object)) {
			if (tag == "/score/getScoreUserList.gg") {
				if (object instanceof GetScoreUserResponse) {
					GetScoreUserResponse response = (GetScoreUserResponse) object;
					handleData(response);
				}
			}else if (tag == "/score/score.gg"){
				if (object instanceof CommonResponse){
					CommonResponse response = (CommonResponse) object;
					// The animation and the local message follow only when the two-argument check
					// is false and the status is 1.
					if(!IntentUtils.actionIntercept(response.getErrorCode(),1)){
						if (response.getStatus() == 1){
							LogUtil.i(TAG, "score success");
							if(mView != null){
								mView.startAnim();
							}					
							createScoreMsg(response);
						}else{
							LogUtil.i(TAG, "score unsuccess");
						}
					}
					// This check runs on its own, whatever the status, and resets the stars when
					// it is true.
					if(IntentUtils.actionIntercept(response.getErrorCode())&&mView!=null){
						mView.resetStar();
					}
					
				}
			}
		}
		return true;
	}

	private void handleData(GetScoreUserResponse response) {
		DialogUtils.closeProgressFragment();
		if (response.getUserList() != null) {
			LogUtil.i(TAG, "the score user list size is ::" + response.getUserList().size());
			// A null list is only logged and the view keeps its old data.
			mView.refreshData(response.getUserList());

		} else {
			LogUtil.i(TAG, "the score user list is null");
		}
	}

	@Override
	public boolean onFailure(String url, Throwable t, int errorNo, String strMsg) {
		DialogUtils.closeProgressFragment();
		return super.onFailure(url, t, errorNo, strMsg);
	}
	
	public void score(String userId,String nick, String avatar, int stars){
		if(!StringUtil.isEmpty(userId)){
			// The fields are saved only for a non-empty id; an empty id sends nothing and leaves
			// the earlier target.
			this.userId = userId;
			this.nick = nick;
			this.avatar = avatar;
			mModel.score(userId,stars, this);
		}else{
			LogUtil.i(TAG,"the score userId is null");
		}
	}
	
	protected void createScoreMsg(final CommonResponse response) {
		// Copying into final locals fixes the target at this moment, so the background task is
		// unaffected if score runs again.
		final String receiveId = userId;
		final String receiveNick = nick;
		final String receiveAvatar = avatar;

		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				LogUtil.i(TAG,"insert msg into db start");
				MessageView sendMsg = new MessageView();
				String myId = MyApplication.getInstance().getUser_2().getUserId();
				if (StringUtil.isEmpty(myId)) {
					LogUtil.i(TAG,"my userId is null");
				}
				LogUtil.i(TAG, "the receiveId = " + receiveId + "my id =" + myId);
				sendMsg.setSendId(myId);// 自己的 id
				sendMsg.setReceiveId(receiveId);// 对方的 id
				// String concatenation turns a null nick into the text "null".
				sendMsg.setContent("我给" + receiveNick  + "打了分");
				sendMsg.setMsgType("6");
				sendMsg.setMsgStatus(2);
				sendMsg.setSendTime(response.getSendTime());
				sendMsg.setMsgContentId(response.getMsgContentId());
				sendMsg.setAvatar(receiveAvatar);
				sendMsg.setNickName(receiveNick);
				return MessageContract.InsertMsg(MyApplication.getInstance().getContentResolver(), sendMsg);
			}

			@Override
			protected void onPostExecute(Integer result) {
			}
		}.execute();
	}
	
}
