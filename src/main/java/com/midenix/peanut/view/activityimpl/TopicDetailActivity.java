/*
 * Shows one forum topic with a header (author, theme, text, photos) above a paged comment list,
 * plus an input box for writing comments or replies. onCreate reads the topic id from the intent
 * and quits if it is missing; otherwise it builds the views, attaches listeners, then asks
 * TopicDetailPresenter for the topic and the first page of comments. The presenter answers through
 * the ITopicDetailView callbacks below, which fill the header, build or extend the list adapter,
 * and report success or failure of sends, deletes and reports. mPage is shared between the first
 * load, load-more and the reload after sending, and result codes tell the caller about
 * comment-count changes or a deleted topic.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.share.library.UmengOauthUtils;
import com.share.library.UmengShareUtils;
import com.midenix.peanut.R;
import com.midenix.peanut.adapter.DefaultAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.ThemeContract;
import com.midenix.peanut.model.bean.BbsCommentView;
import com.midenix.peanut.model.bean.BbsTheme;
import com.midenix.peanut.model.bean.BbsTopicView;
import com.midenix.peanut.presenter.TopicDetailPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITopicDetailView;
import com.midenix.peanut.view.custome.ChatInputBox;
import com.midenix.peanut.view.holder.BaseHolder;
import com.midenix.peanut.view.holder.TopicDetailHolder;
import com.midenix.peanut.view.widget.IconTextView;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Collections;
import java.util.List;

public class TopicDetailActivity extends BaseActivity implements ITopicDetailView, View.OnClickListener,
		DialogUtils.OnReportListener {
	private ListView mListView;
	private ImageView mUserIcon;
	private TextView mCommentCount;
	private TextView mTheme;
	private TextView mNickName;
	private TextView mAge;
	private TextView mTime;
	private TextView mLocation;
	private IconTextView mContent;
	private LinearLayout mPhotoContainer;
	private PopupWindow mPopubReport;
	private View mRemindView;
	private View mTopicDeleteIV;
	/**
	 * A page shorter than this is treated as the last one, so mPage is not advanced past it.
	 */
	private final int PAGESIZE = 10;
	/**
	 * Next page to request. refreshReplyView treats page 1 as a full rebuild of the adapter and
	 * any other page as an append.
	 */
	public int mPage = 1;
	private String mTopicId;
	private View mFootView;
	private TextView mFootTextView;
	private ChatInputBox mChatBox;
	/**
	 * Null until refreshTopicView runs; the click, send and report handlers check it before using
	 * topic data.
	 */
	private BbsTopicView mBbsTopicView;
	private MyAdapter mReplyAdapter;
	/**
	 * The comment waiting on the delete confirmation; onDelCommentSuccess removes exactly this
	 * item from the adapter.
	 */
	private BbsCommentView mDelBbsCommentView;
	/**
	 * Target of a reply, used by sendMsg only while isReply is true.
	 */
	private BbsCommentView mReplyBbsCommentView;
	private TopicDetailPresenter mPresenter;
	/**
	 * Once set by a successful send, every later page-1 rebuild scrolls to position 1, the first
	 * comment just below the header.
	 */
	private boolean isSendCommentRefresh;
	private boolean justRefreshComment;
	private boolean isReply;
	private boolean commentNumberChanges;
	private int mPhotoWidth;
	private int mPhotoHight;
	private int mFlag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		// Photo width is the screen width less 40dp, and the height is 0.57 of that. For example,
		// with a 1080 px screen and 40dp = 120 px, the width is 960 and the height is (int)547.2 =
		// 547.
		mPhotoWidth = MyApplication.SCREEN_WIDTH - UIUtils.dip2px(40);
		mPhotoHight = (int)((float)mPhotoWidth * 0.57f);
		mTopicId = getIntent().getStringExtra("KEY_TOPIC_TOPICID");
		mFlag = getIntent().getIntExtra("KEY_FLAG", -1);
		// Without a topic id nothing can be loaded, and returning here skips every view lookup and
		// request.
		if (mTopicId == null) {
			finish();
			return;
		}
		// initView must run first because setListener and the presenter callbacks write into the
		// views it finds.
		initView();
		setListener();
		loadData();
	}

	private void loadData() {
		mPresenter = new TopicDetailPresenter(this);
		// Two independent requests: the topic header and the first comment page. They may come
		// back in either order.
		mPresenter.getBbsTopic(mTopicId, mPhotoWidth, 0);
		mPresenter.getBbsCommentList(mTopicId, mPage, PAGESIZE);
	}

	@Override
	public void refreshTopicView(BbsTopicView bbsTopicView) {
		try {
			mBbsTopicView = bbsTopicView;
			// The delete button is shown only when the logged-in user wrote the topic.
			String userId = MyApplication.getInstance().getUser_2().getUserId();
			if (userId != null && userId.equals(bbsTopicView.getUserId())) {
				mTopicDeleteIV.setVisibility(View.VISIBLE);
				mTopicDeleteIV.setOnClickListener(this);
			}
			if (!StringUtil.isEmpty(bbsTopicView.getUserIcon())) {
				PicassoUtil.loadAvatarImg(bbsTopicView.getUserIcon(), mUserIcon, UIUtils.dip2px(40), UIUtils.dip2px(40), R.drawable.default_usericon, R.drawable.default_usericon);
			}
			mTheme.setText(getString(R.string.tt, bbsTopicView.getThemeName()));
			mNickName.setText(bbsTopicView.getNickName());
			mAge.setText(bbsTopicView.getAge() + "岁");
			mTime.setText(TimeUtil.whatTime(bbsTopicView.getCrateTime()));
			mLocation.setText(bbsTopicView.getProvinceName() + bbsTopicView.getCityName());
			mCommentCount.setText(bbsTopicView.getCommentTotal() + "");
			// A showType of 1 goes through IconTextView's icon-aware setter; any other value is
			// set as plain text.
			if(bbsTopicView.getShowType()==1){
				mContent.setTextWithIcon(bbsTopicView.getContent());
			}else{
				mContent.setText(bbsTopicView.getContent());
			}
			List<com.midenix.peanut.model.bean.ImageView> photoList = bbsTopicView.getPhotoList();
			if (photoList != null && photoList.size() > 0) {
				// Photos with an empty small URL are skipped; each remaining one becomes an image
				// view of width mPhotoWidth.
				for (com.midenix.peanut.model.bean.ImageView i : photoList) {
					if (!StringUtil.isEmpty(i.getSmallPhotoUrl())) {
						mPhotoContainer.addView(getPicView(i.getSmallPhotoUrl()));
					}
				}
			}
			justRefreshComment = true;
			// opened with the flag that asks for the keyboard to be shown
			if (mFlag == 8193) {
				// The keyboard opens 500 ms after posting, not straight away.
				UIUtils.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mChatBox.openKeyBoard();
					}
				}, 500);
				LogUtil.e(TAG, " FLAG_OPEN_KEYBOARD ");
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}

	}

	@Override
	public void refreshReplyView(List<BbsCommentView> replys) {
		if (replys != null) {
			LogUtil.i(TAG, " mPage-->" + mPage + " -- size = " + replys.size());
		}
		// Page 1 replaces the adapter outright, which is how the reload after sending drops the
		// pages loaded before. An empty result keeps the footer with an invitation to comment;
		// otherwise the footer is removed.
		if(mPage==1){
			mReplyAdapter = new MyAdapter(mListView, replys);
			mListView.setAdapter(mReplyAdapter);
			if (isSendCommentRefresh) {
				mListView.setSelection(1);
			}
			LogUtil.e(TAG, "mReplyAdapter.isEmpty()--->" + mReplyAdapter.isEmpty());
			if (mReplyAdapter.isEmpty()) {
				mFootTextView.setText("成为一个评论的人");
			} else {
				mListView.removeFooterView(mFootView);
			}
		}else{
			mReplyAdapter.onLoadMoreFinish(replys, PAGESIZE);
		}
		// Only a full page moves to the next one. For example, 10 comments on page 1 make mPage 2,
		// while 7 leave it at 1.
		if (replys != null && replys.size() >= PAGESIZE) {
			mPage++;
		}
	}

	private void setListener() {
		mUserIcon.setOnClickListener(this);
		mTheme.setOnClickListener(this);
		mTopicDeleteIV.setOnClickListener(this);
		mChatBox.setListener(new ChatInputBox.ChatInputBoxListener() {

			@Override
			public void startCamera() {
			}

			@Override
			public void starAlbum() {
			}

			@Override
			public void sendMsg(String msg) {
				LogUtil.e(TAG, "sendMsg--" + msg);
				// Empty text, or text sent before the topic has loaded, is ignored. A reply is
				// addressed to the chosen comment's sender with a final flag of 0; a plain comment
				// is addressed to the topic author with 1. The reply hint is restored after a
				// reply is sent.
				if (!StringUtil.isEmpty(msg) && mBbsTopicView != null) {
					if (isReply) {
						mPresenter.sendComment(msg, mReplyBbsCommentView.getSendUserId(), mBbsTopicView.getThemeId(), mBbsTopicView.getTopicId(), mBbsTopicView.getContent(), 0);
						isReply = false;
						mChatBox.setInputEtHint(UIUtils.getString(R.string.reply_hint));
					} else {
						mPresenter.sendComment(msg, mBbsTopicView.getUserId(), mBbsTopicView.getThemeId(), mBbsTopicView.getTopicId(), mBbsTopicView.getContent(), 1);
					}
					mChatBox.closeKeyBoard();
					// If the selection area is open, it is hidden and the window goes back to
					// resizing for the keyboard.
					if (mChatBox.selectAreaIsShow()) {
						mChatBox.showSelectArea(false);
						mChatBox.closeAllSelectInput();
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					}
				}
			}

			@Override
			public void onTouchEditText() {
			}

			@Override
			public void clickInputBtn(int id) {
				// Toggles between the keyboard and the selection area. Hiding the area is delayed
				// 500 ms after opening the keyboard, and PAN mode is used while the area shows so
				// the window is not resized.
				if (mChatBox.selectAreaIsShow()) {
					mChatBox.openKeyBoard();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							mChatBox.showSelectArea(false);
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						}
					}, 500);
				} else {
					mChatBox.showSelectArea(true);
					mChatBox.closeKeyBoard();
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				}
			}

			@Override
			public void clickGift() {
			}
		});
	}

	private void initView() {
		findViewById(R.id.send_topic).setOnClickListener(this);
		findViewById(R.id.topic_remind).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		mRemindView = findViewById(R.id.f_topic_remind);
		mChatBox = (ChatInputBox) findViewById(R.id.a_topic_detail_chat);
		mChatBox.setInputEtHintTextColor(Color.parseColor("#c8cfd6"));
		mChatBox.setInputEtHint("发布评论");
		mChatBox.hidenAddViewBtn();
		mChatBox.hidenSoundSwitch(true);
		mListView = (ListView) findViewById(R.id.a_topic_detail_listview);
		// The header takes list position 0, which is why the refresh after sending selects
		// position 1.
		View headerView = UIUtils.inflate(R.layout.item_topic_detail_header);
		mTopicDeleteIV = headerView.findViewById(R.id.topic_detail_delete);
		mUserIcon = (ImageView) headerView.findViewById(R.id.item_topic_pic);
		mAge = (TextView) headerView.findViewById(R.id.type_item_common_head_age);
		mNickName = (TextView) headerView.findViewById(R.id.type_item_common_head_nick);
		mTime = (TextView) headerView.findViewById(R.id.type_item_common_head_time);
		mLocation = (TextView) headerView.findViewById(R.id.type_item_common_head_comment);
		mTheme = (TextView) headerView.findViewById(R.id.item_topicdetail_themename);
		mContent = (IconTextView) headerView.findViewById(R.id.item_topiclist_title);
		mCommentCount = (TextView) headerView.findViewById(R.id.item_topic_reply_count);
		mPhotoContainer = (LinearLayout) headerView.findViewById(R.id.item_topiclist_pic);
		headerView.findViewById(R.id.topic_detail_share).setOnClickListener(this);
		headerView.findViewById(R.id.topic_detail_report).setOnClickListener(this);
		mListView.addHeaderView(headerView);
		// The footer starts attached; refreshReplyView removes it once comments exist.
		mFootView = UIUtils.inflate(R.layout.item_footview);
		mFootTextView = (TextView) mFootView.findViewById(R.id.item_footview_text);
		mListView.addFooterView(mFootView);
	}

	/**
	 * Adds number (±1) to the local total, updates the label and sets result 4361 with the new
	 * total. For example, 5 plus 1 shows 6. Each call overwrites the previous result.
	 */
	private void increateCommentTotal(int number) {
		int commentTotal = mBbsTopicView.getCommentTotal() + number;
		mBbsTopicView.setCommentTotal(commentTotal);
		mCommentCount.setText(mBbsTopicView.getCommentTotal() + "");
		Intent intent = new Intent();
		intent.putExtra("KEY_TOPIC_COMMENT_NUMBER", commentTotal);
		setResult(4361, intent);
	}

	private View getImageView(String url) {
		// Builds a full-width FIT_XY ImageView with a 12dp bottom margin; it loads no image
		// itself.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, UIUtils.dip2px(12));
		final ImageView simpleDraweeView = new ImageView(TopicDetailActivity.this);
		simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
		simpleDraweeView.setLayoutParams(params);
		return simpleDraweeView;
	}
	
	private View getPicView(String url) {
		// Built on the application context, sized to mPhotoWidth, and loaded through PicassoUtil
		// with default_pic as the placeholder and error image.
		ImageView simpleDraweeView = new ImageView(TopicDetailActivity.this.getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPhotoWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, UIUtils.dip2px(12));
		simpleDraweeView.setLayoutParams(params);
		if (!StringUtil.isEmpty(url)) {
			PicassoUtil.loadSourceImg(url, simpleDraweeView, mPhotoWidth, 10000, R.drawable.default_pic, R.drawable.default_pic);
		}
		return simpleDraweeView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request from the remind screen; a result of 4373 makes the presenter fetch reminds
		// again.
		case 0x1080:
			// the remind screen reports that reminds need refreshing
			if (resultCode == 4373) {
				mPresenter.getBbsUserRemind();
			}
			break;
		default:
			// Any other request code is handed to the Umeng SSO handler registered for it, if
			// there is one, so social login callbacks can complete.
			UMSsoHandler ssoHandler = UmengOauthUtils.getService().getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left_btn:
		case R.id.back:
			mChatBox.closeKeyBoard();
			finish();
			break;
		case R.id.navi_right_btn:
		case R.id.topic_remind:
			startActivityForResult(new Intent(getApplicationContext(), TopicAlertActivity.class), 0x1080);
			break;
		case R.id.item_topic_pic:
			if (mBbsTopicView != null) {
				startActivity(IntentUtils.getSpaceIntent(mBbsTopicView.getUserId()));
			}
			break;
		case R.id.topic_detail_report:
			// The report popup is created once and reused, and it is shown only when not already
			// visible, so repeated taps do not stack it.
			if (mPopubReport == null) {
				mPopubReport = DialogUtils.getPopubReport(this);
				mPopubReport.showAtLocation(mListView, Gravity.CENTER, 0, 0);
			} else if (!mPopubReport.isShowing()) {
				mPopubReport.showAtLocation(mListView, Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.topic_detail_delete:
			deleteTopic();
			break;
		case R.id.topic_detail_share:
			// Platforms are configured and content set before the share panel opens.
			UmengShareUtils.configPlatforms(this);
			UmengShareUtils.setShareContent(this);
			UmengShareUtils.openShare(this);
			break;
		case R.id.send_topic:
			if (mBbsTopicView != null) {
				Intent intent = new Intent(this, SendTopicActivity.class);
				intent.putExtra("KEY_TOPIC_THEMEID", mBbsTopicView.getThemeId());
				intent.putExtra("KEY_TOPIC_THEMENAME", mBbsTopicView.getThemeName());
				startActivity(intent);
			}
			break;
		case R.id.item_topicdetail_themename:
			if(mBbsTopicView!=null){
				Intent intent = new Intent(this, TopicThemeDetailActivity.class);
				// The theme is read from the content provider and passed along as a parcelable
				// together with its id.
				BbsTheme theme = ThemeContract.getThemeById(getContentResolver(), mBbsTopicView.getThemeId());
				intent.putExtra("KEY_TOPIC_THEMEID", mBbsTopicView.getThemeId());
				intent.putExtra("KEY_PARCELABLE_TOPIC_THEME", theme);
				startActivityForResult(intent, 0x1094);
			}
			
			break;
		}
	}

	private void deleteTopic() {
		// The presenter is called only after the user confirms; cancelling does nothing.
		DialogUtils.showDialogFragment("确定删除话题吗？", new DialogUtils.MyDialogListener() {

			@Override
			public void onConfirm(DialogFragment parentDialog) {
				mPresenter.deleteTopic(mTopicId);
				parentDialog.dismiss();
			}
		}, getSupportFragmentManager());
	}
	
	private void deleteComment(final BbsCommentView view){
		DialogUtils.showDialogFragment("确定删除评论吗？", new DialogUtils.MyDialogListener() {

			@Override
			public void onConfirm(DialogFragment parentDialog) {
				mPresenter.delComment(view.getCommentId());
				parentDialog.dismiss();
			}
		}, getSupportFragmentManager());
	}

	class MyAdapter extends DefaultAdapter<BbsCommentView> {

		public MyAdapter(AbsListView absListView, List<BbsCommentView> datas) {
			super(absListView, datas);
		}

		@Override
		protected BaseHolder getHolder() {
			return new TopicDetailHolder(TopicDetailActivity.this);
		}

		@Override
		public void onLoadMore() {
			mPresenter.getBbsCommentList(mTopicId, mPage, PAGESIZE);
		}
	}

	@Override
	public void onReport(int reason) {
		// Reports are ignored until the topic has loaded; 2 is passed as the content type.
		if (mBbsTopicView == null) {
			return;
		}
		mPresenter.report(mTopicId, mBbsTopicView.getContent(), 2, reason, mBbsTopicView.getUserId(), mBbsTopicView.getNickName());
	}

	@Override
	public void onDelCommentSuccess() {
		UIUtils.showToastSafe("删除成功");
		// Removes the comment recorded in onDelComment, then lowers the shown count by one.
		mReplyAdapter.removeItem(mDelBbsCommentView);
		mDelBbsCommentView = null;
		increateCommentTotal(-1);
	}

	@Override
	public void onDelCommentFail() {
		UIUtils.showToastSafe("删除失败");
	}

	@Override
	public void onSendCommentSuccess() {
		UIUtils.showToastSafe("发送成功");
		isSendCommentRefresh = true;
		// Reloads from page 1 so the new comment appears, and bumps the count locally instead of
		// waiting for a fresh topic fetch.
		mPage = 1;
		mPresenter.getBbsCommentList(mTopicId, mPage, PAGESIZE);
		increateCommentTotal(1);
	}

	@Override
	public void onSendCommentFail() {
		UIUtils.showToastSafe("发送失败");
	}

	@Override
	public void onDelTopicSuccess() {
		UIUtils.showToastSafe("删除成功");
		LogUtil.i(TAG, "删除成功话题");
		// Result 4352 tells the caller that this topic no longer exists.
		setResult(4352);
		finish();
	}

	@Override
	public void onDelTopicFail() {
		UIUtils.showToastSafe("删除话题失败");
	}

	@Override
	public void onTopicNotFound() {
		LogUtil.i(TAG, "找不到指定话题");
		UIUtils.showToastSafe("主题已消失在人海");
		finish();
	}

	@Override
	public void onCommentListNotFound() {
		LogUtil.i(TAG, "找不到评论列表");
		// With no adapter yet, an empty one is installed with the invitation footer; otherwise
		// loading more ends with an empty list.
		if (mReplyAdapter == null) {
			mReplyAdapter = new MyAdapter(mListView, null);
			mListView.setAdapter(mReplyAdapter);
			mFootTextView.setText("成为一个评论的人");
		} else {
			mReplyAdapter.onLoadMoreFinish(Collections.emptyList(), PAGESIZE);
		}
	}

	@Override
	public void onReplyComment(BbsCommentView bbsCommentView) {
		isReply = true;
		mReplyBbsCommentView = bbsCommentView;
		// The hint names the comment's author so the user can see they are replying rather than
		// commenting.
		mChatBox.setInputEtHint(UIUtils.getString(R.string.reply) + bbsCommentView.getSendNickName());
		mChatBox.openKeyBoard();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While replying, back cancels reply mode and restores the hint instead of leaving the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && isReply) {
			isReply = false;
			mChatBox.setInputEtHint(UIUtils.getString(R.string.reply_hint));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDelComment(BbsCommentView bbsCommentView) {
		mDelBbsCommentView = bbsCommentView;
		deleteComment(mDelBbsCommentView);
	}

	@Override
	public void clickStartActivity(Intent intent) {
		startActivity(intent);
	}

	@Override
	public void refreshReminds(boolean hasRinds) {
		if (hasRinds) {
			mRemindView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the remind marker but keeps its space in the layout.
			mRemindView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onReportContentFail() {
		UIUtils.showToastSafe("举报失败");
	}

	@Override
	public void onReportContentSuccess() {
		UIUtils.showToastSafe("举报成功");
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
