/*
 * Shows a notification list view under a navigation bar whose left button closes the screen.
 * getListView exposes that list view to other code.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.midenix.peanut.R;
import com.midenix.peanut.view.widget.NavigationBar;

public class HxNotiActivity extends BaseActivity implements View.OnClickListener {

	private NavigationBar mNavigationBar;
	private ListView mListView;
	private final int pagesize = 20;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hx_noti);
		initView();
		
	}

	private void initView() {
		// 初始化控件对象
		mNavigationBar = (NavigationBar) findViewById(R.id.navigation);
		mNavigationBar.setLeftBtnOnClickListener(this);
		mListView = (ListView) findViewById(R.id.notification_listview);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left_btn:
			this.finish();
			break;
		}
	}

	/**
	 * Returns null until onCreate has run initView.
	 */
	public ListView getListView() {
		return mListView;
	}
}
