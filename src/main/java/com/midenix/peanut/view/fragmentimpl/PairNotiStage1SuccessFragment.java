/*
 * Shows a successful pair result: the other user's avatar, their escaped nickname in colored HTML,
 * and a VIP badge. The host activity must implement PairNotiStage1SuccessListener, which onAttach
 * checks. The button, onBack and a return from the chat screen (request 101) each ask
 * PairNotiConfirmSuccessPresenter to confirm the notification. Its confirmSuccess callback may
 * randomly open the avatar upload screen, then sets result code 2 and finishes the activity.
 * payIntercepte, part of IHasMoreMoneyView, opens the chat with the paired user for results 1 and
 * 2.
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
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.model.bean.UserNotifyPairView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.presenter.HasMoreMoneyPresenter;
import com.midenix.peanut.presenter.PairNotiConfirmSuccessPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IHasMoreMoneyView;
import com.midenix.peanut.view.PairNotiConfirmView;
import com.midenix.peanut.view.activityimpl.ChatActivity;
import com.midenix.peanut.view.activityimpl.PairUploadAvatarActivity;

import java.util.Random;

public class PairNotiStage1SuccessFragment extends BaseFragment implements View.OnClickListener , PairNotiConfirmView,IHasMoreMoneyView{

	/**
	 * Result code handed to the host activity just before it finishes, after a confirmed
	 * notification.
	 */
	public static final int STAGE1_RESULT_CODE = 2;
	private UserNotifyPairView noti;
	private PairNotiConfirmSuccessPresenter mPresenter;
	private HasMoreMoneyPresenter moneyPresenter;
	private PairNotiStage1SuccessListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {  
			// The cast fails at attach time, not later, when the host does not implement the
			// listener.
			listener = (PairNotiStage1SuccessListener) activity;  
	    } catch (ClassCastException e) {  
	        throw new ClassCastException(activity.toString()  
	                + " must implement OnHeadlineSelectedListener");  
	    }
	    
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pair_noti_stage1_success, container, false);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null)
			noti = (UserNotifyPairView) getArguments().getParcelable("noti");
		mPresenter = new PairNotiConfirmSuccessPresenter(this);
		moneyPresenter = new HasMoreMoneyPresenter(this);
		initView();
	}
	
	private void initView() {
		ImageView icon = (ImageView) getView().findViewById(R.id.pair_noti_stage2_success_icon);
		TextView nick = (TextView) getView().findViewById(R.id.pair_noti_stage2_success_text);
		ImageView view = (ImageView) getView().findViewById(R.id.pair_noti_stage2_success_icon_mask);
		ImageView iconVip = (ImageView) getView().findViewById(R.id.pair_noti_stage2_success_icon_vip);
		// The VIP badge is shown only when the VIP level is above 0; otherwise it is removed from
		// the layout.
		setVip(iconVip);
		
		getView().findViewById(R.id.pair_noti_stage2_success_btn).setOnClickListener(this);
		
		if (noti != null) {
			// An empty icon string skips loading and leaves the layout's image. Otherwise the
			// avatar loads at 179 dp square, with the default icon as placeholder and as error
			// image.
			if (!StringUtil.isEmpty(noti.getUserIcon())) 
			 PicassoUtil.loadAvatarImg(noti.getUserIcon(),
					icon, UIUtils.dip2px(179), UIUtils.dip2px(179), 
					R.drawable.default_usericon,
					R.drawable.default_usericon);
			
			// The nickname is HTML-escaped before it goes inside the font tag, so a '<' in a name
			// shows as text, not markup. String.valueOf turns a null nickname into "null".
			nick.setText(Html.fromHtml("<font color='#fb5a62'>"+TextUtils.htmlEncode(String.valueOf(noti.getNickName()))+"</font>刚刚忍不住喜欢了你呦!"));
		}
				
	}
	private void setVip(ImageView iconVip) {
		if(noti.getVipLevel()>0){
			iconVip.setVisibility(View.VISIBLE);
		}else{
			iconVip.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pair_noti_stage2_success_btn:
			if (mPresenter != null) {
				mPresenter.confirmUserNotify(noti);
			}
			break;
		}
	}
	
	@Override
	public void confirmSuccess(String userIcon, int vipLevel) {
		// isAdded stops the finish steps once the fragment has left its activity, when getActivity
		// would be null.
		if(isAdded()){
			checkUserAvatar();
			// The result code is set before finish so the calling screen receives it.
			getActivity().setResult(STAGE1_RESULT_CODE);
			getActivity().finish();
		}
	}

	private void checkUserAvatar() {
		UserView userView = MyApplication.getInstance().getUserView();
		if (userView != null) {
			// nextInt(10) draws from 0 to 9. Status -1 opens the screen with tag 0 on a draw of 3
			// or 9, a 2-in-10 chance. Status 1 with a level below 80 uses tag 2 on 3, 6 or 9, a
			// 3-in-10 chance. Any other case never opens it.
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
		Intent intent = new Intent(getActivity(), PairUploadAvatarActivity.class);
		intent.putExtra("key_info_filter", filterTag);
		// The screen is started even without noti; the extra is simply left out.
		if(noti!=null){
			intent.putExtra("noti", noti);
		}
		startActivity(intent);
	}

	@Override
	public void payIntercepte(int result) {
		// Results 1 and 2 both open the chat; any other value shows a server-error toast.
		switch (result) {
		case 1:
			gotoChat();
			break;
		case 2:
			gotoChat();
			break;
		default:
			UIUtils.showToastSafe("服务器错误～～");
			break;
		}
	}
	
	private void gotoChat() {
		if (noti != null) {
			// Builds an inbox entry for the paired user, with the receive id set to the checked
			// pid as a string and the shadow flag set to 0.
			MessageInboxView inbox = new MessageInboxView();
			inbox.setReceiveId(String.valueOf(noti.getPidChecked()));
			inbox.setReceiveIcon(noti.getUserIcon());
			inbox.setReceiveNickName(noti.getNickName());
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			inbox.setIsShadowShow(0);
			intent.putExtra("key_inbox", inbox);
			// onActivityResult matches request code 101 and confirms the notification whatever
			// result the chat returns.
			startActivityForResult(intent, 101);
		}
	}

	private void checkUserHasMoney() {
		DialogUtils.showProgressFragment(null, getActivity().getSupportFragmentManager());
		if (noti != null) {
			moneyPresenter.sendFirstMsg(null, 1, String.valueOf(noti.getPidChecked()), 1, 0);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101) {
			// 开始下一步
			if (mPresenter != null) {
				mPresenter.confirmUserNotify(noti);
			}
		}
	}

	public void onBack() {
		// Back confirms the notification the same way the button does.
		if (mPresenter != null) {
			mPresenter.confirmUserNotify(noti);
		}
	}

	/**
	 * Contract the host activity must implement; onAttach casts the activity to it.
	 */
	public interface PairNotiStage1SuccessListener {
		void onStage1ResultConfirm(String userIcon, int vipLevel);
	}
	
}
