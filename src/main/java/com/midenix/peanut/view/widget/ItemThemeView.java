/*
 * A selectable topic tag: init inflates item_newtopic_tag and adds it as this FrameLayout's only
 * child. It also keeps the icon, state-mark and name views, which the setters then change in
 * place, so both constructors run init first.
 */
package com.midenix.peanut.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;

/**
 * 话题Item View
 */
public class ItemThemeView extends FrameLayout {

	private ImageView mIcon, mState;
	private TextView mThemeName;

	public ItemThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ItemThemeView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = UIUtils.inflate(R.layout.item_newtopic_tag);
		mIcon = (ImageView) view.findViewById(R.id.item_newtopic_tag_icon);
		mState = (ImageView) view.findViewById(R.id.item_newtopic_tag_state);
		mThemeName = (TextView) view.findViewById(R.id.item_newtopic_tag_text);
		addView(view);
	}

	public void setThemeName(String themeName) {
		// Null or empty names are ignored, so the tag keeps the text it showed before.
		if (!TextUtils.isEmpty(themeName)) {
			mThemeName.setText(themeName);
		}
	}
	
	public void setIcon(Bitmap icon){
	}
	
	/**
	 * 加载网络图片
	 * */
	public void setIcon(String iconName) {
		// An empty name skips the load and leaves the current icon; otherwise the string and mIcon
		// go to PicassoUtil.loadRoundImg.
		if (!StringUtil.isEmpty(iconName)) {
			PicassoUtil.loadRoundImg(iconName, mIcon);
		}
	}
	
	/**
	 * 加载本地图片
	 * */
	public void setIcon(int resourceId){
		mIcon.setImageResource(resourceId);
		Uri uri = Uri.parse("res:///" + resourceId);
		mIcon.setImageURI(uri);
	}
	
	/**
	 * 设置是否被选中
	 * */
	public void setSelecteState(boolean isSelect){
		// Selection swaps the mark's image rather than its visibility: the check icon when
		// selected, a transparent drawable otherwise.
		mState.setImageResource(isSelect ? R.drawable.topic_select_ico : R.drawable.transparent);
	}
}
