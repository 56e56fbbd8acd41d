/*
 * Builds a group header for a list entirely in code: a white horizontal row at least 48 dp tall.
 * It holds a weighted title on the left, a grey count and a trailing arrow icon. Callers fill the
 * two texts through the setters and call setDropDownIcon as the group opens and closes. The arrow
 * starts pointing down.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Group header of the score record list: a title on the left, a count on the right and an arrow
 * that points up while the group is open.
 */
public class GradeRecordGroupItem extends LinearLayout {
    private final TextView mLeftTv;
    private final TextView mRightTv;
    private final ImageView mDropDownIcon;

    public GradeRecordGroupItem(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight((int) (48 * density));
        setBackgroundColor(Color.WHITE);
        // AbsListView layout params let this row be returned directly as a list item view, which
        // the list expects.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mLeftTv = new TextView(context);
        mLeftTv.setTextColor(0xff333333);
        mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 gives the title all the space the count and arrow leave, which
        // pushes those two to the right edge.
        addView(mLeftTv, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mRightTv = new TextView(context);
        mRightTv.setTextColor(0xff999999);
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mRightTv);

        mDropDownIcon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8 dp gap between the count and the arrow.
        iconParams.leftMargin = padding / 2;
        addView(mDropDownIcon, iconParams);
        // Starts in the collapsed state.
        setDropDownIcon(false);
    }

    public void setLeftTvTxt(String text) {
        mLeftTv.setText(text);
    }

    public void setRightTvTxt(String text) {
        mRightTv.setText(text);
    }

    /**
     * expanded true shows the arrow pointing up, false pointing down.
     */
    public void setDropDownIcon(boolean expanded) {
        mDropDownIcon.setImageResource(expanded ? android.R.drawable.arrow_up_float
                : android.R.drawable.arrow_down_float);
    }
}
