/*
 * Shows the gifts another user has received as a count header above a grid of cells, each with the
 * gift's image, name and quantity. load creates a SpaceGiftPresenter and asks it for the
 * received-gift list of mLookUserId. The presenter answers through the ISpaceGiftView callbacks,
 * and only the received-gift ones act: each calls onLoadFinish with a list, an empty list or null.
 * refreshUserReceiveGiftView stores the total in giftNum before calling onLoadFinish, so the
 * header text built in createLoadedView can read it. The sent-gift callbacks have empty bodies
 * here.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserReceiveGiftView;
import com.midenix.peanut.model.bean.UserSendGiftView;
import com.midenix.peanut.presenter.SpaceGiftPresenter;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceGiftView;
import com.midenix.peanut.view.widget.ViewUtil;

import java.util.Collections;
import java.util.List;

/**
 * The user id arrives through this constructor and is kept in the arguments, so the lint check for
 * a no-argument fragment constructor is silenced.
 */
@SuppressLint("ValidFragment")
public class SpaceHerGiftFragment extends BaseLoadingFragment implements ISpaceGiftView {

	private TextView mGiftNumTV;
	GridView mGrideView;
	/**
	 * Whose received gifts are fetched. It is set by the one-argument constructor and read back
	 * from the arguments in onCreate.
	 */
	private String mLookUserId;

	/**
	 * Total gift count from the last refreshUserReceiveGiftView call. It stays 0 until then and is
	 * read only when the header text is built.
	 */
	private int giftNum;


	public SpaceHerGiftFragment() {
	}

	/**
	 * Stores the id in the field for immediate use by load, and also under KEY_USERID in the
	 * arguments Bundle, which is the copy onCreate reads back.
	 */
	public SpaceHerGiftFragment(String data) {
		mLookUserId = data;
		Bundle args = new Bundle();
		args.putString("KEY_USERID", data);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system through the empty constructor, it takes the user id back.
		if (savedInstanceState != null) {
			mLookUserId = getArguments().getString("KEY_USERID");
		}
	}

	SpaceGiftPresenter mPresenter;

	@Override
	protected void load() {
		// A new presenter is created on every load, with this fragment as its view.
		mPresenter = new SpaceGiftPresenter(this);
		mPresenter.getUserReceiveGiftList(mLookUserId);
	}

	@Override
	protected View createEmptyView() {
		TextView emptyView = new TextView(UIUtils.getContext());
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setText("暂无礼物");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		emptyView.setTextColor(UIUtils.getColor(R.color.color_93a0ab));
		return emptyView;
	}

	@Override
	protected View createLoadedView(Object returnData) {
		View view = UIUtils.inflate(R.layout.f_hergift);
		mGiftNumTV = (TextView)view.findViewById(R.id.f_hergift_num);
		mGrideView = (GridView) view.findViewById(R.id.f_hergift_gridview);
		// A null returnData gets the empty message on the grid. Anything else must be a
		// List<UserReceiveGiftView>, as the cast below assumes.
		if (returnData == null) {
			ViewUtil.setltListViewEmptyView(mGrideView, "暂无礼物");
		}else {
			List<UserReceiveGiftView> data = (List<UserReceiveGiftView>) returnData;
			SpaceGiftAdapter spaceGiftAdapter = new SpaceGiftAdapter(data);
			mGrideView.setAdapter(spaceGiftAdapter);
			// 更新头部礼物数量
			mGiftNumTV.setText(getContent(giftNum));
		}
		return view;
	}
	
	/**
	 * Fills the count into the total_received_gift string and colours the number. The span starts
	 * at index 4 and is as long as the digit string, so for num 12 it covers indices 4 and 5 (end
	 * 6, exclusive). It therefore assumes the formatted text puts the number at character index 4.
	 */
	private CharSequence getContent(int num) {
		String value = String.valueOf(num);
		CharSequence text = UIUtils.getString(R.string.total_received_gift, value);
		SpannableStringBuilder msp = new SpannableStringBuilder(text);
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#01c7d4")), 4, value.length()+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	@Override
	public void refreshUserSendGiftView(List<UserSendGiftView> giftViews) {
		 
		
	}

	@Override
	public void onGetUserSendGiftViewFail() {
		 
		
	}

	@Override
	public void refreshUserReceiveGiftView(List<UserReceiveGiftView> orignGiftViews,
			List<UserReceiveGiftView> giftViews, int giftNum) {
		// Saved before onLoadFinish so that the header can show it.
		this.giftNum = giftNum;
		onLoadFinish(giftViews);
	}

	@Override
	public void onGetUserReceiveGiftViewFail() {
		onLoadFinish(null);
	}

	@Override
	public void onSendedGiftListNull() {
		 
	}

	@Override
	public void onReceivedGiftListNull() {
		// Passes an empty list rather than null, so the no-gifts case reaches onLoadFinish as a
		// value distinct from the failure case, which passes null.
		onLoadFinish(Collections.emptyList());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Grid adapter over the received-gift list. getItem returns null and getItemId returns 0, so
	 * only getView reads mData, by position.
	 */
	class SpaceGiftAdapter extends BaseAdapter {

		List<UserReceiveGiftView> mData;

		public SpaceGiftAdapter(List<UserReceiveGiftView> data) {
			mData = data;
		}

		@Override
		public int getCount() {
			// A null list shows as zero cells.
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as is; a new one is inflated only when no convertView is
			// offered. The child views are still looked up on every call.
			if (convertView == null) {
				convertView = UIUtils.inflate(R.layout.item_space_hergift);
			}
			ImageView mGiftDrawee = (ImageView) convertView
					.findViewById(R.id.item_space_gift_drawee);
			TextView mGiftText = (TextView) convertView
					.findViewById(R.id.item_space_hergift_text);
			TextView mGiftNumTV = (TextView) convertView
					.findViewById(R.id.item_space_hergift_num);
			UserReceiveGiftView giftView = mData.get(position);
			// The image is requested as an 80dp by 80dp rounded picture, converted to pixels. An
			// empty image URL leaves the ImageView untouched.
			if (!StringUtil.isEmpty(giftView.getGiftImg()))
				PicassoUtil.loadRoundImg(giftView.getGiftImg(), mGiftDrawee,UIUtils.dip2px(80), UIUtils.dip2px(80));
			mGiftText.setText(giftView.getGiftName());
			// Quantity is shown with an x prefix, so a count of 3 reads x3.
			mGiftNumTV.setText("x" + giftView.getGiftNum());
			return convertView;
		}

	}

}
