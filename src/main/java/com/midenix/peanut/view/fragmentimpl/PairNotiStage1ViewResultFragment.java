/*
 * Shows the result of a pairing round as a notification: the notifying user's avatar and nickname,
 * a stage badge, and two candidate profiles side by side, all read from the Parcelable "noti"
 * argument in onActivityCreated and bound in initView. The first tap on the result button plays a
 * like animation on the left or right LikeButtonView, and leftOrRight picks the side from
 * isChecked and rSort. Both like buttons call back into onLikeAnimEnd, which forwards onActionEnd
 * to the host activity; onAttach requires the host to implement the listener interface. Avatar
 * taps open HerSpaceActivity for a user id taken from the notification.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserNotifyPairView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.activityimpl.HerSpaceActivity;
import com.midenix.peanut.view.custome.likeanim.LikeButtonView;

public class PairNotiStage1ViewResultFragment extends BaseFragment implements LikeButtonView.LikeButtonListener {

    /**
     * Set only from the arguments; when it stays null, initView logs an error and the views keep
     * their layout defaults.
     */
    private UserNotifyPairView noti;
    private RelativeLayout leftUserLayout;
    private TextView mBtn;
    private ImageView mImage;
    private ObjectAnimator scaleY;
    private LikeButtonView leftLikeBtn;
    private LikeButtonView rightLikeBtn;
    /**
     * Once true it never goes back to false for this instance, so the like animation can start at
     * most once per fragment.
     */
    private boolean likeTag = false;


    /**
     * The host activity, cast in onAttach; it is told when a like animation has finished.
     */
    private PairNotiStage1ViewResultFragmentListener listener;
    /**
     * Called only from onLikeAnimEnd, and only while the host activity is present and not
     * finishing.
     */
    public interface PairNotiStage1ViewResultFragmentListener {
        void onActionEnd();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface makes the cast fail, and the rethrown
            // ClassCastException stops the attach right away.
            listener = (PairNotiStage1ViewResultFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_pair_noti_stage1, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here rather than in onCreateView because initView needs getView(),
        // which is non-null only after onCreateView has returned.
        if (getArguments() != null) {
            noti = getArguments().getParcelable("noti");
        }
        initView();
    }

    private void initView() {
        leftUserLayout = (RelativeLayout) getView().findViewById(R.id.left_user_info_layout);
        mBtn = (TextView) getView().findViewById(R.id.pair_noti_view_result_btn);
        leftLikeBtn = (LikeButtonView) getView().findViewById(R.id.left_like_btn);
        rightLikeBtn = (LikeButtonView) getView().findViewById(R.id.right_like_btn);
        // Both sides share this listener, so onLikeAnimEnd cannot tell which button finished.
        leftLikeBtn.setLikeButtonListener(this);
        rightLikeBtn.setLikeButtonListener(this);

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If leftOrRight returns 0, no button is clicked and no end callback follows;
                // because the flag is set anyway, later taps also do nothing.
                if (!likeTag) {
                    showLikeAnim();
                }
                likeTag = true;

            }
        });
        if (noti != null) {
            // Any exception thrown during binding stops the remaining steps and is only logged;
            // views bound before it keep their new values.
            try {
                ImageView filterateIcon = (ImageView) getView().findViewById(R.id.pair_noti_icon);
                TextView filterateNick = (TextView) getView().findViewById(R.id.pair_noti_name);
                ImageView stepIcon = (ImageView) getView().findViewById(R.id.pair_detail_stage_tag);
                TextView leftNick = (TextView) getView().findViewById(R.id.pair_detail_left_nick);
                ImageView leftIcon = (ImageView) getView().findViewById(R.id.pair_noti_stage1_left_icon);
                TextView leftAge = (TextView) getView().findViewById(R.id.pair_noti_stage1_left_age);
                TextView leftArea = (TextView) getView().findViewById(R.id.pair_noti_stage1_left_area);
                TextView leftCareer = (TextView) getView().findViewById(R.id.pair_noti_stage1_left_career);
                TextView leftHeight = (TextView) getView().findViewById(R.id.pair_noti_stage1_left_height);
                TextView rightNick = (TextView) getView().findViewById(R.id.pair_detail_right_nick);
                ImageView rightIcon = (ImageView) getView().findViewById(R.id.pair_noti_stage1_right_icon);
                TextView rightAge = (TextView) getView().findViewById(R.id.pair_noti_stage1_right_age);
                TextView rightArea = (TextView) getView().findViewById(R.id.pair_noti_stage1_right_area);
                TextView rightCareer = (TextView) getView().findViewById(R.id.pair_noti_stage1_right_career);
                TextView rightHeight = (TextView) getView().findViewById(R.id.pair_noti_stage1_right_height);
                ImageView filterateIconVip=(ImageView) getView().findViewById(R.id.pair_noti_icon_vip);
                ImageView leftIconVip=(ImageView) getView().findViewById(R.id.pair_noti_stage1_left_icon_vip);
                ImageView rightIconVip=(ImageView) getView().findViewById(R.id.pair_noti_stage1_right_icon_vip);
                // Loads only a non-empty URL at 75dp square, with default_usericon passed for both
                // drawable arguments; otherwise the layout's image remains.
                if (!StringUtil.isEmpty(noti.getUserIcon())) {
                    PicassoUtil.loadAvatarImg(noti.getUserIcon(),filterateIcon,UIUtils.dip2px(75),UIUtils.dip2px(75),R.drawable.default_usericon,R.drawable.default_usericon);
                }
                // The click handler reads noti when it is tapped and opens the profile of
                // pidChecked.
                filterateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startHerSpaceActivity(String.valueOf(noti.getPidChecked()));
                    }
                });
                filterateNick.setText(noti.getNickName());
                // Only steps 1 to 4 change the badge; any other value leaves the layout
                // background.
                refresh(noti.getStep(),stepIcon);
                if (!StringUtil.isEmpty(noti.getUserIcon1())) {
                    PicassoUtil.loadAvatarImg(noti.getUserIcon1(),leftIcon,UIUtils.dip2px(113),UIUtils.dip2px(113),R.drawable.default_usericon,R.drawable.default_usericon);
                }
                leftNick.setText(noti.getNickName1());
                // The age number is concatenated between the label and the unit as is, so an age
                // of 0 shows as 0.
                leftAge.setText("年龄 : "+noti.getAge1()+"岁");
                leftArea.setText("地区 : "+noti.getArea1());
                // An empty industry shows a fixed placeholder instead of a bare label.
                if (StringUtil.isEmpty(noti.getIndustry1())) {
                    leftCareer.setText("职业 : 你猜吖");
                } else {
                    leftCareer.setText("职业 : "+noti.getIndustry1());
                }
                // A height of 0 counts as unknown and shows a placeholder; any other value is
                // shown as the raw number with no unit.
                if (noti.getHeight1() == 0) {
                    leftHeight.setText("身高 : 来问我吧");
                } else {
                    leftHeight.setText("身高 : "+noti.getHeight1());
                }
                if (!StringUtil.isEmpty(noti.getUserIcon2())) {
                    PicassoUtil.loadAvatarImg(noti.getUserIcon2(),rightIcon,UIUtils.dip2px(113),UIUtils.dip2px(113),R.drawable.default_usericon,R.drawable.default_usericon);
                }
                rightNick.setText(noti.getNickName2());
                rightAge.setText("年龄 : "+noti.getAge2()+"岁");
                rightArea.setText("地区 : "+noti.getArea2());
                if (StringUtil.isEmpty(noti.getIndustry2())) {
                    rightCareer.setText("职业 : 你猜吖");
                } else {
                    rightCareer.setText("职业 : "+noti.getIndustry2());
                }
                if (noti.getHeight2() == 0) {
                    rightHeight.setText("身高 : 来问我吧");
                } else {
                    rightHeight.setText("身高 : "+noti.getHeight2());
                }
                // Only one candidate avatar becomes clickable, and both cases open pidPk: rSort 1
                // wires the right avatar, rSort 2 wires the left. With any other rSort, neither
                // candidate avatar responds.
                if (noti.getrSort() == 1) {
                    rightIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startHerSpaceActivity(String.valueOf(noti.getPidPk()));
                        }
                    });
                } else if (noti.getrSort() == 2) {
                    leftIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startHerSpaceActivity(String.valueOf(noti.getPidPk()));
                        }
                    });
                }
                // Runs inside the noti != null branch, which setVip depends on because it reads
                // noti without a check.
                setVip(filterateIconVip,filterateNick,leftIconVip,leftNick,rightIconVip,rightNick);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind data is error!!");
            }
        } else {
            LogUtil.e(TAG, "the noti is null");
        }
    }
    //设置vip用户名变红色
    private void setVip(ImageView filterateIconVip,TextView filterateNick,ImageView leftIconVip,TextView leftNick,ImageView rightIconVip,TextView rightNick){
        if (noti.getVipLevel() > 0) {
            filterateIconVip.setVisibility(View.VISIBLE);
            filterateNick.setTextColor(getResources().getColor(R.color.color_F75555));
        } else {
            filterateIconVip.setVisibility(View.GONE);
        }
        if (noti.getVipLevel1() > 0) {
            leftIconVip.setVisibility(View.VISIBLE);
            leftNick.setTextColor(getResources().getColor(R.color.color_F75555));
        } else {
            leftIconVip.setVisibility(View.GONE);
        }
        if (noti.getVipLevel2() > 0) {
            rightIconVip.setVisibility(View.VISIBLE);
            rightNick.setTextColor(getResources().getColor(R.color.color_F75555));
        } else {
            rightIconVip.setVisibility(View.GONE);
        }
    }

    /**
     * Maps step 1 to 4 onto the four stage badge drawables by setting the ImageView background.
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

    //根据选择结果判断在左侧(-1)还是右侧(1)显示点赞动画，0为不显示
    private int leftOrRight() {
        // isChecked 1 and 3 map rSort 1 to the left (-1) and rSort 2 to the right (1); isChecked 2
        // and 0 invert this. For example, isChecked=2 with rSort=1 gives 1, the right button. Any
        // other isChecked or rSort keeps 0.
        int reourceId = 0;
        if (noti != null) {
            if (noti.getIsChecked() == 1) {
                if (noti.getrSort() == 1) {
                    reourceId = -1;
                } else if (noti.getrSort() == 2) {
                    reourceId = 1;
                }
            } else if (noti.getIsChecked() == 2) {
                if (noti.getrSort() == 1) {
                    reourceId = 1;
                } else if (noti.getrSort() == 2) {
                    reourceId = -1;
                }
            } else if (noti.getIsChecked() == 3) {
                if (noti.getrSort() == 1) {
                    reourceId = -1;
                } else if (noti.getrSort() == 2) {
                    reourceId = 1;
                }
            } else if (noti.getIsChecked() == 0) {
                if (noti.getrSort() == 1) {
                    reourceId = 1;
                } else if (noti.getrSort() == 2) {
                    reourceId = -1;
                }
                // For isChecked 0 a side is still chosen above, and the value is also logged.
                LogUtil.e(TAG, "the unexcept isChecked ="+noti.getIsChecked());
            }
        }
        return reourceId;
    }

    /**
     * The id travels as a String extra under "KEY_USERID"; callers convert numeric ids with
     * String.valueOf.
     */
    private void startHerSpaceActivity(String userId) {
        Intent intent = new Intent(getActivity(), HerSpaceActivity.class);
        intent.putExtra("KEY_USERID", userId);
        startActivity(intent);
    }

    /**
     * The chosen button is made visible first, then performClick runs its click handling as if the
     * user had tapped it; 0 or any other value shows nothing.
     */
    private void showLikeAnim() {
        switch (leftOrRight()) {
            case -1:
                leftLikeBtn.setVisibility(View.VISIBLE);
                leftLikeBtn.performClick();
                break;
            case 1:
                rightLikeBtn.setVisibility(View.VISIBLE);
                rightLikeBtn.performClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLikeAnimEnd() {
        // The end callback can arrive after the activity has started finishing or the fragment has
        // detached; in those cases the host is not notified.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (listener != null) {
                listener.onActionEnd();
            }
        }
    }
}
