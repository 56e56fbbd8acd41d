package com.midenix.peanut.view.fragmentimpl;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midenix.peanut.util.UIUtils;

import java.util.List;

/**
 * A fragment that loads its data before showing it. Its view is an optional top bar
 * (onCreateTopBar) over a content area. Each time the view is created the content area shows a
 * progress indicator and load() is called; the subclass answers with onLoadFinish(data):
 * null shows an error page (tap to load again), an empty List shows createEmptyView(), anything
 * else is shown through createLoadedView(data). A result that arrives while the fragment has no
 * view is shown when the view is next created.
 */
public abstract class BaseLoadingFragment extends BaseFragment implements IBackPressListener {

    private FrameLayout mContentFrame;
    private boolean mHasPendingResult;
    private Object mPendingResult;

    /** Starts loading; must end, now or later, in onLoadFinish. */
    protected abstract void load();

    /** The view for loaded data (never null, never an empty List). */
    protected abstract View createLoadedView(Object returnData);

    /** The top bar above the content, or null for none. */
    protected View onCreateTopBar(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** The view shown when the load returned an empty list. */
    protected View createEmptyView() {
        TextView view = new TextView(UIUtils.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff93a0ab);
        view.setText("暂无数据");
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        View topBar = onCreateTopBar(inflater, root);
        if (topBar != null) {
            root.addView(topBar);
        }
        mContentFrame = new FrameLayout(inflater.getContext());
        root.addView(mContentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (mHasPendingResult) {
            Object result = mPendingResult;
            mHasPendingResult = false;
            mPendingResult = null;
            showResult(result);
        } else {
            startLoading();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentFrame = null;
    }

    /** Shows the outcome of load(); see the class comment for what each value shows. */
    protected void onLoadFinish(Object returnData) {
        if (mContentFrame == null) {
            mHasPendingResult = true;
            mPendingResult = returnData;
            return;
        }
        showResult(returnData);
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    private void startLoading() {
        ProgressBar progressBar = new ProgressBar(UIUtils.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        setContent(progressBar, lp);
        load();
    }

    private void showResult(Object returnData) {
        View view;
        if (returnData == null) {
            view = createErrorView();
        } else if (returnData instanceof List && ((List<?>) returnData).isEmpty()) {
            view = createEmptyView();
        } else {
            view = createLoadedView(returnData);
        }
        setContent(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View createErrorView() {
        TextView view = new TextView(UIUtils.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff93a0ab);
        view.setText("加载失败，点击重试");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentFrame != null) {
                    startLoading();
                }
            }
        });
        return view;
    }

    private void setContent(View view, FrameLayout.LayoutParams lp) {
        mContentFrame.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContentFrame.addView(view, lp);
    }
}
