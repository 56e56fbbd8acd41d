/*
 * Drives registration from the profile-completion screen. It puts nickname, sex, birthday and
 * third-party id into a sign-in request, sends it through the model, and on success stores the
 * returned identity on the application's shared user object. It then persists that user, saves the
 * token, opens the index screen and starts follow-up requests. A step0 response, when one arrives,
 * is cached and supplies the password and region for later requests. onStart shows a progress
 * dialog that onSuccess and onFailure close, reaching the fragment manager by casting the view to
 * FullInfoActivity.
 */
package com.midenix.peanut.presenter;

import android.content.ContentResolver;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.impl.FullInfoModelImpl;
import com.midenix.peanut.model.request.SimpleSiginRequest;
import com.midenix.peanut.model.response.SimpleSiginReponse;
import com.midenix.peanut.model.response.Step0Reponse;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.IMConnect;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PreferenceUtil;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IFullInfoView;
import com.midenix.peanut.view.activityimpl.FullInfoActivity;
import com.yy.analytics.UmsAgent;

public class FullInfoPresenter extends Presenter {

	private IFullInfoView mView;
	private FullInfoModelImpl mModel;
	/**
	 * Set when a step0 response arrives. createRequest uses it to decide whether to send the
	 * server's password or make a new one.
	 */
	private Step0Reponse reponse;
	/**
	 * Built with a null view. It is used after registration only to call getUserView and
	 * getUserTerm.
	 */
	private WelecomPrestener welecomPrestener;

	public FullInfoPresenter(IFullInfoView view) {
		this.mView = view;
		mModel = new FullInfoModelImpl();
		welecomPrestener = new WelecomPrestener(null);
	}

	public void getStep0Data() {
		if (mModel != null) {
		}
	}

	/**
	 * Does nothing when mModel is null. The constructor always sets mModel.
	 */
	public void Sigin(String nick, int sex, String birthday, String uid) {
		if (mModel != null) {
			SimpleSiginRequest requst = new SimpleSiginRequest();
			createRequest(nick, sex, birthday, uid, requst);
			mModel.simpleSigin(requst, this);
		}
	}

	/**
	 * Fills requst in place and also writes sex and nickname onto the shared user object, so those
	 * change before any response comes back.
	 */
	private void createRequest(String nick, int sex, String birthday, String uid, SimpleSiginRequest requst) {
		requst.setNickName(nick);
		requst.setBirthday(birthday);
		requst.setSex(sex);
		// Without a step0 response, a password from genRandomNum(10) is made and also stored on
		// the shared user, so the stored and sent passwords match.
		if (reponse == null) {
			String password = StringUtil.genRandomNum(10);
			MyApplication.getInstance().getUser_2().setPassword(password);
			requst.setPassword(password);
		}else {
			requst.setPassword(reponse.getPassword());
		}
		requst.setThirdPartyId(uid);

		// Province and city come from the shared user, which the step0 handler fills in. Before a
		// step0 response they hold whatever the user object already had.
		requst.setProvinceId(MyApplication.getInstance().getUser_2().getProvinceId());
		requst.setCityId(MyApplication.getInstance().getUser_2().getCityId());
		MyApplication.getInstance().getUser_2().setSex(sex);
		MyApplication.getInstance().getUser_2().setNickname(nick);
	}

	@Override
	public boolean onStart(String tag) {
		DialogUtils.showProgressFragment(null, ((FullInfoActivity)mView).getSupportFragmentManager());
		return super.onStart(tag);
	}

	@Override
	public boolean onSuccess(String tag, Object object) {
		// The progress dialog is closed only on this path, that is, when the base class does not
		// handle the result.
		if (!super.onSuccess(tag, object)) {
			DialogUtils.closeProgressFragment();
			if (tag.equals("/user/step0.gg")) {
				if (object instanceof Step0Reponse) {
					// Caching the response here makes later Sigin calls send the server's password
					// instead of a random one.
					reponse = (Step0Reponse) object;
					MyApplication.getInstance().getUser_2().setPassword(reponse.getPassword());
					MyApplication.getInstance().getUser_2().setProvinceId(reponse.getProvinceId());
					MyApplication.getInstance().getUser_2().setCityId(reponse.getCityId());
					if (mView != null) {
						mView.refreshUI(reponse);
					}
				}
			}else if (tag.equals("/user/registerV2.gg")) {
				if (object instanceof SimpleSiginReponse) {
					SimpleSiginReponse reponse = (SimpleSiginReponse) object;
					// A missing user id or token stops here with a toast. The shared user then
					// gets no id or token from this response.
					if (StringUtil.isEmpty(reponse.getUserId()) || StringUtil.isEmpty(reponse.getToken())) {
						UIUtils.showToastSafe("\u6ce8\u518c\u5931\u8d25");
						return true;
					}
					LogUtil.i(TAG, "registered userId = " + reponse.getUserId());
					MyApplication.getInstance().getUser_2().setUserId(reponse.getUserId());
					MyApplication.getInstance().getUser_2().setToken(reponse.getToken());
					MyApplication.getInstance().getUser_2().setMobileNo(null);
					MyApplication.getInstance().getUser_2().setLoginTime(reponse.getLoginTime());
					MyApplication.getInstance().getUser_2().setRegTime(reponse.getRegTime());
					
					ContentResolver resolver = MyApplication.getInstance().getContentResolver();
					// The user is saved through the content provider and the token into
					// preferences before the view moves to the index screen and the IM connection
					// starts.
					PeanutContract.UserEntry.insertUser(resolver, MyApplication.getInstance().getUser_2());
					PreferenceUtil.getInstance().setUserToken(reponse.getToken());
					mView.moveToIndex();
					//开启长连接;
					connectIMServer();
					//welecom contorl
					welecomPrestener.getUserView();
					welecomPrestener.getUserTerm();

					SharePreferenceUtil.saveBoolean("login_user", false);

					//注册统计
					UmsAgent.bindUserInfo(MyApplication.getInstance(), false
							, String.valueOf(reponse.getRegTime()), MyApplication.getInstance().getUser_2().getSex(), reponse.getUserId(), 0);
				}
			}
		}
		return true;
	}

	@Override
	public boolean onFailure(String url, Throwable t, int errorCode, String errorMsg) {
		// Any failure closes the dialog that onStart opened.
		DialogUtils.closeProgressFragment();
		return super.onFailure(url, t, errorCode, errorMsg);
	}

	/*******************private method*************************/
	private void connectIMServer() {
		IMConnect.startIMService();
	}
}
