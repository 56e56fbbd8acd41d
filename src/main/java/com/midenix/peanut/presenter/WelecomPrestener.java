/*
 * Loads the signed-in user's profile and recommendation term, and reports app activation, turning
 * server replies into shared app state. getUserView and getUserTerm hand this presenter to the
 * model as the callback, so their results come back through onSuccess, which tells them apart by
 * tag and response type. uploadActivateData passes its own anonymous callback instead, so its
 * reply never reaches onSuccess here and only sets a preference flag.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.model.impl.WelecomModelimpl;
import com.midenix.peanut.model.response.ActivateResponse;
import com.midenix.peanut.model.response.GetMeUserInfoResponse;
import com.midenix.peanut.model.response.GetUserTermResponse;
import com.midenix.peanut.util.HeaderManager;
import com.midenix.peanut.util.IMConnect;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PreferenceUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IWelecomView;
import com.midenix.peanut.view.activityimpl.BaseActivity;

public class WelecomPrestener extends Presenter {

	private IWelecomView mView;
	
	private WelecomModelimpl mModel = new WelecomModelimpl();
	
	public WelecomPrestener(IWelecomView view) {
		mView = view;
	}
	
	
	/**
	 * Asks the model for the user's own profile with four sizes: the screen width, 415 dp
	 * converted to pixels, then the screen width and height. The reply arrives in onSuccess under
	 * the getMeUserInfo tag.
	 */
	public void getUserView() {
		mModel.getMeUserInfo(MyApplication.SCREEN_WIDTH, UIUtils.dip2px(415), MyApplication.SCREEN_WIDTH, MyApplication.SCREEN_HEIGHT, this);
	}
	
	/**
	 * The reply arrives in onSuccess, where a non-null term is stored on the application.
	 */
	public void getUserTerm() {
		mModel.getUserTerm(this);
	}
	
	public void uploadActivateData() {
		mModel.uploadActivateData(new Presenter(){
			@Override
			public boolean onSuccess(String tag, Object object) {
				if (tag.equals("/log/activate.gg") && object instanceof ActivateResponse) {
					ActivateResponse response = (ActivateResponse) object;
					// A status of 1 is the only outcome that sets the flag true; any other status,
					// like a network failure below, records the upload as not done.
					if (response.getStatus() == 1) {
						LogUtil.i(TAG,"app activate success...");
						PreferenceUtil.getInstance().setUpLoadActivateData(true);
					} else {
						LogUtil.i(TAG, "app activate failure...");
						PreferenceUtil.getInstance().setUpLoadActivateData(false);
					}
				}
				return true;
			}
			
			@Override
			public boolean onFailure(String url, Throwable t,int errorNo, String strMsg) {
				LogUtil.i(TAG, "app activate failure ...");
				PreferenceUtil.getInstance().setUpLoadActivateData(false);
				return true;
			}
		});
	}
	
	@Override
	public boolean onStart(String tag) {
		return super.onStart(tag);
	}
	
	@Override
	public boolean onSuccess(String tag, Object object) {
		// A true result from the base class means it already handled the response, so none of the
		// branches below run.
		if (super.onSuccess(tag, object)) {
			return true;
		} else {
			if (tag == "/space/getMeUserInfo.gg" && object instanceof GetMeUserInfoResponse) {
				GetMeUserInfoResponse response = (GetMeUserInfoResponse) object;
				UserView userView = response.getUserView();
				if (userView != null) {
					LogUtil.i(TAG, "get userView success");
					// The counts arrive as separate fields of the response and are copied onto the
					// userView before it is stored, so readers of the application copy see them.
					userView.setNotesCount(response.getNotesCount());
					userView.setUserQACount(response.getUserQACount());
					userView.setVisitNum(response.getVisitNum());
					userView.setVisitUnReadNum(response.getVisitUnReadNum());
					// Only a positive unread visit count raises the notice count; zero leaves it
					// untouched.
					if (response.getVisitUnReadNum() > 0) {
						IMConnect.setNotiCount(2, 1);
					}
					MyApplication.getInstance().setUserView(userView);
					PeanutContract.UserEntry.UpdateUserPortrait(UIUtils.getContentResolver(), userView);
				}
				// Runs whether or not a userView came back, so it may receive null.
				HeaderManager.initHeadDataByUser(userView);
				// The screen in front (Home, after a login) shows the notices just written.
				if (BaseActivity.getForegroundActivity() != null) {
					BaseActivity.getForegroundActivity().showHeaderByHeader();
				}
			} else if (tag == "/recommend/getUserTerm.gg" && object instanceof GetUserTermResponse) {
				GetUserTermResponse response = (GetUserTermResponse) object;
				// A null term leaves any term already stored on the application in place.
				if (response.getUserTerm() != null) {
					LogUtil.i(TAG, "get userTerm success");
					MyApplication.getInstance().setmUserTerm(response.getUserTerm());
				}
			}
		}
		// Returns true for every tag, including ones no branch matched.
		return true;
	}
	
	@Override
	public boolean onFailure(String url, Throwable t, int errorNo, String strMsg) {
		return super.onFailure(url, t, errorNo, strMsg);
	}
}
