/*
 * Builds the profile screen for the signed-in user's own space, fills it from a UserView and sends
 * the user to sub-screens for notes, Q&A, likes, gifts, photos, profile editing and the portrait.
 * load() creates the SpacePresenter and requests the user; the first answer goes to onLoadFinish,
 * and createLoadedView then inflates the layout, binds views, wires listeners, fills data and asks
 * for the gift list. Child screens start with request codes, and onActivityResult mostly answers
 * with flashUserInfo. flashUserInfo sets isRefresh so that refreshUserInfo rebinds the existing
 * views instead of taking the loading path. The fields mUserView, isRefresh, isPhotoChange and
 * cropPath carry state between these callbacks.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.GalleryPhotoAdapter;
import com.midenix.peanut.adapter.PraiseRecycleViewAdapter;
import com.midenix.peanut.adapter.SpaceGiftRecycleViewAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.CollectView;
import com.midenix.peanut.model.bean.CommonQAView;
import com.midenix.peanut.model.bean.UserReceiveGiftView;
import com.midenix.peanut.model.bean.UserTagView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.model.response.GetMedalListResponse;
import com.midenix.peanut.presenter.SpacePresenter;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.LBSs;
import com.midenix.peanut.util.LevelUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceView;
import com.midenix.peanut.view.activityimpl.PortraitIntroductionActivity;
import com.midenix.peanut.view.activityimpl.QAActivity;
import com.midenix.peanut.view.activityimpl.SelectPictureActivity;
import com.midenix.peanut.view.activityimpl.SendTrendActivity;
import com.midenix.peanut.view.activityimpl.SettingActivity;
import com.midenix.peanut.view.activityimpl.SpaceLevel2Activity;
import com.midenix.peanut.view.activityimpl.ZiLiaoActivity;
import com.midenix.peanut.view.custome.LabelFlowLayout;
import com.midenix.peanut.view.widget.PagerGallery;
import com.midenix.peanut.view.widget.SoftInputResizeFrameLayout;
import com.midenix.peanut.view.widget.StickyScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的空间
 */
public class MySpaceDetailFragment extends BaseLoadingFragment implements ISpaceView, View.OnClickListener {
    /**
     * Starts true and is never reassigned here; it is passed to the presenter and the gallery
     * adapter, and it decides whether initView captures the praise and gift stubs.
     */
    boolean isUserSelf = true;
    private String mLookUserId;
    private SoftInputResizeFrameLayout mRootView;
    private StickyScrollView mScrollView;
    private View mTopBarView;
    /**
     * A mutated copy of a color drawable that serves as the top bar background; its alpha starts
     * at 0, and the same instance goes to mScrollView.init, so the bar and the scroll view share
     * one drawable.
     */
    private Drawable mTopbarDrawable;
    private View mTopBarLeftTextView;
    private View mTopBarRightTextView;
    private TextView mTopBarNicknameTextView;
    private SpacePresenter mPresenter;
    private UserView mUserView;
    private PagerGallery mPagerGalley;
    private GalleryPhotoAdapter mGalleyAdapter;
    private TextView mPhotoNumTV;
    private TextView mActivetimeTV;
    private TextView mLocationTV;
    private ImageView mUserIcon;
    private View mUserIconStatus;
    private TextView mAreaTV;
    private TextView mSexTV;
    private TextView mHeaderLevelTV;
    private ImageView mVIPIcon;
    private TextView mUserNickNameTV;
    private TextView mNotesNumTV;
    private TextView mQANumTV;
    private TextView mPraiseNumTV;
    private TextView mAboutMeTV;
    private TextView mUserHeightTV;
    private TextView mFigureTV;
    private TextView mNativePlaceTV;
    private TextView mConstellationTV;
    private TextView mNationTV;
    private TextView mEducationTV;
    private TextView mIndustryTV;
    private TextView mIncomeTV;
    private TextView mPurposeTV;
    private TextView mPhoneTV;
    private RecyclerView mPraiseRecycleView;
    private RecyclerView mGiftRecycleView;
    /**
     * Both stubs are assigned only when isUserSelf is true; setPraise and setGift inflate them, so
     * they need that branch to have run.
     */
    private ViewStub mPriaseViewStub;
    /**
     * Stays null until the praise stub is inflated; setPraise uses it as a guard because a
     * ViewStub can be inflated only once.
     */
    private View mPraiseLayout;
    private ViewStub mGiftViewStub;
    /**
     * Works as the guard for the gift stub in the same way: once it is non-null, setGift returns
     * at once and later gift lists are ignored.
     */
    private View mGiftLayout;

    private View mSayHiView;
    private ImageView mSayHiIV;
    private View mLikeView;
    private ImageView mLikeIV;
    private View mSendTipsView;
    private ImageView mSendTipsIV;

