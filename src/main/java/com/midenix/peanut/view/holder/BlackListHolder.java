/*
 * Binds one blocked-user row: initView inflates the row layout and caches its avatar, name,
 * location, age and action views, and refreshView fills them from the current UserBlackListView.
 * Tapping the action view hands the row position and the blocked user's id to the IBlackListView
 * supplied at construction.
 */
package com.midenix.peanut.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserBlackListView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IBlackListView;

public class BlackListHolder extends BaseHolder<UserBlackListView> implements
		View.OnClickListener {

	private ImageView mUserIconDrawee;
	private TextView mNickNameTv;
	private TextView mLocationTv;
	private TextView mOldTv;
	private View mActionIV;
	IBlackListView mView;

	public BlackListHolder(IBlackListView view) {
		this.mView = view;
	}

	@Override
	protected View initView() {
		View v = UIUtils.inflate(R.layout.item_space_blacklist);
		mUserIconDrawee = (ImageView) v
				.findViewById(R.id.item_space_like_usericon);
		mNickNameTv = (TextView) v.findViewById(R.id.item_space_like_nickname);
		mActionIV = v.findViewById(R.id.item_space_like_action);
		mLocationTv = (TextView) v.findViewById(R.id.item_space_like_location);
		mOldTv = (TextView) v.findViewById(R.id.item_space_like_old);
		// Only the action view gets this listener, so in practice onClick sees only that id.
		mActionIV.setOnClickListener(this);
		return v;
	}

	@Override
	public void refreshView() {
		// A non-empty icon URL is loaded round at 40dp square; otherwise the bundled default
		// avatar is shown.
		if (!StringUtil.isEmpty(getData().getBlackUserIcon()))
			PicassoUtil.loadRoundImg(getData().getBlackUserIcon(), mUserIconDrawee,
					UIUtils.dip2px(40), UIUtils.dip2px(40));
		else
			PicassoUtil.loadResource(R.drawable.default_usericon, mUserIconDrawee);
		mNickNameTv.setText(getData().getBlackUserName());
		// Province and city are joined with no separator, e.g. "A" and "B" give "AB"; either part
		// may be missing, and both missing leave "".
		String location = "";
		if (!StringUtil.isEmpty(getData().getProvinceName()))
			location = getData().getProvinceName();
		if (!StringUtil.isEmpty(getData().getCityName()))
			location += getData().getCityName();
		mLocationTv.setText(location);
		mOldTv.setText(getData().getBlackUserAge() + "岁");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.item_space_like_action:
			// Sends both the holder position and the blocked user's id to the view callback.
			mView.clickDelBlacklist(getPosition(), getData().getBlackUserId());
			break;
		default:
			break;
		}
	}
}
