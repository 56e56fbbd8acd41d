/*
 * Shows the third pairing stage, where the current user sees whose gift they received. In
 * onActivityCreated it reads a "pair" parcelable from the arguments and picks user 1 or user 2
 * from the pidCheck flags, falling back to the show field when both flags are set. It then fills
 * in the avatar, gift image, caption and VIP badge. Pressing the confirm button hands the pair to
 * the presenter and then calls the host activity's listener, while onBack calls only the listener.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.app.Activity;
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
import com.midenix.peanut.presenter.PairStage3ReciveGiftPresenter;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;

public class PairStage3ReceiveGiftFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the host activity, cast in onAttach; a host that does not implement the interface
     * makes attaching throw, so this is never left unset after a successful attach.
     */
    private PairStage3ReceiveGiftListener listener;

    /**
     * Stays null when there are no arguments or no "pair" entry; initView and onClick both check
     * for this before using it.
     */
    private UserRoundPairView pair;

    private PairStage3ReciveGiftPresenter mPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (PairStage3ReceiveGiftListener) activity;
        } catch (ClassCastException e) {
            // Rethrows the cast failure with the activity's name in the message, so attaching to
            // the wrong host fails at once instead of later at a click.
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pair_stage3_receive_gift, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // This runs after onCreateView has returned the inflated layout, so getView() in
            // initView below is non-null.
            pair = getArguments().getParcelable("pair");
        }
        mPresenter = new PairStage3ReciveGiftPresenter();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        ImageView icon = (ImageView) getView().findViewById(R.id.pair_stage3_gift_icon);
        TextView nick = (TextView) getView().findViewById(R.id.pair_stage3_gift_nick);
        ImageView gift = (ImageView) getView().findViewById(R.id.pair_stage3_gift);
        ImageView view = (ImageView) getView().findViewById(R.id.pair_stage3_gift_icon_mask);
        ImageView iconVip = (ImageView) getView().findViewById(R.id.pair_stage3_gift_icon_vip);
        getView().findViewById(R.id.pair_stage3_receive_gift_Btn).setOnClickListener(this);
        if (pair != null) {
            // Flag pairs map as (1,0) to user 1, (0,1) to user 2, and (1,1) to whichever user show
            // names (1 or 2). Any other combination, such as (0,0) or show 3, leaves the layout's
            // default views untouched.
            if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 0) {
                setIcon(icon, gift, nick,iconVip, pair.getUserIcon1(), pair.getGiftImg1(), pair.getNickName1(),pair.getVipLevel1());
            } else if (pair.getPidCheck1() == 0 && pair.getPidCheck2() == 1) {
                setIcon(icon, gift, nick,iconVip, pair.getUserIcon2(), pair.getGiftImg2(), pair.getNickName2(),pair.getVipLevel2());
            } else if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1) {
                //show用户1的数据
                if(pair.getShow()==1)
                    setIcon(icon, gift, nick,iconVip, pair.getUserIcon1(), pair.getGiftImg1(), pair.getNickName1(),pair.getVipLevel1());
                //show用户2的数据
                else if(pair.getShow()==2)
                    setIcon(icon, gift, nick,iconVip, pair.getUserIcon2(), pair.getGiftImg2(), pair.getNickName2(),pair.getVipLevel2());
            }
        } else {
            LogUtil.e(TAG, "the stage3 recive gift pair is null");
        }
    }


    private void setIcon(ImageView icon, ImageView gift, TextView nick,ImageView iconVip, String userIcon, String giftImg, String nickName,int vipLevel) {
        // An empty avatar URL skips loading, so the layout's own image stays; the avatar is
        // decoded at 113 by 113 dp.
        if (!StringUtil.isEmpty(userIcon)) {
            PicassoUtil.loadAvatarImg(userIcon, icon, UIUtils.dip2px(113), UIUtils.dip2px(113),
                    R.drawable.default_usericon, R.drawable.default_usericon);
        }
        // With a gift image, the image is loaded at 90 dp and the caption says the gift was
        // received. Without one, the caption says it was not received and the empty-gift drawable
        // is used. htmlEncode stops markup in the nickname from being rendered, and String.valueOf
        // turns a null nickname into the text "null".
        if (!StringUtil.isEmpty(giftImg)) {
            PicassoUtil.loadSourceImg(giftImg, gift, UIUtils.dip2px(90), UIUtils.dip2px(90), R.drawable.gift_emplty, R.drawable.gift_emplty);
            nick.setText(Html.fromHtml("你获得了<font color='#fb5a62'>" + TextUtils.htmlEncode(String.valueOf(nickName)) + "</font>的礼物"));
        } else {
            nick.setText(Html.fromHtml("你没有获得<font color='#fb5a62'>" + TextUtils.htmlEncode(String.valueOf(nickName)) + "</font>的礼物"));
            gift.setBackgroundResource(R.drawable.gift_emplty);
        }
        // Any positive level shows the badge; 0 or below uses GONE, so the badge takes no layout
        // space.
        if(vipLevel>0)
            iconVip.setVisibility(View.VISIBLE);
        else
            iconVip.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pair_stage3_receive_gift_Btn:
                // With no pair, the button does nothing at all, not even calling the listener.
                if (pair != null) {
                    // The gift is confirmed through the presenter before the host is told, so the
                    // host is notified only after the request has been handed off.
                    mPresenter.confirmRecivedGift(pair);
                    if(listener!=null)
                        listener.onAffirmGift();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Back only notifies the host; unlike the button, it never calls confirmRecivedGift.
     */
    public void onBack(){
        if (listener!=null)
            listener.onAffirmGift();
    }

    public interface PairStage3ReceiveGiftListener{
        void onAffirmGift();
    }
}