    private View mTagContainer;
    private View mTagContainerLine;
    private LabelFlowLayout mTagFlowLayout; //标签
    /**
     * Set by flashUserInfo and cleared by refreshUserInfo; while true, the next user answer
     * rebinds the page instead of going to onLoadFinish.
     */
    private boolean isRefresh;          //是否刷新用户信息
    /**
     * A one-shot skip: when false, the next setPhoto leaves the gallery as it is and sets the flag
     * back to true.
     */
    private boolean isPhotoChange = true; //图册是否改变

    /**
     * Must run before any other presenter use, because mPresenter is created only here; the second
     * argument is 415 dp converted to pixels, and flashUserInfo sends the same sizes.
     */
    @Override
    protected void load() {
        mPresenter = new SpacePresenter(this);
        mPresenter.getUserInfo(MyApplication.SCREEN_WIDTH, UIUtils.dip2px(5 * 83), MyApplication.SCREEN_WIDTH, MyApplication.SCREEN_HEIGHT, mLookUserId, isUserSelf);
    }

    void flashUserInfo() {
        // Set before the request so that refreshUserInfo sends the answer down the rebind path.
        isRefresh = true;
        mPresenter.flashUserInfo(MyApplication.SCREEN_WIDTH, UIUtils.dip2px(5 * 83), MyApplication.SCREEN_WIDTH, MyApplication.SCREEN_HEIGHT, mLookUserId, isUserSelf);
    }

    @Override
    protected View createLoadedView(Object returnedData) {
        // Has to be assigned before initView, because initView calls setSex, which reads
        // mUserView.
        mUserView = (UserView) returnedData;
        mRootView = (SoftInputResizeFrameLayout) UIUtils.inflate(R.layout.f_herspace);
        initView(mRootView);
        setListener(mRootView);
        // Runs after initView and setListener because it writes to the bound fields and inflates
        // the praise stub captured in initView.
        setData();
        // Requested only after the layout exists, so that refreshUserReceiveGiftView finds
        // mGiftViewStub when the list arrives.
        mPresenter.getUserReceiveGiftList("");//获取该用户的礼物列表
        return mRootView;
    }

