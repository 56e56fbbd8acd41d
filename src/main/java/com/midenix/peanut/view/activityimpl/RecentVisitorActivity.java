/*
 * Shows the current user's recent visitors in a grid, or in its place a panel with a greeting, a
 * visitor count and a button that opens a pay page. onCreate builds the views and then asks
 * RecentVisitorPresenter for the list. The presenter answers through setAdapter, which shows the
 * grid, or through showNoMoneyLayout, which shows the panel. Both calls switch the same two views
 * in opposite directions, so the later call decides what is visible.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.RecentVisitorListAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.presenter.RecentVisitorPresenter;
import com.midenix.peanut.view.IRecentVisitorView;
import com.midenix.peanut.view.widget.NavigationBar;

public class RecentVisitorActivity extends BaseActivity implements IRecentVisitorView,View.OnClickListener {
	private RecentVisitorPresenter mPresenter;
	private GridView mGridView;
	private RelativeLayout mVistorNoMoneyLayout;
	private TextView mNick,mVisitorNum,mBtn;

	private int unReadCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recentvisitor);

		initView();
		mPresenter = new RecentVisitorPresenter(this);
		mPresenter.getVisitorList(unReadCount);
	}

	private void initView() {
		// init TopBar
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
		navigationBar.setLeftBtnOnClickListener(this);

		mGridView = (GridView) findViewById(R.id.recent_visitor_grid);
		mVistorNoMoneyLayout = (RelativeLayout) findViewById(R.id.visitor_no_money);
		mNick = (TextView) findViewById(R.id.visitor_nick);
		mVisitorNum = (TextView) findViewById(R.id.visitor_num);
		mBtn = (TextView) findViewById(R.id.visitor_btn);
		mBtn.setOnClickListener(this);

	}

	@Override
	public void setAdapter(RecentVisitorListAdapter mAdapter) {
		// The panel is hidden before the grid is shown, so only one of the two is visible at a
		// time.
		if(mVistorNoMoneyLayout!=null)mVistorNoMoneyLayout.setVisibility(View.GONE);
		if(mGridView!=null)mGridView.setVisibility(View.VISIBLE);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void startRefreshUI() {
	}

	@Override
	public void stopRefreshUI() {
	}

	@Override
	public void showNoMoneyLayout(int visitAllNum) {
		if(mVistorNoMoneyLayout!=null)mVistorNoMoneyLayout.setVisibility(View.VISIBLE);
		if(mGridView!=null)mGridView.setVisibility(View.GONE);
		
		// The greeting uses the nickname when the app holds a user view, and a fixed fallback text
		// otherwise.
		if(MyApplication.getInstance().getUserView() != null){
			mNick.setText("Hi,   "+MyApplication.getInstance().getUserView().getNickName());
		}else{
			mNick.setText("Hi,最近");
		}
		
		// A positive count is put into the visitor message, while zero or a negative value shows
		// the no-visitors text.
		if(visitAllNum>0){
			mVisitorNum.setText("有"+visitAllNum+"人来看过你");
		}else{
			mVisitorNum.setText("没有人来看过你");
		}
		
		User user = MyApplication.getInstance().getUser_2();
		// The pay button is hidden when sex equals 1 and shown for any other value.
		if (user.getSex() == 1) {
			mBtn.setVisibility(View.GONE);
		} else {
			mBtn.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.navi_left_btn:
			finish();
			break;
		case R.id.visitor_btn:
			Intent i = new Intent(RecentVisitorActivity.this, PayInterceptH5Activity.class);
			// The pay page is started for a result with request code 101.
			startActivityForResult(i, 101);
			break;
		default:
			break;
		}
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
