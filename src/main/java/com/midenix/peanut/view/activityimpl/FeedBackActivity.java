/*
 * A feedback form with a 140-character limit and a live counter. The right navigation button is
 * enabled only while the field has text. Sending passes the trimmed text to FeedBackPresenter
 * while a progress dialog is shown. Its callbacks close the dialog, and success also closes the
 * screen. The help entry opens DetailRulesActivity.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.presenter.FeedBackPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IFeedBackView;
import com.midenix.peanut.view.custome.MyTextWatcher;
import com.midenix.peanut.view.widget.NavigationBar;

public class FeedBackActivity extends BaseActivity implements
		View.OnClickListener, IFeedBackView {
	private EditText mContentET;
	private TextView mPromptTV;
	private NavigationBar mNavigationBar;
	private FeedBackPresenter mPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_feedback);
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
		navigationBar.setLeftBtnOnClickListener(this);
		initView();
		setListener();

		mPresenter = new FeedBackPresenter(this);
	}

	private void initView() {
		mNavigationBar = (NavigationBar) findViewById(R.id.navigation);
		mNavigationBar.setLeftBtnOnClickListener(this);
		mNavigationBar.setRightBtnOnClickListener(this);
		mContentET = (EditText) findViewById(R.id.a_feedback_et);
		mPromptTV = (TextView) findViewById(R.id.send_trend_text_num_prompt);
		findViewById(R.id.rechargeable_help).setOnClickListener(this);
	}

	private void setListener() {
		mContentET.addTextChangedListener(new MyTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int length = s.toString().length();
				// Text longer than 140 characters is cut to its first 140. Because setText fires
				// this watcher again, a pasted 150-character text leads to a second call with
				// length 140, which sets the counter to "140/140".
				if (length > 140) {
					mContentET.setText(s.subSequence(0, 140));
				} else {
					mPromptTV.setText(length + "/140");
				}
				// Runs on every change, including the outer call made after truncation, so the
				// button state always matches the latest length.
				setClickable(length > 0 ? true : false);
			}

		});
	}

	/**
	 * Package-private. It toggles the right button's clickability and swaps its background to
	 * match.
	 */
	void setClickable(boolean flag) {
		mNavigationBar.setRightBtnClickable(flag);
		// setRightBtnBackgroun为了区分clickable状态
		if (flag) {
			mNavigationBar
					.setRightBtnBackgroun(R.drawable.send_trend_bg_foc_selector);
		} else {
			mNavigationBar.setRightBtnBackgroun(R.drawable.send_trend_btn_bg_def);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left_btn:
			this.finish();
			break;
		case R.id.navi_right_btn:
			// The button is enabled even for whitespace, but trimming here sends spaces-only text
			// to the toast instead of the presenter.
			String content = mContentET.getText().toString().trim();
			if (StringUtil.isEmpty(content)) {
				UIUtils.showToastSafe("写点什么吧");
			} else {
				DialogUtils
						.showProgressFragment(null, getSupportFragmentManager());
				mPresenter.sendMsg(content);
			}
			break;
		case R.id.rechargeable_help:
			startActivity(new Intent(this, DetailRulesActivity.class));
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

	@Override
	public void onSendMsgSuccess() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("O(∩_∩)O谢谢反馈");
		finish();
	}

	@Override
	public void onSendMsgFailed() {
		// On failure the screen and its text stay, so the user can resend.
		UIUtils.showToastSafe("提交失败，请稍后再试");
		DialogUtils.closeProgressFragment();
	}

}
