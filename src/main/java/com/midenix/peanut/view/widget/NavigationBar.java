/*
 * A top bar built entirely in code: the three-argument constructor reads the navigationbar
 * attributes into fields, and init then creates the children from those fields. The children are
 * added in a fixed order: the left arrow-and-title layout, one right-hand control chosen by the
 * button-type attribute, a centered title, and an 80dp right icon layout. Whichever right-hand
 * control is built gets the id navi_right_btn, and the click and visibility setters look it up by
 * that id. The text-only setters go through mRightTV instead. After construction the public
 * setters only change the existing child views; nothing is rebuilt.
 */
package com.midenix.peanut.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;

/**
 * 顶栏控件
 */
public class NavigationBar extends FrameLayout {

	private LinearLayout mLeftLayout;// 左侧布局
	private ImageView mLeftIV;// 向左的箭头
	private TextView mLeftTV;// 顶部栏标题

	private TextView mRightTV;// 右侧正确按钮（默认情况）
	private ImageView mSendTopicIV;// 发表话题按钮

	private LinearLayout mRightBtnLayout ;// 右侧图标按钮布局
	private ImageView mRightIcon;

	private String mIitle; // 顶栏标题文字
	private String mRightText;// 右测按钮显示的文字
	private int mRightBtnBakRes;// 右测按钮的背景资源
	private int mrightBtnTextColor;// 右侧按钮的文字颜色
	private int mImageResId;// 左侧向左的箭头
	private boolean mRightBtnVisiable;// 右侧按钮是否可见
	/**
	 * Empty or absent selects the text button; sendTopic, topicRemind and logo select image
	 * controls, and any other string builds no right-hand control.
	 */
	private String mRightBtnType;// 右侧按钮类型
	private boolean mLeftImageVisiable; // 向左的箭头是否可见
	private boolean mLeftTextVisiable;// 左侧文字标题是否显示
	
	private boolean mcenterTitleVisiable;
	private String mCenterTitleText;
	private TextView mCenterTitle;
	
	/**
	 * Applied as the background of mRightIcon, defaulting to pk_more_nor.
	 */
	private int mRightIconResouce;
	private boolean mRightIconVisiable;// 右侧图标按钮是否显示

	private static final String TYPE_SEND_TOPIC = "sendTopic"; //发布话题
	private static final String TYPE_LOGO = "logo";
	private static final String TYPE_TOPIC_REMIND = "topicRemind"; //提醒浮动框

	public NavigationBar(Context context) {
		// Passes null attributes, so every field takes the default given to its getter in the
		// three-argument constructor.
		this(context, null);
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.navigationbar);
		// Each attribute is read by its index in R.styleable.navigationbar. When an attribute is
		// absent, getString yields null and the typed getters return their defaults: right button
		// hidden, arrow and left text shown, center title hidden, right icon hidden, right-button
		// text white.
		mIitle = a.getString(5);
		mRightText = a.getString(1);
		mRightBtnBakRes = a.getResourceId(
				2, R.drawable.top_bar_btn_bg_selector);
		mrightBtnTextColor = a.getColor(
				3, 0xFFFFFFFF);
		mImageResId = a.getResourceId(7,
				R.drawable.back_nor_new);
		mRightBtnVisiable = a.getBoolean(
				0, false); // 默认不可见
		mRightBtnType = a.getString(8);// 右侧按钮类型
		mLeftImageVisiable = a.getBoolean(
				6, true);
		mLeftTextVisiable = a.getBoolean(
				4, true);
		mCenterTitleText = a.getString(10);
		mcenterTitleVisiable = a.getBoolean(9, false);
		
