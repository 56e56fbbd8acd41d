/*
 * Draws a pill-shaped switch whose look depends only on isChecked. The base CompoundButton flips
 * the state on click, and the overridden setChecked asks for a redraw so the picture follows each
 * change. With no size given it measures 52 by 32 dp.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn in code: a rounded track, green when on and grey when off, with a white
 * knob on the matching side. A tap flips it and reports through OnCheckedChangeListener.
 */
public class UISwitchButton extends CompoundButton {
    private static final int COLOR_ON = 0xff4cd964;
    private static final int COLOR_OFF = 0xffd8d8d8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public UISwitchButton(Context context) {
        super(context);
        init();
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        // The default check mark and background are removed, so only the shapes from onDraw
        // appear.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    @Override
    public void setChecked(boolean checked) {
        // onDraw reads isChecked, so the view must be invalidated to show a changed state.
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps an exact size from the parent and caps the default at an at-most
        // limit.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // Example: a height of 32 px gives radius 16, inset 2.56 and knob radius 13.44, leaving a
        // thin ring of track around the knob.
        float inset = h * 0.08f;
        float knobRadius = radius - inset;
        // The knob centre sits one radius in from the right end when on and from the left end when
        // off, so it fits inside the rounded end.
        float cx = isChecked() ? w - radius : radius;
        mPaint.setColor(0xffffffff);
        canvas.drawCircle(cx, h / 2f, knobRadius, mPaint);
    }
}
