/*
 * Shows the final pairing stage, with the current user's avatar beside the matched user. The
 * screen is driven by exactly one of two argument parcelables, "pair" or "noti"; when both or
 * neither are set, every branch falls through. The button or back runs startChat, which first
 * writes empty conversation rows and then goes one of two ways. For noti it asks
 * PairNotiConfirmSuccessPresenter to confirm and waits for the confirmSuccess callback; for pair
 * it updates the pair list and moves on at once. Both ways reach goNextPage, which shows a
 * progress dialog and has HasMoreMoneyPresenter send a first message. Its payIntercepte callback
 * then either opens ChatActivity and finishes the host, or shows an error toast.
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
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.model.bean.UserNotifyPairView;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.presenter.HasMoreMoneyPresenter;
import com.midenix.peanut.presenter.PairNotiConfirmSuccessPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IHasMoreMoneyView;
import com.midenix.peanut.view.PairNotiConfirmView;
import com.midenix.peanut.view.activityimpl.ChatActivity;

public class PairStage4CompleteFragment extends BaseFragment implements View.OnClickListener,PairNotiConfirmView,IHasMoreMoneyView {

    /**
     * Request code used when launching ChatActivity with startActivityForResult.
     */
    private static final int PAIR_STAGE4_REQUEST_CODE = 5;
    private PairStage4CompleteListener listener;

    /**
     * pair and noti are alternative sources. Code below tests pair!=null&&noti==null or the
     * reverse, so setting both makes the screen behave as if neither were set.
     */
    private UserRoundPairView pair;

    private UserNotifyPairView noti;

    private PairNotiConfirmSuccessPresenter mPresenter;

    private HasMoreMoneyPresenter moneyPresenter;

    private TextView mBtn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (PairStage4CompleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pair_stage4_complete, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            pair = getArguments().getParcelable("pair");
            noti = getArguments().getParcelable("noti");
        }
        // A failure while building the views is only printed, so the presenters below are still
        // created and the click path does not reach null presenters.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both presenters get this fragment as their view, which is how confirmSuccess and
        // payIntercepte get called back here.
        mPresenter = new PairNotiConfirmSuccessPresenter(this);
        moneyPresenter = new HasMoreMoneyPresenter(this);
    }

    private void initView() {
        ImageView myIcon = (ImageView) getView().findViewById(R.id.pair_stage4_complete_icon_right);
        ImageView myIconVip = (ImageView) getView().findViewById(R.id.pair_stage4_complete_icon_right_vip);
        ImageView selectedIcon = (ImageView) getView().findViewById(R.id.pair_stage4_complete_icon_left);
        ImageView view = (ImageView) getView().findViewById(R.id.pair_stage4_complete_icon_left_mask);
        ImageView selectedIconVip = (ImageView) getView().findViewById(R.id.pair_stage4_complete_icon_left_vip);
        TextView nick = (TextView) getView().findViewById(R.id.pair_stage4_complete_text);
        mBtn = (TextView) getView().findViewById(R.id.pair_stage4_complete_Btn);
        mBtn.setOnClickListener(this);
        // The right-hand avatar and VIP badge always come from the logged-in user held by the
        // application, whatever the arguments contain.
        String mIconUrl = MyApplication.getInstance().getUserView().getUserIcon();
        int vipLevel = MyApplication.getInstance().getUserView().getVipLevel();
        if (!StringUtil.isEmpty(mIconUrl)) {
            PicassoUtil.loadAvatarImg(mIconUrl, myIcon, UIUtils.dip2px(75), UIUtils.dip2px(75),
                    R.drawable.default_usericon, R.drawable.default_usericon);
        }
        if (vipLevel>0)
            myIconVip.setVisibility(View.VISIBLE);
        else
            myIconVip.setVisibility(View.GONE);
        // The partner is chosen as (1,0) to user 1, and (0,1) or (1,1) to user 2; the (1,1) case
        // is a separate if, not part of the chain. With (0,0), the left avatar and caption keep
        // their layout defaults.
        if (pair!=null&&noti==null) {
            if (pair != null) {
                if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 0) {
                    setIcon(selectedIcon, nick,selectedIconVip, pair.getUserIcon1(), pair.getNickName1(),pair.getVipLevel1());
                } else if (pair.getPidCheck1() == 0 && pair.getPidCheck2() == 1) {
                    setIcon(selectedIcon, nick,selectedIconVip, pair.getUserIcon2(), pair.getNickName2(),pair.getVipLevel2());
                }
                if(pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1) {
                    setIcon(selectedIcon, nick,selectedIconVip, pair.getUserIcon2(), pair.getNickName2(),pair.getVipLevel2());
                }
            }
        }else if(pair==null&&noti!=null){
            // A notification describes a single partner, so its fields are used directly with no
            // flag checks.
            setIcon(selectedIcon, nick,selectedIconVip, noti.getUserIcon(), noti.getNickName(),noti.getVipLevel());
        }
    }

    private void setIcon(ImageView selectedIcon,TextView nick,ImageView selectedIconVip, String userIcon, String nickName,int vipLevel) {
        if (!StringUtil.isEmpty(userIcon)) {
            PicassoUtil.loadAvatarImg(userIcon, selectedIcon, UIUtils.dip2px(75), UIUtils.dip2px(75),
                    R.drawable.default_usericon, R.drawable.default_usericon);
        }
        // The caption says pairing succeeded with the nickname, which is HTML-escaped; a null
        // nickname shows as "null".
        nick.setText(Html.fromHtml("与<font color='#fb5a62'>" + TextUtils.htmlEncode(String.valueOf(nickName)) + "</font>配对成功"));
        if(vipLevel>0)
            selectedIconVip.setVisibility(View.VISIBLE);
        else
            selectedIconVip.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pair_stage4_complete_Btn:
                // Nothing happens unless at least one source is set. When both are set, startChat
                // is still called, but each of its branches is skipped.
                if(pair!=null||noti!=null)
                    startChat();
                break;
            default:
                break;
        }
    }


    /**
     * Builds the inbox entry for the partner, using the same user choice as initView, and opens
     * ChatActivity with it under "key_inbox". For pair with flags (0,0), the entry carries only
     * the secret flag.
     */
    private void startChatActivity(){
        if(pair!=null&&noti==null){
            MessageInboxView inboxView = new MessageInboxView();
            inboxView.setIsSecret(pair.getIsSecret());
            if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 0) {
                //keep用户1
                inboxView.setReceiveId(String.valueOf(pair.getPid1()));
                inboxView.setReceiveIcon(pair.getUserIcon1());
                inboxView.setReceiveNickName(pair.getNickName1());
            } else if (pair.getPidCheck1() == 0 && pair.getPidCheck2() == 1) {
                //keep用户2
                inboxView.setReceiveId(String.valueOf(pair.getPid2()));
                inboxView.setReceiveIcon(pair.getUserIcon2());
                inboxView.setReceiveNickName(pair.getNickName2());
            } else if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1) {
                //keep用户2
                inboxView.setReceiveId(String.valueOf(pair.getPid2()));
                inboxView.setReceiveIcon(pair.getUserIcon2());
                inboxView.setReceiveNickName(pair.getNickName2());
            }
            //启动chat
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("key_inbox", inboxView);
            startActivityForResult(intent, PAIR_STAGE4_REQUEST_CODE);
        }else if(pair==null&&noti!=null){
            MessageInboxView inboxView = new MessageInboxView();
            inboxView.setIsSecret(noti.getIsSecret());
            // For a notification, the partner's id comes from getPidChecked, the same id
            // goNextPage checks later.
            inboxView.setReceiveId(String.valueOf(noti.getPidChecked()));
            inboxView.setReceiveIcon(noti.getUserIcon());
            inboxView.setReceiveNickName(noti.getNickName());
            //启动chat
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("key_inbox", inboxView);
            startActivityForResult(intent, PAIR_STAGE4_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "chat close !!!");
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 together with result 202 is passed on, as 202 to the host, which
        // is then finished; every other result is just logged.
        if (requestCode == 101 && resultCode == 202) {
            getActivity().setResult(202);
            getActivity().finish();
        }
    }

    public void onBack(){
        startChat();
    }

    public void startChat(){
        //插入一条空的消息，会话列表要显示
        createEmptyConversation();
        // The noti path continues only after confirmSuccess calls back, while the pair path calls
        // goNextPage right after updatePairList without waiting.
        if (pair==null&&noti!=null){
            LogUtil.i(TAG, "stage4 success from noti");
            if(mPresenter!=null)
                mPresenter.confirmUserNotify(noti);
        }else if(pair!=null&&noti==null) {
            mPresenter.updatePairList(pair);
            goNextPage();
        }
    }

    private void createEmptyConversation() {
        // Flags (1,1) insert two conversation rows, one per user, even though the chat opens with
        // user 2 only; (0,0) inserts none.
        if (pair!=null&&noti==null){
            if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 0) {
                insertEmptyConversation(String.valueOf(pair.getUserId()), String.valueOf(pair.getPid1()), pair.getUserIcon1(), pair.getNickName1());
            } else if (pair.getPidCheck1() == 0 && pair.getPidCheck2() == 1) {
                insertEmptyConversation(String.valueOf(pair.getUserId()), String.valueOf(pair.getPid2()), pair.getUserIcon2(), pair.getNickName2());
            } else if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1) {
                insertEmptyConversation(String.valueOf(pair.getUserId()), String.valueOf(pair.getPid1()), pair.getUserIcon1(), pair.getNickName1());
                insertEmptyConversation(String.valueOf(pair.getUserId()), String.valueOf(pair.getPid2()), pair.getUserIcon2(), pair.getNickName2());

            }
        }else if(pair==null&&noti!=null){
            insertEmptyConversation(String.valueOf(noti.getUserId()), String.valueOf(noti.getPidChecked()), noti.getUserIcon(), noti.getNickName());
        }
    }

    /**
     * Each row has the source's userId as sender, the partner as receiver, type "12" and the
     * current time. It is marked as created by this user, with the secret flag from getExt, and is
     * written through the activity's content resolver, so an activity must be attached.
     */
    private void insertEmptyConversation(String sendId, String reveivedId, String icon, String nick) {
        MessageView msgView = new MessageView();
        msgView.setMsgType("12");
        msgView.setSendTime(System.currentTimeMillis());
        msgView.setIsCreateByMyself(true);
        msgView.setSendId(sendId);
        msgView.setReceiveId(reveivedId);
        msgView.setAvatar(icon);
        msgView.setNickName(nick);
        msgView.setIsScreate(getExt());
        MessageContract.createConversation(msgView, getActivity().getContentResolver());
    }

    /**
     * Returns the isSecret value of whichever single source is set; both set or neither gives 0.
     */
    private int getExt(){
        if(pair!=null&&noti==null)
            return pair.getIsSecret();
        else if(pair==null&&noti!=null)
            return noti.getIsSecret();
        return 0;
    }

    @Override
    public void confirmSuccess(String userIcon,int vipLevel) {
        goNextPage();
    }

    @Override
    public void payIntercepte(int type) {
        // Types 1 and 2 both open the chat, then set result 2 on the host and finish it. Any other
        // type only shows a server-error toast, and the screen stays open.
        switch (type) {
            case 1:
                startChatActivity();
                getActivity().setResult(2);
                getActivity().finish();
                break;
            case 2:
                startChatActivity();
                getActivity().setResult(2);
                getActivity().finish();
                break;
            default:
                UIUtils.showToastSafe("服务器错误～～");
                break;
        }
    }

    private void goNextPage(){
        if(pair!=null&&noti==null) {
            // pid1 is used whenever pidCheck1 is 1, which includes (1,1); if neither flag is 1, no
            // dialog is shown and nothing is sent.
            if (pair.getPidCheck1() == 1) {
                checkUserHasMoney(pair.getPid1());
            } else if (pair.getPidCheck2() == 1) {
                checkUserHasMoney(pair.getPid2());
            }
        }else if (pair==null&&noti!=null){
            checkUserHasMoney(noti.getPidChecked());
        }
    }

    /**
     * 检测用户是否需要收费跳转
     */
    private void checkUserHasMoney(long receiveId){
        // The progress dialog goes up before the request, and nothing in this class dismisses it.
        DialogUtils.showProgressFragment(null, getActivity().getSupportFragmentManager());
        moneyPresenter.sendFirstMsg(null, 1, String.valueOf(receiveId), 1, 0);
    }

    /**
     * The host activity must implement this, or onAttach throws.
     */
    public interface PairStage4CompleteListener{
        void onChatWithTa();
    }

}
