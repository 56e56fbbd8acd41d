/*
 * Payment-complete screen whose two exits, the navigation left button and system back, both set
 * result 202 before closing, so the caller can tell this screen was left.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.view.View;

import com.midenix.peanut.R;
import com.midenix.peanut.view.widget.NavigationBar;

public class PayCompleteActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_complete);
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
		navigationBar.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						setResult(202);
						finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives 202.
		setResult(202);
		super.onBackPressed();
	}
}
