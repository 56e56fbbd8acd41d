/*
 * Shows received gifts in a RecyclerView from a list the caller hands in, kept by reference; its
 * first entry can be a send-gift button rather than a real gift. onCreateViewHolder inflates the
 * cell and wires a click listener if one was already set. onBindViewHolder fills the image and
 * text views that the holder looked up once. clear, removeData and addItem edit the list and send
 * matching per-item notifications, so the RecyclerView can animate the changes.
 */
package com.midenix.peanut.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserReceiveGiftView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;

import java.util.List;

public class SpaceGiftRecycleViewAdapter extends RecyclerView.Adapter<SpaceGiftRecycleViewAdapter.ViewHolder> {
    private static final String TAG = SpaceGiftRecycleViewAdapter.class.getSimpleName();

    private List<UserReceiveGiftView> photos = null;
    /**
     * Must be set before cells are created, since holders made earlier keep no listener; the
     * callback gets the clicked view with position 0, id 0 and a null parent.
     */
    AdapterView.OnItemClickListener onItemClickListener;
    public SpaceGiftRecycleViewAdapter(List<UserReceiveGiftView> photos) {
        this.photos = photos;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SpaceGiftRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = UIUtils.inflate(R.layout.item_space_gift);
        if(onItemClickListener != null){
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("onCreateViewHolder", "lll");
                    onItemClickListener.onItemClick(null, v, 0, 0);
                }
            });
        }
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SpaceGiftRecycleViewAdapter.ViewHolder viewHolder, int position) {
        ImageView itemView = viewHolder.mGiftDrawee;
        TextView textView = viewHolder.mTextView;
        UserReceiveGiftView giftView = photos.get(position);
        // the first item may be the "send gift" button, whose image is a local resource id after "///"
        if(position==0&&giftView.isSendGiftIcon()){
            textView.setText("送礼物");
            // The piece after the first /// is parsed as an int drawable resource id; a missing
            // piece or a non-number throws.
            int res = Integer.parseInt(giftView.getGiftImg().split("///")[1]);
            PicassoUtil.loadResource(res, itemView, UIUtils.dip2px(70), UIUtils.dip2px(70));
        }else if (!StringUtil.isEmpty(giftView.getGiftImg())) {
            textView.setText("x" + giftView.getGiftNum());
            PicassoUtil.loadImgFromUri(Uri.parse(giftView.getGiftImg()), itemView, UIUtils.dip2px(70), UIUtils.dip2px(70));
        }
    }

    @Override
    public int getItemCount() {
        return photos != null ? photos.size() : 3;
    }

    public int getDataCount() {
        // Unlike getItemCount, a null list counts as zero here.
        return photos != null ? photos.size() : 0;
    }

    public void clear() {

        if (photos != null) {
            // keep the first item, remove all others
            while (photos.size() > 1) {
                photos.remove(1);
                notifyItemRemoved(1);
            }
        }
    }

    public void removeData(int position) {
        photos.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(int positionToAdd, UserReceiveGiftView image) {
        photos.add(positionToAdd, image);
        // positionToAdd must lie between 0 and the list size; the insert notification lets the
        // RecyclerView animate without rebinding every cell.
        notifyItemInserted(positionToAdd);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mGiftDrawee;
        private TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mGiftDrawee = (ImageView) itemView.findViewById(R.id.item_space_gift_drawee);
            mTextView = (TextView) itemView.findViewById(R.id.item_space_gift_text);
        }
    }
}
