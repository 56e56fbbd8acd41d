/*
 * Binds one received-gift row: a message that colors the sender's name, the gift image, the
 * sender's avatar and a price label. Tapping the avatar opens the sender's space. When an image
 * URL is empty, a bundled drawable is shown instead of a network load.
 */
package com.midenix.peanut.view.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserReceiveGiftView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.activityimpl.HerSpaceActivity;

public class SpaceReceiveGiftHolder extends BaseHolder<UserReceiveGiftView> implements View.OnClickListener {

    /**
     * Stored from the constructor; no shown method reads it.
     */
    private boolean isSended;
    private ImageView mGiftDrawee;
    private ImageView mUserIconDrawee;
    private TextView mGiftText;
    private TextView mPayTV;

    public SpaceReceiveGiftHolder(boolean isSended) {
        this.isSended = isSended;
    }

    @Override
    protected View initView() {
        View view = UIUtils.inflate(R.layout.item_space_gift_received);
        mGiftDrawee = (ImageView) view.findViewById(R.id.item_space_gift_drawee);
        mUserIconDrawee = (ImageView) view.findViewById(R.id.item_space_gift_usericon);
        mGiftText = (TextView) view.findViewById(R.id.item_space_gift_text);
        mPayTV = (TextView) view.findViewById(R.id.item_space_gift_pay);
        mUserIconDrawee.setOnClickListener(this);

        return view;
    }

    /**
     * Builds the received text, a space, the sender name, a space and the gift name. The color
     * span starts at index 3, so it covers exactly the name only when the received string is two
     * characters long: two characters plus the space puts the name at index 3.
     */
    private CharSequence getContent(CharSequence userName, CharSequence giftName) {
        CharSequence msg = UIUtils.getString(R.string.received) + " " + userName + " " + giftName;
        SpannableStringBuilder msp = new SpannableStringBuilder(msg);
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#01c7d4")), 3, 3 + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    @Override
    public void refreshView() {
        UserReceiveGiftView giftView = getData();
        mGiftText.setText(getContent(giftView.getSendUserNickName(), giftView.getGiftName()));
        // Images load only for non-empty URLs; an item with no URL shows the default gift image
        // and the default avatar.
        if (!StringUtil.isEmpty(giftView.getGiftImg())) {
            PicassoUtil.loadRoundImg(giftView.getGiftImg(), mGiftDrawee, UIUtils.dip2px(68), UIUtils.dip2px(68));
        } else {
            PicassoUtil.loadResource(R.drawable.default_pic, mGiftDrawee);
        }
        if (!StringUtil.isEmpty(giftView.getSendUserIcon())) {
            PicassoUtil.loadAvatarImg(giftView.getSendUserIcon(), mUserIconDrawee, UIUtils.dip2px(50), UIUtils.dip2px(50), R.drawable.default_usericon, R.drawable.default_usericon);
        } else {
            PicassoUtil.loadResource(R.drawable.default_usericon, mUserIconDrawee);
        }
        // A price of exactly 0 gets the first literal. Any other price is cast to int and followed
        // by the unit character.
        if (giftView.getPrice() == 0) {
            mPayTV.setText("免费");
        } else {
            mPayTV.setText(((int) giftView.getPrice()) + "豆");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.item_space_gift_usericon:
                // The sender's id goes in under the KEY_USERID extra, which HerSpaceActivity reads
                // to pick whose space to show.
                intent = new Intent(UIUtils.getContext(), HerSpaceActivity.class);
                intent.putExtra("KEY_USERID", getData().getSendUserId());
                UIUtils.startActivity(intent);
                break;
        }
    }
}
