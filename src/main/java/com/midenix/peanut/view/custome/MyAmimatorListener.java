package com.midenix.peanut.view.custome;

import android.animation.Animator;

/**
 * Animator listener with empty bodies, so a caller overrides only the callback it needs
 * (usually onAnimationEnd).
 */
public abstract class MyAmimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
