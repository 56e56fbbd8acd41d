/*
 * Sizes a RecyclerView grid as a fixed, non-scrolling block. Auto-measure and vertical scrolling
 * are switched off, and onMeasure computes the height itself. It measures one sample cell from
 * position 0 and multiplies that cell's height by the number of rows. The cell count is the
 * smaller of the constructor's itemCount and the adapter's item count, so itemCount caps how many
 * rows are reserved.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid for a photo block inside a list row. It does not scroll; its height is the number of rows
 * that itemCount photos fill times the height of one cell, so the whole block shows.
 */
public class MyGridLayoutManager extends GridLayoutManager {
    private final int mItemCount;

    public MyGridLayoutManager(Context context, int spanCount, int itemCount) {
        super(context, spanCount);
        mItemCount = itemCount;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false sends measuring to the onMeasure override below instead of to a layout
        // pass.
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int count = Math.min(mItemCount, state.getItemCount());
        // An exact height is kept as given. With no items the height is 0 and no cell is fetched,
        // because position 0 would not exist.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY || count <= 0) {
            int height = View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY
                    ? View.MeasureSpec.getSize(heightSpec) : 0;
            setMeasuredDimension(width, height);
            return;
        }
        int span = getSpanCount();
        View cell = recycler.getViewForPosition(0);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) cell.getLayoutParams();
        // Column width minus the cell's horizontal margins, never negative. For example, a width
        // of 330 px with no padding, 3 spans and margins of 5 on each side gives 100.
        int cellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / span
                - lp.leftMargin - lp.rightMargin);
        // A fixed cell height is used as is; any other height is measured unconstrained.
        int heightChildSpec = lp.height >= 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        cell.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                heightChildSpec);
        Rect insets = new Rect();
        calculateItemDecorationsForChild(cell, insets);
        // Decoration insets count toward the row height, and every row is taken to be as tall as
        // this sample.
        int cellHeight = cell.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                + insets.top + insets.bottom;
        // Hands the sample view back to the recycler so that layout can reuse it.
        recycler.recycleView(cell);
        // Ceiling division; for example, 7 items over 3 spans give 3 rows.
        int rows = (count + span - 1) / span;
        setMeasuredDimension(width, rows * cellHeight + getPaddingTop() + getPaddingBottom());
    }
}
