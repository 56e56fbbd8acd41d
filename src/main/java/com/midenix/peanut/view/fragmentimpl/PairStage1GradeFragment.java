/*
 * Asks the user to rate their first impression of one pair candidate with a star widget.
 * onCreateView reads the pair from the arguments, and initView shows user 1 or user 2 using the
 * same pidCheck/show rule as the end screen. The star widget reports its count through selectStars
 * into the stars field. The button refuses while stars is 0; otherwise it hands the pair and the
 * rating to the presenter and then tells the host through onGradeUserOk.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.presenter.PairSelectOneCandidatePresenter;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.custome.PairGradeStar;

public class PairStage1GradeFragment extends BaseFragment implements
		View.OnClickListener, PairGradeStar.SelectedStarListener {

	private UserRoundPairView pair;
	private PairGradeStar gradeStar;
	private PairSelectOneCandidatePresenter mPresenter;
	/**
	 * Zero means no rating yet, and the button will not submit while it stays 0.
	 */
	private int stars = 0;
	private PairStage1GradeListener listener;

	public interface PairStage1GradeListener {
		void onGradeUserOk();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// An activity that does not implement PairStage1GradeListener makes this cast throw,
			// so attachment fails.
			listener = (PairStage1GradeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() +
					" must implement OnHeadlineSelectedListener");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null){
			pair = getArguments().getParcelable("pair");
		}
		mPresenter = new PairSelectOneCandidatePresenter();
		return inflater.inflate(R.layout.fragment_pair_stage1_grade, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(getView());
	}

	private void initView(View view) {
		// With a null pair neither the star listener nor the button listener is set, so the button
		// does nothing and stars stays 0.
		if (pair != null) {
			ImageView icon = (ImageView) view.findViewById(R.id.pair_stage1_grade_icon);
			ImageView iconMask = (ImageView) view.findViewById(R.id.pair_stage1_grade_icon_mask);
			ImageView iconVip = (ImageView) view.findViewById(R.id.pair_stage1_grade_icon_vip);
			TextView nick = (TextView) view.findViewById(R.id.pair_stage1_grade_text);
			gradeStar = (PairGradeStar) view.findViewById(R.id.pair_stage1_grade_star);
			gradeStar.setStarListener(this);
			view.findViewById(R.id.pair_stage1_grade_Btn).setOnClickListener(this);
			// 1/0 shows user 1, 0/1 shows user 2, and 1/1 follows show; other combinations wire
			// the controls but show no candidate.
			if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 0) {
				bindLeftData(icon, iconVip, nick);
			} else if (pair.getPidCheck1() == 0 && pair.getPidCheck2() == 1 ){
				bindRightData(icon, iconVip, nick);
			} else if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1) {
				if (pair.getShow() == 1) {
					bindLeftData(icon, iconVip, nick);
				} else if (pair.getShow() == 2){
					bindRightData(icon, iconVip, nick);
				}
			}

		} else {
			LogUtil.e(TAG, "the pair object is null!!");
		}
	}

	/**
	 * Shows user 2 at 179dp with an escaped nickname, and shows the VIP badge only when vipLevel2
	 * is above 0.
	 */
	private void bindRightData(ImageView icon, ImageView vipIcon, TextView nick) {
		if (!StringUtil.isEmpty(pair.getUserIcon2())) {
			PicassoUtil.loadAvatarImg(pair.getUserIcon2(), icon, UIUtils.dip2px(179),
					UIUtils.dip2px(179),R.drawable.default_usericon,R.drawable.default_usericon);
		}
		nick.setText(Html.fromHtml("你选择了<font color='#fb5a62'>"
				+ TextUtils.htmlEncode(String.valueOf(pair.getNickName2())) + "</font>,请对Ta第一印象打分"));
		if (pair.getVipLevel2() > 0){
			vipIcon.setVisibility(View.VISIBLE);
		} else{
			vipIcon.setVisibility(View.GONE);
		}
	}

	private void bindLeftData(ImageView icon, ImageView vipIcon, TextView nick) {
		if (!StringUtil.isEmpty(pair.getUserIcon1())) {
			PicassoUtil.loadAvatarImg(pair.getUserIcon1(), icon, UIUtils.dip2px(179),
					UIUtils.dip2px(179),R.drawable.default_usericon,R.drawable.default_usericon);
		}
		nick.setText(Html.fromHtml("你选择了<font color='#fb5a62'>"
				+ TextUtils.htmlEncode(String.valueOf(pair.getNickName1())) + "</font>,请对Ta第一印象打分"));
		if (pair.getVipLevel1() > 0){
			vipIcon.setVisibility(View.VISIBLE);
		} else{
			vipIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pair_stage1_grade_Btn:
				// Without a rating the user gets a toast and the method returns, so neither the
				// presenter nor the listener is called.
				if (stars==0) {
					UIUtils.showToastSafe("请给第一印象分");
					return;
				}
					// Submission goes to the presenter before the host is notified.
					mPresenter.stage1SelectGrade(pair,stars);
				if (listener != null) {
					listener.onGradeUserOk();
				}
				break;
		}
	}

	@Override
	public void selectStars(int stars) {
		LogUtil.i(TAG, "the grade is :::" + stars);
		this.stars = stars;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
