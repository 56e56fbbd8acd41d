/*
 * Shows the signed-in user's own profile page and keeps its counters current. load() creates a
 * SpacePresenter and requests the user info. Presenter callbacks such as refreshUserInfo hand the
 * result to onLoadFinish, and createLoadedView receives it as a UserView, builds the layout and
 * starts the gift, medal and collect requests. Taps open other screens for a result, and
 * onActivityResult mostly answers by re-fetching through flashUserInfo. The isRefresh flag tells a
 * re-fetch response apart from the first load, and a local broadcast receiver bumps the unread
 * visitor count in between.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.CollectView;
import com.midenix.peanut.model.bean.CommonQAView;
import com.midenix.peanut.model.bean.UserReceiveGiftView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.model.response.GetMedalListResponse;
import com.midenix.peanut.presenter.SpacePresenter;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.MedalUtils;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.util.UmsAgentManager;
import com.midenix.peanut.view.ISpaceView;
import com.midenix.peanut.view.activityimpl.CountSecurityActivity;
import com.midenix.peanut.view.activityimpl.HomeActivity;
import com.midenix.peanut.view.activityimpl.MySpaceDetailActivity;
import com.midenix.peanut.view.activityimpl.PayInterceptH5Activity;
import com.midenix.peanut.view.activityimpl.PortraitIntroductionActivity;
import com.midenix.peanut.view.activityimpl.QAActivity;
import com.midenix.peanut.view.activityimpl.RecentVisitorActivity;
import com.midenix.peanut.view.activityimpl.SelectPictureActivity;
import com.midenix.peanut.view.activityimpl.SendTrendActivity;
import com.midenix.peanut.view.activityimpl.SettingActivity;
import com.midenix.peanut.view.activityimpl.SpaceLevel2Activity;
import com.midenix.peanut.view.activityimpl.TagSetActivity;
import com.midenix.peanut.view.activityimpl.ZiLiaoActivity;

import java.io.File;
import java.util.List;

public class MySpaceFragment extends BaseLoadingFragment implements ISpaceView, View.OnClickListener {
    private ImageView mUserIcon;
    private TextView mUserNickNameTV;
    private TextView mUserIdTV;
    private TextView mNotesNumTV;
    private TextView mQANumTV;
    private TextView mMedalNumTV;
    private TextView mGiftNumTV;
    private TextView mZiliaoNumTV;
    private TextView mTagNumTV;

    /**
     * Set at the end of createLoadedView. Together with isVisible() it lets refreshUserInfo update
     * the existing views in place instead of rebuilding them.
     */
    boolean hasLoadedView;
    /**
     * Current user data, which most view updates read. It is first assigned in createLoadedView,
     * and refreshUserInfo replaces it only with non-null data.
     */
    private UserView mUserView;
    /**
     * Created in load(), so flashUserInfo and createLoadedView depend on load having run first.
     */
    private SpacePresenter mPresenter;
    private View mRootView;
    private TextView mOldVisNum;

    /**
     * Path of the last cropped image, taken from request 4242. onUploadUserIconSuccess copies it
     * into mUserView.
     */
    String cropPath;
    private View mUserIconStatus;

    /**
     * The only constructor sets this to true, and it is passed to every user-info request.
     */
    private final boolean isUserSelf;

    public MySpaceFragment() {
        isUserSelf = true;
    }

    /**
     * Set by flashUserInfo and cleared by refreshUserInfo, so only the response that follows a
     * re-fetch takes the refresh path.
     */
    private boolean isRefresh;

    /**
     * Action for the receiver below. Because it is registered through LocalBroadcastManager, only
     * in-process local broadcasts reach it.
     */
    IntentFilter filter = new IntentFilter("com.midenix.peanut.UNREAD_PAIR_NOTI");

    // 未读消息的广播接收器
    private BroadcastReceiver notiCountReceiver = new BroadcastReceiver() {
        // Reads "noti_tag", which defaults to 0. Tag 1 does nothing here, tag 2 adds one unread
        // visitor and redraws the label, and other values are ignored. For example, 10 visits with
        // 2 unread becomes 3 unread and the label "10 +3". Nothing happens before mUserView is
        // loaded.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("noti_tag", 0) == 1) {
            } else if (intent.getIntExtra("noti_tag", 0) == 2) {
                LogUtil.i(TAG, "the visitor is come ...");
                if (mUserView != null) {
                    mUserView.setVisitUnReadNum(mUserView.getVisitUnReadNum() + 1);
                    updateVisNum();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so the receiver lives as long as the
        // fragment rather than its view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(notiCountReceiver, filter);
    }

    @Override
    protected void load() {
        // Each call builds a new presenter, including when request 4228 reruns load(). The size
        // arguments are the screen width, 415dp converted to pixels, and the full screen width and
        // height.
        mPresenter = new SpacePresenter(this);
        mPresenter.getUserInfo(MyApplication.SCREEN_WIDTH, UIUtils.dip2px(415),
                MyApplication.SCREEN_WIDTH, MyApplication.SCREEN_HEIGHT, null, isUserSelf);
    }

    /**
     * 刷新用户信息
     */
    void flashUserInfo() {
        // Must be set before the request so refreshUserInfo treats the answer as an update.
        isRefresh = true;
        mPresenter.flashUserInfo(MyApplication.SCREEN_WIDTH, UIUtils.dip2px(415),
                MyApplication.SCREEN_WIDTH, MyApplication.SCREEN_HEIGHT, null, isUserSelf);
    }

    @Override
    protected View createLoadedView(Object returnData) {

        // Assumes the loaded object is a UserView. initView must come before setListener and
        // setData because both write into the cached views. The gift, medal and collect requests
        // follow because their callbacks also write into those views.
        mUserView = (UserView) returnData;
        mRootView = UIUtils.inflate(R.layout.f_myspace);
        initView(mRootView);
        setListener(mRootView);
        setData();
        mPresenter.getUserReceiveGiftList("");
        mPresenter.getMedalList("");
        mPresenter.getCollectNum();
        hasLoadedView = true;
        return mRootView;
    }

    /**
     * 创建顶栏
     */
    @Override
    protected View onCreateTopBar(LayoutInflater inflater, ViewGroup container) {
        return UIUtils.inflate(R.layout.tab5_top_bar);
    }

    private GridView mGrid1;
    private GridView mGrid2;

    /**
     * Caches the label and icon views. Every method that sets text relies on these fields, so this
     * must run before them.
     */
    private void initView(View view) {
        mUserIcon = (ImageView) view.findViewById(R.id.space_header_icon);
        mUserIconStatus = view.findViewById(R.id.space_header_icon_status);
        mUserNickNameTV = (TextView) view.findViewById(R.id.item_space2_nickname);
        mUserIdTV = (TextView) view.findViewById(R.id.item_space2_id);
        mNotesNumTV = (TextView) view.findViewById(R.id.item_space2_mynotes_num);
        mQANumTV = (TextView) view.findViewById(R.id.item_space3_myqa_num);
        mMedalNumTV = (TextView) view.findViewById(R.id.item_space3_mymedal_num);
        mGiftNumTV = (TextView) view.findViewById(R.id.item_space3_mygift_num);
        mZiliaoNumTV = (TextView) view.findViewById(R.id.item_space3_myziliao_num);
        mTagNumTV = (TextView) view.findViewById(R.id.item_space3_mytag_num);
        mOldVisNum = (TextView) view.findViewById(R.id.item_space3_vis_old);
    }

    /**
     * Shows the size of the tag list, so three tags display "3". A null list leaves the label
     * unchanged. This requires mUserView to be loaded.
     */
    public void updateTagList() {
        if (mUserView.getUserTagViewList() != null) {
            mTagNumTV.setText(mUserView.getUserTagViewList().size() + "");
        }
    }

    /**
     * Fills the header and counters from mUserView. A non-zero VIP level turns the nickname red,
     * while a level of 0 leaves its current colour as it is.
     */
    private void setData() {
        setPortrait();
        mUserNickNameTV.setText(mUserView.getNickName());
        if (mUserView.getVipLevel() != 0) {
            mUserNickNameTV.setTextColor(getResources().getColor(R.color.color_F75555));
        }
        mUserIdTV.setText("配ID：" + mUserView.getUserId());
        // Shows the user level with a percent sign, so 80 displays "80%". refreshGetMedalList
        // later overwrites this same label with the level from the medal response.
        mZiliaoNumTV.setText(mUserView.getUserLevel() + "%");
        mNotesNumTV.setText(mUserView.getNotesCount() + "");
        mQANumTV.setText(mUserView.getUserQACount() + "");

        updateTagList();
        updateVisNum();
    }

    /**
     * A null mUserView shows "0". When unread visits exist, the total is followed by "+unread" in
     * a coloured font tag rendered through Html.fromHtml. For example, 25 visits with 3 unread
     * shows "25 +3", and the host HomeActivity is told the visitor count is 1. Otherwise only the
     * total appears. Any exception, such as the cast failing when the host is not a HomeActivity,
     * is logged and dropped.
     */
    private void updateVisNum() {
        try {
            if (mUserView == null) {
                mOldVisNum.setText("0");
            } else {
                if (mUserView.getVisitUnReadNum() > 0) {
                    final String vis = String.valueOf(mUserView.getVisitNum())
                            + "<font color='#fb5a62'> +" + mUserView.getVisitUnReadNum()
                            + "</font>";
                    mOldVisNum.setText(Html.fromHtml(vis));

                    ((HomeActivity) getActivity()).setVisitorCount(1);
                } else {
                    mOldVisNum.setText(String.valueOf(mUserView.getVisitNum()));
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "update visitor num error...");
            e.printStackTrace();
        }
    }

    /**
     * The status view is hidden first. Icon status 0 with a non-empty icon loads it at 80dp,
     * either as a URL or as a local file, and then shows the status view. Status 1 loads only a
     * URL icon. Status -1 and any other value show the default drawable. Exceptions are swallowed.
     */
    private void setPortrait() {
        try {
            LogUtil.i(TAG, "setPortrait");
            if (mUserIconStatus != null) {
                mUserIconStatus.setVisibility(View.GONE);
            }

            if (mUserView.getIconStatus() == 0) {

                if (!StringUtil.isEmpty(mUserView.getUserIcon())) {

                    if (StringUtil.isUrl(mUserView.getUserIcon())) {
                        Uri.parse(mUserView.getUserIcon());
                        PicassoUtil.loadRoundImg(mUserView.getUserIcon(), mUserIcon, UIUtils.dip2px(80), UIUtils.dip2px(80),
                                R.drawable.defaul_my_usericon, R.drawable.defaul_my_usericon);
                    } else {
                        Uri.fromFile(new File(mUserView.getUserIcon()));
                        PicassoUtil.loadImgFromFile(new File(mUserView.getUserIcon()), mUserIcon, UIUtils.dip2px(80),
                                UIUtils.dip2px(80), R.drawable.defaul_my_usericon, R.drawable.defaul_my_usericon);
                    }
                    mUserIconStatus.setVisibility(View.VISIBLE);
                }

            } else if (mUserView.getIconStatus() == 1) {

                if (StringUtil.isUrl(mUserView.getUserIcon())) {
                    PicassoUtil.loadRoundImg(mUserView.getUserIcon(), mUserIcon, UIUtils.dip2px(80), UIUtils.dip2px(80),
                            R.drawable.defaul_my_usericon, R.drawable.defaul_my_usericon);
                }
            } else if (mUserView.getIconStatus() == -1) {
                PicassoUtil.loadResource(R.drawable.defaul_my_usericon, mUserIcon, UIUtils.dip2px(80), UIUtils.dip2px(80));
            } else {
                PicassoUtil.loadResource(R.drawable.defaul_my_usericon, mUserIcon, UIUtils.dip2px(80), UIUtils.dip2px(80));
            }
        } catch (Exception e) {
        }
    }

    /**
     * All of these route to onClick, which switches on the view id.
     */
    private void setListener(View view) {
        view.findViewById(R.id.space_edit_go).setOnClickListener(this);
        view.findViewById(R.id.item_space2_trend).setOnClickListener(this);
        view.findViewById(R.id.item_space2_answerqa).setOnClickListener(this);
        view.findViewById(R.id.item_space2_trend_photo).setOnClickListener(this);
        mUserIcon.setOnClickListener(this);
        view.findViewById(R.id.myspace_note).setOnClickListener(this);
        view.findViewById(R.id.myspace_qa).setOnClickListener(this);
        view.findViewById(R.id.myspace_medal).setOnClickListener(this);
        view.findViewById(R.id.myspace_gift).setOnClickListener(this);
        view.findViewById(R.id.myspace_ziliao).setOnClickListener(this);
        view.findViewById(R.id.myspace_tag).setOnClickListener(this);
        view.findViewById(R.id.myspace_set).setOnClickListener(this);
        view.findViewById(R.id.myspace_account_security).setOnClickListener(this);
        view.findViewById(R.id.myspace_vip).setOnClickListener(this);
        view.findViewById(R.id.myspace_rechargeable).setOnClickListener(this);
        view.findViewById(R.id.myspace_vis).setOnClickListener(this);
    }

    /**
     * Request codes 18, 4229, 4230 and 4233 re-fetch the user info. Code 4225 re-fetches only when
     * the result code is 4371. Code 4228 reruns the full load, code 4241 also re-requests the
     * medal list, 4242 handles a cropped image and 4370 starts cropping. super is called
     * afterwards for every code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 18:
                flashUserInfo();
                break;
            case 4225:
                if (4371 == resultCode) {
                    flashUserInfo();
                }
                break;
            case 4228:
                load();
                break;
            case 4229:
            case 4230:
            case 4233:
                flashUserInfo();
                break;
            case 4232:
                // Shows the cached QA count at once; the refresh response then replaces it.
                mQANumTV.setText(mUserView.getUserQACount() + "");
                flashUserInfo();
                break;
            case 4241:
                flashUserInfo();
                mPresenter.getMedalList("");
                break;
            case 4242:
                handleData(resultCode, data);
                break;
            case 4370:
                // Only the first image in the shared selection list is cropped, and an empty or
                // null list does nothing. If cropping throws, the error is logged and a toast says
                // the system cannot crop images.
                if (Constants.mSelectedImage != null && Constants.mSelectedImage.size() > 0) {
                    try {
                        IntentUtils.cropImage(this, Constants.mSelectedImage.get(0));
                    } catch (Exception e) {
                        LogUtil.e(TAG, "", e);
                        UIUtils.showToastSafe("系统不支持裁剪图片");
                    }
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Acts only on RESULT_OK. It reads "KEY_CROP_IMAGE", shows the image locally at once and then
     * uploads it. The outcome arrives through onUploadUserIconSuccess or onUploadUserIconFail, and
     * an empty path is ignored.
     */
    private void handleData(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            cropPath = result.getStringExtra("KEY_CROP_IMAGE");
            if (!StringUtil.isEmpty(cropPath)) {
                mUserIcon.setImageURI(Uri.fromFile(new File(cropPath)));
                mPresenter.upload(cropPath);
            }
        }
    }

    /**
     * 上传头像
     */
    private void updateUserIcon() {
        // Request code 18 makes onActivityResult re-fetch the user info when this screen returns.
        Intent intent = new Intent(getActivity(), PortraitIntroductionActivity.class);
        startActivityForResult(intent, 18);
    }

    /**
     * createLoadedView assigns mUserView before setListener attaches this listener, and
     * refreshUserInfo never replaces it with null, so the branches here can read it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.space_edit_go:
                startActivityForResult(new Intent(getActivity(), MySpaceDetailActivity.class),
                        4384);
                break;
            case R.id.space_header_icon:
                // The portrait flow opens only when the icon status is not 0.
                if (mUserView.getIconStatus() != 0) {
                    updateUserIcon();
                }
                break;

            case R.id.myspace_vip:
                startActivity(new Intent(getActivity(), PayInterceptH5Activity.class));
                break;
            case R.id.myspace_vis:
                browseVisitor();
                break;
            case R.id.myspace_ziliao:
                startActivityForResult(new Intent(getActivity(), ZiLiaoActivity.class), 4241);
                break;
            // The medal, note, QA and gift branches open the same activity with the same user id
            // and self flag. They differ only in KEY_FLAG and in the request code.
            case R.id.myspace_medal:// 勋章
                Intent intentPraise = new Intent(getActivity(), SpaceLevel2Activity.class);
                intentPraise.putExtra("KEY_USERID", mUserView.getUserId());
                intentPraise.putExtra("KEY_IS_USERSELF", true);
                intentPraise.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_MEDALS);
                startActivityForResult(intentPraise, 4228);
                break;
            case R.id.myspace_note:// 纸条
                Intent noteIntent = new Intent(getActivity(), SpaceLevel2Activity.class);
                noteIntent.putExtra("KEY_USERID", mUserView.getUserId());
                noteIntent.putExtra("KEY_IS_USERSELF", true);
                noteIntent.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_NOTES);
                startActivityForResult(noteIntent, 4230);
                break;
            case R.id.myspace_qa:// 问答
                Intent qaIntent = new Intent(getActivity(), SpaceLevel2Activity.class);
                qaIntent.putExtra("KEY_USERID", mUserView.getUserId());
                qaIntent.putExtra("KEY_IS_USERSELF", true);
                qaIntent.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_QA);
                startActivityForResult(qaIntent, 4232);
                break;
            case R.id.myspace_account_security: // 账号安全
                startActivity(new Intent(getActivity(), CountSecurityActivity.class));
                break;
            case R.id.myspace_tag:
                startActivityForResult(new Intent(getActivity(), TagSetActivity.class), 4245);
                break;

            case R.id.myspace_gift:
                Intent intentGift = new Intent(getActivity(), SpaceLevel2Activity.class);
                intentGift.putExtra("KEY_USERID", mUserView.getUserId());
                intentGift.putExtra("KEY_IS_USERSELF", true);
                intentGift.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_GIFTS);
                startActivityForResult(intentGift, 4377);
                break;

            case R.id.myspace_set:
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), 4240);
                break;
            // Besides opening the page with "page_key" set, this reports the click to
            // UmsAgentManager with "mySpace".
            case R.id.myspace_rechargeable:
                Intent rechargeIntent = new Intent(getActivity(), PayInterceptH5Activity.class);
                rechargeIntent.putExtra("page_key", "rechargeable_value");
                startActivity(rechargeIntent);
                UmsAgentManager.adVerOnclick("mySpace");
                break;

            // The shared selection list is cleared before picking so earlier selections are not
            // reused. Both trend entries use 4233, which re-fetches the user info on return.
            case R.id.item_space2_trend_photo:
                Constants.mSelectedImage.clear();
                Intent intent = new Intent(getActivity(), SelectPictureActivity.class);
                intent.putExtra("key_open_selectpic", 8200);
                startActivityForResult(intent, 4233);
                break;
            case R.id.item_space2_trend:
                Constants.mSelectedImage.clear();
                Intent trendIntent = new Intent(getActivity(), SendTrendActivity.class);
                startActivityForResult(trendIntent, 4233);
                break;

            case R.id.item_space2_answerqa:
                Intent answerQaIntent = new Intent(getActivity(), QAActivity.class);
                startActivityForResult(answerQaIntent, 4232);
                break;

            default:
                break;
        }
    }

    /**
     * Resets the visitor count on HomeActivity to 0 before opening the visitor list. Request 4241
     * then re-fetches the user info and the medal list on return.
     */
    private void browseVisitor() {
        ((HomeActivity) getActivity()).setVisitorCount(0);
        startActivityForResult(new Intent(getActivity(), RecentVisitorActivity.class), 4241);
    }

    /**
     * On the refresh path, non-null data replaces mUserView. If the fragment is visible and its
     * views exist, the views are updated in place; otherwise the data goes to onLoadFinish. Null
     * refresh data keeps the old user, and the flag is cleared in either case. Outside a refresh,
     * the data, even null, goes straight to onLoadFinish.
     */
    @Override
    public void refreshUserInfo(UserView data) {
        if (isRefresh) {
            if (data != null) {
                mUserView = data;
                if (isVisible() && hasLoadedView) {
                    setData();
                } else {
                    onLoadFinish(data);
                }
            }
            isRefresh = false;
        } else {
            onLoadFinish(data);
        }
    }

    /**
     * Ends loading with null so the base class can leave its loading state.
     */
    @Override
    public void onGetUserInfoServerError() {
        LogUtil.e(TAG, "onGetUserInfoServerError");
        onLoadFinish(null);
    }

    @Override
    public void onUpdateUserSignFail() {
        UIUtils.showToastSafe("签名修改失败");
    }

    @Override
    public void onUpdateUserSignSuccess() {
        UIUtils.showToastSafe("签名修改成功");
    }

    @Override
    public void onReportFail() {

    }

    @Override
    public void onReportSuccess() {

    }

    @Override
    public void onSayHiFail() {
        UIUtils.showToastSafe("打招呼失败");
    }

    @Override
    public void onSayHiSuccess() {
        UIUtils.showToastSafe("打招呼成功");
    }

    @Override
    public void onSendMsgSuccess() {
        UIUtils.showToastSafe("发纸条成功");
    }

    @Override
    public void onSendMsgFail() {
        UIUtils.showToastSafe("发纸条失败");
    }

    @Override
    public void onScoreFail() {
        UIUtils.showToastSafe("打分失败");
    }

    @Override
    public void onScoreSuccess() {
        UIUtils.showToastSafe("打分成功");
    }

    @Override
    public void onCollectSuccess() {
        UIUtils.showToastSafe("喜欢成功");
    }

    @Override
    public void onCollectFail() {
        UIUtils.showToastSafe("喜欢失败");
    }

    @Override
    public void smoothSrollBy(int y) {
    }

    @Override
    public void smoothSrollTo(int y) {

    }

    /**
     * Each time the fragment is shown again, the user info is re-fetched before the base handling
     * runs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.e(TAG, "onHiddenChanged  --->" + hidden);
        if (!hidden) {
            flashUserInfo();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void refreshOnGetCommonQAList(List<CommonQAView> commonQAList) {

    }

    @Override
    public void refreshMeCollect(List<CollectView> userViewList) {
    }

    /**
     * Points mUserView at the local cropped file until fresh data arrives. The re-fetch is posted
     * 400 ms later through UIUtils.postDelayed instead of running immediately.
     */
    @Override
    public void onUploadUserIconSuccess() {

        if (cropPath != null) {
            mUserView.setUserIcon(cropPath);
        }

        UIUtils.postDelayed(new Runnable() {

            @Override
            public void run() {
                flashUserInfo();
            }
        }, 400);
        UIUtils.showToastSafe("上传头像成功");

    }

    @Override
    public void onUploadUserIconFail() {
        UIUtils.showToastSafe("上传头像失败");
    }

    @Override
    public void onPullblackFail() {

    }

    @Override
    public void onPullblackSuccess() {

    }

    @Override
    public void refreshUserReceiveGiftView(List<UserReceiveGiftView> userReceiveGiftViewList, int giftNum) {
        setGift(userReceiveGiftViewList, giftNum);
    }

    /**
     * Only the count is shown, so a giftNum of 5 displays "5"; the list itself is not read.
     */
    private void setGift(List<UserReceiveGiftView> userReceiveGiftViewList, int giftNum) {
        mGiftNumTV.setText(giftNum + "");
    }

    @Override
    public void onGetUserReceiveGiftViewFail() {
        LogUtil.e(TAG, "获取礼物异常");
    }

    /**
     * A null response is ignored. The percent label is overwritten with the response's level, and
     * the medal count is the size of the list that MedalUtils.caculate returns.
     */
    @Override
    public void refreshGetMedalList(GetMedalListResponse response) {
        if (response != null) {
            mZiliaoNumTV.setText(response.getUserLevel() + "%");
            mMedalNumTV.setText(MedalUtils.caculate(response).size() + "");
        }
    }

    @Override
    public void onGetCollectNum(int total) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, which matches the registration in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(notiCountReceiver);
        LogUtil.i(TAG, "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i(TAG, "onDestroyView()");
    }
}
