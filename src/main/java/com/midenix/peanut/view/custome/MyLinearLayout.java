package com.midenix.peanut.view.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One horizontal line of labels: a label that would not fit entirely in the remaining width is
 * not drawn, instead of being squeezed.
 */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Labels are measured at their full width, so one that does not fit reaches past the
        // right edge in onLayout instead of being squeezed into the width that is left.
        super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        setMeasuredDimension(resolveSize(getMeasuredWidth(), widthMeasureSpec), getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int maxRight = r - l - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            boolean fits = child.getRight() <= maxRight
                    && child.getMeasuredWidth() <= child.getWidth();
            // Alpha, not visibility, so hiding does not ask for another layout pass.
            child.setAlpha(fits ? 1f : 0f);
        }
    }
}
