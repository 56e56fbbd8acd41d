/*
 * Shows one image per photo URL string, loading each non-empty URL through PicassoUtil and
 * clearing the image for empty ones. The list passed in is kept by reference, so its size drives
 * getItemCount, and changes to it need an adapter notification. The draweeview layout's root must
 * be an ImageView, because the holder casts the item view directly.
 */
package com.midenix.peanut.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midenix.peanut.R;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;

import java.util.List;

public class TopicDetailHeaderAdapter extends RecyclerView.Adapter<TopicDetailHeaderAdapter.ViewHolder> {

    List<String> mPhotos;

    public TopicDetailHeaderAdapter(List<String> photos) {
        this.mPhotos = photos;
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    @Override
    public void onBindViewHolder(TopicDetailHeaderAdapter.ViewHolder holder, int position) {

        if (!StringUtil.isEmpty(mPhotos.get(position))) {
            PicassoUtil.loadSourceImg(mPhotos.get(position), holder.simpleDraweeView);
        } else {
            // Clearing the drawable keeps a recycled view from still showing the photo of the row
            // it was last bound to.
            holder.simpleDraweeView.setImageDrawable(null);
        }
    }

    @Override
    public TopicDetailHeaderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false keeps the layout params from the XML but
        // leaves attaching the view to RecyclerView.
        View item = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.draweeview, parent, false);
        return new ViewHolder(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView simpleDraweeView;

        public ViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (ImageView) itemView;
        }
    }
}