		mRightIconResouce = a.getResourceId(11, R.drawable.pk_more_nor);
		mRightIconVisiable = a.getBoolean(12, false);
		// Recycled once all reads are done and before init, which uses only the copied field
		// values.
		a.recycle();
		init();
	}

	private void init() {
		setBackgroundResource(R.color.color_F75555);

		// 添加左侧布局
		mLeftLayout = new LinearLayout(getContext());
		mLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLeftLayout.setBackgroundResource(R.drawable.selector_transparent_alpha);
		mLeftLayout.setFocusable(true);
		mLeftLayout.setClickable(true);
		mLeftLayout.setId(R.id.navi_left_btn);
		// The whole left layout follows mLeftImageVisiable, not mLeftTextVisiable, so hiding the
		// arrow hides the title too; INVISIBLE still keeps its space.
		mLeftLayout
				.setVisibility(mLeftImageVisiable ? View.VISIBLE : View.INVISIBLE);

		// 添加左侧向左的箭头
		mLeftIV = new ImageView(getContext());
		mLeftIV.setImageResource(mImageResId);
		// The 12dp left padding insets the arrow from the bar's edge while keeping that strip
		// inside the clickable layout.
		mLeftIV.setPadding(UIUtils.dip2px(12), 0, 0, 0);
		mLeftIV.setVisibility(mLeftImageVisiable ? View.VISIBLE : View.INVISIBLE);
		LinearLayout.LayoutParams leftLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		leftLP.gravity = Gravity.CENTER_VERTICAL;
		// The title gets its own params: the same size and vertical centering, plus a 12dp left
		// margin that spaces it from the arrow.
		LinearLayout.LayoutParams leftLP1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		leftLP1.gravity = Gravity.CENTER_VERTICAL;
		leftLP1.setMargins(UIUtils.dip2px(12), 0, 0, 0);

		// 添加顶部栏标题
		mLeftTV = new TextView(getContext());
		mLeftTV.setGravity(Gravity.CENTER_VERTICAL);
		mLeftTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		mLeftTV.setTextColor(Color.WHITE);
		// Long titles stay on one line, at most 10 ems wide, and are cut with an end ellipsis; the
		// 18dp right padding widens the touch area past the text.
		mLeftTV.setMaxEms(10);
		mLeftTV.setSingleLine(true);
		mLeftTV.setEllipsize(TextUtils.TruncateAt.END);
		mLeftTV.setPadding(0, 0, UIUtils.dip2px(18), 0);
		// Only a missing title falls back to the app name; an empty string is kept.
		if(mIitle == null){
			mIitle = getResources().getString(R.string.app_name);
		}
		mLeftTV.setText(mIitle);
		mLeftTV.setVisibility(mLeftTextVisiable ? View.VISIBLE : View.INVISIBLE);

		mLeftLayout.addView(mLeftIV, leftLP);
		mLeftLayout.addView(mLeftTV, leftLP1);

		addView(mLeftLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		// 添加右侧按钮布局
		if(StringUtil.isEmpty(mRightBtnType)){
			// Each branch adds exactly one right-hand control; a type matching no branch leaves no
			// view with navi_right_btn, and the lookups by that id then return null.
			showDefaultRightBtn();
		}else if(TYPE_SEND_TOPIC.equals(mRightBtnType)){
			showSendTopicBtn();
		}else if(TYPE_TOPIC_REMIND.equals(mRightBtnType)){
			showTopicRemindBtn();
		}else if(TYPE_LOGO.equals(mRightBtnType)){
			showLogoImage();
		}
		
		// Added after the right-hand control, so it draws over it where they overlap; it is
		// centered on the whole bar regardless of the left title's width.
		mCenterTitle = new TextView(getContext());
		mCenterTitle.setTextColor(Color.WHITE);
		mCenterTitle.setVisibility(mcenterTitleVisiable ? View.VISIBLE : View.INVISIBLE);
		mCenterTitle.setText(mCenterTitleText);
		mCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		FrameLayout.LayoutParams centerLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		centerLP.gravity = Gravity.CENTER;
		addView(mCenterTitle,centerLP);
		
		mRightBtnLayout = new LinearLayout(getContext());
		mRightBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
		mRightBtnLayout.setBackgroundResource(R.drawable.selector_transparent_alpha);
		mRightBtnLayout.setClickable(true);
		mRightBtnLayout.setFocusable(true);
		mRightBtnLayout.setId(R.id.navi_right_icon);
		// The layout and its icon both start hidden unless the attribute is set;
		// setmRightIconVisiable toggles only the icon, and setRightIconBtnVisiable only the
		// layout.
		mRightBtnLayout.setVisibility(mRightIconVisiable ? View.VISIBLE : View.INVISIBLE);
		mRightBtnLayout.setGravity(Gravity.RIGHT);
		// A fixed 80dp-wide, full-height target pinned right, larger than the icon; it is added
		// last, so it lies above every other child.
		FrameLayout.LayoutParams rightBtnLP = new FrameLayout.LayoutParams(UIUtils.dip2px(80),
				LinearLayout.LayoutParams.MATCH_PARENT);
		rightBtnLP.gravity = Gravity.RIGHT ;
		mRightIcon = new ImageView(getContext());
		mRightIcon.setBackgroundResource(mRightIconResouce);
		mRightIcon.setVisibility(mRightIconVisiable ? View.VISIBLE : View.INVISIBLE);
		LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iconLP.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		// The icon sits 18dp in from the right edge and is vertically centered.
		iconLP.setMargins(0, 0, UIUtils.dip2px(18), 0);
		mRightBtnLayout.addView(mRightIcon, iconLP);
		addView(mRightBtnLayout, rightBtnLP);
	}

	/**
	 * 展现首页Logo
	 * @return void
	 */
	private void showLogoImage(){
		ImageView mLogoIV = new ImageView(getContext());
		mLogoIV.setImageResource(R.drawable.logo);
		mLogoIV.setId(R.id.navi_right_btn);
		// Follows the right-button flag like the other controls, but starts non-clickable;
		// View.setOnClickListener, used by setRightBtnOnClickListener, makes it clickable again.
		mLogoIV.setVisibility(mRightBtnVisiable ? View.VISIBLE : View.INVISIBLE);
		mLogoIV.setClickable(false);
		FrameLayout.LayoutParams rightLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		rightLP.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		rightLP.rightMargin = UIUtils.dip2px(20);
		addView(mLogoIV, rightLP);
	}
	
	private void showTopicRemindBtn(){
		// Reuses the mSendTopicIV field and differs from showSendTopicBtn only in its image
		// resource.
		mSendTopicIV = new ImageView(getContext());
		mSendTopicIV
				.setBackgroundResource(R.drawable.selector_space_set);
		mSendTopicIV.setImageResource(R.drawable.topic_detail_remind);
		mSendTopicIV.setId(R.id.navi_right_btn);
		// The 12dp/5dp padding enlarges the touch area, and the background selector fills it,
		// around the image.
		mSendTopicIV.setPadding(UIUtils.dip2px(12), UIUtils.dip2px(5),
				UIUtils.dip2px(12), UIUtils.dip2px(5));
		mSendTopicIV.setVisibility(mRightBtnVisiable ? View.VISIBLE
				: View.INVISIBLE);
		FrameLayout.LayoutParams rightLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		rightLP.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		addView(mSendTopicIV, rightLP);
	}
	
	/**设置左侧布局的可见性状态
	 * @param visibilityState
	 * @return void
	 */
	public void setLeftLayoutVisiable(int visibilityState){
		// Takes a View visibility constant and applies it to the arrow and title together.
		mLeftLayout.setVisibility(visibilityState);
	}
	
	/**
	 * 设置左侧部分的点击事件监听器
	 * @param listener
	 * @return void
	 */
	public void setLeftBtnOnClickListener(OnClickListener listener) {
		mLeftLayout.setOnClickListener(listener);
	}
	
	/**处理右侧按钮的点击事件
	 * @param listener
	 * @return void
	 */
	public void setRightBtnOnClickListener(OnClickListener listener) {
		// Looks the control up by id rather than through a field, so it works for the text, image
		// and logo variants alike.
		findViewById(R.id.navi_right_btn).setOnClickListener(listener);
	}

	/** 设置右侧按钮的背景
	 * @param resId
	 * @return void
	 */
	public void setRightBtnBackgroun(int resId) {
		// Needs mRightTV, which is assigned only in showDefaultRightBtn, so it applies only to the
		// text variant; the same holds for the clickable and text setters.
		mRightTV.setBackgroundResource(resId);
	}

	/**
	 * 创建默认的右侧按钮，可以定制其背景色
	 * @return void
	 */
	public void showDefaultRightBtn() {
		// Each call creates and adds a new TextView with the same id and points mRightTV at the
		// newest one.
		mRightTV = new TextView(getContext());
		mRightTV.setGravity(Gravity.CENTER);
		mRightTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mRightTV.setTextColor(Color.WHITE);
		mRightTV.setBackgroundResource(mRightBtnBakRes);
		// Empty or absent text falls back to the confirm string, and the fallback is stored back
		// into mRightText.
		if (StringUtil.isEmpty(mRightText)) {
			mRightText = getResources().getString(R.string.confirm);
		}
		mRightTV.setText(mRightText);
		mRightTV.setId(R.id.navi_right_btn);
		mRightTV.setVisibility(mRightBtnVisiable ? View.VISIBLE
				: View.INVISIBLE);
		// Overrides the white set above with the attribute color, whose default 0xFFFFFFFF is also
		// opaque white.
		mRightTV.setTextColor(mrightBtnTextColor);
		FrameLayout.LayoutParams rightLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		rightLP.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		rightLP.rightMargin = UIUtils.dip2px(12);
		addView(mRightTV, rightLP);
		
	}

	/**
	 * 展现发表话题按钮
	 * @return void
	 */
	public void showSendTopicBtn() {
		mSendTopicIV = new ImageView(getContext());
		mSendTopicIV
				.setBackgroundResource(R.drawable.selector_space_set);
		mSendTopicIV.setImageResource(R.drawable.send_topic);
		mSendTopicIV.setId(R.id.navi_right_btn);
		mSendTopicIV.setPadding(UIUtils.dip2px(12), UIUtils.dip2px(5),
				UIUtils.dip2px(12), UIUtils.dip2px(5));
		mSendTopicIV.setVisibility(mRightBtnVisiable ? View.VISIBLE
				: View.INVISIBLE);
		FrameLayout.LayoutParams rightLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		rightLP.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		addView(mSendTopicIV, rightLP);
	}

	/** 设置右侧按钮点击是否可用
	 * @param clickable
	 * @return void
	 */
	public void setRightBtnClickable(boolean clickable) {
		mRightTV.setClickable(clickable);
	}

	/** 设置右侧按钮是否可见
	 * @param visibility
	 * @return void
	 */
	public void setRightBtnVisiable(int visibility) {
		// Resolved by id, so it affects whichever right-hand control exists.
		findViewById(R.id.navi_right_btn).setVisibility(visibility);
	}

	/** 设置右侧按钮的文字
	 * @param text
	 * @return void
	 */
	public void setRightBtnText(String text) {
		mRightTV.setText(text);
	}
	
	/** 设置顶栏标题名称
	 * @param titleName
	 * @return void
	 */
	public void setTitle(String titleName){
		// Keeps mIitle in step with the shown text; a null title shows as empty, since TextView
		// treats null text as empty.
		mIitle = titleName;
		mLeftTV.setText(mIitle);
	}
	
	/**设置左侧布局是否可见
	 * @param visibility
	 * @return void
	 */
	public void setLeftArrowVis(int visibility){
		// Changes the whole left layout, title included, not just the arrow.
		if(mLeftLayout != null){
			mLeftLayout.setVisibility(visibility);
		}
	}
	
	/**
	 * 设置中间标题
	 * @param title
	 */
	public void setmCenterTitle(String title) {
		this.mCenterTitleText = title;
		// The field and the view are updated together, so the field always matches what is shown.
		mCenterTitle.setText(mCenterTitleText);
	}

	/**
	 * 中间标题是否显示
	 * @param mcenterTitleVisiable
	 */
	public void setMcenterTitleVisiable(boolean mcenterTitleVisiable) {
		this.mcenterTitleVisiable = mcenterTitleVisiable;
		mCenterTitle.setVisibility(mcenterTitleVisiable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 标题右侧图标是否显示
	 * @param isShow
	 */
	public void setmRightIconVisiable(boolean isShow){
		this.mRightIconVisiable = isShow ;
		mRightIcon.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * 点击标题右侧弹出的事件
	 * @param onClick
	 */
	public void setRightIconOnClick(OnClickListener onClick){
		// A null listener is ignored, so this method cannot clear a listener once set.
		if(onClick == null || mRightBtnLayout == null){
			return ;
		}
		// Re-enables clicks in case they were turned off before the listener is attached.
		mRightBtnLayout.setClickable(true);
		mRightBtnLayout.setOnClickListener(onClick);
	}
	
	/**
	 * 右边icon是否可见
	 * @param visibility
	 */
	public void setRightIconBtnVisiable(int visibility){
		// Affects only the layout; the icon's own visibility is left as it is.
		if(mRightBtnLayout != null){
			mRightBtnLayout.setVisibility(visibility);
		}
	}
}
