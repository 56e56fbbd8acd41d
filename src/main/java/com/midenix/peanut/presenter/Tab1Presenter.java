/*
 * Drives the recommendation tab: it builds requests from the view's size, sends them through the
 * models with itself as callback, and routes each reply by its tag in onSuccess. Recommendation
 * replies refill the one shared adapter, filter replies update the application's stored term, and
 * remind replies toggle the view's badge and queue a database insert. modifyCondition must store
 * mTermRequest before sending, because the filter-success branch copies that field. Per-item
 * actions from the adapter (sayHi, notePraise) use separate anonymous Presenter callbacks that
 * capture the clicked position, type and view, so they skip this presenter's refresh indicator.
 */
package com.midenix.peanut.presenter;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.Gson;

import com.midenix.peanut.adapter.Tab1ListAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.model.bean.Advertisement;
import com.midenix.peanut.model.bean.BbsUserRemindView;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.model.bean.RecommendNotesView;
import com.midenix.peanut.model.bean.UserTerm;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.model.impl.Tab1Model;
import com.midenix.peanut.model.impl.TopicModelImpl;
import com.midenix.peanut.model.request.RecommendNotesViewResquest;
import com.midenix.peanut.model.request.UpdateUserTermRequest;
import com.midenix.peanut.model.response.BaseResponse;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetBbsUserRemindResponse;
import com.midenix.peanut.model.response.RecommendResponse;
import com.midenix.peanut.model.response.SendMsgResponse;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ThreadManager;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITab1View;

import java.util.List;

public class Tab1Presenter extends Presenter implements Tab1ListAdapter.Tab1ListAdapterListener {

	/**
	 * Shared by getData, sayHi, sayLove, notePraise and modifyCondition; each call passes the
	 * callback that should get its reply.
	 */
	private Tab1Model mModel = new Tab1Model();
	private ITab1View mView;
	private Tab1ListAdapter mAdapter;
	/**
	 * Holds the last request sent by modifyCondition and stays null until then; the updateUserTerm
	 * success branch reads it.
	 */
	private UpdateUserTermRequest mTermRequest;

	public Tab1Presenter(ITab1View mView) {
		super();
		this.mView = mView;
		// Built once and reused: handleData clears and refills this same adapter on every refresh.
		// The adapter is registered with this listener, so its sayHi and notePraise events arrive
		// here.
		this.mAdapter = new Tab1ListAdapter(this.mView);
		mAdapter.setAdapterListener(this);
	}
	
	/**
	 * 删除所有用户提醒<br>
	 */
	public void delAllUserRemind() {
		TopicModelImpl model = new TopicModelImpl();
		model.delAllUserRemind(this);
	}
	
	/**
	 * 获取推荐数据<br>
	 * {@link Tab1Model#getData}<br>
	 */
	public void getData() {
		RecommendNotesViewResquest resquest = new RecommendNotesViewResquest();
		// The request carries only the view's current height and width; the model sends it with
		// this as callback.
		resquest.setHeight(this.mView.getHeight());
		resquest.setWidth(this.mView.getWidth());
		mModel.getData(resquest, this);
	}
	
	/**
	 * 获取提醒<br>
	 */
	public void getBbsUserRemind() {
		TopicModelImpl model = new TopicModelImpl();
		// Both dimensions are 60dp converted to pixels for the current screen.
		model.getBbsUserRemind(UIUtils.dip2px(60), UIUtils.dip2px(60), 1, this);
	}
	@Override
	public boolean onStart(String tag) {
		// Shows the refresh indicator for every request that names this presenter as callback;
		// onSuccess and onFailure stop it.
		this.mView.startRefreshUI();
		return true;
	}
	