    private void initView(View view) {
        mTopBarView = view.findViewById(R.id.space_topbar);
        // mutate() keeps the alpha change on this copy, so other drawables loaded from the same
        // color resource stay opaque.
        mTopbarDrawable = UIUtils.getResources().getDrawable(R.color.color_26292f).mutate();
        mTopbarDrawable.setAlpha(0);
        mTopBarView.setBackgroundDrawable(mTopbarDrawable);
        mTopBarLeftTextView = mTopBarView.findViewById(R.id.space_topbar_left);
        mTopBarRightTextView = mTopBarView.findViewById(R.id.space_topbar_right);
        mTopBarNicknameTextView = (TextView) mTopBarView.findViewById(R.id.space_topbar_nickname);
        mTopBarNicknameTextView.setText("");

        mPagerGalley = (PagerGallery) view.findViewById(R.id.item_space2_top_viewpager1);
        View mTopBgView = view.findViewById(R.id.item_space_top);
        ViewGroup.LayoutParams params = mTopBgView.getLayoutParams();
        // Fixes the top background at 315 dp converted to pixels, whatever height the layout gives
        // it.
        params.height = UIUtils.dip2px(63 * 5);
        mTopBgView.setLayoutParams(params);
        mPhotoNumTV = (TextView) view.findViewById(R.id.item_space2_photonum);
        // The right top bar entry is hidden here, even though setListener later attaches a click
        // handler to it.
        mTopBarRightTextView.setVisibility(View.GONE);

        mActivetimeTV = (TextView) view.findViewById(R.id.item_space2_date);
        mLocationTV = (TextView) view.findViewById(R.id.item_space2_distance);
        mAreaTV = (TextView) view.findViewById(R.id.item_space2_area);

        mUserIcon = (ImageView) view.findViewById(R.id.space_header_icon);
        mUserIconStatus = view.findViewById(R.id.space_header_icon_status);
        mSexTV = (TextView) view.findViewById(R.id.item_space2_sex);
        setSex();
        mHeaderLevelTV = (TextView) view.findViewById(R.id.item_space2_level);
        mVIPIcon = (ImageView) view.findViewById(R.id.item_space2_vip);
        mUserNickNameTV = (TextView) view.findViewById(R.id.item_space2_nickname);
        mNotesNumTV = (TextView) view.findViewById(R.id.item_space2_notenum);
        mQANumTV = (TextView) view.findViewById(R.id.item_space2_qanum);
        mPraiseNumTV = (TextView) view.findViewById(R.id.item_space2_praisenum);

        mAboutMeTV = (TextView) view.findViewById(R.id.item_space2_aboutme);
        mUserHeightTV = (TextView) view.findViewById(R.id.item_space2_height);
        mFigureTV = (TextView) view.findViewById(R.id.item_space2_figure);
        mNativePlaceTV = (TextView) view.findViewById(R.id.item_space2_hometown);
        mConstellationTV = (TextView) view.findViewById(R.id.item_space2_constellation);
        mNationTV = (TextView) view.findViewById(R.id.item_space2_nation);
        mEducationTV = (TextView) view.findViewById(R.id.item_space2_education);
        mIndustryTV = (TextView) view.findViewById(R.id.item_space2_industry);
        mIncomeTV = (TextView) view.findViewById(R.id.item_space2_income);
        mPurposeTV = (TextView) view.findViewById(R.id.item_space2_purpose);
        mPhoneTV = (TextView) view.findViewById(R.id.item_space2_phone);
        view.findViewById(R.id.item_space2_midnav2).setVisibility(View.GONE);
        view.findViewById(R.id.item_space2_midnav2line).setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPhotoNumTV.getLayoutParams();
        // Moves the photo counter 16 dp in from the right and bottom edges of its RelativeLayout
        // parent.
        layoutParams.setMargins(0, 0, UIUtils.dip2px(16), UIUtils.dip2px(16));
        mPhotoNumTV.setLayoutParams(layoutParams);

        mTagContainer = view.findViewById(R.id.item_space_tag_ll);
        mTagContainerLine = view.findViewById(R.id.item_space_tag_ll_line);
        mTagFlowLayout = (LabelFlowLayout) view.findViewById(R.id.f_space_ziliao_tags1);
        mScrollView = (StickyScrollView) view.findViewById(R.id.space_scrollview);
        mScrollView.init(null, mTopbarDrawable);

        mSayHiView = view.findViewById(R.id.say_hi);
        mSayHiIV = (ImageView) view.findViewById(R.id.say_hi_icon);
        mLikeView = view.findViewById(R.id.like_she);
        mLikeIV = (ImageView) view.findViewById(R.id.like_she_icon);
        mSendTipsView = view.findViewById(R.id.send_tips);
        mSendTipsIV = (ImageView) view.findViewById(R.id.send_tips_icon);


        // These changes apply only in one's own space: the like icon and the "喜欢" label replace
        // the praise count, the two stubs are captured and the chat button is hidden.
        if (isUserSelf) {
            ((ImageView) view.findViewById(R.id.item_space2_midnav_like)).setImageResource(R.drawable.like_space);
            mPraiseNumTV.setText("喜欢");
            mPriaseViewStub = (ViewStub) view.findViewById(R.id.items_space2_praiselist);
            mGiftViewStub = (ViewStub) view.findViewById(R.id.items_space2_gift);
            view.findViewById(R.id.her_space_chat_btn).setVisibility(View.GONE);
        }

        // The listener is never removed, so it runs on every layout pass and keeps the sticky
        // padding equal to the current top bar height.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int headerHeight = mTopBarView.getHeight();
                // The height reads 0 before the bar is measured, so the pin waits for the first
                // pass with a real height (for example 48 px) and then fixes that value in the
                // layout params once.
                if (!mFirstGlobalLayoutPerformed && headerHeight != 0) {
                    ViewGroup.LayoutParams params = mTopBarView.getLayoutParams();
                    params.height = headerHeight;
                    mTopBarView.setLayoutParams(params);
                    mFirstGlobalLayoutPerformed = true;
                }
                mScrollView.setPaddingSticky(headerHeight);
            }
        });
    }

    /**
     * Set once by the global layout listener after the top bar height has been pinned.
     */
    protected boolean mFirstGlobalLayoutPerformed;

    /**
     * Rebuilds the tag row from scratch on every call. Only tags with isShow == 0 count, and the
     * loop stops at the first shown tag after nine have been added. For example, with 12 tags
     * where the second has isShow 1, tags 1 and 3 to 10 are added, and the loop breaks on tag 11.
     * A null or empty list, or one with no shown tag, leaves count at 0 and hides the container
     * and its divider line.
     */
    public void updateTagList() {
        mTagFlowLayout.removeAllViews();
        int count = 0;
        if (mUserView.getUserTagViewList() != null && mUserView.getUserTagViewList().size() > 0) {
            for (UserTagView tag : mUserView.getUserTagViewList()) {
                if (tag.getIsShow() == 0) {
                    if (count < 9) {
                        int marginTB = UIUtils.getDimens(R.dimen.d_10);
                        mTagFlowLayout.addLabel(tag.getTagName(), 14, 0, 0, marginTB, marginTB);
                        count++;
                    } else
                        break;
                }
            }
        }

        if (count == 0) {
            mTagContainer.setVisibility(View.GONE);
            mTagContainerLine.setVisibility(View.GONE);
        } else {
            mTagContainer.setVisibility(View.VISIBLE);
            mTagContainerLine.setVisibility(View.VISIBLE);
        }
    }

    void setLevel() {
        // Passes the raw level and whether sex equals 0 to LevelUtils, and prefixes the result
        // with "Lv".
        mHeaderLevelTV.setText("Lv" + LevelUtils.getLevel(mUserView.getLevel(), mUserView.getSex() == 0));
    }

    /**
     * Null checks on mUserView and the views let this run before or after binding; a VIP level of
     * 0 hides the icon, and any other value shows it and colors the nickname.
     */
    private void setVip() {
        if (mUserView != null && mVIPIcon != null) {
            mVIPIcon.setVisibility(mUserView.getVipLevel() == 0 ? View.GONE : View.VISIBLE);
        }
        if (mUserView != null && mUserNickNameTV != null && mUserView.getVipLevel() != 0) {
            mUserNickNameTV.setTextColor(getResources().getColor(R.color.color_F75555));
        }
    }

    /**
     * Called on the first bind and again on each refresh, so most rows set both their VISIBLE and
     * their GONE states to follow the current data. The notes and Q&A counts are written only when
     * they are above 0; otherwise the text views keep what they showed before.
     */
    private void setData() {
        setPortrait();
        // Nickname, three spaces, then the age followed by "岁".
        mUserNickNameTV.setText(mUserView.getNickName() + "   " + mUserView.getAge() + "岁");
        mActivetimeTV.setText(TimeUtil.whatTime(mUserView.getActiveTime()));
        double[] userGEO = mUserView.getUserGEO();
        // A null location shows "保密"; otherwise userGEO needs at least two entries, passed as
        // latitude and longitude after the app's own position.
        if (userGEO == null)
            mLocationTV.setText("保密");
        else {
            String dis = LBSs.getDistance(MyApplication.getInstance().getLatitude(), MyApplication.getInstance().getLongitude(), userGEO[0], userGEO[1]);
            mLocationTV.setText(dis);
        }
        setLevel();
        setVip();
        setPhoto();
        setPraise();

        if (mUserView.getNotesCount() > 0) {
            String tips = "动态 " + mUserView.getNotesCount();
            // The prefix "动态 " is three characters long, so coloring from index 3 to the end
            // colors only the number: with 12 notes, the text "动态 12" has indices 3 to 5 colored.
            mNotesNumTV.setText(StringUtil.getFontText(tips, 3, tips.length(), R.color.color_14c96d));
        }
        if (mUserView.getUserQACount() > 0) {
            String tips = "问答 " + mUserView.getUserQACount();
            mQANumTV.setText(StringUtil.getFontText(tips, 3, tips.length(), R.color.color_F75555));
        }

        updateTagList();

        if (!StringUtil.isEmpty(mUserView.getSign())) {
            mAboutMeTV.setText(mUserView.getSign());
            mAboutMeTV.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.item_space2_aboutme_ll).setVisibility(View.VISIBLE);
        } else {
            mAboutMeTV.setVisibility(View.GONE);
            mRootView.findViewById(R.id.item_space2_aboutme_ll).setVisibility(View.GONE);
        }

        if (mUserView.getHeight() > 0) {
            mUserHeightTV.setText(mUserView.getHeight() + "cm");
            mRootView.findViewById(R.id.item_space2_height_ll).setVisibility(View.VISIBLE);
        } else
            mRootView.findViewById(R.id.item_space2_height_ll).setVisibility(View.GONE);

        if (!StringUtil.isEmpty(mUserView.getNation())) {
            mNationTV.setText(mUserView.getNation());
            mRootView.findViewById(R.id.item_space2_nation_ll).setVisibility(View.VISIBLE);
        } else
            mRootView.findViewById(R.id.item_space2_nation_ll).setVisibility(View.GONE);

        if (!StringUtil.isEmpty(mUserView.getFigure())) {
            mFigureTV.setText(mUserView.getFigure());
            mRootView.findViewById(R.id.item_space2_figure_ll).setVisibility(View.VISIBLE);
        } else
            mRootView.findViewById(R.id.item_space2_figure_ll).setVisibility(View.GONE);

        // When both names are empty, mAreaTV keeps its earlier text; otherwise a null half becomes
        // "", so a missing province with a city present shows a leading space and then the city.
        if (mUserView.getArea() != null) {
            String provinceName = mUserView.getArea().getProvinceName();
            String cityName = mUserView.getArea().getCityName();
            if (StringUtil.isEmpty(provinceName) && StringUtil.isEmpty(cityName)) {
            } else {
                if (provinceName == null) provinceName = "";
                if (cityName == null) cityName = "";
                mAreaTV.setText(provinceName + " " + cityName);
            }
        }

        // Unlike the area, the hometown row is hidden when the place is null or when both names
        // are empty.
        if (mUserView.getNativePlace() != null) {
            String provinceName = mUserView.getNativePlace().getProvinceName();
            String cityName = mUserView.getNativePlace().getCityName();
            if (StringUtil.isEmpty(provinceName) && StringUtil.isEmpty(cityName)) {
                mRootView.findViewById(R.id.item_space2_hometown_ll).setVisibility(View.GONE);
            } else {
                if (provinceName == null) provinceName = "";
                if (cityName == null) cityName = "";
                mNativePlaceTV.setText(provinceName + " " + cityName);
                mRootView.findViewById(R.id.item_space2_hometown_ll).setVisibility(View.VISIBLE);
            }
        } else
            mRootView.findViewById(R.id.item_space2_hometown_ll).setVisibility(View.GONE);

        if (!StringUtil.isEmpty(mUserView.getConstellation())) {
            mConstellationTV.setText(mUserView.getConstellation());
            mRootView.findViewById(R.id.item_space2_constellation_ll).setVisibility(View.VISIBLE);
        } else
            mRootView.findViewById(R.id.item_space2_constellation_ll).setVisibility(View.GONE);

        if (!StringUtil.isEmpty(mUserView.getEducation())) {
            mEducationTV.setText(mUserView.getEducation());
            mRootView.findViewById(R.id.item_space2_education_ll).setVisibility(View.VISIBLE);
        } else
            mRootView.findViewById(R.id.item_space2_education_ll).setVisibility(View.GONE);

        if (!StringUtil.isEmpty(mUserView.getIndustry())) {
            mIndustryTV.setText(mUserView.getIndustry());
            mRootView.findViewById(R.id.item_space2_industry_ll).setVisibility(View.VISIBLE);
        } else
            mRootView.findViewById(R.id.item_space2_industry_ll).setVisibility(View.GONE);

        if (!StringUtil.isEmpty(mUserView.getIncome())) {
            mIncomeTV.setText(mUserView.getIncome());
            mRootView.findViewById(R.id.item_space2_income_ll).setVisibility(View.VISIBLE);
        } else
            mRootView.findViewById(R.id.item_space2_income_ll).setVisibility(View.GONE);

        if (!StringUtil.isEmpty(mUserView.getPurpose())) {
            mPurposeTV.setText(mUserView.getPurpose());
            mRootView.findViewById(R.id.item_space2_purpose_ll).setVisibility(View.VISIBLE);
        } else
            mRootView.findViewById(R.id.item_space2_purpose_ll).setVisibility(View.GONE);
        // Shows the brand of the device running the app, not a value from the UserView.
        mPhoneTV.setText(Build.BRAND);
    }

    /**
     * Picks the portrait source from iconStatus: 0 loads a non-empty icon from a URL or a local
     * path and shows the status badge, 1 loads a non-empty icon as a URL only, and -1 or any other
     * value shows the default resource. The badge is hidden first so that only status 0 with an
     * icon shows it. All loads use 80 dp square targets.
     */
    private void setPortrait() {
        LogUtil.e(TAG, "setPortrait>>getIconStatus>>" + mUserView.getIconStatus());
        mUserIconStatus.setVisibility(View.GONE);
        if (mUserView.getIconStatus() == 0) {
            if (!StringUtil.isEmpty(mUserView.getUserIcon())) {
                // A local path reaches this point after an upload, because onUploadUserIconSuccess
                // stores cropPath as the user icon before the refresh.
                if (StringUtil.isUrl(mUserView.getUserIcon())) {
                    PicassoUtil.loadRoundImg(mUserView.getUserIcon(), mUserIcon, UIUtils.dip2px(80), UIUtils.dip2px(80),
                            R.drawable.defaul_my_usericon, R.drawable.defaul_my_usericon);
                } else {
                    PicassoUtil.loadImgFromFile(new File(mUserView.getUserIcon()), mUserIcon, UIUtils.dip2px(80), UIUtils.dip2px(80),
                            R.drawable.defaul_my_usericon, R.drawable.defaul_my_usericon);
                }
                mUserIconStatus.setVisibility(View.VISIBLE);
            }
        } else if (mUserView.getIconStatus() == 1) {
            if (!StringUtil.isEmpty(mUserView.getUserIcon())) {
                PicassoUtil.loadRoundImg(mUserView.getUserIcon(), mUserIcon, UIUtils.dip2px(80), UIUtils.dip2px(80),
                        R.drawable.defaul_my_usericon, R.drawable.defaul_my_usericon);
            }
        } else if (mUserView.getIconStatus() == -1) {
            PicassoUtil.loadResource(R.drawable.defaul_my_usericon, mUserIcon, UIUtils.dip2px(80), UIUtils.dip2px(80));
        } else {
            PicassoUtil.loadResource(R.drawable.defaul_my_usericon, mUserIcon, UIUtils.dip2px(80), UIUtils.dip2px(80));
        }
    }

    /**
     * Returns early on a null or empty list or when the gift layout already exists, so only the
     * first non-empty list is ever shown. At most two gifts are taken: count starts at 1 and is
     * compared with <= 2, so a list of five adds items one and two and breaks on the third. The
     * grid has three columns. An item click is forwarded as a click on the whole layout, which
     * onClick handles.
     */
    private void setGift(List<UserReceiveGiftView> userReceiveGiftViewList) {
        if (userReceiveGiftViewList == null || userReceiveGiftViewList.size() <= 0 || mGiftLayout != null) {
            return;
        }
        mGiftLayout = mGiftViewStub.inflate();
        mGiftRecycleView = (RecyclerView) mGiftLayout.findViewById(R.id.space_gift_recycleview);
        mGiftLayout.findViewById(R.id.space_gift_more).setOnClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(UIUtils.getContext(), 3);
        mGiftRecycleView.setLayoutManager(gridLayoutManager);
        // 最多显示两个礼物
        int count = 1;
        List<UserReceiveGiftView> datas = new ArrayList<>();
        for (UserReceiveGiftView v : userReceiveGiftViewList) {
            if (count <= 2) {
                datas.add(v);
                count++;
            } else
                break;
        }
        SpaceGiftRecycleViewAdapter giftRecycleViewAdapter = new SpaceGiftRecycleViewAdapter(datas);
        giftRecycleViewAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mGiftLayout.performClick();
            }
        });
        mGiftRecycleView.setAdapter(giftRecycleViewAdapter);
        mGiftLayout.setOnClickListener(this);
    }

    /**
     * Inflates the praise stub only once. The adapter gets null data, and an item click becomes a
     * click on the inflated layout, which is sent to this fragment's onClick.
     */
    private void setPraise() {
        if (mPraiseLayout != null)
            return;
        mPraiseLayout = mPriaseViewStub.inflate();
        mPraiseRecycleView = (RecyclerView) mPraiseLayout.findViewById(R.id.space_praise_recycleview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(UIUtils.getContext(), 3);
        mPraiseRecycleView.setLayoutManager(gridLayoutManager);
        PraiseRecycleViewAdapter praiseRecycleViewAdapter = new PraiseRecycleViewAdapter(null);
        praiseRecycleViewAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPraiseLayout.performClick();
            }
        });
        mPraiseRecycleView.setAdapter(praiseRecycleViewAdapter);
        mPraiseLayout.setOnClickListener(this);
    }

    /**
     * A sex of 0 shows the male icon, background and label; any other value shows the female set.
     * It is called only from initView, so a refresh does not rerun it.
     */
    private void setSex() {
        if (mUserView.getSex() == 0) {
            mSexTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy, 0, 0, 0);
            mSexTV.setBackgroundResource(R.drawable.retange_blue_29d5a2);
            mSexTV.setText("男");
        } else {
            mSexTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl, 0, 0, 0);
            mSexTV.setBackgroundResource(R.drawable.retange_red_fe2074);
            mSexTV.setText("女");
        }
    }

    /**
     * With a non-empty photo list, the adapter is reused with new data or created once, and the
     * counter shows the selected position plus one over the size; for example, position 0 with 4
     * photos gives "1/4". With no photos, a single placeholder item whose URL starts with "res:"
     * is shown, setNull(true) is set and the counter reads "0".
     */
    private void setPhoto() {
        if (!isPhotoChange) {
            isPhotoChange = true;
            return;
        }

        if (mUserView.getPhotoList() != null && mUserView.getPhotoList().size() > 0) {
            if (mGalleyAdapter != null) {
                mGalleyAdapter.setData(mUserView.getPhotoList());
                mGalleyAdapter.setNull(false);
                mGalleyAdapter.notifyDataSetChanged();
            } else {
                mGalleyAdapter = new GalleryPhotoAdapter(isUserSelf, null, mUserView.getPhotoList(), this);
                mGalleyAdapter.setNull(false);
                mPagerGalley.setAdapter(mGalleyAdapter);
            }
            mPhotoNumTV.setText((mPagerGalley.getSelectedItemPosition() + 1) + "/" + mUserView.getPhotoList().size());
        } else {
            ArrayList<com.midenix.peanut.model.bean.ImageView> list = new ArrayList<com.midenix.peanut.model.bean.ImageView>();
            com.midenix.peanut.model.bean.ImageView imageView = new com.midenix.peanut.model.bean.ImageView();
            imageView.setSmallPhotoUrl("res:///2130838091");
            list.add(imageView);
            if (mGalleyAdapter != null) {
                mGalleyAdapter.setData(list);
                mGalleyAdapter.setNull(true);
                mGalleyAdapter.notifyDataSetChanged();
            } else {
                mGalleyAdapter = new GalleryPhotoAdapter(isUserSelf, null, list, this);
                mGalleyAdapter.setNull(true);
                mPagerGalley.setAdapter(mGalleyAdapter);
            }
            mPhotoNumTV.setText("0");
        }
    }

    /**
     * Needs initView to have run first, because it uses the top bar views, mUserIcon and
     * mPagerGalley that initView binds.
     */
    private void setListener(View view) {
        // The shared layout hides the edit entry, which only one's own space offers.
        view.findViewById(R.id.space_edit_go).setVisibility(View.VISIBLE);
        view.findViewById(R.id.space_edit_go).setOnClickListener(this);
        view.findViewById(R.id.item_space2_note).setOnClickListener(this);
        view.findViewById(R.id.item_space2_qa).setOnClickListener(this);
        view.findViewById(R.id.item_space2_praise).setOnClickListener(this);
        mTopBarLeftTextView.setOnClickListener(this);

        mUserIcon.setOnClickListener(this);
        mTopBarRightTextView.setOnClickListener(this);

        mPagerGalley.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                com.midenix.peanut.model.bean.ImageView iv = (com.midenix.peanut.model.bean.ImageView) mPagerGalley.getItemAtPosition(position);
                // The "res:" prefix marks the no-photo placeholder from setPhoto, so clicking it
                // or an item without a URL opens nothing.
                if (StringUtil.isEmpty(iv.getSmallPhotoUrl()) || iv.getSmallPhotoUrl().startsWith("res:"))
                    return;
                // The photo list has to be an ArrayList for this cast to succeed. The browser
                // result comes back under 4225, and onActivityResult refreshes the page only when
                // the result code is 4371.
                startActivityForResult(IntentUtils.getBrowserIntent((ArrayList<com.midenix.peanut.model.bean.ImageView>) mUserView.getPhotoList(), "my_space", position), 4225);
            }
        });
        mPagerGalley.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Skipped when there are no photos, so the placeholder's "0" counter is not
                // replaced by "1/0".
                if (mUserView.getPhotoList() != null && mUserView.getPhotoList().size() > 0)
                    mPhotoNumTV.setText((position + 1) + "/" + mUserView.getPhotoList().size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Set by handleData from the crop result and read by onUploadUserIconSuccess to update the
     * user's icon path.
     */
    String cropPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each code matches a startActivityForResult call in this class. Codes 4228, 4377 and 4240
        // have no case here, so their results reach only the super call.
        switch (requestCode) {
            case 4225:
                if (4371 == resultCode) {
                    flashUserInfo();
                }
                break;
            case 4241:
                if (resultCode == 4358) {
                    flashUserInfo();
                }
                break;
            // There are no breaks here: 4230 falls through into 4229, which falls through into
            // 4233. All three refresh the user, and the first two also set isPhotoChange to false,
            // so the refresh keeps the current gallery.
            case 4230:
                isPhotoChange = false;
            case 4229:
                isPhotoChange = false;
            case 4233:
                flashUserInfo();
                break;
            case 4232:
                // Redraws the Q&A count from the data already held, before the refresh replaces
                // mUserView, and skips the next gallery rebind.
                if (mUserView.getUserQACount() > 0) {
                    String tips = "问答 " + mUserView.getUserQACount();
                    mQANumTV.setText(StringUtil.getFontText(tips, 3, tips.length(), R.color.color_F75555));
                }
                isPhotoChange = false;
                flashUserInfo();
                break;
            case 4242:
                handleData(resultCode, data);
                break;
            case 4370:
                // Uses only the first path in the shared static selection list; when the crop
                // screen can't be started, the error is logged and a toast is shown instead of
                // ending the screen.
                if (Constants.mSelectedImage != null && Constants.mSelectedImage.size() > 0) {
                    File f = new File(Constants.mSelectedImage.get(0));
                    f.getName();
                    try {
                        IntentUtils.cropImage(this, Constants.mSelectedImage.get(0));
                    } catch (Exception e) {
                        LogUtil.e(TAG, "", e);
                        UIUtils.showToastSafe("系统不支持裁剪图片");
                    }
                }
                break;
            case 11:
                //更新头像
                flashUserInfo();
                break;
            default:
                break;
        }
        // Runs after every case, including the codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理裁剪图片结果
     */
    private void handleData(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            // 处理上传图片
            cropPath = result.getStringExtra("KEY_CROP_IMAGE");
            if (!StringUtil.isEmpty(cropPath)) {
                mUserIcon.setImageURI(Uri.fromFile(new File(cropPath)));
                mPresenter.upload(cropPath);
            }
        }
    }

    /**
     * Request code 11 is handled in onActivityResult with a plain refresh.
     */
    private void updateUserIcon() {
        Intent intent = new Intent(getActivity(), PortraitIntroductionActivity.class);
        startActivityForResult(intent, 11);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.space_edit_go: //编辑
                Intent ziliaoIntent = new Intent(getActivity(), ZiLiaoActivity.class);
                startActivityForResult(ziliaoIntent, 4241);
                break;
            case R.id.items_space2_praiselist_sub:
                Intent intentPraise = new Intent(getActivity(), SpaceLevel2Activity.class);
                intentPraise.putExtra("KEY_USERID", mUserView.getUserId());
                intentPraise.putExtra("KEY_IS_USERSELF", true);
                intentPraise.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_MEDALS);
                startActivityForResult(intentPraise, 4228);
                break;
            case R.id.items_space2_gift_sub:
            case R.id.space_gift_more:
                Intent intentGift = new Intent(getActivity(), SpaceLevel2Activity.class);
                intentGift.putExtra("KEY_USERID", mUserView.getUserId());
                intentGift.putExtra("KEY_IS_USERSELF", true);
                intentGift.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_GIFTS);
                startActivityForResult(intentGift, 4377);
                break;
            case R.id.space_header_icon: //用户头像
                if (mUserView.getIconStatus() != 0) {
                    updateUserIcon();
                }
                break;
            case R.id.photo_button:
            case R.id.say_hi:
                Constants.mSelectedImage.clear();
                Intent intent = new Intent(getActivity(), SelectPictureActivity.class);
                intent.putExtra("key_open_selectpic", 8200);
                startActivityForResult(intent, 4233);
                break;
            case R.id.like_she:
                Constants.mSelectedImage.clear();
                Intent intentx = new Intent(getActivity(), SendTrendActivity.class);
                startActivityForResult(intentx, 4233);
                break;
            case R.id.send_tips:
                Intent intentqa = new Intent(getActivity(), QAActivity.class);
                startActivityForResult(intentqa, 4232);
                break;
            case R.id.item_space2_note:
                Intent intent1 = new Intent(getActivity(), SpaceLevel2Activity.class);
                intent1.putExtra("KEY_USERID", mUserView.getUserId());
                intent1.putExtra("KEY_IS_USERSELF", true);
                intent1.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_NOTES);
                startActivityForResult(intent1, 4230);
                break;
            case R.id.item_space2_qa:
                Intent intent2 = new Intent(getActivity(), SpaceLevel2Activity.class);
                intent2.putExtra("KEY_USERID", mUserView.getUserId());
                intent2.putExtra("KEY_IS_USERSELF", true);
                intent2.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_QA);
                startActivityForResult(intent2, 4232);
                break;
            case R.id.item_space2_praise:
                Intent intent3 = new Intent(getActivity(), SpaceLevel2Activity.class);
                intent3.putExtra("KEY_USERID", mUserView.getUserId());
                intent3.putExtra("KEY_IS_USERSELF", true);
                intent3.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_LIKES);
                startActivityForResult(intent3, 4229);
                break;
            case R.id.space_topbar_left:
                getActivity().onBackPressed();
                break;
            case R.id.space_topbar_right:
                Intent intentSetting = new Intent(getActivity(), SettingActivity.class);
                startActivityForResult(intentSetting, 4240);
                break;
            default:
                break;
        }
    }


    /**
     * On the refresh path, a null answer keeps the old mUserView, and the page is redrawn only
     * when the fragment is visible; the flag is cleared either way. If the page is hidden,
     * onHiddenChanged(false) later triggers another refresh. Without the flag, the answer is the
     * first load and goes to onLoadFinish.
     */
    @Override
    public void refreshUserInfo(UserView data) {
        if (isRefresh) {
            if (data != null)
                mUserView = data;
            if (isVisible())
                setData();
            isRefresh = false;
        } else
            onLoadFinish(data);
    }

    /**
     * ISpaceView callbacks that this screen does not act on are left with empty bodies.
     */
    @Override
    public void refreshOnGetCommonQAList(List<CommonQAView> commonQAList) {
    }

    @Override
    public void refreshMeCollect(List<CollectView> userViewList) {
    }

    /**
     * Ends loading with null data, so the loading base class gets no user to build the page from.
     */
    @Override
    public void onGetUserInfoServerError() {
        LogUtil.e(TAG, "onGetUserInfoServerError");
        onLoadFinish(null);
    }

    /**
     * Results of the sign, say-hi, message, score and like requests are reported to the user only
     * by toast.
     */
    @Override
    public void onUpdateUserSignFail() {
        UIUtils.showToastSafe("签名修改失败");
    }

    @Override
    public void onUpdateUserSignSuccess() {
        UIUtils.showToastSafe("签名修改成功");
    }

    @Override
    public void onSayHiFail() {
        UIUtils.showToastSafe("打招呼失败");
    }

    @Override
    public void onSayHiSuccess() {
        UIUtils.showToastSafe("打招呼成功");
    }

    /**
     * Stores the local crop path as the icon, so setPortrait loads it as a file if it is redrawn,
     * and then refreshes after a 400 ms delay before showing the success toast.
     */
    @Override
    public void onUploadUserIconSuccess() {
        if (cropPath != null)
            mUserView.setUserIcon(cropPath);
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
    public void smoothSrollBy(int y) {

    }

    @Override
    public void smoothSrollTo(int y) {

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
    public void onReportFail() {
    }

    @Override
    public void onReportSuccess() {
    }

    @Override
    public void onPullblackFail() {
    }

    @Override
    public void onPullblackSuccess() {
    }

    /**
     * Refreshes the user each time the fragment becomes visible again, which also redraws anything
     * that refreshUserInfo skipped while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.e(TAG, "onHiddenChanged  --->" + hidden);
        if (!hidden) {
            flashUserInfo();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * giftNum is not used; setGift shows the list only if the gift section has not been inflated
     * yet.
     */
    @Override
    public void refreshUserReceiveGiftView(List<UserReceiveGiftView> userReceiveGiftViewList, int giftNum) {
        setGift(userReceiveGiftViewList);
    }

    @Override
    public void onGetUserReceiveGiftViewFail() {
        LogUtil.e(TAG, "获取礼物异常");
    }

    @Override
    public void onGetCollectNum(int total) {

    }

    @Override
    public void refreshGetMedalList(GetMedalListResponse response) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
