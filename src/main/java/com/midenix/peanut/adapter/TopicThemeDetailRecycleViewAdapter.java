/*
 * Shows a grid of photo thumbnails from bean ImageView objects, building each cell in code as a
 * square platform ImageView. The span count is read once from the RecyclerView's layout manager in
 * the constructor, so the manager must be set before the adapter is built. onBindViewHolder uses
 * that count to set per-cell margins, giving a gap between columns and a bottom gap on every row
 * but the last. removeData and addItem edit the shared list and notify the view so it animates the
 * change.
 */
package com.midenix.peanut.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.ImageView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;

import java.util.List;

public class TopicThemeDetailRecycleViewAdapter extends RecyclerView.Adapter<TopicThemeDetailRecycleViewAdapter.ViewHolder> {

    private static final String TAG = TopicThemeDetailRecycleViewAdapter.class.getSimpleName();
    private List<ImageView> photos = null;
    private final int mSpanCount;
    RecyclerView mRecyclerView;
    AdapterView.OnItemClickListener mOnItemClickListener;

    public TopicThemeDetailRecycleViewAdapter(RecyclerView mRecyclerView, List<ImageView> photos) {
        this.mRecyclerView = mRecyclerView;
        mSpanCount = getSpanCount(mRecyclerView);
        this.photos = photos;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public TopicThemeDetailRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.widget.ImageView draweeView = new android.widget.ImageView(UIUtils.getContext());
        //设置 图片item的width 与 height
        int mPhotoWidth = (MyApplication.SCREEN_WIDTH - UIUtils.dip2px(41)) / 3;
        // A list of exactly one photo gets a single larger cell instead of a third of the width.
        if (photos != null && photos.size() == 1) {
            mPhotoWidth = UIUtils.dip2px(190);
        }

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mPhotoWidth, mPhotoWidth);
        draweeView.setLayoutParams(params);
        draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return new ViewHolder(draweeView);
    }

    /**
     * Any other layout manager, or none at all, falls through to a span count of 1, which turns
     * off the margin logic in onBindViewHolder.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();

        }
        return spanCount;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(TopicThemeDetailRecycleViewAdapter.ViewHolder viewHolder, final int position) {
        LogUtil.e(TAG, "----onBindViewHolder--position/Size->>" + position + "/" + photos.size());
        LogUtil.e(TAG, "----onBindViewHo item >>> " + String.valueOf(photos.get(position)));
        // The listener is read at bind time, so setting it later only affects rows bound
        // afterwards; the click passes position as both position and id, with null parent and
        // view.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(null, null, position, position);
                }
            });
        }

        // With a single column the margins are left as created.
        if (mSpanCount > 1) {

            int verticalSpace = 11;//单间距

            int rightSide = mSpanCount - 1;//最右侧
            // For example, with 3 spans, position 4 gives side 1, a middle column.
            int side = position % mSpanCount;//当前所在位置列数

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();

            //左侧
            if (side == 0) {
                //左边栏》》最后一行
                if (photos.size() - position <= mSpanCount) {
                    LogUtil.e(TAG, "----onBindViewHo  左边栏》》最后一行");
                    // Left cells take 5 on the right, middle cells 5 on each side, and right cells
                    // 5 on the left, so neighbouring cells sit 10 pixels apart.
                    layoutParams.setMargins(0, 0, 5, 0);//底部不需要分割线
                } else {
                    //左边栏》》NONONO最后一行
                    LogUtil.e(TAG, "----onBindViewHo  左边栏》》NONONO最后一行");
                    layoutParams.setMargins(0, 0, 5, verticalSpace);//右间隔
                }
            } else if (side == rightSide) {
                //右---边栏》》 最后一行
                if (position / mSpanCount == (photos.size() - 1) / mSpanCount) {
                    layoutParams.setMargins(5, 0, 0, 0);//底部不需要间隔
                    LogUtil.e(TAG, "----onBindViewHo  右---边栏》》 最后一行");
                } else {
                    LogUtil.e(TAG, "----onBindViewHo  右---边栏》》NONONO最后一行");
                    layoutParams.setMargins(5, 0, 0, verticalSpace);
                }

            } else {
                //中间部分  》》 最后一行
                if (position / mSpanCount == (photos.size() - 1) / mSpanCount) {
                    LogUtil.e(TAG, "----onBindViewHo  中间部分  》》 最后一行");
                    layoutParams.setMargins(5, 0, 5, 0);

                } else {
                    LogUtil.e(TAG, "----onBindViewHo  中间部分  》》 NONONO最后一行");
                    layoutParams.setMargins(5, 0, 5, verticalSpace);

                }
            }
            viewHolder.itemView.setLayoutParams(layoutParams);
        }
        // A null entry still gets a cell, but nothing is loaded into it and no tag is set.
        if (photos.get(position) != null) {

            ImageView image = photos.get(position);
            if (!StringUtil.isEmpty(image.getSmallPhotoUrl())) {

                android.widget.ImageView draweeView = (android.widget.ImageView) viewHolder.itemView;

                // Loads the small URL at a 190dp target size, passing default_pic for both
                // drawable arguments.
                PicassoUtil.loadRoundImg(image.getSmallPhotoUrl(), draweeView, UIUtils.dip2px(190), UIUtils.dip2px(190),
                        R.drawable.default_pic, R.drawable.default_pic);
            }
            // The tag is set even when the URL is empty, so the bean can be read back from the
            // view.
            viewHolder.itemView.setTag(image);

        }
    }

    @Override
    public int getItemCount() {
        return photos != null ? photos.size() : 0;
    }

    /**
     * Notifying after the list change lets RecyclerView animate the removal; the position must be
     * in range of the list.
     */
    public void removeData(int position) {
        photos.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(int positionToAdd, ImageView image) {
        photos.add(positionToAdd, image);
        notifyItemInserted(positionToAdd);
    }
}
