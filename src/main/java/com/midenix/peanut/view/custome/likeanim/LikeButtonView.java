package com.midenix.peanut.view.custome.likeanim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.midenix.peanut.view.custome.MyAmimatorListener;

/**
 * A like mark that pops in when clicked: it grows from nothing past its size and settles, then
 * tells the listener the animation ended. Without an image from the layout it shows a star.
 */
public class LikeButtonView extends ImageView {

    public interface LikeButtonListener {
        void onLikeAnimEnd();
    }

    private LikeButtonListener mListener;
    private AnimatorSet mAnimator;

    public LikeButtonView(Context context) {
        super(context);
        init();
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getDrawable() == null) {
            setImageResource(android.R.drawable.btn_star_big_on);
        }
        setClickable(true);
    }

    public void setLikeButtonListener(LikeButtonListener listener) {
        mListener = listener;
    }

    /**
     * Plays the pop animation (a running one starts over) and reports its end to the listener.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(this, "alpha", 0f, 1f));
        mAnimator.setInterpolator(new OvershootInterpolator(3f));
        mAnimator.setDuration(600);
        mAnimator.addListener(new MyAmimatorListener() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && mListener != null) {
                    mListener.onLikeAnimEnd();
                }
            }
        });
        mAnimator.start();
        return true;
    }
}
