/*
 * Serves a grid of gift cells from the list given to the constructor. Each cell is inflated from
 * item_space_gift only when no convertView is offered, so recycled cells come back here and are
 * refilled with the gift at their position.
 */
package com.midenix.peanut.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.Gift;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;

import java.util.List;

/**
 * Grid of the gifts that can be sent: each cell shows the gift's picture and name. getItem gives
 * the Gift, which GiftAvtivity reads on a tap.
 */
public class GiftGridAdapter extends BaseAdapter {

    /**
     * Stored as the caller's own reference, not a copy; null is allowed and getCount then reports
     * zero cells.
     */
    private final List<Gift> mGifts;

    public GiftGridAdapter(List<Gift> gifts) {
        mGifts = gifts;
    }

    @Override
    public int getCount() {
        return mGifts != null ? mGifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // position must be below getCount, since the list is read directly.
        return mGifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView != null ? convertView : UIUtils.inflate(R.layout.item_space_gift);
        // Both views are looked up again on every call, recycled or new, because this adapter
        // keeps no holder on the cell.
        ImageView giftImage = (ImageView) itemView.findViewById(R.id.item_space_gift_drawee);
        TextView nameText = (TextView) itemView.findViewById(R.id.item_space_gift_text);
        Gift gift = mGifts.get(position);
        nameText.setText(gift.getGiftName());
        if (!StringUtil.isEmpty(gift.getGiftImg())) {
            // The image is loaded rounded and sized to 70dp on each side, converted to pixels for
            // this screen.
            PicassoUtil.loadRoundImg(gift.getGiftImg(), giftImage, UIUtils.dip2px(70), UIUtils.dip2px(70));
        } else {
            giftImage.setImageDrawable(null);
        }
        return itemView;
    }
}
