/*
 * Static view helpers: one attaches an empty-state view beside a list, and the others build a
 * configured ListView in code or a screen-wide image view whose image is requested through
 * PicassoUtil.
 */
package com.midenix.peanut.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.UIUtils;

public class ViewUtil {
	
	/**
	 * 设置默认的Empty View 
	 * @param listView
	 * @param hintText
	 */
	public static void setltListViewEmptyView(AbsListView listView,String hintText){
		
		// 设置默认的hint显示数据无数据时
		TextView emptyTV = new TextView(UIUtils.getContext());
		emptyTV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		emptyTV.setText(hintText);
		emptyTV.setGravity(Gravity.CENTER);
		emptyTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		emptyTV.setTextColor(UIUtils.getColor(R.color.color_93a0ab));
		// Starts GONE; setEmptyView then shows either this hint or the list, depending on whether
		// the adapter is empty.
		emptyTV.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyTV);
		// The list must already have a ViewGroup parent, and the hint becomes that parent's last
		// child; each call adds another hint view.
		listView.setEmptyView(emptyTV);
	}
	
	/**
	 * 自定义的Empty view 
	 * @param listView
	 * @param view
	 */
	public static void setltListViewEmptyView(AbsListView listView,View view){
		((ViewGroup) listView.getParent()).addView(view);
		// The supplied view must not already have a parent, or addView throws.
		listView.setEmptyView(view);
	}
	

	public static ListView getDefaultListView(Context mContext){
		// The divider height is the d_0_5 dimension in pixels truncated to int, so a 1.5px value
		// becomes 1 and anything under 1px becomes 0.
		return getListView(mContext, false, android.R.color.transparent, View.OVER_SCROLL_NEVER, 
				(int)mContext.getResources().getDimension(R.dimen.d_0_5), mContext.getResources().getDrawable(R.color.color_f1f1f1)); 
	}
	
	/**
	 * 生成一个默认ListView，不需要解析XML布局，且有默认的属性设置，如隐藏滚动条、设置空白selector强制关闭边界拖动阴影、设置listView分隔线、分隔线高度等
	 * @param mContext context
	 * @return ListView
	 */
	public static ListView getListView(Context mContext, boolean setScrollBarEnable, 
			int selectorResID, int overScrollMode, int dividerHeight, Drawable divider) {
		ListView listView = new ListView(mContext);
		// A zero cache color hint is transparent, so the list paints no solid color behind rows
		// while scrolling.
		listView.setCacheColorHint(0);
		listView.setHorizontalScrollBarEnabled(setScrollBarEnable);
		listView.setVerticalScrollBarEnabled(setScrollBarEnable);
		// The selector is passed as a resource id; the default list uses a transparent color,
		// which hides the press highlight.
		listView.setSelector(selectorResID);
		listView.setOverScrollMode(overScrollMode);
		listView.setDivider(divider);
		listView.setDividerHeight(dividerHeight);
		return listView;
	}
	
	public static ImageView getDrawee(String imageUrl){
		ImageView mDraweeView = new ImageView(UIUtils.getContext());
		// The view is MyApplication.SCREEN_WIDTH wide and fills its parent's height, using Gallery
		// layout params; the image is requested before the view is returned, so the caller only
		// attaches it.
		Gallery.LayoutParams params = new Gallery.LayoutParams(MyApplication.SCREEN_WIDTH, Gallery.LayoutParams.MATCH_PARENT);
		mDraweeView.setLayoutParams(params);
		PicassoUtil.loadRoundImg(imageUrl, mDraweeView);
		return mDraweeView;
	}
}
