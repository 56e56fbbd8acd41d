/*
 * Shows the notice list for a message inbox. getNoti loads stored notices into the adapter on a
 * background task and at the same time asks the server for new ones. A server reply that carries
 * messages is inserted into the store on another background task, and the list is then reloaded
 * from the store, so the adapter shows what the database holds rather than the raw reply. Start
 * events and failures are ignored.
 */
package com.midenix.peanut.presenter;

import android.os.AsyncTask;

import com.midenix.peanut.adapter.NotiListAdapter;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.model.impl.NotiModelImpl;
import com.midenix.peanut.model.response.GetMsgReponse;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.INoticView;

import java.util.ArrayList;

/**
 * @ClassName: NotiPresenter 
 * @Description: 信箱-我的信箱-消息Tab
 */
public class NotiPresenter extends Presenter {

	private INoticView mView;
	private NotiModelImpl mModel;
	private NotiListAdapter mAdapter;
	private MessageInboxView mInbox;

	public NotiPresenter(INoticView view) {
		mView = view;
		mModel = new NotiModelImpl();
		mAdapter = new NotiListAdapter();
		// The adapter is attached once, here; later loads change its contents in place.
		view.setAdapter(mAdapter);
	}
	
	public void getNoti(MessageInboxView inbox) {
		mInbox = inbox;
		// The local load and the server request start together, so stored notices can appear
		// before the server answers.
		new MyTask().execute();
		mModel.getNotiFromServer(this);
	}

	private class MyTask extends AsyncTask<String, Void, ArrayList<MessageView>>{
		@Override
		protected void onPreExecute() {
			LogUtil.i(TAG, "begin init notic list !!");
		}
	
		@Override
		protected ArrayList<MessageView> doInBackground(String... params) {
			return mModel.getNotiList();
		}
		
		@Override
		protected void onPostExecute(ArrayList<MessageView> result) {
			// A null or empty result leaves the current list untouched; otherwise the list is
			// cleared and refilled, and the view jumps to the last item.
			if (result != null && result.size() > 0) {
				LogUtil.i(TAG, "the notic db size is ::" + result.size());
				mAdapter.clearList();
				mAdapter.addAllData(result);
				mView.setListShowLast();
			}
		}
	}

	@Override
	public boolean onSuccess(String apiName, Object response) {
		// Only replies the base class did not handle, and that are a GetMsgReponse, are processed.
		if (!super.onSuccess(apiName, response) && response instanceof GetMsgReponse) {
			final ArrayList<MessageView> list = ((GetMsgReponse) response).getMsgList();
			if (list != null && list.size() > 0) {
				// Stored like pushed notices, then the list reloads from the store.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						for (MessageView msg : list) {
							MessageContract.InsertMsg(UIUtils.getContentResolver(), msg);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// The reload starts on the main thread once every insert has finished.
						new MyTask().execute();
					}
				}.execute();
			}
		}
		return true;
	}

	@Override
	public boolean onStart(String apiName) {
		return true;
	}

	@Override
	public boolean onFailure(String apiName, Throwable error, int errorCode,
			String errorMsg) {
		return true;
	}
}
