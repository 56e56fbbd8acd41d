/*
 * Fills a conversation list for the MysteryManView from the model's conversations, and can clear
 * one conversation's unread count on a background task. getDataList reads on the calling thread
 * and sets the adapter only when the model returns a list.
 */
package com.midenix.peanut.presenter;

import android.os.AsyncTask;

import com.midenix.peanut.adapter.MysterManListAdapter;
import com.midenix.peanut.dao.ContactsContract;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.model.impl.MsgBoxModelImpl;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.MysteryManView;

import java.util.ArrayList;

public class MysteryMainPresenter{
	private MysteryManView mView;
	private MsgBoxModelImpl model = new MsgBoxModelImpl();
	private MysterManListAdapter mAdapter;
	
	public MysteryMainPresenter(MysteryManView mView) {
		this.mView = mView;
		mAdapter = new MysterManListAdapter();
	}
	
	public void getDataList(){
		// The cast expects getConversations to return an ArrayList; this read runs on the caller's
		// thread.
		ArrayList<MessageInboxView> mysteryManCons = (ArrayList<MessageInboxView>) model.getConversations();
		if(mysteryManCons != null){
			mAdapter.addAllData(mysteryManCons);
			mView.setAdapter(mAdapter);
		}
	}
	
	public void setUnReadCountZero(final MessageInboxView inbox){
		// The unread-count update runs off the main thread and reports nothing back.
		new AsyncTask<Void , Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				ContactsContract.updateUnreadCountZero(UIUtils.getContentResolver(), inbox);
				return null;
			}
		}.execute();
	}
	
}
