/*
 * Settings screen that routes each row tap to another activity, to the share panel, or to an
 * app-store rating intent. The VIP row is hidden when the current user's sex value is 0 and shown
 * for any other value. Share platforms and content are configured in onCreate so the share row can
 * open the panel later. onActivityResult passes results to the SSO handler registered for the
 * request code.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.share.library.UmengOauthUtils;
import com.share.library.UmengShareUtils;
import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.view.widget.NavigationBar;
import com.umeng.socialize.sso.UMSsoHandler;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_setting);
		
		
		NavigationBar navi = (NavigationBar) findViewById(R.id.navigation);
		navi.setLeftBtnOnClickListener(this);
		
		findViewById(R.id.a_setting_about).setOnClickListener(this);
		findViewById(R.id.a_setting_push).setOnClickListener(this);
		findViewById(R.id.a_setting_feedback).setOnClickListener(this);
		findViewById(R.id.a_setting_blacklist).setOnClickListener(this);
		findViewById(R.id.a_setting_share).setOnClickListener(this);
		findViewById(R.id.a_setting_score).setOnClickListener(this);
		findViewById(R.id.a_vip_service).setOnClickListener(this);
		// With no user view, the VIP row keeps whatever visibility the layout gives it.
		if(MyApplication.getInstance().getUserView()!=null)
		{
			if(MyApplication.getInstance().getUserView().getSex()==0)
			{
				findViewById(R.id.a_vip_service).setVisibility(View.GONE);
			}else {
				findViewById(R.id.a_vip_service).setVisibility(View.VISIBLE);
			}
		}
		
		// Configured once at creation, before any click can reach openShare.
		UmengShareUtils.configPlatforms(this);
		UmengShareUtils.setShareContent(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left_btn:
			finish();
			break;
		case R.id.a_vip_service:
			startActivity(new Intent(getApplicationContext(), VipServiceActivity.class));
			break;
		case R.id.a_setting_push:
			startActivity(new Intent(getApplicationContext(), PushSettingActivity.class));
			break;
			
		case R.id.a_setting_feedback:
			startActivity(new Intent(getApplicationContext(),FeedBackActivity.class));
			break;
		case R.id.a_setting_blacklist:
			startActivity(new Intent(getApplicationContext(), BlackListActivity.class));
			break;
		case R.id.a_setting_share:
			UmengShareUtils.openShare(this);
			break;
		case R.id.a_setting_score:
			// startActivity throws ActivityNotFoundException when no installed app handles the
			// rating intent; catching and logging it means the tap then does nothing instead of
			// crashing.
			try {
				startActivity(IntentUtils.marketScore(getApplicationContext()));
			} catch (Exception e) {
				LogUtil.e(TAG, "", e);
			}
			break;
		case R.id.a_setting_about:
			startActivity(new Intent(getApplicationContext(), AboutActivity.class));
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null handler means this result did not come from a social-login request, so only the
		// super call handles it.
		UMSsoHandler mUMSsoHandler = UmengOauthUtils.getService().getConfig().getSsoHandler(requestCode);
		if (mUMSsoHandler != null) {
            mUMSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            if (data != null) {
                Bundle _bundle = data.getExtras();  
                if (_bundle != null) {
                    // only keys are logged; values may carry auth tokens
                    for (String key : _bundle.keySet()) {  
                    	LogUtil.e(TAG, "KEY--" + key);
                    } 
                }
            }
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
