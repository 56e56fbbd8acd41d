/*
 * Shows the end screen of the first pairing stage. It reads a round pair or a notification from
 * its arguments, then shows either the partner who chooses next or the current user's own avatar
 * with a stage prompt. On button press or back it either switches to the second partner or submits
 * the pair through UpdateUserPairPresenter. The presenter answers through updateUserCallback or
 * showPayDialog, and every outcome except a failed update finishes the host activity with
 * STAGE1_RESULT_CODE. A successful update may first open the avatar upload screen at random.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.model.bean.UserNotifyPairView;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.presenter.UpdateUserPairPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.util.UmsAgentManager;
import com.midenix.peanut.view.IUpdateUserPairView;
import com.midenix.peanut.view.activityimpl.PairUploadAvatarActivity;
import com.midenix.peanut.view.activityimpl.PayInterceptH5Activity;

import java.util.Random;

/**
 * Either pair or noti is expected in the arguments; when both or neither are present, initView
 * leaves the avatar and texts at their layout defaults.
 */
public class PairStage1NewEndFragment extends BaseFragment implements View.OnClickListener, IUpdateUserPairView {
    private TextView mBtn;
    private int newVipLevel;
    /**
     * Read by initView, onClick, onBack and toUserInfoFilter; onClick and onBack change its show
     * value from 1 to 2 before asking the host for the next user.
     */
    private UserRoundPairView pair;
    private UserNotifyPairView noti;
    /**
     * Only decides which prompt the notification branch of initView shows.
     */
    private String rightUserIcon;
    private PairStage1EndListener listener;
    private Activity mActivity;
    public static final int STAGE1_RESULT_CODE = 2;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so toUserInfoFilter can build its intent from the attached activity.
        mActivity = activity;
        try {
            // Fails at attach time with ClassCastException when the host does not implement
            // PairStage1EndListener.
            listener = (PairStage1EndListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read here, before inflation, so initView, which runs later from
        // onActivityCreated, already sees pair, noti and the icon.
        if (getArguments() != null) {
            pair = getArguments().getParcelable("pair");
            noti = getArguments().getParcelable("noti");
            rightUserIcon = getArguments().getString("icon");
            newVipLevel = getArguments().getInt("vip");
        }
        return inflater.inflate(R.layout.fragment_pair_stage1_new_end, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }

    private void initView(View view) {
        mBtn = (TextView) view.findViewById(R.id.pair_stage1_grade_Btn);
        mBtn.setOnClickListener(this);
        ImageView centerIcon = (ImageView) view.findViewById(R.id.pair_stage1_end_icon_center);
        ImageView centerIconVip = (ImageView) view.findViewById(R.id.pair_stage1_end_icon_center_vip);
        TextView selectNick = (TextView) view.findViewById(R.id.pair_stage1_end_text);
        TextView promptText = (TextView) view.findViewById(R.id.pair_stage1_end_text2);
        String mIconUrl = null;
        int vipLevel = 0;
        // With no user view, the icon URL stays null and vipLevel stays 0, so the notification
        // branch loads no avatar and hides the VIP badge.
        if (MyApplication.getInstance().getUserView() != null) {
            mIconUrl = MyApplication.getInstance().getUserView().getUserIcon();
            MyApplication.getInstance().getUserView().getSex();
            vipLevel = MyApplication.getInstance().getUserView().getVipLevel();
        }
        // The pidCheck flags pick the partner: 1/0 shows partner 1, 0/1 shows partner 2, and 1/1
        // lets show choose, 1 for partner 1 and 2 for partner 2; any other combination leaves the
        // views untouched.
        if (pair != null && noti == null) {
            if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 0) {
                setPairIcon(centerIcon, selectNick, centerIconVip, pair.getUserIcon1(), pair.getStep(), pair.getNickName1(), pair.getVipLevel1());
            } else if (pair.getPidCheck1() == 0 && pair.getPidCheck2() == 1) {
                setPairIcon(centerIcon, selectNick, centerIconVip, pair.getUserIcon2(), pair.getStep(), pair.getNickName2(), pair.getVipLevel2());
            } else if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1) {
                if (pair.getShow() == 1) {
                    setPairIcon(centerIcon, selectNick, centerIconVip, pair.getUserIcon1(), pair.getStep(), pair.getNickName1(), pair.getVipLevel1());
                } else if (pair.getShow() == 2) {
                    setPairIcon(centerIcon, selectNick, centerIconVip, pair.getUserIcon2(), pair.getStep(), pair.getNickName2(), pair.getVipLevel2());
                }
            }
        } else if (pair == null && noti != null) {
            // In the notification branch the screen shows the current user's own avatar and VIP
            // badge instead of a partner's.
            if (!StringUtil.isEmpty(mIconUrl)) {
                PicassoUtil.loadAvatarImg(mIconUrl, centerIcon, UIUtils.dip2px(113), UIUtils.dip2px(113), R.drawable.default_usericon, R.drawable.default_usericon);
            }
            if (vipLevel > 0) {
                centerIconVip.setVisibility(View.VISIBLE);
            } else {
                centerIconVip.setVisibility(View.GONE);
            }
            // The stage number comes from getStep, so a notification step of 2 yields "三" in the
            // text.
            selectNick.setText(Html.fromHtml("第" + getStep(noti.getStep()) + "阶段将由你来选择"));
            // The prompt depends only on whether an icon argument was passed and is not empty.
            if (!StringUtil.isEmpty(rightUserIcon)) {
                promptText.setText("你更喜欢谁呢?");
            } else {
                promptText.setText("等等下一条配对成功通知吧");
            }
        }

    }

