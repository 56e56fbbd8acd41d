/*
 * Shows one photo as a rounded image as wide as the screen, with an optional click handler. It
 * reloads the image whenever the local broadcast ACTION_NOTIFY_PHOTO_CHANGE arrives. Every
 * constructor registers that receiver with LocalBroadcastManager on the application context, and
 * onDestroy unregisters it. The registration therefore spans the fragment instance's life, not its
 * view's. The photo survives recreation through the arguments bundle, but the click listener does
 * not.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;

/**
 * The photo data and click listener come in through constructors; the photo is also kept in the
 * arguments.
 */
@SuppressLint("ValidFragment")
public class SimplePhotoFragment extends BaseFragment {
    /**
     * Photo bean whose small-photo URL is read again each time the view is built or a change
     * broadcast arrives.
     */
    com.midenix.peanut.model.bean.ImageView mImageView;
    View.OnClickListener mClickListener;
    private ImageView mDraweeView;

    /**
     * Reloads from the current URL in mImageView, so it shows new content only if that same bean
     * now holds a different URL.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String imageUrl = mImageView.getSmallPhotoUrl();
            if (StringUtil.isEmpty(imageUrl))
                imageUrl = "res:///2130837683";
            // The view does not exist before onCreateView, so a broadcast that arrives earlier
            // only logs.
            if (mDraweeView != null)
                PicassoUtil.loadRoundImg(imageUrl, mDraweeView);
            LogUtil.e("SimplePhotoFragment", "  onReceive");
        }
    };

    /**
     * Used when the system recreates the fragment; mImageView stays null until onCreate reads it
     * back from the arguments.
     */
    public SimplePhotoFragment() {
        IntentFilter intentFilter = new IntentFilter("ACTION_NOTIFY_PHOTO_CHANGE");
        LocalBroadcastManager.getInstance(UIUtils.getContext()).registerReceiver(receiver, intentFilter);
    }

    public SimplePhotoFragment(com.midenix.peanut.model.bean.ImageView imageView, View.OnClickListener clickListener) {
        mImageView = imageView;
        mClickListener = clickListener;
        setArguments(photoArguments(imageView));
        IntentFilter intentFilter = new IntentFilter("ACTION_NOTIFY_PHOTO_CHANGE");
        LocalBroadcastManager.getInstance(UIUtils.getContext()).registerReceiver(receiver, intentFilter);
    }

    public SimplePhotoFragment(com.midenix.peanut.model.bean.ImageView imageView) {
        mImageView = imageView;
        setArguments(photoArguments(imageView));
        IntentFilter intentFilter = new IntentFilter("ACTION_NOTIFY_PHOTO_CHANGE");
        LocalBroadcastManager.getInstance(UIUtils.getContext()).registerReceiver(receiver, intentFilter);
    }

    /**
     * Puts the photo into the bundle under the key that onCreate reads back.
     */
    private static Bundle photoArguments(com.midenix.peanut.model.bean.ImageView imageView) {
        Bundle args = new Bundle();
        args.putParcelable("KEY_PARCELABLE_IMAGEVIEW", imageView);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system through the empty constructor, it takes its photo back; the click
        // listener is not kept.
        if (savedInstanceState != null) {
            // Fresh instances already hold the bean from their constructor, so the bean is read
            // back only on recreation.
            mImageView = getArguments().getParcelable("KEY_PARCELABLE_IMAGEVIEW");
        }
    }

    public static SimplePhotoFragment newInstance(com.midenix.peanut.model.bean.ImageView imageView) {
        SimplePhotoFragment fragment = new SimplePhotoFragment(imageView);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An empty URL falls back to a fixed resource URI string so that the loader always gets a
        // path.
        String imageUrl = mImageView.getSmallPhotoUrl();
        if (StringUtil.isEmpty(imageUrl))
            imageUrl = "res:///2130837683";
        // The view is built in code on the application context, screen-wide and matching the
        // parent's height, rather than inflated from a layout.
        mDraweeView = new ImageView(UIUtils.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MyApplication.SCREEN_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        mDraweeView.setLayoutParams(params);
        PicassoUtil.loadRoundImg(imageUrl, mDraweeView);
        // Only instances built with a listener become clickable; recreated ones lose it.
        if (mClickListener != null)
            mDraweeView.setOnClickListener(mClickListener);
        return mDraweeView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in every constructor.
        LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
