/*
 * Uploads an avatar file and then updates local state. uploadAvatar saves the path and sends it.
 * On success the selected-image list is cleared, the view moves on, and a single-thread task
 * writes the same path into the in-memory user objects and then the database. The progress dialog
 * opens in onStart and closes in both result callbacks; onStart casts the view to BaseActivity.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.model.impl.UploadAvatarModelImpl;
import com.midenix.peanut.model.response.UpLoadIconResponse;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ThreadManager;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IUploadAvatarView;
import com.midenix.peanut.view.activityimpl.BaseActivity;

public class UploadAvatarPresenter extends Presenter {

	private IUploadAvatarView mView;
	private UploadAvatarModelImpl mModel;
	/**
	 * Saved by uploadAvatar so the success task can write it into the user records.
	 */
	private String path;

	public UploadAvatarPresenter(IUploadAvatarView view) {
		this.mView = view;
		this.mModel = new UploadAvatarModelImpl();
	}

	/**
	 * 上传头像<br>
	 */
	public void uploadAvatar(String path) {
		this.path = path;
		// A null model or an empty path only shows a toast, and no request is sent.
		if (mModel != null && !StringUtil.isEmpty(path)) {
			mModel.uploadAvatar(this, path);
		} else {
			UIUtils.showToastSafe("请选择头像");
		}
	}

	@Override
	public boolean onStart(String tag){
		DialogUtils.showProgressFragment(null, ((BaseActivity)mView).getSupportFragmentManager());
		return super.onStart(tag);
	}
	
	@Override
	public boolean onSuccess(String tag, Object object) {
		DialogUtils.closeProgressFragment();
		if (super.onSuccess(tag, object))
			return true;
		if (tag == "/user/uploadIcon.gg") {
			if (object instanceof UpLoadIconResponse) {
				UpLoadIconResponse response = (UpLoadIconResponse) object;
				// The shared selection list is cleared and the view moves on before the background
				// update runs.
				Constants.mSelectedImage.clear();
				mView.startHome();
				// The single-thread pool runs these updates one after another, off the UI thread.
				// The database write comes last, so it reads the in-memory user after its fields
				// have been set.
				ThreadManager.getSinglePool().execute(new Runnable() {
					
					@Override
					public void run() {
						MyApplication.getInstance().getUser_2().setPortrait_path(path);
						// 刚上传完之后都是未审核状态iconStatus = 0
						MyApplication.getInstance().getUser_2().setPortrait_path_state(0);
						
						UserView userView = MyApplication.getInstance().getUserView();
						if (userView!=null) {
							userView.setUserIcon(path);
							userView.setIconStatus(0);
						}
						
						// 上传之后需要更新数据库
						PeanutContract.UserEntry.updatePortraitAndState2(UIUtils.getContentResolver(), MyApplication.getInstance().getUser_2());
					}
				});
			
			} else {
				// Any object other than an upload response on this tag counts as a failure.
				UIUtils.showToastSafe("上传头像失败");
			}
		}
		return true;

	}

	@Override
	public boolean onFailure(String url, Throwable t, int errorNo, String strMsg) {
		DialogUtils.closeProgressFragment();
		return super.onFailure(url, t, errorNo, strMsg);
	}

}
