/*
 * Shows received gifts as a plain grid, one cell per UserReceiveGiftView in a list the caller
 * hands in. The list is kept by reference, so clear, removeData and addItem change that same list.
 * Each getView inflates a fresh cell without reusing convertView.
 */
package com.midenix.peanut.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserReceiveGiftView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;

import java.util.List;

public class SpaceGiftGridViewAdapter extends BaseAdapter {
    private static final String TAG = SpaceGiftGridViewAdapter.class.getSimpleName();

    private List<UserReceiveGiftView> photos = null;
    
    /**
     * The list is stored, not copied; a null list gives zero cells.
     */
    public SpaceGiftGridViewAdapter(List<UserReceiveGiftView> photos) {
        this.photos = photos;
    }
    
    public int getDataCount() {
        return photos != null ? photos.size() : 0;
    }
    
    public void clear() {
        if (photos != null) {
            photos.clear();
        }
    }
    
    /**
     * Throws if the list is null or the position is out of range; redraws the grid after removing.
     */
    public void removeData(int position) {
        photos.remove(position);
        notifyDataSetChanged();
    }
    
    /**
     * Unlike removeData this sends no notification, so the grid shows the new item only after the
     * caller triggers a redraw.
     */
    public void addItem(int positionToAdd, UserReceiveGiftView image) {
        photos.add(positionToAdd, image);
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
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
        View itemView = UIUtils.inflate(R.layout.item_space_gift);
        ImageView mGiftDrawee = (ImageView) itemView.findViewById(R.id.item_space_gift_drawee);
        TextView textView = (TextView) itemView.findViewById(R.id.item_space_gift_text);
        UserReceiveGiftView giftView =  photos.get(position);
        // Gifts with no image URL leave the count text and image at the layout's defaults;
        // otherwise the count shows as x and the number, e.g. x3, and the image loads at 70dp
        // square.
        if (!StringUtil.isEmpty(giftView.getGiftImg())) {
            textView.setText("x" + giftView.getGiftNum());
            PicassoUtil.loadImgFromUri(Uri.parse(giftView.getGiftImg()),
                    mGiftDrawee, UIUtils.dip2px(70), UIUtils.dip2px(70));
        }
        return itemView;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mGiftDrawee;
        private TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
