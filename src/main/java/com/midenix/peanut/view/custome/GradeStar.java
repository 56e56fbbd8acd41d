package com.midenix.peanut.view.custome;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of five stars for scoring a user. Tapping star N lights stars 1 to N and tells the
 * listener N; statAnim then pulses the lit stars once the score is accepted.
 */
public class GradeStar extends LinearLayout implements View.OnClickListener {
    private static final int STAR_COUNT = 5;

    public interface SelectedStarListener {
        void selectStars(int stars);
    }

    private final ImageView[] mStars = new ImageView[STAR_COUNT];
    private SelectedStarListener mStarListener;

    public GradeStar(Context context) {
        super(context);
        initView(context);
    }

    public GradeStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setPadding(padding, padding, padding, padding);
            star.setTag(i + 1);
            star.setOnClickListener(this);
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mStars[i] = star;
        }
        resetStars();
    }

    @Override
    public void onClick(View v) {
        int stars = (Integer) v.getTag();
        light(stars);
        if (mStarListener != null) {
            mStarListener.selectStars(stars);
        }
    }

    private void light(int stars) {
        for (int i = 0; i < STAR_COUNT; i++) {
            mStars[i].setImageResource(i < stars ? android.R.drawable.btn_star_big_on
                    : android.R.drawable.btn_star_big_off);
        }
    }

    public void setStarListener(SelectedStarListener listener) {
        this.mStarListener = listener;
    }

    /**
     * Puts all five stars back to unlit.
     */
    public void resetStars() {
        light(0);
    }

    /**
     * Starts a new card with no star lit.
     */
    public void initGradeView() {
        resetStars();
    }

    /**
     * Pulses the first stars stars together: each grows to 1.5 times and back in 500 ms.
     */
    public void statAnim(int stars) {
        List<Animator> pulses = new ArrayList<Animator>();
        for (int i = 0; i < Math.min(stars, STAR_COUNT); i++) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f, 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f, 1f);
            pulses.add(ObjectAnimator.ofPropertyValuesHolder(mStars[i], scaleX, scaleY));
        }
        if (pulses.isEmpty()) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(pulses);
        set.setDuration(500);
        set.start();
    }
}
