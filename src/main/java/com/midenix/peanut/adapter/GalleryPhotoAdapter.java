/*
 * Builds the full-screen-width pages of a PagerGallery photo strip, inflating a new page on every
 * getView call because convertView is never reused. The isNull flag, set through setNull, applies
 * to every position at once. With it set, each page is a placeholder whose rounded button runs the
 * listener given to the constructor. Otherwise each page loads that item's small photo at screen
 * width by 315dp. setIsSameSex acts only on the last placeholder button built, and since getCount
 * still follows the list, an empty or null list shows no placeholder page at all.
 */
package com.midenix.peanut.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.ImageView;
import com.midenix.peanut.util.DrawableUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.widget.PagerGallery;

import java.util.List;

public class GalleryPhotoAdapter extends BaseAdapter {
    List<ImageView> list;
    View.OnClickListener nullPhotoListener;
    /**
     * Holds only the most recently inflated placeholder button, because each placeholder getView
     * call overwrites it.
     */
    TextView button;
    PagerGallery mGallery;
    boolean isNull;
    boolean isUserSelf;
    private boolean sexTag;

    public GalleryPhotoAdapter(boolean isUserSelf, PagerGallery gallery,
                               List<ImageView> list, View.OnClickListener nullPhotoListener) {
        super();
        this.list = list;
        this.isUserSelf = isUserSelf;
        mGallery = gallery;
        this.nullPhotoListener = nullPhotoListener;
    }

    /**
     * No refresh is triggered here, so the new mode appears only when the gallery next calls
     * getView.
     */
    public void setNull(boolean isNull) {
        this.isNull = isNull;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Swaps the list reference without notifying, so the gallery keeps its old count and pages
     * until it is refreshed.
     */
    public void setData(List<ImageView> list) {
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh layout is inflated every time, so no state left on a previously returned page
        // carries over.
        FrameLayout frameLayout;
        if (isNull) {
            Gallery.LayoutParams lp = new Gallery.LayoutParams(MyApplication.SCREEN_WIDTH,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout = (FrameLayout) UIUtils.inflate(R.layout.item_photo_null);
            frameLayout.setLayoutParams(lp);
            android.widget.ImageView mDraweeView = (android.widget.ImageView) frameLayout
                    .findViewById(R.id.item_photo_simpledrawee);
            button = (TextView) frameLayout.findViewById(R.id.photo_button);
            // The user's own profile keeps the layout's default image and gets the "tap to add
            // cover" text. Another user's profile gets the space_bg background and the "invite
            // them to upload photos" text.
            if (isUserSelf) {
                button.setText("点击添加封面");
            } else {
                PicassoUtil.loadResource(R.drawable.space_bg, mDraweeView,
                        MyApplication.SCREEN_WIDTH, UIUtils.dip2px(315));
                button.setText("邀请TA上传相片");
            }
            // The two drawables differ only in their first argument. The selector shows the second
            // one while the button is pressed.
            GradientDrawable normal = DrawableUtils.createDrawable(0, Color.WHITE, UIUtils.dip2px(80));
            GradientDrawable pressed = DrawableUtils.createDrawable(UIUtils
                    .getColor(R.color.color_9a008990), Color.WHITE, UIUtils.dip2px(80));
            StateListDrawable selector = DrawableUtils.createSelector(normal, pressed);
            button.setBackgroundDrawable(selector);
            button.setOnClickListener(nullPhotoListener);
        } else {
            Gallery.LayoutParams lp = new Gallery.LayoutParams(MyApplication.SCREEN_WIDTH,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout = (FrameLayout) UIUtils.inflate(R.layout.item_photo_loading);
            frameLayout.setLayoutParams(lp);
            android.widget.ImageView imageView = (android.widget.ImageView) frameLayout
                    .findViewById(R.id.item_photo_simpledrawee);
            String imageUrl = list.get(position).getSmallPhotoUrl();
            // An empty URL does not skip the load. It is replaced by a fixed resource-style URI
            // and loaded with the same size and failure drawable.
            if (StringUtil.isEmpty(imageUrl)) {
                imageUrl = "res:///2130837683";
                PicassoUtil.loadRoundImg(imageUrl, imageView,
                        MyApplication.SCREEN_WIDTH, UIUtils.dip2px(315), R.drawable.load_fail2);
            } else {
                PicassoUtil.loadRoundImg(imageUrl, imageView, MyApplication.SCREEN_WIDTH,
                        UIUtils.dip2px(315), R.drawable.load_fail2);
                LogUtil.e("gallery", "---getview imageUrl--->" + imageUrl);
            }
        }
        return frameLayout;
    }

    /**
     * Only changes a button that already exists. If no placeholder has been built, button is null
     * and nothing happens. Pages inflated later are not affected, because getView never reads
     * sexTag.
     */
    public void setIsSameSex(boolean status) {
        sexTag = status;
        if (status) {
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        } else {
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
        }
    }

}
