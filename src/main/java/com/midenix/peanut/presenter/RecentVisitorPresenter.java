/*
 * Loads recent visitors for an IRecentVisitorView from two sources that share one
 * RecentVisitorListAdapter: the local VisitorContract table, read in a background task, and the
 * server, reached through RecentVisitorModelImpl. Server requests ask for the first page of 50
 * visitors, using the d_192 size as avatar width and height, together with an unread count.
 * onStart shows a progress dialog, which onSuccess and onFailure close. handleData shows a pay
 * screen for non-VIP users and fills the adapter for VIP users.
 */
package com.midenix.peanut.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.RecentVisitorListAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.VisitorContract;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.model.bean.VisitorMsgView;
import com.midenix.peanut.model.impl.RecentVisitorModelImpl;
import com.midenix.peanut.model.request.GetVisitorRequest;
import com.midenix.peanut.model.response.GetVisitorResponse;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.view.IRecentVisitorView;
import com.midenix.peanut.view.activityimpl.RecentVisitorActivity;

import java.util.ArrayList;

public class RecentVisitorPresenter extends Presenter {

	private IRecentVisitorView mView;
	private RecentVisitorModelImpl mModel;
	//请求数据：第几页
	private int page = 1;
	//请求数据：每页的数据个数
	private int size = 50;
	/**
	 * One adapter serves both sources; each fill clears it first, so database and server results
	 * replace each other instead of adding up.
	 */
	private RecentVisitorListAdapter mAdapter;
	private int width;

	public RecentVisitorPresenter(IRecentVisitorView view){
		this.mView = view;
		mModel = new RecentVisitorModelImpl();
		// The same pixel size is sent as both width and height in every request.
		width = (int) MyApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.d_192);
		mAdapter = new RecentVisitorListAdapter();
	}
	
	public void getVisitorFromDb(){
		new AsyncTask<Void, Void, ArrayList<VisitorMsgView>>() {

			@Override
			protected ArrayList<VisitorMsgView> doInBackground(Void... params) {
				ContentResolver resolver = MyApplication.getInstance().getContentResolver();
				return (ArrayList<VisitorMsgView>) VisitorContract.getVistorList(resolver);
			}
			
			@Override
			protected void onPostExecute(ArrayList<VisitorMsgView> result) {
				// When the database is empty, the code only logs, and the adapter keeps whatever
				// it already holds.
				if(result == null || result.size() <= 0){
					LogUtil.i(TAG, "the visitors size from db is 0 and so get from server");
				}else{
					LogUtil.i(TAG, "the visitors from db size is ::" + result.size());
					// The database path fills the adapter but does not attach it to the view; only
					// handleData calls setAdapter.
					mAdapter.clearList();
					mAdapter.addVisitors(result);
				}
			}
		}.execute();
	}

	/**
	 * The unread count comes from the inbox entry; the overload below takes it directly and
	 * otherwise builds the same request.
	 */
	public void getVisitorList(MessageInboxView inboxView) {
		GetVisitorRequest request = new GetVisitorRequest();
		request.setHeight(width);
		request.setWidth(width);
		request.setSize(size);
		request.setPage(page);
		request.setUnReadCount(inboxView.getUreadCount());
		mModel.getVistorList(request, this);
	}

	public void getVisitorList(int unReadCount) {
		GetVisitorRequest request = new GetVisitorRequest();
		request.setHeight(width);
		request.setWidth(width);
		request.setSize(size);
		request.setPage(page);
		request.setUnReadCount(unReadCount);
		mModel.getVistorList(request, this);
	}

	@Override
	public boolean onStart(String apiName) {
		// The cast requires the view to be a RecentVisitorActivity, since the dialog needs its
		// fragment manager.
		DialogUtils.showProgressFragment(null, ((RecentVisitorActivity)mView).getSupportFragmentManager());
		return super.onStart(apiName);
	}

	@Override
	public boolean onSuccess(String url, Object obj) {
		DialogUtils.closeProgressFragment();
		// Visitor data is processed only when the base class has not already handled the response
		// as an error.
		boolean isHandle = super.onSuccess( url, obj);
		if(!isHandle){
			if(url == "/msg/getVisitorList.gg" && obj instanceof GetVisitorResponse){
				GetVisitorResponse visitorResponse = (GetVisitorResponse) obj;
				handleData(visitorResponse);
			}
		}
		return true;
	}

	@Override
	public boolean onFailure(String url, Throwable error, int statusCode,
			String strMsg) {
		DialogUtils.closeProgressFragment();
		return super.onFailure(url, error, statusCode, strMsg);
	}
	
	/**
	 * 处理获取到的数据
	 * @param visitorResponse GetVisitorResponse
	 * @return void
	 */
	private void handleData(GetVisitorResponse visitorResponse) {
		LogUtil.i(TAG, "my level is vip ?  --->" + visitorResponse.getIsVip());
		// isVip 0 shows the pay layout with the total number of visits; 1 fills the list; any
		// other value changes nothing.
		if(visitorResponse.getIsVip() == 0){
			mView.showNoMoneyLayout(visitorResponse.getVisitAllNum());
		}else if(visitorResponse.getIsVip() == 1){
			// An empty VIP list returns before setAdapter, so the view and the adapter stay as
			// they were.
			if(visitorResponse.getVisitorViewList() == null || visitorResponse.getVisitorViewList().size() <= 0){
				LogUtil.i(TAG, visitorResponse.getErrorCode() + "::::" + visitorResponse.getErrorMsg());
				return;
			}
			mView.setAdapter(mAdapter);
			mAdapter.clearList();
			mAdapter.addVisitors(visitorResponse.getVisitorViewList());
		}
	}

}
