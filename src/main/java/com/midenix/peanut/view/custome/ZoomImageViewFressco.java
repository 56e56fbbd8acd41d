/*
 * Draws the picture through two matrices: a base that fits it to the view, rebuilt when the
 * picture or size changes, and a zoom matrix built up by gestures. applyMatrix joins them,
 * corrects the zoom matrix so the picture's edges stay in place, and hands the result to the view.
 * Every gesture goes through zoomBy or a translation and then applyMatrix, so the zoom level stays
 * between 1 and 4.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Photo view of the picture browser. The picture starts fitted to the view; two fingers zoom it
 * (up to 4 times), a double tap toggles 2 times, one finger drags a zoomed picture, and a single
 * tap counts as a click. While the picture is not zoomed, drags are left to the parent pager.
 */
public class ZoomImageViewFressco extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomImageViewFressco(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageViewFressco(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap on a zoomed picture returns to the fitted view; otherwise it zooms
                // to 2 times around the tapped point.
                if (getScale() > 1f) {
                    mZoomMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() <= 1f) {
                    return false;
                }
                // The scroll distances are the old position minus the new one, so they are negated
                // to move the picture with the finger.
                mZoomMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mZoomMatrix == null) {
            // Called from ImageView's constructor, before the fields exist.
            return;
        }
        // A new picture starts unzoomed and is fitted again.
        mZoomMatrix.reset();
        fitBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBase();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While the picture is zoomed the parent is asked not to intercept, so a drag pans the
        // picture instead of turning the page.
        if (getScale() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /**
     * Fits the whole picture into the view, centred.
     */
    private void fitBase() {
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        // With no picture, no view size yet or a picture with no intrinsic size, the base stays
        // identity; onSizeChanged runs this again once the view has a size.
        if (d != null && getWidth() > 0 && getHeight() > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Example: a 2000 by 1000 picture in a 1000 by 1000 view is scaled by 0.5 to 1000 by
            // 500, then moved down 250 to centre it.
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        // Only uniform scales and translations are posted to the zoom matrix, so its x scale is
        // the zoom level.
        float[] values = new float[9];
        mZoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float x, float y) {
        float scale = getScale();
        // The target is clamped, and the matrix is scaled by target over current: at 3 times with
        // a factor of 2 the target is 4, so the post-scale is 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        mZoomMatrix.postScale(target / scale, target / scale, x, y);
        applyMatrix();
    }

    /**
     * Keeps the zoomed picture covering the view where it can: no gap at an edge while the
     * picture is larger than the view in that direction, centred where it is smaller.
     */
    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(mRect);
            float dx = fix(mRect.left, mRect.right, getWidth());
            float dy = fix(mRect.top, mRect.bottom, getHeight());
            if (dx != 0 || dy != 0) {
                // The correction also goes into the zoom matrix, so the next gesture starts from
                // the corrected position.
                mZoomMatrix.postTranslate(dx, dy);
                mDrawMatrix.postTranslate(dx, dy);
            }
        }
        setImageMatrix(mDrawMatrix);
    }

    private static float fix(float start, float end, int size) {
        float length = end - start;
        // Example with size 1000: a 600-wide picture starting at 50 gets (1000 - 600) / 2 - 50 =
        // 150 and is centred, while a 1600-wide picture starting at 100 gets -100, which closes
        // the gap at its start edge.
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
