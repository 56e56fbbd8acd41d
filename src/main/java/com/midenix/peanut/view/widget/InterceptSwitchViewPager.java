package com.midenix.peanut.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose page changes can be switched off. While the switch is off it neither follows
 * swipes nor setCurrentItem; the screens turn it on just before they change the page themselves.
 */
public class InterceptSwitchViewPager extends ViewPager {
    private boolean mSwitch = true;

    public InterceptSwitchViewPager(Context context) {
        super(context);
    }

    public InterceptSwitchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitch(boolean enable) {
        mSwitch = enable;
    }

    @Override
    public void setCurrentItem(int item) {
        if (mSwitch) {
            super.setCurrentItem(item);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mSwitch) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mSwitch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSwitch && super.onTouchEvent(ev);
    }
}
