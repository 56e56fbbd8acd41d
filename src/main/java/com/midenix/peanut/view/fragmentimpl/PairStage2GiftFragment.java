/*
 * Shows the second-stage gift prompt for one partner of a round pair and lets the user open the
 * gift screen or skip. The partner is chosen from the pair's pidCheck flags and show value, in the
 * same way for the shown avatar and for the extras sent to GiftAvtivity. Skipping, and a gift
 * result with code 4, both tell the host through onJumpSendGift; the host must implement
 * PairStage2GiftListener. Back moves from the first to the second partner when both are passed,
 * otherwise it finishes the host with STAGE1_RESULT_CODE.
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
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.activityimpl.GiftAvtivity;

public class PairStage2GiftFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Matched in onActivityResult to recognise the return from the gift screen.
     */
    private static final int PAIR_GITF_REQUEST_CODE = 1;
    private UserRoundPairView pair;
    public static final int STAGE1_RESULT_CODE = 2;
    private PairStage2GiftListener listener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with ClassCastException when the host does not implement
            // PairStage2GiftListener.
            listener = (PairStage2GiftListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pair_stage2_gift, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pair is read after the view exists and just before initView, which needs it.
        if (getArguments() != null) {
            pair = getArguments().getParcelable("pair");
        }
        initView();
    }


    private void initView() {
        getView().findViewById(R.id.pair_stage2_gift_sendbtn).setOnClickListener(this);
        getView().findViewById(R.id.pair_stage2_gift_nobtn).setOnClickListener(this);
        ImageView icon = (ImageView) getView().findViewById(R.id.pair_stage2_gift_icon);
        ImageView view = (ImageView) getView().findViewById(R.id.pair_stage2_gift_icon_mask);
        ImageView iconVip = (ImageView) getView().findViewById(R.id.pair_stage2_gift_icon_vip);
        TextView nick = (TextView) getView().findViewById(R.id.pair_stage2_gift_text);
        // pidCheck 1/0 shows partner 1, 0/1 shows partner 2, and 1/1 uses show, where 1 means
        // partner 1 and 2 means partner 2; with no pair or any other combination the views keep
        // their layout defaults.
        if (pair != null) {
            if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 0) {
                setIcon(icon, nick, iconVip, pair.getUserIcon1(), pair.getNickName1(), pair.getVipLevel1());
            } else if (pair.getPidCheck1() == 0 && pair.getPidCheck2() == 1) {
                setIcon(icon, nick, iconVip, pair.getUserIcon2(), pair.getNickName2(), pair.getVipLevel2());
            } else if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1) {
                if (pair.getShow() == 1) {
                    setIcon(icon, nick, iconVip, pair.getUserIcon1(), pair.getNickName1(), pair.getVipLevel1());
                } else if (pair.getShow() == 2) {
                    setIcon(icon, nick, iconVip, pair.getUserIcon2(), pair.getNickName2(), pair.getVipLevel2());
                }
            }

        }
    }

    /**
     * Loads the avatar at 179 dp square with the default icon as placeholder and error image; an
     * empty URL leaves the image unchanged.
     */
    private void setIcon(ImageView icon, TextView nick, ImageView iconVip, String userIcon, String nickName, int vipLevel) {
        if (!StringUtil.isEmpty(userIcon)) {
            PicassoUtil.loadAvatarImg(userIcon, icon, UIUtils.dip2px(179), UIUtils.dip2px(179), R.drawable.default_usericon, R.drawable.default_usericon);
        }
        // The nickname is HTML-encoded before being placed in the highlighted font tag, so markup
        // in a nickname cannot change the text's styling.
        nick.setText(Html.fromHtml("给" + "<font color='#fb5a62'>" + TextUtils.htmlEncode(String.valueOf(nickName)) + "</font>" + "送一个礼物吧"));
        if (vipLevel > 0) {
            iconVip.setVisibility(View.VISIBLE);
        } else {
            iconVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pair_stage2_gift_sendbtn:
                openGiftStore();
                break;
            case R.id.pair_stage2_gift_nobtn:
                // Skipping hands control straight to the host without opening the gift screen.
                if (listener != null) {
                    listener.onJumpSendGift();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 赠送礼物
     */
    private void openGiftStore() {
        Intent giftIntent = new Intent(getActivity(), GiftAvtivity.class);
        // The whole pair is always attached; the id, nickname and icon extras are added only when
        // one of the partner branches below matches, and the id is sent as a string.
        giftIntent.putExtra("pair", pair);
        if (pair != null) {
            if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 0) {
                giftIntent.putExtra("KEY_LOOKUSERID", String.valueOf(pair.getPid1()));
                giftIntent.putExtra("KEY_LOOKUSER_NICKNAME", pair.getNickName1());
                giftIntent.putExtra("KEY_LOOKUSERICON", pair.getUserIcon1());
            } else if (pair.getPidCheck1() == 0 && pair.getPidCheck2() == 1) {
                giftIntent.putExtra("KEY_LOOKUSERID", String.valueOf(pair.getPid2()));
                giftIntent.putExtra("KEY_LOOKUSER_NICKNAME", pair.getNickName2());
                giftIntent.putExtra("KEY_LOOKUSERICON", pair.getUserIcon2());
            } else if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1) {
                if (pair.getShow() == 1) {
                    giftIntent.putExtra("KEY_LOOKUSERID", String.valueOf(pair.getPid1()));
                    giftIntent.putExtra("KEY_LOOKUSER_NICKNAME", pair.getNickName1());
                    giftIntent.putExtra("KEY_LOOKUSERICON", pair.getUserIcon1());
                } else if (pair.getShow() == 2) {
                    giftIntent.putExtra("KEY_LOOKUSERID", String.valueOf(pair.getPid2()));
                    giftIntent.putExtra("KEY_LOOKUSER_NICKNAME", pair.getNickName2());
                    giftIntent.putExtra("KEY_LOOKUSERICON", pair.getUserIcon2());
                }
            }
        }
        // The result comes back to onActivityResult with this request code.
        startActivityForResult(giftIntent, PAIR_GITF_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 4 from the gift screen advances the stage. When the first of two
        // partners is showing, its score1 is taken from the result, defaulting to 0, before the
        // host moves on.
        if (requestCode == PAIR_GITF_REQUEST_CODE && resultCode == 4) {
            if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1 && pair.getShow() == 1) {
                pair.setScore1(data.getIntExtra("score1", 0));
            }
            listener.onJumpSendGift();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBack() {
        // With both partners passed and the first showing, back switches to partner 2 by setting
        // show to 2; otherwise it ends the stage.
        if (pair != null && pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1 && pair.getShow() == 1) {
            pair.setShow(2);
            if (listener != null) {
                listener.showNextUser();
            }
        } else {
            getActivity().setResult(STAGE1_RESULT_CODE);
            getActivity().finish();
        }
    }

    public interface PairStage2GiftListener {
        void showNextUser();

        void onJumpSendGift();
    }
}
