package com.midenix.peanut.view.holder;

import android.view.View;

/**
 * One row of a list: builds its view once (initView, called from this constructor, so a
 * subclass's fields set in initView are usable in the rest of its constructor) and fills it
 * from its data on every setData. The root view is tagged with the holder so an adapter can
 * reuse it.
 *
 * @param <T> the row's data
 */
public abstract class BaseHolder<T> {

    protected final String TAG = getClass().getSimpleName();

    private final View mRootView;
    private T mData;
    private int mPosition;

    public BaseHolder() {
        mRootView = initView();
        mRootView.setTag(this);
    }

    /** Builds the row's view and binds its child views; returns the root. */
    protected abstract View initView();

    /** Shows getData() in the views. */
    public abstract void refreshView();

    public View getRootView() {
        return mRootView;
    }

    /** Stores the data and shows it. */
    public void setData(T data) {
        mData = data;
        refreshView();
    }

    public T getData() {
        return mData;
    }

    /** The row's index in the adapter's data list (headers not counted). */
    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
