/*
 * Stand-in for ActionBar-PullToRefresh: PullToRefreshLayout. A small working replacement: a
 * FrameLayout that starts a refresh when its content is pulled down from the top, with a thin
 * progress bar along its top edge.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Layout whose children can be pulled down to refresh. A pull starts when the finger moves down
 * while the view under it is scrolled to its top. The bar at the top shows how far the pull has
 * gone and spins while refreshing. Setting refreshing from code does not call the listener.
 */
public class PullToRefreshLayout extends FrameLayout {

    private static final int BAR_HEIGHT_DP = 4;

    private final int mTouchSlop;
    private Options mOptions;
    private boolean mAllChildrenArePullable;
    private OnRefreshListener mListener;
    private ProgressBar mBar;

    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mReachedDistance;
    /** A pull hid the listener's top bar and no refresh end has given it back yet. */
    private boolean mTopBarHidden;
    private float mInitialX;
    private float mInitialY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setup(Options options, boolean allChildrenArePullable, OnRefreshListener listener) {
        mOptions = options;
        mAllChildrenArePullable = allChildrenArePullable;
        mListener = listener;
        if (mBar == null) {
            // Added last so it is drawn over the content.
            mBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            mBar.setMax(100);
            mBar.setVisibility(View.GONE);
            int height = (int) (BAR_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
            addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows or hides the refreshing state; the listener is not called. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            mRefreshing = true;
            showBar(true, 0);
        } else {
            setRefreshComplete();
        }
    }

    /** Ends the refreshing state; gives back the listener's top bar if a pull hid it. */
    public void setRefreshComplete() {
        mRefreshing = false;
        hideBar();
        if (mTopBarHidden) {
            mTopBarHidden = false;
            if (mListener != null) {
                mListener.onShowTopBarView();
            }
        }
    }

    private boolean canPull() {
        return mListener != null && mAllChildrenArePullable && !mRefreshing && isEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPullStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull() && !mBeingDragged) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing under the finger took the touch: follow the gesture here.
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    checkPullStart(ev);
                }
                if (mBeingDragged) {
                    onPull(ev.getY() - mInitialY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    endPull(mReachedDistance && mOptions.refreshOnUp);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    endPull(false);
                }
                return true;
            default:
                return true;
        }
    }

    private void checkPullStart(MotionEvent ev) {
        float dx = ev.getX() - mInitialX;
        float dy = ev.getY() - mInitialY;
        if (dy > mTouchSlop && dy > Math.abs(dx) && !canScrollUpAt(mInitialX, mInitialY)) {
            mBeingDragged = true;
            mReachedDistance = false;
            mInitialY = ev.getY();
            mTopBarHidden = true;
            showBar(false, 0);
            mListener.onPullStart();
        }
    }

    private void onPull(float dy) {
        float distance = getHeight() * mOptions.scrollDistance;
        float fraction = distance > 0 ? dy / distance : 1f;
        mBar.setProgress((int) (Math.max(0f, Math.min(1f, fraction)) * 100));
        if (fraction >= 1f) {
            if (!mReachedDistance) {
                mReachedDistance = true;
                if (mOptions.refreshOnUp) {
                    mListener.onReleaseToRefresh();
                } else {
                    endPull(true);
                }
            }
        } else {
            mReachedDistance = false;
        }
    }

    /** Ends the pull gesture, starting a refresh when asked. */
    private void endPull(boolean startRefresh) {
        mBeingDragged = false;
        mReachedDistance = false;
        if (startRefresh) {
            mRefreshing = true;
            showBar(true, 0);
            mListener.onRefreshStarted(this);
        } else {
            hideBar();
            // onPullEnd(false) gives the top bar back itself.
            mTopBarHidden = false;
        }
        mListener.onPullEnd(mRefreshing);
    }

    /** Whether a pullable child under the point (in this layout's coordinates) can scroll up. */
    private boolean canScrollUpAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mBar && canScrollUpAt(child, x, y)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view, or a descendant of it under the point (in its parent's coordinates), can scroll up. */
    private static boolean canScrollUpAt(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE || x < view.getLeft() || x >= view.getRight()
                || y < view.getTop() || y >= view.getBottom()) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float childX = x - view.getLeft() + view.getScrollX();
            float childY = y - view.getTop() + view.getScrollY();
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUpAt(group.getChildAt(i), childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showBar(boolean indeterminate, int progress) {
        if (mBar != null) {
            mBar.setIndeterminate(indeterminate);
            mBar.setProgress(progress);
            mBar.setVisibility(View.VISIBLE);
            mBar.bringToFront();
        }
    }

    private void hideBar() {
        if (mBar != null) {
            mBar.setVisibility(View.GONE);
        }
    }
}
