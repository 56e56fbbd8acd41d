/*
 * Lists seven medals on the space page. Each row is a MedalView carrying its position, name, icon,
 * unfinished-action label and the whole GetMedalListResponse. load asks a new SpaceMedalPresenter
 * for the medal list. refreshGetMedalList either rebuilds the adapter in place when isRefresh is
 * set, or hands the response to onLoadFinish for the first display. The ISpaceMedalView click
 * callbacks open the activity for each medal's action. Returning from identity verification with
 * result code 1 sets isRefresh and calls load again, so the new response replaces the adapter
 * directly instead of going to onLoadFinish.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.DefaultAdapter;
import com.midenix.peanut.model.bean.MedalView;
import com.midenix.peanut.model.response.GetMedalListResponse;
import com.midenix.peanut.presenter.SpaceMedalPresenter;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceMedalView;
import com.midenix.peanut.view.activityimpl.HomeActivity;
import com.midenix.peanut.view.activityimpl.IdentityVerificationActivity;
import com.midenix.peanut.view.activityimpl.QAActivity;
import com.midenix.peanut.view.activityimpl.SendTopicActivity;
import com.midenix.peanut.view.activityimpl.SendTrendActivity;
import com.midenix.peanut.view.activityimpl.TopicThemeDetailActivity;
import com.midenix.peanut.view.activityimpl.ZiLiaoActivity;
import com.midenix.peanut.view.holder.BaseHolder;
import com.midenix.peanut.view.holder.SpaceMedalHolder;
import com.midenix.peanut.view.widget.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SpaceMedalFragment extends BaseLoadingFragment implements ISpaceMedalView {
	private ListView mListView;
	/**
	 * True only between a verification-driven reload and its answer. It decides whether a response
	 * rebuilds the list in place and whether a failure calls onLoadFinish.
	 */
	private boolean isRefresh;

	/**
	 * Parallel tables indexed by medal position. The loops below read names, unfinished labels and
	 * icons only at indices 0 to 6.
	 */
	String medalNames[] = {"实名认证", "十全十美", "有问必答", "上下求索", "妙笔生花", "侃侃而谈", "火眼金睛"};
	String medalFinishDes[] = {"", "", "", "", "", "", "", "", ""};
	String medalUnFinishDes[] = {"去认证", "去完善", "去QA", "去找人", "去找人", "发动态", "去打脸"};
	/**
	 * Only the first seven icons are read, one per medal position.
	 */
	int medalIcons[] = {R.drawable.identity_verification,
	                  R.drawable.xz_perfect,R.drawable.xz_ama,
	                  R.drawable.xz_sxqs, R.drawable.xz_flowerb,
	                  R.drawable.xz_prxd, R.drawable.xz_zzzj,
	                  R.drawable.xz_yyjd,
					  R.drawable.xz_x2,R.drawable.xz_x1
	};

	@Override
	protected void load() {
		mPresenter = new SpaceMedalPresenter(this);
		mPresenter.getMedalList("");
	}

	private SpaceMedalPresenter mPresenter;

	@Override
	protected View createLoadedView(Object returnData) {
		// A new list view is built on each call. A GetMedalListResponse yields the seven rows;
		// anything else, null included, shows the medal-status error message.
		mListView = ViewUtil.getDefaultListView(UIUtils.getContext());
		mListView.setBackgroundColor(Color.WHITE);
		if (returnData instanceof GetMedalListResponse) {
			GetMedalListResponse response = (GetMedalListResponse) returnData;
			// Every MedalView holds the same response object; they differ only in position, name,
			// icon and label.
			List<MedalView> datas = new ArrayList<MedalView>(7);
			for (int i = 0; i < 7; i++) {
				MedalView medalView = new MedalView();
				medalView.setPosition(i);
				medalView.setName(medalNames[i]);
				medalView.setIconUri(medalIcons[i]);
				medalView.setUnfinishDes(medalUnFinishDes[i]);
				medalView.setResponse(response);
				datas.add(medalView);
			}
			mListView.setAdapter(new PraiseAdapter(mListView, datas));
		} else
			ViewUtil.setltListViewEmptyView(mListView, "勋章状态异常");
		return mListView;
	}

	@Override
	public void clickForVerification() {
		Intent intent = new Intent(getActivity(),IdentityVerificationActivity.class);
		// Request code 4389 is the one onActivityResult watches in order to reload after
		// verification.
		startActivityForResult(intent, 4389);
	}

	@Override
	public void refreshGetMedalList(GetMedalListResponse response) {
		LogUtil.i(TAG, " refreshGetMedalList    response>>>>>" + response);
		// A null response goes to onLoadFinish even when isRefresh is set, and in that case
		// isRefresh stays true.
		if(isRefresh && response != null){
			// Same seven-row build as createLoadedView, but applied to the existing mListView so
			// the view already on screen is kept.
			List<MedalView> datas = new ArrayList<MedalView>(7);
			for (int i = 0; i < 7; i++) {
				MedalView medalView = new MedalView();
				medalView.setPosition(i);
				medalView.setName(medalNames[i]);
				medalView.setIconUri(medalIcons[i]);
				medalView.setUnfinishDes(medalUnFinishDes[i]);
				medalView.setResponse(response);
				datas.add(medalView);
			}
			mListView.setAdapter(new PraiseAdapter(mListView, datas));
			// Cleared only here, so later presenter answers go back to onLoadFinish.
			isRefresh = false;
		}else {
			onLoadFinish(response);
		}
	}


	@Override
	public void onGetMedalListFail() {
		// A toast, and on the first load onLoadFinish(null) ends the loading state.
		UIUtils.showToastSafe("勋章获取异常");
		// During a refresh the list already on screen stays, and only the toast reports the
		// failure.
		if (!isRefresh) {
			onLoadFinish(null);
		}
	}

	@Override
	public void onClickToQA() {
		Intent intentqa = new Intent(getActivity(), QAActivity.class);
		startActivityForResult(intentqa, 4232);
	}

	@Override
	public void onClickSendNotes() {
		// Clears the shared static selected-image list before opening the trend composer.
		Constants.mSelectedImage.clear();
		Intent intentx = new Intent(getActivity(), SendTrendActivity.class);
		startActivityForResult(intentx, 4233);
	}

	@Override
	public void onClickFind() {
		// Opens HomeActivity with the recommend tab as KEY_POSITION, then finishes the host
		// activity. onClickToScore does the same for the score tab.
		Intent intentx = new Intent(getActivity(), HomeActivity.class);
		intentx.putExtra("KEY_POSITION", HomeActivity.TAB_RECOMMEND);
		startActivityForResult(intentx, 4384);
		getActivity().finish();
	}

	@Override
	public void onClickSendTopic() {
		// Theme id and name come from shared preferences, and both must be present; otherwise only
		// a toast is shown. onClickLookTopic applies the same check before opening the theme
		// detail.
		String themeId = SharePreferenceUtil.getString("KEY_TOPIC_THEMEID", null);
		String themeName = SharePreferenceUtil.getString("KEY_TOPIC_THEMENAME", null);
		if (themeId != null && themeName != null) {
			Intent intentx = new Intent(getActivity(), SendTopicActivity.class);
			intentx.putExtra("KEY_TOPIC_THEMEID", themeId);			
			intentx.putExtra("KEY_TOPIC_THEMENAME", themeName);
			startActivityForResult(intentx, 4248);
		} else {
			UIUtils.showToastSafe("获取不到话题主题");
		}
	}

	@Override
	public void onClickLookTopic() {
		String themeId = SharePreferenceUtil.getString("KEY_TOPIC_THEMEID", null);
		String themeName = SharePreferenceUtil.getString("KEY_TOPIC_THEMENAME", null);
		if (themeId != null && themeName != null) {
			Intent intentx = new Intent(getActivity(), TopicThemeDetailActivity.class);
			intentx.putExtra("KEY_TOPIC_THEMEID", themeId);
			intentx.putExtra("KEY_TOPIC_THEMENAME", themeName);
			startActivityForResult(intentx, 4244);
		} else {
			UIUtils.showToastSafe("获取不到话题主题");
		}
	}

	@Override
	public void onClickToScore() {
		Intent intentx = new Intent(getActivity(), HomeActivity.class);
		intentx.putExtra("KEY_POSITION", HomeActivity.TAB_SCORE);
		startActivityForResult(intentx, 4384);
		getActivity().finish();
	}

	@Override
	public void onClickToEditUserInfo() {
		Intent intentx = new Intent(getActivity(), ZiLiaoActivity.class);
		startActivityForResult(intentx, 4241);
	}

	/**
	 * Row holders are each built with a reference to this fragment, through which they can reach
	 * the click callbacks above.
	 */
	class PraiseAdapter extends DefaultAdapter<MedalView> {
			
		public PraiseAdapter(AbsListView listView, List<MedalView> datas) {
			super(listView, datas);
		}

		@Override
		protected BaseHolder getHolder() {
			return new SpaceMedalHolder(SpaceMedalFragment.this);
		}

		@Override
		public boolean hasMore() {
			return false;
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 4389 combined with result code 1 triggers a reload; every other result
		// is ignored.
		switch (requestCode) {
		case 4389:
			if (resultCode == 1) {
				isRefresh = true;
				// load makes a new presenter. With isRefresh set, its answer updates mListView in
				// place.
				load();
			}
			break;

		default:
			break;
		}
	}

}
