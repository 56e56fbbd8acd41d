/*
 * Shows the pair result that did not succeed, for a notification passed in as the "noti"
 * parcelable argument. The screen has a single button. Pressing it, or calling onBack, asks
 * PairNotiConfirmSuccessPresenter to confirm the notification. The presenter's confirmSuccess
 * callback may open the avatar upload screen and then finishes the host activity.
 * onActivityCreated sets up noti and the presenter, and both must be present for anything to
 * happen.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.UserNotifyPairView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.presenter.PairNotiConfirmSuccessPresenter;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.view.PairNotiConfirmView;
import com.midenix.peanut.view.activityimpl.PairUploadAvatarActivity;

public class PairNotiStage1FairFragment extends BaseFragment implements View.OnClickListener , PairNotiConfirmView{

	private UserNotifyPairView noti;
	private PairNotiConfirmSuccessPresenter mPresenter;
	private TextView mBtn;

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pair_noti_stage1_fair, container, false);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no arguments, noti stays null: the button then does nothing and the text keeps its
		// layout value.
		if (getArguments() != null)
			noti = (UserNotifyPairView) getArguments().getParcelable("noti");
		initView();
		// The presenter is created after initView, so a click before this point skips the confirm
		// call.
		mPresenter = new PairNotiConfirmSuccessPresenter(this);
	}
	
	private void initView() {
		TextView nick = (TextView) getView().findViewById(R.id.pair_noti_stage2_success_text);
		mBtn = (TextView) getView().findViewById(R.id.pair_noti_stage2_success_btn);
		mBtn.setOnClickListener(this);
		
		if (noti != null) {
			nick.setText(Html.fromHtml("矮油,真可惜!配对没有成功哦"));
		}
				
	}
	
	/**
	 * Turns steps 1 to 4 into their Chinese numerals; any other step gives an empty string.
	 */
	private String getStep() {
		String s = "";
		switch(noti.getStep()) {
		case 1:
			s = "一";
			break;
		case 2:
			s = "二";
			break;
		case 3:
			s = "三";
			break;
		case 4:
			s = "四";
			break;
		}
		return s;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pair_noti_stage2_success_btn:
			// 回到通知列表
			backList();
			break;
		}
	}
	
	/**
	 * 回到通知列表
	 */
	private void backList() {
		// Both checks skip the confirm call when no notification was passed or when setup has not
		// run yet.
		if (mPresenter != null && noti != null) {
			mPresenter.confirmUserNotify(noti);
		}
	}

	public void onBack() {
		backList();
	}

	@Override
	public void confirmSuccess(String userIcon, int vipLevel) {
		// getActivity is null once the fragment is detached, and this return keeps the calls below
		// from running then.
		if (getActivity() == null) return;
		checkUserAvatar();
		getActivity().finish();
	}
	
	/**
	 * Applies only to steps 1 and 2. Icon status -1 opens the upload screen with filter tag 0.
	 * Icon status 1 with a user level below 80 opens it with tag 2, so level 79 gives tag 2 and
	 * level 80 opens nothing.
	 */
	private void checkUserAvatar() {
		// 第二环节及之前才显示滤镜
		if(noti.getStep() <= 2){
			UserView userView = MyApplication.getInstance().getUserView();
			if (userView != null) {
				if (userView.getIconStatus() == -1) {
					toUerInfoFilter(0);
				} else if (userView.getIconStatus() == 1 && userView.getUserLevel() < 80) {
					LogUtil.i(TAG, "the userinfo level is " + userView.getUserLevel());
					toUerInfoFilter(2);
				}
			}
		}
	}
	
	private void toUerInfoFilter(int filterTag) {
		Intent intent = new Intent(getActivity(), PairUploadAvatarActivity.class);
		intent.putExtra("key_info_filter", filterTag);
		// The upload screen is started only when noti exists, so it always receives the
		// notification.
		if(noti!=null){
			intent.putExtra("noti", noti);
			startActivity(intent);
		}
	}

}
