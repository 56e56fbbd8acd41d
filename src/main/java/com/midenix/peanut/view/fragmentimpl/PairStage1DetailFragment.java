/*
 * Shows one pairing round: two candidate profiles from the "pair" argument, plus, for step 1, a
 * bar with the remaining count taken from "selectRcount". Tapping a profile area opens
 * HerSpaceActivity. Tapping a choice button writes the selection into pair through
 * setPidCheck1/setPidCheck2, updates the count, and releases floating hearts at the last touch
 * point. After 800 ms it calls onSelectLikeUser on the host. The static heartLayout, pointX and
 * pointY are shared: the touch listener writes the point, addHeart reads it, and onDestroyView
 * clears the layout reference.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.heartanim.HeartLayout;
import com.midenix.peanut.heartanim.ScreenUtil;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.activityimpl.HerSpaceActivity;

import java.util.Random;

public class PairStage1DetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments; a choice button writes the selected side into it, and all binding
     * is skipped when it is null.
     */
    private UserRoundPairView pair;
    private TextView leftNick;
    private ImageView leftIcon;
    private TextView leftAge;
    private TextView leftArea;
    private TextView leftCareer;
    private TextView leftHeiht;
    private TextView rightNick;
    private ImageView rightIcon;
    private TextView rightAge;
    private TextView rightArea;
    private TextView rightCareer;
    private TextView rightHeight;
    private View leftLine;
    private RelativeLayout mLayout;
    private ImageView leftIconVip;
    private ImageView rightIconVip;
    /**
     * Bundle.getInt returns 0 when the key is absent, so the bar then shows 0.
     */
    private int selectRcount;
    private TextView mTimes;//游戏剩余次数

    /**
     * Static, so the reference outlives this instance and is shared with any other instance; the
     * delayed runnables check it for null, and onDestroyView clears it.
     */
    public static HeartLayout heartLayout;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on heartLayout, used as the origin of the
     * hearts.
     */
    public static float pointX;
    public static float pointY;

    /**
     * Locks the choice: once a side is picked, both buttons are ignored.
     */
    private boolean tag = false;
    private PairStage1DetailListener listener;

    public interface PairStage1DetailListener {
        void onSelectLikeUser();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement PairStage1DetailListener fails the cast, and
            // attaching throws.
            listener = (PairStage1DetailListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pair_stage1, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            pair = getArguments().getParcelable("pair");
            selectRcount = getArguments().getInt("selectRcount");
        }
        // initView must run first because initUIData writes into the view fields it assigns.
        initView(getView());
        initUIData();
    }

    private void initUIData() {
        if (pair != null) {
            try {
                // The remaining-count bar is only made visible for step 1; the count is passed as
                // a String into the pair_r1_top_text format.
                if (pair.getStep() == 1) {
                    getView().findViewById(R.id.pair_top_refresh_layout).setVisibility(View.VISIBLE);
                    mTimes.setText(getString(R.string.pair_r1_top_text,String.valueOf(selectRcount)));
                }
                int stage = pair.getStep();
                ImageView stageTag = (ImageView) getView().findViewById(R.id.pair_detail_stage_tag);
                refresh(stage, stageTag);
                leftNick.setText(pair.getNickName1());
                // Loads only a non-empty URL, rounded at 113dp; otherwise the layout's image
                // stays.
                if(!StringUtil.isEmpty(pair.getUserIcon1())){
                    PicassoUtil.loadRoundCornerImg(pair.getUserIcon1(), leftIcon,UIUtils.dip2px(113), UIUtils.dip2px(113), R.drawable.pair_img_default,R.drawable.pair_img_default);
                }
                // Age is concatenated with the label and unit as is.
                leftAge.setText("年龄 : " + pair.getAge1()+"岁");
                leftArea.setText("地区 : " + pair.getArea1());
                if (StringUtil.isEmpty(pair.getIndustry1())) {
                    leftCareer.setText("职业 : 你猜吖");
                } else {
                    leftCareer.setText("职业 : " + pair.getIndustry1());
                }
                // A height of 0 shows a placeholder instead of a number.
                if (pair.getHeight1() == 0) {
                    leftHeiht.setText("身高 : 来问我吧");
                } else {
                    leftHeiht.setText("身高 : " + pair.getHeight1());
                }
                rightNick.setText(pair.getNickName2());
                if (!StringUtil.isEmpty(pair.getUserIcon2())) {
                    PicassoUtil.loadRoundCornerImg(pair.getUserIcon2(), rightIcon, UIUtils.dip2px(113), UIUtils.dip2px(113), R.drawable.pair_img_default,R.drawable.pair_img_default);
                }
                rightAge.setText("年龄 : " + pair.getAge2()+"岁");
                rightArea.setText("地区 : " + pair.getArea2());
                if (StringUtil.isEmpty(pair.getIndustry2())) {
                    rightCareer.setText("职业 : 你猜吖");
                } else {
                    rightCareer.setText("职业 : " + pair.getIndustry2());
                }
                if (pair.getHeight2() == 0) {
                    rightHeight.setText("身高 : 来问我吧");
                } else {
                    rightHeight.setText("身高 : " + pair.getHeight2());
                }
                //如果是VIP，用户名变色
                setVip();
                // Reached only if binding finished without an exception; otherwise tag keeps its
                // previous value.
                tag = false;
            } catch (Exception e) {
                LogUtil.e(TAG, "some error in bindle data to ui");
            }
        } else {
            LogUtil.e(TAG, "the pair is null!!");
        }
    }

    /**
     * A level above 0 shows the badge and colors the nickname; a level of 0 or below hides the
     * badge and leaves the color as it was.
     */
    private void setVip(){
        if (pair.getVipLevel1() > 0) {
            leftIconVip.setVisibility(View.VISIBLE);
            leftNick.setTextColor(getResources().getColor(R.color.color_F75555));
        } else {
            leftIconVip.setVisibility(View.GONE);
        }
        if (pair.getVipLevel2() > 0) {
            rightIconVip.setVisibility(View.VISIBLE);
            rightNick.setTextColor(getResources().getColor(R.color.color_F75555));
        } else {
            rightIconVip.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        mTimes = (TextView) view.findViewById(R.id.pair_top_refresh_time);
        mLayout = (RelativeLayout) view.findViewById(R.id.pair_detail_layout);

        leftLine = view.findViewById(R.id.pair_left_line);
        leftNick = (TextView) view.findViewById(R.id.pair_detail_left_nick);
        leftIcon = (ImageView) view.findViewById(R.id.pair_detail_left_icon);
        leftAge = (TextView) view.findViewById(R.id.pair_detail_left_age);
        leftArea = (TextView) view.findViewById(R.id.pair_detail_left_area);
        leftCareer = (TextView) view.findViewById(R.id.pair_detail_left_career);
        leftHeiht = (TextView) view.findViewById(R.id.pair_detail_left_height);

        rightNick = (TextView) view.findViewById(R.id.pair_detail_right_nick);
        rightIcon = (ImageView) view.findViewById(R.id.pair_detail_right_icon);
        rightAge = (TextView) view.findViewById(R.id.pair_detail_right_age);
        rightArea = (TextView) view.findViewById(R.id.pair_detail_right_area);
        rightCareer = (TextView) view.findViewById(R.id.pair_detail_right_career);
        rightHeight = (TextView) view.findViewById(R.id.pair_detail_right_height);
        // getView() returns the same view passed in here, because the method is called with
        // getView().
        getView().findViewById(R.id.pair_detail_left_btn).setOnClickListener(this);
        getView().findViewById(R.id.pair_detail_right_btn).setOnClickListener(this);
        view.findViewById(R.id.pair_detail_left_layout).setOnClickListener(this);
        view.findViewById(R.id.pair_detail_right_layout).setOnClickListener(this);

        leftIconVip=(ImageView) view.findViewById(R.id.pair_detail_left_icon_vip);
        rightIconVip=(ImageView) view.findViewById(R.id.pair_detail_right_icon_vip);

        heartLayout= (HeartLayout) view.findViewById(R.id.heart_layout);
        // Returning false leaves the event unconsumed, so heartLayout's normal touch handling
        // still runs while the down point is recorded.
        heartLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pointX=event.getRawX();
                        pointY=event.getRawY();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Steps 1 to 4 pick a badge background; any other step leaves the layout default.
     */
    private void refresh(int stage, ImageView tag) {
        switch (stage) {
            case 1:
                tag.setBackgroundResource(R.drawable.pair_stage_1);
                break;
            case 2:
                tag.setBackgroundResource(R.drawable.pair_stage_2);
                break;
            case 3:
                tag.setBackgroundResource(R.drawable.pair_stage_3);
                break;
            case 4:
                tag.setBackgroundResource(R.drawable.pair_stage_4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a layout only opens a profile; tapping a button makes the choice, which needs a
        // listener and an unlocked tag.
        switch (v.getId()) {
            case R.id.pair_detail_left_layout:
                if (pair != null) {
                    startHerSpaceActivity(String.valueOf(pair.getPid1()));
                }
                break;
            case R.id.pair_detail_left_btn:
                if (listener != null && !tag) {
                    // The choice is written as the pair of flags pidCheck1=1, pidCheck2=0; the
                    // right button writes the reverse.
                    pair.setPidCheck1(1);
                    pair.setPidCheck2(0);
                    selectAnim();
                }
                break;
            case R.id.pair_detail_right_layout:
                if (pair != null) {
                    startHerSpaceActivity(String.valueOf(pair.getPid2()));
                }
                break;
            case R.id.pair_detail_right_btn:
                if (listener != null && !tag) {
                    pair.setPidCheck1(0);
                    pair.setPidCheck2(1);
                    selectAnim();
                }
                break;
            default:
                break;
        }
    }

    private void startHerSpaceActivity(String userId) {
        Intent intent = new Intent(getActivity(), HerSpaceActivity.class);
        intent.putExtra("KEY_USERID", userId);
        startActivity(intent);
    }

    private void selectAnim() {
        // Only the displayed number goes down, and selectRcount itself is unchanged. For example,
        // 3 shows 2, and 0 clamps to 0 instead of -1.
        if (pair.getStep()==1){
            int rc=selectRcount-1;
            if (rc<0){
                rc=0;
            }
            mTimes.setText(getString(R.string.pair_r1_top_text,String.valueOf(rc)));
        }
       // The lock is set before the delay, so taps during the 800 ms window do not start a second
       // selection.
       tag=true;
        addHeart();
        // Posts to the Handler of the calling thread; once the hearts have run, the host is told
        // only if the activity still exists and is not finishing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (heartLayout != null) {
                    heartLayout.clearAnimation();
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    listener.onSelectLikeUser();
                }
            }
        }, 800);
    }
    /**
     * 28 heart drawables; addHeart indexes them with nextInt(28), so changing the array length
     * also needs that bound changed.
     */
    private int[] pic={R.drawable.colorheart_1,R.drawable.colorheart_2,R.drawable.colorheart_3,R.drawable.colorheart_4,
            R.drawable.colorheart_5,R.drawable.colorheart_6,R.drawable.colorheart_7,
            R.drawable.colorheart_8,R.drawable.colorheart_9,R.drawable.colorheart_10,R.drawable.colorheart_11,R.drawable.colorheart_12,
            R.drawable.colorheart_13,R.drawable.colorheart_14,R.drawable.colorheart_15,R.drawable.colorheart_16,R.drawable.colorheart_17,R.drawable.colorheart_18,R.drawable.colorheart_19,
            R.drawable.colorheart_20,R.drawable.colorheart_21,R.drawable.colorheart_22,R.drawable.colorheart_23,
            R.drawable.colorheart_24,R.drawable.colorheart_25,R.drawable.colorheart_26,R.drawable.colorheart_27,
            R.drawable.colorheart_28};

    private void addHeart() {
        // Converts the touch point to a distance from the bottom of the screen; for example, a
        // 1920px screen with a touch at 1500 gives 420.
        final float y=ScreenUtil.getScreenHeightInPx(getActivity())-pointY;
        // Six batches posted 130 ms apart (0 to 650 ms), three hearts each, 18 in total; all are
        // scheduled before the 800 ms callback.
        for (int i = 0; i < 6; i++) {
            heartLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // heartLayout becomes null after onDestroyView, so batches still pending do
                    // nothing once the view is gone.
                    if (heartLayout == null) {
                        return;
                    }
                    heartLayout.addHeart(pic[new Random().nextInt(28)],pointX,y);
                    heartLayout.addHeart(pic[new Random().nextInt(28)],pointX,y);
                    heartLayout.addHeart(pic[new Random().nextInt(28)],pointX,y);
                }
            },i*130);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Checked before the super call while getView() still returns the view; clearing only a
        // matching reference avoids nulling a layout that a newer instance has set.
        if (getView() != null && heartLayout == getView().findViewById(R.id.heart_layout)) {
            heartLayout = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
