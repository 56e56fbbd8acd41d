/*
 * Shows the account ID and bound mobile number taken from the user held by MyApplication. It links
 * to password change and to phone binding. Binding starts with request code 10. A result code of 1
 * then reloads the number from the stored user and hides the bind button.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.widget.NavigationBar;

public class CountSecurityActivity extends BaseActivity implements
		View.OnClickListener {
	// 账号
	private TextView mCountIdTV;
	// 手机号
	private TextView mUserNameTV;
	// 绑定手机号的按钮
	private TextView mMobileBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_count_security);
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
		navigationBar.setLeftBtnOnClickListener(this);
		mCountIdTV = (TextView) findViewById(R.id.a_count_id);
		mUserNameTV = (TextView) findViewById(R.id.a_count_username);
		mMobileBtn = (TextView) findViewById(R.id.mobile_bundle);
		mMobileBtn.setOnClickListener(this);

		mCountIdTV.setText(MyApplication.getInstance().getUser_2().getUserId());
		if (MyApplication.getInstance().getUser_2() != null) {
			String mobile = MyApplication.getInstance().getUser_2().getMobileNo();
			// A number counts as bound only if it is non-empty and exactly 11 characters long. For
			// example, a 7-character value still shows the bind button and leaves the number text
			// at its layout default.
			if (StringUtil.isEmpty(mobile) || mobile.length() != 11) {
				mMobileBtn.setVisibility(View.VISIBLE);
			} else {
				mUserNameTV.setText(mobile);
				mMobileBtn.setVisibility(View.GONE);
			}
		}

		findViewById(R.id.a_count_modifypsw).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left_btn:
			this.finish();
			break;
		case R.id.mobile_bundle:
			Intent intent = new Intent(this, AccountBindleActivity.class);
			// Request code 10 is the value that onActivityResult matches.
			startActivityForResult(intent, 10);
			break;
		case R.id.a_count_modifypsw:
			Intent getCodeIntent = new Intent(getApplicationContext(),
					CountModifyActivity.class);
			startActivity(getCodeIntent);
			break;
		case R.id.a_setting_about:
			Intent aboutIntent = new Intent(getApplicationContext(),
					AboutActivity.class);
			startActivity(aboutIntent);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The number is read from the stored user, not from the returned Intent data. Any other
		// request or result code changes nothing here.
		if (requestCode == 10 && resultCode == 1) {
			String mobile = MyApplication.getInstance().getUser_2().getMobileNo();
			mUserNameTV.setText(mobile);
			mMobileBtn.setVisibility(View.GONE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
