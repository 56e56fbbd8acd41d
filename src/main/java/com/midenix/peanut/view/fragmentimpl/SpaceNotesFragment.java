/*
 * Shows a paged list of a user's notes on their space page, for either the viewing user's own
 * space or someone else's, per isUserSelf. load resets to page 1 and asks a new
 * SpaceNotesPresenter for PAGESIZE notes. refreshListView sends page 1 to onLoadFinish, or on a
 * refresh to a fresh adapter, and sends later pages to the adapter's onLoadMoreFinish. mPage
 * advances only when a full page arrived. Delete and praise remember the affected note in a field
 * before calling the presenter, and the success callbacks act on that remembered note.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.DefaultAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.ImageView;
import com.midenix.peanut.model.bean.UserNotesView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.presenter.SpaceNotesPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceNotesView;
import com.midenix.peanut.view.activityimpl.QAResultctivity;
import com.midenix.peanut.view.activityimpl.SendTrendActivity;
import com.midenix.peanut.view.activityimpl.SpaceLevel2Activity;
import com.midenix.peanut.view.activityimpl.TopicDetailActivity;
import com.midenix.peanut.view.holder.BaseHolder;
import com.midenix.peanut.view.holder.SpaceNotesHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 空间动态列表画面
 * 
 */
@SuppressLint("ValidFragment")
public class SpaceNotesFragment extends BaseLoadingFragment implements
		ISpaceNotesView {

	private ListView mListView;
	private SpaceNotesPresenter mPresenter;
	private SpaceNotesAdapter mAdapter;
	/**
	 * Page to request next, counted from 1. refreshListView raises it after each full page.
	 */
	private int mPage;
	private final int PAGESIZE = 10;
	/**
	 * Photo width is the screen width minus 40dp; the height is passed as 0 alongside it.
	 */
	private int mPhotoWidth;
	private int mPhotoHeight;
	/**
	 * Set when a sent trend triggers a page-1 reload, so that refreshListView replaces the adapter
	 * instead of calling onLoadFinish.
	 */
	private boolean isRefresh;
	private String mUserId;
	private boolean isUserSelf;
	/**
	 * Note awaiting deletion. It is set in the dialog's confirm handler before the request, so
	 * that onDelNoteSuccess can remove it.
	 */
	UserNotesView mDelUserNotesView;
	/**
	 * Note whose praise request is pending. onNotesPraiseSuccess bumps its count.
	 */
	UserNotesView mPraiseClickedView;
	UserView mUserView;
	
	/**
	 * Values go into fields for immediate use and are mirrored into the arguments Bundle under the
	 * keys that onCreate reads.
	 */
	public SpaceNotesFragment(UserView userView,String uid,boolean isUserSelf){
		mUserView = userView;
		mUserId = uid;
		this.isUserSelf = isUserSelf;
		Bundle args = new Bundle();
		args.putParcelable("KEY_PARCELABLE_USERVIEW", userView);
		args.putString("KEY_USERID", uid);
		args.putBoolean("KEY_IS_USERSELF", isUserSelf);
		setArguments(args);
	}

	public SpaceNotesFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system through the empty constructor, it takes its values back.
		if (savedInstanceState != null) {
			mUserView = getArguments().getParcelable("KEY_PARCELABLE_USERVIEW");
			mUserId = getArguments().getString("KEY_USERID");
			isUserSelf = getArguments().getBoolean("KEY_IS_USERSELF");
		}
	}

	@Override
	protected View createEmptyView() {
		View view;
		// On one's own space a plain message is shown. On another user's space a button finishes
		// the host and opens SpaceLevel2Activity with the notes flag and KEY_IS_USERSELF set to
		// true.
		if(isUserSelf){
			TextView view2 = (TextView) UIUtils
					.inflate(R.layout.empty_textview);
			view2.setText("暂无动态");
			view = view2;
		}else{
			view = UIUtils.inflate(R.layout.empty_notes);
			view.findViewById(R.id.f_hermedal_to).setOnClickListener(
			new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				Intent intent = new Intent(getActivity(),SpaceLevel2Activity.class);
				intent.putExtra("KEY_IS_USERSELF", true);
				intent.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_NOTES);
				startActivityForResult(intent, 4230);
			}
			});
		}
		return view;
	}

	@Override
	protected void load() {
		mPage = 1;
		// For example, if dip2px(40) is 120px, a 1080px-wide screen gives a width of 960px.
		mPhotoWidth = MyApplication.SCREEN_WIDTH - UIUtils.dip2px(40);
		mPhotoHeight = 0;
		mPresenter = new SpaceNotesPresenter(this);
		mPresenter.getNotesList(mPage, PAGESIZE, mPhotoWidth, mPhotoHeight, mUserId,isUserSelf);
	}

	@Override
	protected View createLoadedView(Object returnData) {
		// The cast assumes returnData is an ArrayList of notes.
		List<UserNotesView> datas = (ArrayList<UserNotesView>) returnData;
		mListView = (ListView) UIUtils.inflate(R.layout.f_space_notes2);
		mAdapter = new SpaceNotesAdapter(mListView, datas);
		mListView.setAdapter(mAdapter);
		return mListView;
	}

	@Override
	public void refreshListView(List<UserNotesView> data) {
		if(data != null)
		LogUtil.i(TAG, "refreshListView-->--mPage=" + mPage + "  refresh data size = " + data.size());
		// On page 1, a normal load goes to onLoadFinish. After a sent trend, the adapter is
		// replaced instead, falling back to onLoadFinish if no list view exists yet.
		if (mPage == 1) {
			if (isRefresh) {
				if (mListView == null) {
					onLoadFinish(data);
				} else {
					mAdapter = new SpaceNotesAdapter(mListView, data);
					mListView.setAdapter(mAdapter);
				}
				isRefresh = false;
			} else
				onLoadFinish(data);
		} else {
			// Later pages are handed to the existing adapter together with PAGESIZE.
			mAdapter.onLoadMoreFinish(data, PAGESIZE);
		}
		// Example: 10 notes move mPage from 1 to 2, so onLoadMore asks for page 2 next; 7 notes
		// leave mPage unchanged.
		if (data != null && data.size() >= PAGESIZE)
			mPage++;
	}

	class SpaceNotesAdapter extends DefaultAdapter<UserNotesView> {
		public SpaceNotesAdapter(AbsListView listView, List<UserNotesView> datas) {
			super(listView, datas);
		}

		@Override
		public void onLoadMore() {
			// Requests the page that mPage currently names, with the same photo size and user as
			// load.
			mPresenter.getNotesList(mPage, PAGESIZE, mPhotoWidth, mPhotoHeight, mUserId,isUserSelf);
		}

		@Override
		public void onItemClickInner(int position) {
			UserNotesView notesView = getData().get(position);
			Intent intent;
			// Type 2 opens TopicDetailActivity with the topic id. Type 3 opens QAResultctivity
			// only on another user's space, passing that user's id plus the icon and nickname from
			// mUserView. Types 0 and 1 and any other value do nothing.
			switch (notesView.getNotesType()) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				intent = new Intent(getActivity(), TopicDetailActivity.class);
				intent.putExtra("KEY_TOPIC_TOPICID", notesView.getTopicId());
				startActivityForResult(intent, 1);
				break;
			case 3:
				if(!isUserSelf){
					intent = new Intent(getActivity(), QAResultctivity.class);
					intent.putExtra("KEY_QUESTION_ID", notesView.getQaId());
					intent.putExtra("KEY_LOOKUSERID", mUserId);
					intent.putExtra("KEY_LOOKUSERICON", mUserView.getUserIcon());
					intent.putExtra("KEY_LOOKUSER_NICKNAME", mUserView.getNickName());
					startActivity(intent);					
				}
				break;
			default:
				break;
			}
		}

		@Override
		protected BaseHolder getHolder() {
			// Each holder gets isUserSelf and this fragment.
			return new SpaceNotesHolder(isUserSelf,SpaceNotesFragment.this);
		}
	}

	@Override
	public void onNotesListNull() {
		LogUtil.e(TAG, "onNotesListNull");
		// No notes: page 1 finishes loading with an empty list, and a later page ends load-more
		// with an empty list.
		if (mPage == 1)
			onLoadFinish(Collections.<UserNotesView> emptyList());
		else
			mAdapter.onLoadMoreFinish(Collections.<UserNotesView> emptyList(),
					PAGESIZE);
	}

	@Override
	public void onGetNotesListServerError() {
		LogUtil.e(TAG, "onGetNotesListServerError");
		// On a server error, page 1 passes null rather than onNotesListNull's empty list. Later
		// pages end load-more with an empty list, exactly as when there is no data.
		if (mPage == 1)
			onLoadFinish(null);
		else
			mAdapter.onLoadMoreFinish(Collections.<UserNotesView> emptyList(),
					PAGESIZE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4233:
			// Resetting mPage and setting isRefresh makes refreshListView swap in a new adapter
			// instead of appending.
			if (resultCode == SendTrendActivity.RESULT_SENT) {
				mPage = 1;
				isRefresh = true;
				mPresenter.getNotesList(mPage, PAGESIZE, mPhotoWidth, mPhotoHeight, mUserId,isUserSelf);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDelNoteSuccess() {
		// Removes the note remembered by the confirm handler in onClickDelNote.
		mAdapter.removeItem(mDelUserNotesView);
		UIUtils.showToastSafe("删除动态成功");
	}

	@Override
	public void onDelNoteFail() {
		UIUtils.showToastSafe("删除动态失败");
	}

	@Override
	public void onClickDelNote(final UserNotesView notesView) {
		// The note is remembered only when the user confirms, so a dialog closed without
		// confirming leaves mDelUserNotesView as it was.
		DialogUtils.showDialogFragment("真的要残忍删除你的动态吗？",
				new DialogUtils.MyDialogListener() {
					@Override
					public void onConfirm(DialogFragment dialogFragment) {
						dialogFragment.dismiss();
						mDelUserNotesView = notesView;
						mPresenter.delUserNotes(notesView.getNotesId());
					}
				}, getFragmentManager());
	}

	@Override
	public void onClickNotesPraise(UserNotesView data) {
		mPraiseClickedView = data;
		// Praise is sent with mUserId and the nickname and icon of the mUserView this fragment was
		// built with.
		mPresenter.notesPraise(mUserId, mUserView.getNickName(), mUserView.getUserIcon(), data);

	}

	@Override
	public void onNotesPraiseSuccess() {
		UIUtils.showToastSafe("点赞成功");
		if (mPraiseClickedView != null) {
			// Adds one to the note's praise count locally and redraws the list, without
			// refetching.
			mPraiseClickedView.increatePraiseCount(1);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNotesPraiseFail() {
		UIUtils.showToastSafe("点赞失败");
	}

	@Override
	public void onClickSendNotes(UserNotesView data) {

	}

	@Override
	public void onClickPhoto(ArrayList<ImageView> data,int position) {
		// Opens the image browser at the tapped position, tagged my_space, with request code 4225.
		startActivityForResult(IntentUtils.getBrowserIntent(data, "my_space",position),
				4225);
	}

	/**
	 * Opens the trend composer with request code 4233, so a successful send reloads the list
	 * through onActivityResult.
	 */
	public void toSendTrend() {
			startActivityForResult(new Intent(getActivity(),
					SendTrendActivity.class), 4233);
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
