/*
 * Shows both users of a stage-three or stage-four pairing side by side, lets the viewer pick one,
 * open either user's space, or compare Q&A answers. onActivityCreated reads the "pair" argument,
 * creates a PairQaAnswerComparePresenter with this fragment as its view, and calls initView to
 * fill both columns. A pick button writes the check flags into pair and shows a full-screen popup.
 * When the popup's icon animation ends it is dismissed and the host's onStage3Like is called. A
 * Q&A button stores lookUserId and ansId and asks the presenter, which answers through setData or
 * StartQAActivity. A result of 2 from QAActivity repeats that query with the stored ids.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.CommonQAView;
import com.midenix.peanut.model.bean.QaView;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.presenter.PairQaAnswerComparePresenter;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.PairQaAnswerCompareView;
import com.midenix.peanut.view.activityimpl.HerSpaceActivity;
import com.midenix.peanut.view.activityimpl.PairQaAnswerCompareActivity;
import com.midenix.peanut.view.activityimpl.QAActivity;
import com.midenix.peanut.view.custome.MyAmimatorListener;

public class PairStage3DetailFragment extends BaseFragment implements
		View.OnClickListener, PairQaAnswerCompareView {
	private UserRoundPairView pair;
	private PairStage3DetailListener listener;
	private PairQaAnswerComparePresenter mPresenter;
	/**
	 * Set by the last Q&A button click and reused by StartQAActivity and onActivityResult; null
	 * until such a click.
	 */
	private String lookUserId;
	private String ansId;
	/**
	 * 配对选择弹窗
	 */
	private PopupWindow popupWindow;
	/**
	 * Icon inside the popup layout, found once when the popup is built and animated by scaleY.
	 */
	private ImageView mImage;
	private RelativeLayout leftUserLayout;

	// 在onAttach时将宿主activity强制转换为PairStage3DetailListener
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails at attach time rather than when a
			// pick completes.
			listener = (PairStage3DetailListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	// 宿主activity实现的接口，选择喜欢的一方后调用
	public interface PairStage3DetailListener {
		void onStage3Like();

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pair_stage3, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			pair = (UserRoundPairView) getArguments().getParcelable("pair");
		}
		// The presenter is created before initView and before any click can reach onClick, which
		// calls it without a null check.
		mPresenter = new PairQaAnswerComparePresenter(this);
		initView();
	}

	private void initView() {

		leftUserLayout = (RelativeLayout) getView().findViewById(
				R.id.pair_stage3_detail_left_layout);
		ImageView stageTag = (ImageView) getView().findViewById(
				R.id.pair_detail_stage3_tag);
		TextView mLeftNick = (TextView) getView().findViewById(
				R.id.pair_detail_left_nick);
		ImageView mLeftIcon = (ImageView) getView().findViewById(
				R.id.pair_stage3_detail_left_icon);
		ImageView leftIconMask = (ImageView) getView().findViewById(
				R.id.pair_stage3_detail_left_icon_mask);
		ImageView mLeftIconVip = (ImageView) getView().findViewById(
				R.id.pair_stage3_detail_left_icon_vip);
		TextView mLeftAge = (TextView) getView().findViewById(
				R.id.pair_stage3_detail_left_age);
		TextView mLeftArea = (TextView) getView().findViewById(
				R.id.pair_stage3_detail_left_area);
		TextView mLeftCareer = (TextView) getView().findViewById(
				R.id.pair_stage3_detail_left_career);
		TextView mLeftHeight = (TextView) getView().findViewById(
				R.id.pair_stage3_detail_left_height);
		ImageView mLeftGift = (ImageView) getView().findViewById(
				R.id.pair_detail_stage3_left_gift);
		TextView mLeftGiftPrice = (TextView) getView().findViewById(
				R.id.pair_stage3_detail_left_gift_price);
		TextView mRightNick = (TextView) getView().findViewById(
				R.id.pair_detail_right_nick);
		ImageView mRightIcon = (ImageView) getView().findViewById(
				R.id.pair_stage3_detail_right_icon);
		ImageView rightIconMask = (ImageView) getView().findViewById(
				R.id.pair_stage3_detail_right_icon_mask);
		ImageView mRightIconVip = (ImageView) getView().findViewById(
				R.id.pair_stage3_detail_right_icon_vip);
		TextView mRightAge = (TextView) getView().findViewById(
				R.id.pair_stage3_detail_right_age);
		TextView mRightArea = (TextView) getView().findViewById(
				R.id.pair_stage3_detail_right_area);
		TextView mRightCareer = (TextView) getView().findViewById(
				R.id.pair_stage3_detail_right_career);
		TextView mRightHeight = (TextView) getView().findViewById(
				R.id.pair_stage3_detail_right_height);
		ImageView mRightGift = (ImageView) getView().findViewById(
				R.id.pair_detail_stage3_right_gift);
		TextView mRightGiftPrice = (TextView) getView().findViewById(
				R.id.pair_stage3_detail_right_gift_price);
		getView().findViewById(R.id.pair_detail_left_btn).setOnClickListener(
				this);
		getView().findViewById(R.id.pair_detail_right_btn).setOnClickListener(
				this);
		getView().findViewById(R.id.pair_stage3_detail_left_qa_btn)
				.setOnClickListener(this);
		getView().findViewById(R.id.pair_stage3_detail_right_qa_btn)
				.setOnClickListener(this);
		getView().findViewById(R.id.pair_stage3_detail_left_layout)
				.setOnClickListener(this);
		getView().findViewById(R.id.pair_stage3_detail_right_layout)
				.setOnClickListener(this);
		if (pair != null) {
			// Any exception while binding is logged and the rest of the binding is skipped, so
			// views after the failing one, including the VIP marks set last, keep their layout
			// defaults.
			try {
				// 显示阶段标签
				refresh(pair.getStep(), stageTag);
				// 左边UI界面赋值
				mLeftNick.setText(pair.getNickName1());
				if (!StringUtil.isEmpty(pair.getUserIcon1())) {
					PicassoUtil.loadAvatarImg(pair.getUserIcon1(), mLeftIcon,
							UIUtils.dip2px(113), UIUtils.dip2px(113),
							R.drawable.default_usericon,
							R.drawable.default_usericon);
				}
				mLeftAge.setText("年龄 : " + pair.getAge1() + "岁");
				mLeftArea.setText("地区 : " + pair.getArea1());
				// An empty industry shows placeholder text instead of the value; a height of 0 is
				// likewise treated as unknown and gets its own placeholder.
				if (StringUtil.isEmpty(pair.getIndustry1())) {
					mLeftCareer.setText("职业 : 你猜吖");
				} else {
					mLeftCareer.setText("职业 : " + pair.getIndustry1());
				}
				if (pair.getHeight1() == 0) {
					mLeftHeight.setText("身高 : 来问我吧");
				} else {
					mLeftHeight.setText("身高 : " + pair.getHeight1());
				}
				// With a gift image, a price of 0 shows the free label and any other price is
				// shown with the currency suffix, both in red; for example price1 = 30 gives
				// "30贝币". Without one, grey text and the empty-gift background are shown.
				if (!StringUtil.isEmpty(pair.getGiftImg1())) {
					PicassoUtil.loadSourceImg(pair.getGiftImg1(), mLeftGift,
							UIUtils.dip2px(64), UIUtils.dip2px(60),
							R.drawable.gift_emplty, R.drawable.gift_emplty);
					if (pair.getPrice1() == 0) {
						mLeftGiftPrice.setText("免费");
					} else {
						mLeftGiftPrice.setText(pair.getPrice1() + "贝币");
					}
					mLeftGiftPrice.setTextColor(getResources().getColor(
							R.color.color_F75555));
				} else {
					mLeftGiftPrice.setText("还没有赠送礼物");
					mLeftGiftPrice.setTextColor(getResources().getColor(
							R.color.color_b4b4b4));
					mLeftGift.setBackgroundResource(R.drawable.gift_emplty);
				}
				// 右边UI界面赋值
				mRightNick.setText(pair.getNickName2());
				if (!StringUtil.isEmpty(pair.getUserIcon2())) {
					PicassoUtil.loadAvatarImg(pair.getUserIcon2(), mRightIcon,
							UIUtils.dip2px(113), UIUtils.dip2px(113),
							R.drawable.default_usericon,
							R.drawable.default_usericon);
				}

				mRightAge.setText("年龄 : " + pair.getAge2() + "岁");
				mRightArea.setText("地区 : " + pair.getArea2());
				if (StringUtil.isEmpty(pair.getIndustry2())) {
					mRightCareer.setText("职业 : 你猜吖");
				} else {
					mRightCareer.setText("职业 : " + pair.getIndustry2());
				}
				if (pair.getHeight2() == 0) {
					mRightHeight.setText("身高 : 来问我吧");
				} else {
					mRightHeight.setText("身高 : " + pair.getHeight2());
				}
				// Same gift rules as the left column, applied to the second user's image and
				// price.
				if (!StringUtil.isEmpty(pair.getGiftImg2())) {
					PicassoUtil.loadSourceImg(pair.getGiftImg2(), mRightGift,
							UIUtils.dip2px(64), UIUtils.dip2px(60),
							R.drawable.gift_emplty, R.drawable.gift_emplty);
					if (pair.getPrice2() == 0) {
						mRightGiftPrice.setText("免费");
					} else {
						mRightGiftPrice.setText(pair.getPrice2() + "贝币");
					}
					mRightGiftPrice.setTextColor(getResources().getColor(
							R.color.color_F75555));
				} else {
					mRightGiftPrice.setText("还没有赠送礼物");
					mRightGiftPrice.setTextColor(getResources().getColor(
							R.color.color_b4b4b4));
					mRightGift.setBackgroundResource(R.drawable.gift_emplty);
				}
				// Runs last, after both nicknames are set; only VIP users get the red nickname,
				// others keep the layout colour.
				setVip(mLeftIconVip, mRightIconVip, mLeftNick, mRightNick);
			} catch (Exception e) {
				LogUtil.e(TAG, "some error in bindle data to ui");
			}
		} else {
			LogUtil.e(TAG, "the stage3 pair is null ");
		}
	}

	/**
	 * 设置vip标志和昵称颜色
	 * 
	 * @param mLeftIconVip
	 * @param mRightIconVip
	 * @param mLeftNick
	 * @param mRightNick
	 */
	private void setVip(ImageView mLeftIconVip, ImageView mRightIconVip,
			TextView mLeftNick, TextView mRightNick) {
		// 是否显示vip标志
		if (pair.getVipLevel1() > 0) {
			mLeftIconVip.setVisibility(View.VISIBLE);
			// vip显示昵称颜色
			mLeftNick.setTextColor(getResources().getColor(R.color.color_F75555));
		} else {
			mLeftIconVip.setVisibility(View.GONE);
		}
		if (pair.getVipLevel2() > 0) {
			mRightIconVip.setVisibility(View.VISIBLE);
			// vip显示昵称颜色
			mRightNick.setTextColor(getResources().getColor(R.color.color_F75555));
		} else {
			mRightIconVip.setVisibility(View.GONE);
		}
	}

	private void refresh(int stage, ImageView stageTag) {
		// Any step other than 3 or 4 leaves the tag with its layout background.
		switch (stage) {
		case 3:
			stageTag.setBackgroundResource(R.drawable.pair_stage_3);
			break;
		case 4:
			stageTag.setBackgroundResource(R.drawable.pair_stage_4);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pair_detail_left_btn:
			// Sets exactly one flag to 1, matching the encoding PairStage2SuccessFragment reads:
			// pidCheck1=1 and pidCheck2=0 means the first user was chosen. The popup is shown even
			// when pair is null.
			if (pair != null) {
				pair.setPidCheck1(1);
				pair.setPidCheck2(0);
			}
			initPopwindow(R.layout.pair_select_mask_layout_left);
			break;
		case R.id.pair_detail_right_btn:
			if (pair != null) {
				pair.setPidCheck1(0);
				pair.setPidCheck2(1);
			}
			initPopwindow(R.layout.pair_select_mask_layout_right);
			break;
		case R.id.pair_stage3_detail_left_layout:
			if (pair != null) {
				startHerSpaceActivity(String.valueOf(pair.getPid1()));
			}
			break;
		case R.id.pair_stage3_detail_left_qa_btn:
			if (pair != null) {
				// The id and answer id are stored before the request, so the presenter's callbacks
				// and a later onActivityResult use this user.
				lookUserId = String.valueOf(pair.getPid1());

				ansId = pair.getAnswerId1();
				mPresenter.getOaById(String.valueOf(pair.getPid1()),
						pair.getAnswerId1());
			}

			break;
		case R.id.pair_stage3_detail_right_layout:
			if (pair != null) {
				startHerSpaceActivity(String.valueOf(pair.getPid2()));
			}
			break;
		case R.id.pair_stage3_detail_right_qa_btn:
			if (pair != null) {
				lookUserId = String.valueOf(pair.getPid2());
				ansId = pair.getAnswerId2();
				mPresenter.getOaById(String.valueOf(pair.getPid2()),
						pair.getAnswerId2());
			}

			break;
		}
	}

	private void startHerSpaceActivity(String userId) {
		Intent intent = new Intent(getActivity(), HerSpaceActivity.class);
		intent.putExtra("KEY_USERID", userId);
		startActivity(intent);
	}

	@Override
	public void setData(CommonQAView commonQAView) {
		// A null result opens nothing. The extra named "lookUserId" carries the whole CommonQAView
		// object.
		if (commonQAView != null) {
			Intent intent = new Intent(getActivity(),
					PairQaAnswerCompareActivity.class);
			intent.putExtra("lookUserId", commonQAView);
			startActivity(intent);
		}
	}

	@Override
	public void StartQAActivity(QaView qaView) {
		LogUtil.i(TAG, "don't hava common question !!");
		// QAActivity is opened only when there is a question and a user id has been stored by a
		// Q&A click. The request code is 2, and key_from is set to true.
		if (qaView != null && !StringUtil.isEmpty(lookUserId)) {
			Intent intent = new Intent(getActivity(), QAActivity.class);
			intent.putExtra("KEY_LOOKUSERID", lookUserId);
			intent.putExtra("KEY_PARCELABLE_QUESTION_QAVIEW", qaView);
			intent.putExtra("key_from", true);
			startActivityForResult(intent, 2);
		} else {
			LogUtil.e(TAG, "the qaView is null !");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QAActivity, opened with key_from, answers with result 2; only then it re-queries, so
		// backing out does not reopen it. Before any Q&A click, both ids are null and are passed as
		// they are.
		if (resultCode == 2) {
			mPresenter.getOaById(lookUserId, ansId);
		}
	}

	/**
	 * 弹窗图标的缩放动画
	 */
	private ObjectAnimator scaleY;

	public void initPopwindow(int resourceId) {
		// An existing popup is dismissed and shown again as it is, so resourceId only matters when
		// popupWindow is null. The animation's end callback nulls it, so the next pick inflates
		// the layout for the chosen side.
		if (popupWindow != null) {
			popupWindow.dismiss();
			showPop();
		} else {
			View popView = getActivity().getLayoutInflater().inflate(
					resourceId, null);
			mImage = (ImageView) popView
					.findViewById(R.id.pair_result_mask_layout_icon);

			// Built once per popup, with its end listener attached here, so a reshown popup
			// replays the same animation and listener.
			scaleY = ObjectAnimator.ofFloat(mImage, "scaleX", 0f, 1f);

			scaleY.setDuration(500);
			scaleY.addListener(new MyAmimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// With no listener the popup stays open. Otherwise, 200 ms after the animation
					// ends, the popup is closed and the host is told. Nulling popupWindow before
					// the callback makes the next initPopwindow build a fresh one.
					if (null != listener) {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (popupWindow != null) {
									popupWindow.dismiss();
									popupWindow = null;
								}
								listener.onStage3Like();
							}
						}, 200);
					}
				}
			});
			// Full screen and focusable, so it covers the detail view and takes touches until
			// dismissed.
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			showPop();
		}
	}

	/**
	 * Requires popupWindow, scaleY and mImage to be set, which initPopwindow does before calling
	 * this. Timeline: the popup shows at 0 ms, the animation starts at 200 ms and ends at 700 ms,
	 * and dismissal and onStage3Like follow at about 900 ms.
	 */
	public void showPop() {
		// leftUserLayout only supplies the window token; Gravity.LEFT with zero offsets places the
		// full-screen popup at the window's left edge.
		popupWindow.showAtLocation(leftUserLayout, Gravity.LEFT,
				0, 0);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (scaleY != null) {
					// The icon is made visible just before the animation starts, so it appears as
					// the animation begins.
					mImage.setVisibility(View.VISIBLE);
				}
				scaleY.start();
			}
		}, 200);
	}
}
