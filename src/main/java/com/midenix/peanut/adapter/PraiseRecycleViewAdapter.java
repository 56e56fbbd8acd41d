/*
 * Feeds a RecyclerView of fixed 68dp square image views whose first three positions show bundled
 * praise drawables. Item views are built in code rather than inflated. The item count follows the
 * photos list, or is 3 when the list is null. Taps are forwarded to an optional AdapterView-style
 * listener, and removeData and addItem edit the photos list and post the matching item
 * notifications.
 */
package com.midenix.peanut.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.ImageView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.UIUtils;

import java.util.List;

/**
 * 赞recycleView适配器
 */
public class PraiseRecycleViewAdapter extends RecyclerView.Adapter<PraiseRecycleViewAdapter.ViewHolder> {

    private static final String TAG = PraiseRecycleViewAdapter.class.getSimpleName();

    /**
     * Caches no child views. The item view itself is the ImageView, reached through itemView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(android.view.View v) {
            super(v);
        }
    }

    public PraiseRecycleViewAdapter(List<ImageView> photos) {
        this.photos = photos;
    }

    private List<ImageView> photos = null;

    @Override
    public PraiseRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The android.widget.ImageView is fully qualified because the imported ImageView is the
        // model bean of that name.
        android.widget.ImageView draweeView = new android.widget.ImageView(UIUtils.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(68), UIUtils.dip2px(68));
        draweeView.setLayoutParams(params);
        PraiseRecycleViewAdapter.ViewHolder viewHolder = new PraiseRecycleViewAdapter.ViewHolder(draweeView);
        return viewHolder;
    }

    /**
     * Optional listener. While it is null, taps on items do nothing.
     */
    AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(PraiseRecycleViewAdapter.ViewHolder viewHolder, final int position) {


        // The cast holds because onCreateViewHolder always wraps a bare ImageView.
        final android.widget.ImageView itemView = (android.widget.ImageView) viewHolder.itemView;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                if (onItemClickListener != null) {
                    // There is no AdapterView here, so the parent argument is null and the
                    // position is passed as both position and id.
                    onItemClickListener.onItemClick(null, itemView, position, position);
                }
            }
        });
        // Positions 0, 1 and 2 each map to one bundled drawable. Any higher position matches no
        // case and loads nothing.
        switch (position){
            //超赞了
            case 0:
                PicassoUtil.loadResource(R.drawable.xz_perfect,itemView);
                break;
            case 1:
                PicassoUtil.loadResource(R.drawable.xz_ama,itemView);
                break;
            case 2:
                PicassoUtil.loadResource(R.drawable.xz_sxqs,itemView);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // With a null list the adapter still reports 3 items, one for each drawable in the switch.
        return (photos != null) ? photos.size() : 3;
    }

    /**
     * The index must be valid for photos. notifyItemRemoved lets the RecyclerView update only the
     * affected item instead of rebinding everything.
     */
    public void removeData(int position) {
        photos.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * positionToAdd may range from 0 to the current size. notifyItemInserted shifts the later
     * items by one.
     */
    public void addItem(int positionToAdd, ImageView image) {
        photos.add(positionToAdd, image);
        notifyItemInserted(positionToAdd);
    }

}