    /**
     * Loads the avatar at 113 dp square with the default icon as placeholder and error image; an
     * empty URL leaves the image as laid out. The nickname is HTML-encoded, so markup inside it is
     * shown as plain text.
     */
    private void setPairIcon(ImageView centerIcon, TextView selectNick, ImageView iconVip, String userIcon, int step, String nickName, int vipLevel) {
        if (!StringUtil.isEmpty(userIcon)) {
            PicassoUtil.loadAvatarImg(userIcon, centerIcon, UIUtils.dip2px(113), UIUtils.dip2px(113), R.drawable.default_usericon, R.drawable.default_usericon);
        }
        selectNick.setText(Html.fromHtml("下一阶段将由" + "<font color='#fb5a62'>" + TextUtils.htmlEncode(String.valueOf(nickName)) + "</font>" + "来做选择"));
        if (vipLevel > 0) {
            iconVip.setVisibility(View.VISIBLE);
        } else {
            iconVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pair_stage1_grade_Btn:
                // When both partners are passed and the first is showing, the first press only
                // moves to the second partner; the pair is submitted only after that. onBack
                // follows the same rule.
                if (pair != null && pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1 && pair.getShow() == 1) {
                    pair.setShow(2);
                    if (listener != null) {
                        listener.showNextUser();
                    }
                } else {
                    updatePair();
                }
                break;
            default:
                break;
        }
    }

    private void updatePair() {
        // The progress dialog is shown before the request; the result arrives later through
        // updateUserCallback or showPayDialog.
        DialogUtils.showProgressFragment(null, getFragmentManager());
        UpdateUserPairPresenter presenter = new UpdateUserPairPresenter(this);
        presenter.updateUserPair(pair);
    }

    private void afterUpdatePair() {
        // The avatar check runs before the activity finishes, so any upload screen is started
        // first.
        checkUserAvatar();
        if (getActivity() != null) {
            getActivity().setResult(STAGE1_RESULT_CODE);
            getActivity().finish();
        }
    }

