/*
 * Inflates item_space_hergift and caches its gift image and two text views; refreshView leaves
 * them as inflated, and onClick falls through to a no-op default for every id.
 */
package com.midenix.peanut.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserReceiveGiftView;
import com.midenix.peanut.util.UIUtils;

public class SpaceHerGiftHolder extends BaseHolder<UserReceiveGiftView> implements View.OnClickListener{

	private ImageView mGiftDrawee;
	private TextView mGiftText;
	private TextView mGiftNumTV;

	@Override
	protected View initView() {
		View v = UIUtils.inflate(R.layout.item_space_hergift);
		mGiftDrawee = (ImageView) v.findViewById(R.id.item_space_gift_drawee);
		mGiftText = (TextView) v.findViewById(R.id.item_space_hergift_text);
		mGiftNumTV = (TextView) v.findViewById(R.id.item_space_hergift_num);
		return v;
	}

	@Override
	public void refreshView() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}
	}

}
