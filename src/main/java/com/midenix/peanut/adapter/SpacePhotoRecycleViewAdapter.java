/*
 * Lists a user's photos as a row of 68dp square thumbnails in a RecyclerView, backed by the
 * profile's own photo list or by a new empty one. On the user's own profile an entry with a
 * resource URL sits at index 0 as the add-photo cell. Binding loads each small photo URL rounded
 * and tags the cell with its model. Clicks go to the ISpaceZiliaoView: index 0 asks to add a photo
 * when isUserSelf is set, and other indexes show the whole list.
 */
package com.midenix.peanut.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.midenix.peanut.model.bean.ImageView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceZiliaoView;

import java.util.ArrayList;
import java.util.List;

public class SpacePhotoRecycleViewAdapter extends RecyclerView.Adapter<SpacePhotoRecycleViewAdapter.ViewHolder> {
    private static final String TAG = "SpacePhotoRecycleViewAdapter";

    private static final int TYPE_ADD_PHOTO = 0;
    private static final int TYPE_NORMAL_PHOTO = 1;

    private List<ImageView> mPhotoList;

    UserView mUserView;
    boolean isUserSelf;
    ISpaceZiliaoView mView;

    /**
     * isUserSelf and view are stored before the list is built, because the add entry and the click
     * handling depend on them. The add entry goes into the UserView's own list, so a second
     * adapter over the same UserView adds it again.
     */
    public SpacePhotoRecycleViewAdapter(UserView userView, ISpaceZiliaoView view, boolean isUserSelf) {

        mUserView = userView;
        this.isUserSelf = isUserSelf;
        this.mView = view;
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
        notifyDataSetChanged();
    }

    @Override
    public SpacePhotoRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.widget.ImageView draweeView = new android.widget.ImageView(UIUtils.getContext());
        // Each thumbnail is 68dp square, with a 12dp left margin that spaces it from the previous
        // one.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(68), UIUtils.dip2px(68));
        params.setMargins(UIUtils.dip2px(12),0,0,0);
        draweeView.setLayoutParams(params);
        return new ViewHolder(draweeView);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change after an insert.
        return position;
    }

    @Override
    public void onBindViewHolder(final SpacePhotoRecycleViewAdapter.ViewHolder viewHolder, final int position) {
        ImageView imageView = mPhotoList.get(position);

        String smallPhotoUrl = imageView.getSmallPhotoUrl();
        if (!StringUtil.isEmpty(smallPhotoUrl)) {
            android.widget.ImageView itemView = (android.widget.ImageView) viewHolder.itemView;
            PicassoUtil.loadRoundImg(smallPhotoUrl, itemView);
            viewHolder.itemView.setTag(imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index at bind time. On the own profile index 0 is the add
                    // entry, so tapping it asks to add a photo; on other profiles index 0 is a
                    // real photo and tapping it does nothing.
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
