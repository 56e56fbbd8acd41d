/*
 * A five-star rating row inflated from a layout, where each star is a tappable container holding
 * an image button and a caption. A tap first resets every star to the normal drawable and a grey
 * caption. It then marks stars one through the tapped one as selected, queues a grow-and-shrink
 * animation on each, and reports the count to the SelectedStarListener. The queued animations are
 * held in the shared starAnim set and run only when statAnim is called. setStarDrawable swaps the
 * normal and selected images and repaints all stars as unselected.
 */
package com.midenix.peanut.view.custome;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.util.LogUtil;

import java.util.Random;

/**
 * 自定义评分星星
 */
public class PairGradeStar extends LinearLayout implements View.OnClickListener {

    /**
     * inflate with this layout as root returns the root itself, so view is this layout and every
     * lookup searches its children.
     */
    private View view;
    // 触摸选中星星事件
    private LinearLayout mStar1, mStar2, mStar3, mStar4, mStar5;

    // 星星选中显示效果
    private ImageButton mStarBtn1, mStarBtn2, mStarBtn3, mStarBtn4, mStarBtn5;
    // 选中星星描述
    private TextView mStarTv1, mStarTv2, mStarTv3, mStarTv4, mStarTv5;

    private RelativeLayout mStarPromptLayout;
    private LinearLayout mStartLayout;
    private Context mContext;

    private SelectedStarListener mStarListener;

    /**
     * Collects the scale animators for the current selection. It is set back to null when the set
     * finishes, so the next selection builds a new set.
     */
    private Animator starAnim = null;
    
    /**
     * Drawables used by resetStars and the select methods; changed only through setStarDrawable.
     */
    private int mStarNormalResId = R.drawable.mark_star_nor;
    private int mStarSelectedResId = R.drawable.mark_star_pre;
    
    private Animator starOutAnim = null;
    private Animator reverseOutAnim = null;

