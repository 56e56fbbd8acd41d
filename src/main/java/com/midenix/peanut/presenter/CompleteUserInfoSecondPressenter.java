/*
 * Submits the second profile form. completeUserInfo takes the request from the view, adds the
 * activity's coordinates and hands it to the model. A progress dialog shows for perfectInfo and
 * closes on any reply or failure. On status 1 the local user row is updated, user view and terms
 * are fetched, and the view moves on; otherwise a toast shows and the button is re-enabled. The
 * view is cast to CompleteUserInfoSecondActivity, so it must be one.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.ICompleteUserInfoSecondModel;
import com.midenix.peanut.model.impl.CompleteUserInfoSecondModeImpl;
import com.midenix.peanut.model.request.CompleteUserInfoRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.view.ICompleteUserInfoSecondView;
import com.midenix.peanut.view.activityimpl.CompleteUserInfoSecondActivity;

public class CompleteUserInfoSecondPressenter extends Presenter {

	private ICompleteUserInfoSecondView mView;
	private ICompleteUserInfoSecondModel mModel;
	/**
	 * Created with a null view in the constructor and used only to trigger getUserView and
	 * getUserTerm after saving.
	 */
	private WelecomPrestener welecomPrestener;
	@Override
	public boolean onStart(String url) {
		// Only the perfectInfo request shows the progress dialog, and the base onStart is not
		// called.
		if(url == "/user/perfectInfo.gg"){
			DialogUtils.showProgressFragment(null, ((CompleteUserInfoSecondActivity) mView).getSupportFragmentManager());
		}
		return true;
	}
	@Override
	public boolean onSuccess(String tag, Object object) {
		// The dialog is closed for every reply, before the base handler sees it.
		DialogUtils.closeProgressFragment();
		if(!super.onSuccess(tag, object)){
			if(tag == "/user/perfectInfo.gg"){//完成资料
				if(object instanceof CommonResponse){
					CommonResponse response = (CommonResponse) object;
					if(response.getStatus() == 1){
						PeanutContract.UserEntry.UpdateUserInfoSecond(MyApplication.getInstance().getContentResolver(), MyApplication.getInstance().getUser_2());
						welecomPrestener.getUserView();
						welecomPrestener.getUserTerm();
						mView.moveToNext();
					}else{
						mView.showToast("保存资料失败");
						mView.setComBtnClickable();
					}
				}
				
			}else if(tag == "/recommend/sendPhotoNotes.gg"){
				// After photo notes are sent, the shared selected-image list is emptied and the
				// user view is fetched again.
				Constants.mSelectedImage.clear();
				welecomPrestener.getUserView();
			}
		}
		return true;
	}
	
	@Override
	public boolean onFailure(String url,Throwable t, int errorNo, String strMsg) {
		DialogUtils.closeProgressFragment();
		// The toast with error number and message appears only when the base handler returns
		// false. The button is re-enabled in either case whenever a view exists.
		if(!super.onFailure(url, t, errorNo, strMsg)){
			mView.showToast(errorNo+strMsg);
		}
		if(mView != null)
			mView.setComBtnClickable();
		return true;
	}

	public CompleteUserInfoSecondPressenter(ICompleteUserInfoSecondView view) {
		super();
		mView = view;
		mModel = new CompleteUserInfoSecondModeImpl();
		welecomPrestener = new WelecomPrestener(null);
	}

	public void completeUserInfo() {
		CompleteUserInfoRequest completeInfo = mView.getUserInfo();
		if (completeInfo != null) {
			// Coordinates are read from the activity, not from the form, just before the request
			// is handed to the model.
			completeInfo.setLongitude(((CompleteUserInfoSecondActivity)mView).getLongitude());
			completeInfo.setLatitude(((CompleteUserInfoSecondActivity)mView).getLatitude());
			mModel.CompleteUserInfo(completeInfo, this);
		} else {
			mView.showToast("用户资料项必须填");
		}

	}
	
	@Override
	void showToast(String toastStr) {
		mView.showToast(toastStr);
	}
	
}
