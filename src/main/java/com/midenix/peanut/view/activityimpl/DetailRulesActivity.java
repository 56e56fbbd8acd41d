/*
 * A static rules screen whose only behaviour is closing when the navigation bar's left button is
 * pressed.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.view.View;

import com.midenix.peanut.R;
import com.midenix.peanut.view.widget.NavigationBar;

public class DetailRulesActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_rules);
		initView();
	}

	private void initView() {
		NavigationBar nb = (NavigationBar) findViewById(R.id.navigation);
		nb.setLeftBtnOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the left button has this listener, so any other ID does nothing.
		switch (v.getId()) {
		case R.id.navi_left_btn:
			this.finish();
			break;
		}

	}

}
