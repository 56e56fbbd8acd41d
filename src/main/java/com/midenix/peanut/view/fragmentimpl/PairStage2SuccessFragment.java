/*
 * Shows the outcome of a successful second-stage pairing for one of the two users held in a
 * UserRoundPairView, and hands control back to the host activity when its button is tapped.
 * onAttach binds the host as the listener. onActivityCreated reads the "pair" argument and calls
 * initView, which picks a side from the check flags and show value. setIcon then fills that side's
 * avatar, nickname line, stars and VIP badge. A tap on the button is forwarded to the host through
 * PairStage2SuccessListener.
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
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.custome.PairShowGradeStar;

public class PairStage2SuccessFragment extends BaseFragment implements View.OnClickListener{
	private UserRoundPairView pair;
	private PairStage2SuccessListener listener;
	
	//星星等级view
	private PairShowGradeStar mStars;
	
	// 在onAttach时将宿主activity强制转换为PairStage2SuccessListener
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here at attach time with its own
			// name in the message, rather than later on a click.
			listener = (PairStage2SuccessListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}
	
	// 宿主activity实现的接口，点击按钮时调用
	public interface PairStage2SuccessListener {
		void onStage2Success();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pair_stage2_success, container, false);
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without arguments pair stays null, so initView only wires the button and every view
		// keeps its layout default.
		if (getArguments() != null) {
			pair =  (UserRoundPairView) getArguments().getParcelable("pair");
		}
		initView();
	}
	
	private void initView() {
		ImageView selectIcon = (ImageView)getView().findViewById(R.id.pair_stage2_success_icon);
		TextView nick = (TextView) getView().findViewById(R.id.pair_stage2_success_text);
		ImageView iconMask = (ImageView) getView().findViewById(R.id.pair_stage2_success_icon_mask);
		ImageView selectIconVip = (ImageView) getView().findViewById(R.id.pair_stage2_success_icon_vip);
		mStars = (PairShowGradeStar) getView().findViewById(R.id.pair_stage2_success_stars);
		getView().findViewById(R.id.pair_stage2_success_btn).setOnClickListener(this);
		if (pair != null) {
			//UI界面赋值
			if(pair.getPidCheck1()==1 && pair.getPidCheck2() == 0){
				setIcon(selectIcon,nick,mStars,selectIconVip,pair.getUserIcon1(),pair.getNickName1(),pair.getScore1(),pair.getVipLevel1());
			}else if(pair.getPidCheck1() == 0 && pair.getPidCheck2() == 1){
				setIcon(selectIcon,nick,mStars,selectIconVip,pair.getUserIcon2(),pair.getNickName2(),pair.getScore2(),pair.getVipLevel2());
			}else if(pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1){
				if(pair.getShow() == 1){
					setIcon(selectIcon,nick,mStars,selectIconVip,pair.getUserIcon1(),pair.getNickName1(),pair.getScore1(),pair.getVipLevel1());
				}else if(pair.getShow() == 2){
					setIcon(selectIcon,nick,mStars,selectIconVip,pair.getUserIcon2(),pair.getNickName2(),pair.getScore2(),pair.getVipLevel2());
				}
			}
		}
	}
	
	private void setIcon(ImageView selectIcon,TextView nick,PairShowGradeStar mStars,ImageView selectIconVip,String userIcon,String nickName, int score,int vipLevel){
		// An empty icon URL starts no load, so the ImageView keeps whatever the layout gives it;
		// otherwise the avatar is sized to 179dp square.
		if(!StringUtil.isEmpty(userIcon)){
		PicassoUtil.loadAvatarImg(userIcon,selectIcon, UIUtils.dip2px(179), UIUtils.dip2px(179),
				R.drawable.default_usericon, R.drawable.default_usericon);
		}
		// The nickname is HTML-escaped before it goes inside the font tag, so characters such as <
		// or & in a nickname show literally instead of being parsed as markup. String.valueOf
		// turns a null nickname into the text "null".
		nick.setText(Html.fromHtml("恭喜你!与<font color='#fb5a62'>"+TextUtils.htmlEncode(String.valueOf(nickName)) + "</font>第二阶段配对成功"));
		mStars.showStars(score);
		// Zero or negative levels hide the badge with GONE, so it takes no layout space.
		if(vipLevel > 0){
			selectIconVip.setVisibility(View.VISIBLE);
		}else{
			selectIconVip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pair_stage2_success_btn:
			if (null != listener){
				listener.onStage2Success();
			}
			break;
		}
	}
    	
}
