/*
 * Shows the last step of a pairing flow: the current user's avatar next to the chosen partner's,
 * taken from a pair or a notification argument, and a button whose text depends on a balance check
 * that starts once the views are filled. Most branches act only when exactly one of pair and noti
 * is non-null. Tapping the button or calling onBack runs startChat. startChat writes empty
 * conversations to the local message store. For a notification it then asks the presenter to
 * confirm it, and confirmSuccess continues the flow; for a pair it updates the pair list and
 * continues at once. goNextPage asks the money presenter to send a first message, and the
 * payIntercepte callback opens ChatActivity and finishes the host activity with result 2.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.midenix.peanut.view.IHasMoreMoneyNewView;
import com.midenix.peanut.view.PairNotiConfirmView;
import com.midenix.peanut.view.activityimpl.ChatActivity;

public class PairStage4NewCompleteFragment extends BaseFragment implements View.OnClickListener, PairNotiConfirmView, IHasMoreMoneyNewView {
    private PairStage4CompleteListener listener;
    /**
     * Pair and noti come from the fragment arguments; every flow branch checks both for null and
     * treats them as exclusive.
     */
    private UserRoundPairView pair;
    private UserNotifyPairView noti;
    private TextView nick;
    private TextView btn;
    /**
     * Request code that startChatActivity passes to startActivityForResult when it opens
     * ChatActivity.
     */
    private final static int PAIR_STAGE4_REQUEST_CODE = 5;
    private PairNotiConfirmSuccessPresenter mPresenter;
    private HasMoreMoneyPresenter moneyPresenter;

    public PairStage4NewCompleteFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement PairStage4CompleteListener; any other host makes
            // attaching fail with a ClassCastException whose message starts with the activity's
            // toString.
            listener = (PairStage4CompleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pair_stage4_new_complete, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments both stay null, so only the user's own avatar is filled and the button
        // does nothing.
        if (getArguments() != null) {
            pair = getArguments().getParcelable("pair");
            noti = getArguments().getParcelable("noti");
        }

        //圈圈配对谁先开口 成功后回调
        mPresenter = new PairNotiConfirmSuccessPresenter(this);
        moneyPresenter = new HasMoreMoneyPresenter(this);
        // initView needs the inflated view. Any exception is printed and swallowed, and the
        // balance check at the end of initView is then skipped.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the avatars, the nickname text and the button, then starts the balance check that
     * decides what the text and the button say.
     */
    private void initView() {
        ImageView myIcon = (ImageView) getView().findViewById(R.id.pair_stage4_complete_icon_right);
        ImageView myIconVip = (ImageView) getView().findViewById(R.id.pair_stage4_complete_icon_right_vip);
        ImageView selectedIcon = (ImageView) getView().findViewById(R.id.pair_stage4_complete_icon_left);
        ImageView view = (ImageView) getView().findViewById(R.id.pair_stage4_complete_icon_left_mask);
        ImageView selectedIconVip = (ImageView) getView().findViewById(R.id.pair_stage4_complete_icon_left_vip);
        nick = (TextView) getView().findViewById(R.id.pair_stage4_complete_text);
        btn = (TextView) getView().findViewById(R.id.pair_stage4_complete_Btn);
        btn.setOnClickListener(this);

        // The right-hand avatar is the logged-in user from MyApplication, loaded at 75dp square
        // with the default icon as both placeholder and error image.
        String mIconUrl = MyApplication.getInstance().getUserView().getUserIcon();
        int vipLevel = MyApplication.getInstance().getUserView().getVipLevel();
        if (!StringUtil.isEmpty(mIconUrl)) {
            PicassoUtil.loadAvatarImg(mIconUrl, myIcon, UIUtils.dip2px(75), UIUtils.dip2px(75), R.drawable.default_usericon, R.drawable.default_usericon);
        }
        // The VIP badge shows for any level above 0; 0 or a negative value hides it.
        if (vipLevel > 0) {
            myIconVip.setVisibility(View.VISIBLE);
        } else {
            myIconVip.setVisibility(View.GONE);
        }

        // The pidCheck flags mark which candidate was chosen: 1/0 shows candidate 1, and 0/1 or
        // 1/1 shows candidate 2. With 0/0 the left avatar keeps its layout default.
        if (pair != null && noti == null) {
            // 只选择了一个
            if (pair != null) {
                if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 0) {
                    setIcon(selectedIcon, nick, selectedIconVip, pair.getUserIcon1(), pair.getNickName1(), pair.getVipLevel1());
                } else if (pair.getPidCheck1() == 0 && pair.getPidCheck2() == 1) {
                    setIcon(selectedIcon, nick, selectedIconVip, pair.getUserIcon2(), pair.getNickName2(), pair.getVipLevel2());
                }
                // 两个都选择了
                if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1) {
                    setIcon(selectedIcon, nick, selectedIconVip, pair.getUserIcon2(), pair.getNickName2(), pair.getVipLevel2());
                }
            }
        } else if (pair == null && noti != null) {
            setIcon(selectedIcon, nick, selectedIconVip, noti.getUserIcon(), noti.getNickName(), noti.getVipLevel());
        }
        // Runs last because isHasMoney writes into nick and btn, which must already be bound.
        isUserhasMoney();
    }

    private void isUserhasMoney() {
        //判断用户余额是否足够
        if (moneyPresenter != null) {
            // Shows a progress dialog, then starts the balance query and passes this fragment as
            // the callback.
            DialogUtils.showProgressFragment(null, getActivity().getSupportFragmentManager());
            moneyPresenter.hasMoneyWithDiffCallBack(this);
        }
    }

    /**
     * Fills the partner avatar the same way as the user's own (75dp, default icon) and toggles the
     * partner's VIP badge by vipLevel > 0.
     */
    private void setIcon(ImageView selectedIcon, TextView nick, ImageView selectedIconVip, String userIcon, String nickName, int vipLevel) {
        if (!StringUtil.isEmpty(userIcon)) {
            PicassoUtil.loadAvatarImg(userIcon, selectedIcon, UIUtils.dip2px(75), UIUtils.dip2px(75), R.drawable.default_usericon, R.drawable.default_usericon);
        }
        if (vipLevel > 0) {
            selectedIconVip.setVisibility(View.VISIBLE);
        } else {
            selectedIconVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pair_stage4_complete_Btn:
                // Ignores the tap when neither argument is set.
                if (pair != null || noti != null) {
                    startChat();
                }
                break;
        }
    }

    //开始聊天
    private void startChatActivity() {
        // Picks the receiver with the same rules as the avatar, so 1/1 opens candidate 2. With 0/0
        // the inbox carries only the secret flag but ChatActivity is still started.
        if (pair != null && noti == null) {
            MessageInboxView inboxView = new MessageInboxView();
            inboxView.setIsSecret(pair.getIsSecret());
            if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 0) {
                inboxView.setReceiveId(String.valueOf(pair.getPid1()));
                inboxView.setReceiveIcon(pair.getUserIcon1());
                inboxView.setReceiveNickName(pair.getNickName1());
            } else if (pair.getPidCheck1() == 0 && pair.getPidCheck2() == 1) {
                inboxView.setReceiveId(String.valueOf(pair.getPid2()));
                inboxView.setReceiveIcon(pair.getUserIcon2());
                inboxView.setReceiveNickName(pair.getNickName2());
            } else if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1) {
                // 如果两个都选择了默认跳转到第二个的聊天窗口
                inboxView.setReceiveId(String.valueOf(pair.getPid2()));
                inboxView.setReceiveIcon(pair.getUserIcon2());
                inboxView.setReceiveNickName(pair.getNickName2());

            }
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("key_inbox", inboxView);
            startActivityForResult(intent, PAIR_STAGE4_REQUEST_CODE);
        } else if (pair == null && noti != null) {
            MessageInboxView inboxView = new MessageInboxView();
            inboxView.setIsSecret(noti.getIsSecret());
            inboxView.setReceiveId(String.valueOf(noti.getPidChecked()));
            inboxView.setReceiveIcon(noti.getUserIcon());
            inboxView.setReceiveNickName(noti.getNickName());
            // In the notification branch the chat opens only while the fragment is added; the pair
            // branch does not check this.
            if (isAdded()) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("key_inbox", inboxView);
                startActivityForResult(intent, PAIR_STAGE4_REQUEST_CODE);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "chat close !!!");
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 101 with result code 202: it passes 202 up to the host and
        // finishes it. Every other result only logs.
        if (requestCode == 101 && resultCode == 202) {
            getActivity().setResult(202);
            getActivity().finish();
        }
    }

    //返回时同样开始聊天
    public void onBack() {
        // Leaving the screen starts the same chat flow as the button.
        startChat();
    }

    //开始聊天
    public void startChat() {
        // Conversations are written before any network step, so they exist even if the later
        // confirmation or balance check fails.
        createEmptyConversation();
        if (pair == null && noti != null) {
            //配对通知成功接口
            LogUtil.i(TAG, "stage4 success from noti");
            if (mPresenter != null) {
                mPresenter.confirmUserNotify(noti);
            }
        } else if (pair != null && noti == null) {
            // In the pair branch the next step does not wait for the list update to answer.
            mPresenter.updatePairList(pair);
            goNextPage();
        }
    }

    //建立空会话
    private void createEmptyConversation() {
        // With 1/1 it writes two conversations, one per candidate, with the pair's userId as
        // sender. With 0/0 it writes none.
        if (pair != null && noti == null) {
            if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 0) {
                insertEmptyConversation(String.valueOf(pair.getUserId()), String.valueOf(pair.getPid1()), pair.getUserIcon1(), pair.getNickName1());
            } else if (pair.getPidCheck1() == 0 && pair.getPidCheck2() == 1) {
                insertEmptyConversation(String.valueOf(pair.getUserId()), String.valueOf(pair.getPid2()), pair.getUserIcon2(), pair.getNickName2());
            } else if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1) {
                // 创建两个会话
                insertEmptyConversation(String.valueOf(pair.getUserId()), String.valueOf(pair.getPid1()), pair.getUserIcon1(), pair.getNickName1());
                insertEmptyConversation(String.valueOf(pair.getUserId()), String.valueOf(pair.getPid2()), pair.getUserIcon2(), pair.getNickName2());
            }
        } else if (pair == null && noti != null) {
            insertEmptyConversation(String.valueOf(noti.getUserId()), String.valueOf(noti.getPidChecked()), noti.getUserIcon(), noti.getNickName());
        }
    }

    //建立空会话message 列表
    private void insertEmptyConversation(String sendId, String reveivedId, String icon, String nick) {
        // Builds a local conversation seed stamped with the current time and marked as created by
        // this user. Its secret flag comes from getExt, and it is written through the host
        // activity's ContentResolver, so an attached activity is required.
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

    private int getExt() {
        int isSecret;
        // Follows the same exclusive rule as elsewhere: a pair with isSecret 1 gives 1, and when
        // both or neither argument is set it gives 0.
        if (pair != null && noti == null) {
            isSecret = pair.getIsSecret();
        } else if (pair == null && noti != null) {
            isSecret = noti.getIsSecret();
        } else {
            isSecret = 0;
        }
        return isSecret;
    }

    /**
     * The icon and VIP level sent back by the confirmation are not used; only the next step is
     * triggered.
     */
    @Override
    public void confirmSuccess(String userIcon, int vipLevel) {
        goNextPage();
    }

    @Override
    public void payIntercepte(int type) {
        // Types 1 and 2 both open the chat, set result 2 on the host and finish it. Any other type
        // shows a server-error toast and leaves the screen open.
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

    private void goNextPage() {
        // 根据选中状态决定向谁发起校验
        if (pair != null && noti == null) {
            // pidCheck1 is tested first, so with both candidates checked the first message targets
            // pid1.
            if (pair.getPidCheck1() == 1) {
                checkUserHasMoney(pair.getPid1());
            } else if (pair.getPidCheck2() == 1) {
                checkUserHasMoney(pair.getPid2());
            }
        } else if (pair == null && noti != null) {
            checkUserHasMoney(noti.getPidChecked());
        }
    }

    //校验用户是否有足够余额发起单聊
    private void checkUserHasMoney(long receiveId) {
        // The progress dialog appears only while attached, but the request is sent either way.
        if (isAdded()) {
            DialogUtils.showProgressFragment(null, getActivity().getSupportFragmentManager());
        }
        moneyPresenter.sendFirstMsg(null, 1, String.valueOf(receiveId),
                1, 0);
    }

    @Override
    public void isHasMoney(boolean hasMoney) {
        // The text and button are revealed only here, and their wording depends on whether the
        // balance is enough.
        nick.setVisibility(View.VISIBLE);
        btn.setVisibility(View.VISIBLE);
        if (hasMoney) {
            nick.setText(R.string.complete_text_with_money);
            btn.setText("去聊天");
        } else {
            nick.setText(R.string.complete_text_with_nomoney);
            btn.setText("去回答问题");
        }
    }


    /**
     * Callback contract the host activity must implement so that onAttach can cast it.
     */
    public interface PairStage4CompleteListener {
        void onChatWithTa();
    }
}
