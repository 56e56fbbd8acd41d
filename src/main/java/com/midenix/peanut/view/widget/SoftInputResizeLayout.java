package com.midenix.peanut.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Screen root (a vertical LinearLayout) that tells a listener when the soft keyboard opens or
 * closes, judged from how much its own height changes when the window resizes for the keyboard.
 */
public class SoftInputResizeLayout extends LinearLayout {

    /**
     * Turns size changes into keyboard shown / hidden events: a shrink by more than a quarter of
     * the old height means the keyboard opened, a growth by more than a quarter of the new height
     * that it closed.
     */
    public static class SoftinputReceiver {

        public interface OnSoftStateListener {
            void onSoftDisplay();

            void onSoftHide();
        }

        private OnSoftStateListener mListener;

        void setListener(OnSoftStateListener listener) {
            mListener = listener;
        }

        void onHeightChanged(int h, int oldh) {
            if (mListener == null || oldh == 0 || h == 0) {
                return;
            }
            if (oldh - h > oldh / 4) {
                mListener.onSoftDisplay();
            } else if (h - oldh > h / 4) {
                mListener.onSoftHide();
            }
        }
    }

    private final SoftinputReceiver mReceiver = new SoftinputReceiver();

    public SoftInputResizeLayout(Context context) {
        super(context);
    }

    public SoftInputResizeLayout(Context context, AttributeSet attrs) {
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
