package com.midenix.peanut.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.ImageView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceZiliaoView;

import java.util.ArrayList;
import java.util.List;

public class SpacePhotoAdapter extends RecyclerView.Adapter<SpacePhotoAdapter.ViewHolder> {
    private static final String TAG = "SpacePhotoRecycleViewAdapter";

    private static final int TYPE_ADD_PHOTO = 0;
    private static final int TYPE_NORMAL_PHOTO = 1;

    private List<ImageView> mPhotoList;

    UserView mUserView;
    boolean isUserSelf;
    ISpaceZiliaoView mView;

    /**
     * The UserView's list is used directly, not copied, so entries added later land in the
     * profile's own list.
     */
    public SpacePhotoAdapter(UserView userView) {

        this.mUserView = userView;
        if (mUserView != null) {
            mPhotoList = mUserView.getPhotoList();
        }
        if(mPhotoList==null){
            mPhotoList = new ArrayList<>();
        }
        // the own profile starts with an "add photo" entry
        if (isUserSelf) {
            ImageView image = new ImageView();
            image.setBigPhotoUrl("res:///2130837930");
            image.setSmallPhotoUrl("res:///2130837930");
            mPhotoList.add(0, image);
        }
    }

    public void addAll(List<String> data) {

    }

    public void addAllFromLocal(List<String> data) {
        for (String url : data) {
            url = "file://" + url;
            ImageView image = new ImageView();
            image.setBigPhotoUrl(url);
            image.setSmallPhotoUrl(url);
            mPhotoList.add(image);
        }
        // A full redraw, so the appended cells appear without tracking the index where they start.
        notifyDataSetChanged();
    }

    @Override
    public SpacePhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.widget.ImageView draweeView = new android.widget.ImageView(UIUtils.getContext());
        // Width is the screen width from MyApplication, so each photo spans one screen across;
        // height matches the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MyApplication.SCREEN_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        draweeView.setLayoutParams(params);
        return new ViewHolder(draweeView);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when entries are inserted before others.
        return position;
    }

    @Override
    public void onBindViewHolder(final SpacePhotoAdapter.ViewHolder viewHolder, final int position) {
        ImageView imageView = mPhotoList.get(position);

        String smallPhotoUrl = imageView.getSmallPhotoUrl();
        // Entries with an empty small URL get no image, tag or click listener, so a reused view
        // may keep those from its previous entry.
        if (!StringUtil.isEmpty(smallPhotoUrl)) {
            android.widget.ImageView itemView = (android.widget.ImageView) viewHolder.itemView;
            PicassoUtil.loadRoundImg(smallPhotoUrl, itemView);
            viewHolder.itemView.setTag(imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        if (isUserSelf) {
                            mView.clickAddPhoto();
                        }
                    } else {
                        mView.clickShowPhoto(mPhotoList);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