    private void checkUserAvatar() {
        UserView userView = MyApplication.getInstance().getUserView();
        if (userView != null) {
            // nextInt(10) gives 0 to 9, so matching 3 or 9 happens in 2 of 10 draws, about 20
            // percent; this case passes filter tag 0.
            if (userView.getIconStatus() == -1) {
                Random random = new Random();
                int probabilityNum = random.nextInt(10);
                if (probabilityNum == 3 || probabilityNum == 9) {
                    toUserInfoFilter(0);
                }
            } else if (userView.getIconStatus() == 1 && userView.getUserLevel() < 80) {
                Random random = new Random();
                int probabilityNum = random.nextInt(10);
                if (probabilityNum == 3 || probabilityNum == 6 || probabilityNum == 9) {
                    toUserInfoFilter(2);
                }
            }
        }
    }

    private void toUserInfoFilter(int filterTag) {
        Intent intent = new Intent(mActivity, PairUploadAvatarActivity.class);
        intent.putExtra("key_info_filter", filterTag);
        // Passes the pair or the notification on to the upload screen; when both partners are
        // passed and the first is still showing, no screen is started.
        if (pair != null && noti == null) {
            if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1 && pair.getShow() == 1) {
                return;
            }
            intent.putExtra("pair", pair);
        } else if (pair == null && noti != null) {
            intent.putExtra("noti", noti);
        }
        startActivity(intent);
    }

    /**
     * 获取当前阶段
     */
    public String getStep(int step) {
        // Returns the numeral one past the given step, so 1 gives "二", 2 gives "三" and 3 gives
        // "四"; any other value returns null.
        String s = null;
        switch (step) {
            case 1:
                s = "二";

                break;
            case 2:
                s = "三";
                break;
            case 3:
                s = "四";
                break;
        }
        return s;
    }

    /**
     * Implemented by the host activity to switch the screen to the second partner of a pair.
     */
    public interface PairStage1EndListener {
        void showNextUser();
    }

    /**
     * Same decision as the button: first switch from partner 1 to partner 2 when both are passed,
     * otherwise submit the pair.
     */
    public void onBack() {
        if (pair != null && pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1 && pair.getShow() == 1) {
            pair.setShow(2);
            if (listener != null) {
                listener.showNextUser();
            }
        } else {
            updatePair();
        }
    }


    @Override
    public void updateUserCallback(boolean b) {
        // On failure only a toast is shown and the fragment stays, so the user can press the
        // button again to retry.
        if (b) {
            afterUpdatePair();
        } else {
            UIUtils.showToastSafe("服务异常,再试一次");
        }
    }

    @Override
    public void showPayDialog() {
        // Wording depends on the sex of the user returned by getUser_2, 0 giving one form and any
        // other value the other; with no user a neutral form is used.
        User user = MyApplication.getInstance().getUser_2();
        String content = getString(R.string.pay_prompt_select_one, "Ta们", "Ta们");
        if (user != null) {
            if (user.getSex() == 0) {
                content = getString(R.string.pay_prompt_select_one, "妹子", "妹子");
            } else {
                content = getString(R.string.pay_prompt_select_one, "汉子", "汉子");
            }
        }
        DialogUtils.showDialogFragment(content,
                "去点赞", getResources().getString(R.string.pay_prompt_btn_text), new DialogUtils.MyDialogListener2() {
                    @Override
                    public void onCancel() {
                        // Cancelling the pay prompt still ends the stage with STAGE1_RESULT_CODE.
                        getActivity().setResult(STAGE1_RESULT_CODE);
                        getActivity().finish();
                    }

                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        // The pay page is started for result with request code 106, and
                        // onActivityResult then finishes the stage.
                        Intent intent = new Intent(getActivity(), PayInterceptH5Activity.class);
                        startActivityForResult(intent, 106);
                        UmsAgentManager.openStore("pair");
                    }
                },
                getFragmentManager());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes the host with STAGE1_RESULT_CODE for every request and result code, so
        // returning from the pay page always ends this stage.
        getActivity().setResult(STAGE1_RESULT_CODE);
        getActivity().finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

}
