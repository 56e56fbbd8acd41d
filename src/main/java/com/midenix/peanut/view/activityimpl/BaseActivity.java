/*
 * Base class for the app's screens. Each screen registers with MyApplication for its lifetime,
 * reports its resume and pause to MobclickAgent, and is the activity getForegroundActivity returns
 * while it is resumed. On resume it may start the day's background login through BasePresenter,
 * and it attaches a HeaderView once per instance. The header pulls its notices through
 * getHeaderData, which reloads them from HeaderManager filtered by the type last pushed. Header
 * clicks are rebroadcast locally as header_filter_action with the header's type.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.Header;
import com.midenix.peanut.presenter.BasePresenter;
import com.midenix.peanut.util.HeaderManager;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PollingUtil;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.custome.HeaderView;
import com.umeng.analytics.MobclickAgent;
import com.yy.analytics.UmsActivity;

import java.util.ArrayList;

public class BaseActivity extends UmsActivity implements HeaderView.HeadViewCallback {
    protected final String TAG = this.getClass().getSimpleName();
    protected final int FINISH_ANIMA_TYPE1 = 1;
    protected final int FINISH_ANIMA_TYPE2 = 2;
    protected final int START_ANIMA_TYPE1 = 1;
    protected final int START_ANIMA_TYPE2 = 2;
    /**
     * Static; set in onResume and cleared in onPause, so it is null whenever no BaseActivity is
     * between those two calls.
     */
    private static BaseActivity mForegroundActivity = null;
    private HeaderView headView;
    private BasePresenter mPresenter;
    ArrayList<Header> headers;
    /**
     * Type of the header last passed to pushHeaderData, used by initData to filter headers; starts
     * at 0.
     */
    private int type;
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        mPresenter = new BasePresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        mForegroundActivity = this;
        super.onResume();
        // 应用在前台且当天尚未后台登录时，执行后台登录
        if (MyApplication.getInstance().isInMainStack() && !PollingUtil.isApplicationBroughtToBackground(MyApplication.getInstance().getApplicationContext()) && mPresenter != null
                && !SharePreferenceUtil.getString("bgLogin_date", "").equals(StringUtil.getCurrentDate())) {
            // Latitude and longitude come from getLatitude and getLongitude, which return 0 unless
            // a subclass overrides them.
            mPresenter.bgLogin(getLatitude(), getLongitude());
        }
        MobclickAgent.onResume(this);
        initHeader();
    }

    public void initHeader() {
        // The headView null check attaches the header only once per activity instance, even though
        // onResume calls this on every resume. Screens outside the main stack and the chat page
        // get no header.
        if (headView == null && MyApplication.getInstance().isInMainStack() && !MyApplication.isChatPage) {
            headView = new HeaderView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The header is placed 44dp below the top of the content area, converted to pixels for
            // the screen.
            layoutParams.topMargin = UIUtils.dip2px(44);
            addContentView(headView, layoutParams);
            headView.setHeaderCallback(this);
        }
    }

    public void showHeaderByHeader() {
        // isShow limits showHeader to one strip with notices per activity instance; while there
        // are none yet, a later call (notices written after the login) shows them.
        if (headView != null && !isShow) {
            headView.showHeader();
            isShow = headers != null && headers.size() > 0;
        }
    }

    public void showHeader() {
        if (headView != null) {
            headView.setVisibility(View.VISIBLE);
        }
    }

    public void hidenHeader() {
        if (headView != null) {
            headView.setVisibility(View.GONE);
        }
    }

    @Override
    public ArrayList<Header> getHeaderData() {
        initData();
        return headers;
    }

    @Override
    public void pushHeaderData(Header header) {
        // Headers of type 8 keep their tag; every other type is reset to tag 0 before being stored
        // with the current time.
        if (header.getType() != 8) {
            header.setTag(0);
        }
        header.setTempTime(System.currentTimeMillis());
        HeaderManager.updateHeader(header);
        // Remembered so that the next getHeaderData call filters by this type and, when the type
        // is 5, skips the pair-header request.
        this.type = header.getType();
    }

    @Override
    public void onHeaderClick(Header header) {
        LogUtil.i(TAG, header.getValue());
        handleClickEvent(header);
    }

    private void initData() {
        LogUtil.i(TAG, "the type = " + type);
        headers = HeaderManager.getAllNeedShowHeader(type);
        if (type != 5) {
            mPresenter.getPairHeader();
        }
    }

    private void handleClickEvent(Header header) {
        // Sent through LocalBroadcastManager, so only receivers registered in this process get it.
        Intent intent = new Intent("header_filter_action");
        intent.putExtra("header_type", header.getType());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        mForegroundActivity = null;
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public double getLongitude() {
        // Default location used for the background login; these methods are public and non-final,
        // so subclasses can supply real coordinates.
        return 0;
    }

    public double getLatitude() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    public static BaseActivity getForegroundActivity() {
        return mForegroundActivity;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    protected void finish(int animaType) {
        // FINISH_ANIMA_TYPE1 finishes through the superclass directly, bypassing any subclass
        // override of finish(). The default branch calls this.finish(), which does go through an
        // override.
        switch (animaType) {
            case FINISH_ANIMA_TYPE1:
                super.finish();
                break;
            case FINISH_ANIMA_TYPE2:
                break;
            default:
                this.finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
