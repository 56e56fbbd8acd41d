/*
 * Shows the result screen after a pairing stage ends and lets the user move on. onCreateView reads
 * either a pair or a notification from the arguments, and initView uses whichever one is present
 * to fill the left, centre and right avatar slots, the stage tag and the prompt text. The pair and
 * noti fields stay in use after binding: onClick, onBack and toUserInfoFilter branch on them
 * again. Calls run in order: onAttach stores the host as listener, onCreateView reads the
 * arguments, and onActivityCreated binds the views. The button and onBack either ask the host for
 * the second candidate of a pair or finish the host activity with STAGE1_RESULT_CODE.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.UserNotifyPairView;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IUpdateUserPairView;
import com.midenix.peanut.view.activityimpl.PairUploadAvatarActivity;

import java.util.Random;

public class PairStage1EndFragment extends BaseFragment implements View.OnClickListener,IUpdateUserPairView {
    private TextView mBtn;
    private UserRoundPairView pair;
    private PairStage1EndListener listener;
    /**
     * Result code set on the host activity just before it is finished, from both onClick and
     * onBack.
     */
    public static final int STAGE1_RESULT_CODE = 2;
    private UserNotifyPairView noti;
    /**
     * Read from the "icon" argument and used only in notification mode: non-empty puts a next user
     * in the right slot, empty shows a placeholder and a "wait" prompt.
     */
    private String rightUserIcon;
    /**
     * Read from the "vip" argument; it drives the right VIP badge only when rightUserIcon is
     * non-empty.
     */
    private int newVipLevel;

    /**
     * The host activity must implement this; showNextUser is called instead of finishing when both
     * candidates are checked and the first (show == 1) is on screen.
     */
    public interface PairStage1EndListener {
        void showNextUser();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails with ClassCastException when the activity does not implement the
            // listener, so attaching to any other activity throws here.
            listener = (PairStage1EndListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before inflation so initView sees them; a missing key leaves pair or
        // noti null and the int fields at 0, which hides the right VIP badge.
        if (getArguments() != null) {
            pair = getArguments().getParcelable("pair");
            noti = getArguments().getParcelable("noti");
            rightUserIcon = getArguments().getString("icon");
            newVipLevel = getArguments().getInt("vip");
        }
        return inflater.inflate(R.layout.fragment_pair_stage1_end, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView returned the inflated layout.
        initView(getView());
    }

    private void initView(View view) {
        mBtn = (TextView) view.findViewById(R.id.pair_stage1_grade_Btn);
        mBtn.setOnClickListener(this);

        RelativeLayout mRightIconLayout = (RelativeLayout) view.findViewById(R.id.pair_stage1_end_icon_right_layout);
        ImageView centerIcon = (ImageView) view.findViewById(R.id.pair_stage1_end_icon_center);
        ImageView mIcon = (ImageView) view.findViewById(R.id.pair_stage1_end_icon_left);
        ImageView rightIcon = (ImageView) view.findViewById(R.id.pair_stage1_end_icon_right);
        ImageView centerMask = (ImageView) view.findViewById(R.id.pair_stage1_end_icon_center_mask);
        ImageView rightMask = (ImageView) view.findViewById(R.id.pair_stage1_end_icon_right_mask);
        ImageView leftMask = (ImageView) view.findViewById(R.id.pair_stage1_end_icon_left_mask);
        ImageView centerIconVip = (ImageView) view.findViewById(R.id.pair_stage1_end_icon_center_vip);
        ImageView rightIconVip = (ImageView) view.findViewById(R.id.pair_stage1_end_icon_right_vip);
        ImageView mIconVip = (ImageView) view.findViewById(R.id.pair_stage1_end_icon_left_vip);

        TextView selectNick = (TextView) view.findViewById(R.id.pair_stage1_end_text);
        TextView promptText = (TextView) view.findViewById(R.id.pair_stage1_end_text2);

        // Defaults when no user view is loaded: no own avatar is loaded, sex -1 matches neither
        // placeholder background, and vipLevel 0 hides the own badge.
        String mIconUrl = null;
        int sex = -1;
        int vipLevel = 0;
        if (MyApplication.getInstance().getUserView() != null){
            mIconUrl = MyApplication.getInstance().getUserView().getUserIcon();
            sex = MyApplication.getInstance().getUserView().getSex();
            vipLevel = MyApplication.getInstance().getUserView().getVipLevel();
        }
        ImageView pairStepTag = (ImageView) view.findViewById(R.id.pair_stage1_end_tag);
        // Only one of pair and noti may be set: pair mode puts the current user left and the
        // chosen candidate centre, notification mode puts the current user centre and the sender
        // left. With both or neither set, nothing is bound and the layout defaults remain.
        if (pair != null && noti == null) {
            if (!StringUtil.isEmpty(mIconUrl)) {
                PicassoUtil.loadAvatarImg(mIconUrl, mIcon, UIUtils.dip2px(75), UIUtils.dip2px(75),R.drawable.default_usericon,R.drawable.default_usericon);
            }
            if (vipLevel > 0) {
                mIconVip.setVisibility(View.VISIBLE);
            } else {
                mIconVip.setVisibility(View.GONE);
            }
            // The pidCheck flags choose the candidate: 1/0 uses user 1, 0/1 uses user 2, and 1/1
            // defers to show (1 first, 2 second); any other combination leaves the centre slot and
            // text unset.
            if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 0) {
                setPairIcon(centerIcon, selectNick, centerIconVip, pair.getUserIcon1(), pair.getStep(), pair.getNickName1(),pair.getVipLevel1());
            } else if (pair.getPidCheck1() == 0
                    && pair.getPidCheck2() == 1) {
                setPairIcon(centerIcon, selectNick, centerIconVip, pair.getUserIcon2(), pair.getStep(), pair.getNickName2(),pair.getVipLevel2());
            } else if (pair.getPidCheck1() == 1
                    && pair.getPidCheck2() == 1) {
                if (pair.getShow() == 1) {
                    setPairIcon(centerIcon, selectNick, centerIconVip, pair.getUserIcon1(), pair.getStep(), pair.getNickName1(),pair.getVipLevel1());
                } else if (pair.getShow() == 2) {
                    setPairIcon(centerIcon, selectNick, centerIconVip, pair.getUserIcon2(), pair.getStep(), pair.getNickName2(),pair.getVipLevel2());
                }
            }
            // The tag shows the next stage, so step 1 loads pair_stage_2 and step 3 loads
            // pair_stage_4; step 4 or higher skips it.
            if (pair.getStep() < 4) {
                setTag(pair.getStep() + 1,pairStepTag);
            }
            // In pair mode sex 1 selects the female placeholder and sex 0 the male one; the
            // notification branch below maps the same values the other way round.
            if (sex == 1){
                mRightIconLayout.setBackgroundResource(R.drawable.pk_pair_who_female);
            } else if (sex == 0){
                mRightIconLayout.setBackgroundResource(R.drawable.pk_pair_who_male);
            }
            // The right slot holds no user in pair mode, so its badge is always hidden.
            rightIconVip.setVisibility(View.GONE);
        } else if (pair == null && noti != null) {

            if (!StringUtil.isEmpty(mIconUrl)) {
                // In notification mode the current user takes the larger 113dp centre slot, while
                // the sender and the next user get 75dp slots.
                PicassoUtil.loadAvatarImg(mIconUrl, centerIcon, UIUtils.dip2px(113), UIUtils.dip2px(113),R.drawable.default_usericon,R.drawable.default_usericon);
            }
            if (vipLevel > 0) {
                centerIconVip.setVisibility(View.VISIBLE);
            } else {
                centerIconVip.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(noti.getUserIcon())){
                PicassoUtil.loadAvatarImg(noti.getUserIcon(), mIcon, UIUtils.dip2px(75), UIUtils.dip2px(75),R.drawable.default_usericon,R.drawable.default_usericon);
            }
            if (noti.getVipLevel() > 0)
                mIconVip.setVisibility(View.VISIBLE);
            else
                mIconVip.setVisibility(View.GONE);

            // The next user's badge depends on newVipLevel, not on the notification's own vip
            // level.
            if (!StringUtil.isEmpty(rightUserIcon)) {
                PicassoUtil.loadAvatarImg(rightUserIcon, rightIcon, UIUtils.dip2px(75), UIUtils.dip2px(75),R.drawable.default_usericon,R.drawable.default_usericon);
                if (newVipLevel > 0) {
                    rightIconVip.setVisibility(View.VISIBLE);
                } else {
                    rightIconVip.setVisibility(View.GONE);
                }
            } else {
                if (sex == 1){
                    mRightIconLayout.setBackgroundResource(R.drawable.pk_pair_who_male);
                } else if (sex == 0){
                    mRightIconLayout.setBackgroundResource(R.drawable.pk_pair_who_female);
                }
                rightIconVip.setVisibility(View.GONE);
            }

            if (noti.getStep() < 4) {
                setTag(noti.getStep() + 1,pairStepTag);
            }
            // getStep names the following stage; for example noti step 2 gives "三", the third
            // stage.
            selectNick.setText(Html.fromHtml("第" + getStep(noti.getStep())
                    + "阶段将由你来选择"));

            // The prompt follows the same test as the right slot: ask for a preference if a next
            // user exists, otherwise tell the user to wait.
            if (!StringUtil.isEmpty(rightUserIcon))
                promptText.setText("你更喜欢谁呢?");
            else
                promptText.setText("等等下一条配对成功通知吧");
        }
    }

    /**
     * Binds one pair candidate into the 113dp centre slot, writes a sentence with the nickname in
     * red, and shows the badge when vipLevel is above 0; a null nickname becomes the text "null"
     * through String.valueOf.
     */
    private void setPairIcon(ImageView centerIcon, TextView selectNick, ImageView iconVip, String userIcon, int step, String nickName, int vipLevel) {
        if (!StringUtil.isEmpty(userIcon)) {
            PicassoUtil.loadAvatarImg(userIcon, centerIcon, UIUtils.dip2px(113), UIUtils.dip2px(113),R.drawable.default_usericon,R.drawable.default_usericon);
        }
        selectNick.setText(Html.fromHtml("第" + getStep(step)
                + "阶段将由<font color='#fb5a62'>" + TextUtils.htmlEncode(String.valueOf(nickName))
                + "</font>在你和另一位"));
        if (vipLevel > 0){
            iconVip.setVisibility(View.VISIBLE);
        } else{
            iconVip.setVisibility(View.GONE);
        }
    }

    /**
     * Only steps 2 to 4 have a tag image; any other value leaves the view's background as it is.
     */
    private void setTag(int step, ImageView pairStepTag) {
        switch (step){
            case 2:
                pairStepTag.setBackgroundResource(R.drawable.pair_stage_2);
                break;
            case 3:
                pairStepTag.setBackgroundResource(R.drawable.pair_stage_3);
                break;
            case 4:
                pairStepTag.setBackgroundResource(R.drawable.pair_stage_4);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pair_stage1_grade_Btn:
                // When both candidates are checked and the first is showing, the button flips show
                // to 2 and asks the host for the second candidate instead of finishing; show on
                // this pair object then stays 2, so a second click takes the finish path.
                if (pair != null && pair.getPidCheck1() == 1
                        && pair.getPidCheck2() == 1 && pair.getShow() == 1) {
                    pair.setShow(2);
                    if (listener != null) {
                        listener.showNextUser();
                    }
                } else {
                    // checkUserAvatar may start PairUploadAvatarActivity, and it runs before
                    // setResult and finish.
                    checkUserAvatar();
                    getActivity().setResult(STAGE1_RESULT_CODE);
                    getActivity().finish();
                }
                break;
        }
    }

    // Randomly prompts the user to upload an avatar, depending on the icon status.
    private void checkUserAvatar() {
        UserView userView = MyApplication.getInstance().getUserView();
        if (userView != null) {
            // nextInt(10) returns 0 to 9, so icon status -1 prompts on 3 or 9 (2 in 10, filter 0),
            // and status 1 with user level below 80 prompts on 3, 6 or 9 (3 in 10, filter 2);
            // other statuses never prompt.
            if (userView.getIconStatus() == -1) {
                Random random = new Random();
                int probabilityNum = random.nextInt(10);
                if (probabilityNum == 3 || probabilityNum == 9) {
                    toUserInfoFilter(0);
                }
            } else if (userView.getIconStatus() == 1 && userView.getUserLevel() < 80){
                Random random = new Random();
                int probabilityNum = random.nextInt(10);
                if (probabilityNum == 3 || probabilityNum == 6|| probabilityNum == 9) {
                    toUserInfoFilter(2);
                }
            }
        }
    }

    /**
     * Passes the filter tag and whichever of pair or noti this screen holds; in the both-checked,
     * show == 1 case it returns without starting anything, and with neither set only the tag is
     * sent.
     */
    private void toUserInfoFilter(int filterTag) {
        Intent intent = new Intent(getActivity(), PairUploadAvatarActivity.class);
        intent.putExtra("key_info_filter", filterTag);
        if (pair != null && noti == null){
            if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1 && pair.getShow() == 1){
                return;
            }else {
                intent.putExtra("pair", pair);
            }
        } else if (pair == null && noti != null){
            intent.putExtra("noti",noti);
        }
        startActivity(intent);
    }

    /**
     * Maps a step to the Chinese ordinal of the stage after it: 1 gives "二", 2 gives "三", 3 gives
     * "四"; other values return null.
     */
    public String getStep(int step) {
        switch (step) {
            case 1:
                return "二";
            case 2:
                return "三";
            case 3:
                return "四";
        }
        return null;
    }

    /**
     * Same branching as the button, but the finish path skips the random avatar prompt.
     */
    public void onBack() {
        if (pair != null && pair.getPidCheck1() == 1
                && pair.getPidCheck2() == 1 && pair.getShow() == 1) {
            pair.setShow(2);
            if (listener != null) {
                listener.showNextUser();
            }
        } else {
            getActivity().setResult(STAGE1_RESULT_CODE);
            getActivity().finish();
        }
    }

    @Override
    public void updateUserCallback(boolean updateSuccess) {

    }

    @Override
    public void showPayDialog() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
