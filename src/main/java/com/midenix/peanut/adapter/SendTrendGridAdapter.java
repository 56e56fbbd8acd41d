/*
 * Feeds a grid of up to nine picked image paths, held in the shared static list
 * Constants.mSelectedImage, plus a trailing add cell while room remains. getView reuses item views
 * through a ViewHolder kept in the view's tag. bindData then decides per position between the add
 * cell and a thumbnail with a delete icon. Deleting removes the path from the shared list and
 * redraws the whole grid.
 */
package com.midenix.peanut.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.midenix.peanut.R;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;

import java.io.File;

public class SendTrendGridAdapter extends BaseAdapter {

	/**
	 *  上传动态可以放9张图片
	 */
	private static final int CAPACITY = 9;

	/**
	 * Leaves the shared selection as it is, so a grid built this way shows images picked earlier.
	 */
	public SendTrendGridAdapter(boolean from) {
		
	}

	/**
	 * Clears the shared selection, so a grid built this way starts with only the add cell.
	 */
	public SendTrendGridAdapter() {
		Constants.mSelectedImage.clear();
	}

	@Override
	public int getCount() {
		// One extra cell for adding while under capacity: 3 paths give 4 cells, the last being the
		// add cell, while at 9 paths the count stays 9 and no add cell shows.
		return Constants.mSelectedImage.size() != CAPACITY ? Constants.mSelectedImage.size() + 1 : CAPACITY;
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
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(parent.getContext(), R.layout.send_grend_item, null);
			holder = new ViewHolder();
			holder.addIcon = (ImageView) convertView.findViewById(R.id.send_trend_item_add);
			holder.image = (ImageView) convertView.findViewById(R.id.send_trend_item_image);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.send_trend_item_delete_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindData(position, holder);
		return convertView;
	}

	private void bindData(final int position, ViewHolder holder) {
		// The index just past the last path is the add cell.
		if (position == Constants.mSelectedImage.size()) {
			holder.addIcon.setImageResource(R.drawable.picture_add1);
			holder.addIcon.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.INVISIBLE);
			holder.deleteIcon.setVisibility(View.GONE);
			if (position == CAPACITY) {
				holder.image.setVisibility(View.GONE);
				holder.addIcon.setVisibility(View.GONE);
			}
		} else {
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.addIcon.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			String path = Constants.mSelectedImage.get(position);
			if (!StringUtil.isEmpty(path)) {
				PicassoUtil.loadImgFromFile(new File(path),
						holder.image, UIUtils.dip2px(77), UIUtils.dip2px(77));
			}
		}
		// The captured position holds only until the list changes; notifyDataSetChanged rebinds
		// every cell, so each listener gets its new index.
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.mSelectedImage.remove(position);
				notifyDataSetChanged();
			}
		});
	}

	public static class ViewHolder {
		private ImageView addIcon;
		private ImageView image;
		private ImageView deleteIcon;
	}

}
