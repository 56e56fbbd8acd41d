/*
 * Shows the notices of one inbox conversation, passed in as the "key_inbox" extra, through
 * NotiPresenter, which delivers the adapter via setAdapter. The notices are fetched on creation
 * and again whenever the insert_one_data URI is notified. The static MyApplication.isChatPage flag
 * is set while this activity exists. onDestroy clears that flag and unregisters the observer.
 */
package com.midenix.peanut.view.activityimpl;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.NotiListAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.ContactsContract;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.presenter.NotiPresenter;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.view.INoticView;
import com.midenix.peanut.view.widget.NavigationBar;

public class NotificationActivity extends BaseActivity implements View.OnClickListener, INoticView {

	private NavigationBar mNavigationBar;
	private NotiPresenter mPresenter;
	private ListView mListView;

	private MessageInboxView inbox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		// This may be null if the extra is absent; the same object is passed to every getNoti
		// call.
		inbox = getIntent().getParcelableExtra("key_inbox");
		initView();
		mPresenter = new NotiPresenter(this);
		mPresenter.getNoti(inbox);
		// A stored notice updates its conversation row, which notifies this URI.
		getContentResolver().registerContentObserver(
				Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "contacts/insert_one_data"), false, insertAllObserver);
		// Static flag shared with the rest of the app; it stays true until onDestroy.
		MyApplication.isChatPage = true;
	}

	private void initView() {
		mNavigationBar = (NavigationBar) findViewById(R.id.navigation);
		mNavigationBar.setLeftBtnOnClickListener(this);
		mListView = (ListView) findViewById(R.id.notification_listview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private void setTopBarViewVisible() {
		mNavigationBar.setLeftLayoutVisiable(View.VISIBLE);
	}

	@Override
	public void setListShowLast() {
		// Selects the last row, at index count minus one, so with ten rows it selects index 9.
		mListView.setSelection(mListView.getCount() - 1);
	}

	@Override
	public void setAdapter(NotiListAdapter mAdapter) {
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void startRefreshUI() {

	}

	@Override
	public void stopRefreshUI() {

	}
	
	private ContentObserver insertAllObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			LogUtil.i(TAG, "the notic data changed !!");
			// The null check keeps the callback harmless if it fires while mPresenter is still
			// unset.
			if (mPresenter != null) {
				mPresenter.getNoti(inbox);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(insertAllObserver);
		MyApplication.isChatPage = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
