/*
 * Shows the topics of one forum theme in a paged list, under a header with the user's avatar and a
 * button to post. onCreate decides how to learn the theme. An id and name from the intent start
 * loading at once. Without them and without a parcelable theme, the presenter fetches themes and
 * afterGetBbsTheme reads this one back from the content provider. Otherwise the given theme is
 * used. The presenter answers through the ITopicThemeDetailView methods: refreshTopiclist builds
 * or extends the adapter and advances mPage, which onLoadMore and onActivityResult reuse.
 * mPositionClicked remembers which row opened a detail screen, so a returned result can update
 * that row.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.DefaultAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.ThemeContract;
import com.midenix.peanut.model.bean.BbsTheme;
import com.midenix.peanut.model.bean.BbsTopicView;
import com.midenix.peanut.model.response.GetBbsTopicListResponse;
import com.midenix.peanut.presenter.TopicThemeDetailPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITopicThemeDetailView;
import com.midenix.peanut.view.holder.BaseHolder;
import com.midenix.peanut.view.holder.TopicThemeDetailHolder2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopicThemeDetailActivity extends BaseActivity implements ITopicThemeDetailView, View.OnClickListener{

	private static final int REQUESTCODE = 1000;
	/**
	 * Topics requested per page; also the threshold that decides whether another page is fetched.
	 */
	private int PAGESIZE = 10;
	/**
	 * Next page to request, starting at 1; refreshTopiclist advances it only after a full page,
	 * and result code 4353 resets it.
	 */
	private int mPage = 1;
	private ListView mListView;
	private MyAdapter mAdapter;
	private TopicThemeDetailPresenter mPresenter;
	private BbsTheme mTheme;
	private String mThemeId;
	private String mThemeName;
	private ImageView mHeaderIcon;
	private TextView mThemeNameTV;
	private TextView mSendTopicNow;
	/**
	 * Topic whose comment button was last pressed; onSendCommentSuccess raises its comment count.
	 */
	private BbsTopicView mSendCommentBbsTopicView;
	private View mRemindView; 
	private PopupWindow mPopubReport;
	/**
	 * 点击的位置
	 */
	public int mPositionClicked;
	/**
	 * Width and height in pixels (190dp) requested for topic photos on every list call.
	 */
	private int mPhotoWidth;
	private TextView mFootView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_tagdetail);
		Intent intent = getIntent();
		mTheme = intent.getParcelableExtra("KEY_PARCELABLE_TOPIC_THEME");
		mThemeId = intent.getStringExtra("KEY_TOPIC_THEMEID");
		mThemeName = intent.getStringExtra("KEY_TOPIC_THEMENAME");
		mPhotoWidth = UIUtils.dip2px(190);
		initView();
		mPresenter = new TopicThemeDetailPresenter(this);
		// An id plus a name is enough to load topics; the theme object itself is not needed on
		// this path.
		if(mThemeName!=null&&mThemeId!=null) {
			mThemeNameTV.setText(mThemeName);
			if(MyApplication.getInstance().getUserView()!=null &&  !StringUtil.isEmpty(MyApplication.getInstance().getUserView().getUserIcon())){
				PicassoUtil.loadAvatarImg(MyApplication.getInstance().getUserView().getUserIcon(), mHeaderIcon, UIUtils.dip2px(60), UIUtils.dip2px(60), R.drawable.default_usericon, R.drawable.default_usericon);
			}
			mPresenter.getBbsTopicList(mThemeId, mPhotoWidth, mPhotoWidth, mPage, PAGESIZE);
		} else if(mTheme == null) {
			// The progress dialog stays up until afterGetBbsTheme or onGetBbsThemeError closes it.
			DialogUtils.showProgressFragment(null, getSupportFragmentManager());
			mPresenter.getBbsTheme();
		} else {
			initTheme();
			mPresenter.getBbsTopicList(mThemeId, mPhotoWidth, mPhotoWidth, mPage, PAGESIZE);
		}
		// The reminder badge is requested on every path, however the theme was found.
		mPresenter.getBbsUserRemind();
	}
	
	private void initTheme() {
		// Any failure here, a null theme included, is only logged, so the header may stay without
		// text.
		try {
			LogUtil.e(TAG, "initTheme---THEME-->" + mTheme);
			// The send buttons pass the theme's name on, also when only its id was given.
			mThemeName = mTheme.getThemeName();
			mThemeNameTV.setText(mThemeName);
			if(MyApplication.getInstance().getUserView()!=null &&  !StringUtil.isEmpty(MyApplication.getInstance().getUserView().getUserIcon())){
				PicassoUtil.loadAvatarImg(MyApplication.getInstance().getUserView().getUserIcon(), mHeaderIcon, UIUtils.dip2px(60), UIUtils.dip2px(60), R.drawable.default_usericon, R.drawable.default_usericon);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		
	}
	
	private void initView() {
		findViewById(R.id.send_topic).setOnClickListener(this);
		findViewById(R.id.topic_remind).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		mRemindView = findViewById(R.id.f_topic_remind);
		mThemeNameTV = (TextView) findViewById(R.id.topic_theme_name);
		mListView = (ListView) findViewById(R.id.a_topic_tagdetail_listview);
		// The header becomes a selectable row of the list and is added before any adapter is set.
		View header = UIUtils.inflate(R.layout.item_topic_tagdetail_header2);
		mHeaderIcon = (ImageView) header.findViewById(R.id.item_topic_tagdetail_header_icon);
		mSendTopicNow = (TextView) header.findViewById(R.id.send_topic_now);
		mSendTopicNow.setOnClickListener(this);
		mListView.addHeaderView(header, null, true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The header button and the toolbar button open the same composer with the current theme
		// id and name.
		case R.id.send_topic_now:
		case R.id.send_topic:
			Intent intent = new Intent(getApplicationContext(),SendTopicActivity.class);
			intent.putExtra("KEY_TOPIC_THEMEID", mThemeId);
			intent.putExtra("KEY_TOPIC_THEMENAME", mThemeName);
			startActivityForResult(intent, REQUESTCODE);
			break;
		case R.id.topic_remind:
			// The badge is hidden at once; result code 4373 for this request queries the reminders
			// again.
			startActivityForResult(new Intent(getApplicationContext(),TopicAlertActivity.class), 4224);
			mRemindView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code rather than the request code, and mPositionClicked must
		// still hold the row that opened the returning screen.
		switch (resultCode) {
		case 4361:
			if(data!=null) {
				int commentNumber = data.getIntExtra("KEY_TOPIC_COMMENT_NUMBER", -1);
				// A -1 default means no count came back, so the row is left unchanged.
				if(commentNumber!=-1) {
					mAdapter.getData().get(mPositionClicked).setCommentTotal(commentNumber);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 4373:
			if(requestCode==4224) {
				mPresenter.getBbsUserRemind();
			}
			break;
		case 4352:
			mAdapter.removeItem(mPositionClicked);
			break;
		case 4353:
			// Back to page 1 so refreshTopiclist rebuilds the adapter instead of handing it more
			// items.
			mPage = 1;
			mPresenter.getBbsTopicList(mThemeId, mPhotoWidth, mPhotoWidth, mPage, PAGESIZE);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onTopicListNotFound() {
		// On the first page there is no adapter content yet, so only a toast; on later pages an
		// empty result ends the paging.
		if(mPage == 1) {
			UIUtils.showToastSafe("找不到对应的话题列表");
		} else {
			mAdapter.onLoadMoreFinish(Collections.<BbsTopicView>emptyList(), PAGESIZE);
		}
	}

	@Override
	public void onClickPraise(BbsTopicView bbsTopicView) {
		
	}
	
	@Override
	public void onClickSendComment(BbsTopicView bbsTopicView,int position) {
		mSendCommentBbsTopicView = bbsTopicView;
		Intent intent = new Intent(getApplicationContext(), TopicDetailActivity.class);
		intent.putExtra("KEY_TOPIC_TOPICID", mSendCommentBbsTopicView.getTopicId());
		intent.putExtra("KEY_FLAG", 8193);
		this.startActivityForResult(intent,4249);
		// The position is recorded right after the launch and before any result can arrive.
		mPositionClicked = position;
	}
	
	@Override
	public void onSendCommentSuccess() {
		mSendCommentBbsTopicView.setCommentTotal(mSendCommentBbsTopicView.getCommentTotal()+1);
		mAdapter.notifyDataSetChanged();
		UIUtils.showToastSafe("评论成功");
	}
	
	@Override
	public void onSendCommentFail() {
		UIUtils.showToastSafe("评论失败");
	}

	@Override
	public void clickStartActivity(Intent spaceIntent) {
		startActivity(spaceIntent);
	}
	
	@Override
	public void onGetTopicListError() {
		UIUtils.showToastSafe(R.string.server_error);
	}

	@Override
	public void onGetTopicListServerError() {
		UIUtils.showToastSafe(R.string.server_error);
	}

	@Override
	public void afterGetBbsTheme() {
		DialogUtils.closeProgressFragment();
		// Looks the theme up in the content provider by mThemeId; a miss closes the screen.
		mTheme = ThemeContract.getThemeById(getContentResolver(), mThemeId);
		if(mTheme == null){
			UIUtils.showToastSafe("未获取到相应主题");
			finish();
		} else {
			UIUtils.post(new Runnable() {
				
				@Override
				public void run() {
					initTheme();
					mPresenter.getBbsTopicList(mThemeId, mPhotoWidth, mPhotoWidth, mPage, PAGESIZE);
				}
			});
		}
	}

	@Override
	public void onGetBbsThemeError() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("未获取到相应主题");
		finish();
	}

	@Override
	public void onPhotoItemClick(BbsTopicView data, int position) {
		Intent intent = new Intent(getApplicationContext(),TopicDetailActivity.class);
		intent.putExtra("KEY_TOPIC_TOPICID", data.getTopicId());
		startActivityForResult(intent, 4249);
		mPositionClicked = position;
	}

	@Override
	public void refreshReminds(boolean isShowReminds) {
		if(isShowReminds) {
			mRemindView.setVisibility(View.VISIBLE);
		} else {
			mRemindView.setVisibility(View.INVISIBLE);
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

	@Override
	public void onClickReport(final BbsTopicView data) {
		mPopubReport = DialogUtils.getPopubReport(new DialogUtils.OnReportListener() {
			
			@Override
			public void onReport(int reportType) {
				mPresenter.report(data.getTopicId(), data.getContent(),
						2, reportType, data.getUserId(), data.getNickName());
			}
		});
		// The report popup is centred over the list; the chosen type is sent with the topic's id,
		// content and author, plus the fixed value 2.
		mPopubReport.showAtLocation(mListView, Gravity.CENTER, 0, 0);
	}
	@Override
	public void onReportContentSuccess() {
		UIUtils.showToastSafe("举报成功");
	}
	@Override
	public void onReportContentFail() {
		UIUtils.showToastSafe("举报失败");
	}
	
	@Override
	public void refreshTopiclist(GetBbsTopicListResponse response) {
		List<BbsTopicView> data = response.getBbsTopicViewList();
		if(data != null){
			LogUtil.i(TAG, "refreshListView page-->" + mPage + ", getSize-->" + data.size());
		}
		// Page 1 replaces the adapter. Top topics are marked, removed from the normal list by
		// equals, then put first. Example: 10 topics and 2 top topics, one of them also among the
		// 10, give 9 + 2 = 11 rows.
		if (mPage == 1) {
			List<BbsTopicView> dataTotal = new ArrayList<BbsTopicView>();
			if(data != null)
				dataTotal.addAll(data);
			if(response.getBbsTopTopicViewList() != null){
				for(BbsTopicView v : response.getBbsTopTopicViewList()){
					v.setIsTop(true);
					dataTotal.remove(v);
				}
				dataTotal.addAll(0, response.getBbsTopTopicViewList());
			} 
			mAdapter = new MyAdapter(mListView,dataTotal);
			mListView.setAdapter(mAdapter);
			mListView.setEmptyView(findViewById(R.id.a_topic_tagdetail_listview_empty));
			// The top topics count among the adapter's rows, so a short page of topics ends here.
			if(data == null || data.size() < PAGESIZE)
				mAdapter.onLoadMoreFinish(Collections.<BbsTopicView>emptyList(), PAGESIZE);
		} else {
			// Later pages pass the new items and PAGESIZE to the adapter's onLoadMoreFinish.
			mAdapter.onLoadMoreFinish(data, PAGESIZE);
		}
		// The page advances only on a full page: with PAGESIZE 10, 10 items move to page 2, while
		// 7 leave mPage unchanged and end the paging.
		if(data != null && data.size() >= PAGESIZE)
			mPage ++;
	}
	
	/**
	 * Rows are drawn by TopicThemeDetailHolder2, which is built with this activity as its view.
	 */
	class MyAdapter extends DefaultAdapter<BbsTopicView> {
		public MyAdapter(AbsListView listView, List<BbsTopicView> datas) {
			super(listView, datas);
		}

		@Override
		protected BaseHolder getHolder() {
			return new TopicThemeDetailHolder2(TopicThemeDetailActivity.this);
		}

		@Override
		public void onItemClickInner(int position) {
			Intent intent = 
					new Intent(getApplicationContext(),TopicDetailActivity.class);
			intent.putExtra("KEY_TOPIC_TOPICID", getData().get(position).getTopicId());
			TopicThemeDetailActivity.this.startActivityForResult(intent, 4249);
			mPositionClicked = position;
		}

		@Override
		public void onLoadMore() {
			mPresenter.getBbsTopicList(mThemeId, mPhotoWidth, mPhotoWidth, mPage, PAGESIZE);
		}
	}

}
