package com.midenix.peanut.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout form of SoftInputResizeLayout: tells a listener when the soft keyboard opens or
 * closes, judged from how much its own height changes.
 */
public class SoftInputResizeFrameLayout extends FrameLayout {

    /**
     * The same receiver as SoftInputResizeLayout's, so one listener type serves both layouts.
     */
    public static class SoftinputReceiver extends SoftInputResizeLayout.SoftinputReceiver {
    }

    private final SoftinputReceiver mReceiver = new SoftinputReceiver();

    public SoftInputResizeFrameLayout(Context context) {
        super(context);
    }

    public SoftInputResizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSoftStateChangeListener(SoftinputReceiver.OnSoftStateListener listener) {
        mReceiver.setListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mReceiver.onHeightChanged(h, oldh);
    }
}
