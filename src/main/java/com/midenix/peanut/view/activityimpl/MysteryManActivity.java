/*
 * Lists message-inbox conversations supplied by MysteryMainPresenter, which builds the adapter and
 * hands it back through setAdapter. The list loads once on creation and reloads whenever the
 * contacts provider notifies the insert_one_data URI. The observer is registered in onCreate and
 * removed in onDestroy. Tapping a row opens ChatActivity for most conversation types and always
 * clears that row's unread count.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.MysterManListAdapter;
import com.midenix.peanut.dao.ContactsContract;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.presenter.MysteryMainPresenter;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.view.MysteryManView;
import com.midenix.peanut.view.widget.NavigationBar;

public class MysteryManActivity extends BaseActivity implements MysteryManView {

	private MysteryMainPresenter mPresenter;
	private ListView mMysteryManList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystery_man);
		initView();
		mPresenter = new MysteryMainPresenter(this);
		mPresenter.getDataList();
		// The observer is registered after the presenter exists, because its callback calls
		// mPresenter. notifyForDescendants is false, so only this exact URI triggers a reload.
		Uri uri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "contacts/insert_one_data");
		getContentResolver().registerContentObserver(uri, false, mContentObserver);
	}

	private void initView() {
		NavigationBar navigation = (NavigationBar) findViewById(R.id.navigation);
		navigation.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mMysteryManList = (ListView) findViewById(R.id.mystery_main_list);
		mMysteryManList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessageInboxView inbox = (MessageInboxView) mMysteryManList.getAdapter().getItem(position);
				// 这些会话类型不打开聊天页面
				switch (String.valueOf(inbox.getConversationType())) {
				// The type is compared in its string form, so type 3 matches "3" and opens
				// nothing, while type 1 or 7 falls through to default.
				case "2":
				case "3":
				case "4":
				case "5":
				case "6":
					break;
				default:
					Intent intent = new Intent(MysteryManActivity.this, ChatActivity.class);
					// The shadow flag is set on the item before it is parcelled into the intent,
					// so ChatActivity receives it already set.
					inbox.setIsShadowShow(1);
					intent.putExtra("key_inbox", inbox);
					startActivity(intent);
					break;
				}

				// The unread count is reset for every tapped type, including those that open
				// nothing; the adapter refresh then redraws the cleared badge.
				inbox.setUreadCount(0);
				mPresenter.setUnReadCountZero(inbox);
				((MysterManListAdapter) mMysteryManList.getAdapter()).notifyDataSetChanged();
			}

		});
	}

	/**
	 * The Handler is created on the thread that builds the activity, so onChange and the reload it
	 * starts run on that thread.
	 */
	private ContentObserver mContentObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			LogUtil.i(TAG, "the msginbox data is changed");
			mPresenter.getDataList();
		}
	};

	@Override
	public void setAdapter(MysterManListAdapter mAdapter) {
		// A null adapter, or a call made before initView has found the list, is ignored.
		if (mAdapter != null && mMysteryManList != null) {
			mMysteryManList.setAdapter(mAdapter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(mContentObserver);
	}
}
