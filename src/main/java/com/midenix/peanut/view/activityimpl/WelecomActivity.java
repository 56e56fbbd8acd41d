/*
 * Shows the splash screen, then signs in the last stored user or opens the login screen. onCreate
 * adds a home-screen shortcut and, if no activation upload is recorded, asks WelecomPrestener to
 * upload one. Each onStart schedules goNextStep one second later and onStop cancels it, so leaving
 * early postpones the choice. goNextStep loads the newest user off the main thread. If there is
 * one, it is stored on MyApplication and LogInPresenter logs in, with getPhone and getPwd
 * supplying the credentials. Otherwise SimpleLoginActivity opens. activateSuccess makes the same
 * choice when activation completes.
 */
package com.midenix.peanut.view.activityimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.presenter.LogInPresenter;
import com.midenix.peanut.presenter.WelecomPrestener;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PreferenceUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.view.ILogInView;
import com.midenix.peanut.view.IWelecomView;

public class WelecomActivity extends BaseActivity implements ILogInView ,IWelecomView{

    private LogInPresenter mPresenter;

    private User mUser;
	
	private WelecomPrestener welecomPrestener;

    /**
     * Created with the activity on the main thread, so the delayed step runs on that thread.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mNextStepRunnable = new Runnable() {
        @Override
        public void run() {
            goNextStep();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welecom);
        initView();
        mPresenter = new LogInPresenter(this);
		welecomPrestener = new WelecomPrestener(this);
        addShortcut();
		if(PreferenceUtil.getInstance().getUpLoadActivateTAG()){
			LogUtil.i(TAG, "activate already...");
		} else {
			LogUtil.i(TAG, "naver activate ... ");
			activate();
		}
    }

	private void activate() {
		if(welecomPrestener!=null){
			welecomPrestener.uploadActivateData();
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart()");
        // Posted on every start; since onStop removes it, coming back to the screen starts a fresh
        // one-second wait.
        mHandler.postDelayed(mNextStepRunnable, 1000);

    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mNextStepRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
    }

    private void goNextStep() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Only the database read runs in the background; mUser is checked afterwards in
                // onPostExecute.
                mUser = PeanutContract.getNewestUser(getContentResolver());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (mUser != null) {
                    LogUtil.i(TAG, "the user's phone = " + mUser.getMobileNo() + " and user id = " + mUser.getUserId());
                    // The user is stored on the application before the login starts.
                    MyApplication.getInstance().setUser(mUser);
                    mPresenter.login();
                } else {
                    LogUtil.i(TAG, "no user use");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            startActivity(new Intent(WelecomActivity.this, SimpleLoginActivity.class));
                            finish();
                        }
                    });
                }
            }

        }.execute();

    }

    @Override
    public String getPhone() {
        // Logs in with the mobile number, or with the user id when the number is empty; null when
        // there is no user.
        return mUser != null ? (StringUtil.isEmpty(mUser.getMobileNo()) ? mUser.getUserId() : mUser.getMobileNo()) : null;
    }

    @Override
    public String getPwd() {
        return mUser != null ? mUser.getPassword() : null;
    }

    @Override
    public void showToast(String string) {
        ToolsUtil.showToast(this, string);
    }

    @Override
    public void moveToNext(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
        finish();
    }

    @Override
    public void startLogin() {
        startActivity(new Intent(this,SimpleLoginActivity.class));
		finish();
    }

    @Override
    public void thirdPartyLogin() {

    }

    @Override
    public double getLatitude() {
        // Each read also copies the base class's latitude into MyApplication; getLongitude does
        // the same.
        MyApplication.getInstance().setLatitude(super.getLatitude());
        return super.getLatitude();
    }

    @Override
    public double getLongitude() {
        MyApplication.getInstance().setLongitude(super.getLongitude());
        return super.getLongitude();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

	@Override
	public void activateSuccess() {
		// mUser is still null if activation finishes before goNextStep has loaded it, and then the
		// login screen opens.
		if(mUser != null){
			mPresenter.login();
		} else {
			startActivity(new Intent(this, SimpleLoginActivity.class));
		}
		finish();
	}

    private void addShortcut() {
        // Asks the launcher by broadcast for a shortcut that opens this activity. The duplicate
        // extra asks it not to add a second copy, since this runs on every onCreate.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        // 快捷方式的标题
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

        // 不允许重复创建
        shortcut.putExtra("duplicate", false);

        // 指定当前的Activity为快捷方式启动的对象
        Intent shortcutIntent = new Intent("android.intent.action.MAIN");
        shortcutIntent.setClassName(this, getClass().getName());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        // 快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                .fromContext(this, R.drawable.ic_launcher);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        sendBroadcast(shortcut);
    }
}
