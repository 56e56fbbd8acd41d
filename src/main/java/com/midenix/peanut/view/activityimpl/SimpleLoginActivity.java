/*
 * Splash-style entry screen. One second after creation it loads the newest stored user off the
 * main thread, then either logs that user in through the login presenter or reveals the login
 * options. While the preference activation tag is false, it also asks the welcome presenter to
 * upload activation data. The sign-up and account buttons open other screens and finish this one.
 * The three platform buttons start an authorization whose success callback keeps the platform user
 * info, queues a portrait download, and asks the presenter for a third-party login;
 * currentPlatforms records the platform so onActivityResult can route the result to the matching
 * SDK.
 */
package com.midenix.peanut.view.activityimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.share.library.LoginCallBack;
import com.share.library.QQUtil;
import com.share.library.ThirdUserInfo;
import com.share.library.UmengOauthUtils;
import com.share.library.WXLoginUtils;
import com.share.library.view.Platforms;
import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.presenter.LogInPresenter;
import com.midenix.peanut.presenter.WelecomPrestener;
import com.midenix.peanut.util.FileUtil;
import com.midenix.peanut.util.ImageBitmapLoader;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PreferenceUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ILogInView;
import com.midenix.peanut.view.IWelecomView;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Set;

public class SimpleLoginActivity extends BaseActivity implements View.OnClickListener,
        ILogInView, ViewPager.OnPageChangeListener, IWelecomView {

    private ImageView sinaBtn, QQBtn, weChatBtn;

    private Button signin, login;
    private LogInPresenter mLogInPresenter;
    private WelecomPrestener welecomPrestener;

    private ImageView mLogo;
    private ImageView mSlogn;
    private LinearLayout loginLayout;
    /**
     * Written by the background task in goNextStep; getPhone and getPwd return null while it is
     * still null.
     */
    private User mUser;

    /**
     * Profile from the last successful platform authorization; thirdPartyLogin forwards it to
     * sign-up when it is set.
     */
    private ThirdUserInfo mThirdUserInfo;

    /**
     * Posts mNextStepRunnable on the main looper; onDestroy removes it, so a destroyed activity
     * never starts goNextStep.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mNextStepRunnable = new Runnable() {
        @Override
        public void run() {
            goNextStep();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_login);

        mLogInPresenter = new LogInPresenter(this);
        welecomPrestener = new WelecomPrestener(this);

        initView();
        initEvents();
        // The upload is requested only while the stored tag is false, so it is skipped on later
        // launches once the tag is set.
        if (PreferenceUtil.getInstance().getUpLoadActivateTAG()) {
            LogUtil.i(TAG, "activate already...");
        } else {
            LogUtil.i(TAG, "naver activate ... ");
            activate();
        }
        // The choice between auto-login and showing the login buttons is made one second after
        // creation.
        mHandler.postDelayed(mNextStepRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the pending runnable is removed; a goNextStep task that has already started is not
        // cancelled.
        mHandler.removeCallbacks(mNextStepRunnable);
    }

    /**
     * The content-resolver query runs in doInBackground, off the main thread; onPostExecute runs
     * on the main thread, so view changes and presenter calls happen there.
     */
    private void goNextStep() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                mUser = PeanutContract.getNewestUser(getContentResolver());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // With a stored user, it becomes the application's current user before the
                // presenter logs in, and getPhone and getPwd can then supply its credentials.
                if (mUser != null) {
                    LogUtil.i(TAG, "the user's phone = " + mUser.getMobileNo() +
                            " and user id = " + mUser.getUserId());
                    MyApplication.getInstance().setUser(mUser);
                    mLogInPresenter.login();
                } else {
                    LogUtil.i(TAG, "no user use");
                    showLogin();
                }
            }
        }.execute();
    }

    /**
     * The login layout appears, the slogan is hidden, and the logo's top margin is reduced
     * relative to its current value. For example, if dip2px(50) returns 150, a margin of 200
     * becomes 50. Both goNextStep and startLogin reach this method.
     */
    private void showLogin() {
        loginLayout.setVisibility(View.VISIBLE);
        mSlogn.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLogo.getLayoutParams();
        LogUtil.i(TAG, "margin top ==" + params.topMargin);
        params.topMargin -= UIUtils.dip2px(50);
        mLogo.setLayoutParams(params);
    }

    private void activate() {
        if (welecomPrestener != null) {
            welecomPrestener.uploadActivateData();
        }
    }

    private void initView() {
        sinaBtn = (ImageView) findViewById(R.id.login_with_sina);
        QQBtn = (ImageView) findViewById(R.id.login_with_qq);
        weChatBtn = (ImageView) findViewById(R.id.login_with_wechat);

        signin = (Button) findViewById(R.id.login_with_sigin);
        login = (Button) findViewById(R.id.login_with_account);

        mLogo = (ImageView) findViewById(R.id.simple_login_logo);
        mSlogn = (ImageView) findViewById(R.id.simple_login_slogn);
        loginLayout = (LinearLayout) findViewById(R.id.simple_login_layout);
    }

    private void initEvents() {
        sinaBtn.setOnClickListener(this);
        QQBtn.setOnClickListener(this);
        weChatBtn.setOnClickListener(this);

        signin.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The sign-up and account buttons finish this screen after starting the next one; the
        // platform buttons keep it open so the authorization result can return here.
        switch (v.getId()) {
            case R.id.login_with_sigin:
                Intent intent = new Intent(this, SelectSexActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.login_with_account:
                Intent intent1 = new Intent(this, LogInActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.login_with_sina:
                loginByWeibo();
                break;
            case R.id.login_with_qq:
                loginByQQ();
                break;
            case R.id.login_with_wechat:
                loginByWechat();
                break;

        }
    }

    /**
     * Set before each authorization starts; onActivityResult skips SDK dispatch while it is null.
     */
    private Platforms currentPlatforms;

    private void loginByWechat() {
        currentPlatforms = Platforms.WEIXIN;
        WXLoginUtils.login(this, new LoginCallBack() {

            @Override
            public void onError() {
                UIUtils.showToastSafe("授权出错");
            }

            @Override
            public void onComplete(int ret, ThirdUserInfo info) {
                // WeChat success is reported as 200 here, while the QQ flow treats 0 as success.
                if (ret == 200) {
                    if (!StringUtil.isEmpty(info.getPortrait())) {
                        // Names the file from the icon dir plus "portait", the current millisecond
                        // time and ".jpg", for example portait123.jpg, so repeated logins get
                        // distinct files.
                        String localPath = FileUtil.getIconDir() + "portait" + System.currentTimeMillis() + ".jpg";
                        ImageBitmapLoader.loadFromNetInBackground(info.getPortrait(),
                                localPath);
                        // The URL is swapped for the local path immediately, without waiting for
                        // the background download, so later consumers receive the file path rather
                        // than the remote URL.
                        info.setPortrait(localPath);
                    }
                    mThirdUserInfo = info;
                    mLogInPresenter.thirdPartyLogin(mThirdUserInfo.getUid());
                } else {
                    UIUtils.showToastSafe("授权异常");
                }
            }

            @Override
            public void onCancel() {
                UIUtils.showToastSafe("取消授权");
            }
        });
    }

    private void loginByQQ() {
        currentPlatforms = Platforms.QQ;
        QQUtil.getInstance(getApplicationContext()).login(this, new LoginCallBack() {
            @Override
            public void onError() {
                UIUtils.showToastSafe("授权出错");
            }

            @Override
            public void onComplete(int ret, ThirdUserInfo info) {
                // QQ signals success with ret 0; any other value shows an error toast, and no
                // login request is made.
                if (ret == 0) {
                    if (!StringUtil.isEmpty(info.getPortrait())) {
                        String localPath = FileUtil.getIconDir() + "portait" + System.currentTimeMillis() + ".jpg";
                        ImageBitmapLoader.loadFromNetInBackground(info.getPortrait(),
                                localPath);
                        info.setPortrait(localPath);
                    }
                    mThirdUserInfo = info;
                    mLogInPresenter.thirdPartyLogin(mThirdUserInfo.getUid());
                } else {
                    UIUtils.showToastSafe("授权异常");
                }
            }

            @Override
            public void onCancel() {
                UIUtils.showToastSafe("取消授权");

            }

        });

    }

    private void loginByWeibo() {
        currentPlatforms = Platforms.SINA;

        UmengOauthUtils.setSinaSSO(this);
        // Only a completion callback is supplied here, so any status other than 200 ends in a
        // single generic toast.
        UmengOauthUtils.sinaOauth(this, new UmengOauthUtils.SinaCallback() {

            @Override
            public void onComplete(int status, ThirdUserInfo info) {
                if (status == 200) {
                    // The same object is stored before its portrait is rewritten, so
                    // mThirdUserInfo still ends up holding the local path.
                    mThirdUserInfo = info;
                    if (!StringUtil.isEmpty(info.getPortrait())) {
                        String localPath = FileUtil.getIconDir() + "portait" + System.currentTimeMillis() + ".jpg";
                        ImageBitmapLoader.loadFromNetInBackground(info.getPortrait(),
                                localPath);
                        info.setPortrait(localPath);
                    }
                    mLogInPresenter.thirdPartyLogin(mThirdUserInfo.getUid());
                } else {
                    UIUtils.showToastSafe("用户信息获取异常");
                }
            }

        });
    }

    @Override
    public String getPhone() {
        // The mobile number falls back to the user id when it is empty. For example, a user with
        // mobile "" and id "42" yields "42", and no user yields null.
        return mUser != null ? StringUtil.isEmpty(mUser.getMobileNo()) ?
                mUser.getUserId() : mUser.getMobileNo() : null;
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void activateSuccess() {

    }

    /**
     * Starts the activity class the presenter chose and finishes this screen, so back does not
     * return to it.
     */
    @Override
    public void moveToNext(Class<? extends Activity> activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        finish();
    }

    @Override
    public void startLogin() {
        showLogin();
    }

    /**
     * Opens sign-up (sex, then profile completion), passing the third-party info when a platform
     * callback supplied it.
     */
    @Override
    public void thirdPartyLogin() {
        Intent intent = new Intent(this, SelectSexActivity.class);
        // Without a platform callback, for example after a presenter-driven call, sign-up starts
        // with no extra.
        if (mThirdUserInfo != null) {
            intent.putExtra("KEY_THIRDPARTY_USERINFO", mThirdUserInfo);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "OOKEY-onActivityResult");
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Set<String> keySet = bundle.keySet();
                // only key names are logged, values may hold auth tokens
                for (String key : keySet) {
                    LogUtil.e(TAG, "OOKEY--" + key);
                }
            }
        }
        // The result goes to the SDK of the platform last tapped; QQ has its own callback.
        if (currentPlatforms != null) {
            switch (currentPlatforms) {
                case QQ:
                    QQUtil.getInstance(getApplicationContext()).loginCallback(requestCode, resultCode, data);
                    break;
                // WEIXIN has no break, so it runs the SINA branch and looks up a Umeng SSO handler
                // by request code; nothing happens when no handler is registered for that code.
                case WEIXIN:

                case SINA:
                    UMSsoHandler handler = UmengOauthUtils.getService().getConfig()
                            .getSsoHandler(requestCode);
                    if (handler != null) {
                        handler.authorizeCallBack(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }
}
