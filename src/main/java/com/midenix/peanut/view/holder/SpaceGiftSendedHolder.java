/*
 * Renders one sent gift: a text line with the recipient's nickname highlighted and the gift name,
 * the gift image, the recipient's avatar and a price label. refreshView reads the UserSendGiftView
 * from getData(); tapping the avatar opens HerSpaceActivity for the recipient's user id.
 */
package com.midenix.peanut.view.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserSendGiftView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.activityimpl.HerSpaceActivity;

public class SpaceGiftSendedHolder extends BaseHolder<UserSendGiftView> implements View.OnClickListener {

	private ImageView mGiftDrawee;
	private TextView mGiftText;
	private ImageView mUserIconDrawee;
	private TextView mPayTV;
    private boolean isSended;

    public SpaceGiftSendedHolder(boolean isSended) {
        this.isSended = isSended;
    }

    @Override
	protected View initView() {
		View v = UIUtils.inflate(R.layout.item_space_gift_sended);
		mGiftDrawee = (ImageView) v.findViewById(R.id.item_space_gift_drawee);
        mUserIconDrawee = (ImageView) v.findViewById(R.id.item_space_gift_usericon);

		mGiftText = (TextView) v.findViewById(R.id.item_space_gift_text);
		mPayTV = (TextView) v.findViewById(R.id.item_space_gift_pay);
		// Only the avatar is registered, matching the single case in onClick.
		mUserIconDrawee.setOnClickListener(this);
		return v;
	}

	/**
	 * Builds "<send string> <nickName> <name>" and colors the nickName.length() characters that
	 * start at offset 3, e.g. a 4-character nickname colors offsets 3 up to 7, end exclusive.
	 */
	private CharSequence getContent(CharSequence nickName, CharSequence name) {
		CharSequence content = UIUtils.getString(R.string.send) + " " + nickName
				+ " " + name;
		SpannableStringBuilder msp = new SpannableStringBuilder(content);
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#01c7d4")), 3, 3
				+ nickName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	@Override
	public void refreshView() {
		UserSendGiftView userSendGiftView = getData();
		mGiftText.setText(getContent(userSendGiftView.getReceiveUserNickName(),
				userSendGiftView.getGiftName()));
		// The gift image is loaded round at 68dp only when isUrl accepts it; otherwise the view is
		// not touched.
		if (StringUtil.isUrl(userSendGiftView.getGiftImg()))
			PicassoUtil.loadRoundImg(userSendGiftView.getGiftImg(), mGiftDrawee,UIUtils.dip2px(68),UIUtils.dip2px(68),R.drawable.default_usericon,R.drawable.default_usericon);
		// The avatar loads at 50dp with the default avatar as placeholder and error image, and
		// falls back to that default when the URL is not accepted.
		if (StringUtil.isUrl(userSendGiftView.getReceiveUserIcon()))
			PicassoUtil.loadAvatarImg(userSendGiftView.getReceiveUserIcon(), mUserIconDrawee,UIUtils.dip2px(50),UIUtils.dip2px(50),R.drawable.default_usericon,R.drawable.default_usericon);
		else
			PicassoUtil.loadResource(R.drawable.default_usericon, mUserIconDrawee);
		// A zero price shows a fixed label; any other price is cast to int before the unit suffix,
		// so a fractional part is dropped.
		if (userSendGiftView.getPrice() == 0)
			mPayTV.setText("免费");
		else
			mPayTV.setText((int)userSendGiftView.getPrice() + "豆");
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.item_space_gift_usericon:
			intent = new Intent(UIUtils.getContext(), HerSpaceActivity.class);
			// The recipient's id travels under the key KEY_USERID.
			intent.putExtra("KEY_USERID", getData().getReceiveUserId());
			UIUtils.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
