package com.midenix.peanut.view.custome;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a photo grid: a 4dp gap to the right of every cell but the last in its row, and
 * below every row but the last.
 */
public class Tab1LayoutListDivider extends RecyclerView.ItemDecoration {
    private final int mGap;

    public Tab1LayoutListDivider(Context context) {
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int span = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int count = state.getItemCount();
        boolean lastInRow = (position + 1) % span == 0;
        boolean lastRow = position / span == (count - 1) / span;
        outRect.set(0, 0, lastInRow ? 0 : mGap, lastRow ? 0 : mGap);
    }
}
