package com.midenix.peanut.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Scroll view of a profile page that fades in the top bar's background as the page scrolls: the
 * bar is clear over the header photo and fully drawn once the content below the header reaches
 * the bar.
 */
public class StickyScrollView extends ScrollView {
    private View mStickyView;
    private Drawable mBarDrawable;
    private boolean mStickyEnable = true;
    private int mPaddingSticky;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * stickyView is the view whose top ends the fade; null means the end of the first view of the
     * content (the header). barDrawable is the top bar's background.
     */
    public void init(View stickyView, Drawable barDrawable) {
        mStickyView = stickyView;
        mBarDrawable = barDrawable;
        updateBar();
    }

    /**
     * False stops the fading and leaves the bar fully drawn.
     */
    public void setStickyEnable(boolean enable) {
        mStickyEnable = enable;
        updateBar();
    }

    /**
     * Height of the top bar that lies over this view, in px.
     */
    public void setPaddingSticky(int padding) {
        if (mPaddingSticky != padding) {
            mPaddingSticky = padding;
            updateBar();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateBar();
    }

    private void updateBar() {
        if (mBarDrawable == null) {
            return;
        }
        if (!mStickyEnable) {
            mBarDrawable.setAlpha(255);
            return;
        }
        int end = fadeEnd() - mPaddingSticky;
        int alpha;
        if (end <= 0) {
            // Not laid out yet, or the header is no taller than the bar.
            alpha = getScrollY() > 0 ? 255 : 0;
        } else {
            alpha = Math.min(255, getScrollY() * 255 / end);
        }
        mBarDrawable.setAlpha(Math.max(0, alpha));
    }

    private int fadeEnd() {
        if (mStickyView != null) {
            return mStickyView.getTop();
        }
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
            return ((ViewGroup) getChildAt(0)).getChildAt(0).getBottom();
        }
        return getHeight() / 2;
    }
}
