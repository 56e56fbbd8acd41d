/*
 * Loads and keeps the home screen's message inbox list up to date. getData() reads the inbox from
 * the local database on a background task and fills the adapter, and getMsgInboxByUser() asks the
 * server for page 1 of up to 100 entries, which handleData writes into the database. Each delete
 * request's id is queued in pendingDeleteIds, and any reply or failure on the delete path takes
 * the oldest id, so replies must come back in request order for the right row to be removed. After
 * the server accepts a delete, the local row is removed and the list is reloaded from the
 * database.
 */
package com.midenix.peanut.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.midenix.peanut.adapter.Tab4ListAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.ContactsContract;
import com.midenix.peanut.model.IMsgBoxModel;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.model.impl.MsgBoxModelImpl;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetMsgInboxResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IMsgBoxView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * @ClassName: MsgBoxPresenter 
 * @Description: 主页-主页的信箱列表
 */
public class MsgBoxPresenter extends Presenter {
	
	public static final String TAG = MsgBoxPresenter.class.getSimpleName();
	private IMsgBoxView mView;
	private IMsgBoxModel mModel = new MsgBoxModelImpl();
	/**
	 * One adapter lasts as long as the presenter; each database load adds its rows to it through
	 * addAllData.
	 */
	private Tab4ListAdapter mAdapter;
	/**
	 * Server fetches always ask for page 1 with a page size of 100.
	 */
	private static final int PAGE = 1;
	private static final int PAGE_SIZE = 100;
	/**
	 * Ids of delete requests still waiting for a server reply, oldest first.
	 */
	private final Queue<String> pendingDeleteIds = new LinkedList<String>();
	
	public MsgBoxPresenter(IMsgBoxView view) {
		mView = view;
		mAdapter = new Tab4ListAdapter();
	}
	
	/**
	 * 开始异步线程进行本地查询
	 */
	public void getData(){
		// A new task is created on each call because an AsyncTask instance can be executed only
		// once.
		MyLoadTask loadTask = new MyLoadTask();
		loadTask.execute();
	}
	
	/**
	 * 从本地数据库取出信箱list内容，传给view
	 */
	private class MyLoadTask extends AsyncTask<Void, Void, List<MessageInboxView>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected List<MessageInboxView> doInBackground(Void... params) {
			LogUtil.i(TAG, "start a task to get msgbox from local db");
			// Runs off the main thread, so the model's database read happens here.
			return mModel.getMsgInBoxFromDb();
		}
		
		@Override
		protected void onPostExecute(List<MessageInboxView> result) {
			//处理返回的结果
			if (result != null) {
				LogUtil.i(TAG, "the db contained msgbox size is ::" + result.size());
				// The cast expects the model to return an ArrayList; the view gets the adapter and
				// refresh stops only when the result is non-null.
				mAdapter.addAllData((ArrayList<MessageInboxView>)result);
				mView.setAdapter(mAdapter);
				mView.stopRefresh();
			}
			if(mAdapter != null){
				// The empty page is chosen from the adapter's count, so a null result still shows
				// rows loaded earlier.
				if (mAdapter.getCount() <= 0) {
					mView.showEmptyPage();
				}else {
					mView.closeEmptyPage();
				}
			}
		}
	}
	
	
	/**
	 * 改变信箱的未读条数   为未处理的信箱转成   已经处理过了
	 * @param inbox
	 */
	public void setUnReadCountZero(final MessageInboxView inbox){
		// The unread-count update runs on a background task and nothing is reported back to the
		// view.
		new AsyncTask<Void , Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				ContactsContract.updateUnreadCountZero(UIUtils.getContentResolver(), inbox);
				return null;
			}
		}.execute();
	}

	@Override
	public boolean onStart(String apiName) {
		return true;
	}

	@Override
	public boolean onSuccess(String apiName, Object response) {
		// The refresh indicator stops on every reply, before the path is checked.
		mView.stopRefresh();
		// Each delete reply belongs to the oldest pending delete request.
		final String deletedId = apiName == "/msg/deleteMsgInbox.gg" ? pendingDeleteIds.poll() : null;
		// The id was already taken from the queue above, so a delete reply that the base class
		// handles still uses up its queued id.
		if (super.onSuccess(apiName, response)) {
			
		}else {
			// Server inbox data is only written to the database here; this path does not reload
			// the view.
			if(apiName == "/msg/getMsgInbox.gg"){
				if (response!= null && response instanceof GetMsgInboxResponse) {
					GetMsgInboxResponse response2 = (GetMsgInboxResponse) response;
					handleData(response2);		
				}
			}else if(apiName == "/msg/deleteMsgInbox.gg"){
				if (response!= null && response instanceof CommonResponse) {
					CommonResponse response2 = (CommonResponse) response;
					// Status 1 means the server accepted the delete; any other status leaves the
					// local row in place.
					if (response2.getStatus() == 1 ) {
						//成功之后
						new AsyncTask<Void, Void, Void>(){

							@Override
							protected Void doInBackground(Void... params) {
								// This deletes the id of the request this response belongs to.
								ContactsContract.delectMsgInbox(MyApplication.getInstance().getContentResolver(), deletedId);
								return null;
							}
							
							@Override
						    protected void onPostExecute(Void result) {
						        //刷新UI
						    	MyLoadTask loadTask = new MyLoadTask();
								// Runs on the main thread after the background row delete has
								// finished, so the reload sees the row gone.
								loadTask.execute();
						    }
						}.execute();
						
					}else {
						LogUtil.i(TAG, "delete msginbox fail !! ");
					}
				}
			}
			
		}
		return true;
	}


	@Override
	public boolean onFailure(String apiName, Throwable error, int errorCode,
			String errorMsg) {
		mView.stopRefresh();
		// A failed delete also takes its id off the queue, keeping later replies matched to their
		// own requests.
		if (apiName == "/msg/deleteMsgInbox.gg") {
			pendingDeleteIds.poll();
		}
		if (super.onFailure(apiName, error, errorCode, errorMsg)) {
			
		}else {
			
		}
		return true;
	}



	@Override
	void showToast(String error) {
		
	}
	
	/**
	 * 从网络中拿去数据之后判断处理
	 * @param response
	 */
	private void handleData(GetMsgInboxResponse response){
		// The msgbox-null server code stores nothing; otherwise a non-empty list is inserted in
		// one call.
		if (response.getErrorCode() == NetWorkConstants.SERVERCODE_MSGBOX_NULL) {
			//没有数据了
		}else {
			//有数据
			if (response.getListMsgBox() != null && response.getListMsgBox().size() > 0) {
				LogUtil.i(TAG , "the msgbox size is ::" + response.getListMsgBox().size());
				ContentResolver resolver = MyApplication.getInstance().getContentResolver();
				ContactsContract.insertAllData(resolver, response.getListMsgBox());
			}
		}
	}
	
	/**
	 * 获取MsgInbox
	 */
	public void getMsgInboxByUser() {
		LogUtil.i(TAG, "get msginbox by hand");
		// The portrait width and height are read from the view at the moment of the call.
		mModel.getMsgInBoxFromServer(PAGE, PAGE_SIZE,mView.getPortraitWidth(),mView.getPortraitHigh(), this);
	}

	/**
	 * 删除会话
	 * @param msgInboxId 会话ID
	 */
	public void deleteConversation(String msgInboxId) {
		if (mModel != null) {
			// The id is queued before the request is sent, so it is already there when the reply
			// is handled.
			pendingDeleteIds.add(msgInboxId);
			mModel.deleteMsgInbox(msgInboxId, this);
		}
	}
}
