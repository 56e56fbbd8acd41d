/*
 * Shows a post's photos as RecyclerView cells. The author, content and note id are captured at
 * construction so that tapping any photo opens the browse screen with the whole list and the
 * tapped position. A single photo is resized to a 190dp square, and removeData and addItem edit
 * the held list and send item-level notifications.
 */
package com.midenix.peanut.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.ImageView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;

import java.util.ArrayList;

public class ItemType2ListAdapter extends RecyclerView.Adapter<ItemType2ListAdapter.ViewHolder> {

    private static final String TAG = ItemType2ListAdapter.class.getSimpleName();

    /**
     * Holds the caller's list reference as given, so removeData and addItem change that same list
     * object.
     */
    private ArrayList<ImageView> photos = null;
    private String content,  noteId;
    private String byUserId,nick,icon;

    public ItemType2ListAdapter(ArrayList<ImageView> photos, String content, String nick, String icon,String byUserId,String noteId) {
        this.photos = photos;
        this.content = content;
        this.byUserId = byUserId;
        this.noteId = noteId;

        this.nick = nick;
        this.icon = icon;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent,int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type2_list_item_2, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        //只有1张图时将图放大为190dp
        if (photos != null && photos.size() == 1) {
            // Gets the cell's existing layout params and resizes them in place. Their width and
            // height are otherwise left as inflated.
            ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
            lp.height = UIUtils.dip2px(190);
            lp.width = UIUtils.dip2px(190);
            viewHolder.itemView.setLayoutParams(lp);
        }
        // A null entry is skipped, so a reused holder keeps the tag and click listener from its
        // earlier binding.
        if (photos != null && photos.get(position)!=null) {
            final ImageView image = photos.get(position);
            // No load starts for an empty URL, so the ImageView keeps whatever it last displayed.
            if (!StringUtil.isEmpty(image.getSmallPhotoUrl())) {
                PicassoUtil.loadRoundImg(image.getSmallPhotoUrl(), viewHolder.textViewSample,
                        UIUtils.dip2px(190), UIUtils.dip2px(190),
                        R.drawable.default_pic, R.drawable.default_pic);
            }
            viewHolder.itemView.setTag(image);
            // The position sent to the browse screen is the one captured when this holder was
            // bound.
            viewHolder.textViewSample.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsUtil.startBrowseActivity(photos,content,"from_dynamic",position,byUserId,noteId,nick,icon);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return photos != null ? photos.size() : 0;
    }

    /**
     * Expects a non-null list and a position in range. The list is changed before
     * notifyItemRemoved, so getItemCount already matches when RecyclerView reacts.
     */
    public void removeData(int position) {
        photos.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * Inserts at positionToAdd (0 to size) before notifying, keeping getItemCount in step with the
     * insert animation.
     */
    public void addItem(int positionToAdd, ImageView image){
        photos.add(positionToAdd,image);
        notifyItemInserted(positionToAdd);

    }

    /**
     * Despite its name, textViewSample is the cell's photo ImageView and the target of both the
     * image load and the click.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final android.widget.ImageView textViewSample;
        public ViewHolder(final View itemView){
            super(itemView);
            textViewSample = (android.widget.ImageView)itemView.findViewById(R.id.item_type2_list_item_iv);
        }
    }
}
