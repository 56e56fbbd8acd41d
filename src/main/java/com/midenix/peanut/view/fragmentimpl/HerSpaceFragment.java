/*
 * Shows another user's profile page. load() reads the user id from the fragment arguments and asks
 * SpacePresenter for the profile, which comes back through refreshUserInfo. createLoadedView then
 * builds the layout and fills it, and only after that requests the user's gifts and medals. Those
 * results, along with like, say-hi, report, block and invite outcomes, come back through the
 * ISpaceView callbacks and update the views already built. Whether the viewer and the profile user
 * share a sex is worked out once, before any view setup. It decides whether the chat box, gift
 * section, section links and photo interactions exist at all.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.GalleryPhotoAdapter;
import com.midenix.peanut.adapter.SpaceGiftGridViewAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.CollectView;
import com.midenix.peanut.model.bean.CommonQAView;
import com.midenix.peanut.model.bean.MedalView;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.model.bean.UserReceiveGiftView;
import com.midenix.peanut.model.bean.UserTagView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.model.response.GetMedalListResponse;
import com.midenix.peanut.presenter.HasMoreMoneyPresenter;
import com.midenix.peanut.presenter.SpacePresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.InputMethodUtil;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.LevelUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.MedalUtils;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.util.UmsAgentManager;
import com.midenix.peanut.view.IHasMoreMoneyView;
import com.midenix.peanut.view.ISpaceView;
import com.midenix.peanut.view.activityimpl.ChatActivity;
import com.midenix.peanut.view.activityimpl.PayInterceptH5Activity;
import com.midenix.peanut.view.activityimpl.SpaceLevel2Activity;
import com.midenix.peanut.view.custome.ChatInputBox;
import com.midenix.peanut.view.custome.GradeStar;
import com.midenix.peanut.view.custome.LabelFlowLayout;
import com.midenix.peanut.view.widget.PagerGallery;
import com.midenix.peanut.view.widget.SoftInputResizeFrameLayout;
import com.midenix.peanut.view.widget.StickyScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for two presenters, and also as the click, soft-keyboard, popup-menu and report
 * listener for its own widgets. Most fields are filled by initView and read by the later setup and
 * callback methods, so those methods depend on initView having run first.
 */
