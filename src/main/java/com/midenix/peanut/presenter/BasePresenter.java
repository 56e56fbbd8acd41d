/*
 * Runs a background login and a pair-header request through a BgLoginModelImpl and handles the
 * replies by their request path. A bgLogin reply stores the current date under "bgLogin_date" and
 * saves the returned token as the user token. A randomNickName reply with status 1 passes its
 * nickname to HeaderManager. Replies are handled only when the base onSuccess returns false, and
 * onSuccess always returns true.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.impl.BgLoginModelImpl;
import com.midenix.peanut.model.response.BgLoginResponse;
import com.midenix.peanut.model.response.GetPairHeaderResponse;
import com.midenix.peanut.util.HeaderManager;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PreferenceUtil;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.util.StringUtil;

public class BasePresenter extends Presenter {

	private BgLoginModelImpl mModel;
	
	public BasePresenter() {
		super();
		mModel = new BgLoginModelImpl();
	}

	public void bgLogin(double latitude, double longitude){
		if(mModel != null){
			mModel.bgLogin(latitude, longitude, this);
		}
	}

	public void getPairHeader(){
		if(mModel != null){
			mModel.getPairHeader(this);
		}
	}
	
	@Override
	public boolean onStart(String tag) {
		return super.onStart(tag);
	}
	
	@Override
	public boolean onSuccess(String tag, Object object) {
		
		if(!super.onSuccess(tag, object)){
			// This branch casts without an instanceof check, so it relies on this path always
			// delivering a BgLoginResponse.
			if(tag.equals("/user/bgLogin.gg")){
				BgLoginResponse res = (BgLoginResponse) object;
				LogUtil.i(TAG, "the bglogin date is ::" + StringUtil.getCurrentDate());
				LogUtil.i(TAG, "token "+res.getToken());
				SharePreferenceUtil.saveString("bgLogin_date", StringUtil.getCurrentDate());
				PreferenceUtil.getInstance().setUserToken(res.getToken());
			}else if(tag.equals("/user/randomNickName.gg") && object instanceof GetPairHeaderResponse){
				GetPairHeaderResponse result = (GetPairHeaderResponse) object;
			
				if(result.getStatus() == 1){  
					HeaderManager.upPairHeader(1, result.getNickName());
				}
			}
		}
		
		return true;
	}
	
	@Override
	public boolean onFailure(String url,Throwable t, int errorNo, String strMsg) {
		return super.onFailure(url, t, errorNo, strMsg);
	}

	
	
}