	@Override
	public boolean onSuccess(String tag, Object object) {
		// 停止UI刷新
		this.mView.stopRefreshUI();
		// 处理错误号
		if (super.onSuccess(tag, object))
			return true;
		if (tag == "/recommend/recommend.gg") {
			if (object instanceof RecommendResponse) {
				RecommendResponse response = (RecommendResponse) object;
					handleData(response);
			}
		} else if (tag=="/recommend/updateUserTerm.gg"){
			if (object instanceof CommonResponse) {
				CommonResponse response = (CommonResponse) object;
				if(response.getStatus()==1){
					// The saved filter is the one FilterActivity shows next time (same fields).
					MyApplication.getInstance().setmUserTerm(new Gson().fromJson(new Gson().toJson(mTermRequest), UserTerm.class));
					showToast("筛选成功");
					// The view is told to reload only after the new term has been stored.
					this.mView.FilterRecommondData();
				}else{
					showToast("筛选失败");
				}
			}
			
		}else if ("/bbs/getBbsUserRemind.gg".equals(tag)) {
			if(object instanceof GetBbsUserRemindResponse){
				GetBbsUserRemindResponse response = (GetBbsUserRemindResponse) object;
				final List<BbsUserRemindView> remindViewList = response.getRemindViewList();
				if(remindViewList!=null){
					// List.remove(Object) drops only the first null entry: [a, null, b] becomes
					// [a, b].
					remindViewList.remove(null);
					if(remindViewList.size() > 0) {
						mView.refreshReminds(true);
						// The insert runs on the long-running pool so the database write stays off
						// the UI thread. The view is told reminds exist before the insert
						// finishes.
						ThreadManager.getLongPool().execute(new Runnable() {
							@Override
							public void run() {
								new TopicModelImpl().bulkInsertTopicAlerts(UIUtils.getContentResolver(), remindViewList);
							}
						});
					} else {
						mView.refreshReminds(false);
					}
					
				} else {
					mView.refreshReminds(false);
				}
			}
		}
		return true;
	}

	@Override
	public boolean onFailure(String url, Throwable t, int errorNo, String strMsg) {
		// 停止UI刷新
		this.mView.stopRefreshUI();
		// 处理错误号
		if (super.onFailure(url, t, errorNo, strMsg))
			return true;
		return true;
	}

	/**
	 * 处理获取到的推荐数据<br>
	 */
	private void handleData(RecommendResponse response) {
		if (response != null) {
			// 将获取到的对象解析到列表中显示
			this.mAdapter.clearData();
			if (response.getRecommendUsers() != null&&response.getRecommendUsers().size() > 0) {
				this.mAdapter.addData(response.getRecommendUsers());
				LogUtil.i(TAG, "the recommend people notes is ::" + response.getRecommendUsers().size());
			} else {
				LogUtil.i(TAG, "the recommend people user is null");
			}

			if (response.getRecommendNotes() != null&&response.getRecommendNotes().size() > 0) {
				this.mAdapter.addData(response.getRecommendNotes());
				LogUtil.i(TAG, "the recommend people notes is ::" + response.getRecommendNotes().size());
			} else {
				LogUtil.i(TAG, "the recommend people notes is null");
			}
			
			// The adapter is handed to the view on every reply. The empty page depends only on the
			// adapter's count after both lists are added, so a reply with both lists null or empty
			// shows it.
			this.mView.SetAdapter(this.mAdapter);
			if(this.mAdapter.getCount() == 0) {
				mView.showEmptyPage();
			} else {
				mView.hiddenEmptyPage();
			}
		}
	}

	@Override
	public void sayHi(UserView user, final int position, final int type, final View view) {
		if (!StringUtil.isEmpty(user.getUserId())) {
			if (type == 1){
				mModel.sayHi(user.getUserId(), new Presenter(){
					@Override
					public boolean onSuccess(String tag, Object object) {
						// This callback checks only the tag and the status; it never consults the
						// base onSuccess.
						if (tag == "/msg/sayHi.gg") {
							if (object instanceof SendMsgResponse) {
								SendMsgResponse response = (SendMsgResponse) object;
								if (response.getStatus() == 1) {
									// The adapter gets back the same position, type and view
									// captured from the click.
									mAdapter.refreshData(position, type, view);
								} else {
									showToast("打招呼失败");
								}
							}
						}
						return true;
					}		        	

		        });
			}else if (type == 2){
				mModel.sayLove(user.getUserId(), new Presenter(){
					@Override
					public boolean onSuccess(String tag, Object object) {
						if (!super.onSuccess(tag, object)){
							if (object instanceof BaseResponse) {
								BaseResponse response= (BaseResponse) object;
								if (response.getStatus() == 1) {
									mAdapter.refreshData(position, type, view);
								} else {
									showToast("喜欢失败");
								}
							}
						}
						return true;
					}	        	

		        });
			}
			
		} else {
			LogUtil.i(TAG,"the userId is null");
		}
	}

