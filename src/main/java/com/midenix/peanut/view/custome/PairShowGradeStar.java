/*
 * A read-only star row that shows a rating by making the first N of five inflated star images
 * visible. showStars picks the method for the count, and each of those first calls the method for
 * one star fewer before showing its own. So showing four stars makes stars one through four
 * visible. Stars missing from the layout are skipped by null checks.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.midenix.peanut.R;

public class PairShowGradeStar extends LinearLayout{
	
    /**
     * inflate with this layout as root returns the root itself, so the lookups below search this
     * layout's own children.
     */
    private View view;
    // 星星
    private ImageButton mStar1, mStar2, mStar3, mStar4, mStar5;
    private Context mContext;


    public PairShowGradeStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        mContext = context;
    }
    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.pair_show_grage_view, this);

        mStar1 = (ImageButton) view.findViewById(R.id.start_one);
        mStar2 = (ImageButton) view.findViewById(R.id.start_two);
        mStar3 = (ImageButton) view.findViewById(R.id.start_three);
        mStar4 = (ImageButton) view.findViewById(R.id.start_four);
        mStar5 = (ImageButton) view.findViewById(R.id.start_five);

    }
    
    /**
     * Only counts 1 to 5 have any effect; 0, negative values and values above 5 leave the row
     * unchanged. Stars are only ever made visible and never hidden, so each call adds to whatever
     * earlier calls showed.
     */
    public void showStars(int stars) {
        switch (stars) {
        case 1:
            showOneStar();
            break;
        case 2:
            showTwoStar();
            break;
        case 3:
            showThreeStar();
            break;
        case 4:
            showFourStar();
            break;
        case 5:
            showFiveStar();
            break;
        default:
            break;
        }
    }

    private void showFiveStar() {
        showFourStar();
        if (mStar5 != null)
        mStar5.setVisibility(View.VISIBLE);
    }

    private void showFourStar() {
        showThreeStar();
        if (mStar4 != null)
        mStar4.setVisibility(View.VISIBLE);
    }

    private void showThreeStar() {
        showTwoStar();
        if (mStar3 != null)
        mStar3.setVisibility(View.VISIBLE);
    }

    private void showTwoStar() {
        showOneStar();
        if (mStar2 != null)
        mStar2.setVisibility(View.VISIBLE);
    }

    private void showOneStar() {
        if (mStar1 != null)
        mStar1.setVisibility(View.VISIBLE);
    }
}
