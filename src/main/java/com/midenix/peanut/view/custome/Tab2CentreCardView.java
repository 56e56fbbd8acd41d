/*
 * A rating card that shows one user's avatar, nickname and age above a GradeStar row. initData
 * resets the stars and fills the card from a ScoreUserView. When the user picks stars, the card
 * passes itself, the star count and that user to the registered CardViewListener. Tapping the
 * nickname opens HerSpaceActivity for that user. Other public methods let a container tilt the
 * card, restore it, play one of two exit animations, add labels, and hide or show the user-info
 * block.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.ScoreUserView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.activityimpl.HerSpaceActivity;

import java.util.Random;

public class Tab2CentreCardView extends RelativeLayout implements GradeStar.SelectedStarListener {

    private ImageView mUserHead;
    private TextView mNickName, mAge;
    private GradeStar mGradeStar;
    private MyLinearLayout mLable;
    private LinearLayout userInfoLayout;
    private static final String TAG = Tab2CentreCardView.class.getSimpleName();
    private Animation animation1, animation2; // 动画
    private CardViewListener mCardViewListener;
    private Context context;
    /**
     * Set only by initData when it is given a non-null user; selectStars and the nickname click
     * read it.
     */
    private ScoreUserView user;

    public Tab2CentreCardView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public Tab2CentreCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        animation1 = AnimationUtils.loadAnimation(context, R.anim.grade_card_anim);
        animation2 = AnimationUtils.loadAnimation(context, R.anim.grade_card_anim_2);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this card as the root attaches the layout to the card, so the
        // findViewById calls below resolve inside it.
        inflater.inflate(R.layout.grade_view_layout, this);
        mGradeStar = (GradeStar) findViewById(R.id.tab2_grade_star);
        mUserHead = (ImageView) findViewById(R.id.tab2_card_image);
        mNickName = (TextView) findViewById(R.id.tab2_card_nickname);
        mAge = (TextView) findViewById(R.id.tab2_card_age);
        userInfoLayout = (LinearLayout) findViewById(R.id.tab2_card_user_info);
        mLable = (MyLinearLayout) findViewById(R.id.tab2_card_label);
        // The card receives star selections itself and forwards them in selectStars.
        mGradeStar.setStarListener(this);
        mNickName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The profile opens only once a listener is set and a user has been loaded.
                if (mCardViewListener != null && null != user) {
                    Intent mIntent = new Intent(Tab2CentreCardView.this.context, HerSpaceActivity.class);
                    mIntent.putExtra("KEY_USERID", user.getUserId());
                    // NEW_TASK lets startActivity work when the stored context is not an Activity.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Tab2CentreCardView.this.context.startActivity(mIntent);
                }
            }
        });
        mUserHead.setOnTouchListener(new MyTouchListener());

    }

    /**
     * 添加标签
     */
    public void addLabel(String label) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each label gets an 8 dp right margin and is appended after the existing ones; this
        // method never clears earlier labels.
        params.rightMargin = UIUtils.dip2px(8);
        TextView mLabel = (TextView) View.inflate(context, R.layout.card_label_item, null);
        mLabel.setText(label);
        mLable.addView(mLabel, params);
    }

    /**
     * 移动销毁
     */
    public void removeFromeScreen() {
        // nextInt(2) yields 0 or 1, which gives each exit animation an even chance.
        int index = new Random().nextInt(2);
        if (index == 0) {
            startAnimation(animation1);
        } else {
            startAnimation(animation2);
        }
    }

    /**
     * 设置卡片角度
     */
    public void setCardAngle(int angle) {
        RotateAnimation mRotateAnimation = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // A 1 ms rotation about the card's centre with fillAfter makes the tilt effectively
        // instant and keeps the card at that angle once the animation ends.
        mRotateAnimation.setDuration(1);
        mRotateAnimation.setFillAfter(true);
        startAnimation(mRotateAnimation);

    }

    /**
     * 卡片角度还原
     */
    public void setCardNoAngle() {
        // A filled 0-to-0 rotation replaces any earlier filled tilt, which puts the card back
        // upright.
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(1);
        mRotateAnimation.setFillAfter(true);
        startAnimation(mRotateAnimation);
    }

    /**
     * 星星的监听
     */
    @Override
    public void selectStars(int num) {
        if (mCardViewListener != null) {
            mCardViewListener.pickCard(this, num,user);
        }

    }

    /**
     * 隐藏用户信息
     */
    public void hidenUserInfo() {
        userInfoLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示用户信息
     */
    public void showUserInfo() {
        userInfoLayout.setVisibility(View.VISIBLE);
    }

    public void setCardViewListener(CardViewListener mCardViewListener) {
        this.mCardViewListener = mCardViewListener;
    }

    /**
     * 初始化数据
     */
    public void initData(ScoreUserView user) {
        // The stars are reset before the null check, so even a null user clears the previous
        // rating, while the avatar, the texts and the stored user keep their old values.
        initCardUI();
        if (null != user) {
            this.user = user;
            PicassoUtil.loadAvatarImg(user.getUserIcon(), mUserHead, UIUtils.dip2px(252), UIUtils.dip2px(252),
                    R.drawable.default_icon, R.drawable.default_icon);
            mNickName.setText(user.getNickName());
            // The age is shown as the number followed by the 岁 suffix, for example 25 becomes
            // "25岁".
            mAge.setText(user.getAge() + "岁");

            if (user.getUserTagViewList() != null && user.getUserTagViewList().size() > 0) {
                LogUtil.i(TAG, "the user tag size is ::" + user.getUserTagViewList().size());
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-2, -2);
                params.rightMargin = (int) getResources().getDimension(R.dimen.d_12);
                TextView label = (TextView) View.inflate(context, R.layout.label_filter_grade_label_item, null);
            } else {
                LogUtil.i(TAG, "the user tag size is null");
            }
        }
    }

    public void initCardUI() {
        mGradeStar.initGradeView();
    }

    // 打开星星动画
    public void startStarAnim(int i) {
        mGradeStar.statAnim(i);
    }

    public void resetStar() {
        if (mGradeStar != null) {
            mGradeStar.resetStars();
        }
    }

    private class MyTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves avatar touches unconsumed, so they still reach the view's
            // normal handling.
            return false;
        }

    }

    /**
     * Implemented by the card's container to receive each rating together with the card that was
     * rated and its user.
     */
    public interface CardViewListener {
        public void pickCard(Tab2CentreCardView card, int select, ScoreUserView user);
    }
}