    /**
     * The child views are inflated and looked up here, which resetStars and setStarDrawable depend
     * on.
     */
    public PairGradeStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        mContext = context;
    }

    /**
     * Repaints at once with the new normal drawable, so any selection currently shown is cleared.
     */
    public void setStarDrawable(int normalResId, int selectedResId) {
    	mStarNormalResId = normalResId;
    	mStarSelectedResId = selectedResId;
    	resetStars();
    }

    /**
     * Counts passed to the listener; each equals the position of the tapped star.
     */
    private static final int STAR_ONE = 1;
    private static final int STAR_TWO = 2;
    private static final int STAR_THREE = 3;
    private static final int STAR_FOUR = 4;
    private static final int STAR_FIVE = 5;

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.pair_grage_view, this);

        mStar1 = (LinearLayout) view.findViewById(R.id.start_one);
        mStar2 = (LinearLayout) view.findViewById(R.id.start_two);
        mStar3 = (LinearLayout) view.findViewById(R.id.start_three);
        mStar4 = (LinearLayout) view.findViewById(R.id.start_four);
        mStar5 = (LinearLayout) view.findViewById(R.id.start_five);

        mStar1.setOnClickListener(this);
        mStar2.setOnClickListener(this);
        mStar3.setOnClickListener(this);
        mStar4.setOnClickListener(this);
        mStar5.setOnClickListener(this);

        mStarBtn1 = (ImageButton) view.findViewById(R.id.start_one_btn);
        mStarBtn2 = (ImageButton) view.findViewById(R.id.start_two_btn);
        mStarBtn3 = (ImageButton) view.findViewById(R.id.start_three_btn);
        mStarBtn4 = (ImageButton) view.findViewById(R.id.start_four_btn);
        mStarBtn5 = (ImageButton) view.findViewById(R.id.start_five_btn);

        mStarTv1 = (TextView) view.findViewById(R.id.start_one_tv);
        mStarTv2 = (TextView) view.findViewById(R.id.start_two_tv);
        mStarTv3 = (TextView) view.findViewById(R.id.start_three_tv);
        mStarTv4 = (TextView) view.findViewById(R.id.start_four_tv);
        mStarTv5 = (TextView) view.findViewById(R.id.start_five_tv);
        // Looked up on this layout directly; since view is this layout, these searches cover the
        // same tree as the ones above.
        mStartLayout = (LinearLayout) findViewById(R.id.grade_star_layout);
        mStarPromptLayout = (RelativeLayout) findViewById(R.id.grade_prompt);
    }

    public void onClick(View v) {

        // The reset must come first because each select method only paints stars up to its own.
        // For example, going from five stars to a tap on the second, the reset clears stars three
        // to five and selectStarTwo repaints one and two.
        resetStars();

        switch (v.getId()) {
        case R.id.start_one:
            selectStarOne();
            selectedStars(STAR_ONE);
            break;
        case R.id.start_two:
            selectStarTwo();
            selectedStars(STAR_TWO);
            break;
        case R.id.start_three:
            selectThree();
            selectedStars(STAR_THREE);
            break;
        case R.id.start_four:
            selectFour();
            selectedStars(STAR_FOUR);
            break;
        case R.id.start_five:
            selectFive();
            selectedStars(STAR_FIVE);
            break;
        default:
            break;
        }
    }

    /**
     * Each higher select method calls the one below it, so selecting N paints stars 1 to N and
     * adds N animators to starAnim; selectThree, for instance, adds three.
     */
    private void selectStarOne() {
        mStarBtn1.setBackgroundResource(mStarSelectedResId);
        mStarTv1.setTextColor(mContext.getResources().getColor(R.color.color_ffa633));
        createAnimation(mStarBtn1);
    }

    private void selectStarTwo() {

        selectStarOne();
        mStarBtn2.setBackgroundResource(mStarSelectedResId);
        mStarTv2.setTextColor(mContext.getResources().getColor(R.color.color_ffa633));
        createAnimation(mStarBtn2);
    }

    private void selectThree() {

        selectStarTwo();
        mStarBtn3.setBackgroundResource(mStarSelectedResId);
        mStarTv3.setTextColor(mContext.getResources().getColor(R.color.color_ffa633));
        createAnimation(mStarBtn3);
    }

    private void selectFour() {
        selectThree();
        mStarBtn4.setBackgroundResource(mStarSelectedResId);
        mStarTv4.setTextColor(mContext.getResources().getColor(R.color.color_ffa633));
        createAnimation(mStarBtn4);
    }

    private void selectFive() {
        selectFour();
        mStarBtn5.setBackgroundResource(mStarSelectedResId);
        mStarTv5.setTextColor(mContext.getResources().getColor(R.color.color_ffa633));
        createAnimation(mStarBtn5);
    }

    /**
     * Reads the grey colour through mContext, which initView sets before any call can reach this
     * method.
     */
    public void resetStars() {
        mStarBtn1.setBackgroundResource(mStarNormalResId);
        mStarBtn2.setBackgroundResource(mStarNormalResId);
        mStarBtn3.setBackgroundResource(mStarNormalResId);
        mStarBtn4.setBackgroundResource(mStarNormalResId);
        mStarBtn5.setBackgroundResource(mStarNormalResId);

        mStarTv1.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
        mStarTv2.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
        mStarTv3.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
        mStarTv4.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
        mStarTv5.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
    }

    /**
     * Reports a count from 1 to 5; nothing happens when no listener is set.
     */
    private void selectedStars(int stars) {
        if (mStarListener != null) {
            mStarListener.selectStars(stars);
        }
    }
    
    private void createMarkedWords(int stars) {

        String[] marks = mContext.getResources().getStringArray(R.array.grade_marked_words);
        Random random = new Random();
        
    }

    public interface SelectedStarListener {

        public void selectStars(int stars);
    }

    public void setStarListener(SelectedStarListener listener) {
        this.mStarListener = listener;
    }

    /**
     * Creates starAnim if none exists, attaches a listener that clears it on finish, and adds an
     * animator that scales the view to 1.5 times and back over 500 ms. Nothing is started here.
     * With a repeat count of 0 the animator runs once, so the reverse repeat mode never applies.
     */
    private void createAnimation(View view) {
        if (starAnim == null)
            starAnim = new AnimatorSet();

        starAnim.addListener(new MyAmimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                starAnim = null;
            }
        });

        if (view != null) {
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f, 1f);

            PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f, 1f);

            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view, pvhY, pvhZ);
            oa.setDuration(500);
            oa.setRepeatCount(0);
            oa.setRepeatMode(ValueAnimator.REVERSE);
            ((AnimatorSet) starAnim).playTogether(oa);
        }
    }

    /**
     * Builds a 500 ms set without starting it. The set slides view1 toward one full width of this
     * layout to the left while fading it out, fades view2 out and fades view3 in. When it ends,
     * the star row becomes INVISIBLE, still keeping its space, and the prompt layout is shown.
     */
    private void createOutAnimation(View view1, View view2, View view3) {

        if (starOutAnim == null) {
            starOutAnim = new AnimatorSet();
        }

        starOutAnim.addListener(new MyAmimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mStartLayout.setVisibility(View.INVISIBLE);
                mStarPromptLayout.setVisibility(View.VISIBLE);
            }
        });

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", view.getX(), -getWidth());
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder pvhX3 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator oa1 = ObjectAnimator.ofPropertyValuesHolder(view1, pvhX, pvhAlpha);
        ObjectAnimator oa2 = ObjectAnimator.ofPropertyValuesHolder(view2, pvhAlpha);
        ObjectAnimator oa3 = ObjectAnimator.ofPropertyValuesHolder(view3, pvhX3);
        ((AnimatorSet) starOutAnim).playTogether(oa1, oa2, oa3);
        starOutAnim.setDuration(500);

    }

    /**
     * Returns the row to its unselected look, the same as resetStars plus a log line.
     */
    public void initGradeView() {
        LogUtil.i("initGradView", "init card ui");
        resetStars();
    }

    /**
     * Mirror of createOutAnimation, built without starting it. It slides view1 from one width left
     * back to x 0 while fading it in, and fades view2 and view3 in, all over 10 ms. Afterwards it
     * shows the star row and hides the prompt.
     */
    private void reverseAnimation(View view1, View view2, View view3) {
        if (reverseOutAnim == null) {

            reverseOutAnim = new AnimatorSet();
        }

        reverseOutAnim.addListener(new MyAmimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mStartLayout.setVisibility(View.VISIBLE);
                mStarPromptLayout.setVisibility(View.INVISIBLE);
            }
        });

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", -getWidth(), 0f);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder pvhX3 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator oa1 = ObjectAnimator.ofPropertyValuesHolder(view1, pvhX, pvhAlpha);
        ObjectAnimator oa2 = ObjectAnimator.ofPropertyValuesHolder(view2, pvhAlpha);
        ObjectAnimator oa3 = ObjectAnimator.ofPropertyValuesHolder(view3, pvhX3);
        ((AnimatorSet) reverseOutAnim).playTogether(oa1, oa2, oa3);
        reverseOutAnim.setDuration(10);
    }

    /**
     * Runs the animators queued by the last tap, so call it after a selection has filled starAnim;
     * the field is null before any tap and again once the set has finished.
     */
    public void statAnim(int stars) {
        starAnim.start();
        createMarkedWords(stars);

    }
}