public class HerSpaceFragment extends BaseLoadingFragment implements
		ISpaceView, View.OnClickListener, GradeStar.SelectedStarListener,
		SoftInputResizeFrameLayout.SoftinputReceiver.OnSoftStateListener,
		DialogUtils.MoreListener, DialogUtils.OnReportListener,IHasMoreMoneyView {

	private PagerGallery mPagerGalley;
	/**
	 * Mutated colour drawable behind the top bar. It starts fully transparent and is handed to the
	 * sticky scroll view.
	 */
	private Drawable mTopbarDrawable;
	private GalleryPhotoAdapter mGalleyAdapter;
	private TextView mPhotoNumTV, mActivetimeTV, mLocationTV, mSexTV, mAreaTV,
			mHeaderLevelTV, mUserNickNameTV, mUserIdTV, mNotesNumTV,
			mQANumTV, mPraiseNumTV, mAboutMeTV, mUserHeightTV, mFigureTV,
			mNativePlaceTV, mConstellationTV, mNationTV, mEducationTV,
			mIndustryTV, mIncomeTV, mPurposeTV, mPhoneTV;

	private ChatInputBox mChatBox;
	/**
	 * Looked up only when the users differ in sex, so it stays null otherwise. setGift then does
	 * nothing in that case.
	 */
	private ViewStub mGiftViewStub;
	private View mGiftLayout, mSendTipsView;
	private GridView mGiftRecycleView;
	private SpaceGiftGridViewAdapter mGiftAdapter;
	private Button mChatBtn;
	private ImageView mUserIcon, mLikeIV, mSayHiIV, mTopBarRightView;
	private View mLikeView, mTopBarLeftTextView;
	private SpacePresenter mPresenter;
	/**
	 * The profile owner's id, from the arguments. It is used for presenter requests and as part of
	 * the invite-preference key.
	 */
	private String mLookUserId,myNick;
	private SoftInputResizeFrameLayout mRootView;
	/**
	 * The two flags record which of say-hi and collect have already succeeded on this page, so
	 * each success callback can pick the combined activity result. isSameSex is computed in
	 * createLoadedView from the logged-in user's sex.
	 */
	boolean areadySayhi = false, areadyCollect = false,isSameSex;
	private ImageView mVIPIcon;
	private PopupWindow mPopubMore, mPopubForbid, mPopubReport;
	private StickyScrollView mScrollView;
	private TextView mTopBarNicknameTextView;
	private View mTopBarView;
	private UserView mUserView;
	/**
	 * Argument flag that, together with the profile user's sex, lets setData show the chat button.
	 */
	private boolean fromTag;
	private LabelFlowLayout mTagFlowLayout;
	/**
	 * Set once the top bar first measures with a non-zero height, so its layout height is pinned
	 * only once.
	 */
	protected boolean mFirstGlobalLayoutPerformed;
	private HasMoreMoneyPresenter moneyPresenter;
	private View mTagContainer;
	private View mTagContainerLine;

	/**
	 * Passed to the presenter and the gallery adapter. In this class it is only ever false.
	 */
	boolean isUserSelf = false;

	@Override
	protected void load() {
		// A missing user id closes the host activity instead of loading. The boolean flag defaults
		// to false when absent.
		mLookUserId = getArguments().getString("KEY_LOOKUSERID");
		fromTag=getArguments().getBoolean("key_from");
		if (mLookUserId == null) {
			getActivity().finish();
		} else {
			mPresenter = new SpacePresenter(this);
			moneyPresenter=new HasMoreMoneyPresenter(this);
			// Requests the profile with image sizes: the full screen width by 415 dp for the
			// header, and the full screen for viewing. The reply arrives in refreshUserInfo or
			// onGetUserInfoServerError.
			mPresenter.getUserInfo(MyApplication.SCREEN_WIDTH, UIUtils.dip2px(415), MyApplication.SCREEN_WIDTH, MyApplication.SCREEN_HEIGHT, mLookUserId, isUserSelf);
		}
	}

	@Override
	protected View createLoadedView(Object returnData) {
		mUserView = (UserView) returnData;

		// isSameSex must be set before initView, setListener and setData, because all three branch
		// on it. If no local user is loaded, it stays false and myNick stays null.
		if(MyApplication.getInstance().getUserView() != null)
		{
			if(MyApplication.getInstance().getUserView().getSex() == mUserView.getSex())
			{
				isSameSex = true;
			}
			myNick = MyApplication.getInstance().getUserView().getNickName();
		}

		mRootView = (SoftInputResizeFrameLayout) UIUtils
				.inflate(R.layout.f_herspace);
		mRootView.setSoftStateChangeListener(this);
                
		// Order matters here. initView finds every view, setListener and setData then use them,
		// and the gift and medal requests go last because their callbacks write into views that
		// now exist.
		initView(mRootView);
		setListener(mRootView);
		setData();
		mPresenter.getUserReceiveGiftList(mLookUserId);
		mPresenter.getMedalList(mLookUserId);

		return mRootView;
	}

	private void initView(View mRootView) {
		mTopBarView = mRootView.findViewById(R.id.space_topbar);
		// mutate() gives this drawable its own state, so changing its alpha does not change other
		// users of the same colour resource.
		mTopbarDrawable = UIUtils.getResources().getDrawable(
				R.color.color_26292f).mutate();

		mTopbarDrawable.setAlpha(0);

		mTopBarView.setBackgroundDrawable(mTopbarDrawable);

		mTopBarLeftTextView = mTopBarView.findViewById(R.id.space_topbar_left);
		mTopBarRightView = (ImageView) mTopBarView
				.findViewById(R.id.space_topbar_right);
		mTopBarNicknameTextView = (TextView) mTopBarView.findViewById(R.id.space_topbar_nickname);
		mTopBarNicknameTextView.setText("");
		mPagerGalley = (PagerGallery) mRootView
				.findViewById(R.id.item_space2_top_viewpager1);
		mPhotoNumTV = (TextView) mRootView
				.findViewById(R.id.item_space2_photonum);
		mLikeView = mRootView.findViewById(R.id.like_she);
		mLikeIV = (ImageView) mRootView.findViewById(R.id.like_she_icon);

		mTopBarRightView.setImageResource(R.drawable.selector_space_more);
		mTopBarRightView.setBackgroundResource(R.drawable.transparent);
		mActivetimeTV = (TextView) mRootView.findViewById(R.id.item_space2_date);
		mLocationTV = (TextView) mRootView.findViewById(R.id.item_space2_distance);
		mVIPIcon = (ImageView) mRootView.findViewById(R.id.item_space2_vip);
		mUserIcon = (ImageView) mRootView.findViewById(R.id.space_header_icon);
		mSexTV = (TextView) mRootView.findViewById(R.id.item_space2_sex);
		mAreaTV = (TextView) mRootView.findViewById(R.id.item_space2_area);
		mHeaderLevelTV = (TextView) mRootView.findViewById(R.id.item_space2_level);
		mUserNickNameTV = (TextView) mRootView.findViewById(R.id.item_space2_nickname);
		mUserIdTV = (TextView) mRootView.findViewById(R.id.item_space2_id);
		mNotesNumTV = (TextView) mRootView.findViewById(R.id.item_space2_notenum);
		mQANumTV = (TextView) mRootView.findViewById(R.id.item_space2_qanum);
		mPraiseNumTV = (TextView) mRootView.findViewById(R.id.item_space2_praisenum);
		mAboutMeTV = (TextView) mRootView.findViewById(R.id.item_space2_aboutme);
		mUserHeightTV = (TextView) mRootView.findViewById(R.id.item_space2_height);
		mFigureTV = (TextView) mRootView.findViewById(R.id.item_space2_figure);
		mNativePlaceTV = (TextView) mRootView.findViewById(R.id.item_space2_hometown);
		mConstellationTV = (TextView) mRootView.findViewById(R.id.item_space2_constellation);
		mNationTV = (TextView) mRootView.findViewById(R.id.item_space2_nation);
		mEducationTV = (TextView) mRootView.findViewById(R.id.item_space2_education);
		mIndustryTV = (TextView) mRootView.findViewById(R.id.item_space2_industry);
		mIncomeTV = (TextView) mRootView.findViewById(R.id.item_space2_income);
		mPurposeTV = (TextView) mRootView.findViewById(R.id.item_space2_purpose);
		mPhoneTV = (TextView) mRootView.findViewById(R.id.item_space2_phone);
		mChatBtn = (Button) mRootView.findViewById(R.id.her_space_chat_btn);
		mTagContainer = mRootView.findViewById(R.id.item_space_tag_ll);
		mTagContainerLine = mRootView
				.findViewById(R.id.item_space_tag_ll_line);
		mTagFlowLayout = (LabelFlowLayout) mRootView
				.findViewById(R.id.f_space_ziliao_tags1);

		mScrollView = (StickyScrollView) mRootView
				.findViewById(R.id.space_scrollview);

		mScrollView.init(null, mTopbarDrawable);
		// For same-sex viewing, the sticky header is switched off and the photo counter gets a 16
		// dp right and bottom margin.
		if (isSameSex) {
			mScrollView.setStickyEnable(false);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPhotoNumTV.getLayoutParams();
			params.setMargins(0, 0, UIUtils.dip2px(16), UIUtils.dip2px(16));
			mPhotoNumTV.setLayoutParams(params);
		}

		mUserNickNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		// The chat input box and gift stub are prepared only when the users differ in sex.
		// setListener relies on mChatBox being non-null under that same condition.
		if (!isSameSex) {
			ViewStub viewStub = (ViewStub) mRootView.findViewById(R.id.stub);
			mChatBox = (ChatInputBox) viewStub.inflate();
			mGiftViewStub = (ViewStub) mRootView
					.findViewById(R.id.items_space2_gift_her);
		}
		// This listener is never removed, so it runs on every layout pass. The top bar's first
		// non-zero measured height is fixed into its layout params once. The current height is
		// given to the scroll view as sticky padding on every pass.
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int height = mTopBarView.getHeight();
				if (!mFirstGlobalLayoutPerformed && height != 0) {
					ViewGroup.LayoutParams params = mTopBarView.getLayoutParams();
					params.height = height;
					mTopBarView.setLayoutParams(params);
					mFirstGlobalLayoutPerformed = true;
					
				}
				mScrollView.setPaddingSticky(height);
			}
		});
	}

	/**
	 * Adds at most nine labels, counting only tags whose isShow is 0. For example, twelve visible
	 * tags give nine labels. If none were added, including when the list is null or empty, the tag
	 * row and its divider line are hidden.
	 */
	public void updateTagList() {

		int i = 0;
		if (mUserView.getUserTagViewList() != null
				&& mUserView.getUserTagViewList().size() > 0) {
			for (UserTagView userTagView : mUserView.getUserTagViewList()) {
				if(userTagView.getIsShow()==0){
					// The limit is checked before adding, so the tenth visible tag stops the loop
					// rather than being added.
					if (i >= 9) {
						break;
					}
					int dimens = UIUtils.getDimens(R.dimen.d_10);
					mTagFlowLayout.addLabel(userTagView.getTagName(), 14, 0, 0, dimens,
							dimens);
					i++;
				}
				
			}
		}
		if (i == 0) {
			mTagContainer.setVisibility(View.GONE);
			mTagContainerLine.setVisibility(View.GONE);
		}
	}

	void setLevel() {
		// LevelUtils receives a boolean that is true when the sex code is 0, together with the raw
		// level. The result is prefixed with "Lv".
		mHeaderLevelTV.setText("Lv"
				+ LevelUtils.getLevel(mUserView.getLevel(),
						mUserView.getSex() == 0));
	}

	private void setVip() {
		if (mUserView != null && mVIPIcon != null) {
			// A VIP level of 0 hides the badge. Any other value shows it and turns the nickname
			// red.
			mVIPIcon.setVisibility(mUserView.getVipLevel() == 0 ? View.GONE : View.VISIBLE);
		}
		if (mUserView != null && mUserNickNameTV != null
				&& mUserView.getVipLevel() != 0) {
			mUserNickNameTV.setTextColor(getResources().getColor(R.color.color_F75555));
		}
	}

	private void setData() {
		// Chat button rules are applied in sequence, and later rules can only hide it. It starts
		// visible only for a profile with sex 1 opened with the argument flag set. It is then
		// hidden for same-sex viewing, and hidden when the logged-in user's pay flag is 1.
		if(mUserView!=null&&mUserView.getSex()==1&&fromTag){
			mChatBtn.setVisibility(View.VISIBLE);
			mChatBtn.setOnClickListener(this);
		}else{
			mChatBtn.setVisibility(View.GONE);
		}
		if(isSameSex)
		{
			mChatBtn.setVisibility(View.GONE);
		}
		
		User mUser=MyApplication.getInstance().getUser_2();
		// 支付用户有限制
		if (mUser != null) {
			int evaUser = mUser.getIsPayUser();
			if (evaUser == 1) {
				mChatBtn.setVisibility(View.GONE);
			}
		}

		// The avatar is loaded and made clickable only when the icon string is a URL. Otherwise it
		// keeps the layout default and opens no preview.
		if (StringUtil.isUrl(mUserView.getUserIcon())) {
			PicassoUtil.loadRoundImg(mUserView.getUserIcon(), mUserIcon,
					UIUtils.dip2px(100), UIUtils.dip2px(100),
					R.drawable.default_pic, R.drawable.default_pic);
			if(mUserIcon != null)
			{
				mUserIcon.setOnClickListener(this);
			}
		}

		mUserNickNameTV.setText(mUserView.getNickName());
		mUserIdTV.setText(mUserView.getUserId());
		setLevel();
		setVip();
		setSexAction();
		setSex();
		mActivetimeTV.setText(TimeUtil.whatTime(mUserView.getActiveTime()));
		mLocationTV.setText(getDistance(mUserView.getDistance()));
		setPhoto();

		if (mUserView.getNotesCount() > 0) {
			// The prefix is two characters plus a space, so the colour span starts at index 3 and
			// covers only the number. For example, a count of 12 gives a five-character string
			// with indices 3 to 5 coloured. A zero count leaves the layout's text.
			String str = "动态 " + mUserView.getNotesCount();
			mNotesNumTV.setText(StringUtil.getFontText(str, 3, str.length(), R.color.color_14c96d));
		}
		if (mUserView.getUserQACount() > 0) {
			String str = "问答 " + mUserView.getUserQACount();
			mQANumTV.setText(StringUtil.getFontText(str, 3, str.length(), R.color.color_F75555));
		}
		// Plain placeholder text. setPraise replaces it with a coloured count once a medal list
		// with at least one medal arrives.
		mPraiseNumTV.setText("勋章");

		updateTagList();
		// Each optional profile field follows the same rule: an empty value hides that field's
		// whole row, and a non-empty value fills its text view.
		if (!StringUtil.isEmpty(mUserView.getSign())) {
			mAboutMeTV.setText(mUserView.getSign());
		} else {
			mAboutMeTV.setVisibility(View.GONE);
			mRootView.findViewById(R.id.item_space2_aboutme_ll).setVisibility(
					View.GONE);
		}

		if (mUserView.getHeight() > 0) {
			mUserHeightTV.setText(mUserView.getHeight() + "cm");
		} else {
			mRootView.findViewById(R.id.item_space2_height_ll).setVisibility(
					View.GONE);
		}

		if (!StringUtil.isEmpty(mUserView.getNation())) {
			mNationTV.setText(mUserView.getNation());
		} else {
			mRootView.findViewById(R.id.item_space2_nation_ll).setVisibility(
					View.GONE);
		}

		if (!StringUtil.isEmpty(mUserView.getFigure())) {
			mFigureTV.setText(mUserView.getFigure());
		} else {
			mRootView.findViewById(R.id.item_space2_figure_ll).setVisibility(
					View.GONE);
		}
		// Unlike the other fields, the area row is never hidden. Its text is set only if the
		// province or city is non-empty. A null part becomes an empty string, so a province with
		// no city shows the province followed by a space.
		if (mUserView.getArea() != null) {
			String province = mUserView.getArea().getProvinceName(), citey = mUserView
					.getArea().getCityName();
			if (!StringUtil.isEmpty(province) || !StringUtil.isEmpty(citey))
				mAreaTV.setText((province == null ? "" : province) + " "
						+ (citey == null ? "" : citey));
		}
		if (mUserView.getNativePlace() != null) {
			String province = mUserView.getNativePlace().getProvinceName(), citey = mUserView
					.getNativePlace().getCityName();
			if (StringUtil.isEmpty(province) && StringUtil.isEmpty(citey)) {
				mRootView.findViewById(R.id.item_space2_hometown_ll)
						.setVisibility(View.GONE);
			} else {
				mNativePlaceTV.setText((province == null ? "" : province) + " "
						+ (citey == null ? "" : citey));
			}
		} else {
			mRootView.findViewById(R.id.item_space2_hometown_ll).setVisibility(
					View.GONE);
		}
		if (!StringUtil.isEmpty(mUserView.getConstellation())) {
			mConstellationTV.setText(mUserView.getConstellation());
		} else {
			mRootView.findViewById(R.id.item_space2_constellation_ll)
					.setVisibility(View.GONE);
		}
		if (!StringUtil.isEmpty(mUserView.getEducation())) {
			mEducationTV.setText(mUserView.getEducation());
		} else {
			mRootView.findViewById(R.id.item_space2_education_ll)
					.setVisibility(View.GONE);
		}
		if (!StringUtil.isEmpty(mUserView.getIndustry())) {
			mIndustryTV.setText(mUserView.getIndustry());
		} else {
			mRootView.findViewById(R.id.item_space2_industry_ll).setVisibility(
					View.GONE);
		}
		if (!StringUtil.isEmpty(mUserView.getIncome())) {
			mIncomeTV.setText(mUserView.getIncome());
		} else {
			mRootView.findViewById(R.id.item_space2_income_ll).setVisibility(
					View.GONE);
		}
		if (!StringUtil.isEmpty(mUserView.getPurpose())) {
			mPurposeTV.setText(mUserView.getPurpose());
		} else {
			mRootView.findViewById(R.id.item_space2_purpose_ll).setVisibility(
					View.GONE);
		}

		// An empty mobile type, or one equal to the literal marker compared here, shows the
		// fallback text instead of being hidden.
		if (!StringUtil.isEmpty(mUserView.getMobileType())
				&& !mUserView.getMobileType().equals("\\\\N")) {
			mPhoneTV.setText(mUserView.getMobileType());
		} else {
			mPhoneTV.setText("未知神器");
		}
	}

	/**
	 * Parses the distance as an int. Zero, or any text that fails to parse, gives "<1km". Any
	 * other parsed value is echoed unchanged inside the same format, so "5" gives "<5km".
	 */
	private String getDistance(String distance) {
		String distanceStr = "<1km";
		try {
			int dis = Integer.parseInt(distance);
			if (dis == 0) {
				distanceStr = "<1km";
			} else {
				distanceStr = "<" + distance + "km";
			}
		} catch (Exception e) {

		}
		return distanceStr;
	}

	private void setPraise(int num) {
		if (num > 0) {
			String str = "勋章 " + num;
			mPraiseNumTV.setText(StringUtil.getFontText(str, 3, str.length(), R.color.color_F75555));
		}
	}

	/**
	 * Sex code 0 gets the boy icon and blue background. Every other code gets the girl icon and
	 * red background. Both show the age followed by the same suffix.
	 */
	private void setSex() {
		if (mUserView.getSex() == 0) {
			mSexTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy, 0, 0,
					0);

			mSexTV.setBackgroundResource(R.drawable.retange_blue_29d5a2);
			mSexTV.setText(mUserView.getAge() + "岁");
		} else {

			mSexTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl, 0, 0,0);
			mSexTV.setBackgroundResource(R.drawable.retange_red_fe2074);
			mSexTV.setText(mUserView.getAge() + "岁");
		}
	}

	/**
	 * Inflates the gift stub on the first call only; the null check on mGiftLayout makes later
	 * calls no-ops. Tapping any grid item forwards to the section's own click, so onClick handles
	 * both the same way.
	 */
	private void setGift() {
		if (mGiftLayout == null && mGiftViewStub != null) {
			mGiftLayout = mGiftViewStub.inflate();
			mGiftRecycleView = (GridView) mGiftLayout
					.findViewById(R.id.space_gift_recycleview);
			List<UserReceiveGiftView> datas = new ArrayList<UserReceiveGiftView>();

			mGiftAdapter = new SpaceGiftGridViewAdapter(datas);
			mGiftRecycleView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							mGiftLayout.performClick();
						}
					});
			mGiftRecycleView.setAdapter(mGiftAdapter);
			mGiftLayout.setOnClickListener(this);
		}
	}

	private void setSexAction() {
		if (!isSameSex) {
			if (mUserView.getIsScore() == 0) {
			}
			if (mUserView.getIsSayHi() == 0) {
			}
			if (mUserView.getIsCollect() != 0) {
				mLikeView.setClickable(false);
				mLikeIV.setImageResource(R.drawable.like_aready);
			}
		}

	}

	private void setPhoto() {
		// With photos, the adapter is attached to the gallery and the counter shows the total,
		// which becomes "n/total" after the first selection. Without photos, a single placeholder
		// item with a "res:" URL is shown and the adapter is marked as empty.
		if (mUserView.getPhotoList() != null && mUserView.getPhotoList().size() > 0) {
			mGalleyAdapter = new GalleryPhotoAdapter(isUserSelf, mPagerGalley, mUserView.getPhotoList(),this);
			mGalleyAdapter.setIsSameSex(isSameSex);
			mGalleyAdapter.setNull(false);
			mPagerGalley.setAdapter(mGalleyAdapter);
			if(mUserView.getPhotoList().size()  > 1)
			{			
				TranslateAnimation ta = new TranslateAnimation(0, -UIUtils.dip2px(15), 0, 0);
				ta.setDuration(350);
				ta.setRepeatCount(1);
				ta.setStartTime(3000);
				ta.setRepeatMode(Animation.REVERSE);
			}
			mPhotoNumTV.setText(""+mUserView.getPhotoList().size());
		} else {
			// placeholder entry pointing at a bundled drawable
			ArrayList<com.midenix.peanut.model.bean.ImageView> list = new ArrayList<com.midenix.peanut.model.bean.ImageView>();
			com.midenix.peanut.model.bean.ImageView iv = new com.midenix.peanut.model.bean.ImageView();

			iv.setSmallPhotoUrl("res:///2130838091");
			list.add(iv);
			mGalleyAdapter = new GalleryPhotoAdapter(isUserSelf,null, list,this);
			mGalleyAdapter.setNull(true);
			mPagerGalley.setAdapter(mGalleyAdapter);
		}

	}

	private void setListener(View mRootView) {
		// Section links, the more menu, the like button, the gallery handlers and the chat box are
		// wired only for users of different sex. The back control is wired in every case.
		if (!isSameSex) {
			mRootView.findViewById(R.id.item_space2_note).setOnClickListener(
					this);

			mRootView.findViewById(R.id.item_space2_qa).setOnClickListener(
					this);
			mRootView.findViewById(R.id.item_space2_praise).setOnClickListener(
					this);
			mTopBarRightView.setOnClickListener(this);
			mLikeView.setOnClickListener(this);
			mPagerGalley.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					com.midenix.peanut.model.bean.ImageView iv = (com.midenix.peanut.model.bean.ImageView) mPagerGalley
							.getItemAtPosition(position);
					// Skips empty URLs and the "res:" placeholder from setPhoto. A real photo
					// opens the browser with the full photo list, starting at the tapped position.
					if (!StringUtil.isEmpty(iv.getSmallPhotoUrl())&&!iv.getSmallPhotoUrl().startsWith("res:")) {
						Intent intent = IntentUtils.getBrowserIntent(
								(ArrayList<com.midenix.peanut.model.bean.ImageView>) mUserView.getPhotoList(),
								"from_dynamic", mUserView.getUserId(), position);
						startActivityForResult(intent,
								4225);
					}

				}
			});

			mPagerGalley.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					if (mUserView.getPhotoList() != null && mUserView.getPhotoList().size() > 0) {
						// position is 0-based, so the first of four photos shows "1/4".
						mPhotoNumTV.setText((position + 1) + "/" + mUserView.getPhotoList().size());
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			});

			mChatBox.hidenAddViewBtn();
			mChatBox.hidenSoundSwitch(true);

			mChatBox.setListener(new ChatInputBox.ChatInputBoxListener() {

				@Override
				public void starAlbum() {

				}

				@Override
				public void startCamera() {

				}

				// Empty messages are ignored. After sending, the keyboard is closed, any open
				// selection area is collapsed with the window restored to resize mode, and the
				// whole chat box is hidden.
				@Override
				public void sendMsg(String msg) {
					LogUtil.e(TAG, "sendMsg--" + msg);
					if (!StringUtil.isEmpty(msg))
					{
						mPresenter.sendMsg(msg,mUserView.getUserId(),mUserView.getUserIcon(),mUserView.getNickName());
						mChatBox.closeKeyBoard();
						if (mChatBox.selectAreaIsShow()) {
							mChatBox.showSelectArea(false);
							mChatBox.closeAllSelectInput();
							getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						}
						mChatBox.setVisibility(View.GONE);
					}
				}

				@Override
				public void onTouchEditText() {

				}

				@Override
				public void clickInputBtn(int buttonId) {
					// Toggles between the keyboard and the selection area. Reopening the keyboard
					// hides the area only 500 ms after the keyboard is requested. Showing the area
					// closes the keyboard and switches the window to pan mode.
					if (mChatBox.selectAreaIsShow()) {// 重新打开键盘
						mChatBox.openKeyBoard();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mChatBox.showSelectArea(false);
								getActivity().getWindow().setSoftInputMode(
										WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
							}
						}, 500);

					} else {
						mChatBox.showSelectArea(true);
						mChatBox.closeKeyBoard();
						getActivity().getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
					}

				}

				@Override
				public void clickGift() {
				}
			});
		}
		mTopBarLeftTextView.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 4377 is the request code used when onClick opens the gift list. Returning from it
		// reloads the gifts, but only when a gift section can exist.
		switch (requestCode) {
			case 4377:
				if (!isSameSex) {
					mPresenter.getUserReceiveGiftList(mLookUserId);
				}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.items_space2_gift_sub_her:

				Intent intentGift = new Intent(getActivity(), SpaceLevel2Activity.class);
				intentGift.putExtra("KEY_USERID", mUserView.getUserId());
				intentGift.putExtra("KEY_IS_USERSELF", false);
				intentGift.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_HER_GIFTS);
				startActivityForResult(intentGift, 4377);
				break;
			case R.id.her_space_chat_btn:
				// Opens the payment web page with request code 101 and records an analytics event
				// for the profile user.
				Intent intentH5 = new Intent(getActivity(), PayInterceptH5Activity.class);
				startActivityForResult(intentH5, 101);
				if(mUserView!=null){
					UmsAgentManager.enterPayH5(mUserView.getUserId());
				}
				break;

			case R.id.space_header_icon:

				ArrayList<com.midenix.peanut.model.bean.ImageView> icons = new ArrayList<com.midenix.peanut.model.bean.ImageView>();
				com.midenix.peanut.model.bean.ImageView icon = new com.midenix.peanut.model.bean.ImageView();
				icon.setBigPhotoUrl(mUserView.getUserIcon());
				icons.add(icon);
				ToolsUtil.startBrowseActivity(icons, "space");
				break;
			case R.id.photo_button:

				// An invite to upload photos is sent at most once per viewer and profile pair. The
				// preference key joins a prefix, the profile id and the viewer id (empty when no
				// local user is loaded). The flag is saved only when the request is actually made.
				if (!isSameSex) {
					UserView user = MyApplication.getInstance().getUserView();
					String myUserId = "";
					String myNickName = "";
					if (user != null) {
						myUserId = user.getUserId();
						myNickName = user.getNickName();
					}

					String key = "KEY_USER_INVITE" + mLookUserId + myUserId;
					boolean isInviteUploadPic = SharePreferenceUtil.getBoolean(key, false);

					if (!isInviteUploadPic) {
						if (mPresenter != null) {
							mPresenter.inviteTaUploadPic(mLookUserId);
							SharePreferenceUtil.saveBoolean(key, true);
						}
					} else {
						UIUtils.showToastSafe("您已经邀请过了~");
					}
				}

				break;

			case R.id.like_she:
				// The like button is disabled and shown as liked right away, without waiting for
				// onCollectSuccess or onCollectFail.
				mPresenter.collect(mUserView.getUserId(), mUserView
						.getNickName(), mUserView.getUserIcon());
				mLikeView.setClickable(false);
				mLikeIV.setImageResource(R.drawable.like_aready);
				break;

			case R.id.item_space2_note:

				Intent intent = new Intent(getActivity(), SpaceLevel2Activity.class);
				intent.putExtra("KEY_USERNICKNAME", mUserView.getNickName());
				intent.putExtra("KEY_USERID", mUserView.getUserId());
				intent.putExtra("KEY_PARCELABLE_USERVIEW",mUserView);
				intent.putExtra("KEY_IS_USERSELF", false);
				intent.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_NOTES);
				startActivityForResult(intent, 4230);
				break;

			case R.id.item_space2_qa:

				Intent intent2 = new Intent(getActivity(), SpaceLevel2Activity.class);
				intent2.putExtra("KEY_USERID", mUserView.getUserId());
				intent2.putExtra("KEY_PARCELABLE_USERVIEW",mUserView);
				intent2.putExtra("KEY_IS_USERSELF", false);
				intent2.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_QA);
				startActivityForResult(intent2, 4230);
				break;

			case R.id.item_space2_praise:
				Intent intent3 = new Intent(getActivity(), SpaceLevel2Activity.class);
				intent3.putExtra("KEY_USERID", mUserView.getUserId());
				intent3.putExtra("KEY_IS_USERSELF", false);
				intent3.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_MEDALS);
				startActivityForResult(intent3, 4228);
				break;

			case R.id.space_topbar_left:

				// Hides the soft keyboard for the chat box, if one exists, before handing back
				// navigation to the activity.
				if (mChatBox != null) {
					InputMethodUtil.hide(getActivity(), mChatBox);
				}
				getActivity().onBackPressed();
				break;
			case R.id.space_topbar_right:
				// Both popups here and in clickReport are created on first use, reused afterwards,
				// and shown only when not already showing.
				if (mPopubMore == null) {
					mPopubMore = DialogUtils.getPopubMore(this);

					mPopubMore.showAtLocation(v, Gravity.RIGHT | Gravity.TOP,
							UIUtils.dip2px(20), UIUtils.dip2px(70));
				} else if (!mPopubMore.isShowing()) {
					mPopubMore.showAtLocation(v, Gravity.RIGHT | Gravity.TOP,
							UIUtils.dip2px(20), UIUtils.dip2px(70));
				}
				break;

		}
	}

	/**
	 * Shown when the profile's status is 1. Dismissing it finishes the host activity, so the
	 * profile never loads in that case.
	 */
	void showForbidPopub() {
		if (mPopubForbid == null) {
			mPopubForbid = DialogUtils.getPopubForbid(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			mPopubForbid.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					getActivity().finish();
				}
			});

			mPopubForbid.showAtLocation((View) getActivity().findViewById(
					android.R.id.content), Gravity.NO_GRAVITY, 0, 0);
		} else if (!mPopubForbid.isShowing()) {
			mPopubForbid.showAtLocation((View) getActivity().findViewById(
					android.R.id.content), Gravity.NO_GRAVITY, 0, 0);
		}
	}

	@Override
	public boolean onBackPress() {
		// While the chat box is showing, back only closes it and is consumed. Otherwise the base
		// class decides.
		if (mChatBox != null && mChatBox.isShown()) {
			mChatBox.closeKeyBoard();
			mChatBox.setVisibility(View.GONE);
			return true;
		} else
			return super.onBackPress();
	}

	@Override
	public void refreshUserInfo(UserView userView) {
		// A null userView is not caught by the status check, so it goes to onLoadFinish just like
		// a server error does.
		if (userView != null && userView.getUserStatus() == 1) {
			showForbidPopub();
		} else {
			onLoadFinish(userView);
		}

	}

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
	public void onSayHiFail() {
	}

	@Override
	public void onSayHiSuccess() {
		// Chooses the activity result from the two success flags. Say-hi alone gives 4374, collect
		// alone gives 4375, and both give 4376 whichever came first. For example, collect then
		// say-hi gives 4375 and then 4376.
		if (areadyCollect) {
			getActivity().setResult(4376);
		} else {
			getActivity().setResult(4374);
		}
		areadySayhi = true;
		UIUtils.showToastSafe("打招呼成功");
	}

	@Override
	public void onSendMsgSuccess() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("邀请成功");
	}

	@Override
	public void onSendMsgFail() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("邀请失败");
	}

	@Override
	public void selectStars(int stars) {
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
		// Guards against the fragment being detached when the response arrives. In that case the
		// flag is not set and no toast is shown.
		if(getActivity()!=null){
			if (areadySayhi) {
				getActivity().setResult(4376);
			} else {
				getActivity().setResult(4375);
			}
			UIUtils.showToastSafe("喜欢成功");
			areadyCollect = true;
		}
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

	@Override
	public void onSoftDisplay() {
		LogUtil.e(TAG, "onSoftDisplay");
	}

	@Override
	public void onSoftHide() {
		LogUtil.e(TAG, "onSoftHide");
		// When the keyboard goes away, the chat box is hidden unless its selection area is still
		// open and in use.
		if (mChatBox != null && !mChatBox.selectAreaIsShow()) {
			mChatBox.setVisibility(View.GONE);
		}
	}

	@Override
	public void refreshOnGetCommonQAList(List<CommonQAView> commonQAList) {
	}

	@Override
	public void refreshMeCollect(List<CollectView> userViewList) {
	}

	@Override
	public void onUploadUserIconSuccess() {

	}

	@Override
	public void onUploadUserIconFail() {
	}

	@Override
	public void onReportFail() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("举报失败");
	}

	@Override
	public void onReportSuccess() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("举报成功");
	}

	@Override
	public void onPullblackFail() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("拉黑失败");
	}

	@Override
	public void onPullblackSuccess() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("已拉黑");
	}

	@Override
	public void refreshUserReceiveGiftView(
			List<UserReceiveGiftView> userReceiveGiftViewList, int giftNum) {
		// A null or empty list leaves the gift stub uninflated, so no empty gift section appears.
		if (userReceiveGiftViewList == null
				|| userReceiveGiftViewList.size() == 0) {
			return;
		}
		if (!isSameSex) {
			setGift();
		}

		LogUtil.e(TAG, "获取对方礼物userReceiveGiftViewList》》》》"
				+ userReceiveGiftViewList);
		// For same-sex viewing mGiftAdapter stays null, so nothing is shown. Otherwise old items
		// are cleared and at most three gifts are added: the loop stops once count exceeds 2,
		// after indices 0, 1 and 2.
		if (userReceiveGiftViewList != null && mGiftAdapter != null) {
			if (mGiftAdapter != null && mGiftAdapter.getDataCount() > 0) {
				mGiftAdapter.clear();
			}
			int count = 0;
			for (UserReceiveGiftView giftView : userReceiveGiftViewList) {
				if (count > 2) {
					break;
				}
				mGiftAdapter.addItem(count, giftView);
				count++;
			}

			mGiftAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetUserReceiveGiftViewFail() {
		LogUtil.e(TAG, "获取对方礼物异常");
	}

	@Override
	public void refreshGetMedalList(GetMedalListResponse medalList) {
		if(medalList!=null){
			// The medal count shown is the number of entries in the map built by MedalUtils, not
			// the raw size of the response.
			Map<MedalUtils.KEY, MedalView> medalViewMap = MedalUtils.caculate(medalList);
			setPraise(medalViewMap.size());
		}
	}

	@Override
	public void onGetCollectNum(int collectNum) {
	}

	@Override
	public void pullBlack() {
		// Blocking runs only after confirmation. A progress dialog is shown, and
		// onPullblackSuccess or onPullblackFail closes it.
		DialogUtils.showDialogFragment("确定要拉黑Ta吗？",
				new DialogUtils.MyDialogListener() {

					@Override
					public void onConfirm(DialogFragment dialogFragment) {
						dialogFragment.dismiss();
						DialogUtils.showProgressFragment(null,
								getFragmentManager());
						mPresenter.pullBlack(mLookUserId);
					}
				}, getFragmentManager());
	}

	@Override
	public void clickReport() {
		if (mPopubReport == null) {
			mPopubReport = DialogUtils.getPopubReport(this);
			mPopubReport.showAtLocation(mTopBarView, Gravity.CENTER, 0, 0);
		} else if (!mPopubReport.isShowing()) {
			mPopubReport.showAtLocation(mTopBarView, Gravity.CENTER, 0, 0);
		}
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
	public void onReport(int reportType) {
		// The progress dialog opened here is closed by onReportSuccess or onReportFail.
		DialogUtils.showProgressFragment(null, getFragmentManager());
		mPresenter.report(reportType, mUserView.getUserId(),
				mUserView.getNickName());
	}

	/**
	 * Shows a progress dialog and asks the money presenter whether a first message may be sent.
	 * The outcome arrives in payIntercepte.
	 */
	private void checkUserHasMoney() {
		DialogUtils.showProgressFragment(null, getActivity().getSupportFragmentManager());
		if(mUserView!=null){
			moneyPresenter.sendFirstMsg(null, 1,mUserView.getUserId(),1,0);
		}
	}

	@Override
	public void payIntercepte(int payStatus) {
		// Pay statuses 1 and 2 both open the chat. Any other value shows a server-error toast.
		switch (payStatus) {
			case 1:
				gotoChat();
				break;
			case 2:
				gotoChat();
				break;
			default:
				UIUtils.showToastSafe("服务器错误～～");
				break;
		}
	}
	private void gotoChat() {
		if (mUserView != null) {
			// Builds an inbox entry for the profile user, with the shadow flag set to 0, and
			// passes it to ChatActivity under "key_inbox".
			MessageInboxView inbox = new MessageInboxView();
			inbox.setReceiveId(mUserView.getUserId());
			inbox.setReceiveIcon(mUserView.getUserIcon());
			inbox.setReceiveNickName(mUserView.getNickName());
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			inbox.setIsShadowShow(0);
			intent.putExtra("key_inbox", inbox);
			startActivity(intent);
		}
	}
}
