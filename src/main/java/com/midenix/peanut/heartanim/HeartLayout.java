package com.midenix.peanut.heartanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * Overlay in which hearts float up from a point and fade out. Each addHeart adds one heart
 * image that rises about a third of the screen with a random sideways drift, grows a little,
 * fades, and is removed when done.
 */
public class HeartLayout extends FrameLayout {

    private static final long DURATION = 1800;
    private final Random mRandom = new Random();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param resId drawable of the heart
     * @param x     horizontal screen position (px) of the start point
     * @param y     distance (px) of the start point from the bottom of the screen
     */
    public void addHeart(int resId, float x, float y) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(resId);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(heart, lp);

        int[] location = new int[2];
        getLocationOnScreen(location);
        int screenHeight = ScreenUtil.getScreenHeightInPx(getContext());
        int size = heart.getDrawable() != null ? heart.getDrawable().getIntrinsicWidth() : 0;
        float startX = x - location[0] - size / 2f;
        float startY = (screenHeight - y) - location[1] - size / 2f;
        heart.setTranslationX(startX);
        heart.setTranslationY(startY);

        float rise = screenHeight / 3f * (0.7f + 0.6f * mRandom.nextFloat());
        float drift = (mRandom.nextFloat() - 0.5f) * screenHeight / 6f;

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "translationY", startY, startY - rise),
                ObjectAnimator.ofFloat(heart, "translationX", startX, startX + drift),
                ObjectAnimator.ofFloat(heart, "scaleX", 0.6f, 1.2f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.6f, 1.2f),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }
}