	@Override
	public void notePraise(final RecommendNotesView note, final int position, final int type, final View view) {
		// Both the author id and the note id must be non-empty; otherwise only a log line is
		// written.
		if (!StringUtil.isEmpty(note.getUserId())
				&& !StringUtil.isEmpty(note.getNotesId())) {
			mModel.notePraise(note.getUserId(), note.getNotesId(), new Presenter(){
		        public boolean onSuccess(String tag, Object object){
		        	if (!super.onSuccess(tag, object)){
			        	// Only type 3 is acted on. Replies for other types are ignored after the
			        	// request has already been sent.
			        	if (type == 3){
			        		if (object instanceof BaseResponse) {
			        			BaseResponse response = (BaseResponse) object;
			        			if (response.getStatus() == 1) {
			        				mAdapter.refreshData(position, type, view);
			        				// A local message is written only after a status of 1, using
			        				// the reply's message, send time and content id.
			        				createPraiseMsg(note, response);
			        			} else {
			        				showToast("点赞失败");
			        			}
			        		}
			        	}
		        	}
		        	return true;
		        }
		        	
		    });
			
		} else {
			LogUtil.i(TAG,"notePraise paremas userId or noteId is null");
		}
	}

	protected void createPraiseMsg(final RecommendNotesView mNote, final BaseResponse response) {

		// The message is built and inserted on a background thread. The insert result returned to
		// onPostExecute is unused.
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				LogUtil.i(TAG,"insert msg into db start");
				MessageView sendMsg = new MessageView();
				String myId = MyApplication.getInstance().getUser_2().getUserId();
				// An empty own id is only logged; the insert still goes ahead with it as sender.
				if (StringUtil.isEmpty(myId)) {
					LogUtil.i(TAG,"my userId is null");
				}
				LogUtil.i(TAG, "the receiveId = " + mNote.getUserId() + "my id =" + myId);
				sendMsg.setSendId(myId);// 自己的 id
				sendMsg.setReceiveId(mNote.getUserId());// 对方的 id
				// The stored text is "我" followed by the server's message.
				sendMsg.setContent("我" + response.getMessage());
				sendMsg.setMsgType("4");
				sendMsg.setMsgStatus(2);
				sendMsg.setSendTime(response.getSendTime());
				sendMsg.setMsgContentId(response.getMsgContentId());
				sendMsg.setAvatar(mNote.getUserIcon());
				sendMsg.setNickName(mNote.getNickName());
				sendMsg.setExt(mNote.getNotesContent());
				// A picture is set only when the photo list is non-empty and its first entry is
				// non-null; only that first photo's small URL is used.
				if (mNote.getNotesPhotos() != null && mNote.getNotesPhotos().size() > 0 && mNote.getNotesPhotos().get(0) != null) {

					sendMsg.setPic(mNote.getNotesPhotos().get(0).getSmallPhotoUrl());
				}
				return MessageContract.InsertMsg(MyApplication.getInstance().getContentResolver(), sendMsg);
			}

			@Override
			protected void onPostExecute(Integer result) {
			}
		}.execute();
	}

    public  void  modifyCondition(UpdateUserTermRequest request){
    	if(request != null){
    		// The request is stored before it is sent so the success branch can copy it. A null
    		// request sends nothing and leaves the earlier value in place.
    		mTermRequest = request;
    		mModel.updateUserTerm(request,this);
    	}  		
    	else{
    		LogUtil.i(TAG,"the UpdateUserTermRequest request is null");
    	}
    }
	
	public Advertisement getAdvertisement(String windowKey) {
		return null;
	}
}
